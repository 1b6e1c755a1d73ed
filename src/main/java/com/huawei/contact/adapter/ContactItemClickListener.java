/*
 * Handles a tap on a contact row of AddContactListItemAdapter. onClick packs the listener, the
 * view and a join point made from the static part into a closure, and hands that closure to the UI
 * hook's click advice. The advice runs the closure, which calls onClick_aroundBody0. The body maps
 * the holder's current position to a contact. In add-contact mode it passes the row's check state
 * to the adapter's doListItemClicked; otherwise it reports the contact to the adapter's listener.
 */
package com.huawei.contact.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.contact.model.ContactModel;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContactItemClickListener implements View.OnClickListener {
    final AddContactListItemAdapter.AddContactListContentViewHolder contentViewHolder;
    final AddContactListItemAdapter adapter;
    private static JoinPoint.StaticPart ajc$tjp_0;

    ContactItemClickListener(AddContactListItemAdapter adapter, AddContactListItemAdapter.AddContactListContentViewHolder contentViewHolder) {
        this.adapter = adapter;
        this.contentViewHolder = contentViewHolder;
    }

    // Click goes through the UI hook aspect before reaching the body.
    public void onClick(View v) {
        UiHook.aspectOf().aroundJoinClickPoint(new ContactItemClickListener$AjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(final ContactItemClickListener ajc$this, final View view, JoinPoint ajc$thisJoinPoint) {
        // The position is read when the click happens, not when the row was bound, so a row that
        // has moved still finds its current contact. NO_POSITION means the holder is detached, and
        // the click is dropped so the list is never indexed with -1.
        int adapterPosition = ajc$this.contentViewHolder.getAdapterPosition();
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(AddContactListItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactModel contactModel = ajc$this.adapter.contactList.get(adapterPosition);
        if (ajc$this.adapter.isAddContact) {
            // This is the check box state before the click is handled; the adapter decides what to
            // make of it.
            boolean currentChecked = ajc$this.contentViewHolder.mCheckBox.isChecked();
            ajc$this.adapter.doListItemClicked(ajc$this.contentViewHolder, currentChecked, contactModel);
        } else {
            ajc$this.adapter.mListener.onClickItem(contactModel);
        }
    }


    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AddContactListItemAdapter.java", ContactItemClickListener.class);
        // Built once when the class loads, so ajc$tjp_0 is always set before any onClick calls
        // makeJP with it.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.contact.adapter.AddContactListItemAdapter$4", "android.view.View", "v", "", "void"), 245);
    }
}
