/* Stand-in for the foundation module's AndroidBug5497Workaround: lets the content resize above the soft keyboard. */
package com.huawei.hwmfoundation.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps input fields visible when the soft keyboard opens.
 */
public final class AndroidBug5497Workaround {
    private AndroidBug5497Workaround() {
    }

    /**
     * Makes the activity's window resize its content when the keyboard opens.
     *
     * @param activity the activity; null is ignored
     */
    public static void assistActivity(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
