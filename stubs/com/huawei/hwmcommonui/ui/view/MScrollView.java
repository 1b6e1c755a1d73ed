/* Stand-in for the common UI module's MScrollView: a ScrollView that reports its scroll changes. */
package com.huawei.hwmcommonui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener each scroll change.
 */
public class MScrollView extends ScrollView {
    private OnScrollListener mOnScrollListener;

    /** @param context the context */
    public MScrollView(Context context) {
        super(context);
    }

    /** Inflation constructor. */
    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener told of each scroll change; null for none. */
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * Told of each scroll change.
     */
    public interface OnScrollListener {
        /** The view scrolled from (oldScrollX, oldScrollY) to (scrollX, scrollY). */
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
