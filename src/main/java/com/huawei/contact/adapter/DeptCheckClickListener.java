/*
 * Handles a tap on a department row's check box. onClick packs the listener, the view and a join
 * point into a closure and hands it to the UI hook's click advice, which runs onClick_aroundBody0.
 * The body maps the holder's current position to a model. It acts only for a DeptItemModel when a
 * listener is set: it asks the listener to delete the department if isChildContactAdded reports
 * its members as added, and to add it otherwise. A DeptCheckCallback tied to this listener
 * unchecks the box if the request fails.
 */
package com.huawei.contact.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeptCheckClickListener implements View.OnClickListener {
    final AddContactListItemAdapter.AddContactListDeptViewHolder deptViewHolder;
    final AddContactListItemAdapter adapter;
    private static JoinPoint.StaticPart ajc$tjp_0;

    DeptCheckClickListener(AddContactListItemAdapter adapter, AddContactListItemAdapter.AddContactListDeptViewHolder deptViewHolder) {
        this.adapter = adapter;
        this.deptViewHolder = deptViewHolder;
    }

    // Click goes through the UI hook aspect before reaching the body.
    public void onClick(View v) {
        UiHook.aspectOf().aroundJoinClickPoint(new DeptCheckClickListener$AjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(final DeptCheckClickListener ajc$this, final View view, JoinPoint ajc$thisJoinPoint) {
        // The position is read at click time. NO_POSITION means the holder is detached, so the
        // click is dropped rather than indexing the list with -1.
        int adapterPosition = ajc$this.deptViewHolder.getAdapterPosition();
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(AddContactListItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactModel addContactModel = ajc$this.adapter.contactList.get(adapterPosition);
        // Rows of any other model type, and a missing listener, make the tap do nothing.
        if (addContactModel instanceof DeptItemModel) {
            if (null != ajc$this.adapter.mListener) {
                DeptItemModel deptItemModel = (DeptItemModel) addContactModel;
                HwmCallback callback = new DeptCheckCallback(ajc$this);

                // For example, a department whose members are already added is removed on this
                // tap, and one without them is added. On failure the callback resets only the
                // check mark.
                if (ajc$this.adapter.isChildContactAdded(deptItemModel)) {
                    ajc$this.adapter.mListener.onDelDept(deptItemModel, callback);
                } else {
                    ajc$this.adapter.mListener.onAddDept(deptItemModel, callback);
                }
            }
        }
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AddContactListItemAdapter.java", DeptCheckClickListener.class);
        // Built once when the class loads, before any onClick can call makeJP with ajc$tjp_0.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.contact.adapter.AddContactListItemAdapter$3", "android.view.View", "v", "", "void"), 206);
    }
}
