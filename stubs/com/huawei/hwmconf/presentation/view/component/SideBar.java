/* Stand-in for the conference module's SideBar: the letter index down the right edge of a list. */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the letters it is given top to bottom, highlights the chosen one and reports the letter
 * the user touches or drags over.
 */
public class SideBar extends View {
    private static final int COLOR_LETTER = Color.parseColor("#666666");

    private static final int COLOR_CHOSEN = Color.parseColor("#0D94FF");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<String> mLetters = new ArrayList<>();

    private String mChooseLetter = "";

    private OnTouchingLetterChangedListener mListener;

    /**
     * Told which letter the user touches.
     */
    public interface OnTouchingLetterChangedListener {
        /**
         * @param letter the letter touched
         */
        void onTouchingLetterChanged(String letter);
    }

    /** @param context the context */
    public SideBar(Context context) {
        this(context, null);
    }

    /**
     * @param context the context
     * @param attrs the XML attributes
     */
    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /** @param letters the letters to show, in order */
    public void setAlphabetArray(List<String> letters) {
        mLetters.clear();
        if (letters != null) {
            mLetters.addAll(letters);
        }
        invalidate();
    }

    /** @param letter the letter to highlight */
    public void setChooseLetter(String letter) {
        mChooseLetter = letter == null ? "" : letter;
        invalidate();
    }

    /** @param listener told which letter the user touches */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(),
            heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / mLetters.size();
        for (int i = 0; i < mLetters.size(); i++) {
            boolean isChosen = mLetters.get(i).equals(mChooseLetter);
            mPaint.setColor(isChosen ? COLOR_CHOSEN : COLOR_LETTER);
            mPaint.setTypeface(isChosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float baseline = cell * i + (cell - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(mLetters.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = (int) (event.getY() / getHeight() * mLetters.size());
            String letter = mLetters.get(Math.max(0, Math.min(index, mLetters.size() - 1)));
            if (!letter.equals(mChooseLetter) || action == MotionEvent.ACTION_DOWN) {
                setChooseLetter(letter);
                if (mListener != null) {
                    mListener.onTouchingLetterChanged(letter);
                }
            }
        }
        return true;
    }
}
