/* Stand-in for the common UI module's CircleHeaderDefaultDrawable: a coloured circle with a contact's initial. */
package com.huawei.hwmcommonui.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * The default avatar: a circle whose colour follows from the name, with the first letter of the
 * initials source in it. The markers "-", "&" and "@" are drawn as they are.
 */
public class CircleHeaderDefaultDrawable extends Drawable {
    private static final int[] COLORS = {
        0xFF4A90E2, 0xFF50B4A0, 0xFFF5A623, 0xFF7B68EE, 0xFFE8656B, 0xFF5AC8FA, 0xFF8BC34A, 0xFFB07CC6
    };

    private static final int SIZE_DP = 40;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final String mInitials;

    private final int mHeaderColor;

    private final int mSize;

    /**
     * @param context a context
     * @param initialsSrc the pinyin or name the initial comes from, or a marker ("-", "&", "@")
     * @param name the name the colour follows from
     */
    public CircleHeaderDefaultDrawable(Context context, String initialsSrc, String name) {
        String source = initialsSrc == null ? "" : initialsSrc.trim();
        mInitials = source.isEmpty() ? ""
            : source.substring(0, source.offsetByCodePoints(0, 1)).toUpperCase(Locale.ROOT);
        mHeaderColor = COLORS[Math.floorMod(name == null ? 0 : name.hashCode(), COLORS.length)];
        mSize = (int) (SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mCirclePaint.setColor(mHeaderColor);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The circle's colour (ARGB). */
    public int getHeaderColor() {
        return mHeaderColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, mCirclePaint);
        mTextPaint.setTextSize(radius);
        float baseline = bounds.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mInitials, bounds.exactCenterX(), baseline, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mCirclePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mCirclePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
