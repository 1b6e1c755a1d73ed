/* Stand-in for the common UI module's PopupWindowViewCallBack: the row tapped in a drop-down popup. */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

/**
 * Told which row of a drop-down popup the user tapped.
 */
public interface PopupWindowViewCallBack {
    /**
     * @param tag the tapped row's tag
     * @param position its position in the view list
     */
    void onViewClick(String tag, int position);
}
