/* Stand-in for the common UI module's BaseDialogBuilder: a message dialog with buttons, built in code. */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and shows a modal dialog: a message above a row of buttons in the order they were added.
 */
public class BaseDialogBuilder {
    private static final int PADDING_DP = 24;

    private final Context mContext;

    private final List<ButtonParams> mButtons = new ArrayList<>();

    private String mMessage;

    private int mMessageGravity = Gravity.START;

    /**
     * @param context the activity the dialog shows over
     */
    public BaseDialogBuilder(Context context) {
        mContext = context;
    }

    /** The message. */
    public BaseDialogBuilder setMessage(String message) {
        mMessage = message;
        return this;
    }

    /** The message's gravity, e.g. Gravity.CENTER. */
    public BaseDialogBuilder setMessagePosition(int gravity) {
        mMessageGravity = gravity;
        return this;
    }

    /**
     * Adds a button after the ones already added.
     *
     * @param text the button text
     * @param styleRes the button's style resource
     * @param onClick what a tap does; it dismisses the dialog when it should close
     * @return this builder
     */
    public BaseDialogBuilder addAction(String text, int styleRes, ButtonParams.OnDialogButtonClick onClick) {
        mButtons.add(new ButtonParams(text, styleRes, onClick));
        return this;
    }

    /**
     * Shows the dialog.
     *
     * @return the dialog shown
     */
    public Dialog show() {
        Dialog dialog = new Dialog(mContext);
        int padding = (int) (PADDING_DP * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        TextView message = new TextView(mContext);
        message.setText(mMessage);
        message.setGravity(mMessageGravity);
        root.addView(message, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mButtons.size(); i++) {
            ButtonParams params = mButtons.get(i);
            Button button = new Button(mContext, null, 0, params.getStyleRes());
            button.setText(params.getText());
            int index = i;
            button.setOnClickListener(view -> {
                if (params.getOnClick() != null) {
                    params.getOnClick().onClick(dialog, button, index);
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
