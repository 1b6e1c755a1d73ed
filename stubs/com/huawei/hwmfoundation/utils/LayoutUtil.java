/* Stand-in for the foundation module's LayoutUtil: screen sizes, density and dp conversion. */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen figures.
 */
public final class LayoutUtil {
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private LayoutUtil() {
    }

    /** Whether the screen's smallest width is that of a tablet (600dp or more). */
    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /** Converts dp to px with the context's density. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen density (px per dp). */
    public static float getScreenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** The screen width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen height in px. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The navigation bar height in px, from the framework's dimension; 0 when unknown. */
    public static int getNavigationBarHeight(Context context) {
        return getFrameworkDimension(context, "navigation_bar_height");
    }

    static int getFrameworkDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
