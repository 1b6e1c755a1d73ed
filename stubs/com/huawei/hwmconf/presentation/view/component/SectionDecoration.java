/* Stand-in for the conference module's SectionDecoration: the letter header band above each group of a list. */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a header band with the group id (a letter) above the first row of each group; rows whose
 * group id is "" get none.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {
    private final int mHeaderHeight;

    private final int mTextPaddingLeft;

    private final DecorationCallback mCallback;

    private final Paint mBandPaint = new Paint();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Tells the group of a row.
     */
    public interface DecorationCallback {
        /**
         * @param position the row
         * @return its group id, "" for none
         */
        String getGroupId(int position);
    }

    /**
     * @param context the context
     * @param headerHeight height of the band, px
     * @param textSize size of the letter, px
     * @param textPaddingLeft space left of the letter, px
     * @param callback tells the group of each row
     */
    public SectionDecoration(Context context, int headerHeight, int textSize, int textPaddingLeft,
        DecorationCallback callback) {
        mHeaderHeight = headerHeight;
        mTextPaddingLeft = textPaddingLeft;
        mCallback = callback;
        mBandPaint.setColor(Color.parseColor("#F2F2F2"));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(textSize);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (isGroupStart(parent.getChildAdapterPosition(view))) {
            outRect.top = mHeaderHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isGroupStart(position)) {
                continue;
            }
            float bottom = child.getTop();
            canvas.drawRect(left, bottom - mHeaderHeight, right, bottom, mBandPaint);
            float baseline = bottom - (mHeaderHeight + mTextPaint.ascent() + mTextPaint.descent()) / 2;
            canvas.drawText(mCallback.getGroupId(position), left + mTextPaddingLeft, baseline, mTextPaint);
        }
    }

    private boolean isGroupStart(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        String group = mCallback.getGroupId(position);
        return group != null && !group.isEmpty() && (position == 0 || !group.equals(mCallback.getGroupId(position - 1)));
    }
}
