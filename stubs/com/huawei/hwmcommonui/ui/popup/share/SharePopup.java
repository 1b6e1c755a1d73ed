/* Stand-in for the common UI module's SharePopup: holds the hook run before a share item is handled. */
package com.huawei.hwmcommonui.ui.popup.share;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;

/**
 * The share sheet's types.
 */
public final class SharePopup {
    private SharePopup() {
    }

    /**
     * Runs before the chosen share item is handled, e.g. for tracking.
     */
    public interface SharePopupItemClickHook {
        /**
         * @param item the chosen item
         */
        void beforeItemClick(IShareModel item);
    }
}
