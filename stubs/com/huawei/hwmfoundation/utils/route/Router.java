/* Stand-in for the foundation module's Router: opens the activity that a cloudlink URL names. */
package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hwmlogger.HCLog;

import java.util.HashMap;

/**
 * Opens screens by URL. The router map (URL without query to activity class name) is handed over
 * by the application at start.
 */
public final class Router {
    private static final String TAG = Router.class.getSimpleName();

    private static volatile HashMap<?, ?> sRouterMap = new HashMap<>();

    private Router() {
    }

    /**
     * Sets the router map: URL without query to the activity's class name (or class).
     *
     * @param routerMap the map of RouterBinding's bind()
     */
    public static void setRouterMap(HashMap routerMap) {
        sRouterMap = routerMap == null ? new HashMap<>() : new HashMap<Object, Object>(routerMap);
    }

    /**
     * Starts the activity the URL names, with each query parameter as a String extra, its value
     * still encoded as written in the URL (the callers decode it).
     * It starts from the current activity, or from the application in a new task. An unknown URL
     * or class is logged and ignored.
     *
     * @param url e.g. "cloudlink://hwmeeting/ContactPageActivity?contactType=..."
     */
    public static void openUrl(String url) {
        if (url == null) {
            HCLog.e(TAG, "openUrl: url is null");
            return;
        }
        int queryStart = url.indexOf('?');
        Object target = sRouterMap.get(queryStart < 0 ? url : url.substring(0, queryStart));
        Context context = HCActivityManager.getInstance().getCurrentActivity();
        if (context == null) {
            context = HCActivityManager.getInstance().getApplication();
        }
        if (target == null || context == null) {
            HCLog.e(TAG, "openUrl: no route or no context for " + url);
            return;
        }
        try {
            Class<?> activityClass = target instanceof Class ? (Class<?>) target : Class.forName(target.toString());
            Intent intent = new Intent(context, activityClass);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            String query = Uri.parse(url).getEncodedQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int equals = pair.indexOf('=');
                intent.putExtra(Uri.decode(equals < 0 ? pair : pair.substring(0, equals)),
                    equals < 0 ? "" : pair.substring(equals + 1));
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            HCLog.e(TAG, "openUrl failed for " + url + ": " + e);
        }
    }
}
