/*
 * Shows the contact entry page: a search box, shortcut rows for favourites, enterprise, phone
 * contacts and hard terminals, and a list filled from queryUserDetailsMyDept. The setters
 * configure the fragment before its views exist. initViewAndEventListeners reads the add-attendee
 * and conference flags, then initData builds the adapter over the shared contactModels list and
 * starts an Rx query that refills that list. In add-attendee mode, clicks and item actions go to
 * the ContactViewListener; otherwise each shortcut opens a page through Router. onClick and
 * onDestroy hand their work to the UiHook aspect, which calls back onClickBody and onDestroyBody
 * through the two closure classes.
 */
package com.huawei.contact;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.huawei.contact.adapter.AddContactListItemAdapter;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.contact.view.ContactViewListener;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.share.SharePopup;
import com.huawei.hwmcommonui.ui.popup.share.SharePopupBuilder;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.presentation.util.ConfShareTrackUtils;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ContactMainFragment extends HCBaseFragment implements View.OnClickListener {
    private static final String TAG = ContactMainFragment.class.getSimpleName();

    /**
     * Static join point descriptors for onClick and onDestroy, filled once by initJoinPoints in
     * the static initializer before any instance exists.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private static JoinPoint.StaticPart onDestroyStaticPart;

    static {
        initJoinPoints();
    }

    private View titleView;

    private View backView;

    private View contactMainShare;

    private TextView mSearchView;

    private View myFavouriteView;

    private View mEnterpriseView;

    private View mPhoneView;

    private View mHardTerminalView;

    private RecyclerView mLookingList;

    private AddContactListItemAdapter mLookingAdapter;

    private Disposable mLookingDisposable;

    /**
     * Set through setAddAttendee before the views are created. It switches the search hint, the
     * scroll listener, the title on resume, where clicks are routed, and whether the dept code
     * cache is cleared on destroy.
     */
    private boolean isAddAttendee  = false;

    /**
     * Read only in initViewAndEventListeners, so it must be set before that call for the share
     * button to appear.
     */
    private boolean isConfAddContact  = false;

    /**
     * The same list instance is handed to the adapter and is refilled in place by the query
     * result; it is never reassigned.
     */
    private List<ContactModel> contactModels = new ArrayList<>();

    /**
     * Keeps a selection list given before initData so it can reach the adapter once the adapter
     * exists; null leaves the adapter with the empty list set in initData.
     */
    private List<ContactModel> mAddAttendeeModels;

    private ContactViewListener mListener;

    private boolean isSchedule;

    /**
     * Set only by setSchedule and read in initData, where true hides the phone row after the site
     * check has run.
     */
    private boolean removePhoneContact;

    /**
     * Holds the popup from the last share tap, so that a new tap dismisses it before building
     * another.
     */
    private SharePopupBuilder mSharePopupBuilder;

    public ContactMainFragment(){
    }

    /**
     * The arguments bundle stays empty; all configuration comes through the setters.
     */
    public static ContactMainFragment newInstance() {
        Bundle args = new Bundle();
        ContactMainFragment fragment = new ContactMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public String getTAG() {
        return ContactMainFragment.class.getSimpleName();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hwmconf_contact_main_view;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only add-attendee mode forces the title visible; otherwise its state is left unchanged.
        if (isAddAttendee) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViewAndEventListeners(View subView) {
        titleView = subView.findViewById(R.id.hwmconf_contact_main_title);
        backView = subView.findViewById(R.id.hwmconf_contact_main_title_back);
        contactMainShare = subView.findViewById(R.id.hwmconf_contact_main_share);
        mSearchView = subView.findViewById(R.id.hwmconf_contact_main_search_edit);
        myFavouriteView = subView.findViewById(R.id.hwmconf_contact_main_my_favourite);
        mPhoneView = subView.findViewById(R.id.hwmconf_contact_main_phone_contact);
        mEnterpriseView = subView.findViewById(R.id.hwmconf_contact_main_enterprise);
        mHardTerminalView = subView.findViewById(R.id.hwmconf_contact_main_hard_terminal);
        mLookingList = subView.findViewById(R.id.hwmconf_contact_looking_list);
        // These flags are read here, so setAddAttendee and setConfAddContact must be called before
        // the views are initialized.
        if (isAddAttendee) {
            ContactUtil.addOnScrollListener(mListener, mLookingList);
            mSearchView.setHint(R.string.hwmconf_contact_add_search_hint);
        }
        if (isConfAddContact) {
            contactMainShare.setVisibility(View.VISIBLE);
        }
        // The phone row follows the site check here, but initData can still hide it when
        // removePhoneContact is set.
        if (!HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            mPhoneView.setVisibility(View.GONE);
        } else {
            mPhoneView.setVisibility(View.VISIBLE);
        }
        backView.setOnClickListener(this);
        contactMainShare.setOnClickListener(this);
        mSearchView.setOnClickListener(this);
        myFavouriteView.setOnClickListener(this);
        mPhoneView.setOnClickListener(this);
        mEnterpriseView.setOnClickListener(this);
        mHardTerminalView.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs after initViewAndEventListeners, because it uses mLookingList, which that method
        // looks up.
        mLookingList.setHasFixedSize(true);
        // Removes any child-attach listeners already registered on the list before it is set up
        // again.
        mLookingList.clearOnChildAttachStateChangeListeners();
        mLookingList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Item taps open the contact detail. Add and delete taps are forwarded to mListener only
        // when it is set. Show-all and department callbacks do nothing on this page.
        final AddContactListItemAdapter.Listener listener = new AddContactListItemAdapter.Listener() {
            @Override
            public void onClickShowAll(ContactSearchResultItemType type) {
            }

            @Override
            public void onClickItem(ContactModel model) {
                doOpenContactDetail(model);
            }

            @Override
            public void onClickDeptItem(DeptItemModel deptItemModel) {

            }

            @Override
            public void onAddDept(DeptItemModel deptItemModel, HwmCallback successCallback) {

            }

            @Override
            public void onDelDept(DeptItemModel deptItemModel, HwmCallback successCallback) {

            }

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
        };
        mLookingAdapter = new AddContactListItemAdapter(getActivity(), listener, contactModels);
        // The adapter starts with an empty selection list, which mAddAttendeeModels replaces below
        // only if setAddAttendeeModels was called first.
        mLookingAdapter.setAddAttendeeModels(new ArrayList<ContactModel>());
        mLookingList.setAdapter(mLookingAdapter);
        mLookingAdapter.setAddContact(isAddAttendee);
        mLookingAdapter.setSchedule(isSchedule);
        // Applied after the adapter is set, so the phone row stays hidden when setSchedule(false)
        // ran while PSTN was disabled.
        if (removePhoneContact) {
            mPhoneView.setVisibility(View.GONE);
        }
        if (mAddAttendeeModels != null) {
            mLookingAdapter.setAddAttendeeModels(mAddAttendeeModels);
        }
        initLookingForContacts();
    }

    @Override
    public void resetState() {

    }

    private void initLookingForContacts() {
        // The query runs off the main thread and results arrive on the main thread, because the
        // adapter is touched there. A null result leaves the current list unchanged. Errors are
        // only logged. The query is disposed when the fragment is destroyed.
        mLookingDisposable = CorporateContactInfoImpl.getInstance(Utils.getApp())
                .queryUserDetailsMyDept(0, 200)
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (null != model) {
                        contactModels.clear();
                        // The result replaces the previous rows rather than appending; all three
                        // conversion flags are passed as false.
                        contactModels.addAll(
                                ContactUtil.transCorpContactToContactModel(
                                        false, false, model.getCorporateContactInfoModelList(), false));
                        // Rows are sorted by ContactModel's natural ordering before the adapter
                        // redraws.
                        Collections.sort(contactModels);
                        mLookingAdapter.notifyDataSetChanged();
                    }
                }, (error) -> HCLog.e(TAG, String.valueOf(error)));
    }

    @Override
    public void onClick(View v) {
        // Builds a join point for this call and lets aroundJoinClickPoint run the closure, which
        // calls onClickBody with this fragment and view. The click logic itself lives in
        // onClickBody.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        UiHook.aspectOf().aroundJoinClickPoint(
                new ContactMainFragment$AjcClosure1(new Object[] {this, v, joinPoint})
                        .linkClosureAndJoinPoint(69648));
    }

    // Original click handling, run by the UiHook aspect around onClick.
    static void onClickBody(ContactMainFragment fragment, View v, JoinPoint joinPoint) {
        // The soft keyboard is hidden first for every click when the host is a BaseActivity.
        Context context = fragment.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideSoftInput();
        }
        // Ids not matched below are ignored.
        int viewId = v.getId();
        if (viewId == R.id.hwmconf_contact_main_title_back) {
            // The event is posted before onBackClick runs.
            EventBus.getDefault().post(new SnoResponseEvent(0, ""));
            fragment.onBackClick();
        } else if (viewId == R.id.hwmconf_contact_main_share) {
            fragment.doShareConf();
        } else if (viewId == R.id.hwmconf_contact_main_search_edit) {
            fragment.onClickSearch();
        } else if (viewId == R.id.hwmconf_contact_main_my_favourite) {
            fragment.onClickMyFavourite();
        } else if (viewId == R.id.hwmconf_contact_main_enterprise) {
            fragment.onClickEnterprise();
        } else if (viewId == R.id.hwmconf_contact_main_phone_contact) {
            fragment.onClickPhoneContact();
        } else if (viewId == R.id.hwmconf_contact_main_hard_terminal) {
            fragment.onClickHardTerminal();
        }
    }

    @Override
    protected Boolean needEventBus() {
        return false;
    }

    public void setAddAttendee(boolean addAttendee) {
        isAddAttendee = addAttendee;
    }

    public void setConfAddContact(boolean isConfAddContact) {
        this.isConfAddContact = isConfAddContact;
    }

    public void setListener(ContactViewListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Example: setSchedule(false) with PSTN disabled sets removePhoneContact. isSchedule reaches
     * the adapter only in initData, so this must be called before that.
     */
    public void setSchedule(boolean isSchedule) {
        this.isSchedule = isSchedule;
        if (!isSchedule && !ContactUtil.isEnablePstn()) {
            removePhoneContact = true;
        }
    }

    /**
     * Works before or after initData. Before, the list is stored for initData to apply; after, it
     * goes straight to the adapter and the list is redrawn.
     */
    public void setAddAttendeeModels(List<ContactModel> modelList) {
        this.mAddAttendeeModels = modelList;
        if (mLookingAdapter != null) {
            mLookingAdapter.setAddAttendeeModels(mAddAttendeeModels);
            mLookingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until initData has created the adapter.
     */
    public void notifyData() {
        if (null != mLookingAdapter) {
            mLookingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In add-attendee mode mListener is used without a null check, so setListener must be called
     * before clicks can arrive in that mode.
     */
    private void onClickSearch() {
        if (isAddAttendee) {
            mListener.onClickSearch(ContactPageType.CONTACT_PAGE_TYPE_ALL, "");
        } else {
            Router.openUrl("cloudlink://hwmeeting/ContactSearchActivity");
        }
    }

    /**
     * Same split as onClickSearch: in add-attendee mode the listener handles it; otherwise a page
     * is routed with contactType set to the page type's description, which ContactPageActivity
     * maps back to a ContactPageType.
     */
    private void onClickMyFavourite() {
        if (isAddAttendee) {
            mListener.onClickMyFavourite();
        } else {
            Router.openUrl("cloudlink://hwmeeting/ContactPageActivity?contactType="
                    + ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE.getTypeDesc());
        }
    }

    private void onClickPhoneContact() {
        if (isAddAttendee) {
            mListener.onClickPhoneContact();
        } else {
            Router.openUrl("cloudlink://hwmeeting/ContactPageActivity?contactType="
                    + ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT.getTypeDesc());
        }
    }

    private void onClickEnterprise() {
        if (isAddAttendee) {
            mListener.onClickEnterprise();
        } else {
            Router.openUrl("cloudlink://hwmeeting/ContactPageActivity?contactType="
                    + ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE.getTypeDesc());
        }
    }

    private void onClickHardTerminal() {
        if (isAddAttendee) {
            mListener.onClickHardTerminal();
        } else {
            Router.openUrl("cloudlink://hwmeeting/ContactPageActivity?contactType="
                    + ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL.getTypeDesc());
        }
    }

    /**
     * A null model is logged and ignored. A JSONException while building ContactDetailModel from
     * getJSON is logged, not thrown.
     */
    private void doOpenContactDetail(ContactModel contactModel) {
        try {
            if (null == contactModel) {
                HCLog.e(TAG, "doOpenContactDetail error empty ContactModel");
                return;
            }
            ContactUtil.doOpenContactDetail(getActivity(), new ContactDetailModel(contactModel.getJSON()));
        } catch (JSONException e) {
            HCLog.e(TAG, "openContactDetail failed : " + e);
        }
    }

    private void doShareConf() {
        // Sharing stops here when no meeting info is available.
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (meetingInfo == null) {
            return;
        }
        ConfInfo confInfo = ConfInfo.newInstance(meetingInfo);
        ShareTypeEnum shareTypeEnum = ShareTypeEnum.SHARE_IN_CONF;
        // For a webinar, the guest link and password are blanked and the audience share type is
        // used, so that content carries neither.
        if (ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR) {
            confInfo.setConfGuestUri("");
            confInfo.setConfPwd("");
            shareTypeEnum = ShareTypeEnum.SHARE_IN_WEBINAR_AUDIENCE;
        }
        // A configured link handle rebuilds the guest link from confInfo, replacing the blank
        // value that the webinar branch set.
        if (HWMBizSdk.getBizSdkConfig() != null
                && HWMBizSdk.getBizSdkConfig().getConfLinkHandle() != null) {
            confInfo.setConfGuestUri(HWMBizSdk.getBizSdkConfig()
                    .getConfLinkHandle().buildConfLink(confInfo));
        }
        final List itemList = ConfUI.getShareHandle().buildShareItems(getActivity(), confInfo,
                shareTypeEnum);
        // No popup is built when there are no share items.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        // Any popup from an earlier tap is dismissed before a new builder replaces it.
        if (mSharePopupBuilder != null) {
            mSharePopupBuilder.dismiss();
            mSharePopupBuilder = null;
        }
        mSharePopupBuilder = new SharePopupBuilder(getActivity());
        mSharePopupBuilder.addShareItems(itemList);
        mSharePopupBuilder.setSharePopupItemClickHook(new SharePopup.SharePopupItemClickHook() {
            @Override
            public void beforeItemClick(IShareModel item) {
                // Each item tap is tracked with this confInfo and the self role read at the moment
                // of the tap.
                ConfShareTrackUtils.confShareTrack(item, confInfo, TAG,
                        NativeSDK.getConfStateApi().getSelfRole());
            }
        });
        mSharePopupBuilder.show();
    }

    @Override
    public void onDestroy() {
        // Like onClick, this hands the work to the aspect, which runs onDestroyBody through
        // AjcClosure3. super.onDestroy is called from there.
        JoinPoint joinPoint = Factory.makeJP(onDestroyStaticPart, this, this);
        UiHook.aspectOf().aroundJoinPageClosePoint(
                new ContactMainFragment$AjcClosure3(new Object[] {this, joinPoint})
                        .linkClosureAndJoinPoint(69648));
    }

    // Original destroy handling, run by the UiHook aspect around onDestroy.
    void onDestroyBody(JoinPoint joinPoint) {
        HCLog.i(TAG, " start onDestroy clearCache " + !isAddAttendee);
        if (!isAddAttendee) {
            // The dept code cache is cleared only outside add-attendee mode.
            ContactUtil.clearDeptCodeCache();
        }
        if (null != mLookingDisposable) {
            // Stops the pending query so that its callback no longer reaches the adapter after
            // destroy.
            mLookingDisposable.dispose();
        }
        // super.onDestroy runs last, after the cleanup above.
        super.onDestroy();
    }

    // Join point metadata for the UiHook aspect around onClick and onDestroy.
    private static void initJoinPoints() {
        // The method signatures described here must match onClick(View) and onDestroy() as
        // declared; the trailing numbers are passed as given.
        Factory factory = new Factory("ContactMainFragment.java", ContactMainFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.contact.ContactMainFragment", "android.view.View",
                        "v", "", "void"), 257);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "com.huawei.contact.ContactMainFragment", "", "", "", "void"),
                417);
    }
}
