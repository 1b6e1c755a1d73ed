/*
 * Handles taps on "show all" root rows. The click passes through two UiHook advice layers:
 * RootItemJoinClosure calls throttleRootClick, which wraps a RootItemClickClosure that runs
 * handleRootClick. The handler resolves the holder's current position, checks that the entry is a
 * root model with a description, and reports the section by mapping the stored view type back to
 * its enum constant.
 */
package com.huawei.contact.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.huawei.contact.model.ContactSearchItemRootModel;
import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RootItemClickListener implements View.OnClickListener {
    final ContactSearchItemAdapter.ContactSearchRootViewHolder rootViewHolder;
    /**
     * The concrete show-all type, fixed at holder creation and turned back into an enum when
     * clicked.
     */
    final int viewType;
    final ContactSearchItemAdapter adapter;

    RootItemClickListener(final ContactSearchItemAdapter adapter,
                          final ContactSearchItemAdapter.ContactSearchRootViewHolder rootViewHolder,
                          final int viewType) {
        this.adapter = adapter;
        this.rootViewHolder = rootViewHolder;
        this.viewType = viewType;
    }

    // Routes the click through the UiHook join-point advice, then the throttle advice
    @Override
    @Throttle
    public void onClick(View v) {
        UiHook.aspectOf().aroundJoinClickPoint(new RootItemJoinClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Built once in the static block; each click's JoinPoint is made from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static final void handleRootClick(RootItemClickListener _this, View v, JoinPoint point){
        int adapterPosition = _this.rootViewHolder.getAdapterPosition();
        // With no adapter position there is no current entry to expand, so the tap is dropped.
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(ContactSearchItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactSearchResultModel model = _this.adapter.contactList.get(adapterPosition);
        if (model instanceof ContactSearchItemRootModel) {
            ContactSearchItemRootModel root = (ContactSearchItemRootModel) model;
            // A root row with an empty description has that text hidden when bound, and taps on it
            // are ignored here too.
            if (null != _this.adapter.mListener && !TextUtils.isEmpty(root.getDescription())) {
                _this.adapter.mListener.onShowAllClicked(ContactSearchResultItemType.valueOf(_this.viewType));
            }
        }
    }

    static final void throttleRootClick(RootItemClickListener _this, View v, JoinPoint point) {
        // Second layer: the throttle advice decides whether the innermost closure runs.
        UiHook.aspectOf().throttleClickAround(new RootItemClickClosure(new Object[]{_this, v, point}).linkClosureAndJoinPoint(69648));
    }

    static {
        // Describes the onClick execution join point that every root-row click's JoinPoint is
        // built from.
        Factory factory = new Factory("ContactSearchItemAdapter.java", RootItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.contact.adapter.ContactSearchItemAdapter$1", "android.view.View", "v", "", "void"), 160);
    }
}
