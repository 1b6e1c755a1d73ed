/* Stand-in for the foundation module's DeviceUtil: the status bar height. */
package com.huawei.hwmfoundation.utils;

import android.content.Context;

/**
 * Device figures.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * The status bar height in pixels, from the framework's dimension; 0 when unknown.
     *
     * @param context a context
     * @return the height in px
     */
    public static int getStatusBarHeight(Context context) {
        return LayoutUtil.getFrameworkDimension(context, "status_bar_height");
    }
}
