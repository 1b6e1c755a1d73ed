/* Stand-in for the common UI module's ToastBuilder: shows a short Android Toast. */
package com.huawei.hwmcommonui.ui.popup.toast;

import android.content.Context;
import android.widget.Toast;

import com.huawei.hwmlogger.HCLog;

import java.lang.ref.WeakReference;

/**
 * Shows a short toast; call on the main thread.
 */
public final class ToastBuilder {
    private static final String TAG = ToastBuilder.class.getSimpleName();

    private static final ToastBuilder INSTANCE = new ToastBuilder();

    private WeakReference<Context> mContextReference = new WeakReference<>(null);

    private String mText;

    private ToastBuilder() {
    }

    /** The single instance. */
    public static ToastBuilder getInstance() {
        return INSTANCE;
    }

    /** The context the toast is made with. */
    public ToastBuilder setmContextReference(Context context) {
        mContextReference = new WeakReference<>(context);
        return this;
    }

    /** The toast text. */
    public ToastBuilder setmText(String text) {
        mText = text;
        return this;
    }

    /** Shows the toast for a short time. */
    public void showToast() {
        Context context = mContextReference.get();
        if (context == null) {
            HCLog.e(TAG, "showToast: no context for " + mText);
            return;
        }
        Toast.makeText(context, mText, Toast.LENGTH_SHORT).show();
    }
}
