/* Stand-in for the common UI module's PopupWindowItemCallBack: the row tapped in a bottom-sheet popup. */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

/**
 * Told which row of a bottom-sheet popup the user tapped.
 */
public interface PopupWindowItemCallBack {
    /**
     * @param item the tapped row
     * @param position its position in the item list
     */
    void onItemClick(PopWindowItem item, int position);
}
