/* Stand-in for the chat module's SoftInputUtil: focuses a field and opens the soft keyboard. */
package com.huawei.hwmchat.util;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class SoftInputUtil {
    private SoftInputUtil() {
    }

    /**
     * Focuses the view and shows the soft keyboard for it, once the view is attached.
     *
     * @param window the window holding the view
     * @param view the input field; null is ignored
     */
    public static void showSoftBoard(Window window, View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.post(() -> {
            InputMethodManager manager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
