/* Stand-in for the common UI module's CircleImageView: an ImageView clipped to a circle. */
package com.huawei.hwmcommonui.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image clipped to a circle.
 */
public class CircleImageView extends ImageView {
    private final Path mClipPath = new Path();

    /** @param context the context */
    public CircleImageView(Context context) {
        super(context);
    }

    /** Inflation constructor. */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
            Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
