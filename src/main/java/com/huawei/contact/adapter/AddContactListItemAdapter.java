/*
 * Shows a mixed list of contact search results in a RecyclerView (section titles, "show all" rows,
 * department rows and contact rows) and lets the user tick contacts or departments to add as
 * attendees. Each view type gets its own holder, whose click listeners are attached once at
 * creation and find their row by adapter position at click time. Binding fills a holder from the
 * ContactModel at that position. Rows already in AddAttendeeData are checked and locked, and rows
 * in the pending list from setAddAttendeeModels are only checked. Ticks and unticks go out through
 * Listener and do not change that pending list here, and setAddAttendeeModels must be called
 * before any content or department row is bound or clicked.
 */
package com.huawei.contact.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.contact.constant.ContactConstant;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class AddContactListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    static final String TAG = AddContactListItemAdapter.class.getSimpleName();

    /**
     * Rows shown by the adapter. The constructor keeps the caller's list object itself, so
     * clearContactList and the caller's own edits act on the same list.
     */
    List<ContactModel> contactList;

    /**
     * Used for toasts, color and drawable lookups, the default avatar drawable and opening the
     * edit-contact screen.
     */
    Activity mContext;

    Listener mListener;

    /**
     * Pending selection that ticks are checked against, and whose size is compared with
     * ContactConstant.MAX_ADD_COUNT before any add. It stays null until setAddAttendeeModels is
     * called, and binding or clicking reads it without a null check.
     */
    private List<ContactModel> mAddAttendeeModels;

    /**
     * Its first occurrence in each contact name is colored when the row is bound. A new key only
     * shows on rows bound after it is set.
     */
    private String mSearchKey = "";

    /**
     * Only stored here and read back through isEnablePullRefresh.
     */
    private boolean enablePullRefresh;

    /**
     * Selection mode: when true, rows show their checkboxes and the expand arrow, and the enable
     * rules in initItemEnable apply.
     */
    boolean isAddContact;

    /**
     * One of the two conditions, with PSTN being enabled, under which a China-site row offers its
     * mobile number as well as its SIP number.
     */
    private boolean isSchedule = false;

    /**
     * setHasStableIds must be set before the adapter is attached to a RecyclerView. The ids
     * themselves come from getItemId.
     */
    public AddContactListItemAdapter(@NonNull Activity context, Listener listener, @NonNull List contactList) {
        this.contactList = contactList;
        this.mContext = context;
        this.mListener = listener;
        setHasStableIds(true);
    }

    /**
     * Rows already bound keep their old checkbox and expand state until they are bound again.
     */
    public void setAddContact(boolean isAddContact) {
        this.isAddContact = isAddContact;
    }

    /**
     * The view type is the int carried by the item's ContactSearchResultItemType, which
     * onCreateViewHolder maps back to a layout. A null entry falls back to the base adapter's type
     * 0.
     */
    @Override
    public int getItemViewType(int position) {
        return null != contactList.get(position) ? contactList.get(position).getType().getType()
                : super.getItemViewType(position);
    }

    /**
     * Maps the view-type ints to four layouts and holders: department, title, the five "show all"
     * types, and the four contact-like types (content, phone number, phone contact, email).
     * Listeners are attached here once per holder, not on every bind.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        if (viewType == ContactSearchResultItemType.ITEM_TYPE_DEPARTMENT.getType()) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.hwmconf_contact_department_item, viewGroup, false);
            holder = new AddContactListDeptViewHolder(v);
            initDeptItemClicked((AddContactListDeptViewHolder) holder, viewType);
            return holder;
        } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_TITLE.getType()) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.hwmconf_contact_search_title_item, viewGroup, false);
            holder = new AddContactListTitleViewHolder(v);
            return holder;
        } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT.getType()
                || viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT.getType()
                || viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL.getType()
                || viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_NUMBER.getType()
                || viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT.getType()) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.hwmconf_contact_search_root_item, viewGroup, false);
            holder = new AddContactListRootViewHolder(v);
            initRootItemViewClick((AddContactListRootViewHolder) holder, viewType);
            return holder;
        } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_CONTENT.getType()
                || viewType == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER.getType()
                || viewType == ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT.getType()
                || viewType == ContactSearchResultItemType.ITEM_TYPE_EMAIL.getType()) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.hwmconf_activity_add_contact_list_item, viewGroup, false);
            holder = new AddContactListContentViewHolder(v);
            initContentItemViewClick((AddContactListContentViewHolder) holder, viewType);
            return holder;
        }
        return null;
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder fixed from the view type, and
     * fills it from the model at this position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ContactModel addContactModel = contactList.get(position);

        if (viewHolder instanceof AddContactListTitleViewHolder) {
            ((AddContactListTitleViewHolder) viewHolder).title.setText(addContactModel.getName());
        } else if (viewHolder instanceof AddContactListRootViewHolder) {
            AddContactListRootViewHolder rootViewHolder = (AddContactListRootViewHolder) viewHolder;
            initRootView(addContactModel, rootViewHolder);
        } else if (viewHolder instanceof AddContactListContentViewHolder) {
            AddContactListContentViewHolder contentViewHolder = (AddContactListContentViewHolder) viewHolder;
            initContentView(addContactModel, contentViewHolder);
        } else if (viewHolder instanceof AddContactListDeptViewHolder) {
            AddContactListDeptViewHolder deptViewHolder = (AddContactListDeptViewHolder) viewHolder;
            initDeptView(addContactModel, deptViewHolder);
        }
    }

    /**
     * One listener per holder is built with the view type it was created for, so a recycled holder
     * keeps it.
     */
    private void initRootItemViewClick(AddContactListRootViewHolder rootViewHolder, int viewType) {
        rootViewHolder.itemView.setOnClickListener(new ShowAllClickListener(this, rootViewHolder, viewType));
    }

    /**
     * The row body and its checkbox get separate listeners, so opening the department and ticking
     * it are different actions.
     */
    private void initDeptItemClicked(AddContactListDeptViewHolder deptViewHolder, int viewType) {
        deptViewHolder.itemView.setOnClickListener(new DeptItemClickListener(this, deptViewHolder));
        deptViewHolder.checkBox.setOnClickListener(new DeptCheckClickListener(this, deptViewHolder));
    }

    /**
     * Wires the row body, the "add external" button, both sub-rows and the expand arrow. Each
     * lambda looks up its model by adapter position when clicked, so a recycled holder acts on the
     * row it currently shows.
     */
    private void initContentItemViewClick(AddContactListContentViewHolder contentViewHolder, int viewType) {
        contentViewHolder.itemView.setOnClickListener(new ContactItemClickListener(this, contentViewHolder));

        contentViewHolder.mobileAddExternal.setOnClickListener(
            v -> {
                // NO_POSITION means the holder has been removed or is waiting for layout, so there
                // is no valid row to read.
                int adapterPosition = contentViewHolder.getAdapterPosition();
                if (RecyclerView.NO_POSITION == adapterPosition) {
                    HCLog.e(TAG, "NO_POSITION return");
                    return;
                }
                ContactModel contactModel = contactList.get(adapterPosition);
                // Only the name, the mobile number and the mobile-phone list are copied into the
                // detail model passed to the edit screen.
                ContactDetailModel contactDetailModel = new ContactDetailModel();
                contactDetailModel.setMobile(contactModel.getMobileNumber());
                contactDetailModel.setName(contactModel.getName());
                contactDetailModel.setMobilePhones(contactModel.getMobilePhones());
                ContactUtil.startEditContactActivity(mContext, contactDetailModel, false);
            });
        contentViewHolder.sipSubLayout.setOnClickListener(
            v -> {
                int adapterPosition = contentViewHolder.getAdapterPosition();
                if (RecyclerView.NO_POSITION == adapterPosition) {
                    HCLog.e(TAG, "NO_POSITION return");
                    return;
                }
                ContactModel contactModel = contactList.get(adapterPosition);
                // The sub-row's current tick decides the action: ticked means remove the SIP
                // entry, unticked means add it.
                boolean currentChecked = contentViewHolder.sipSubCheck.isChecked();
                doSipItemClicked(contentViewHolder, currentChecked, contactModel);
            });
        // The mobile sub-row goes through a listener class because doMobileItemClicked is final
        // and package-visible.
        contentViewHolder.mobileSubLayout.setOnClickListener(new MobileItemClickListener(this, contentViewHolder));
        contentViewHolder.expandImage.setOnClickListener(
            v -> {
                int adapterPosition = contentViewHolder.getAdapterPosition();
                if (RecyclerView.NO_POSITION == adapterPosition) {
                    HCLog.e(TAG, "NO_POSITION return");
                    return;
                }
                ContactModel contactModel = contactList.get(adapterPosition);

                // The sub-layout's visibility is the toggle state. The model's expanded flag is
                // written as well, so initContentView restores the same state when the row is
                // bound again.
                if (contentViewHolder.subLayout.getVisibility() == View.VISIBLE) {
                    contentViewHolder.subLayout.setVisibility(View.GONE);
                    contactModel.setExpanded(false);
                    setExpandImage(contentViewHolder, true);
                } else {
                    contactModel.setExpanded(true);
                    contentViewHolder.subLayout.setVisibility(View.VISIBLE);
                    setExpandImage(contentViewHolder, false);
                }
            });
    }

    /**
     * Binds a "show all" row. Its text comes from the model's name, which is hidden when empty,
     * and the top and bottom dividers follow the model's two divider flags.
     */
    private void initRootView(ContactModel addContactModel, AddContactListRootViewHolder rootViewHolder) {
        if (!TextUtils.isEmpty(addContactModel.getName())) {
            rootViewHolder.description.setText(addContactModel.getName());
            rootViewHolder.description.setVisibility(View.VISIBLE);
        } else {
            rootViewHolder.description.setVisibility(View.GONE);
        }
        if (addContactModel.isShowDividerTop()) {
            rootViewHolder.splitLine.setVisibility(View.VISIBLE);
        } else {
            rootViewHolder.splitLine.setVisibility(View.GONE);
        }
        if (addContactModel.isShowDividerBottom()) {
            rootViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            rootViewHolder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a contact-like row. Every view state is reset here on each bind, because a recycled
     * holder still carries the previous row's checks, visibility and enabled state.
     */
    private void initContentView(ContactModel contactModel, AddContactListContentViewHolder contentViewHolder) {
        // Stores the bound model so the async callbacks below can tell whether the holder was
        // rebound before they returned.
        contentViewHolder.contactModel = contactModel;
        String itemName = contactModel.getName();
        String deptName = contactModel.getDeptName();
        String sipNumber = contactModel.getSipNumber();
        String mobileNumber = contactModel.getMobileNumber();
        if (!TextUtils.isEmpty(itemName)) {
            SpannableStringBuilder style = new SpannableStringBuilder(itemName);
            // Only the first match is colored. For example, the name "Zhang Wei" with key "Wei"
            // gives indexOf 6, so characters 6 to 9 are highlighted.
            if (itemName.contains(mSearchKey)) {
                int startIndex = itemName.indexOf(mSearchKey);
                style.setSpan(new ForegroundColorSpan(Color.rgb(13, 148, 255)),
                    startIndex, startIndex + mSearchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentViewHolder.name.setText(style);
        } else {
            contentViewHolder.name.setText("");
        }
        boolean isSipNumberEmpty = TextUtils.isEmpty(sipNumber);
        boolean isMobileNumberEmpty = TextUtils.isEmpty(mobileNumber);
        boolean isDeptEmpty = StringUtil.isEmptyOrNullStr(deptName);

        // The description text must be set before doItemsVisibility, because that method hides the
        // description when its text is empty.
        setDescriptionText(contactModel, contentViewHolder);
        doItemsVisibility(contentViewHolder, isDeptEmpty, isSipNumberEmpty, isMobileNumberEmpty, contactModel);

        contentViewHolder.sipSubNumber.setText(sipNumber);
        contentViewHolder.mobileSubNumber.setText(mobileNumber);
        // Each row's expanded state lives on the model, not the holder, so the arrow and
        // sub-layout follow the row rather than the recycled view.
        boolean isExpanded = contactModel.isExpanded();
        contentViewHolder.subLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        setExpandImage(contentViewHolder, !isExpanded);
        // This runs after doItemsVisibility, so its enable and check results are the ones left in
        // place. The email and phone-number checks below can still disable the row afterwards.
        initSipAndMobileUI(contentViewHolder, sipNumber, mobileNumber, isSipNumberEmpty, isMobileNumberEmpty);
        initAvatar(contentViewHolder, contactModel);

        // The "me" badge is shown only when the row's account is the signed-in user's own account.
        contentViewHolder.meImage.setVisibility(ContactUtil.isSelfContact(contactModel.getAccount())
                ? View.VISIBLE : View.GONE);
        // A typed phone number that fails StringUtil.checkPhone is shown but cannot be clicked.
        if (contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER
                && !StringUtil.checkPhone(false, true, mobileNumber)) {
            contentViewHolder.itemView.setEnabled(false);
        } else if (contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_EMAIL) {
            if (StringUtil.checkEmail(itemName)) {
                initEmailUI(itemName, contentViewHolder);
            } else {
                contentViewHolder.itemView.setEnabled(false);
            }
        }
    }

    /**
     * Phone-contact rows are skipped here, because their description is filled later from the
     * saved-external-contact lookup in doItemsVisibility. External contacts show their company,
     * and all other rows show their department, with "" when either is empty.
     */
    private void setDescriptionText(ContactModel contactModel, AddContactListContentViewHolder contentViewHolder) {
        if (contactModel.getType() != ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT) {
            if (contactModel.isExternalContact()) {
                if (StringUtil.isEmptyOrNullStr(contactModel.getCompany())) {
                    contentViewHolder.description.setText("");
                } else {
                    contentViewHolder.description.setText(contactModel.getCompany());
                }
            } else {
                if (StringUtil.isEmptyOrNullStr(contactModel.getDeptName())) {
                    contentViewHolder.description.setText("");
                } else {
                    contentViewHolder.description.setText(contactModel.getDeptName());
                }
            }
        }
    }

    /**
     * Works out three things for a row: whether its SIP and mobile numbers are already attendees,
     * which locks those parts; whether they are in the pending selection, which only ticks them;
     * and which of the three checkboxes to tick from the combined result.
     */
    private void initSipAndMobileUI(AddContactListContentViewHolder contentViewHolder, String sipNumber,
        String mobileNumber, boolean isSipNumberEmpty, boolean isMobileNumberEmpty) {
        boolean alreadyContainMobile = false;
        boolean alreadyContainSip = false;
        List<AttendeeModel> attendeeModels = AddAttendeeData.getAttendeeModels();
        // Each flag is only tested until it first becomes true, so a later non-matching attendee
        // cannot clear it again. An empty number is never looked up.
        for (AttendeeModel attendeeModel : attendeeModels) {
            if (!alreadyContainSip && !isSipNumberEmpty) {
                alreadyContainSip = sipNumber.equals(attendeeModel.getNumber());
            }
            if (!alreadyContainMobile && !isMobileNumberEmpty) {
                alreadyContainMobile = mobileNumber.equals(attendeeModel.getNumber());
            }
        }

        // The row's enabled state depends only on the already-attendee flags, not on the pending
        // selection.
        initItemEnable(alreadyContainSip, alreadyContainMobile, isSipNumberEmpty, isMobileNumberEmpty, contentViewHolder);

        boolean containSip = false;
        boolean containMobile = false;
        // Pending entries hold either a SIP or a mobile number (the other is cleared by the click
        // handlers), so each number is compared with its own field.
        for (ContactModel addContactModel : mAddAttendeeModels) {
            if (!containSip && !isSipNumberEmpty) {
                containSip = sipNumber.equals(addContactModel.getSipNumber());
            }
            if (!containMobile && !isMobileNumberEmpty) {
                containMobile = mobileNumber.equals(addContactModel.getMobileNumber());
            }
        }
        // The main box is ticked when either number is pending or already an attendee. Each
        // sub-box reflects only its own number.
        contentViewHolder.mCheckBox.setChecked(containSip || containMobile || alreadyContainSip
                || alreadyContainMobile);
        contentViewHolder.sipSubCheck.setChecked(containSip || alreadyContainSip);
        contentViewHolder.mobileSubCheck.setChecked(containMobile || alreadyContainMobile);
        // A number that is already an attendee cannot be unticked from its sub-row. The whole
        // sub-layout is locked only when neither number is an attendee yet.
        contentViewHolder.sipSubLayout.setEnabled(!alreadyContainSip);
        contentViewHolder.mobileSubLayout.setEnabled(!alreadyContainMobile);
        contentViewHolder.subLayout.setEnabled(!alreadyContainSip && !alreadyContainMobile);
    }

    /**
     * Email rows are matched by name, since an email row's name is the address. A match in the
     * conference's attendees wins and returns early, leaving the row checked and disabled.
     */
    private void initEmailUI(String email, AddContactListContentViewHolder contentViewHolder) {
        List<AttendeeModel> attendeeModels = AddAttendeeData.getAttendeeModels();
        for (AttendeeModel attendeeModel : attendeeModels) {
            if (attendeeModel == null) {
                continue;
            }
            // Null attendee entries are skipped. The address is compared with the attendee's name,
            // not its number.
            boolean alreadyContainEmail = email.equals(attendeeModel.getName());
            if (alreadyContainEmail) {
                contentViewHolder.itemView.setEnabled(false);
                contentViewHolder.mCheckBox.setChecked(true);
                return;
            }
        }
        boolean containEmail = false;
        for (ContactModel addContactModel : mAddAttendeeModels) {
            if (addContactModel == null) {
                continue;
            }
            containEmail = email.equals(addContactModel.getName());
            if (containEmail) {
                break;
            }
        }
        // Re-enables the row here, because initItemEnable may have disabled it, as an email row
        // has neither a SIP nor a mobile number.
        contentViewHolder.itemView.setEnabled(true);
        contentViewHolder.mCheckBox.setChecked(containEmail);
    }

    /**
     * Sets which parts of a contact row are visible. Phone-contact rows also start an async lookup
     * of a saved external contact with the same name and mobile number, and fill the external
     * badges and description when it returns.
     */
    private void doItemsVisibility(AddContactListContentViewHolder contentViewHolder, boolean isDeptEmpty,
        boolean isSipNumberEmpty, boolean isMobileNumberEmpty, ContactModel addContactModel) {
        initExpandVisibility(isSipNumberEmpty, isMobileNumberEmpty, contentViewHolder, addContactModel);
        contentViewHolder.sipSubLayout.setVisibility(isSipNumberEmpty ? View.GONE : View.VISIBLE);
        initMobileSubLayoutVisibility(isMobileNumberEmpty, contentViewHolder);
        // In plain browsing mode the checkbox is hidden, though its checked state is still set by
        // the binding that follows.
        contentViewHolder.mCheckBox.setVisibility(isAddContact ? View.VISIBLE : View.GONE);
        if (addContactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT) {
            ContactUtil.getSavedExternalContact(addContactModel.getName(), addContactModel.getMobileNumber())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (info) -> {
                                // A holder bound to another contact meanwhile keeps that contact's badges.
                                if (contentViewHolder.contactModel != addContactModel) {
                                    return;
                                }
                                // A non-empty name in the lookup result means this phone contact
                                // is already saved as an external contact. Its "add external"
                                // button is then greyed, unclickable and hidden.
                                boolean externalContact = !StringUtil.isEmptyOrNullStr(info.getName());
                                contentViewHolder.mobileExternal.setVisibility(externalContact
                                        ? View.VISIBLE : View.GONE);
                                // In selection mode the "add external" button never shows; outside
                                // it, the button shows only for contacts not yet saved.
                                contentViewHolder.mobileAddExternal.setVisibility(isAddContact || externalContact
                                        ? View.GONE : View.VISIBLE);
                                contentViewHolder.mobileAddExternal.setClickable(!externalContact);
                                contentViewHolder.mobileAddExternal.setTextColor(mContext.getResources()
                                        .getColor(externalContact ? R.color.hwmconf_color_gray_cccccc
                                                : R.color.hwmconf_stroke_color));
                                contentViewHolder.mobileAddExternal.setBackground(mContext.getResources()
                                        .getDrawable(externalContact ? R.drawable
                                                .hwmconf_participant_external_bg3
                                                : R.drawable.hwmconf_participant_external_bg));
                                // The company name from the lookup replaces the description, and
                                // the description is hidden when that name is empty.
                                contentViewHolder.description.setText(info.getCorpName());
                                contentViewHolder.description.setVisibility(StringUtil.isEmptyOrNullStr(info
                                        .getCorpName()) ? View.GONE : View.VISIBLE);
                            },
                            error -> {
                                HCLog.e(TAG, error.toString());
                                if (contentViewHolder.contactModel != addContactModel) {
                                    return;
                                }
                                contentViewHolder.mobileExternal.setVisibility(View.GONE);
                                contentViewHolder.mobileAddExternal.setVisibility(View.GONE);
                                contentViewHolder.description.setVisibility(View.GONE);
                            });
        } else if (addContactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_CONTENT
                && addContactModel.isExternalContact()) {
            contentViewHolder.mobileExternal.setVisibility(View.VISIBLE);
            contentViewHolder.mobileAddExternal.setVisibility(View.GONE);
            contentViewHolder.description.setVisibility(TextUtils.isEmpty(contentViewHolder.description.getText())
                    ? View.GONE : View.VISIBLE);
        } else {
            contentViewHolder.mobileExternal.setVisibility(View.GONE);
            contentViewHolder.mobileAddExternal.setVisibility(View.GONE);
            contentViewHolder.description.setVisibility(TextUtils.isEmpty(contentViewHolder.description.getText())
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sets the default circular avatar right away or after a failed load, and a decoded local
     * image when the account has one.
     */
    private void initAvatar(AddContactListContentViewHolder contentViewHolder, ContactModel addContactModel) {
        // The default avatar's initials come from the Pinyin spelling of the name with no
        // separator. Hard terminals, typed phone numbers and email rows get a fixed symbol
        // instead.
        String headerPy = Pinyin.toPinyin(addContactModel.getName(), "");
        if (addContactModel.isHardTerminal()) {
            headerPy = "-";
        } else if (addContactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER) {
            headerPy = "&";
        } else if (addContactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_EMAIL) {
            headerPy = "@";
        }
        // 设置头像
        CircleHeaderDefaultDrawable circleHeaderDefaultDrawable =
                new CircleHeaderDefaultDrawable(mContext, headerPy, addContactModel.getName());
        // Without an account there is no local avatar path to look up, so the default drawable is
        // final.
        if (TextUtils.isEmpty(addContactModel.getAccount())) {
            contentViewHolder.avatarImage.setImageDrawable(circleHeaderDefaultDrawable);
            HCLog.d(TAG, "empty account");
        } else {
            // The local path is looked up, the file is decoded on a worker thread, and the result
            // is applied on the main thread.
            HeadPortraitInfoImpl.getInstance(Utils.getApp())
                .getAvatarPathLocal(addContactModel.getAccount())
                .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .map(
                        avatarPath -> {
                            if (!TextUtils.isEmpty(avatarPath)) {
                                // A file that cannot be decoded gives null, so the default avatar.
                                Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
                                // The map emits either a Bitmap or an Observable object as its
                                // item. The subscriber tells them apart with instanceof, so any
                                // non-Bitmap item means the default drawable.
                                return bitmap != null ? bitmap : Observable.empty();
                            }
                            return Observable.empty();
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bitmap -> {
                            // A holder bound to another contact meanwhile keeps that contact's avatar.
                            if (contentViewHolder.contactModel != addContactModel) {
                                return;
                            }
                            if (bitmap instanceof Bitmap) {
                                contentViewHolder.avatarImage.setImageBitmap((Bitmap) bitmap);
                            } else {
                                contentViewHolder.avatarImage.setImageDrawable(circleHeaderDefaultDrawable);
                            }
                        },
                        error -> HCLog.e(TAG, "decodeFile failed" + error));
        }
    }

    /**
     * Binds a department row. Models that are not DeptItemModel leave the holder as it was.
     */
    private void initDeptView(ContactModel contactModel, AddContactListDeptViewHolder deptViewHolder) {
        if (contactModel instanceof DeptItemModel) {
            DeptItemModel deptItemModel = (DeptItemModel) contactModel;
            deptViewHolder.deptImageMe.setVisibility(deptItemModel.isSelfDept() ? View.VISIBLE : View.GONE);
            deptViewHolder.title.setText(deptItemModel.getDeptName());
            // The count is concatenated into a String, because setText with a bare int would be
            // read as a resource id.
            deptViewHolder.count.setText(deptItemModel.getDeptContactCount() + "");
            deptViewHolder.checkBox.setVisibility(isAddContact ? View.VISIBLE : View.GONE);
            // A department with zero or fewer contacts cannot be ticked, since there would be
            // nobody to add.
            if (deptItemModel.getDeptContactCount() <= 0) {
                deptViewHolder.checkBox.setEnabled(false);
            } else {
                deptViewHolder.checkBox.setEnabled(true);

            }
            // The box is ticked when any pending selection is recorded under this department's
            // code.
            deptViewHolder.checkBox.setChecked(isChildContactAdded(deptItemModel));
        }
    }

    /**
     * Decides whether the expand arrow shows in selection mode. Outside China only SIP counts; on
     * China sites with PSTN or scheduling, either number counts; otherwise only SIP. For example,
     * a China site without PSTN, not scheduling, with SIP empty and mobile present gives GONE.
     */
    private void initExpandVisibility(boolean isSipNumberEmpty, boolean isMobileNumberEmpty,
        AddContactListContentViewHolder contentViewHolder, ContactModel addContactModel) {
        if (isAddContact) {
            int visibility = View.VISIBLE;
            if (!HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                visibility = isSipNumberEmpty ? View.GONE : View.VISIBLE;
            } else if (ContactUtil.isEnablePstn()) {
                visibility = (isSipNumberEmpty && isMobileNumberEmpty) ? View.GONE : View.VISIBLE;
            } else if (isSchedule) {
                visibility = (isSipNumberEmpty && isMobileNumberEmpty) ? View.GONE : View.VISIBLE;
            } else {
                visibility = isSipNumberEmpty ? View.GONE : View.VISIBLE;
            }
            // Typed phone-number rows never show the arrow, because they have no sub-rows to
            // expand.
            if (addContactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER) {
                contentViewHolder.expandImage.setVisibility(View.GONE);
            } else {
                contentViewHolder.expandImage.setVisibility(visibility);
            }
        } else {
            // Outside selection mode the arrow is always hidden.
            contentViewHolder.expandImage.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the row in selection mode when nothing selectable is left. On China sites with PSTN
     * or scheduling, a row is disabled once either number is already an attendee, or when both are
     * empty; otherwise it is disabled when SIP is an attendee or empty. For example, with PSTN on,
     * SIP already an attendee and mobile free, the row is disabled.
     */
    private void initItemEnable(boolean alreadyContainSip, boolean alreadyContainMobile, boolean isSipNumberEmpty,
        boolean isMobileNumberEmpty, AddContactListContentViewHolder contentViewHolder) {
        if (isAddContact) {
            boolean itemViewDisable = false;
            if (!HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                itemViewDisable = alreadyContainSip || isSipNumberEmpty;
            } else if (ContactUtil.isEnablePstn()) {
                itemViewDisable = (alreadyContainSip || alreadyContainMobile) || (isSipNumberEmpty
                        && isMobileNumberEmpty);
            } else if (isSchedule) {
                itemViewDisable = (alreadyContainSip || alreadyContainMobile) || (isSipNumberEmpty
                        && isMobileNumberEmpty);
            } else {
                itemViewDisable = alreadyContainSip || isSipNumberEmpty;
            }
            // Outside selection mode the enabled state is not touched here.
            contentViewHolder.itemView.setEnabled(!itemViewDisable);
        }
    }

    /**
     * The mobile sub-row is offered only on China sites with PSTN enabled or while scheduling, and
     * only when the number is present. Outside selection mode its visibility is left unchanged.
     */
    private void initMobileSubLayoutVisibility(boolean isMobileNumberEmpty,
        AddContactListContentViewHolder contentViewHolder) {
        if (isAddContact) {
            int visibility = View.GONE;
            if (!HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                visibility = View.GONE;
            } else if (ContactUtil.isEnablePstn()) {
                visibility = isMobileNumberEmpty ? View.GONE : View.VISIBLE;
            } else if (isSchedule) {
                visibility = isMobileNumberEmpty ? View.GONE : View.VISIBLE;
            }
            contentViewHolder.mobileSubLayout.setVisibility(visibility);
        }
    }

    /**
     * Scans the pending selection in order and stops at the first entry whose department codes
     * include this department.
     */
    final boolean isChildContactAdded(DeptItemModel deptItemModel) {
        String deptCode = deptItemModel.getDeptCode();
        for (int i = 0; i < mAddAttendeeModels.size(); i++) {
            ContactModel model = mAddAttendeeModels.get(i);
            // The test is a substring search on the String form of the code collection, not an
            // element lookup. For example, a code of "12" is found in "[A, 123]".
            String modelCode = model.getDeptCodes().toString();
            if (modelCode.contains(deptCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == contactList ? 0 : contactList.size();
    }

    @Override
    public long getItemId(int position) {
        // The stable id follows the item, so a row keeps its id when the list around it changes.
        return contactList.get(position).hashCode();
    }

    /**
     * No change notification is sent here, so the caller must notify the RecyclerView after
     * clearing.
     */
    public void clearContactList() {
        contactList.clear();
    }

    /**
     * Used for highlighting on later binds only, and the code assumes it is non-null because
     * contains and indexOf are called on it.
     */
    public void setmSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    public boolean isEnablePullRefresh() {
        return enablePullRefresh;
    }

    public void setSchedule(boolean schedule) {
        isSchedule = schedule;
    }

    public void setEnablePullRefresh(boolean enablePullRefresh) {
        this.enablePullRefresh = enablePullRefresh;
    }

    /**
     * Must be called before content or department rows are bound or clicked. The same list object
     * is kept and read on every bind and size check.
     */
    public void setAddAttendeeModels(List<ContactModel> addAttendeeModels) {
        this.mAddAttendeeModels = addAttendeeModels;
    }

    /**
     * Adds and removes are only forwarded to the listener. The pending list here changes only if
     * the listener changes it.
     */
    private void doContactAdded(ContactModel addContactModel) {
        mListener.onAddAttendee(addContactModel);
    }

    private void doContactDelete(ContactModel addContactModel) {
        mListener.onDeleteAttendee(addContactModel);
    }

    /**
     * Handles a tap on a contact row: either removes whatever sub-entries are ticked or adds one
     * entry, then flips the main checkbox. It works on a copy, so clearing a number never changes
     * the listed model.
     */
    final void doListItemClicked(AddContactListContentViewHolder contentViewHolder,
                                    boolean currentChecked,
                                    ContactModel item) {
        ContactModel addContactModel = new ContactModel(item);
        boolean isSipNumberEmpty = TextUtils.isEmpty(addContactModel.getSipNumber());
        boolean isMobileNumberEmpty = TextUtils.isEmpty(addContactModel.getMobileNumber());
        // For the remove path, trace a row with both SIP and mobile ticked: first {sip, mobile ""}
        // is deleted, a fresh copy is taken, then {sip "", mobile} is deleted at the end. With
        // only SIP ticked, the single delete at the end removes {sip, mobile ""}.
        if (currentChecked) {
            if (!isSipNumberEmpty) {
                boolean sipChecked = contentViewHolder.sipSubCheck.isChecked();
                if (sipChecked) {
                    // SIP and mobile are separate pending entries, so the mobile number is cleared
                    // to identify the SIP entry.
                    addContactModel.setMobileNumber("");
                    contentViewHolder.sipSubCheck.setChecked(false);
                    // With the mobile sub-row ticked too, the SIP entry leaves here, the mobile one below.
                    if (!isMobileNumberEmpty && contentViewHolder.mobileSubCheck.isChecked()) {
                        doContactDelete(addContactModel);
                        // A fresh copy is needed because the previous one had its mobile number
                        // cleared.
                        addContactModel = new ContactModel(item);
                    }
                }
            }
            if (!isMobileNumberEmpty) {
                boolean mobileChecked = contentViewHolder.mobileSubCheck.isChecked();
                if (mobileChecked) {
                    addContactModel.setSipNumber("");
                    // The mobile number is restored in case the SIP step cleared it on this copy.
                    addContactModel.setMobileNumber(item.getMobileNumber());
                    contentViewHolder.mobileSubCheck.setChecked(false);
                }
            }
            doContactDelete(addContactModel);
        } else {
            // The limit is checked against pending entries only. Hitting it shows a toast and
            // returns before the main checkbox is flipped.
            if (mAddAttendeeModels.size() >= ContactConstant.MAX_ADD_COUNT) {
                ContactUtil.showToast(Utils.getResContext()
                    .getString(R.string.hwmconf_contact_add_exceed), mContext);
                return;
            }
            // SIP is preferred: with a SIP number only the SIP entry is added, and the mobile
            // entry is added only when SIP is empty.
            if (!isSipNumberEmpty) {
                contentViewHolder.sipSubCheck.setChecked(true);
                addContactModel.setMobileNumber("");
            } else {
                contentViewHolder.mobileSubCheck.setChecked(true);
                addContactModel.setSipNumber("");
            }
            doContactAdded(addContactModel);
        }
        // This runs for both paths, so the main box ends up opposite to its state before the tap.
        contentViewHolder.mCheckBox.setChecked(!currentChecked);
    }

    /**
     * Toggles only the SIP entry of a row. The main checkbox is cleared only when the mobile
     * sub-row is not also ticked, so a row with one entry left stays checked.
     */
    private void doSipItemClicked(AddContactListContentViewHolder contentViewHolder, boolean currentChecked,
                                  ContactModel item) {
        ContactModel addContactModel = new ContactModel(item);
        // The copy's mobile number is cleared so the added or deleted entry is the SIP one alone.
        addContactModel.setMobileNumber("");
        if (currentChecked) {
            boolean mobileChecked = contentViewHolder.mobileSubCheck.isChecked();
            if (!mobileChecked) {
                contentViewHolder.mCheckBox.setChecked(false);
            }
            contentViewHolder.sipSubCheck.setChecked(false);
            doContactDelete(addContactModel);
        } else {
            // Adding is refused at the pending limit with a toast, and none of the checkboxes
            // change.
            if (mAddAttendeeModels.size() >= ContactConstant.MAX_ADD_COUNT) {
                ContactUtil.showToast(Utils.getResContext()
                    .getString(R.string.hwmconf_contact_add_exceed), mContext);
                return;
            }
            contentViewHolder.mCheckBox.setChecked(true);
            contentViewHolder.sipSubCheck.setChecked(true);
            doContactAdded(addContactModel);
        }
    }

    /**
     * Mirror of doSipItemClicked for the mobile entry. It clears the copy's SIP number and keeps
     * the main checkbox while the SIP sub-row is still ticked.
     */
    final void doMobileItemClicked(AddContactListContentViewHolder contentViewHolder, boolean currentChecked,
                                   ContactModel item) {
        ContactModel addContactModel = new ContactModel(item);
        addContactModel.setSipNumber("");
        if (currentChecked) {
            boolean sipNumberChecked = contentViewHolder.sipSubCheck.isChecked();
            if (!sipNumberChecked) {
                contentViewHolder.mCheckBox.setChecked(false);
            }
            contentViewHolder.mobileSubCheck.setChecked(false);
            doContactDelete(addContactModel);
        } else {
            // Same limit check as the other add paths, against the size of the pending list.
            if (mAddAttendeeModels.size() >= ContactConstant.MAX_ADD_COUNT) {
                ContactUtil.showToast(Utils.getResContext()
                    .getString(R.string.hwmconf_contact_add_exceed), mContext);
                return;
            }
            contentViewHolder.mCheckBox.setChecked(true);
            contentViewHolder.mobileSubCheck.setChecked(true);
            doContactAdded(addContactModel);
        }
    }

    /**
     * The argument true shows the expand icon (collapsed state) and false shows the fold icon. The
     * view's id is switched along with the drawable, so the id also tells which state is shown,
     * while the holder keeps its reference from construction.
     */
    private void setExpandImage(AddContactListContentViewHolder contentViewHolder, boolean isExpandImage) {
        if (isExpandImage) {
            contentViewHolder.expandImage.setId(R.id.hwmconf_contact_add_search_item_expand_image);
            contentViewHolder.expandImage.setBackgroundResource(R.drawable.hwmconf_add_contact_search_item_expand);
        } else {
            contentViewHolder.expandImage.setBackgroundResource(R.drawable.hwmconf_add_contact_search_item_fold);
            contentViewHolder.expandImage.setId(R.id.hwmconf_contact_add_search_item_fold_image);
        }
    }

    /**
     * Sections are not listed. Section numbers are each row's first-letter value, used directly by
     * the two methods below.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getSectionForPosition(int position) {
        // A row's section is its first-letter value, taken as an int.
        return contactList.get(position).getFirstLetter();
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first row whose first letter equals the section, or 0
        // when none does.
        for (int i = 0; i < getItemCount(); i++) {
            if (contactList.get(i).getFirstLetter() == section) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Callbacks through which the adapter reports ticks, "show all" taps and item taps. Department
     * add and remove take a callback so the caller can report back when it is done.
     */
    public interface Listener {
        void onAddAttendee(ContactModel addContactModel);

        void onDeleteAttendee(ContactModel addContactModel);

        void onClickShowAll(ContactSearchResultItemType item);

        void onClickItem(ContactModel model);

        void onClickDeptItem(DeptItemModel model);

        void onAddDept(DeptItemModel deptItemModel, HwmCallback callback);

        void onDelDept(DeptItemModel deptItemModel, HwmCallback callback);
    }

    /**
     * Holds the views of a department row, looked up once when the holder is created.
     */
    static class AddContactListDeptViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        View titleImageLayout;
        ImageView titleImage;
        ImageView deptImageMe;
        TextView title;
        TextView count;
        View deptItemBtn;

        AddContactListDeptViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.hwmconf_contact_item_dept_check);
            titleImageLayout = itemView.findViewById(R.id.hwmconf_contact_item_dept_image_layout);
            titleImage = itemView.findViewById(R.id.hwmconf_contact_item_dept_image);
            deptImageMe = itemView.findViewById(R.id.hwmconf_contact_item_dept_me);
            title = itemView.findViewById(R.id.hwmconf_contact_item_dept);
            count = itemView.findViewById(R.id.hwmconf_contact_item_dept_count);
            deptItemBtn = itemView.findViewById(R.id.hwmconf_contact_item_dept_count_btn);
        }
    }

    /**
     * Holds the description text and the two divider views of a "show all" row.
     */
    static class AddContactListRootViewHolder extends RecyclerView.ViewHolder {
        TextView description;
        View splitLine;
        View divider;

        AddContactListRootViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.hwmconf_contact_search_root_description);
            splitLine = itemView.findViewById(R.id.hwmconf_contact_search_splitline);
            divider = itemView.findViewById(R.id.hwmconf_contact_search_root_divider);
        }
    }

    /**
     * Holds the views of a contact-like row: the main checkbox, an expandable sub-layout with one
     * sub-row each for SIP and mobile, and the external-contact badges.
     */
    static class AddContactListContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind, and compared by reference in async callbacks to drop results for a
         * row that has since been recycled.
         */
        ContactModel contactModel;
        CheckBox mCheckBox;
        ImageView avatarImage;
        ImageView meImage;
        TextView name;
        TextView description;
        ImageView expandImage;
        View subLayout;
        View sipSubLayout;
        CheckBox sipSubCheck;
        TextView sipSubNumber;
        View mobileSubLayout;
        CheckBox mobileSubCheck;
        TextView mobileSubNumber;
        /**
         * Badge shown when the contact is already external. The text view next to it is the button
         * that opens the edit-contact screen for saving a phone contact.
         */
        View mobileExternal;
        TextView mobileAddExternal;

        AddContactListContentViewHolder(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.hwmconf_contact_add_search_item_check);
            avatarImage = itemView.findViewById(R.id.hwmconf_contact_add_search_item_avatar);
            meImage = itemView.findViewById(R.id.hwmconf_contact_add_search_item_me);
            name = itemView.findViewById(R.id.hwmconf_contact_add_search_item_name);
            description = itemView.findViewById(R.id.hwmconf_contact_add_search_item_description);
            expandImage = itemView.findViewById(R.id.hwmconf_contact_add_search_item_expand_image);
            subLayout = itemView.findViewById(R.id.hwmconf_contact_add_search_item_title_sub);
            sipSubLayout = itemView.findViewById(R.id.hwmconf_contact_add_search_item_sub_sip);
            sipSubCheck = itemView.findViewById(R.id.hwmconf_contact_add_search_item_sub_sip_check);
            sipSubNumber = itemView.findViewById(R.id.hwmconf_contact_add_search_item_sub_sip_description);
            mobileSubLayout = itemView.findViewById(R.id.hwmconf_contact_add_search_item_sub_phone);
            mobileSubCheck = itemView.findViewById(R.id.hwmconf_contact_add_search_item_sub_phone_check);
            mobileSubNumber = itemView.findViewById(R.id.hwmconf_contact_add_search_item_sub_phone_description);
            mobileExternal = itemView.findViewById(R.id.hwmconf_contact_add_search_item_external);
            mobileAddExternal = itemView.findViewById(R.id.hwmconf_contact_add_search_item_add_external);
        }
    }

    /**
     * Holds the single text view of a section-title row, filled from the model's name.
     */
    static class AddContactListTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        AddContactListTitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.hwmconf_contact_search_title);
        }
    }
}
