/* Stand-in for the common UI module's SharePopupBuilder: a share sheet of IShareModel items. */
package com.huawei.hwmcommonui.ui.popup.share;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet listing share items. Picking one closes the sheet, runs the hook, then the
 * item's share.
 */
public class SharePopupBuilder {
    private static final String TAG = SharePopupBuilder.class.getSimpleName();

    private final Activity mActivity;

    private final List<IShareModel> mShareItems = new ArrayList<>();

    private SharePopup.SharePopupItemClickHook mHook;

    private PopupWindowBuilder mPopupWindowBuilder;

    /**
     * @param activity the activity the sheet shows over
     */
    public SharePopupBuilder(Activity activity) {
        mActivity = activity;
    }

    /** Adds the share items; elements that are not IShareModel are skipped. */
    public SharePopupBuilder addShareItems(List items) {
        for (Object item : items) {
            if (item instanceof IShareModel) {
                mShareItems.add((IShareModel) item);
            } else {
                HCLog.e(TAG, "not a share item: " + item);
            }
        }
        return this;
    }

    /** Runs before a chosen item is handled. */
    public SharePopupBuilder setSharePopupItemClickHook(SharePopup.SharePopupItemClickHook hook) {
        mHook = hook;
        return this;
    }

    /** Shows the sheet at the bottom of the activity. */
    public void show() {
        List<PopWindowItem> rows = new ArrayList<>();
        for (IShareModel item : mShareItems) {
            PopWindowItem row = new PopWindowItem(mActivity, item.getShareName());
            row.setTag(item.getShareName());
            rows.add(row);
        }
        dismiss();
        mPopupWindowBuilder = new PopupWindowBuilder(mActivity).setItemList(rows)
            .setPopupWindowItemCallBack((row, position) -> {
                IShareModel item = mShareItems.get(position);
                if (mHook != null) {
                    mHook.beforeItemClick(item);
                }
                item.share(mActivity);
            })
            .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setmHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHasRootLayout(true)
            .setOutsideDark(true);
        mPopupWindowBuilder.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Closes the sheet if it shows. */
    public void dismiss() {
        if (mPopupWindowBuilder != null) {
            mPopupWindowBuilder.dismissPop();
            mPopupWindowBuilder = null;
        }
    }
}
