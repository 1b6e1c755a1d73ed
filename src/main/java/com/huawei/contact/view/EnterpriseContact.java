/*
 * Shows either one department of the corporate directory, as sub-department rows with member
 * counts followed by members, or the whole external contact list sorted by first letter with a
 * side bar. showEnterprise either replays the department list from ContactUtil.deptDataCache or
 * fetches a count for each child department and then pages members in 200s as the list nears its
 * bottom. Every page is merged into enterpriseContactModels and written back to that cache.
 * showEnterpriseExternal instead loads all external contacts in one query. Clicks pass through two
 * AspectJ closures before handleViewClick dispatches them. Closing clears the lists, the scroll
 * listener and the breadcrumbs.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.contact.adapter.AddContactListItemAdapter;
import com.huawei.contact.constant.ContactConstant;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant.CorporateContactSearchScope;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.DepartmentTreeInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.presentation.view.component.SectionDecoration;
import com.huawei.hwmconf.presentation.view.component.SideBar;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;

import static com.huawei.contact.presenter.ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE;
import static com.huawei.contact.presenter.ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL;
import static com.huawei.contact.util.ContactUtil.doOpenContactDetail;
import static com.huawei.contact.util.ContactUtil.isDeptContainSelf;
import static com.huawei.contact.util.ContactUtil.isEnablePstn;

public class EnterpriseContact extends FrameLayout implements View.OnClickListener {
    private static final String TAG = EnterpriseContact.class.getSimpleName();

    /**
     * Static join-point description of onClick, built once by the static initializer below and
     * attached to every click passed to the hooks.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initClickJoinPoint();
    }

    /**
     * Private and never reassigned, so member pages are always queried with ALL.
     */
    private CorporateContactSearchScope searchScope = CorporateContactSearchScope.ALL;
    /**
     * Activity resolved from the constructor context; when none is found, init stops before
     * inflating and the view fields stay null.
     */
    BaseActivity mContext;
    /**
     * Department being shown: the key for member queries, cache writes and department select-all;
     * clearData resets it to "".
     */
    private String currentDeptCode = "";
    /**
     * True from the start of a department load or a member page request until a member page arrives
     * or fails. It stops the scroll listener from firing overlapping page requests.
     */
    private boolean isInLoadingAll = false;

    /**
     * Each constructor delegates all setup to init.
     */
    public EnterpriseContact(@NonNull Context context) {
        super(context);
        init(context);
    }

    public EnterpriseContact(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnterpriseContact(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EnterpriseContact(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * onItemClicked reports a department code chosen from a sub-department row or a breadcrumb
     * tab; onBackClicked follows the back button after the view has already closed itself.
     */
    interface EnterpriseContactCallback {
        void onItemClicked(String deptCode);

        void onBackClicked();
    }


    private EnterpriseContactCallback callback;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View enterprisePageBack;
    private ImageView enterprisePageBackImageView;
    private BreadCrumbsView deptCodesTabView;
    private TextView enterprisePageBackText;
    private View enterprisePageSearch;
    /**
     * Receives add, delete, search and drag events in add-contact mode.
     */
    private ContactViewListener mListener;
    private View enterpriseContactPageSelectAll;
    CheckBox enterpriseContactPageSelectAllCheck;
    private RecyclerView contactPageList;
    private AddContactListItemAdapter enterpriseContactPageAdapter;
    /**
     * Read by the scroll listener, pull-to-refresh, search, select-all and scrollToLetter to tell
     * external mode from department mode.
     */
    private ContactPageType pageType = ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE;
    /**
     * Attendees already chosen; replaced by setAddAttendeeModels and counted against MAX_ADD_COUNT
     * on select-all.
     */
    private List<ContactModel> mAddAttendeeModels = new ArrayList<>();
    /**
     * The shown list, and the same instance the adapter holds, so it is only cleared and refilled
     * in place, never reassigned; for a department it is the sub-department rows followed by
     * members.
     */
    private List<ContactModel> enterpriseContactModels = new ArrayList<>();
    /**
     * Sub-department rows of the current department, sorted once all counts have arrived.
     */
    private List<ContactModel> enterpriseContactDeptModels = new ArrayList<>();
    /**
     * Members loaded so far; its size is the offset of the next member page.
     */
    private List<ContactModel> enterpriseContactDataModels = new ArrayList<>();
    private TextView contactPageEmpty;
    private SideBar mSideBar;
    /**
     * Lets refreshSideBar pick a starting letter only on the first non-empty load.
     */
    private boolean firstSetAlphabetArray = true;
    private boolean isAddContact;
    /**
     * Child department code to name, replaced each time a department is fetched.
     */
    Map<String, String> deptNameMap = new HashMap<>();
    private List<String> enterpriseChildDeptCodes = new ArrayList<>();
    boolean selectAllChecked = false;
    /**
     * Added once a list has finished loading and removed when paging ends or clearData runs.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the start of a user drag in add-contact mode is reported.
            if (null != mListener && newState == RecyclerView.SCROLL_STATE_DRAGGING && isAddContact) {
                mListener.onScroll();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // In external mode the side bar follows the first letter of the first visible row.
            if (layoutManager instanceof LinearLayoutManager && null != mSideBar
                    && pageType == CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int pos = linearLayoutManager.findFirstVisibleItemPosition();
                if (pos >= 0 && pos < enterpriseContactModels.size()) {
                    mSideBar.setChooseLetter(enterpriseContactModels.get(pos).getFirstLetter() + "");
                }
            }
            //滚动到最底部
            if (!enterpriseContactPageAdapter.isEnablePullRefresh()) {
                return;
            }
            // dy >= 0 ignores upward scrolls, and isInLoadingAll keeps a request already in flight
            // from being sent again.
            if (layoutManager instanceof LinearLayoutManager && dy >= 0
                    && !isInLoadingAll) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int bottom = layoutManager.getItemCount();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                // Pages within three rows of the end; with 250 items and last visible position
                // 247, 247 + 3 >= 250 requests the next page.
                if (last + 3 >= bottom) {
                    searchEnterprise();
                }
            }
        }
    };

    private void init(Context context) {
        mContext = ContactUtil.getActivity(context);
        if (null == mContext) {
            HCLog.e(TAG, "context Activity is null");
            return;
        }
        // Inflated without attaching and then added, so the layout's root becomes this frame's
        // single child.
        View view = LayoutInflater.from(context).
                inflate(R.layout.hwmconf_contact_enterprise_layout,
                        this, false);
        addView(view);
        swipeRefreshLayout = findViewById(R.id.hwmconf_contact_enterprise_swiper);
        // Only the external list reloads on pull; for a department the spinner simply stops.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (pageType == CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
                refreshAllCorpExternalFromUsg();
            }
            swipeRefreshLayout.setRefreshing(false);
        });
        enterprisePageBack = findViewById(R.id.hwmconf_contact_enterprise_title_back);
        enterprisePageBack.setOnClickListener(this);
        enterprisePageBackImageView = findViewById(R.id.hwmconf_contact_enterprise_title_back_view);
        enterprisePageBackText = findViewById(R.id.hwmconf_contact_enterprise_title_back_text);
        deptCodesTabView = findViewById(R.id.hwmconf_contact_enterprise_bread_crumbs);
        // A breadcrumb tab reuses the same department callback as a sub-department row.
        deptCodesTabView.setOnTabListener(new BreadCrumbsView.OnTabListener() {
            @Override
            public void onActivated(BreadCrumbsView.TabDept tab) {
                callback.onItemClicked(tab.getDepCode());
            }
        });
        enterpriseContactPageSelectAll = findViewById(R.id.hwmconf_contact_enterprise_select_all);

        enterpriseContactPageSelectAllCheck = findViewById(R.id.hwmconf_contact_enterprise_select_check);
        // The box starts unchecked to match selectAllChecked.
        enterpriseContactPageSelectAllCheck.setChecked(false);
        enterpriseContactPageSelectAll.setOnClickListener(this);

        contactPageEmpty = findViewById(R.id.hwmconf_contact_enterprise_list_empty);
        enterprisePageSearch = findViewById(R.id.hwmconf_contact_enterprise_title_back_search);
        enterprisePageSearch.setOnClickListener(this);


        contactPageList = findViewById(R.id.hwmconf_contact_enterprise_list);
        contactPageList.setHasFixedSize(true);
        contactPageList.clearOnChildAttachStateChangeListeners();
        contactPageList.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter holds enterpriseContactModels itself, so changes to that list only need
        // notifyDataSetChanged.
        enterpriseContactPageAdapter = new AddContactListItemAdapter(mContext, listener, enterpriseContactModels);

        // Adapter and view share the chosen-attendee list, so the adapter can see which rows are
        // already chosen.
        enterpriseContactPageAdapter.setAddAttendeeModels(mAddAttendeeModels);
        contactPageList.setAdapter(enterpriseContactPageAdapter);

    }

    /**
     * Forwards adapter row events: person rows go to mListener, department rows go to callback or
     * to ContactUtil.
     */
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
            if (null == contactModel) {
                HCLog.e(TAG, "doOpenContactDetail error empty ContactModel");
                return;
            }
            try {
                // Details are built from the contact's JSON; if parsing fails, the error is logged
                // and nothing opens.
                ContactDetailModel contactDetailModel = new ContactDetailModel(contactModel.getJSON());
                doOpenContactDetail(mContext, contactDetailModel);
            } catch (JSONException e) {
                HCLog.e(TAG, "openContactDetail failed : " + e);
            }
        }

        @Override
        public void onClickDeptItem(DeptItemModel deptItemModel) {
            if (null != callback && null != deptItemModel) {
                callback.onItemClicked(deptItemModel.getDeptCode());
            }
        }

        @Override
        public void onAddDept(DeptItemModel deptItemModel, HwmCallback callback) {
            if (null == deptItemModel) {
                return;
            }
            // Adds the whole department through ContactUtil, which reports back to the adapter's
            // callback; onDelDept below does the same with false to remove it.
            ContactUtil.doDeptItemClickedContact(deptItemModel.getDeptCode(), true,
                    mListener, mAddAttendeeModels, callback);
        }

        @Override
        public void onDelDept(DeptItemModel deptItemModel, HwmCallback callback) {
            if (null == deptItemModel) {
                return;
            }
            ContactUtil.doDeptItemClickedContact(deptItemModel.getDeptCode(), false,
                    mListener, mAddAttendeeModels, callback);
        }
    };

    // Clicks pass through the UI hook, then the throttle hook, before reaching handleViewClick
    @Override
    @Throttle
    public void onClick(View v) {
        // The join point records this view as target and v as argument; the closure carries all
        // three so the UI hook can proceed to throttleViewClick.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        UiHook.aspectOf().aroundJoinClickPoint(
                new EnterpriseContactThrottleClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Second stage: wraps handleViewClick in a click closure and gives it to the throttle hook,
     * which decides whether the click goes through.
     */
    static final void throttleViewClick(EnterpriseContact contact, View v, JoinPoint jp) {
        UiHook.aspectOf().throttleClickAround(
                new EnterpriseContactClickClosure(new Object[]{contact, v, jp}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static so the closures can call it with the view passed in; it hides the soft keyboard and
     * then dispatches on the clicked child's id.
     */
    static final void handleViewClick(EnterpriseContact contact, View v, JoinPoint jp) {
        if (null != contact.mContext) {
            contact.mContext.hideSoftInput();
        }
        int id = v.getId();
        if (id == R.id.hwmconf_contact_enterprise_title_back) {
            contact.doCloseView();
            if (null != contact.callback) {
                contact.callback.onBackClicked();
            }
        } else if (id == R.id.hwmconf_contact_enterprise_title_back_search) {
            contact.doSearch();
        } else if (id == R.id.hwmconf_contact_enterprise_select_all) {
            // The state is flipped before the request; for example, false becomes true, and if the
            // limit would be exceeded onFailed flips it back to false, resets the box and shows a
            // toast.
            contact.selectAllChecked = !contact.selectAllChecked;
            contact.enterpriseContactPageSelectAllCheck.setChecked(contact.selectAllChecked);
            contact.doSelectAllClicked(contact.selectAllChecked, new HwmCallback() {
                @Override
                public void onSuccess(Object o) {
                    contact.enterpriseContactPageSelectAllCheck.setChecked(contact.selectAllChecked);
                }

                @Override
                public void onFailed(int retCode, String desc) {
                    contact.selectAllChecked = !contact.selectAllChecked;
                    contact.enterpriseContactPageSelectAllCheck.setChecked(contact.selectAllChecked);
                    ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_contact_add_exceed), contact.mContext);
                }
            });
        }

    }

    /**
     * Describes onClick as a public method taking one View and returning void; it runs once, from
     * the static block.
     */
    private static void initClickJoinPoint() {
        Factory factory = new Factory("EnterpriseContact.java", EnterpriseContact.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.contact.view.EnterpriseContact",
                        "android.view.View", "v", "", "void"), 302);
    }

    /**
     * External mode selects from the loaded rows; department mode hands the whole currentDeptCode
     * to ContactUtil, so members not yet paged in are included.
     */
    private void doSelectAllClicked(boolean selectAllChecked, HwmCallback callback) {
        if (pageType == CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
            selectAllClicked(selectAllChecked, callback);
        } else {
            ContactUtil.doDeptItemClickedContact(currentDeptCode, selectAllChecked,
                    mListener, mAddAttendeeModels, callback);
        }
    }

    private boolean isSchedule;

    /**
     * Clears state first, then plays the exit animation and hides; the setVisibility override also
     * empties the shown list and hides the side bar.
     */
    private void doCloseView() {
        clearData();
        Animation mCloseViewAnimation = AnimationUtils.loadAnimation(Utils.getApp(), com.mapp.hccommonui.R.anim.hwmconf_exit_right);
        startAnimation(mCloseViewAnimation);
        setVisibility(GONE);
    }


    public void setSideBar(SideBar mSideBar) {
        this.mSideBar = mSideBar;
    }

    /**
     * In add-contact mode the listener handles search with the page type and title; otherwise a
     * search screen is opened through Router with the type description and the URL-encoded title.
     */
    private void doSearch() {

        String title = Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise);
        if (pageType == CONTACT_PAGE_TYPE_ENTERPRISE) {
            title = Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise);
        } else if (pageType == CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
            title = Utils.getResContext().getString(R.string.hwmconf_contact_detail_external);
        }
        if (isAddContact) {
            if (null != mListener) {
                mListener.onClickSearch(pageType, title);
            }
        } else {
            Router.openUrl("cloudlink://hwmeeting/ContactSearchActivity?type="
                    + pageType.getTypeDesc() + "&title=" + Uri.encode(title));
        }
    }


    /**
     * Resets everything a show call builds, so the next department or external list starts empty.
     */
    private void clearData() {
        enterpriseContactModels.clear();
        enterpriseContactDataModels.clear();
        enterpriseContactDeptModels.clear();

        selectAllChecked = false;
        enterpriseContactPageSelectAllCheck.setChecked(false);
        enterpriseContactPageAdapter.notifyDataSetChanged();
        currentDeptCode = "";
        // The only decoration added in this class is the section header from
        // showEnterpriseExternal, so it is the one removed here.
        if (contactPageList.getItemDecorationCount() > 0) {
            contactPageList.removeItemDecorationAt(0);
        }
        contactPageEmpty.setVisibility(GONE);
        // Removed so that a later scroll cannot page members for a department that has been
        // closed.
        contactPageList.removeOnScrollListener(mOnScrollListener);
        deptCodesTabView.clearTab();
    }

    /**
     * The adapter gets the same list reference, so both see the same chosen attendees.
     */
    public void setAddAttendeeModels(List<ContactModel> mAddAttendeeModels) {
        this.mAddAttendeeModels = mAddAttendeeModels;
        enterpriseContactPageAdapter.setAddAttendeeModels(mAddAttendeeModels);
    }

    /**
     * The adapter is null when init stopped early for lack of an activity.
     */
    public void setAddContact(boolean addContact) {
        isAddContact = addContact;
        if (null != enterpriseContactPageAdapter) {
            enterpriseContactPageAdapter.setAddContact(addContact);
        }
    }

    public void setListener(ContactViewListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Sets up external mode: pull-to-refresh only outside add-contact mode, select-all only inside
     * it, no breadcrumbs, letter section headers and no paging, since one query returns every
     * contact.
     */
    public void showEnterpriseExternal() {
        swipeRefreshLayout.setEnabled(true);
        if (isAddContact) {
            swipeRefreshLayout.setEnabled(false);
            enterpriseContactPageSelectAll.setVisibility(VISIBLE);
            selectAllChecked = false;
            enterpriseContactPageSelectAllCheck.setChecked(false);
        }
        enterprisePageBackText.setText(R.string.hwmconf_contact_detail_external);
        enterprisePageBackImageView.setBackgroundResource(R.drawable.hwmconf_ic_back);
        deptCodesTabView.setVisibility(GONE);
        contactPageList.addItemDecoration(new SectionDecoration(mContext, DensityUtil.dp2px(mContext, 30),
                DensityUtil.sp2px(mContext, 14), DensityUtil.dp2px(mContext, 16), new SectionDecoration.DecorationCallback() {
            @Override
            public String getGroupId(int position) {
                // Positions outside the list belong to the "" group.
                if (position >= 0 && position <= enterpriseContactModels.size() - 1) {
                    return enterpriseContactModels.get(position).getFirstLetter() + "";
                } else {
                    return "";
                }
            }
        }));
        enterpriseContactPageAdapter.setEnablePullRefresh(false);
        contactPageList.addOnScrollListener(mOnScrollListener);
        refreshAllCorpExternalFromUsg();
    }

    /**
     * Fetches all external contacts and handles them on the main thread, replacing and re-sorting
     * the shown list. The conversion flag is isAddContact && !isSchedule. On error the current
     * rows are kept, and the empty hint appears only if nothing is listed.
     */
    private void refreshAllCorpExternalFromUsg() {
        ExternalContactInfoImpl.getInstance(Utils.getApp()).queryAllCorpExternalContact()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(externalContactInfoModelList -> {
                    enterpriseContactModels.clear();
                    if (null != externalContactInfoModelList && !externalContactInfoModelList.isEmpty()) {
                        List<ContactModel> contactModels = ContactUtil.transCorpExternalToContactModel(isAddContact && !isSchedule, externalContactInfoModelList);
                        enterpriseContactModels.addAll(contactModels);
                        Collections.sort(enterpriseContactModels);
                    }
                    enterpriseContactPageAdapter.notifyDataSetChanged();
                    if (enterpriseContactModels.isEmpty()) {
                        enterpriseContactPageSelectAll.setVisibility(GONE);
                    } else if (isAddContact) {
                        enterpriseContactPageSelectAll.setVisibility(VISIBLE);
                    }
                    // The side bar is rebuilt after every successful load, including an empty one.
                    contactPageEmpty.setVisibility(enterpriseContactModels.size() == 0 ? VISIBLE : GONE);
                    refreshSideBar();
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    if (enterpriseContactModels.isEmpty()) {
                        enterpriseContactPageSelectAll.setVisibility(GONE);
                        contactPageEmpty.setVisibility(VISIBLE);
                    }
                });

    }

    /**
     * Department mode: close icon, organization title and breadcrumbs. currentDeptCode is set
     * before loading because member queries and cache writes read it. The list and the breadcrumbs
     * load independently.
     */
    public void showEnterprise(String deptCode) {
        swipeRefreshLayout.setEnabled(true);
        if (isAddContact) {
            swipeRefreshLayout.setEnabled(false);
            enterpriseContactPageSelectAll.setVisibility(VISIBLE);
            selectAllChecked = false;
            enterpriseContactPageSelectAllCheck.setChecked(false);
        }
        enterprisePageBackImageView.setBackgroundResource(R.drawable.hwmconf_contact_main_close);
        currentDeptCode = deptCode;
        enterprisePageBackText.setText(R.string.hwmconf_contact_organization);
        deptCodesTabView.setVisibility(VISIBLE);

        enterpriseContactPageAdapter.setEnablePullRefresh(true);
        updateDepartmentInfo(deptCode);
        updateDeptCodesTab(deptCode);
    }

    /**
     * Rebuilds the breadcrumbs from the department's ancestor chain; the loop stops at the first
     * ancestor with an empty code or name. For C under B under A it inserts B and then A, calls
     * reverseOrder, and only then adds C with addTab.
     */
    private void updateDeptCodesTab(String deptCode) {
        DepartmentTreeInfoCache.getInstance(Utils.getApp()).getDepartmentInfo(deptCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(departmentInfoModel -> {
                            deptCodesTabView.clearTab();
                            String tempCode = departmentInfoModel.getParentCode();
                            String tempName = departmentInfoModel.getParentName();
                            DepartmentInfoModel parentDeptInfoModel = departmentInfoModel.getParentDeptInfoModel();
                            while (!TextUtils.isEmpty(tempCode) && !TextUtils.isEmpty(tempName)) {
                                deptCodesTabView.insertTab(tempName, tempCode);
                                tempCode = parentDeptInfoModel.getParentCode();
                                tempName = parentDeptInfoModel.getParentName();
                                parentDeptInfoModel = parentDeptInfoModel.getParentDeptInfoModel();
                            }
                            deptCodesTabView.reverseOrder();
                            deptCodesTabView.addTab(departmentInfoModel.getDeptName(), deptCode);
                        }
                        , throwable -> {
                            HCLog.e(TAG, throwable.toString());
                        });
    }

    /**
     * Two paths. If the department is in the cache, its saved rows are replayed. Otherwise the
     * child departments are fetched and counted, their rows are placed first, and then member
     * paging starts.
     */
    private void updateDepartmentInfo(String deptCode) {
        if (ContactUtil.deptDataCache.containsKey(deptCode)) {
            Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        List<ContactModel> contactModelsCache = ContactUtil.deptDataCache.get(deptCode);
                        enterpriseContactModels.clear();
                        enterpriseContactDeptModels.clear();
                        enterpriseContactDataModels.clear();
                        for (int i = 0; i < contactModelsCache.size(); i++) {
                            ContactModel contactModel = contactModelsCache.get(i);
                            if (contactModel instanceof DeptItemModel) {
                                enterpriseContactDeptModels.add(contactModel);
                            } else if (contactModel instanceof ContactModel) {
                                // Replayed members start collapsed.
                                contactModel.setExpanded(false);
                                enterpriseContactDataModels.add(contactModel);
                            }
                        }
                        // The cached list is shown as stored: department rows first, then members.
                        enterpriseContactModels.addAll(contactModelsCache);
                        if (enterpriseContactModels.isEmpty()) {
                            enterpriseContactPageSelectAll.setVisibility(GONE);
                        }
                        contactPageEmpty.setVisibility(enterpriseContactModels.size() == 0 ? VISIBLE : GONE);
                        enterpriseContactPageAdapter.notifyDataSetChanged();
                        contactPageList.addOnScrollListener(mOnScrollListener);
                    } , throwable -> {
                        HCLog.e(TAG, throwable.toString());
                    });
            return;
        }
        DepartmentTreeInfoCache.getInstance(Utils.getApp()).getDepartmentInfo(deptCode)
                .flatMap(departmentInfoModel -> {
                    enterpriseChildDeptCodes.clear();
                    if (null != departmentInfoModel.getChildDeptsCode()) {
                        enterpriseChildDeptCodes.addAll(departmentInfoModel.getChildDeptsCode());
                    }
                    deptNameMap = departmentInfoModel.getChildDeptsNameMap();
                    return Observable.just(departmentInfoModel);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    int deptCount = enterpriseChildDeptCodes.size();
                    enterpriseContactModels.clear();
                    enterpriseContactDeptModels.clear();
                    enterpriseContactDataModels.clear();
                    // Held true while the counts are pending, so scrolling cannot request members
                    // before the department rows are in place.
                    isInLoadingAll = true;
                    enterpriseContactPageAdapter.notifyDataSetChanged();
                    for (int i = 0; i < deptCount; i++) {
                        String subDeptCode = enterpriseChildDeptCodes.get(i);
                        String subDeptName = deptNameMap.get(subDeptCode);
                        // A page of size 1 from offset 0; only its total count is used, as the
                        // sub-department's member count.
                        CorporateContactInfoImpl.getInstance(Utils.getApp()).queryUserDetail(0, 1, "",
                                subDeptCode, true, CorporateContactSearchScope.ALL)
                                // A failed count gives the sub-department a row with 0, so the
                                // rows still reach deptCount and members are loaded.
                                .onErrorReturn(throwable -> {
                                    HCLog.e(TAG, throwable.toString());
                                    return new CorporateContactInfoSearchResultModel(0, new ArrayList<>());
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(departmentContactInfoModel -> {
                                    doDepartmentContact(departmentContactInfoModel.getTotalCount(), subDeptCode, subDeptName);
                                    // Counts arrive in any order; with 3 children the third reply
                                    // brings the rows to 3, and they are then sorted, placed at
                                    // the head of the list, and member paging starts.
                                    if (enterpriseContactDeptModels.size() == deptCount) {
                                        Collections.sort(enterpriseContactDeptModels);
                                        enterpriseContactModels.addAll(0, enterpriseContactDeptModels);
                                        searchEnterprise();
                                        contactPageList.addOnScrollListener(mOnScrollListener);
                                    }

                                }, throwable -> {
                                    HCLog.e(TAG, throwable.toString());
                                });
                    }
                    // With no child departments the members load straight away.
                    if (deptCount == 0) {
                        searchEnterprise();
                        contactPageList.addOnScrollListener(mOnScrollListener);
                    }
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                });
    }

    /**
     * Builds one sub-department row holding its name, member count and code, and whether it
     * contains the user's own department.
     */
    private void doDepartmentContact(int totalCount, String subDeptCode, String subDeptName) {
        DeptItemModel deptItemModel = new DeptItemModel();
        deptItemModel.setType(ContactSearchResultItemType.ITEM_TYPE_DEPARTMENT);
        deptItemModel.setDeptName(subDeptName);
        deptItemModel.setName(subDeptName);
        deptItemModel.setDeptContactCount(totalCount);
        deptItemModel.setDeptCode(subDeptCode);
        deptItemModel.setSelfDept(isDeptContainSelf(subDeptCode));
        enterpriseContactDeptModels.add(deptItemModel);
    }

    /**
     * Asks for up to 200 members starting at the number already held; after one full page the next
     * offset is 200. A failure clears the loading flag so that a later scroll can retry.
     */
    private void searchEnterprise() {
        isInLoadingAll = true;
        int offSet = enterpriseContactDataModels.size();
        CorporateContactInfoImpl.getInstance(mContext.getApplication())
                .queryUserDetail(offSet, 200, ""
                        , currentDeptCode, false, searchScope)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultModel -> {
                    refreshSearchData(resultModel);
                }, throwable -> {
                    HCLog.e(TAG, "refreshEnterprise failed");
                    isInLoadingAll = false;
                });
    }


    /**
     * Adds a page to the members held, sorted with self moved to the top, rebuilds the shown list
     * as the sub-department rows followed by those members, and caches it under currentDeptCode.
     * Paging ends when the held count reaches the server total or a page comes back empty. The
     * empty hint shows only if nothing at all is listed.
     */
    private void refreshSearchData(CorporateContactInfoSearchResultModel infoSearchResultModel) {
        contactPageEmpty.setVisibility(GONE);
        if (null != infoSearchResultModel) {
            int totalCount = infoSearchResultModel.getTotalCount();
            List corporateContactInfoModelList = infoSearchResultModel.getCorporateContactInfoModelList();
            if (null != corporateContactInfoModelList && !corporateContactInfoModelList.isEmpty()) {
                // Stops paging without adding anything; for example, with a total of 350 and 350
                // held, a further non-empty page is dropped.
                if (enterpriseContactDataModels.size() >= totalCount) {
                    enterpriseContactPageAdapter.setEnablePullRefresh(false);
                    contactPageList.removeOnScrollListener(mOnScrollListener);
                    return;
                }
                enterpriseContactDataModels.addAll(
                        ContactUtil.transCorpContactToContactModel(true,
                                false, corporateContactInfoModelList, false));
                Collections.sort(enterpriseContactDataModels);
                // Done after the sort, so the user's own entry comes first regardless of
                // alphabetical order.
                ContactUtil.reOrderSelfToTop(enterpriseContactDataModels);
                // Rebuilt, not appended to, so members shown by earlier pages appear once
                enterpriseContactModels.clear();
                enterpriseContactModels.addAll(enterpriseContactDeptModels);
                enterpriseContactModels.addAll(enterpriseContactDataModels);
            } else {
                if (enterpriseContactModels.isEmpty()) {
                    enterpriseContactPageSelectAll.setVisibility(GONE);
                    contactPageEmpty.setVisibility(VISIBLE);
                }
                enterpriseContactPageAdapter.setEnablePullRefresh(false);
                contactPageList.removeOnScrollListener(mOnScrollListener);
            }
            enterpriseContactPageAdapter.notifyDataSetChanged();
            // Cached after every page, including the final empty one, so reopening this department
            // replays whatever has loaded so far.
            ContactUtil.addDeptCache(currentDeptCode, enterpriseContactModels);
        }
        // Cleared even for a null result, so the scroll listener can page again.
        isInLoadingAll = false;
    }

    public void setPageType(ContactPageType pageType) {
        this.pageType = pageType;
    }

    /**
     * Collects the distinct first letters in list order, which is alphabetical because the list is
     * sorted; Alice, Amy, Bob gives A, B. The array is applied on the main thread, and only the
     * first non-empty load picks a starting letter.
     */
    private void refreshSideBar() {
        if (null != mSideBar) {
            List<String> sideBarList = new ArrayList<>();
            for (int i = 0; i < enterpriseContactModels.size(); i++) {
                char ch = enterpriseContactModels.get(i).getFirstLetter();
                if (!sideBarList.contains(ch + "")) {
                    sideBarList.add(ch + "");
                }
            }
            Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        mSideBar.setAlphabetArray(sideBarList);
                        if (enterpriseContactModels.size() > 0 && firstSetAlphabetArray) {
                            firstSetAlphabetArray = false;
                            mSideBar.setChooseLetter(enterpriseContactModels.get(0).getFirstLetter() + "");

                        }
                    },throwable -> {
                        HCLog.e(TAG, throwable.toString());
                    });
            mSideBar.setVisibility(sideBarList.size() > 0 ? VISIBLE : GONE);
        }

    }

    /**
     * Hiding also empties the shown list and hides the side bar; the member and department lists
     * are kept.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (GONE == visibility) {
            enterpriseContactModels.clear();
            enterpriseContactPageAdapter.notifyDataSetChanged();
            if (null != mSideBar) {
                mSideBar.setVisibility(GONE);
            }
        }
    }

    /**
     * Works only in external mode while visible; the adapter maps the letter to its first row, or
     * -1 if there is none, and that row is scrolled to the top. letter must not be empty.
     */
    public void scrollToLetter(String letter) {
        if (getVisibility() == VISIBLE
                && pageType == CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL) {
            int position = enterpriseContactPageAdapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) contactPageList.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * Builds candidates from the shown rows, skips rows that cannot be called and rows whose
     * number already matches an attendee in AddAttendeeData, then adds or removes the candidates
     * through mListener. Selecting fails through callback.onFailed if the chosen count plus the
     * new candidates would exceed MAX_ADD_COUNT.
     */
    private void selectAllClicked(boolean isSelect, HwmCallback callback) {
        List<ContactModel> needToAddList = new ArrayList<>();
        for (int i = 0; i < enterpriseContactModels.size(); i++) {
            ContactModel contactModel = enterpriseContactModels.get(i);
            List<AttendeeModel> attendeeModelList = AddAttendeeData.getAttendeeModels();
            String mobileNumber = contactModel.getMobileNumber();
            String sipNumber = contactModel.getSipNumber();
            boolean sipNull = TextUtils.isEmpty(sipNumber);
            // A row is skipped only when PSTN is off, this is not scheduling and it has no SIP
            // number.
            if (!isEnablePstn() && !(isSchedule || !sipNull)) {
                continue;
            }
            if (!sipNull) {
                // Clears the mobile number on the model itself; the earlier local copy is still
                // used for the match below.
                contactModel.setMobileNumber("");
            }
            boolean isContain = false;
            for (int k = 0; k < attendeeModelList.size(); k++) {
                AttendeeModel attendeeModel = attendeeModelList.get(k);
                String number = attendeeModel.getNumber();
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                if (number.equals(mobileNumber) || number.equals(sipNumber)) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                needToAddList.add(contactModel);
            }
        }
        if (isSelect) {
            if (mAddAttendeeModels.size() + needToAddList.size() > ContactConstant.MAX_ADD_COUNT) {
                callback.onFailed(0, "");
                return;
            }
            mListener.onAddAllAttendees(needToAddList);
        } else {
            // Deselecting passes the same candidate list to onDeleteAllAttendees.
            mListener.onDeleteAllAttendees(needToAddList);
        }
        callback.onSuccess(0);
    }

    public void notifyData() {
        if (null != enterpriseContactPageAdapter) {
            enterpriseContactPageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Also read in selectAllClicked and in the external contact conversion.
     */
    public void setSchedule(boolean schedule) {
        this.isSchedule = schedule;
        if (null != enterpriseContactPageAdapter) {
            enterpriseContactPageAdapter.setSchedule(isSchedule);
        }
    }

    public void setCallback(EnterpriseContactCallback callback) {
        this.callback = callback;
    }

    /**
     * Closes like the back button but does not call onBackClicked.
     */
    public void onBackPressed() {
        doCloseView();
    }
}
