/*
 * Handles a tap on the mobile entry of a contact row. onClick packs the listener, the view and a
 * join point into a closure for the UI hook's click advice, which runs onClick_aroundBody0. The
 * body finds the contact at the holder's current position. It hands that contact, together with
 * the mobile check box's state at the moment of the click, to the adapter's doMobileItemClicked.
 */
package com.huawei.contact.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.contact.model.ContactModel;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MobileItemClickListener implements View.OnClickListener {
    final AddContactListItemAdapter.AddContactListContentViewHolder contentViewHolder;
    final AddContactListItemAdapter adapter;
    private static JoinPoint.StaticPart ajc$tjp_0;

    MobileItemClickListener(AddContactListItemAdapter adapter, AddContactListItemAdapter.AddContactListContentViewHolder contentViewHolder) {
        this.adapter = adapter;
        this.contentViewHolder = contentViewHolder;
    }

    // Click goes through the UI hook aspect before reaching the body.
    public void onClick(View v) {
        UiHook.aspectOf().aroundJoinClickPoint(new MobileItemClickListener$AjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(final MobileItemClickListener ajc$this, final View view, JoinPoint ajc$thisJoinPoint) {
        // The position is read at click time. NO_POSITION marks a detached holder, and the tap is
        // ignored instead of reading index -1.
        int adapterPosition = ajc$this.contentViewHolder.getAdapterPosition();
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(AddContactListItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactModel contactModel = ajc$this.adapter.contactList.get(adapterPosition);
        // This reads mobileSubCheck, not the row's mCheckBox, because the tap concerns only the
        // mobile entry. The state is read before the adapter handles the click.
        boolean currentChecked = ajc$this.contentViewHolder.mobileSubCheck.isChecked();
        ajc$this.adapter.doMobileItemClicked(ajc$this.contentViewHolder, currentChecked, contactModel);
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AddContactListItemAdapter.java", MobileItemClickListener.class);
        // Built once when the class loads, before any onClick passes ajc$tjp_0 to makeJP.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.contact.adapter.AddContactListItemAdapter$5", "android.view.View", "v", "", "void"), 292);
    }
}
