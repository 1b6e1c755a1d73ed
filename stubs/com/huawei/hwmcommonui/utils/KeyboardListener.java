/* Stand-in for the common UI module's KeyboardListener: tells an activity when the soft keyboard opens or closes. */
package com.huawei.hwmcommonui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window shrinks
 * by more than a sixth of its height, the keyboard is open.
 */
public final class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final Map<Activity, KeyboardListener> LISTENERS = new WeakHashMap<>();

    private static final int MIN_KEYBOARD_SHARE = 6;

    private final View mDecorView;

    private OnSoftKeyBoardChangeListener mListener;

    private boolean mIsShown;

    private KeyboardListener(View decorView) {
        mDecorView = decorView;
    }

    /**
     * Sets the activity's listener, replacing the one set before. Call on the main thread.
     *
     * @param activity the activity
     * @param listener told when the keyboard opens or closes
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        if (activity == null) {
            return;
        }
        KeyboardListener keyboardListener = LISTENERS.get(activity);
        if (keyboardListener == null) {
            keyboardListener = new KeyboardListener(activity.getWindow().getDecorView());
            keyboardListener.mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
            LISTENERS.put(activity, keyboardListener);
        }
        keyboardListener.mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = mDecorView.getRootView().getHeight();
        int keyboardHeight = windowHeight - visible.bottom;
        boolean isShown = windowHeight > 0 && keyboardHeight > windowHeight / MIN_KEYBOARD_SHARE;
        if (isShown == mIsShown || mListener == null) {
            return;
        }
        mIsShown = isShown;
        if (isShown) {
            mListener.keyBoardShow(keyboardHeight);
        } else {
            mListener.keyBoardHide(keyboardHeight);
        }
    }

    /**
     * Told when the soft keyboard opens or closes.
     */
    public interface OnSoftKeyBoardChangeListener {
        /** The keyboard opened; its height in px. */
        void keyBoardShow(int height);

        /** The keyboard closed; the height it covers now, in px. */
        void keyBoardHide(int height);
    }
}
