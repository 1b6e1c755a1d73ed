/*
 * Drives a RecyclerView of contact search results in which each entry's type picks one of three
 * layouts: a section title, a "show all" root row, or a content row for a contact or phone number.
 * onCreateViewHolder inflates a holder and attaches its click listeners once. onBindViewHolder
 * then fills the holder from the model at that position, and the listeners later read the holder's
 * current position to find the model again. The list and listener are shared with the caller and
 * with the listener classes, which read contactList and mListener directly. Names are highlighted
 * with the key from setmSearchKey, and avatars load asynchronously and are applied only if the
 * holder still shows the same item.
 */
package com.huawei.contact.adapter;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactSearchItemContentModel;
import com.huawei.contact.model.ContactSearchItemRootModel;
import com.huawei.contact.model.ContactSearchItemTitleModel;
import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ContactSearchItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-visible so the click listener classes log under the same tag.
     */
    static final String TAG = ContactSearchItemAdapter.class.getSimpleName();
    /**
     * May be null; each click handler checks it before calling back.
     */
    Listener mListener;
    /**
     * Holds the exact list passed to the constructor, not a copy, so the caller and this adapter
     * see the same entries; click handlers index it by adapter position.
     */
    List<ContactSearchResultModel> contactList;
    /**
     * Must not be null, because binding a named row calls contains and indexOf with it.
     */
    private String mSearchKey = "";
    private Context mContext;
    /**
     * Only stored and returned here; nothing in this adapter reads it.
     */
    private boolean enablePullRefresh;

    /**
     * The raw List is expected to hold ContactSearchResultModel entries, since every read casts
     * them to that type.
     */
    public ContactSearchItemAdapter(@NonNull Context context, Listener listener, @NonNull List list) {
        this.contactList = list;
        this.mContext = context;
        this.mListener = listener;
    }

    public int getItemViewType(int position) {
        // A null entry falls back to the base class's default view type instead of asking the
        // model.
        return null != this.contactList.get(position) ? this.contactList.get(position).getType().getType() : super.getItemViewType(position);
    }

    /**
     * Root and content holders get their click listeners here rather than in bind, so each holder
     * carries exactly one listener per view however often it is rebound; unknown types return
     * null.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == ContactSearchResultItemType.ITEM_TYPE_TITLE.getType()) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hwmconf_contact_search_title_item, viewGroup, false);
            return new ContactSearchTitleViewHolder(view);
        } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT.getType() || viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT.getType()
                || viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL.getType() || viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_NUMBER.getType()
                || viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT.getType()) {
            // All five "show all" types share the root layout, and the listener keeps the concrete
            // viewType so the click can report which section to expand.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hwmconf_contact_search_root_item, viewGroup, false);
            ContactSearchRootViewHolder viewHolder = new ContactSearchRootViewHolder(view);
            initRootItemViewClick(viewHolder, viewType);
            return viewHolder;
        } else if (viewType != ContactSearchResultItemType.ITEM_TYPE_CONTENT.getType() && viewType != ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER.getType() && viewType != ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT.getType()) {
            return null;
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hwmconf_activity_contact_search_result_item, viewGroup, false);
            ContactSearchContentViewHolder contactSearchContentViewHolder = new ContactSearchContentViewHolder(view);
            // Only phone-number rows show the call image; other content rows keep the visibility
            // the layout gives it.
            if (viewType == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER.getType()) {
                contactSearchContentViewHolder.startCallImage.setVisibility(View.VISIBLE);
            }
            initContentItemViewClick(contactSearchContentViewHolder, viewType);
            return contactSearchContentViewHolder;
        }
    }

    /**
     * Binds only when the holder class and model class match, so a mismatched entry leaves the
     * holder's previous contents untouched.
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ContactSearchResultModel item = this.contactList.get(i);
        if (viewHolder instanceof ContactSearchTitleViewHolder) {
            if (item instanceof ContactSearchItemTitleModel) {
                ((ContactSearchTitleViewHolder) viewHolder).title.setText(((ContactSearchItemTitleModel) item).getTitle());
            }
        } else if (viewHolder instanceof ContactSearchRootViewHolder) {
            if (item instanceof ContactSearchItemRootModel) {
                initRootView((ContactSearchItemRootModel) item, (ContactSearchRootViewHolder) viewHolder);
            }
        } else if (viewHolder instanceof ContactSearchContentViewHolder && (item instanceof ContactSearchItemContentModel)) {
            initContentView((ContactSearchItemContentModel) item, (ContactSearchContentViewHolder) viewHolder);
        }
    }

    /**
     * The listener looks up the position at click time, so it stays correct after items move.
     */
    private void initRootItemViewClick(ContactSearchRootViewHolder rootViewHolder, int viewType) {
        rootViewHolder.itemView.setOnClickListener(new RootItemClickListener (this, rootViewHolder, viewType));
    }

    private void initContentItemViewClick(ContactSearchContentViewHolder contentViewHolder, int viewType) {
        contentViewHolder.itemView.setOnClickListener(new ContentItemClickListener (this, contentViewHolder, viewType));
        // The call image has its own listener, which always reports onImageBtnClicked whatever the
        // row type.
        contentViewHolder.startCallImage.setOnClickListener(new ImageClickListener (this, contentViewHolder));
    }

    /**
     * Every view is set both visible and gone explicitly, because a recycled holder may still show
     * the previous row's state.
     */
    private void initRootView(ContactSearchItemRootModel contactSearchRoot, ContactSearchRootViewHolder rootViewHolder) {
        if (!TextUtils.isEmpty(contactSearchRoot.getDescription())) {
            rootViewHolder.description.setText(contactSearchRoot.getDescription());
            rootViewHolder.description.setVisibility(View.VISIBLE);
        } else {
            rootViewHolder.description.setVisibility(View.GONE);
        }
        if (contactSearchRoot.isShowDividerTop()) {
            rootViewHolder.splitLine.setVisibility(View.VISIBLE);
        } else {
            rootViewHolder.splitLine.setVisibility(View.GONE);
        }
        if (contactSearchRoot.isShowDividerBottom()) {
            rootViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            rootViewHolder.divider.setVisibility(View.GONE);
        }
    }

    private void initContentView(ContactSearchItemContentModel contactSearchItem, ContactSearchContentViewHolder contentViewHolder) {
        // Stored so the asynchronous avatar callback can check that this holder still shows this
        // item.
        contentViewHolder.contactSearchItem = contactSearchItem;
        String itemName = contactSearchItem.getName();
        if (!TextUtils.isEmpty(itemName)) {
            // Highlight the first occurrence of the search key in the name
            SpannableStringBuilder style = new SpannableStringBuilder(itemName);
            // For example, name "Li Lei" with key "Lei" gives startIndex 3 and a span over [3, 6),
            // colouring "Lei".
            if (itemName.contains(this.mSearchKey)) {
                int startIndex = itemName.indexOf(this.mSearchKey);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(13, 148, 255));
                style.setSpan(colorSpan,
                        startIndex,
                        startIndex + this.mSearchKey.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentViewHolder.name.setText(style);
        } else {
            // Clearing the text stops a recycled holder from showing the previous row's name.
            contentViewHolder.name.setText("");
        }
        if (!StringUtil.isEmptyOrNullStr(contactSearchItem.getDescription())) {
            contentViewHolder.description.setText(contactSearchItem.getDescription());
            contentViewHolder.description.setVisibility(View.VISIBLE);
        } else {
            contentViewHolder.description.setVisibility(View.GONE);
        }
        ContactDetailModel contactDetailModel = contactSearchItem.getmContactDetail();
        // The "me" badge appears only when detail data exists and its account is the signed-in
        // user's.
        contentViewHolder.meImage.setVisibility((null != contactDetailModel) && ContactUtil.isSelfContact(contactDetailModel.getAccount()) ? View.VISIBLE : View.GONE);
        contentViewHolder.external.setVisibility((null != contactDetailModel) && contactDetailModel.isExternalContact() ? View.VISIBLE : View.GONE);
        // The header text comes from the name converted to pinyin with no separator; hard
        // terminals override it with "-", which takes precedence over the "&" used for
        // phone-number rows.
        String headerPy = Pinyin.toPinyin(contactSearchItem.getName(), "");
        if ((null != contactDetailModel) && contactDetailModel.isHardTerminal()) {
            headerPy = "-";
        } else if ((contactSearchItem.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER)) {
            headerPy = "&";
        }
        // The default circular drawable is set first, so the row shows something at once and no
        // earlier row's bitmap survives while the avatar loads.
        CircleHeaderDefaultDrawable circleHeaderDefaultDrawable = new CircleHeaderDefaultDrawable(this.mContext, headerPy, contactSearchItem.getName());
        contentViewHolder.avatarImage.setImageDrawable(circleHeaderDefaultDrawable);
        if (null != contactDetailModel) {
            // The local avatar path is looked up, the file is decoded on the sub-thread scheduler,
            // and the result is applied on the main thread.
            HeadPortraitInfoImpl.getInstance(Utils.getApp()).getAvatarPathLocal(contactDetailModel.getAccount())
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .map(avatarPath -> {
                        if (!TextUtils.isEmpty(avatarPath)) {
                            // A null decode result reaches the error handler, because RxJava 2
                            // does not allow map to emit null.
                            return BitmapFactory.decodeFile(avatarPath);
                        }
                        // This emits an Observable object as an ordinary value rather than ending
                        // the stream, which is why the subscriber filters by instanceof Bitmap.
                        return Observable.empty();
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object -> {
                        // A holder bound to another row meanwhile keeps that row's avatar.
                        if (object instanceof Bitmap && contentViewHolder.contactSearchItem == contactSearchItem) {
                            contentViewHolder.avatarImage.setImageBitmap((Bitmap) object);
                        }
                    }, throwable -> {
                        // On failure the default drawable set above stays in place.
                        HCLog.e(TAG, "decodeFile failed" + throwable);
                    });
        }
    }

    public int getItemCount() {
        // A null list counts as zero rows.
        return null == this.contactList ? 0 : this.contactList.size();
    }

    public void clearContactList() {
        // Empties the caller's list as well, since it is shared; no notify call is made here, so
        // the caller must notify the adapter afterwards.
        this.contactList.clear();
    }

    public void setmSearchKey(String mSearchKey) {
        // The new key is used only when rows are next bound; rows already on screen keep their old
        // highlight.
        this.mSearchKey = mSearchKey;
    }

    public boolean isEnablePullRefresh() {
        return this.enablePullRefresh;
    }

    public void setEnablePullRefresh(boolean enablePullRefresh) {
        this.enablePullRefresh = enablePullRefresh;
    }

    public interface Listener {
        /**
         * Receives the type mapped back from the root row's view type.
         */
        void onShowAllClicked(ContactSearchResultItemType itemType);

        void onItemClicked(ContactSearchResultModel item);

        /**
         * Called both from the call image and from taps on phone-contact rows.
         */
        void onImageBtnClicked(ContactSearchResultModel item);
    }

    static class ContactSearchTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ContactSearchTitleViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.hwmconf_contact_search_title);
        }
    }

    static class ContactSearchRootViewHolder extends RecyclerView.ViewHolder {
        TextView description;
        View splitLine;
        View divider;

        ContactSearchRootViewHolder(View view) {
            super(view);
            this.description = view.findViewById(R.id.hwmconf_contact_search_root_description);
            this.splitLine = view.findViewById(R.id.hwmconf_contact_search_splitline);
            this.divider = view.findViewById(R.id.hwmconf_contact_search_root_divider);
        }
    }

    static class ContactSearchContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * The model last bound to this holder; the avatar callback compares it by identity.
         */
        ContactSearchItemContentModel contactSearchItem;
        TextView name;
        TextView description;
        ImageView avatarImage;
        ImageView meImage;
        /**
         * Visible only in phone-number rows; tapping it reports onImageBtnClicked.
         */
        ImageView startCallImage;
        TextView external;

        ContactSearchContentViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.hwmconf_contact_search_result_item_name);
            this.description = view.findViewById(R.id.hwmconf_contact_search_result_item_description);
            this.avatarImage = view.findViewById(R.id.hwmconf_contact_search_result_item_avatar);
            this.meImage = view.findViewById(R.id.hwmconf_contact_search_result_item_me);
            this.startCallImage = view.findViewById(R.id.hwmconf_contact_search_result_item_image);
            this.external = view.findViewById(R.id.hwmconf_contact_search_result_item_external);
        }
    }
}
