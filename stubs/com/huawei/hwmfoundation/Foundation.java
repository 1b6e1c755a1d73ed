/* Stand-in for the foundation module's Foundation: the background scheduler, the app id and the crash reporter. */
package com.huawei.hwmfoundation;

import android.app.Application;
import android.content.Context;

import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point to the foundation services the module uses.
 */
public final class Foundation {
    private static final String TAG = Foundation.class.getSimpleName();

    private static final ThreadHandle THREAD_HANDLE = new ThreadHandle();

    private static final CrashReporter CRASH_REPORTER = new CrashReporter();

    private Foundation() {
    }

    /** The thread services. */
    public static ThreadHandle getThreadHandle() {
        return THREAD_HANDLE;
    }

    /** The crash reporter; it keeps the header data that crash reports would carry. */
    public static CrashReporter getCrashReporter() {
        return CRASH_REPORTER;
    }

    /**
     * The application id: the package name of the running application, or "" before
     * HCActivityManager knows the application.
     */
    public static String getAppid() {
        Application application = HCActivityManager.getInstance().getApplication();
        return application == null ? "" : application.getPackageName();
    }

    /**
     * The thread services.
     */
    public static final class ThreadHandle {
        private ThreadHandle() {
        }

        /** The background scheduler for work off the main thread: Rx's io scheduler. */
        public Scheduler getSubThreadSchedule() {
            return Schedulers.io();
        }
    }

    /**
     * Keeps the header data that crash reports would carry.
     */
    public static final class CrashReporter {
        private final Map<String, String> mHeaderData = new HashMap<>();

        private CrashReporter() {
        }

        /**
         * Records one header entry.
         *
         * @param context the caller's context
         * @param key the header name
         * @param value the header value
         */
        public synchronized void putHeaderData(Context context, String key, String value) {
            mHeaderData.put(key, value);
            HCLog.i(TAG, "crash header " + key + "=" + value);
        }
    }
}
