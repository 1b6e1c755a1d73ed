/* Stand-in for the common UI module's navigation bar: back arrow, title text and right button, built in code. */
package com.huawei.hwmcommonui.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmlogger.HCLog;

/**
 * The bar at the top of a page: a back arrow with the title beside it, and a right ("sure")
 * button. The listeners are attached to the view objects, so a caller may change their ids.
 */
public class NavigationBar {
    private static final String TAG = NavigationBar.class.getSimpleName();

    /** The bar height in dp. */
    public static final int HEIGHT_DP = 48;

    private static final int BUTTON_WIDTH_DP = 48;

    private final Context mContext;

    private final LinearLayout mRootView;

    private final TextView mBackTextView;

    private final TextView mSureView;

    /**
     * @param context the page's context
     * @param backListener called when the back arrow or the title is tapped
     * @param sureListener called when the right button is tapped; null hides the button
     */
    public NavigationBar(Context context, View.OnClickListener backListener, View.OnClickListener sureListener) {
        mContext = context;
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.HORIZONTAL);
        mRootView.setGravity(Gravity.CENTER_VERTICAL);
        mRootView.setBackgroundColor(Color.WHITE);
        int buttonWidth = dp(BUTTON_WIDTH_DP);
        TextView backArrow = new TextView(context);
        backArrow.setText("<");
        backArrow.setGravity(Gravity.CENTER);
        backArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        backArrow.setOnClickListener(backListener);
        mRootView.addView(backArrow, new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        mBackTextView = new TextView(context);
        mBackTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mBackTextView.setSingleLine(true);
        mBackTextView.setEllipsize(TextUtils.TruncateAt.END);
        mBackTextView.setOnClickListener(backListener);
        mRootView.addView(mBackTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        mSureView = new TextView(context);
        mSureView.setGravity(Gravity.CENTER);
        mSureView.setOnClickListener(sureListener);
        mSureView.setVisibility(sureListener == null ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams sureParams = new LinearLayout.LayoutParams(buttonWidth, buttonWidth);
        mRootView.addView(mSureView, sureParams);
    }

    /** The bar's root view. */
    public View getRootView() {
        return mRootView;
    }

    /** The right ("sure") button. */
    public View getSureImgView() {
        return mSureView;
    }

    /** Sets the text of the right button. */
    public void setSureText(String text) {
        mSureView.setText(text);
    }

    /** Sets the picture of the right button from a drawable resource; 0 hides the button. */
    public void setSureTextBgImg(int drawableRes) {
        mSureView.setVisibility(drawableRes == 0 ? View.INVISIBLE : View.VISIBLE);
        try {
            mSureView.setBackgroundResource(drawableRes);
        } catch (Resources.NotFoundException e) {
            HCLog.e(TAG, "no drawable " + drawableRes);
        }
    }

    /** Sets the title beside the back arrow. */
    public void setBackTextView(String text) {
        mBackTextView.setText(text);
    }

    /** Colours the bar with a colour resource. */
    public void setBackgroundColor(int colorRes) {
        try {
            mRootView.setBackgroundColor(mContext.getResources().getColor(colorRes, mContext.getTheme()));
        } catch (Resources.NotFoundException e) {
            HCLog.e(TAG, "no colour " + colorRes);
        }
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
