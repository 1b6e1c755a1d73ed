/*
 * Handles a tap that opens a department. A click passes through two around advices in turn.
 * onClick gives the UI hook's click advice a closure for onClick_aroundBody2. That method gives
 * the throttle advice a closure for onClick_aroundBody0, and both advices share one join point.
 * The body runs only if both proceed. It then looks up the row's current model and, for a
 * DeptItemModel with a listener set, reports it through onClickDeptItem.
 */
package com.huawei.contact.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeptItemClickListener implements View.OnClickListener {
    final AddContactListItemAdapter.AddContactListDeptViewHolder deptViewHolder;
    final AddContactListItemAdapter adapter;
    private static JoinPoint.StaticPart ajc$tjp_0;

    DeptItemClickListener(AddContactListItemAdapter adapter, AddContactListItemAdapter.AddContactListDeptViewHolder deptViewHolder) {
        this.adapter = adapter;
        this.deptViewHolder = deptViewHolder;
    }

    // Click goes through the UI hook aspect, then the throttle aspect, before reaching the body.
    @Throttle
    public void onClick(View v) {
        UiHook.aspectOf().aroundJoinClickPoint(new DeptItemClickListener$AjcClosure3(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(final DeptItemClickListener ajc$this, final View view, JoinPoint ajc$thisJoinPoint) {
        // The position is read at click time. A detached holder gives NO_POSITION, and the tap is
        // dropped instead of indexing the list with -1.
        int adapterPosition = ajc$this.deptViewHolder.getAdapterPosition();
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(AddContactListItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactModel addContactModel = ajc$this.adapter.contactList.get(adapterPosition);
        // Non-department rows and a missing listener make the tap do nothing.
        if (addContactModel instanceof DeptItemModel) {
            if (null != ajc$this.adapter.mListener) {
                ajc$this.adapter.mListener.onClickDeptItem((DeptItemModel) addContactModel);
            }
        }
    }

    static final void onClick_aroundBody2(final DeptItemClickListener thiz, final View v, JoinPoint ajc$thisJoinPoint) {
        // The outer join point is reused rather than a new one made, so the throttle advice sees
        // the same onClick execution the UI hook saw. That advice decides whether closure 1, and
        // so the body, runs at all.
        UiHook.aspectOf().throttleClickAround(new DeptItemClickListener$AjcClosure1(new Object[]{thiz, v, ajc$thisJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AddContactListItemAdapter.java", DeptItemClickListener.class);
        // Built once when the class loads, so the static part exists before any onClick passes it
        // to makeJP.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.contact.adapter.AddContactListItemAdapter$2", "android.view.View", "v", "", "void"), 191);
    }
}
