/* Stand-in for the common UI module's PopWindowItem: one row of a bottom-sheet popup. */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.content.Context;

/**
 * A row of a bottom-sheet popup: its text, a tag the caller dispatches on, and a data string.
 */
public class PopWindowItem {
    private final String text;

    private String tag;

    private String strData;

    /**
     * @param context the caller's context
     * @param text the row text
     */
    public PopWindowItem(Context context, String text) {
        this.text = text;
    }

    /** The row text. */
    public String getText() {
        return text;
    }

    /** The tag the caller dispatches on. */
    public String getTag() {
        return tag;
    }

    /** Sets the tag the caller dispatches on. */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /** The row's data, e.g. a phone number. */
    public String getStrData() {
        return strData;
    }

    /** Sets the row's data. */
    public void setStrData(String strData) {
        this.strData = strData;
    }
}
