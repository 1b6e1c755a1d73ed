/* Stand-in for the common UI module's GlobalLoadingBuilder: a modal spinner dialog built in code. */
package com.huawei.hwmcommonui.ui.popup.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A modal spinner over the page.
 */
public class GlobalLoadingBuilder {
    private final Context mContext;

    private boolean mCanceledOnTouchOutside;

    private Dialog mDialog;

    /**
     * @param context the activity the spinner shows over
     */
    public GlobalLoadingBuilder(Context context) {
        mContext = context;
    }

    /** Whether a touch outside the spinner closes it. */
    public GlobalLoadingBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /** Shows the spinner; nothing changes when it already shows. */
    public void show() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(mContext);
        mDialog.setContentView(new ProgressBar(mContext));
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        mDialog.show();
    }

    /** Closes the spinner if it shows. */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
