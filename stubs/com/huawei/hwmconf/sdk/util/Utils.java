/* Stand-in for the conference module's Utils: where the module finds the running Application. */
package com.huawei.hwmconf.sdk.util;

import android.app.Application;
import android.content.Context;

/**
 * The running Application and a context for resources.
 */
public final class Utils {
    private static Application sApp;

    private Utils() {
    }

    /**
     * Names the running Application (the app start calls this); used when the framework does
     * not tell.
     *
     * @param app the Application
     */
    public static void setApp(Application app) {
        sApp = app;
    }

    /**
     * @return the running Application: the framework's current one, else the one set
     */
    public static Application getApp() {
        try {
            Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (current instanceof Application) {
                return (Application) current;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // not in a running app: fall back to the one set
        }
        return sApp;
    }

    /**
     * @return a context for the app's resources
     */
    public static Context getResContext() {
        return getApp();
    }
}
