/*
 * Handles taps on content rows. onClick wraps the work in two layers of UiHook advice:
 * aroundJoinClickPoint gets a ContentItemJoinClosure, whose run calls throttleContentClick, which
 * hands throttleClickAround a ContentItemClickClosure, whose run finally calls handleContentClick.
 * The handler reads the holder's current adapter position, takes the model from the adapter's
 * shared list and dispatches on the view type fixed when the holder was created.
 */
package com.huawei.contact.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContentItemClickListener implements View.OnClickListener {
    final ContactSearchItemAdapter.ContactSearchContentViewHolder contentViewHolder;
    /**
     * Fixed at holder creation; holders are only reused for the same view type.
     */
    final int viewType;
    final ContactSearchItemAdapter adapter;

    ContentItemClickListener(final ContactSearchItemAdapter adapter,
                             final ContactSearchItemAdapter.ContactSearchContentViewHolder contentViewHolder,
                             final int viewType) {
        this.adapter = adapter;
        this.contentViewHolder = contentViewHolder;
        this.viewType = viewType;
    }

    // Routes the click through the UiHook join-point advice, then the throttle advice
    @Override
    @Throttle
    public void onClick(View v) {
        UiHook.aspectOf().aroundJoinClickPoint(new ContentItemJoinClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Built once in the static block; each click's JoinPoint is made from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static final void handleContentClick(ContentItemClickListener _this, View v, JoinPoint point){
        int adapterPosition = _this.contentViewHolder.getAdapterPosition();
        // The holder may have no position, for example after its item was removed, so there is no
        // model to report.
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(ContactSearchItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactSearchResultModel model = _this.adapter.contactList.get(adapterPosition);
        if (_this.adapter.mListener == null) {
            return;
        }
        // Phone-contact rows report through onImageBtnClicked, plain content rows through
        // onItemClicked, and phone-number rows do nothing here because their call image handles
        // the tap.
        if (_this.viewType == ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT.getType()) {
            _this.adapter.mListener.onImageBtnClicked(model);
        } else if (_this.viewType == ContactSearchResultItemType.ITEM_TYPE_CONTENT.getType()) {
            _this.adapter.mListener.onItemClicked(model);
        } else {
            HCLog.i(ContactSearchItemAdapter.TAG, "phone number clicked doNothing");
        }
    }

    static final void throttleContentClick(ContentItemClickListener _this, View v, JoinPoint point) {
        // Second layer: the throttle advice decides whether the innermost closure runs.
        UiHook.aspectOf().throttleClickAround(new ContentItemClickClosure(new Object[]{_this, v, point}).linkClosureAndJoinPoint(69648));
    }

    static {
        // Describes the onClick execution join point that every click's JoinPoint is built from.
        Factory factory = new Factory("ContactSearchItemAdapter.java", ContentItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.contact.adapter.ContactSearchItemAdapter$2", "android.view.View", "v", "", "void"), 186);
    }
}
