/*
 * Handles taps on the call image inside content rows. The click passes through the same two UiHook
 * advice layers as other rows: ImageJoinClosure calls throttleImageClick, which wraps an
 * ImageClickClosure that runs handleImageClick. The handler resolves the holder's current
 * position, reads the model from the adapter's shared list and reports it through
 * onImageBtnClicked.
 */
package com.huawei.contact.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ImageClickListener implements View.OnClickListener {
    final ContactSearchItemAdapter.ContactSearchContentViewHolder contentViewHolder;
    final ContactSearchItemAdapter adapter;

    ImageClickListener(final ContactSearchItemAdapter adapter,
                       final ContactSearchItemAdapter.ContactSearchContentViewHolder contentViewHolder) {
        this.adapter = adapter;
        this.contentViewHolder = contentViewHolder;
    }

    // Routes the click through the UiHook join-point advice, then the throttle advice
    @Override
    @Throttle
    public void onClick(View v) {
        UiHook.aspectOf().aroundJoinClickPoint(new ImageJoinClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Built once in the static block; each click's JoinPoint is made from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    static final void handleImageClick(ImageClickListener _this, View v, JoinPoint point){
        int adapterPosition = _this.contentViewHolder.getAdapterPosition();
        // With no adapter position the holder is no longer bound to a list entry, so the tap is
        // dropped.
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(ContactSearchItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactSearchResultModel model = _this.adapter.contactList.get(adapterPosition);
        // With no listener set, the tap is dropped silently.
        if (_this.adapter.mListener != null) {
            _this.adapter.mListener.onImageBtnClicked(model);
        }
    }

    static final void throttleImageClick(ImageClickListener _this, View v, JoinPoint point) {
        // Second layer: the throttle advice decides whether the innermost closure runs.
        UiHook.aspectOf().throttleClickAround(new ImageClickClosure(new Object[]{_this, v, point}).linkClosureAndJoinPoint(69648));
    }

    static {
        // Describes the onClick execution join point that every call-image click's JoinPoint is
        // built from.
        Factory factory = new Factory("ContactSearchItemAdapter.java", ImageClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.contact.adapter.ContactSearchItemAdapter$3", "android.view.View", "v", "", "void"), 209);
    }
}
