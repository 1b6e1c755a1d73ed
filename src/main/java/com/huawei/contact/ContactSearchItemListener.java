/*
 * Forwards clicks from the search result adapters to ContactSearchActivity. Show-all and
 * image-button clicks go straight through. Item clicks pass through UiHook's around advice, which
 * receives an ItemClickClosure whose run ends in onItemClickedBody and doOpenContactDetail. The
 * join point describing onItemClicked is built once, in the static initializer.
 */
package com.huawei.contact;

import com.huawei.contact.adapter.ContactSearchItemAdapter;
import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.hwmfoundation.hook.uihook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContactSearchItemListener implements ContactSearchItemAdapter.Listener {
    final ContactSearchActivity activity;

    ContactSearchItemListener(ContactSearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onShowAllClicked(ContactSearchResultItemType viewType) {
        activity.doShowAllClicked(viewType);
    }


    @Override
    public void onItemClicked(ContactSearchResultModel item) {
        // the click is routed through the UiHook around advice before the detail page opens
        JoinPoint joinPoint = Factory.makeJP(onItemClickedJoinPoint, this, this, item);
        UiHook aspectOf = UiHook.aspectOf();
        // The order of the state entries — listener, item, join point — must match the order
        // ItemClickClosure.run unpacks them in.
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = item;
        args[2] = joinPoint;
        aspectOf.aroundJoinClickPoint(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onImageBtnClicked(ContactSearchResultModel item) {
        activity.doMobileClicked(item);
    }


    static final void onItemClickedBody(ContactSearchItemListener listener, ContactSearchResultModel item, JoinPoint joinPoint) {
        listener.activity.doOpenContactDetail(item);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ContactSearchActivity.java", ContactSearchItemListener.class);
        onItemClickedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClicked", "com.huawei.contact.ContactSearchItemListener", "com.huawei.contact.model.ContactSearchResultModel", "item", "", "void"), 185);
    }

    static {
        initJoinPoints();
    }


    /**
     * Set by the static initializer when the class is initialized, before any listener instance
     * exists.
     */
    private static JoinPoint.StaticPart onItemClickedJoinPoint;


}
