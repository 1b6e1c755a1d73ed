/*
 * Shows one contact list page (favourites, phone contacts, hard terminals or the enterprise
 * department view), chosen by pageType, which callers set together with the other setters before
 * calling refreshData. Each loader fills contactModels, the list instance the adapter renders, and
 * then notifies the adapter. In enterprise mode the list is rebuilt as department rows
 * (deptModels) followed by paged contacts (contactDataModels), and a scroll listener fetches the
 * next page near the bottom. Department and external entries open EnterpriseContact sub-pages,
 * which are pushed on a stack and added as child views above rootView. In add-attendee mode, picks
 * and the select-all toggle are reported through ContactViewListener against the shared
 * mAddAttendeeModels list.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.contact.adapter.AddContactListItemAdapter;
import com.huawei.contact.constant.ContactConstant;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.DepartmentTreeInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.presentation.view.component.SectionDecoration;
import com.huawei.hwmconf.presentation.view.component.SideBar;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;

public class ContactPageView extends FrameLayout implements View.OnClickListener, EnterpriseContact.EnterpriseContactCallback {
    private static final String TAG = ContactPageView.class.getSimpleName();

    /**
     * Size of the single hard-terminal request. Only the first page is fetched, because
     * doSlideRefresh issues a query only for the enterprise page.
     */
    private static final int HARD_TERMINAL_CONTACT_PAGE_SIZE = 500;

    /**
     * Activity resolved from the constructor context. When it is null, init returns before any
     * view is bound.
     */
    BaseActivity mContext;

    private CloseCallback mCloseCallback;

    private View rootView;

    // 标题栏
    private View contactPageBack;

    private TextView contactPageBackText;

    private View contactPageAddExternal;

    private View contactPageDeptTree;

    private View contactPageEnterpriseExternal;

    private View contactPageSearch;

    private View contactPageSelectAll;

    CheckBox contactPageSelectAllCheck;

    private RecyclerView contactPageList;

    private TextView contactPageEmpty;

    private SideBar mSideBar;

    /**
     * The same instance is handed to the adapter in init and is never reassigned. Every loader
     * clears and refills it in place so the adapter keeps rendering it.
     */
    private List<ContactModel> contactModels = new ArrayList<>();

    private AddContactListItemAdapter contactPageAdapter;

    private ContactViewListener mListener;

    /**
     * Add-attendee mode: shows the select-all row, switches the adapter into add mode and enables
     * the drag callback to the listener.
     */
    private boolean isAddAttendee = false;

    /**
     * Set by doSlideRefresh and cleared when a page response or a query failure is handled, so
     * scrolling does not start a second page request while one is running.
     */
    private boolean isInLoadingAll = false;

    /**
     * Attendees picked so far; the same list is passed to the adapter, to ContactUtil department
     * selection and to every sub-page. setAddAttendeeModels replaces it.
     */
    private List<ContactModel> mAddAttendeeModels = new ArrayList<>();

    /**
     * The two-argument constructor can switch this to the enterprise page from an XML attribute;
     * setPageType overrides it.
     */
    private ContactPageType pageType = ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE;

    /**
     * Set only when the external-contact sub-page is opened; scrollToLetter forwards to it on the
     * enterprise page.
     */
    private EnterpriseContact subContactPage;


    /**
     * Keeps the section-header decoration from being added again on later refreshData calls.
     */
    private boolean addedItemDecoration = false;

    /**
     * Only the first non-empty side bar refresh selects the first row's letter; later refreshes
     * keep the user's letter.
     */
    private boolean firstSetAlphabetArray = true;

    /**
     * Scope passed to every paged enterprise query in searchEnterprise.
     */
    private CorporateContactSearchConstant.CorporateContactSearchScope searchScope =
            CorporateContactSearchConstant.CorporateContactSearchScope.ALL;

    // 我的部门
    private String myDeptCode = "";
    /**
     * Filled in the zip combiner of updateMyDeptInfo and shown in the my-department row.
     */
    private String myDeptName = "";
    private int myDeptContactCount = 0;
    /**
     * Maps a child department code to its display name; read when building department rows.
     */
    private Map<String, String> deptNameMap = new HashMap<>();
    /**
     * Codes of my department's direct children; its size is the number of count replies
     * updateDepartmentInfo waits for.
     */
    private List<String> childDeptCodes = new ArrayList<>();

    private View myDeptView;
    private TextView myDeptNameText;
    private TextView myDeptCountText;

    private boolean isSchedule;

    /**
     * Flipped before select-all runs and flipped back by the failure callback, so it matches the
     * checkbox after each attempt.
     */
    boolean selectAllChecked = false;

    /**
     * Department rows that stay at the head of the enterprise list across page loads.
     */
    private List<ContactModel> deptModels = new ArrayList<>();
    /**
     * Contacts loaded so far across pages; its size is the offset of the next page request.
     */
    private List<ContactModel> contactDataModels = new ArrayList<>();

    /**
     * Pushed in showSubPageView in the same order the sub-pages are added as children, so peek()
     * is the page the user sees.
     */
    private Stack<EnterpriseContact> subPageViewStack = new Stack<>();

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Reports only the start of a user drag, and only in add-attendee mode.
            if (null != mListener && newState == RecyclerView.SCROLL_STATE_DRAGGING && isAddAttendee) {
                mListener.onScroll();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // The side bar follows the letter of the first visible row, except on the enterprise
            // page, where sub-pages own the side bar.
            if (layoutManager instanceof LinearLayoutManager && null != mSideBar && pageType != ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
                int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // 判断数组范围保证不会越界
                if (firstPosition >= 0 && firstPosition < contactModels.size()) {
                    mSideBar.setChooseLetter(contactModels.get(firstPosition).getFirstLetter() + "");
                }
            }

            // Pull refresh is enabled only for the enterprise page, so other pages stop here.
            if (!contactPageAdapter.isEnablePullRefresh()) {
                return;
            }

            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }

            // Upward scrolls and scrolls made while a page is still loading never start a new
            // request.
            if (dy < 0 || isInLoadingAll) {
                return;
            }

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int totalItemCount = layoutManager.getItemCount();

            // Example: with 50 rows, a last visible position of 47 gives 47 + 3 = 50 >= 50, so the
            // next page is requested.
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // 距离底部3条以内时预先拉取
            if ((lastVisibleItem + 3) >= totalItemCount) {
                doSlideRefresh();
            }

        }
    };

    private AddContactListItemAdapter.Listener listener = new AddContactListItemAdapter.Listener() {
        @Override
        public void onAddAttendee(ContactModel addContactModel) {
            if (null != mListener) {
                mListener.onClickAddAttendee(addContactModel);
            }
        }

        @Override
        public void onDeleteAttendee(ContactModel addContactModel) {
            if (null != mListener) {
                mListener.onDeleteAddAttendee(addContactModel);
            }
        }

        @Override
        public void onClickShowAll(ContactSearchResultItemType itemType) {

        }

        @Override
        public void onClickItem(ContactModel contactModel) {
            // A phone contact not yet marked external is looked up by name and mobile among saved
            // external contacts. A non-empty name means it is saved, so it is marked external,
            // given that id and opened as a detail. Otherwise the mobile popup menu is shown.
            if (contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT && !contactModel.isExternalContact()) {
                ContactUtil.getSavedExternalContact(contactModel.getName(), contactModel.getMobileNumber())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(externalContactModel -> {
                            boolean isExternalContact = !StringUtil.isEmptyOrNullStr(externalContactModel.getName());
                            if (isExternalContact) {
                                contactModel.setExternalContact(true);
                                contactModel.setContactId(externalContactModel.getId());
                                doOpenContactDetail(contactModel);
                            } else {
                                doMobileClicked(contactModel);
                            }
                        }, throwable -> HCLog.e(TAG, throwable.toString()));
            } else {
                doOpenContactDetail(contactModel);
            }
        }

        @Override
        public void onClickDeptItem(DeptItemModel deptItemModel) {
            doShowEnterprise(deptItemModel.getDeptCode());
        }

        @Override
        public void onAddDept(DeptItemModel deptItemModel, HwmCallback callback) {
            // A null department returns without invoking the callback.
            if (null == deptItemModel)
                return;
            // true adds, and false removes, every contact of the department, checked against the
            // shared mAddAttendeeModels list.
            ContactUtil.doDeptItemClickedContact(deptItemModel.getDeptCode(), true, mListener, mAddAttendeeModels,
                callback);
        }

        @Override
        public void onDelDept(DeptItemModel deptItemModel, HwmCallback callback) {
            if (null == deptItemModel)
                return;
            ContactUtil.doDeptItemClickedContact(deptItemModel.getDeptCode(), false, mListener, mAddAttendeeModels,
                callback);
        }
    };

    /**
     * Inflates the layout and binds views and click listeners. The adapter is created here, so
     * refreshData and the setters that use it need init to have succeeded.
     */
    private void init(Context context) {
        mContext = ContactUtil.getActivity(context);
        if (null == mContext) {
            HCLog.e(TAG, "context Activity is null");
            return;
        }

        // Inflated without attaching and then added, so rootView is always child 0. onBackClicked
        // removes every child from index 1 on and relies on this.
        rootView = LayoutInflater.from(context).inflate(R.layout.hwmconf_contact_my_favourite_layout, this, false);
        addView(rootView);

        contactPageBack = findViewById(R.id.hwmconf_contact_my_favourite_title_back);
        contactPageBackText = findViewById(R.id.hwmconf_contact_my_favourite_title_back_text);
        contactPageAddExternal = findViewById(R.id.hwmconf_contact_my_favourite_title_back_add_external);
        // The external-add button is hidden outside the China site; refreshData re-shows it only
        // on that site and only outside add mode.
        if (!HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            ContactUtil.setViewVisibility(contactPageAddExternal, GONE);
        }
        contactPageDeptTree = findViewById(R.id.hwmconf_contact_my_favourite_title_dept_tree);
        contactPageEnterpriseExternal = findViewById(R.id.hwmconf_contact_my_favourite_external);
        contactPageSearch = findViewById(R.id.hwmconf_contact_my_favourite_title_back_search);

        myDeptView = findViewById(R.id.hwmconf_contact_my_dept);
        myDeptNameText = findViewById(R.id.hwmconf_contact_my_dept_name);
        myDeptCountText = findViewById(R.id.hwmconf_contact_my_dept_count);


        initOnclickListener(contactPageBack);
        initOnclickListener(contactPageAddExternal);
        initOnclickListener(contactPageDeptTree);
        initOnclickListener(contactPageEnterpriseExternal);
        initOnclickListener(contactPageSearch);

        // 选择全部
        contactPageSelectAll = findViewById(R.id.hwmconf_contact_my_favourite_select_all);
        contactPageSelectAllCheck = findViewById(R.id.hwmconf_contact_my_favourite_select_check);
        contactPageSelectAllCheck.setChecked(false);
        initOnclickListener(contactPageSelectAll);

        // 列表
        contactPageList = findViewById(R.id.hwmconf_contact_my_favourite_list);
        // Item changes do not resize the list, so the RecyclerView can skip relayout of itself on
        // adapter updates.
        contactPageList.setHasFixedSize(true);
        contactPageList.clearOnChildAttachStateChangeListeners();
        contactPageList.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter is given contactModels itself, so later in-place edits only need a notify
        // call.
        contactPageAdapter = new AddContactListItemAdapter(mContext, listener, contactModels);
        contactPageAdapter.setAddAttendeeModels(mAddAttendeeModels);
        contactPageList.setAdapter(contactPageAdapter);

        contactPageEmpty = findViewById(R.id.hwmconf_contact_my_favourite_list_empty);
    }

    /**
     * Configures the title, select-all row and paging for the current pageType and starts that
     * page's loader. Call it after setPageType, setAddAttendee, setSideBar and setListener.
     */
    public void refreshData() {
        // The section label callback returns the first letter for positions inside the list and an
        // empty string otherwise, so a stale position cannot throw.
        if (pageType != ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE && !addedItemDecoration) {
            contactPageList.addItemDecoration(new SectionDecoration(mContext, DensityUtil.dp2px(mContext, 30), DensityUtil.sp2px(mContext, 14.0F), DensityUtil.dp2px(mContext, 16),
                    pos -> (pos >= 0 && pos <= (contactModels.size() - 1)) ? contactModels.get(pos).getFirstLetter() + "" : ""));
            addedItemDecoration = true;
        }

        contactPageAdapter.setAddContact(isAddAttendee);

        // Select-all is shown and reset to unchecked for every add-mode page; the phone branch
        // hides it again.
        if (isAddAttendee) {
            ContactUtil.setViewVisibility(contactPageSelectAll, VISIBLE);
            contactPageSelectAllCheck.setChecked(false);
        }

        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE) {
            if (!isAddAttendee && HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                ContactUtil.setViewVisibility(contactPageAddExternal, VISIBLE);
            }
            contactPageBackText.setText(R.string.hwmconf_contact_search_mine);
            contactPageAdapter.setEnablePullRefresh(false);
            // The scroll listener here only keeps the side bar letter in sync and reports drags,
            // since pull refresh is disabled for this page.
            contactPageList.addOnScrollListener(mOnScrollListener);
            initMyFavouriteContacts();
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT) {
            contactPageBackText.setText(R.string.hwmconf_contact_search_phone_contact);
            contactPageAdapter.setEnablePullRefresh(false);
            contactPageList.addOnScrollListener(mOnScrollListener);
            ContactUtil.setViewVisibility(contactPageSelectAll, GONE);
            initPhoneContacts();
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL) {
            contactPageBackText.setText(R.string.hwmconf_contact_add_hard_terminal);
            contactPageEmpty.setText(R.string.hwmconf_hard_terminal_empty);
            contactPageAdapter.setEnablePullRefresh(false);
            contactPageList.addOnScrollListener(mOnScrollListener);
            initHardTerminalContacts();
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            // The enterprise page first resolves my department, then lists its child departments
            // and pages of its contacts.
            contactPageEnterpriseExternal.setVisibility(VISIBLE);
            contactPageDeptTree.setVisibility(VISIBLE);
            contactPageBackText.setText(R.string.hwmconf_contact_search_enterprise);
            contactPageAdapter.setEnablePullRefresh(true);
            initEnterprise();
        }
    }

    /**
     * Builds a detail model from the contact and a popup menu callback, then shows the popup with
     * a menu that depends on whether the contact is saved as external.
     */
    private void doMobileClicked(ContactModel contactModel) {
        if (null == contactModel) {
            HCLog.e(TAG, "doMobileClicked contactSearchResultModel is null");
            return;
        }

        ContactDetailModel contactDetailModel = new ContactDetailModel();
        contactDetailModel.setMobile(contactModel.getMobileNumber());
        contactDetailModel.setName(contactModel.getName());
        contactDetailModel.setMobilePhones(contactModel.getMobilePhones());

        // Menu tags: add to phone contacts opens the editor; a direct mobile call ignores an empty
        // number; a meeting call shows loading until cancel, success or failure hides it. Any
        // other tag is only logged.
        PopupWindowItemCallBack popupWindowItemCallBack = (clickedItem, position) -> {
            if (ContactConstant.ContactDetailMenu.CONTACT_DETAIL_ADD_EXTERNAL_CONTACT.equals(clickedItem.getTag()))  // 添加到手机联系人
            {
                ContactUtil.startEditContactActivity(mContext, contactDetailModel, false);
            } else if (ContactConstant.ContactDetailMenu.CONTACT_DETAIL_DIAL_BY_MOBILE.equals(clickedItem.getTag()))    // 手机直呼
            {
                String strData = clickedItem.getStrData();
                if (TextUtils.isEmpty(strData)) {
                    return;
                }
                ContactUtil.doCallByMobileClicked(strData, mContext);
            } else if (ContactConstant.ContactDetailMenu.CONTACT_DETAIL_DIAL_BY_MEETING.equals(clickedItem.getTag()))   // 会议直呼
            {
                // 显示Loading窗
                mContext.showLoading(true);
                ContactUtil.doCallByMeetingClicked(mContext, contactDetailModel, new HwmCancelableCallBack() {
                    @Override
                    public void onCancel() {
                        mContext.hideLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        mContext.hideLoading();
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        mContext.hideLoading();
                    }
                });
            } else {
                HCLog.d(TAG, "no matched item clicked");
            }
        };

        // The saved-contact check runs again here because its result is the flag passed to
        // ContactUtil.doMobileClicked.
        ContactUtil.getSavedExternalContact(contactDetailModel.getName(), contactDetailModel.getMobile())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(externalContactModel -> {
                    boolean isExternalContact = !StringUtil.isEmptyOrNullStr(externalContactModel.getName());
                    ContactUtil.doMobileClicked(isExternalContact, getRootView(), mContext.getApplication(),
                            popupWindowItemCallBack, contactDetailModel);
                }, throwable -> HCLog.e(TAG, "doMobileClicked failed " + throwable));
    }


    /**
     * Reads all stored corporate favourites on the sub-thread scheduler and updates the list on
     * the main thread. A failure clears the page through showEmptyView.
     */
    private void initMyFavouriteContacts() {
        CorporateContactInfoDBImpl.getInstance(Utils.getApp()).queryAllCorporateContactInfo()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoModels -> {
                    // A null result keeps the current rows, but the empty check below still runs
                    // on them.
                    if (null != corporateContactInfoModels) {
                        contactModels.clear();
                        contactModels.addAll(ContactUtil.transCorpContactToContactModel(false,
                                isAddAttendee && !isSchedule,
                                corporateContactInfoModels, true));
                        // Sorting before refreshSideBar makes the side bar letters follow list
                        // order.
                        Collections.sort(contactModels);
                        refreshSideBar();
                        contactPageAdapter.notifyDataSetChanged();
                    }

                    // Select-all is hidden when there is nothing to select, even in add mode.
                    if (contactModels.isEmpty()) {
                        contactPageSelectAll.setVisibility(GONE);
                    }
                    contactPageEmpty.setVisibility(contactModels.isEmpty() ? VISIBLE : GONE);
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    showEmptyView();
                });
    }

    /**
     * Shared empty state: clears the list and side bar letters, then shows the empty text and
     * hides select-all.
     */
    private void showEmptyView() {
        contactModels.clear();
        refreshSideBar();
        contactPageAdapter.notifyDataSetChanged();
        contactPageEmpty.setVisibility(VISIBLE);
        contactPageSelectAll.setVisibility(GONE);
    }

    /**
     * Gets the user's department code and then loads that department's info. This stream has no
     * observeOn, so updateMyDeptInfo starts on the thread that emits the code.
     */
    private void initEnterprise() {
        DepartmentTreeInfoCache.getInstance(Utils.getApp()).getMyDepartmentCode()
                .subscribe(myDepartmentCode -> {
                    // 保存我的部门code
                    myDeptCode = myDepartmentCode;
                    updateMyDeptInfo();
                }, throwable -> HCLog.e(TAG, throwable.toString()));
    }

    /**
     * Zips three queries: my department's info, the root department, and a one-item query whose
     * only use is its total count. The combiner stores children, names and count in fields and
     * passes the root on. The main-thread subscriber sets the title to the root's name, shows the
     * my-department row and builds the department rows.
     */
    private void updateMyDeptInfo() {
        Observable.zip(DepartmentTreeInfoCache.getInstance(Utils.getApp()).getDepartmentInfo(myDeptCode),
                DepartmentTreeInfoCache.getInstance(Utils.getApp()).getRootDepartment(),
                CorporateContactInfoImpl.getInstance(Utils.getApp()).queryUserDetail(0, 1, "",
                myDeptCode, true, CorporateContactSearchConstant.CorporateContactSearchScope.ALL),
                (departmentInfoModel, rootDepartmentInfoModel, corporateContactInfoSearchResultModel) -> {

                    // Cleared first so that a repeated call does not duplicate child codes.
                    childDeptCodes.clear();
                    if (null != departmentInfoModel.getChildDeptsCode()) {
                        childDeptCodes.addAll(departmentInfoModel.getChildDeptsCode());
                    }
                    myDeptName = departmentInfoModel.getDeptName();
                    // Replaced with the returned map, not copied, so updateDepartmentInfo reads
                    // the names of this reply.
                    deptNameMap = departmentInfoModel.getChildDeptsNameMap();
                    myDeptContactCount = corporateContactInfoSearchResultModel.getTotalCount();

                    return rootDepartmentInfoModel;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rootDepartmentInfoModel -> {
                    contactPageBackText.setText(rootDepartmentInfoModel.getDeptName());
                    // The list is emptied before the department rows and the first contact page
                    // are inserted.
                    contactModels.clear();
                    myDeptNameText.setText(myDeptName);
                    myDeptCountText.setText((myDeptContactCount + ""));
                    myDeptView.setVisibility(VISIBLE);
                    // Tapping my department opens it as an enterprise sub-page.
                    myDeptView.setOnClickListener(v -> doShowEnterprise(myDeptCode));
                    updateDepartmentInfo();
                }, throwable -> HCLog.e(TAG, throwable.toString()));
    }

    /**
     * Asks for each child department's contact count. Replies arrive in any order and each one
     * adds a row. The reply that brings the row count up to the child count sorts the rows, puts
     * them at the head of the list and starts the first contact page.
     */
    private void updateDepartmentInfo() {
        int childDeptCodesCount = childDeptCodes.size();
        deptModels.clear();
        contactDataModels.clear();
        for (int i = 0; i < childDeptCodesCount; i++) {
            String subDeptCode = childDeptCodes.get(i);
            final String subDeptName = deptNameMap.get(subDeptCode);
            CorporateContactInfoImpl.getInstance(Utils.getApp()).queryUserDetail(0, 1, "",
                    subDeptCode, true, CorporateContactSearchConstant.CorporateContactSearchScope.ALL)
                    // A failed count gives the child a row with 0, so the rows still reach the
                    // child count and the contacts are requested.
                    .onErrorReturn(throwable -> {
                        HCLog.e(TAG, throwable.toString());
                        return new CorporateContactInfoSearchResultModel(0, new ArrayList<>());
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(departmentContactInfoModel -> {
                        int contactCount = departmentContactInfoModel.getTotalCount();
                        DeptItemModel deptItemModel = new DeptItemModel();
                        deptItemModel.setType(ContactSearchResultItemType.ITEM_TYPE_DEPARTMENT);
                        deptItemModel.setDeptName(subDeptName);
                        deptItemModel.setName(subDeptName);
                        deptItemModel.setDeptContactCount(contactCount);
                        deptItemModel.setSelfDept(ContactUtil.isDeptContainSelf(subDeptCode));
                        deptItemModel.setDeptCode(subDeptCode);

                        deptModels.add(deptItemModel);
                        // Example: with three children, only the third reply to arrive sorts and
                        // inserts the rows, so the rows are inserted once, in sorted order.
                        if (deptModels.size() == childDeptCodesCount) {
                            Collections.sort(deptModels);
                            contactModels.addAll(0, deptModels);
                            doSlideRefresh();
                            contactPageList.addOnScrollListener(mOnScrollListener);
                        }
                    }, throwable -> {
                        HCLog.e(TAG, throwable.toString());
                    });
        }

        // With no child departments, no reply will ever trigger paging, so the first page starts
        // here.
        if (childDeptCodesCount == 0) {
            doSlideRefresh();
            contactPageList.addOnScrollListener(mOnScrollListener);
        }
    }

    /**
     * Queries all phone contacts with an empty filter. An empty result, a failure or a cancel all
     * end in showEmptyView.
     */
    private void initPhoneContacts() {
        ContactUtil.queryPhoneContact(mContext, "", true, new HwmCancelableCallBack<List<Contact>>() {
            @Override
            public void onSuccess(List<Contact> contacts) {
                contactModels.clear();
                if (null != contacts && !contacts.isEmpty()) {
                    contactModels.addAll(ContactUtil.transContactToSearchResultModel(contacts));
                    // Sorting before refreshSideBar gives ordered, distinct side bar letters.
                    Collections.sort(contactModels);
                    refreshSideBar();
                    contactPageEmpty.setVisibility(GONE);
                    contactPageAdapter.notifyDataSetChanged();
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onFailed(int retCode, String desc) {
                HCLog.e(TAG, "queryPhoneContact onFailed");
                showEmptyView();
            }

            @Override
            public void onCancel() {
                HCLog.e(TAG, "queryPhoneContact onCancel");
                showEmptyView();
            }
        });
    }

    /**
     * One request for up to HARD_TERMINAL_CONTACT_PAGE_SIZE terminals, handled like a page with
     * isEnterprise false, so refreshSearchData also refreshes the side bar.
     */
    private void initHardTerminalContacts() {
        contactModels.clear();
        CorporateContactInfoImpl.getInstance(mContext.getApplication()).queryHardTerminal(0,
                HARD_TERMINAL_CONTACT_PAGE_SIZE, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoSearchResultModel -> {
                    refreshSearchData(corporateContactInfoSearchResultModel, false);
                }, throwable -> {
                    HCLog.e(TAG, "queryHardTerminal failed");
                    isInLoadingAll = false;
                });
    }

    /**
     * Marks a load in progress; only the enterprise page has a paged query. Other page types reach
     * this only if pull refresh were enabled for them.
     */
    private void doSlideRefresh() {
        isInLoadingAll = true;
        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            searchEnterprise();
        }
    }

    /**
     * Requests the next 200 contacts of my department, starting after those already loaded.
     * Example: after two full pages the offset is 400.
     */
    private void searchEnterprise() {
        int offSet = contactDataModels.size();
        CorporateContactInfoImpl.getInstance(mContext.getApplication()).queryUserDetail(
                offSet, 200, "", myDeptCode,
                false, searchScope)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoSearchResultModel -> {
                    refreshSearchData(corporateContactInfoSearchResultModel, true);
                }, throwable -> {
                    HCLog.e(TAG, "refreshEnterprise failed");
                    isInLoadingAll = false;
                });
    }

    /**
     * Merges a page response into the list. It stops paging once the loaded count reaches the
     * total or a page comes back empty, and otherwise rebuilds the list from department rows plus
     * all loaded contacts.
     */
    private void refreshSearchData(CorporateContactInfoSearchResultModel contactInfoSearchResultModel, boolean isEnterprise) {
        if (null != contactInfoSearchResultModel) {
            int totalCount = contactInfoSearchResultModel.getTotalCount();
            List corporateContactInfoModelList = contactInfoSearchResultModel.getCorporateContactInfoModelList();
            if (null != corporateContactInfoModelList && !corporateContactInfoModelList.isEmpty()) {
                // Example: with 200 contacts loaded and a total of 200, the extra page is dropped
                // and paging stops. This return leaves the adapter un-notified and isInLoadingAll
                // still set, but the scroll listener is removed first.
                if (contactDataModels.size() >= totalCount) {
                    contactPageAdapter.setEnablePullRefresh(false);
                    contactPageList.removeOnScrollListener(mOnScrollListener);
                    return;
                }
                contactDataModels.addAll(ContactUtil.transCorpContactToContactModel(isEnterprise, false, corporateContactInfoModelList, false));
                Collections.sort(contactDataModels);
                // Runs after the sort so the user's own entry ends up first among the contacts.
                ContactUtil.reOrderSelfToTop(contactDataModels);
                // 列表为部门项加上已加载的全部联系人，避免分页时重复添加
                contactModels.clear();
                contactModels.addAll(deptModels);
                contactModels.addAll(contactDataModels);
                // Only the hard-terminal page uses this path with a side bar; on the enterprise
                // page sub-pages own the side bar.
                if (pageType != ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
                    refreshSideBar();
                }
                contactPageEmpty.setVisibility(GONE);
            } else {
                // An empty page clears the view only when nothing is shown; department rows or
                // earlier pages stay visible.
                if (contactModels.isEmpty()) {
                    showEmptyView();
                }
                contactPageAdapter.setEnablePullRefresh(false);
                contactPageList.removeOnScrollListener(mOnScrollListener);
            }
            contactPageAdapter.notifyDataSetChanged();
        }
        isInLoadingAll = false;
    }

    /**
     * Opens the detail screen from a copy made through the contact's JSON. A JSON failure is
     * logged and nothing opens.
     */
    private void doOpenContactDetail(ContactModel addContactModel) {
        if (null == addContactModel) {
            HCLog.e(TAG, "doOpenContactDetail error empty ContactModel");
            return;
        }
        try {
            ContactUtil.doOpenContactDetail(mContext, new ContactDetailModel(addContactModel.getJSON()));
        } catch (JSONException e) {
            HCLog.e(TAG, "openContactDetail failed : " + e);
        }
    }

    private void initOnclickListener(View view) {
        if (null != view) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Picks the search title from the page type. Outside add mode it opens the search screen
     * through the router with the title URL-encoded; in add mode it hands the type and title to
     * the listener instead.
     */
    private void doSearch() {
        String title = "";
        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            title = Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise);
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL) {
            title = Utils.getResContext().getString(R.string.hwmconf_contact_add_hard_terminal);
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE) {
            title = Utils.getResContext().getString(R.string.hwmconf_contact_search_mine);
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT) {
            title = Utils.getResContext().getString(R.string.hwmconf_contact_search_phone_contact);
        }

        // mListener must be set before a search is tapped in add mode.
        if (!isAddAttendee) {
            Router.openUrl("cloudlink://hwmeeting/ContactSearchActivity?type=" +
                    pageType.getTypeDesc() + "&title=" + Uri.encode(title));
        } else {
            mListener.onClickSearch(pageType, title);
        }
    }

    /**
     * Collects distinct first letters in list order. Example: rows starting A, A, B, D give [A, B,
     * D]. The letters are applied on the main thread, while visibility is set right away from the
     * count.
     */
    private void refreshSideBar() {
        if (null == mSideBar) {
            return;
        }
        List<String> sideBarLetter = new ArrayList<>();
        // 首字母侧边栏
        for (int i = 0; i < contactModels.size(); i++) {
            char firstLetter = contactModels.get(i).getFirstLetter();
            if (!sideBarLetter.contains(firstLetter + "")) {
                sideBarLetter.add(firstLetter + "");
            }
        }

        // 数据提到主线程处理
        Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mSideBar.setAlphabetArray(sideBarLetter);
                    // Only the first non-empty refresh moves the side bar to the first row's
                    // letter.
                    if (contactModels.size() > 0 && firstSetAlphabetArray) {
                        firstSetAlphabetArray = false;
                        mSideBar.setChooseLetter(contactModels.get(0).getFirstLetter() + "");
                    }
                }, throwable -> HCLog.e(TAG, throwable.toString()));

        mSideBar.setVisibility(sideBarLetter.size() > 0 ? VISIBLE : GONE);
    }

    private void doShowEnterpriseExternal() {
        showSubPageView("", ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL);
    }

    private void doShowEnterprise(String deptCode) {
        showSubPageView(deptCode, ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE);
    }

    /**
     * Runs under the throttle hook, and hides the soft keyboard before handling any tap.
     */
    @Override
    @Throttle
    public void onClick(View view) {
        if (null != mContext) {
            mContext.hideSoftInput();
        }
        int id = view.getId();
        // The close callback runs before doCloseView, which hides the view and so clears its data.
        if (id == R.id.hwmconf_contact_my_favourite_title_back) {   // 点击返回
            if (null != mCloseCallback) {
                mCloseCallback.onClickClose();
            }
            doCloseView();
        } else if (id == R.id.hwmconf_contact_my_favourite_title_back_search) { // 点击搜索
            doSearch();
        } else if (id == R.id.hwmconf_contact_my_favourite_external) {  // 展示企业外部联系人
            doShowEnterpriseExternal();
        } else if (id == R.id.hwmconf_contact_my_favourite_title_back_add_external) {   // 点击添加外部联系人
            ContactUtil.startEditContactActivity(mContext, new ContactDetailModel(),
                    false);
        } else if (id == R.id.hwmconf_contact_my_favourite_title_dept_tree) {   // 部门树形结构
            doShowEnterprise(ContactConstant.ROOT_DEPT_CODE);
        } else if (id == R.id.hwmconf_contact_my_favourite_select_all) {    // 选择全部
            // Toggled before the request. Success copies the new state to the checkbox; failure
            // flips it back and shows the add-limit toast.
            selectAllChecked = !selectAllChecked;
            doSelectAllClick(selectAllChecked, new HwmCallback() {
                @Override
                public void onSuccess(Object obj) {
                    contactPageSelectAllCheck.setChecked(selectAllChecked);
                }

                @Override
                public void onFailed(int retCode, String desc) {
                    selectAllChecked = !selectAllChecked;
                    contactPageSelectAllCheck.setChecked(selectAllChecked);
                    ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_contact_add_exceed), mContext);
                }
            });
        }
    }

    public ContactPageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ContactPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the page-type attribute; true selects the enterprise page,
        // and the array is recycled right after.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.hwmconf_contact_ContactPageView);
        boolean isEnterprise = ta.getBoolean(R.styleable.hwmconf_contact_ContactPageView_hwmconf_contact_page_type, false);
        if (isEnterprise) {
            pageType = ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE;
        }
        ta.recycle();
        init(context);
    }

    public ContactPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ContactPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setListener(ContactViewListener listener) {
        mListener = listener;
    }

    public void setmCloseCallback(CloseCallback mCloseCallback) {
        this.mCloseCallback = mCloseCallback;
    }

    public void setSideBar(SideBar sideBar) {
        mSideBar = sideBar;
    }

    /**
     * Ignored while hidden. The enterprise page forwards to the external sub-page if one is open.
     * Other pages scroll to the adapter's first row for the letter's first char, and -1 means
     * there is none.
     */
    public void scrollToLetter(String chooseLetter) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            if (null != subContactPage) {
                subContactPage.scrollToLetter(chooseLetter);
            }
        } else {
            int position = contactPageAdapter.getPositionForSection(chooseLetter.charAt(0));
            if (position != -1) {
                ((LinearLayoutManager)contactPageList.getLayoutManager())
                        .scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * Replaces the shared selection list and rebinds it on the adapter; sub-pages opened
     * afterwards get the new list.
     */
    public void setAddAttendeeModels(List<ContactModel> addContactModels) {
        mAddAttendeeModels = addContactModels;
        contactPageAdapter.setAddAttendeeModels(mAddAttendeeModels);
    }

    public void setPageType(ContactPageType pageType) {
        this.pageType = pageType;
    }

    /**
     * Guarded because the adapter is null when init returned early.
     */
    public void setSchedule(boolean schedule) {
        isSchedule = schedule;
        if (null != contactPageAdapter) {
            contactPageAdapter.setSchedule(isSchedule);
        }
    }

    /**
     * Plays the exit animation, then hides the view; the setVisibility override clears the lists
     * and the side bar.
     */
    public void doCloseView() {
        Animation mCloseAnimation = AnimationUtils.loadAnimation(Utils.getApp(), com.mapp.hccommonui.R.anim.hwmconf_exit_right);
        this.startAnimation(mCloseAnimation);
        this.setVisibility(GONE);
    }

    public void setAddAttendee(boolean addAttendee) {
        isAddAttendee = addAttendee;
    }

    /**
     * Refreshes this list and the top sub-page, the only one visible.
     */
    public void notifyData() {
        if (null != contactPageAdapter) {
            contactPageAdapter.notifyDataSetChanged();
        }

        if (subPageViewStack.size() > 0) {
            subPageViewStack.peek().notifyData();
        }
    }

    /**
     * The cast requires the parent layout params to be RelativeLayout params.
     */
    public void setMarginBottom(int marginBottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        setLayoutParams(layoutParams);
    }

    /**
     * Hiding with GONE drops all loaded rows, the department and paging lists, the select-all
     * state and the side bar, so the next refreshData starts from empty.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 隐藏时清除数据
        if (GONE == visibility) {
            contactModels.clear();

            deptModels.clear();
            contactDataModels.clear();

            selectAllChecked = false;
            contactPageSelectAllCheck.setChecked(selectAllChecked);

            contactPageAdapter.notifyDataSetChanged();
            if (null != mSideBar) {
                mSideBar.setVisibility(GONE);
            }
        }
    }

    /**
     * Callback from a sub-page: drops every sub-page at once and removes all children above
     * rootView.
     */
    @Override
    public void onBackClicked() {
        subPageViewStack.clear();
        removeViews(1, getChildCount() - 1);
    }

    /**
     * Returns true when no sub-page is open, so the caller handles back. Otherwise it pops the top
     * page, lets it handle its own back, refreshes the page now on top and returns false.
     */
    public boolean onBackPressed() {
        if (subPageViewStack.size() > 0) {
            subPageViewStack.pop().onBackPressed();
            if (!subPageViewStack.isEmpty()) {
                subPageViewStack.peek().notifyData();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onItemClicked(String deptCode) {
        doShowEnterprise(deptCode);
    }

    /**
     * Favourites and hard terminals select from the loaded rows; the enterprise page selects my
     * whole department through ContactUtil. For other page types the callback is never called.
     */
    private void doSelectAllClick(boolean selectAllChecked, HwmCallback callback) {
        if (pageType == ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE
                || pageType == ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL) {
            selectAllMyFavouriteOrHardTerminal(selectAllChecked, callback);
        } else if (pageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            ContactUtil.doDeptItemClickedContact(myDeptCode, selectAllChecked, mListener, mAddAttendeeModels,
                callback);
        }
    }

    /**
     * Builds the list of rows that are callable and not yet attendees, then adds them all or
     * removes them all. Adding fails without any change when it would exceed
     * ContactConstant.MAX_ADD_COUNT.
     */
    private void selectAllMyFavouriteOrHardTerminal(boolean selectAllChecked, HwmCallback callback) {
        List<ContactModel> needToAddList = new ArrayList<>();

        for (int i = 0; i < contactModels.size(); i++) {
            ContactModel contactModel = contactModels.get(i);

            // Current attendees from AddAttendeeData, matched against by number.
            List<AttendeeModel> attendeeModels = AddAttendeeData.getAttendeeModels();
            boolean contain = false;
            String mobile = contactModel.getMobileNumber();
            String sip = contactModel.getSipNumber();

            boolean sipNumberEmpty = TextUtils.isEmpty(sip);

            // Without PSTN and outside scheduling, a contact with no SIP number cannot be added
            // and is skipped.
            if (!(ContactUtil.isEnablePstn() || isSchedule) && sipNumberEmpty) {
                continue;
            }
            // A contact with a SIP number has its mobile cleared on the model itself. The local
            // mobile still holds the old value for the match below.
            if (!sipNumberEmpty) {
                contactModel.setMobileNumber("");
            }

            // Attendees with an empty number are skipped; a match on either mobile or SIP means
            // the contact is already in the meeting.
            for (int j = 0; j < attendeeModels.size(); j++) {
                AttendeeModel model = attendeeModels.get(j);
                String number = model.getNumber();
                if (TextUtils.isEmpty(number)) {
                    continue;
                } else {
                    if (number.equals(mobile) || number.equals(sip)) {
                        contain = true;
                        break;
                    }
                }
            }
            if (!contain) {
                needToAddList.add(contactModel);
            }
        }

        if (selectAllChecked) {
            // Example: 3 already picked plus 5 new must stay within MAX_ADD_COUNT; if the sum is
            // larger, onFailed runs and nothing is added.
            if (mAddAttendeeModels.size() + needToAddList.size() > ContactConstant.MAX_ADD_COUNT) {
                callback.onFailed(0, "");
                return;
            }

            mListener.onAddAllAttendees(needToAddList);
        } else {
            mListener.onDeleteAllAttendees(needToAddList);
        }
        callback.onSuccess(0);
    }

    /**
     * Creates an EnterpriseContact sharing the selection list, listener and modes, pushes it, and
     * adds it as the top child. It then loads a department, or the external contacts, which alone
     * get the side bar and become subContactPage, and slides it in.
     */
    private void showSubPageView(String deptCode, ContactPageType contactPageType) {
        Animation mLoadingAnimation = AnimationUtils.loadAnimation(mContext, com.mapp.hccommonui.R.anim.hwmconf_enter_right);
        EnterpriseContact subContactView = new EnterpriseContact(getContext());
        subContactView.setAddAttendeeModels(mAddAttendeeModels);
        subContactView.setListener(mListener);
        subContactView.setSchedule(isSchedule);
        subContactView.setAddContact(isAddAttendee);
        subPageViewStack.push(subContactView);
        subContactView.setPageType(contactPageType);
        // Registering this view lets the sub-page call onBackClicked and onItemClicked, which
        // opens a child department as a further sub-page.
        subContactView.setCallback(this);
        addView(subContactView);
        if (contactPageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE) {
            subContactView.showEnterprise(deptCode);
        } else if (contactPageType == ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
            subContactView.setSideBar(mSideBar);
            subContactPage = subContactView;
            subContactView.showEnterpriseExternal();
        }
        subContactView.startAnimation(mLoadingAnimation);
        ContactUtil.setViewVisibility(subContactView, VISIBLE);
    }

    public interface CloseCallback {
        void onClickClose();
    }
}
