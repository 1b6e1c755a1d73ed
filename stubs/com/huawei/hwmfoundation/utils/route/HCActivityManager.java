/* Stand-in for the foundation module's HCActivityManager: tracks the application and its current activity. */
package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the application and the activity the user sees, through the application's activity
 * lifecycle callbacks.
 */
public final class HCActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final HCActivityManager INSTANCE = new HCActivityManager();

    private Application mApplication;

    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    private HCActivityManager() {
    }

    /** The single instance. */
    public static HCActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts tracking the application's activities. Calling it again with the same application
     * changes nothing.
     *
     * @param application the application
     */
    public static synchronized void init(Application application) {
        if (application == null || application == INSTANCE.mApplication) {
            return;
        }
        if (INSTANCE.mApplication != null) {
            INSTANCE.mApplication.unregisterActivityLifecycleCallbacks(INSTANCE);
        }
        INSTANCE.mApplication = application;
        INSTANCE.mCurrentActivity = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    /** The application given to init, or null before. */
    public Application getApplication() {
        return mApplication;
    }

    /** The activity created or resumed last and not yet destroyed, or null. */
    public Activity getCurrentActivity() {
        return mCurrentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCurrentActivity.get() == activity) {
            mCurrentActivity = new WeakReference<>(null);
        }
    }
}
