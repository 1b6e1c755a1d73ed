/* Stand-in for the common UI module's GradationLayout: a layout whose background fades from a start colour to white. */
package com.huawei.hwmcommonui.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout drawn with a top-to-bottom gradient from its start colour to white.
 */
public class GradationLayout extends FrameLayout {
    private final GradientDrawable mGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
        new int[] {Color.WHITE, Color.WHITE});

    /** @param context the context */
    public GradationLayout(Context context) {
        this(context, null);
    }

    /** Inflation constructor. */
    public GradationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(mGradient);
    }

    /**
     * Sets the colour the gradient starts from; call postInvalidate to redraw.
     *
     * @param color an ARGB colour
     */
    public void setColorStart(int color) {
        mGradient.setColors(new int[] {color, Color.WHITE});
    }
}
