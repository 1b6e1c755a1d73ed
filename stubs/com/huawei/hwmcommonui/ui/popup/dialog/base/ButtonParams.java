/* Stand-in for the common UI module's ButtonParams: one button of a BaseDialogBuilder dialog and its click callback. */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.app.Dialog;
import android.widget.Button;

/**
 * A dialog button: its text, style resource and what a tap does.
 */
public class ButtonParams {
    private final String text;

    private final int styleRes;

    private final OnDialogButtonClick onClick;

    /**
     * @param text the button text
     * @param styleRes the button's style resource, 0 for none
     * @param onClick what a tap does
     */
    public ButtonParams(String text, int styleRes, OnDialogButtonClick onClick) {
        this.text = text;
        this.styleRes = styleRes;
        this.onClick = onClick;
    }

    /** The button text. */
    public String getText() {
        return text;
    }

    /** The button's style resource. */
    public int getStyleRes() {
        return styleRes;
    }

    /** What a tap does. */
    public OnDialogButtonClick getOnClick() {
        return onClick;
    }

    /**
     * A tap on a dialog button. The callee dismisses the dialog when it should close.
     */
    public interface OnDialogButtonClick {
        /**
         * @param dialog the dialog
         * @param button the tapped button
         * @param index the button's position, in the order the buttons were added
         */
        void onClick(Dialog dialog, Button button, int index);
    }
}
