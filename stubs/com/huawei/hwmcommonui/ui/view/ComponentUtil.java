/* Stand-in for the common UI module's ComponentUtil: shows or hides a full-page component. */
package com.huawei.hwmcommonui.ui.view;

import android.app.Activity;

/**
 * Full-page component helpers.
 */
public final class ComponentUtil {
    private ComponentUtil() {
    }

    /**
     * Sets the visibility of the component's root view, on the activity's main thread.
     *
     * @param activity the activity holding the component
     * @param helper the component; null is ignored
     * @param visibility View.VISIBLE, INVISIBLE or GONE
     */
    public static void setComponentVisibility(Activity activity, ComponentHelper helper, int visibility) {
        if (activity == null || helper == null || helper.getRootView() == null) {
            return;
        }
        activity.runOnUiThread(() -> helper.getRootView().setVisibility(visibility));
    }
}
