/*
 * Handles a tap on the show-all row of a search-result section. As in DeptItemClickListener,
 * onClick hands the UI hook advice a closure for onClick_aroundBody2. That method hands the
 * throttle advice a closure for onClick_aroundBody0, with one join point shared along the way. The
 * body checks that a listener is set and that the model at the row's current position has a
 * non-empty name. It then asks the listener to show all results of the section given by the
 * viewType this listener was built with.
 */
package com.huawei.contact.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.huawei.contact.model.ContactModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShowAllClickListener implements View.OnClickListener {
    final AddContactListItemAdapter.AddContactListRootViewHolder rootViewHolder;
    /**
     * Fixed when the listener is created and turned into a ContactSearchResultItemType on each
     * click.
     */
    final int viewType;
    final AddContactListItemAdapter adapter;
    private static JoinPoint.StaticPart ajc$tjp_0;

    ShowAllClickListener(AddContactListItemAdapter adapter, AddContactListItemAdapter.AddContactListRootViewHolder rootViewHolder, int viewType) {
        this.adapter = adapter;
        this.rootViewHolder = rootViewHolder;
        this.viewType = viewType;
    }

    // Click goes through the UI hook aspect, then the throttle aspect, before reaching the body.
    @Throttle
    public void onClick(View v) {
        UiHook.aspectOf().aroundJoinClickPoint(new ShowAllClickListener$AjcClosure3(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(final ShowAllClickListener ajc$this, final View view, JoinPoint ajc$thisJoinPoint) {
        // The position is read at click time. NO_POSITION means the holder is detached, so the tap
        // is dropped rather than reading index -1.
        int adapterPosition = ajc$this.rootViewHolder.getAdapterPosition();
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(AddContactListItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactModel addContactModel = ajc$this.adapter.contactList.get(adapterPosition);
        if (null != ajc$this.adapter.mListener) {
            // A null or empty name, both of which TextUtils.isEmpty treats as empty, makes the tap
            // do nothing.
            if (!TextUtils.isEmpty(addContactModel.getName())) {
                // The section comes from the stored viewType, not from the tapped model; the model
                // serves only as the name check above.
                ajc$this.adapter.mListener.onClickShowAll(ContactSearchResultItemType.valueOf(ajc$this.viewType));
            }
        }
    }

    static final void onClick_aroundBody2(final ShowAllClickListener thiz, final View v, JoinPoint ajc$thisJoinPoint) {
        // The outer join point is reused, so the throttle advice sees the same onClick execution
        // as the UI hook. It decides whether closure 1, and so the body, runs.
        UiHook.aspectOf().throttleClickAround(new ShowAllClickListener$AjcClosure1(new Object[]{thiz, v, ajc$thisJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AddContactListItemAdapter.java", ShowAllClickListener.class);
        // Built once when the class loads, so ajc$tjp_0 is set before any onClick passes it to
        // makeJP.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.contact.adapter.AddContactListItemAdapter$1", "android.view.View", "v", "", "void"), 173);
    }
}
