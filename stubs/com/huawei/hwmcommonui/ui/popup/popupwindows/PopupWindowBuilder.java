/* Stand-in for the common UI module's PopupWindowBuilder: a bottom-sheet or drop-down PopupWindow built in code. */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and shows a popup in one of two forms: a bottom sheet of text rows (setItemList,
 * showAtLocation) or a drop-down of the caller's row views (setViewList, showAsDropDown). A tap
 * on a row closes the popup, then calls back with the row and its position.
 */
public class PopupWindowBuilder {
    private static final int DIM_COLOR = 0x99000000;

    private static final int ROW_PADDING_DP = 16;

    private final Context mContext;

    private List<PopWindowItem> mItemList = new ArrayList<>();

    private List<ViewGroup> mViewList = new ArrayList<>();

    private PopupWindowItemCallBack mItemCallBack;

    private PopupWindowViewCallBack mViewCallBack;

    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private boolean mHasHeadLayout;

    private String mHeadStr;

    private boolean mHasRootLayout;

    private boolean mOutsideDark;

    private boolean mRightMark;

    private PopupWindow mPopupWindow;

    /**
     * @param context the context the popup's views are built with; an application context works
     */
    public PopupWindowBuilder(Context context) {
        mContext = context;
    }

    /** The rows of the bottom sheet. */
    public PopupWindowBuilder setItemList(List<PopWindowItem> itemList) {
        mItemList = itemList == null ? new ArrayList<>() : itemList;
        return this;
    }

    /** Told which bottom-sheet row was tapped. */
    public PopupWindowBuilder setPopupWindowItemCallBack(PopupWindowItemCallBack callBack) {
        mItemCallBack = callBack;
        return this;
    }

    /** The rows of the drop-down; each row's tag is passed back when it is tapped. */
    public PopupWindowBuilder setViewList(List<ViewGroup> viewList) {
        mViewList = viewList == null ? new ArrayList<>() : viewList;
        return this;
    }

    /** Told which drop-down row was tapped. */
    public PopupWindowBuilder setPopupWindowViewCallBack(PopupWindowViewCallBack callBack) {
        mViewCallBack = callBack;
        return this;
    }

    /** The popup width in px, or a LayoutParams constant (-1 fills the screen). */
    public PopupWindowBuilder setmWidth(int width) {
        mWidth = width;
        return this;
    }

    /** The popup height in px, or a LayoutParams constant (-1 fills the screen). */
    public PopupWindowBuilder setmHeight(int height) {
        mHeight = height;
        return this;
    }

    /** Whether the bottom sheet starts with a header row. */
    public PopupWindowBuilder setHasHeadLayout(boolean hasHeadLayout) {
        mHasHeadLayout = hasHeadLayout;
        return this;
    }

    /** The header text. */
    public PopupWindowBuilder setHeadStr(String headStr) {
        mHeadStr = headStr;
        return this;
    }

    /** Whether the bottom sheet ends with a cancel row. */
    public PopupWindowBuilder setHasRootLayout(boolean hasRootLayout) {
        mHasRootLayout = hasRootLayout;
        return this;
    }

    /** Whether the area around the bottom sheet is dimmed. */
    public PopupWindowBuilder setOutsideDark(boolean outsideDark) {
        mOutsideDark = outsideDark;
        return this;
    }

    /** Whether the drop-down lines up with the right edge of its anchor. */
    public PopupWindowBuilder setRightMark(boolean rightMark) {
        mRightMark = rightMark;
        return this;
    }

    /**
     * Shows the bottom sheet over the parent's window.
     *
     * @param parent a view of the window to show over
     * @param gravity where the sheet goes, e.g. Gravity.BOTTOM
     * @param x x offset
     * @param y y offset
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        dismissPop();
        FrameLayout outside = new FrameLayout(mContext);
        outside.setBackgroundColor(mOutsideDark ? DIM_COLOR : Color.TRANSPARENT);
        outside.setOnClickListener(view -> dismissPop());
        LinearLayout sheet = new LinearLayout(mContext);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.setClickable(true);
        if (mHasHeadLayout && mHeadStr != null && !mHeadStr.isEmpty()) {
            TextView head = newRow(mHeadStr);
            head.setTypeface(Typeface.DEFAULT_BOLD);
            sheet.addView(head);
        }
        for (int i = 0; i < mItemList.size(); i++) {
            PopWindowItem item = mItemList.get(i);
            TextView row = newRow(item.getText());
            row.setTag(item.getTag());
            int position = i;
            row.setOnClickListener(view -> {
                dismissPop();
                if (mItemCallBack != null) {
                    mItemCallBack.onItemClick(item, position);
                }
            });
            sheet.addView(row);
        }
        if (mHasRootLayout) {
            TextView cancel = newRow(mContext.getString(android.R.string.cancel));
            cancel.setOnClickListener(view -> dismissPop());
            sheet.addView(cancel);
        }
        outside.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        show(outside).showAtLocation(parent, gravity, x, y);
    }

    /**
     * Shows the drop-down of the view list under the anchor.
     *
     * @param anchor the view the menu hangs from
     */
    public void showAsDropDown(View anchor) {
        dismissPop();
        LinearLayout menu = new LinearLayout(mContext);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < mViewList.size(); i++) {
            ViewGroup row = mViewList.get(i);
            if (row.getParent() instanceof ViewGroup) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            int position = i;
            row.setClickable(true);
            row.setOnClickListener(view -> {
                dismissPop();
                if (mViewCallBack != null) {
                    mViewCallBack.onViewClick((String) view.getTag(), position);
                }
            });
            menu.addView(row);
        }
        int xOffset = mRightMark && mWidth > 0 ? anchor.getWidth() - mWidth : 0;
        show(menu).showAsDropDown(anchor, xOffset, 0);
    }

    /** Closes the popup if it shows. */
    public void dismissPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }

    private PopupWindow show(View content) {
        mPopupWindow = new PopupWindow(content, mWidth, mHeight, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        return mPopupWindow;
    }

    private TextView newRow(String text) {
        TextView row = new TextView(mContext);
        int padding = (int) (ROW_PADDING_DP * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.BLACK);
        row.setText(text);
        return row;
    }
}
