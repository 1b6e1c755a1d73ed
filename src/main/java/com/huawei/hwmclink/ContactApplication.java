package com.huawei.hwmclink;

import android.app.Application;

import com.huawei.cloudlink.router.routermap.RouterBinding_1621249829757;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;

/**
 * The app's start: hands the router map to the Router and tells the other modules which
 * application runs, so that screens can open each other by URL.
 */
public class ContactApplication extends Application {
    private static final String TAG = ContactApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.setApp(this);
        HCActivityManager.init(this);
        Router.setRouterMap(new RouterBinding_1621249829757().bind());
        HCLog.i(TAG, "started");
    }
}
