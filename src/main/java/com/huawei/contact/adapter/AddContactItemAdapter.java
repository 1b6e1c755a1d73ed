/*
 * Supplies the views for a grid of selected contacts, showing either the whole caller-owned list
 * or, when collapsed, only its last row. notifyDataSetChanged first rebuilds the visible subset
 * from the full list with getDataSources, so setExpanded or edits to the list take effect only
 * after that call. getView binds each cell's name, divider and avatar. Contacts with a mobile
 * number or no numbers at all get a symbol placeholder. Other contacts get a name-based
 * placeholder, and when they have an account their stored avatar is looked up, decoded off the
 * main thread and applied only if the cell still shows that contact.
 */
package com.huawei.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.contact.constant.ContactConstant;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.view.AddContactGridView;
import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.ui.view.CircleImageView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class AddContactItemAdapter extends BaseAdapter {
    private static final String TAG = AddContactItemAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * The caller's list is held by reference; changes to it reach the grid only after
     * notifyDataSetChanged.
     */
    private List<ContactModel> contactList;

    private boolean isExpanded;

    /**
     * The subset actually shown, rebuilt by getDataSources; getCount, getItem and getView read
     * only this list.
     */
    private List<ContactModel> contactsData = new ArrayList<>();

    public AddContactItemAdapter(@NonNull Context mContext, @NonNull List<ContactModel> contactList) {
        this.mContext = mContext;
        this.contactList = contactList;
    }

    @Override
    public int getCount() {
        return contactsData.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding before super ensures the views redrawn by the notification read the new
        // subset.
        getDataSources();
        super.notifyDataSetChanged();
    }

    public List<ContactModel> getDataSources() {
        contactsData.clear();
        int size = contactList.size();
        // When collapsed only the last row is kept: with 4 columns and 11 contacts, 11 % 4 = 3
        // leaves the last 3 (indexes 8–10); with 8 contacts the remainder 0 becomes 4, leaving
        // indexes 4–7.
        if (isExpanded || size <= ContactConstant.NUMBER_COLUMNS) {
            contactsData.addAll(contactList);
        } else {
            int numExceedMax = size % ContactConstant.NUMBER_COLUMNS;
            if (numExceedMax == 0) {
                numExceedMax = ContactConstant.NUMBER_COLUMNS;
            }
            contactsData.addAll(contactList.subList(size - numExceedMax, size));
        }
        return contactsData;
    }

    /**
     * Returns the index in the full list, not in the visible subset; null gives 0 and an absent
     * contact gives -1.
     */
    public int getItemPosition(ContactModel contactModel) {
        if (null == contactModel) {
            return 0;
        }
        return contactList.indexOf(contactModel);
    }

    @Override
    public ContactModel getItem(int position) {
        return contactsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactModel addContactModel = getItem(position);
        AddContactHolder addContactHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hwmconf_contact_add_selected_item, parent, false);
            addContactHolder = new AddContactHolder(convertView);
            convertView.setTag(addContactHolder);
        } else {
            addContactHolder = (AddContactHolder) convertView.getTag();
        }
        // During the grid's measuring pass the view is returned without binding, so no avatar
        // lookup starts for a measure-only layout.
        if (parent instanceof AddContactGridView && ((AddContactGridView) parent).isOnMeasure()) {
            return convertView;
        }
        addContactHolder.contactModel = addContactModel;
        addContactHolder.name.setText(addContactModel.getName());
        // The divider is hidden for the first row, positions below the column count.
        addContactHolder.splitView.setVisibility(position < ContactConstant.NUMBER_COLUMNS ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(addContactModel.getMobileNumber())) {
            CircleHeaderDefaultDrawable drawable =
                new CircleHeaderDefaultDrawable(mContext, "&", addContactModel.getName());
            addContactHolder.avatarImage.setImageDrawable(drawable);
            addContactHolder.avatarImage.setTag(null);
        } else if (TextUtils.isEmpty(addContactModel.getMobileNumber()) && TextUtils
            .isEmpty(addContactModel.getSipNumber())) {
            CircleHeaderDefaultDrawable drawable =
                new CircleHeaderDefaultDrawable(mContext, "@", addContactModel.getName());
            addContactHolder.avatarImage.setImageDrawable(drawable);
            addContactHolder.avatarImage.setTag(null);
        } else {
            CircleHeaderDefaultDrawable drawable = new CircleHeaderDefaultDrawable(mContext,
                Pinyin.toPinyin(addContactModel.getName(), ""), addContactModel.getName());
            // Without an account there is nothing to look up, so the name placeholder stays.
            if (TextUtils.isEmpty(addContactModel.getAccount())) {
                addContactHolder.avatarImage.setImageDrawable(drawable);
                addContactHolder.avatarImage.setTag(null);
                HCLog.e(TAG, "empty account");
                return convertView;
            }
            // The tag records whose bitmap is displayed; if the same account is already shown, the
            // bitmap is kept instead of flashing the placeholder.
            if (!addContactModel.getAccount().equals(addContactHolder.avatarImage.getTag())) {
                addContactHolder.avatarImage.setImageDrawable(drawable);
            }
            // The map step returns either a Bitmap or an Observable object as a plain value, so
            // the subscriber's Bitmap check is what filters out the empty-path case.
            HeadPortraitInfoImpl.getInstance(Utils.getApp()).getAvatarPathLocal(addContactModel.getAccount())
                .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .map(decodeFilePath -> {
                    if (!TextUtils.isEmpty(decodeFilePath)) {
                        return BitmapFactory.decodeFile(decodeFilePath);
                    } else {
                        return Observable.empty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // A view bound to another contact meanwhile keeps that contact's avatar.
                    if (bitmap instanceof Bitmap && addContactHolder.contactModel == addContactModel) {
                        addContactHolder.avatarImage.setImageBitmap((Bitmap) bitmap);
                        addContactHolder.avatarImage.setTag(addContactModel.getAccount());
                    }
                }, throwable -> {
                    // Errors are only logged; the cell keeps its placeholder.
                    HCLog.e(TAG, "decodeFile failed" + throwable);
                });
        }
        return convertView;
    }

    /**
     * Only stores the flag; the visible subset changes at the next notifyDataSetChanged.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Holds the cell's views and the contact currently bound, which the avatar callback compares
     * before applying its bitmap.
     */
    static class AddContactHolder {
        ContactModel contactModel;

        TextView name;

        CircleImageView avatarImage;

        View splitView;

        AddContactHolder(View itemView) {
            name = itemView.findViewById(R.id.hwmconf_contact_add_selected_item_name);
            avatarImage = itemView.findViewById(R.id.hwmconf_contact_add_selected_item_avatar);
            splitView = itemView.findViewById(R.id.hwmconf_contact_add_selected_item_split);
        }
    }
}
