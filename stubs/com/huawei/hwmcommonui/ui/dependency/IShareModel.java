/* Stand-in for the common UI module's IShareModel: one way of sharing (a share sheet item). */
package com.huawei.hwmcommonui.ui.dependency;

import android.app.Activity;

/**
 * One item of the share sheet: its label and what choosing it does.
 */
public interface IShareModel {
    /** The label the share sheet shows. */
    String getShareName();

    /**
     * Shares through this item; called when the user picks it.
     *
     * @param activity the activity the sheet was shown over
     */
    void share(Activity activity);
}
