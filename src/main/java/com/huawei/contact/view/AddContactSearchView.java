/*
 * Provides the search panel of the add-contact screen. Typing in the edit box goes to
 * ContactSearchOperate, which hands the keyword back through getKeyword, and getKeyword starts one
 * search chosen by mPageType. The all-contacts search chains the favourites, enterprise, external
 * and phone-book queries, puts optional phone-number and email entries in front, and merges
 * everything into the global list; single-type searches fill the same list under the configured
 * title. Each asynchronous result carries the keyword it was started with and is dropped unless
 * that keyword still equals mSearchKey. Show-all rows open a second list, which for enterprise
 * results loads 200 rows at a time as the user scrolls near its end.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.contact.adapter.AddContactListItemAdapter;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactSearchOperate;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.ui.view.edittext.MultifunctionEditText;
import com.huawei.hwmcommonui.utils.AddressBookUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Needs a Context that ContactUtil.getActivity turns into a BaseActivity; without one, init
 * returns early, no layout is added and the view fields and adapters stay null.
 */
public class AddContactSearchView extends FrameLayout implements View.OnClickListener, ContactSearchOperate.ISearchListener {
    private static final String TAG = AddContactSearchView.class.getSimpleName();

    /**
     * Describes the onClick method for the click join point; it is built once when the class loads
     * and reused by every onClick call.
     */
    private static final JoinPoint.StaticPart ON_CLICK_STATIC_PART = createOnClickStaticPart();

    /**
     * Keyword of the current search. Each asynchronous result compares the keyword it started with
     * against this field and is discarded on a mismatch; an empty value means no search is active.
     */
    private String mSearchKey = "";
    /**
     * Next enterprise page the show-all panel requests while scrolling. doSlideRefresh sets it to
     * the loaded page plus one, and doCloseAllView resets it to 0.
     */
    private int pageIndex = 0;

    /**
     * Receives detail, add-attendee, delete-attendee and back events. It stays null until
     * setListener, so the item callbacks and onClickBody check it first.
     */
    private ContactViewListener mContactView;
    /**
     * Created in initData. The search box's text watcher feeds it, and because this view is its
     * listener it reports keywords back to getKeyword.
     */
    private ContactSearchOperate mAddContactSearchOperate;
    /**
     * Hosting activity, used for loading, the keyboard, toasts and posting to the UI thread. A
     * null value makes init stop before anything is built.
     */
    private BaseActivity mContext;

    private View mContactSearchRootView;
    private View mContactSearchBack;
    private MultifunctionEditText mContactSearchEdit;

    private View mAddContactSearchGlobalLayout;
    private View mAddContactSearchGlobalEmptyLayout;
    private RecyclerView mAddContactSearchGlobalList;
    private AddContactListItemAdapter mAddContactGlobalAdapter;

    private View mAddContactSearchShowAllLayout;
    private RecyclerView mAddContactSearchShowAllList;
    private AddContactListItemAdapter mAddContactShowAllAdapter;

    /**
     * Rows of the show-all panel. The show-all adapter is built with this list object, so the list
     * is cleared and refilled in place and never reassigned.
     */
    private final List<ContactModel> showAllContactList = new ArrayList<>();
    /**
     * Rows of the main result list. The list is handed to the global adapter at construction and,
     * like the show-all list, is only cleared and refilled.
     */
    private final List<ContactModel> globalContactList = new ArrayList<>();
    /**
     * Attendees already chosen, given to both adapters; setAddAttendeeModels swaps in the caller's
     * list.
     */
    private List<ContactModel> mAddAttendeeModels = new ArrayList<>();
    /**
     * Scheduling mode. It enables the email entry, can enable the phone-number entry, and changes
     * the flags passed to the ContactUtil conversions.
     */
    private boolean isSchedule;
    /**
     * Chooses which search getKeyword runs; when it is null, no search is started.
     */
    private ContactPageType mPageType;
    /**
     * Header row for single-type results in the two-argument notifyGlobalListChanged. It is also
     * the search hint for every page type except CONTACT_PAGE_TYPE_ALL.
     */
    private String title;

    /**
     * Every constructor ends in init, so the panel is built whichever way the view is created.
     */
    public AddContactSearchView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AddContactSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddContactSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AddContactSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout into this frame, finds and wires its views, then calls initData. The
     * order matters because initData attaches adapters to the RecyclerViews found here.
     */
    public void init(Context context) {
        mContext = ContactUtil.getActivity(context);
        // Without an activity the method returns before inflating, so no child views or adapters
        // exist afterwards.
        if (null == mContext) {
            HCLog.e(TAG ,"context Activity is null");
            return;
        }
        // Inflated with attachToRoot false and then added explicitly, so the layout's own root
        // becomes the single child of this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.hwmconf_activity_contact_search_layout, this,
                false);
        addView(view);
        mContactSearchRootView = findViewById(R.id.hwmconf_contact_search_container);
        // Clicks on the container reach onClickBody, which for this id only hides the keyboard.
        mContactSearchRootView.setOnClickListener(this);
        mContactSearchBack = findViewById(R.id.hwmconf_contact_search_back);
        mContactSearchBack.setOnClickListener(this);
        mContactSearchEdit = findViewById(R.id.hwmconf_contact_search_edit);
        mContactSearchEdit.setHint(R.string.hwmconf_contact_add_search_hint);
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no copy or paste menu appears for the search text.
        mContactSearchEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        mContactSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole current text to optionSearch, including the empty
                // string left by deleting or by clearSearch; the keyword then comes back through
                // getKeyword.
                mAddContactSearchOperate.optionSearch(s.toString());
            }
        });

        mAddContactSearchGlobalLayout = findViewById(R.id.hwmconf_contact_search_mine_contact_layout);
        mAddContactSearchGlobalEmptyLayout = findViewById(R.id.hwmconf_contact_search_mine_contact_empty);
        // Tapping the empty-result area makes onClickBody clear focus from the search box.
        mAddContactSearchGlobalEmptyLayout.setOnClickListener(this);
        mAddContactSearchGlobalList = findViewById(R.id.hwmconf_contact_search_mine_contact_list);
        mAddContactSearchGlobalList.setHasFixedSize(true);
        mAddContactSearchGlobalList.setLayoutManager(new LinearLayoutManager(context));
        // Touching either list hides the keyboard. Returning false leaves the touch unconsumed, so
        // the list still scrolls.
        mAddContactSearchGlobalList.setOnTouchListener((v, event) -> {
            hideSoftInput();
            return false;
        });

        mAddContactSearchShowAllLayout = findViewById(R.id.hwmconf_contact_search_show_all_contact_layout);
        mAddContactSearchShowAllList = findViewById(R.id.hwmconf_contact_search_show_all_contact_list);
        mAddContactSearchShowAllList.setHasFixedSize(true);
        mAddContactSearchShowAllList.setLayoutManager(new LinearLayoutManager(Utils.getApp()));
        mAddContactSearchShowAllList.setOnTouchListener((v, event) -> {
            hideSoftInput();
            return false;
        });

        // Runs only after every view above was found, since the adapters and the scroll listener
        // need the lists.
        initData(context);
    }

    private void initData(Context context) {
        // One listener serves both adapters. Item taps and attendee add or remove go to
        // mContactView when it is set, and show-all taps go to doShowAllClicked.
        AddContactListItemAdapter.Listener listener = new AddContactListItemAdapter.Listener() {
            @Override
            public void onClickItem(ContactModel contactModel) {
                if (null != mContactView) {
                    mContactView.onOpenContactDetail(contactModel);
                }
            }

            @Override
            public void onClickDeptItem(DeptItemModel item) {
            }

            @Override
            public void onAddDept(DeptItemModel deptItemModel, HwmCallback callback) {

            }

            @Override
            public void onDelDept(DeptItemModel deptItemModel, HwmCallback callback) {

            }

            @Override
            public void onClickShowAll(ContactSearchResultItemType viewType) {
                doShowAllClicked(viewType);
            }

            @Override
            public void onAddAttendee(ContactModel contactModel) {
                if (null != mContactView) {
                    mContactView.onClickAddAttendee(contactModel);
                }
            }

            @Override
            public void onDeleteAttendee(ContactModel contactModel) {
                if (null != mContactView) {
                    mContactView.onDeleteAddAttendee(contactModel);
                }
            }
        };
        // Each adapter is built with the list object passed here, which is why those lists are
        // changed in place rather than replaced.
        mAddContactGlobalAdapter = new AddContactListItemAdapter(mContext, listener, globalContactList);
        mAddContactShowAllAdapter = new AddContactListItemAdapter(mContext, listener, showAllContactList);
        mAddContactGlobalAdapter.setAddContact(true);
        mAddContactShowAllAdapter.setAddContact(true);

        // Both adapters receive the same attendee list, so a selection shows in either list.
        mAddContactGlobalAdapter.setAddAttendeeModels(mAddAttendeeModels);
        mAddContactShowAllAdapter.setAddAttendeeModels(mAddAttendeeModels);

        mAddContactSearchGlobalList.setAdapter(mAddContactGlobalAdapter);
        mAddContactSearchShowAllList.setAdapter(mAddContactShowAllAdapter);

        mAddContactSearchShowAllList.clearOnChildAttachStateChangeListeners();
        // Pages the show-all list: when it is scrolled close to its end, it asks doSlideRefresh
        // for the next enterprise page and appends it.
        mAddContactSearchShowAllList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging is active only when doShowAllView enabled pull refresh. That happens for
                // the enterprise show-all panel, not for favourites or the phone book.
                if (!mAddContactShowAllAdapter.isEnablePullRefresh()) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Upward scrolls never load. A dy of 0, which RecyclerView reports after a
                    // layout change, still reaches the position check.
                    if (dy < 0) {
                        return;
                    }
                    // A page request is still running; without this check, repeated onScrolled
                    // calls would start the same page several times.
                    if (isInLoadingAll) {
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Loads when the last visible row is within three rows of the end. Example:
                    // with 200 rows loaded and last visible index 197, 197 + 3 = 200 >= 200 starts
                    // the next page.
                    if (lastVisibleItem + 3 >= totalItemCount) {
                        // Uses the field pageIndex, which the previous load advanced to the next
                        // page.
                        doSlideRefresh(pageIndex, true);
                    }
                }
            }
        });

        // The search operator is bound to the Looper of the thread that builds the view, and it
        // reports back to this view's getKeyword.
        mAddContactSearchOperate = new ContactSearchOperate(Looper.myLooper());
        mAddContactSearchOperate.setListener(this);
    }

    /**
     * Stores the listener and passes it, together with each list, to
     * ContactUtil.addOnScrollListener.
     */
    public void setListener(ContactViewListener contactView) {
        this.mContactView = contactView;
        ContactUtil.addOnScrollListener(mContactView, mAddContactSearchGlobalList);
        ContactUtil.addOnScrollListener(mContactView, mAddContactSearchShowAllList);
    }

    /**
     * Keeps the caller's list and passes it to both adapters. The adapters are not null-checked
     * here, so this needs an init that found an activity.
     */
    public void setAddAttendeeModels(List<ContactModel> addContactModels) {
        this.mAddAttendeeModels = addContactModels;

        mAddContactGlobalAdapter.setAddAttendeeModels(mAddAttendeeModels);
        mAddContactShowAllAdapter.setAddAttendeeModels(mAddAttendeeModels);
    }

    /**
     * Records scheduling mode for later searches and passes it to whichever adapters exist.
     */
    public void setSchedule(boolean isSchedule) {
        this.isSchedule = isSchedule;
        if (null != mAddContactGlobalAdapter) {
            mAddContactGlobalAdapter.setSchedule(isSchedule);
        }
        if (null != mAddContactShowAllAdapter) {
            mAddContactShowAllAdapter.setSchedule(isSchedule);
        }
    }

    /**
     * Searches the device address book through AddressBookUtil and forwards success and failure to
     * callBack; callBack.onCancel is not called from this method.
     */
    private void queryPhoneContact(String searchKey, boolean isFuzzySearch, final boolean showDialog,
            final HwmCancelableCallBack<List<Contact>> callBack) {
        // An empty key or a missing callback is only logged, and the callback, if there is one,
        // receives nothing.
        if (TextUtils.isEmpty(searchKey) || (null == callBack)) {
            HCLog.e(TAG, "queryPhoneContact failed param is empty");
            return;
        }
        AddressBookUtil addressBookUtil = new AddressBookUtil();
        // showDialog goes straight to AddressBookUtil.query. The global search passes false, and
        // both phone-book searches pass true.
        addressBookUtil.query(mContext, searchKey, isFuzzySearch, showDialog,
            new HwmCallback<List<Contact>>() {
                @Override
                public void onSuccess(List<Contact> data) {
                    HCLog.i(TAG, "query contact result size:" + data.size());
                    callBack.onSuccess(data);
                }

                @Override
                public void onFailed(int retCode, String retMsg) {
                    HCLog.i(TAG, "query contact fail");
                    callBack.onFailed(retCode, retMsg);
                }
            });
    }

    /**
     * All-contacts search. It builds the optional phone-number and email entries first, then runs
     * the chained global search with them as the leading block.
     */
    private void doSearchContact(@NonNull String searchKey) {
        List<ContactModel> contactSearchResultPhoneNumber = new ArrayList<>();
        // The typed number is offered as a dial-out entry only on the China site, and only when
        // PSTN is enabled or scheduling mode is on.
        if (HWMBizSdk.getPublicConfigApi().isChinaSite() && (ContactUtil.isEnablePstn() || isSchedule)) {
            String tempMobileNumber = searchKey;
            // Every '+' is removed before the digit test, so '+86138' is checked as '86138'.
            if (tempMobileNumber.startsWith("+")) {
                tempMobileNumber = tempMobileNumber.replace("+", "");
            }
            boolean isPhoneNumber = TextUtils.isDigitsOnly(tempMobileNumber);
            // Requires digits plus a length rule. '+8' qualifies through the plus-and-length-2
            // case, '12' fails both length tests, and '138' qualifies with length 3.
            if (isPhoneNumber && (
                (searchKey.startsWith("+") && searchKey.length() == 2)
                || (searchKey.length() >= 3))) {
                // Adds a block of three rows: a title, the typed number as a telephone attendee,
                // and a closing row with a bottom divider.
                ContactModel titleModel = new ContactModel();
                titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                titleModel.setName(Utils.getResContext().getString(R.string.hwmconf_hint_phone_number));
                contactSearchResultPhoneNumber.add(0, titleModel);
                ContactModel resultModelPhoneNumber = new ContactModel();
                resultModelPhoneNumber.setType(ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER);
                resultModelPhoneNumber.setName(searchKey);
                resultModelPhoneNumber.setMobileNumber(searchKey);
                resultModelPhoneNumber.setHwmAttendeeType(HwmAttendeeType.ATTENDEE_TYPE_TELEPHONE);
                contactSearchResultPhoneNumber.add(resultModelPhoneNumber);

                ContactModel mineRootModel = new ContactModel();
                mineRootModel.setType(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_NUMBER);
                mineRootModel.setShowDividerBottom(true);
                contactSearchResultPhoneNumber.add(mineRootModel);
            }
        }
        // The email block is appended to the same list, so both blocks reach doGlobalSearchContact
        // as phoneNumberResult.
        doSearchEmail(contactSearchResultPhoneNumber, searchKey);
        doGlobalSearchContact(searchKey, contactSearchResultPhoneNumber);
    }

    /**
     * In scheduling mode, appends a title, the keyword as an outside attendee's email, and a
     * closing row. Outside scheduling mode the list is left unchanged.
     */
    private void doSearchEmail(List<ContactModel> result, String searchKey) {
        if (null == result || TextUtils.isEmpty(searchKey)) {
            HCLog.e(TAG, "doSearchEmail return");
            return;
        }
        // The keyword is not checked for an email format; any non-empty keyword is offered.
        if (isSchedule) {
            ContactModel titleModel = new ContactModel();
            titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            titleModel.setName(Utils.getResContext().getString(R.string.hwmconf_mine_email));
            result.add(titleModel);
            ContactModel resultModelEmail = new ContactModel();
            resultModelEmail.setType(ContactSearchResultItemType.ITEM_TYPE_EMAIL);
            resultModelEmail.setName(searchKey);
            resultModelEmail.setEmail(searchKey);
            resultModelEmail.setHwmAttendeeType(HwmAttendeeType.ATTENDEE_TYPE_OUTSIDE);
            result.add(resultModelEmail);

            ContactModel emailRootModel = new ContactModel();
            emailRootModel.setType(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_NUMBER);
            emailRootModel.setShowDividerBottom(true);
            result.add(emailRootModel);
        }
    }

    /**
     * Enterprise page type. It requests the first 200 enterprise rows and shows them under the
     * page title through the two-argument notifyGlobalListChanged.
     */
    private void doEnterpriseSearchContact(@NonNull String searchKey) {
        List<ContactModel> contactSearchResult = new ArrayList<>();
        CorporateContactInfoImpl.getInstance(Utils.getApp()).queryUserDetails(0, 200, searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corContactSearchResultModel -> {
                    List resultList = corContactSearchResultModel.getCorporateContactInfoModelList();
                    if ((null != resultList) && (!resultList.isEmpty())) {
                        contactSearchResult.addAll(ContactUtil.transCorpContactToContactModel(false, false, resultList, false));
                    }
                    HCLog.i(TAG, "isApEdition do not search queryPhoneContact");
                    notifyGlobalListChanged(contactSearchResult, searchKey);
                    mContext.hideLoading();
                }, throwable -> {
                    mContext.hideLoading();
                    notifyGlobalListChanged(contactSearchResult, searchKey);
                });

    }

    /**
     * Hard-terminal page type. It follows the same flow as the enterprise search, with rows from
     * queryHardTerminal and isSchedule passed to the conversion.
     */
    private void doHardTerminalSearchContact(@NonNull String searchKey) {
        List<ContactModel> contactSearchResult = new ArrayList<>();
        CorporateContactInfoImpl.getInstance(Utils.getApp()).queryHardTerminal(0, 200, searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corContactSearchResultModel -> {
                    List resultList = corContactSearchResultModel.getCorporateContactInfoModelList();
                    if ((null != resultList) && (!resultList.isEmpty())) {
                        contactSearchResult.addAll(ContactUtil.transCorpContactToContactModel(false, isSchedule, resultList, false));
                    }
                    notifyGlobalListChanged(contactSearchResult, searchKey);
                    mContext.hideLoading();
                }, throwable -> {
                    mContext.hideLoading();
                    notifyGlobalListChanged(contactSearchResult, searchKey);
                });

    }

    /**
     * External page type. It converts the corporate external contacts for the keyword and renders
     * them under the page title, whether or not the query fails.
     */
    private void doExternalSearchContact(@NonNull String searchKey) {
        List<ContactModel> contactSearchResult = new ArrayList<>();

        ExternalContactInfoImpl.getInstance(Utils.getApp()).queryCorpExternalContact(searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultExternalList -> {
                    if ((null != resultExternalList) && (!resultExternalList.isEmpty())) {
                        contactSearchResult.addAll(ContactUtil.transCorpExternalToContactModel(isSchedule, resultExternalList));
                    }
                    notifyGlobalListChanged(contactSearchResult, searchKey);
                    mContext.hideLoading();
                }, throwable -> {
                    notifyGlobalListChanged(contactSearchResult, searchKey);
                    mContext.hideLoading();
                });
    }

    /**
     * Favourites page type. It searches the local corporate contact store by keyword, and loading
     * is hidden before rendering on both the success and error paths.
     */
    private void doCollectionSearchContact(@NonNull String searchKey) {
        List<ContactModel> contactSearchResult = new ArrayList<>();
        CorporateContactInfoDBImpl.getInstance(Utils.getApp()).queryCorporateContactInfoByKey(searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoModels -> {
                        mContext.hideLoading();
                        if (!corporateContactInfoModels.isEmpty()) {
                            contactSearchResult.addAll(ContactUtil
                                    .transCorpContactToContactModel(false, !isSchedule, corporateContactInfoModels, true));
                        }
                        notifyGlobalListChanged(contactSearchResult, searchKey);
                    },
                    throwable -> {
                        mContext.hideLoading();
                        notifyGlobalListChanged(contactSearchResult, searchKey);
                    });
    }

    /**
     * Phone-book page type. It queries the address book with a dialog and renders the converted
     * contacts under the page title.
     */
    private void doPhoneSearchContact(@NonNull String searchKey) {
        List<ContactModel> contactSearchResultPhoneContact = new ArrayList<>();
        queryPhoneContact(searchKey, true, true, new HwmCancelableCallBack<List<Contact>>() {
            @Override
            public void onCancel() {
                HCLog.e(TAG, "queryPhoneContact onCancel");
                mContext.hideLoading();
            }

            @Override
            public void onSuccess(List<Contact> contacts) {
                mContext.hideLoading();
                if ((null != contacts) && (!contacts.isEmpty())) {
                    contactSearchResultPhoneContact.addAll(ContactUtil.transContactToSearchResultModel(contacts));
                }
                notifyGlobalListChanged(contactSearchResultPhoneContact, searchKey);
            }

            @Override
            public void onFailed(int retCode, String retMsg) {
                HCLog.e(TAG, "queryPhoneContact onFailed");
                mContext.hideLoading();
                notifyGlobalListChanged(contactSearchResultPhoneContact, searchKey);
            }
        });
    }

    /**
     * Runs the favourites, enterprise and external searches one after another, each stage filling
     * its own list, then optionally the phone book. All five lists are rendered once at the end.
     */
    private void doGlobalSearchContact(@NonNull String searchKey, @NonNull List<ContactModel> phoneNumberResult) {
        List<ContactModel> contactSearchResultMine = new ArrayList<>();
        List<ContactModel> contactSearchResultEnterprise = new ArrayList<>();
        List<ContactModel> contactSearchResultExternal = new ArrayList<>();
        List<ContactModel> contactSearchResultPhoneContact = new ArrayList<>();
        // Local favourites come first. The flatMap then replaces the stream with the enterprise
        // query, so later stages see only that query's result.
        CorporateContactInfoDBImpl.getInstance(Utils.getApp()).queryCorporateContactInfoByKey(searchKey)
                .flatMap(result -> {
                    List corporateContactInfoModels = result;
                    if (!corporateContactInfoModels.isEmpty()) {
                        contactSearchResultMine.addAll(ContactUtil.
                                transCorpContactToContactModel(false, !isSchedule, corporateContactInfoModels, true));
                    }
                    // Only 20 enterprise rows are fetched here, while the enterprise show-all
                    // panel loads 200 at a time.
                    return CorporateContactInfoImpl.getInstance(Utils.getApp()).queryUserDetails(0, 20, searchKey);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(corContactSearchResultModel -> {
                    List resultList = corContactSearchResultModel.getCorporateContactInfoModelList();
                    if ((null != resultList) && (!resultList.isEmpty())) {
                        contactSearchResultEnterprise.addAll(ContactUtil.transCorpContactToContactModel(false, false, resultList, false));
                    }
                    // The result of the external query is what the final subscriber receives.
                    return ExternalContactInfoImpl.getInstance(Utils.getApp()).queryCorpExternalContact(searchKey);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultExternalList -> {
                    if ((null != resultExternalList) && (!resultExternalList.isEmpty())) {
                        contactSearchResultExternal.addAll(ContactUtil.transCorpExternalToContactModel(!isSchedule, resultExternalList));
                    }
                    // The phone book joins the merge only on the China site with PSTN enabled;
                    // otherwise the four lists are rendered at once.
                    if (HWMBizSdk.getPublicConfigApi().isChinaSite() && ContactUtil.isEnablePstn()) {
                                queryPhoneContact(searchKey, true, false, new HwmCancelableCallBack<List<Contact>>() {
                                    @Override
                                    public void onSuccess(List<Contact> contacts) {
                                        if ((null != contacts) && (!contacts.isEmpty())) {
                                            contactSearchResultPhoneContact.addAll(ContactUtil.transContactToSearchResultModel(contacts));
                                        }
                                        notifyGlobalListChanged(phoneNumberResult, contactSearchResultMine, contactSearchResultEnterprise,
                                                contactSearchResultExternal, contactSearchResultPhoneContact, searchKey);
                                    }

                                    @Override
                                    public void onFailed(int retCode, String retMsg) {
                                        HCLog.e(TAG, "queryPhoneContact onFailed");
                                        notifyGlobalListChanged(phoneNumberResult, contactSearchResultMine, contactSearchResultEnterprise,
                                                contactSearchResultExternal, contactSearchResultPhoneContact, searchKey);
                                    }

                                    // A cancelled phone-book query renders nothing, so the
                                    // previous results stay on screen.
                                    @Override
                                    public void onCancel() {
                                        HCLog.e(TAG, "queryPhoneContact onCancel");
                                    }
                                });
                    } else {
                        HCLog.i(TAG, "isApEdition do not search queryPhoneContact");
                        notifyGlobalListChanged(phoneNumberResult, contactSearchResultMine, contactSearchResultEnterprise,
                                contactSearchResultExternal, contactSearchResultPhoneContact, searchKey);
                    }
                }, throwable -> {
                    // An error in any stage still renders whatever lists were filled before it, so
                    // partial results appear instead of nothing.
                    notifyGlobalListChanged(phoneNumberResult, contactSearchResultMine, contactSearchResultEnterprise,
                            contactSearchResultExternal, contactSearchResultPhoneContact, searchKey);
                });
    }

    /**
     * Puts a title in front of the phone-book results. When that gives more than four rows, it
     * trims to the title and three contacts plus a show-all row. Empty input gives an empty list.
     */
    private List<ContactModel> doPhoneContactLogic(List<ContactModel> result) {
        List<ContactModel> contactSearchResultPhoneContact = new ArrayList<>();
        if (result.isEmpty()) {
            return contactSearchResultPhoneContact;
        }
        contactSearchResultPhoneContact.addAll(result);
        ContactModel model = new ContactModel();
        model.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
        model.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_phone_contact));
        contactSearchResultPhoneContact.add(0, model);
        // Example: 6 contacts plus the title make 7 rows; since 7 > 4, rows 0 to 3 are kept and
        // the show-all row is appended, returning 5 rows.
        if (contactSearchResultPhoneContact.size() > 4) {
            // Keep the title and the first entries, followed by a "show all" item
            List<ContactModel> contactSearchResult = contactSearchResultPhoneContact.subList(0, 4);
            ContactModel mineRootModel = new ContactModel();
            mineRootModel.setType(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT);
            mineRootModel.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_all));
            mineRootModel.setShowDividerTop(true);
            // Adding to the subList view inserts into the backing list at index 4, and the
            // returned view then holds all five rows.
            contactSearchResult.add(mineRootModel);

            return contactSearchResult;
        }
        return contactSearchResultPhoneContact;
    }

    /**
     * Only the favourites, enterprise and phone-book show-all types open the panel. Other types,
     * including the external and phone-number closing rows, are only logged.
     */
    private void doShowAllClicked(ContactSearchResultItemType viewType) {
        if (viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT) {
            showMyFavourite();
        } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT) {
            showEnterprise();
        } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT) {
            showPhoneContact();
        } else {
            HCLog.e(TAG, "unknown type");
        }
    }

    /**
     * Hides the empty, show-all and result views and empties the result list. It is used when a
     * late result finds that no keyword is in effect.
     */
    private void showEmptySearchKeyView() {
        ContactUtil.setViewVisibility(mAddContactSearchGlobalEmptyLayout, View.GONE);
        ContactUtil.setViewVisibility(mAddContactSearchShowAllLayout, View.GONE);
        ContactUtil.setViewVisibility(mAddContactSearchGlobalLayout, View.GONE);
        globalContactList.clear();
        mAddContactGlobalAdapter.notifyDataSetChanged();
    }

    /**
     * Merges the five result lists of the all-contacts search. If exactly one category has rows,
     * that category is shown whole under its own title. Otherwise the categories are joined in
     * order: ContactUtil.doAddContactLogic is applied to the favourites, enterprise and external
     * rows, and doPhoneContactLogic to the phone book.
     */
    private void notifyGlobalListChanged(List<ContactModel> phoneNumberResult, List<ContactModel> mineContactResult,
                                         List<ContactModel> enterpriseResult, List<ContactModel> enterpriseExternalResult,
                                         List<ContactModel> contactSearchResultPhoneList, String searchKey) {
        // The keyword was cleared while the search ran, so the panel is reset instead of filled.
        if (TextUtils.isEmpty(mSearchKey)) {
            showEmptySearchKeyView();
            return;
        }
        // A newer keyword is in effect; this stale result is dropped so it cannot overwrite newer
        // results.
        if (!mSearchKey.equals(searchKey)) {
            HCLog.i(TAG, "mSearchKey change");
            return;
        }
        List<ContactModel> results = new ArrayList<>();
        boolean isPhoneNumberListEmpty = phoneNumberResult.isEmpty();
        boolean isMineContactListEmpty = mineContactResult.isEmpty();
        boolean isEnterpriseListEmpty = enterpriseResult.isEmpty();
        boolean isEnterpriseExternalListEmpty = enterpriseExternalResult.isEmpty();
        boolean isContactSearchResultPhoneListEmpty = contactSearchResultPhoneList.isEmpty();
        // The empty-result view is shown only when all five lists are empty.
        boolean isAllListEmpty = isPhoneNumberListEmpty & isEnterpriseListEmpty & isContactSearchResultPhoneListEmpty
            & isMineContactListEmpty & isEnterpriseExternalListEmpty;

        boolean enablePullRefresh = false;
        ContactUtil.setViewVisibility(mAddContactSearchGlobalEmptyLayout,
                isAllListEmpty ? View.VISIBLE : View.GONE);
        ContactUtil.setViewVisibility(mAddContactSearchGlobalLayout, View.VISIBLE);
        // Each single-category case needs the phone-number list to be empty. In scheduling mode,
        // doSearchEmail puts three rows there for the non-empty keyword, so these branches are
        // skipped and the merged layout is used.
        if (!isMineContactListEmpty & isPhoneNumberListEmpty & isEnterpriseListEmpty
                & isContactSearchResultPhoneListEmpty & isEnterpriseExternalListEmpty) {
            ContactModel mineContactTitleModel = new ContactModel();
            mineContactTitleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            mineContactTitleModel.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_mine));
            results.add(0, mineContactTitleModel);
            results.addAll(mineContactResult);
        } else if (!isEnterpriseListEmpty & isPhoneNumberListEmpty & isMineContactListEmpty
                & isContactSearchResultPhoneListEmpty & isEnterpriseExternalListEmpty) {
            // Only the enterprise-only case turns on pull refresh in the global adapter.
            enablePullRefresh = true;
            ContactModel titleModel = new ContactModel();
            titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            titleModel.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise));
            results.add(0, titleModel);
            results.addAll(enterpriseResult);
        } else if (!isContactSearchResultPhoneListEmpty & isPhoneNumberListEmpty & isMineContactListEmpty
                & isEnterpriseListEmpty & isEnterpriseExternalListEmpty) {
            ContactModel titleModel = new ContactModel();
            titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            titleModel.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_phone_contact));
            results.add(0, titleModel);
            results.addAll(contactSearchResultPhoneList);
        } else if (!isEnterpriseExternalListEmpty & isPhoneNumberListEmpty & isMineContactListEmpty
                & isEnterpriseListEmpty & isContactSearchResultPhoneListEmpty) {
            ContactModel titleModel = new ContactModel();
            titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            titleModel.setName(Utils.getResContext().getString(R.string.hwmconf_contact_detail_external));
            results.add(0, titleModel);
            results.addAll(enterpriseExternalResult);
        } else {
            // Reached when several categories have rows, when only the phone-number and email
            // block has rows, or when every list is empty.
            results.addAll(phoneNumberResult);
            results.addAll(ContactUtil.doAddContactLogic(mineContactResult,
                    ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT));
            results.addAll(ContactUtil.doAddContactLogic(enterpriseResult,
                    ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT));
            results.addAll(ContactUtil.doAddContactLogic(enterpriseExternalResult,
                    ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL));
            results.addAll(doPhoneContactLogic(contactSearchResultPhoneList));
        }

        // The adapter's list is refilled in place and scrolled to the top, so a new keyword starts
        // at its first row.
        globalContactList.clear();
        globalContactList.addAll(results);
        mAddContactGlobalAdapter.setmSearchKey(searchKey);
        mAddContactGlobalAdapter.setEnablePullRefresh(enablePullRefresh);
        mAddContactGlobalAdapter.notifyDataSetChanged();
        mAddContactSearchGlobalList.scrollToPosition(0);
    }

    /**
     * Renders a single-type search. A non-empty list gets the page title as its first row; an
     * empty one shows the empty-result view.
     */
    private void notifyGlobalListChanged(List<ContactModel> results, String searchKey) {
        if (TextUtils.isEmpty(mSearchKey)) {
            showEmptySearchKeyView();
            return;
        }
        if (!mSearchKey.equals(searchKey)) {
            HCLog.i(TAG, "searchKey change");
            return;
        }
        boolean isEmpty = results.isEmpty();
        boolean enablePullRefresh = false;
        ContactUtil.setViewVisibility(mAddContactSearchGlobalEmptyLayout, isEmpty ? View.VISIBLE : View.GONE);
        ContactUtil.setViewVisibility(mAddContactSearchGlobalLayout, View.VISIBLE);
        if (!isEmpty) {
            ContactModel model = new ContactModel();
            model.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            model.setName(title);
            // The title row is inserted into the caller's own list before that list is copied.
            results.add(0, model);
            // Pull refresh is turned on only for the enterprise page type, and only when rows were
            // found.
            enablePullRefresh = (mPageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE);
        }
        globalContactList.clear();
        globalContactList.addAll(results);
        mAddContactGlobalAdapter.setmSearchKey(searchKey);
        mAddContactGlobalAdapter.setEnablePullRefresh(enablePullRefresh);
        mAddContactGlobalAdapter.notifyDataSetChanged();
    }

    /**
     * Show-all for favourites. An empty result or one for an outdated keyword leaves the panel
     * closed, and errors are only logged.
     */
    private void showMyFavourite() {
        // The keyword is captured now so the result can be compared with mSearchKey when it
        // arrives.
        String searchKey = mSearchKey;
        List<ContactModel> mineCollection = new ArrayList<>();
        CorporateContactInfoDBImpl.getInstance(Utils.getApp()).queryCorporateContactInfoByKey(searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoModels -> {
                    if (!mSearchKey.equals(searchKey)) {
                        HCLog.i(TAG, "searchKey change");
                        return;
                    }
                    if (!corporateContactInfoModels.isEmpty()) {
                        mineCollection.addAll(ContactUtil
                                .transCorpContactToContactModel(false, !isSchedule, corporateContactInfoModels, true));
                    }
                    if (!mineCollection.isEmpty()) {
                        ContactModel mineContactTitleModel = new ContactModel();
                        mineContactTitleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                        mineContactTitleModel.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_mine));
                        mineCollection.add(0, mineContactTitleModel);

                        showAllContactList.clear();
                        showAllContactList.addAll(mineCollection);
                        // Opened without pull refresh, so the scroll listener does not page this
                        // list.
                        doShowAllView(false);
                    }
                }, throwable -> HCLog.e(TAG, "throwable " + throwable));
    }

    /**
     * Requests page 0 and replaces the panel's contents, opening the panel with paging enabled.
     */
    private void showEnterprise() {
        doSlideRefresh(0, false);
    }

    /**
     * Show-all for the phone book, queried with a dialog. The panel opens only when contacts are
     * found for the keyword still searched.
     */
    private void showPhoneContact() {
        // Captured so that a result arriving after the keyword changed is ignored.
        String searchKey = mSearchKey;
        queryPhoneContact(searchKey, true, true, new HwmCancelableCallBack<List<Contact>>() {
            @Override
            public void onCancel() {
                HCLog.e(TAG, "queryPhoneContact onCancel");
            }

            @Override
            public void onSuccess(List<Contact> contacts) {
                if (!mSearchKey.equals(searchKey)) {
                    HCLog.i(TAG, "searchKey change");
                    return;
                }
                if ((null != contacts) && (!contacts.isEmpty())) {
                    List<ContactModel> results = new ArrayList<>();
                    ContactModel model = new ContactModel();
                    model.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                    model.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_phone_contact));
                    results.add(0, model);
                    results.addAll(ContactUtil.transContactToSearchResultModel(contacts));

                    showAllContactList.clear();
                    showAllContactList.addAll(results);
                    // Opened without pull refresh, since the phone book is shown all at once.
                    doShowAllView(false);
                }
            }

            @Override
            public void onFailed(int retCode, String retMsg) {
                HCLog.e(TAG, "queryPhoneContact onFailed");
            }
        });
    }

    /**
     * True while a doSlideRefresh request is outstanding; the scroll listener skips loading while
     * it is set.
     */
    private boolean isInLoadingAll;

    /**
     * Loads one 200-row enterprise page at offset pageIndex * 200. With isSlideRefresh the rows
     * are appended to the open panel; otherwise the list is replaced and the panel opened. The
     * field advances only after a non-empty page. An empty page leaves it unchanged, so the next
     * scroll near the end requests the same offset. A page for an outdated keyword is dropped.
     */
    private void doSlideRefresh(int pageIndex, boolean isSlideRefresh) {
        // Set before the key check and cleared on every exit: empty key, null result, outdated
        // key, success and error.
        isInLoadingAll = true;
        if (TextUtils.isEmpty(mSearchKey)) {
            isInLoadingAll = false;
            return;
        }
        String searchKey = mSearchKey;
        CorporateContactInfoImpl.getInstance(Utils.getApp()).queryUserDetails(pageIndex * 200, 200, searchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corpContactSearchResult -> {
                    if (null == corpContactSearchResult || !mSearchKey.equals(searchKey)) {
                        isInLoadingAll = false;
                        return;
                    }
                    List resultList = corpContactSearchResult.getCorporateContactInfoModelList();
                    if ((null != resultList) && (!resultList.isEmpty())) {
                        List<ContactModel> contactSearchResultEnterprise = ContactUtil
                                .transCorpContactToContactModel(false, false, resultList, false);
                        // Only page 0 gets the enterprise title, so appended pages continue the
                        // list without another header.
                        if (pageIndex == 0) {
                            ContactModel titleModel = new ContactModel();
                            titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                            titleModel.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise));
                            contactSearchResultEnterprise.add(0, titleModel);
                        }
                        // The parameter shares the field's name, so this refers to the field. It is
                        // set from the page loaded, so a first page starts paging over at page 1.
                        this.pageIndex = pageIndex + 1;
                        if (isSlideRefresh) {
                            // Appending keeps the rows already shown; the panel is already open,
                            // so only the adapter is notified.
                            showAllContactList.addAll(contactSearchResultEnterprise);
                            mAddContactShowAllAdapter.notifyDataSetChanged();
                        } else {
                            showAllContactList.clear();
                            showAllContactList.addAll(contactSearchResultEnterprise);
                            // A first load replaces the rows and opens the panel with paging
                            // enabled.
                            doShowAllView(true);
                        }
                    }
                    isInLoadingAll = false;
                }, throwable -> {
                    HCLog.e(TAG, "doRefresh " + throwable);
                    isInLoadingAll = false;
                    // The flag is reset and pageIndex is unchanged, so the next scroll near the
                    // end requests the same page again; a toast reports the failure.
                    ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_toast_operation_fail), mContext);
                });

    }

    /**
     * Slides the show-all panel out on the UI thread, hides it, resets paging to page 0 and clears
     * the panel's adapter.
     */
    public void doCloseAllView() {
        mContext.runOnUiThread(() -> {
            Animation mLoadingAnimation = AnimationUtils.loadAnimation(
                    Utils.getApp(),
                    com.mapp.hccommonui.R.anim.hwmconf_exit_right);
            mAddContactSearchShowAllLayout.startAnimation(mLoadingAnimation);
            ContactUtil.setViewVisibility(mAddContactSearchShowAllLayout, View.GONE);
            // Resetting here makes the next enterprise show-all start from the first page.
            pageIndex = 0;
            mAddContactShowAllAdapter.clearContactList();
            mAddContactShowAllAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Opens the show-all panel over showAllContactList with the given paging flag. If the keyword
     * was cleared in the meantime, it closes the panel instead.
     */
    private void doShowAllView(boolean enablePullRefresh) {
        if (TextUtils.isEmpty(mSearchKey)) {
            doCloseAllView();
            return;
        }
        // Posted with runOnUiThread, so the animation and visibility changes run on the UI thread
        // whichever thread calls this method.
        mContext.runOnUiThread(() -> {
            Animation mLoadingAnimation = AnimationUtils.loadAnimation(
                    Utils.getApp(),
                    com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddContactSearchShowAllLayout.startAnimation(mLoadingAnimation);
            ContactUtil.setViewVisibility(mAddContactSearchShowAllLayout, View.VISIBLE);
            mAddContactShowAllAdapter.setEnablePullRefresh(enablePullRefresh);
            mAddContactShowAllAdapter.setmSearchKey(mSearchKey);
            mAddContactShowAllAdapter.notifyDataSetChanged();
            mAddContactSearchShowAllList.scrollToPosition(0);
        });
    }

    /**
     * ISearchListener callback carrying the keyword. It hides both result panels, records the
     * keyword and starts the search for mPageType; an empty keyword only clears the list.
     */
    @Override
    public void getKeyword(String searchKey) {
        ContactUtil.setViewVisibility(mAddContactSearchShowAllLayout, View.GONE);
        ContactUtil.setViewVisibility(mAddContactSearchGlobalLayout, View.GONE);
        // Set before any search starts, so results still pending for an older keyword fail the
        // equality checks and are dropped.
        mSearchKey = searchKey;
        ContactUtil.setViewVisibility(mAddContactSearchGlobalEmptyLayout, View.GONE);
        if (TextUtils.isEmpty(searchKey)) {
            globalContactList.clear();
            mAddContactGlobalAdapter.notifyDataSetChanged();
            return;
        }
        // A null page type, or one not listed below, starts no search and leaves the panels
        // hidden.
        if (mPageType != null) {
            switch (mPageType) {
                case CONTACT_PAGE_TYPE_ALL:
                    doSearchContact(searchKey);
                    break;
                case CONTACT_PAGE_TYPE_MY_FAVOURITE:
                    doCollectionSearchContact(searchKey);
                    break;
                case CONTACT_PAGE_TYPE_ENTERPRISE:
                    doEnterpriseSearchContact(searchKey);
                    break;
                case CONTACT_PAGE_TYPE_HARD_TERMINAL:
                    doHardTerminalSearchContact(searchKey);
                    break;
                case CONTACT_PAGE_TYPE_PHONE_CONTACT:
                    doPhoneSearchContact(searchKey);
                    break;
                case CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL:
                    doExternalSearchContact(searchKey);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are passed through UiHook, which then runs onClickBody
        JoinPoint point = Factory.makeJP(ON_CLICK_STATIC_PART, this, this, v);
        UiHook hook = UiHook.aspectOf();
        // The order here (this view, the clicked View, the join point) must match the casts in
        // AddContactSearchView$OnClickClosure.run, which reads indices 0, 1 and 2.
        Object[] closureState = new Object[] {this, v, point};
        hook.aroundJoinClickPoint(new AddContactSearchView$OnClickClosure(closureState).linkClosureAndJoinPoint(69648));
    }

    /**
     * Click handling for this view. It is static, so the closure calls it with the view instance.
     * The keyboard is hidden first; if no listener is set, nothing else happens.
     */
    static final void onClickBody(AddContactSearchView searchView, View v, JoinPoint point) {
        searchView.hideSoftInput();
        if (null == searchView.mContactView) {
            return;
        }
        int id = v.getId();
        if (id == R.id.hwmconf_contact_search_back) {
            // Back first closes an open show-all panel. Only when no panel is open is the listener
            // told to leave the search.
            if (searchView.mAddContactSearchShowAllLayout.getVisibility() == View.VISIBLE) {
                searchView.doCloseAllView();
                return;
            }
            searchView.mContactView.onClickSearchBack();
        } else if (id == R.id.hwmconf_contact_search_mine_contact_empty) {
            // A tap on the empty-result area takes the cursor out of the search box.
            searchView.mContactSearchEdit.clearFocus();
        }
    }

    /**
     * Builds the static join-point data for onClick: the source file, the declaring class, and a
     * method signature that takes one View and returns void.
     */
    private static JoinPoint.StaticPart createOnClickStaticPart() {
        Factory factory = new Factory("AddContactSearchView.java", AddContactSearchView.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.contact.view.AddContactSearchView",
                "android.view.View", "v", "", "void"), 973);
    }

    /**
     * Delegates to the activity, if there is one; it is called on clicks and on list touches.
     */
    private void hideSoftInput() {
        if (null != mContext) {
            mContext.hideSoftInput();
        }
    }

    /**
     * Redraws both lists, for example after attendee selections change outside this view. The
     * adapters are null-checked because init may have stopped early.
     */
    public void notifyData() {
        if (null != mAddContactGlobalAdapter) {
            mAddContactGlobalAdapter.notifyDataSetChanged();
        }
        if (null != mAddContactShowAllAdapter) {
            mAddContactShowAllAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The cast requires existing RelativeLayout.LayoutParams, so the view must sit in a
     * RelativeLayout with its params set; otherwise this throws.
     */
    public void setMarginBottom(int marginBottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        setLayoutParams(layoutParams);
    }

    /**
     * Resets the keyword before clearing the text, so the search from afterTextChanged and any
     * late result see an empty mSearchKey and reset the panel.
     */
    public void clearSearch() {
        mSearchKey = "";
        mContactSearchEdit.setText("");
        notifyData();
    }

    /**
     * Stores the page type and the title. CONTACT_PAGE_TYPE_ALL keeps the generic hint, and every
     * other type, including null, shows the title as the hint.
     */
    public void setPageTypeAndTitle(ContactPageType pageType, String title) {
        this.mPageType = pageType;
        this.title = title;
        if (pageType != null && pageType == ContactPageType.CONTACT_PAGE_TYPE_ALL) {
            mContactSearchEdit.setHint(R.string.hwmconf_contact_add_search_hint);
        } else {
            mContactSearchEdit.setHint(title);
        }
    }

    public MultifunctionEditText getmContactSearchEdit() {
        return mContactSearchEdit;
    }
}
