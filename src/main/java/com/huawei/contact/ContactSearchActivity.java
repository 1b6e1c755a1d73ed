/*
 * Provides a contact search screen. Each edit of the search box is handed to ContactSearchOperate,
 * and searches start in getKeyword, which records the keyword in mSearchKey and chooses a query
 * path from the page type read from the launch bundle: local favourites, enterprise users, hard
 * terminals, external contacts, the phone address book, or all of these chained together. The
 * keyword searches report through one of the notifyGlobalListChanged overloads. These drop results
 * whose keyword no longer matches mSearchKey and rebuild globalContactList for the main list.
 * Show-all rows open a second list over the first, filled from showAllContactList, where
 * enterprise users load 200 at a time as the user scrolls. isInSearching lets only one keyword
 * search run at a time, the scroll listener uses isInLoadingAll to allow one page load at a time,
 * and every Rx query is observed on the Android main thread.
 */
package com.huawei.contact;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.contact.adapter.ContactSearchItemAdapter;
import com.huawei.contact.constant.ContactConstant;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactSearchItemContentModel;
import com.huawei.contact.model.ContactSearchItemRootModel;
import com.huawei.contact.model.ContactSearchItemTitleModel;
import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactSearchOperate;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmchat.util.SoftInputUtil;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.ui.view.edittext.MultifunctionEditText;
import com.huawei.hwmcommonui.utils.AddressBookUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmfoundation.utils.contact.PhoneNumber;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registered for the route given in the annotation. As a ContactSearchOperate.ISearchListener, it
 * receives the keywords to search for through getKeyword.
 */
@CloudlinkRouter("cloudlink://hwmeeting/ContactSearchActivity")
public class ContactSearchActivity extends BaseActivity
        implements ContactSearchOperate.ISearchListener {

    private static final String TAG = ContactSearchActivity.class.getSimpleName();

    /**
     * Next page of the enterprise show-all list. Each non-empty page loaded by doSlideRefresh
     * increments it, doCloseAllView resets it to 0, and the scroll listener requests offset
     * pageIndex * 200 with it.
     */
    private int pageIndex = 0;

    private View mContactSearchRootView;

    private View mContactSearchBack;

    private MultifunctionEditText mContactSearchEdit;

    private View mContactSearchGlobalContactLayout;

    private View mContactSearchGlobalContactEmptyLayout;

    private RecyclerView mContactSearchGlobalContactList;

    private ContactSearchItemAdapter mContactGlobalContactAdapter;

    private View mContactSearchShowAllContactLayout;

    private RecyclerView mContactSearchShowAllContactList;

    private ContactSearchItemAdapter mContactShowAllContactAdapter;

    /**
     * True while doSlideRefresh has a query in flight. The scroll listener loads nothing while it
     * is set, and every exit of doSlideRefresh, including the empty-key and error paths, clears it
     * again.
     */
    private boolean isInLoadingAll;

    private ContactSearchOperate mContactSearchOperate;

    /**
     * Rows of the show-all overlay. The show-all methods replace its content, and slide refresh
     * appends enterprise pages to it.
     */
    private final List<ContactSearchResultModel> showAllContactList = new ArrayList<>();

    /**
     * Rows of the main result list. Both notifyGlobalListChanged overloads replace its content in
     * full, and it is cleared whenever the keyword becomes empty.
     */
    private final List<ContactSearchResultModel> globalContactList = new ArrayList<>();

    /**
     * Selects the search path in getKeyword by comparison with the ContactPageType descriptions.
     * It stays at the all-contacts type unless the bundle carries a "type" entry.
     */
    private String pageType = ContactPageType.CONTACT_PAGE_TYPE_ALL.getTypeDesc();

    /**
     * Shown as the edit-text hint and used as the section title by the single-list
     * notifyGlobalListChanged. It stays empty unless the bundle carries a "title" entry.
     */
    private String searchHint = "";

    /**
     * Set by getKeyword. It is cleared when results are reported or an address-book query is
     * cancelled; while it is set, further keywords are ignored.
     */
    private boolean isInSearching;

    /**
     * Latest keyword accepted by getKeyword. Results computed for any other keyword are discarded,
     * and every show-all query reruns with this value.
     */
    private String mSearchKey = "";

    /**
     * Both entries are optional, and a missing one leaves the default page type or the empty hint.
     * A null bundle changes nothing.
     */
    public void initParamsFromIntent(Bundle bundle) {
        if (null != bundle) {
            if (bundle.getString("type") != null) {
                pageType = bundle.getString("type");
            }

            if (bundle.getString("title") != null) {
                // The title arrives URL-encoded and is decoded here, so "a%20b" becomes "a b".
                searchHint = Uri.decode(bundle.getString("title"));
            }
        }
    }

    public int bindLayout() {
        return R.layout.hwmconf_activity_contact_search_layout;
    }

    /**
     * Binds the views and wires input. mContactSearchOperate is only assigned in initData, so no
     * text change may reach the watcher before initData has run.
     */
    public void initView() {
        mContactSearchRootView = findViewById(R.id.hwmconf_contact_search_container);
        mContactSearchBack = findViewById(R.id.hwmconf_contact_search_back);
        // The back arrow behaves like onBackPressed: an open show-all overlay is closed first.
        // Only otherwise does it hide the keyboard and finish.
        mContactSearchBack.setOnClickListener(v ->
        {
            if (mContactSearchShowAllContactLayout.getVisibility() == View.VISIBLE) {
                doCloseAllView();
            } else {
                hideSoftInput();
                finish();
            }
        });

        mContactSearchEdit = findViewById(
                R.id.hwmconf_contact_search_edit);
        mContactSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit is passed on as raw text, including clearing the box. getKeyword
                // treats an empty keyword by clearing the results.
                mContactSearchOperate.optionSearch(editable.toString());
            }
        });

        mContactSearchGlobalContactLayout = findViewById(
                R.id.hwmconf_contact_search_mine_contact_layout);
        mContactSearchGlobalContactEmptyLayout = findViewById(
                R.id.hwmconf_contact_search_mine_contact_empty);
        // Tapping the empty-result placeholder only takes focus away from the search box.
        mContactSearchGlobalContactEmptyLayout.setOnClickListener(
                view -> mContactSearchEdit.clearFocus());
        mContactSearchGlobalContactList = findViewById(
                R.id.hwmconf_contact_search_mine_contact_list);
        mContactSearchGlobalContactList.setHasFixedSize(true);
        mContactSearchGlobalContactList.setLayoutManager(new LinearLayoutManager(this));
        // Returning false leaves the touch unconsumed, so the list still scrolls while the
        // keyboard is hidden.
        mContactSearchGlobalContactList.setOnTouchListener((view, motionEvent) ->
        {
            hideSoftInput();
            return false;
        }
        );

        mContactSearchShowAllContactLayout = findViewById(
                R.id.hwmconf_contact_search_show_all_contact_layout);
        mContactSearchShowAllContactList = findViewById(
                R.id.hwmconf_contact_search_show_all_contact_list);
        mContactSearchShowAllContactList.setHasFixedSize(true);
        mContactSearchShowAllContactList.setLayoutManager(
                new LinearLayoutManager(getBaseContext()));
    }

    public void initNavigation() {
        addEmptyNavigationBar();
        setNavigationBackgroundColor(R.color.hwmconf_title_grey);
    }

    /**
     * Both adapters share one listener, so item, show-all and image-button clicks from either list
     * reach the same activity methods.
     */
    public void initData() {
        ContactSearchItemAdapter.Listener listener = new ContactSearchItemListener(this);
        mContactGlobalContactAdapter = new ContactSearchItemAdapter(this, listener,
                globalContactList);
        mContactShowAllContactAdapter = new ContactSearchItemAdapter(this, listener,
                showAllContactList);
        if (null != mContactSearchGlobalContactList) {
            mContactSearchGlobalContactList.setAdapter(mContactGlobalContactAdapter);
        }

        if (null != mContactSearchShowAllContactList) {
            mContactSearchShowAllContactList.setAdapter(mContactShowAllContactAdapter);
            mContactSearchShowAllContactList.clearOnChildAttachStateChangeListeners();
            mContactSearchShowAllContactList.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                         int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx,
                                               int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Paging is active only after doShowAllView(true), and only the
                            // enterprise show-all path passes true.
                            if (!mContactShowAllContactAdapter.isEnablePullRefresh()) {
                                return;
                            }
                            RecyclerView.LayoutManager layoutManager =
                                    recyclerView.getLayoutManager();
                            // Only downward or zero scrolls on a linear layout can trigger a load.
                            // Upward scrolls, and scrolls while a page is already loading, do
                            // nothing.
                            if (layoutManager instanceof LinearLayoutManager && dy >= 0) {
                                if (isInLoadingAll) {
                                    return;
                                }

                                LinearLayoutManager linearLayoutManager =
                                        (LinearLayoutManager) layoutManager;
                                int totalItemCount = layoutManager.getItemCount();
                                int lastVisibleItem =
                                        linearLayoutManager.findLastVisibleItemPosition();

                                // load the next page when the list is near its bottom
                                if (lastVisibleItem + 3 >= totalItemCount) {
                                    // Loads once the last visible position is within three of the
                                    // item count. With 201 items (a title plus 200 contacts) and
                                    // position 198 visible, 198 + 3 = 201, so offset pageIndex *
                                    // 200 is requested.
                                    doSlideRefresh(pageIndex, true);
                                }
                            }
                        }
                    });
        }

        // Bound to the Looper of the thread running initData. This activity is registered as its
        // listener, so keywords come back through getKeyword.
        mContactSearchOperate = new ContactSearchOperate(Looper.myLooper());
        mContactSearchOperate.setListener(this);

        // Focus and the soft keyboard are raised together so typing can start without tapping the
        // box.
        mContactSearchEdit.requestFocus();
        SoftInputUtil.showSoftBoard(getWindow(), mContactSearchEdit);

        // Without a passed title the edit text keeps its existing hint.
        if (!TextUtils.isEmpty(searchHint)) {
            mContactSearchEdit.setHint(searchHint);
        }
    }

    public void setPresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reached from ContactSearchItemListener.onItemClickedBody. A null item, or one without a
     * detail model, is only logged and opens nothing.
     */
    final void doOpenContactDetail(ContactSearchResultModel contactSearchResultModel) {
        if (null == contactSearchResultModel || null == contactSearchResultModel.getmContactDetail()) {
            HCLog.e(TAG, "doOpenContactDetail error empty contactDetail");
        } else {
            ContactUtil.doOpenContactDetail(this, contactSearchResultModel.getmContactDetail());
        }

    }

    /**
     * Maps corporate contacts to content rows that carry a ContactDetailModel; external contacts
     * show their company name as the description, others their department. With isCollection false
     * every input becomes a row. With it true, a row is kept only if it has a contact id and
     * either has a non-empty account that differs from the cached own account, or is an external
     * contact of external type 0. Null or empty input returns a new empty list.
     */
    private List<ContactSearchResultModel> transToCorpContactInfoModel(
            List<CorporateContactInfoModel> corpContactModels, boolean isCollection
    ) {
        List<ContactSearchResultModel> searchResult = new ArrayList<>();
        if (null == corpContactModels || corpContactModels.isEmpty()) {
            HCLog.e(TAG, "transToCorpContactInfoModel corpContactModels empty");
            return searchResult;
        }
        for (CorporateContactInfoModel corporateContactInfoModel : corpContactModels) {
            ContactSearchItemContentModel resultModel = new ContactSearchItemContentModel();
            resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_CONTENT);
            resultModel.setName(corporateContactInfoModel.getName());
            if (corporateContactInfoModel.isExternalContact()) {
                resultModel.setDescription(corporateContactInfoModel.getCorpName());
            } else {
                resultModel.setDescription(corporateContactInfoModel.getDeptName());
            }

            ContactDetailModel contactDetailModel = new ContactDetailModel();
            contactDetailModel.setAccount(corporateContactInfoModel.getAccount());
            contactDetailModel.setBindNumber(corporateContactInfoModel.getBindNum());
            // Hard terminal is stored as an int flag, and only the value 1 counts as true.
            contactDetailModel.setHardTerminal(corporateContactInfoModel.getHardTerminal() == 1);
            contactDetailModel.setContactId(corporateContactInfoModel.getContactId());
            contactDetailModel.setDeptName(corporateContactInfoModel.getDeptName());
            // The one department name fills the plain, English and Chinese department fields
            // alike.
            contactDetailModel.setDeptNameEn(corporateContactInfoModel.getDeptName());
            contactDetailModel.setDeptNameCN(corporateContactInfoModel.getDeptName());
            contactDetailModel.setEmail(corporateContactInfoModel.getEmail());
            contactDetailModel.setMobile(corporateContactInfoModel.getMobile());
            contactDetailModel.setName(corporateContactInfoModel.getName());
            contactDetailModel.setPingYing(corporateContactInfoModel.getPinYin());
            contactDetailModel.setShowAccount(corporateContactInfoModel.getShowAccount());
            contactDetailModel.setTitle(corporateContactInfoModel.getTitle());
            contactDetailModel.setTimeStamp(corporateContactInfoModel.getTimeStamp());
            contactDetailModel.setVmrId(corporateContactInfoModel.getVmrId());
            contactDetailModel.setExternalContact(corporateContactInfoModel.isExternalContact());
            // External type is stored as its decimal string, so 0 becomes "0".
            contactDetailModel.setExternalType("" + corporateContactInfoModel.getExternalType());
            contactDetailModel.setCollected(corporateContactInfoModel.isCollected());

            resultModel.setmContactDetail(contactDetailModel);
            if (isCollection) {
                if (!TextUtils.isEmpty(corporateContactInfoModel.getContactId())) {
                    // Read synchronously for each collected contact that has an id. An entry whose
                    // account equals the cached own account is not added through this first
                    // branch.
                    MyInfoModel myInfoCache = MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();
                    if (myInfoCache != null && !TextUtils.isEmpty(corporateContactInfoModel.getAccount())
                            && !corporateContactInfoModel.getAccount().equals(myInfoCache.getAccount())) {
                        searchResult.add(resultModel);
                    } else if (corporateContactInfoModel.isExternalContact()
                            && corporateContactInfoModel.getExternalType() == 0) {
                        searchResult.add(resultModel);
                    }
                }
            } else {
                searchResult.add(resultModel);
            }
        }
        return searchResult;
    }

    /**
     * Turns address-book contacts into phone-contact rows. Empty number entries are skipped and
     * the rest are trimmed. The first kept number becomes both the row description and the
     * detail's mobile, and every kept number goes into mobilePhones. For the numbers "", A, B the
     * row shows A and mobilePhones is [A, B]. Null or empty input returns an immutable empty list,
     * which callers only read from.
     */
    private List<ContactSearchResultModel> transContactToSearchResultModel(
            List<Contact> contacts
    ) {
        if (null == contacts || contacts.isEmpty()) {
            return Collections.emptyList();
        }
        List<ContactSearchResultModel> searchResult = new ArrayList<>();
        for (Contact contact : contacts) {
            ContactSearchItemContentModel resultModel = new ContactSearchItemContentModel();
            resultModel.setName(contact.getDisplayName());
            resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT);

            ContactDetailModel contactDetailModel = new ContactDetailModel();
            contactDetailModel.setName(contact.getDisplayName());

            List<PhoneNumber> phoneNumbers = contact.getPhoneNumbers();
            List<String> numberList = new ArrayList<>();
            for (PhoneNumber phoneNumber : phoneNumbers) {
                String number = phoneNumber.getNumber();
                if (TextUtils.isEmpty(number)) {
                    continue;
                }

                // 去掉空格
                number = StringUtil.trimPhoneNumber(number);
                // Sets the description only while the row has none, so later numbers of the same
                // contact do not replace the first.
                if (TextUtils.isEmpty(resultModel.getDescription())) {
                    contactDetailModel.setMobile(number);
                    resultModel.setDescription(number);
                }
                numberList.add(number);
            }
            contactDetailModel.setMobilePhones(numberList);

            resultModel.setmContactDetail(contactDetailModel);
            searchResult.add(resultModel);
        }
        return searchResult;
    }

    /**
     * Opens the number popup for a row's mobile through ContactUtil.doMobileClicked; a null row, a
     * missing detail or an empty mobile is only logged. The popup item is matched by its tag: dial
     * by meeting, dial the item's own string data by phone, or open the edit-contact screen for
     * this detail. Any other tag is only logged.
     */
    final void doMobileClicked(ContactSearchResultModel contactSearchResultModel) {
        if (null == contactSearchResultModel) {
            HCLog.e(TAG, "doMobileClicked contactSearchResultModel is null");
            return;
        }

        ContactDetailModel contactDetailModel = contactSearchResultModel.getmContactDetail();
        if (null == contactDetailModel || TextUtils.isEmpty(contactDetailModel.getMobile())) {
            HCLog.e(TAG, "doMobileClicked empty mobile");
            return;
        }

        PopupWindowItemCallBack popupWindowItemCallBack = (itemBean, position) -> {
            if (ContactConstant.ContactDetailMenu.CONTACT_DETAIL_DIAL_BY_MEETING.equals(itemBean.getTag())) {
                doCallByMeetingClicked(contactDetailModel);
            } else if (ContactConstant.ContactDetailMenu.CONTACT_DETAIL_DIAL_BY_MOBILE.equals(itemBean.getTag())) {
                String strData = itemBean.getStrData();
                if (!TextUtils.isEmpty(strData)) {
                    ContactUtil.doCallByMobileClicked(strData, ContactSearchActivity.this);
                }
            } else if (ContactConstant.ContactDetailMenu.CONTACT_DETAIL_ADD_EXTERNAL_CONTACT.equals(itemBean.getTag())) {
                ContactUtil.startEditContactActivity(this ,contactDetailModel ,false);
            } else {
                HCLog.d(TAG, "no matched item clicked");
            }
        };

        // The callback above captured this same detail object, so renaming it to its mobile here
        // means the meeting call and the edit screen both receive the number as the name.
        contactDetailModel.setName(contactDetailModel.getMobile());
        hideSoftInput();
        ContactUtil.doMobileClicked(contactDetailModel.isExternalContact(),
            mContactSearchRootView, this, popupWindowItemCallBack, contactDetailModel);
    }

    /**
     * Reads the configured call type on the main thread. Type 1 starts a CTD call; any other value
     * calls the detail's mobile behind a loading indicator, which success, failure and cancel each
     * hide. A failed call also shows a toast, and an error while reading the call type is only
     * logged.
     */
    private void doCallByMeetingClicked(ContactDetailModel contactDetailModel) {
        HWMBizSdk.getCtdConfigApi().getCallType().observeOn(AndroidSchedulers.mainThread()).subscribe(callType -> {
            boolean isCTDCall = callType == 1;

            if (isCTDCall) {
                ContactUtil.startCTDCall(contactDetailModel, ContactSearchActivity.this);
            } else {
                showLoading(true);
                ContactUtil.startCall(false, contactDetailModel.getMobile(), new HwmCancelableCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        HCLog.i(TAG, "startCall onSuccess");
                        hideLoading();
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        HCLog.e(TAG, "startCall onFailed retCode : " + retCode);
                        ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_sip_disconnect_start_call_error),
                            ContactSearchActivity.this);
                        hideLoading();
                    }

                    @Override
                    public void onCancel() {
                        HCLog.w(TAG, "startCall onCancel");
                        hideLoading();
                    }
                });
            }
        }, throwable -> {
            HCLog.e(TAG, "doCallByMeetingClicked failed: " + throwable.toString());
        });

    }

    /**
     * Adapts AddressBookUtil.query to a cancelable callback; success and failure are forwarded,
     * and onCancel is never called from here. With an empty keyword or a null callback it logs and
     * returns without calling back. hasPhoneNumber and showPermissionDialog are passed through
     * unchanged.
     */
    private void queryPhoneContact(String keyword, boolean hasPhoneNumber,
                                   boolean showPermissionDialog, HwmCancelableCallBack<List<Contact>> callBack
    ) {
        if (TextUtils.isEmpty(keyword) || null == callBack) {
            HCLog.e(TAG, "queryPhoneContact failed param is empty");
            return;
        }

        AddressBookUtil addressBookUtil = new AddressBookUtil();
        addressBookUtil.query(this, keyword, hasPhoneNumber,
                showPermissionDialog,
                new HwmCallback<List<Contact>>() {
                    @Override
                    public void onSuccess(List<Contact> contactList) {
                        HCLog.i(TAG, "query contact result size:" + contactList.size());
                        callBack.onSuccess(contactList);
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        HCLog.i(TAG, "query contact fail");
                        callBack.onFailed(retCode, desc);
                    }
                });
    }

    /**
     * Entry point for the all-contacts page. On a China site, a keyword that looks like a phone
     * number gets a leading block of three rows: a phone-number title, a row that dials the
     * keyword itself, and a root row with a bottom divider. Every other case passes an empty block
     * to doGlobalSearchContact.
     */
    private void doSearchContact(@NonNull String searchKey) {
        List<ContactSearchResultModel> phoneNumberResult = new ArrayList<>();

        if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            boolean isDigitsOnly;
            // String.replace removes every "+", not only the leading one, so "+1+2" also passes
            // the digit check.
            if (searchKey.startsWith("+")) {
                isDigitsOnly = TextUtils.isDigitsOnly(searchKey.replace("+",""));
            } else {
                isDigitsOnly = TextUtils.isDigitsOnly(searchKey);
            }
            // A qualifying key is all digits and is either "+" with one digit or at least three
            // characters long: "+8", "+12" and "123" qualify, while "12" does not.
            if (isDigitsOnly && ((searchKey.startsWith("+") && searchKey.length() == 2) || searchKey.length() >= 3)) {
                ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                titleModel.setTitle(
                    Utils.getResContext().getString(R.string.hwmconf_hint_phone_number));
                phoneNumberResult.add(0, titleModel);

                ContactSearchItemContentModel resultModelPhoneNumber = new ContactSearchItemContentModel();
                resultModelPhoneNumber.setType(ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER);
                resultModelPhoneNumber.setName(searchKey);

                ContactDetailModel contactDetailModel = new ContactDetailModel();
                contactDetailModel.setMobile(searchKey);
                resultModelPhoneNumber.setmContactDetail(contactDetailModel);
                phoneNumberResult.add(resultModelPhoneNumber);

                ContactSearchItemRootModel mineRootModel = new ContactSearchItemRootModel();
                mineRootModel.setType(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_NUMBER);
                mineRootModel.setShowDividerBottom(true);
                phoneNumberResult.add(mineRootModel);

            }
        }
        doGlobalSearchContact(searchKey, phoneNumberResult);
    }

    /**
     * Enterprise page search. It asks for the first 200 matching users at offset 0 and shows them
     * through the single-list notify. For this page type, that notify enables pull refresh
     * whenever rows were found. On error the still-empty list is reported, which brings up the
     * empty placeholder.
     */
    private void doEnterpriseSearchContact(@NonNull String searchKey) {
        List<ContactSearchResultModel> contacts = new ArrayList<>();
        CorporateContactInfoImpl.getInstance(getApplication()).queryUserDetails(0,
                200, searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corContactSearchResultModel -> {
                    List<CorporateContactInfoModel> corpContactInfoModelList = corContactSearchResultModel.getCorporateContactInfoModelList();
                    if (null != corpContactInfoModelList && !corpContactInfoModelList.isEmpty()) {
                        contacts.addAll(transToCorpContactInfoModel(corpContactInfoModelList, false));
                    }

                    HCLog.i(TAG, "isApEdition do not search queryPhoneContact");
                    notifyGlobalListChanged(contacts, searchKey);
                    hideLoading();
                }, throwable -> {
                    hideLoading();
                    notifyGlobalListChanged(contacts, searchKey);
                });
    }

    /**
     * Same flow as the enterprise search, but it queries hard terminals with a limit of 500 at
     * offset 0.
     */
    private void doHardTerminalSearchContact(@NonNull String searchKey) {
        List<ContactSearchResultModel> contacts = new ArrayList<>();
        CorporateContactInfoImpl.getInstance(getApplication()).queryHardTerminal(0,
                500, searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corContactSearchResultModel -> {
                    List<CorporateContactInfoModel> corpContactInfoModelList = corContactSearchResultModel.getCorporateContactInfoModelList();
                    if (null != corpContactInfoModelList && !corpContactInfoModelList.isEmpty()) {
                        contacts.addAll(transToCorpContactInfoModel(corpContactInfoModelList, false));
                    }

                    notifyGlobalListChanged(contacts, searchKey);
                    hideLoading();
                }, throwable -> {
                    hideLoading();
                    notifyGlobalListChanged(contacts, searchKey);
                });
    }

    /**
     * Favourites page search against the local database. Rows go through
     * transToCorpContactInfoModel with isCollection true, so only rows that pass its id and
     * own-account checks appear. Errors report the empty list.
     */
    private void doCollectionSearchContact(@NonNull String searchKey) {
        List<ContactSearchResultModel> contacts = new ArrayList<>();
        CorporateContactInfoDBImpl.getInstance(getApplication()).queryCorporateContactInfoByKey(searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoModels -> {
                    // Loading is hidden before the rows are built here, while the enterprise,
                    // hard-terminal and external searches hide it after notifying.
                    hideLoading();
                    if (!corporateContactInfoModels.isEmpty()) {
                        contacts.addAll(transToCorpContactInfoModel(corporateContactInfoModels, true));
                    }

                    notifyGlobalListChanged(contacts, searchKey);
                }, throwable -> {
                    hideLoading();
                    notifyGlobalListChanged(contacts, searchKey);
                });
    }

    /**
     * Phone-contact page search. The address-book query is allowed to show its permission dialog.
     */
    private void doPhoneSearchContact(@NonNull String searchKey) {
        List<ContactSearchResultModel> contactSearchResultPhoneContact = new ArrayList<>();
        queryPhoneContact(searchKey, true, true, new HwmCancelableCallBack<List<Contact>>() {
            @Override
            public void onSuccess(List<Contact> contacts) {
                hideLoading();
                if (null != contacts && !contacts.isEmpty()) {
                    contactSearchResultPhoneContact.addAll(
                            transContactToSearchResultModel(contacts));
                }

                notifyGlobalListChanged(contactSearchResultPhoneContact, searchKey);
            }

            @Override
            public void onFailed(int retCode, String desc) {
                HCLog.e(TAG, "queryPhoneContact onFailed");
                hideLoading();
                notifyGlobalListChanged(contactSearchResultPhoneContact, searchKey);
            }

            // A cancel reports no results; it only clears the searching flag, so the previous rows
            // stay on screen.
            @Override
            public void onCancel() {
                HCLog.e(TAG, "queryPhoneContact onCancel");
                hideLoading();
                isInSearching = false;
            }
        });
    }

    /**
     * Runs the all-contacts search as one chain: local favourites, then the first 20 enterprise
     * users, then external contacts, and finally the address book on China sites only, without a
     * permission dialog. Each stage appends to its own list, so an error at any stage still
     * reports the lists gathered so far together with the phone-number block. Loading is hidden on
     * every exit, including cancel.
     */
    private void doGlobalSearchContact(@NonNull String searchKey,
                                       @NonNull List<ContactSearchResultModel> phoneNumberResult) {
        List<ContactSearchResultModel> contactSearchResultMine = new ArrayList<>();
        List<ContactSearchResultModel> contactSearchResultEnterprise = new ArrayList<>();
        List<ContactSearchResultModel> contactSearchResultExternal = new ArrayList<>();
        List<ContactSearchResultModel> contactSearchResultPhoneContact = new ArrayList<>();
        // The first flatMap runs on the thread the database query emits on. The observeOn calls
        // below move the later steps to the main thread.
        CorporateContactInfoDBImpl.getInstance(getApplication()).queryCorporateContactInfoByKey(searchKey)
                .flatMap(corporateContactInfoModels -> {
                    if (!corporateContactInfoModels.isEmpty()) {
                        contactSearchResultMine.addAll(transToCorpContactInfoModel(corporateContactInfoModels, true));
                    }
                    return CorporateContactInfoImpl.getInstance(getApplication()).queryUserDetails(0, 20, searchKey);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(corContactSearchResultModel -> {
                    List<CorporateContactInfoModel> corpContactInfoModelList = corContactSearchResultModel.getCorporateContactInfoModelList();
                    if (null != corpContactInfoModelList && !corpContactInfoModelList.isEmpty()) {
                        contactSearchResultEnterprise.addAll(transToCorpContactInfoModel(corpContactInfoModelList, false));
                    }
                    // Uses queryCorpExternalContact, the same call as the external page search.
                    return ExternalContactInfoImpl.getInstance(getApplication()).queryCorpExternalContact(searchKey);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(externalContactInfoModels -> {
                    if (null != externalContactInfoModels && !externalContactInfoModels.isEmpty()) {
                        contactSearchResultExternal.addAll(ContactUtil.transCorpExternalToSearchModel(externalContactInfoModels));
                    }
                    // Outside China sites the address book is not searched, and results are
                    // reported at once with an empty phone-contact list.
                    if (!HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                        HCLog.i(TAG, "isApEdition do not search queryPhoneContact");
                        notifyGlobalListChanged(phoneNumberResult,
                            contactSearchResultMine,
                            contactSearchResultEnterprise,
                            contactSearchResultExternal,
                            contactSearchResultPhoneContact,
                            searchKey);
                        hideLoading();
                        return;
                    }
                    // Passes false for showPermissionDialog, unlike the phone-contact page and its
                    // show-all, which pass true.
                    queryPhoneContact(searchKey, true, false, new HwmCancelableCallBack<List<Contact>>() {
                        @Override
                        public void onSuccess(List<Contact> contacts) {
                            hideLoading();
                            if (null != contacts && !contacts.isEmpty()) {
                                contactSearchResultPhoneContact.addAll(transContactToSearchResultModel(contacts));
                            }

                            notifyGlobalListChanged(phoneNumberResult,
                                contactSearchResultMine,
                                contactSearchResultEnterprise,
                                contactSearchResultExternal,
                                contactSearchResultPhoneContact,
                                searchKey);
                        }

                        @Override
                        public void onFailed(int retCode, String desc) {
                            HCLog.e(TAG, "queryPhoneContact onFailed");
                            hideLoading();
                            notifyGlobalListChanged(phoneNumberResult,
                                contactSearchResultMine,
                                contactSearchResultEnterprise,
                                contactSearchResultExternal,
                                contactSearchResultPhoneContact,
                                searchKey);
                        }

                        @Override
                        public void onCancel() {
                            // As on the phone-contact page, a cancel reports nothing and only
                            // clears the searching flag.
                            HCLog.e(TAG, "queryPhoneContact onCancel");
                            hideLoading();
                            isInSearching = false;
                        }
                    });
                }, throwable -> {
                    hideLoading();
                    notifyGlobalListChanged(phoneNumberResult,
                        contactSearchResultMine,
                        contactSearchResultEnterprise,
                        contactSearchResultExternal,
                        contactSearchResultPhoneContact,
                        searchKey);
                });
    }

    /**
     * Builds the phone-contact section of the mixed list: a title followed by the contacts, cut
     * down to four rows plus a show-all row when longer. Five contacts make six rows, which become
     * the title, three contacts and a show-all row; three contacts make four rows, which are
     * returned whole. Null or empty input gives an empty list.
     */
    private List<ContactSearchResultModel> doPhoneContactLogic(List<ContactSearchResultModel> contacts) {
        List<ContactSearchResultModel> contactSearchResultModels = new ArrayList<>();
        if (contacts == null || contacts.isEmpty()) {
            return contactSearchResultModels;
        }

        contactSearchResultModels.addAll(contacts);

        ContactSearchItemTitleModel resultModel = new ContactSearchItemTitleModel();
        resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
        resultModel.setTitle(
                Utils.getResContext().getString(R.string.hwmconf_contact_search_phone_contact));
        contactSearchResultModels.add(0, resultModel);

        // The size check counts the title, so the cut starts from four contacts.
        if (contactSearchResultModels.size() > 4) {
            // subList is a view of contactSearchResultModels. Adding the show-all row through it
            // inserts the row at index 4 of the backing list, and the returned view then holds
            // five rows.
            List<ContactSearchResultModel> contactSearchResults = contactSearchResultModels.subList(0, 4);

            ContactSearchItemRootModel rootModel = new ContactSearchItemRootModel();
            rootModel.setType(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT);
            rootModel.setDescription(
                    Utils.getResContext().getString(R.string.hwmconf_contact_search_all));
            rootModel.setShowDividerTop(true);
            contactSearchResults.add(rootModel);

            return contactSearchResults;
        } else {
            return contactSearchResultModels;
        }
    }

    /**
     * Routes a show-all row to its full list. Each target reruns its own query with mSearchKey
     * instead of reusing the rows already shown; unknown types are only logged.
     */
    final void doShowAllClicked(ContactSearchResultItemType viewType) {
        if (viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT) {
            showMineCollection();
        } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT) {
            showEnterprise();
        } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT) {
            showPhoneContact();
        } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL) {
            showEnterpriseExternal();
        } else {
            HCLog.e(TAG, "unknown type");
        }
    }

    /**
     * Hides the overlay, the result list and the placeholder, and empties the main list. Used when
     * results arrive after the box has been cleared.
     */
    private void showEmptySearchKeyView() {
        ContactUtil.setViewVisibility(mContactSearchShowAllContactLayout, View.GONE);
        ContactUtil.setViewVisibility(mContactSearchGlobalContactLayout, View.GONE);
        ContactUtil.setViewVisibility(mContactSearchGlobalContactEmptyLayout, View.GONE);
        globalContactList.clear();
        mContactGlobalContactAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the main list from the all-contacts search. If exactly one of favourites,
     * enterprise, external or phone contacts has rows and everything else is empty, the
     * phone-number block included, that section is shown complete under its title. Otherwise the
     * sections follow in the order phone number, favourites, enterprise, external, phone contacts,
     * and each is trimmed by its helper. A phone-number block alone therefore takes this mixed
     * path.
     */
    private void notifyGlobalListChanged(
            List<ContactSearchResultModel> phoneNumber,
            List<ContactSearchResultModel> myContacts,
            List<ContactSearchResultModel> enterpriseContacts,
            List<ContactSearchResultModel> enterpriseExternalContacts,
            List<ContactSearchResultModel> phoneContacts,
            String searchKey) {
        // Cleared before the key checks, so the next keyword can start even when these results are
        // then dropped.
        isInSearching = false;
        // If the box was emptied while the query ran, the empty state is shown instead of these
        // results.
        if (TextUtils.isEmpty(mSearchKey)) {
            showEmptySearchKeyView();
            return;
        }
        // Results for a keyword other than the latest one are discarded, leaving the screen as it
        // is.
        if (!mSearchKey.equals(searchKey)) {
            HCLog.i(TAG, "mSearchKey change");
            return;
        }

        boolean pullRefresh = false;
        List<ContactSearchResultModel> resultContacts = new ArrayList<>();
        boolean isPhoneNumberEmpty = phoneNumber.isEmpty();
        boolean isMyContactEmpty = myContacts.isEmpty();
        boolean isEnterpriseEmpty = enterpriseContacts.isEmpty();
        boolean isEnterpriseExternalEmpty = enterpriseExternalContacts.isEmpty();
        boolean isPhoneContactsEmpty = phoneContacts.isEmpty();
        // The placeholder appears only when all five lists are empty. The list layout is made
        // visible either way, so an all-empty search shows the placeholder over an empty list.
        boolean isAllEmpty = isPhoneNumberEmpty & isEnterpriseEmpty & isPhoneContactsEmpty & isMyContactEmpty & isEnterpriseExternalEmpty;
        ContactUtil.setViewVisibility(mContactSearchGlobalContactEmptyLayout,
                isAllEmpty ? View.VISIBLE :
                        View.GONE);
        ContactUtil.setViewVisibility(mContactSearchGlobalContactLayout, View.VISIBLE);
        // & binds tighter than &&, so each of these tests reads as one list non-empty and all four
        // others empty.
        if (!isMyContactEmpty && isPhoneNumberEmpty & isEnterpriseEmpty & isPhoneContactsEmpty & isEnterpriseExternalEmpty) {
            ContactSearchItemTitleModel mineContactTitleModel = new ContactSearchItemTitleModel();
            mineContactTitleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            mineContactTitleModel.setTitle(
                Utils.getResContext().getString(R.string.hwmconf_contact_search_mine));
            resultContacts.add(0, mineContactTitleModel);
            resultContacts.addAll(myContacts);
        } else if (!isEnterpriseEmpty && isPhoneNumberEmpty & isMyContactEmpty & isPhoneContactsEmpty & isEnterpriseExternalEmpty) {
            // Only the enterprise-only case turns on pull refresh for the main adapter; every
            // other layout leaves it false.
            pullRefresh = true;
            //只有您搜索的内容 仅搜索企业联系人结果
            ContactSearchItemTitleModel resultModel = new ContactSearchItemTitleModel();
            resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            resultModel.setTitle(
                    Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise));
            resultContacts.add(0, resultModel);

            resultContacts.addAll(enterpriseContacts);
        } else if (!isPhoneContactsEmpty && isPhoneNumberEmpty & isMyContactEmpty & isEnterpriseEmpty & isEnterpriseExternalEmpty) {
            //只有您搜索的内容 仅搜索电话本结果
            ContactSearchItemTitleModel resultModel = new ContactSearchItemTitleModel();
            resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            resultModel.setTitle(
                    Utils.getResContext().getString(R.string.hwmconf_contact_search_phone_contact));
            resultContacts.add(0, resultModel);

            resultContacts.addAll(phoneContacts);
        } else if (!isEnterpriseExternalEmpty && isPhoneNumberEmpty & isMyContactEmpty & isEnterpriseEmpty & isPhoneContactsEmpty) {
            ContactSearchItemTitleModel resultModel = new ContactSearchItemTitleModel();
            resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            resultModel.setTitle(
                    Utils.getResContext().getString(R.string.hwmconf_contact_detail_external));
            resultContacts.add(0, resultModel);
            resultContacts.addAll(enterpriseExternalContacts);
        } else {
            //phone number
            resultContacts.addAll(phoneNumber);

            //myContact
            resultContacts.addAll(ContactUtil.doContactLogic(myContacts, ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT));
            //enterprise
            resultContacts.addAll(ContactUtil.doContactLogic(enterpriseContacts, ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT));
            //enterprise external
            resultContacts.addAll(ContactUtil.doContactLogic(enterpriseExternalContacts,ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL));
            //phone contact
            resultContacts.addAll(doPhoneContactLogic(phoneContacts));
        }

        globalContactList.clear();
        globalContactList.addAll(resultContacts);
        mContactGlobalContactAdapter.setmSearchKey(searchKey);
        // The flag is reset on every rebuild, so pull refresh never carries over from an earlier
        // keyword.
        mContactGlobalContactAdapter.setEnablePullRefresh(pullRefresh);
        mContactGlobalContactAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the main list for the single-source pages, with the same empty-key and stale-key
     * checks as the five-list overload. A non-empty result gets a title row holding searchHint.
     * Pull refresh is enabled only on the enterprise page type, and an empty result shows the
     * placeholder.
     */
    private void notifyGlobalListChanged(List<ContactSearchResultModel> contacts,String searchKey) {
        isInSearching = false;
        if (TextUtils.isEmpty(mSearchKey)) {
            showEmptySearchKeyView();
            return;
        }
        if (!mSearchKey.equals(searchKey)) {
            HCLog.i(TAG, "mSearchKey change");
            return;
        }

        boolean pullRefresh = false;
        boolean isAllEmpty = contacts.isEmpty();
        ContactUtil.setViewVisibility(mContactSearchGlobalContactEmptyLayout,isAllEmpty ? View.VISIBLE : View.GONE);
        ContactUtil.setViewVisibility(mContactSearchGlobalContactLayout, View.VISIBLE);
        if (!isAllEmpty) {
            ContactSearchItemTitleModel mineContactTitleModel = new ContactSearchItemTitleModel();
            mineContactTitleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            mineContactTitleModel.setTitle(searchHint);
            // The title is inserted into the list the caller built, so that list holds the title
            // afterwards as well.
            contacts.add(0,mineContactTitleModel);
            pullRefresh = pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE.getTypeDesc());
        }

        globalContactList.clear();
        globalContactList.addAll(contacts);
        mContactGlobalContactAdapter.setmSearchKey(searchKey);
        mContactGlobalContactAdapter.setEnablePullRefresh(pullRefresh);
        mContactGlobalContactAdapter.notifyDataSetChanged();
    }

    /**
     * Show-all for favourites; it repeats the local query for mSearchKey with the collection
     * filter. The overlay opens only if something is found; otherwise loading is hidden and the
     * main list stays as it is.
     */
    private void showMineCollection() {
        showLoading(true);

        List<ContactSearchResultModel> mineCollection = new ArrayList<>();
        CorporateContactInfoDBImpl.getInstance(getApplication()).queryCorporateContactInfoByKey(mSearchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoModels -> {
                    if (!corporateContactInfoModels.isEmpty()) {
                        mineCollection.addAll(transToCorpContactInfoModel(corporateContactInfoModels, true));
                    }

                    // Only a non-empty result replaces showAllContactList, so an empty one leaves
                    // the overlay rows untouched.
                    if (!mineCollection.isEmpty()) {
                        ContactSearchItemTitleModel mineContactTitleModel =
                                new ContactSearchItemTitleModel();
                        mineContactTitleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                        mineContactTitleModel.setTitle(
                                Utils.getResContext().getString(
                                        R.string.hwmconf_contact_search_mine));
                        mineCollection.add(0, mineContactTitleModel);
                        showAllContactList.clear();
                        showAllContactList.addAll(mineCollection);
                        doShowAllView(false);
                    }

                    hideLoading();
                }, throwable -> {
                    HCLog.e(TAG, "throwable " + throwable);
                    hideLoading();
                });
    }

    /**
     * Show-all for external contacts. It opens the overlay only for a non-empty result, and errors
     * are only logged.
     */
    private void showEnterpriseExternal() {
        showLoading(true);
        List<ContactSearchResultModel> enterpriseExternal = new ArrayList<>();
        // Uses queryExternalContacts, not the queryCorpExternalContact called by the searches, so
        // the full list can differ from the section it expands.
        ExternalContactInfoImpl.getInstance(getApplication()).queryExternalContacts(mSearchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(externalContactInfoModels -> {
                    if (!externalContactInfoModels.isEmpty()) {
                        enterpriseExternal.addAll(ContactUtil.transCorpExternalToSearchModel(externalContactInfoModels));
                    }

                    if (!enterpriseExternal.isEmpty()) {
                        ContactSearchItemTitleModel externalContactTitle = new ContactSearchItemTitleModel();
                        externalContactTitle.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                        externalContactTitle.setTitle(Utils.getResContext().getString(R.string.hwmconf_contact_detail_external));
                        enterpriseExternal.add(0, externalContactTitle);

                        showAllContactList.clear();
                        showAllContactList.addAll(enterpriseExternal);
                        doShowAllView(false);
                    }

                    hideLoading();
                }, throwable -> {
                    HCLog.e(TAG, "throwable " + throwable);
                    hideLoading();
                });
    }

    /**
     * Loads enterprise page 0 in replace mode. That load opens the overlay with paging enabled,
     * and later pages follow from the scroll listener.
     */
    private void showEnterprise() {
        showLoading(true);
        doSlideRefresh(0, false);
    }

    /**
     * Show-all for the address book, with the permission dialog allowed. Unlike the mixed-list
     * section, it shows every matching contact rather than three.
     */
    private void showPhoneContact() {
        showLoading(true);
        queryPhoneContact(mSearchKey, true, true, new HwmCancelableCallBack<List<Contact>>() {
            @Override
            public void onSuccess(List<Contact> contacts) {
                hideLoading();
                if (null != contacts && !contacts.isEmpty()) {
                    List<ContactSearchResultModel> contactSearchResultModels =
                            new ArrayList<>();

                    ContactSearchItemTitleModel resultModel =
                            new ContactSearchItemTitleModel();
                    resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                    resultModel
                            .setTitle(Utils.getResContext().getString(
                                    R.string.hwmconf_contact_search_phone_contact));
                    contactSearchResultModels.add(0, resultModel);
                    // Rows are built after the title is added, so the title stays at index 0.
                    contactSearchResultModels.addAll(transContactToSearchResultModel(contacts));

                    showAllContactList.clear();
                    showAllContactList.addAll(contactSearchResultModels);
                    doShowAllView(false);
                }
            }

            @Override
            public void onFailed(int retCode, String desc) {
                HCLog.e(TAG, "queryPhoneContact onFailed");
                hideLoading();
            }

            @Override
            public void onCancel() {
                HCLog.e(TAG, "queryPhoneContact onCancel");
                hideLoading();
            }
        });
    }

    /**
     * Fetches one page of up to 200 enterprise users for mSearchKey, starting at offset pageIndex
     * * 200. In slide mode the rows are appended to the open overlay; otherwise they replace
     * showAllContactList and the overlay opens with paging on. Only a non-empty page advances the
     * field: after page 0, the next scroll asks for offset 200, and after an empty page the same
     * offset is requested again.
     */
    private void doSlideRefresh(int pageIndex, boolean isSlideRefresh) {
        isInLoadingAll = true;
        if (TextUtils.isEmpty(mSearchKey)) {
            isInLoadingAll = false;
            hideLoading();
            return;
        }
        // The parameter shadows the field here. It only sets the offset and decides whether the
        // page gets a title.
        CorporateContactInfoImpl.getInstance(getApplication()).queryUserDetails(pageIndex * 200, 200, mSearchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corpContactSearchResult -> {
                    hideLoading();
                    if (null == corpContactSearchResult) {
                        isInLoadingAll = false;
                        return;
                    }
                    List<CorporateContactInfoModel> corporateContactInfoModelList =
                            corpContactSearchResult.getCorporateContactInfoModelList();
                    if (null != corporateContactInfoModelList && !corporateContactInfoModelList.isEmpty()) {
                        List<ContactSearchResultModel> contactSearchResultEnterprise =
                                transToCorpContactInfoModel(corporateContactInfoModelList, false);
                        // Page 0 gets the enterprise title in either mode, and later pages are
                        // appended without one.
                        if (pageIndex == 0) {
                            ContactSearchItemTitleModel resultModel = new ContactSearchItemTitleModel();
                            resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                            resultModel.setTitle(Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise));
                            contactSearchResultEnterprise.add(0, resultModel);
                        }
                        // this.pageIndex is the field that the scroll listener reads for the next
                        // request.
                        this.pageIndex++;
                        if (isSlideRefresh) {
                            showAllContactList.addAll(contactSearchResultEnterprise);
                            mContactShowAllContactAdapter.notifyDataSetChanged();
                        } else {
                            showAllContactList.clear();
                            showAllContactList.addAll(contactSearchResultEnterprise);
                            doShowAllView(true);
                        }
                    }
                    isInLoadingAll = false;
                }, throwable -> {
                    HCLog.e(TAG, "doRefresh " + throwable);
                    hideLoading();
                    isInLoadingAll = false;
                    // A failure shows a toast and leaves the current overlay rows unchanged.
                    ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_toast_operation_fail), this);
                });
    }

    /**
     * System back closes an open show-all overlay first; back again leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mContactSearchShowAllContactLayout.getVisibility() == View.VISIBLE) {
            doCloseAllView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Slides the overlay out, hides it, resets paging to page 0 and empties the show-all adapter.
     * It is posted through runOnUiThread, so callers on other threads are also supported.
     */
    private void doCloseAllView() {
        runOnUiThread(() -> {
            Animation mLoadingAnimation = AnimationUtils.loadAnimation(this,
                    com.mapp.hccommonui.R.anim.hwmconf_exit_right);
            mContactSearchShowAllContactLayout.startAnimation(mLoadingAnimation);
            ContactUtil.setViewVisibility(mContactSearchShowAllContactLayout, View.GONE);
            // Reset here so the next enterprise show-all starts again from offset 0.
            pageIndex = 0;
            mContactShowAllContactAdapter.clearContactList();
            mContactShowAllContactAdapter.notifyDataSetChanged();

        });
    }

    /**
     * Opens the overlay with an enter animation on the UI thread. It passes the paging flag and
     * the keyword to the adapter, then returns the list to its first row.
     */
    private void doShowAllView(boolean enablePullRefresh) {
        // If the box was cleared while the show-all query ran, the overlay is closed instead of
        // opened.
        if (TextUtils.isEmpty(mSearchKey)) {
            doCloseAllView();
            return;
        }

        runOnUiThread(() -> {
            Animation mLoadingAnimation = AnimationUtils.loadAnimation(this,
                    com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mContactSearchShowAllContactLayout.startAnimation(mLoadingAnimation);
            ContactUtil.setViewVisibility(mContactSearchShowAllContactLayout, View.VISIBLE);
            mContactShowAllContactAdapter.setEnablePullRefresh(enablePullRefresh);
            mContactShowAllContactAdapter.setmSearchKey(mSearchKey);
            mContactShowAllContactAdapter.notifyDataSetChanged();
            // New content starts at the top instead of wherever the list was last scrolled.
            mContactSearchShowAllContactList.scrollToPosition(0);
        });
    }

    /**
     * External-contact page search. Matches go through the single-list notify, and errors report
     * the empty list.
     */
    private void doExternalSearchContact(@NonNull String searchKey) {
        List<ContactSearchResultModel> contacts = new ArrayList<>();

        ExternalContactInfoImpl.getInstance(getApplication()).queryCorpExternalContact(searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(externalContactInfoModels -> {
                    if (null != externalContactInfoModels && !externalContactInfoModels.isEmpty()) {
                        contacts.addAll(ContactUtil.transCorpExternalToSearchModel(externalContactInfoModels));
                    }

                    notifyGlobalListChanged(contacts,searchKey);
                    hideLoading();
                }, throwable -> {
                    hideLoading();
                    notifyGlobalListChanged(contacts,searchKey);
                });
    }

    /**
     * Starts a search for a keyword from ContactSearchOperate. It records the keyword, hides both
     * lists and the placeholder, shows loading and dispatches on pageType. An empty keyword only
     * clears the main list and releases the searching flag.
     */
    @Override
    public void getKeyword(String keyword) {
        // A keyword that arrives while a search is still running is logged and dropped.
        if (isInSearching) {
            HCLog.i(TAG, "inSearch do not doSearch");
            return;
        }
        isInSearching = true;

        // Both lists stay hidden until a notify method shows the main one again, so stale rows are
        // not visible during the query.
        ContactUtil.setViewVisibility(mContactSearchShowAllContactLayout, View.GONE);
        ContactUtil.setViewVisibility(mContactSearchGlobalContactLayout, View.GONE);
        mSearchKey = keyword;
        showLoading(false);
        ContactUtil.setViewVisibility(mContactSearchGlobalContactEmptyLayout, View.GONE);
        // An empty keyword never reaches a query, and the later notify checks rely on mSearchKey
        // being set before any query starts.
        if (TextUtils.isEmpty(keyword)) { //no search key
            globalContactList.clear();
            mContactGlobalContactAdapter.notifyDataSetChanged();
            hideLoading();
            isInSearching = false;
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_ALL.getTypeDesc())) {
            doSearchContact(keyword);
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE.getTypeDesc())) {
            doCollectionSearchContact(keyword);
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT.getTypeDesc())) {
            doPhoneSearchContact(keyword);
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE.getTypeDesc())) {
            doEnterpriseSearchContact(keyword);
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL.getTypeDesc())) {
            doHardTerminalSearchContact(keyword);
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL.getTypeDesc())) {
            doExternalSearchContact(keyword);
        }
    }
}
