/*
 * Screen for picking contacts to add as attendees, reached through the cloudlink router URI in its
 * annotation. One selection list is handed to the search view, the selection grid, four contact
 * pages and the main fragment. Each of these views has as its listener a ContactPresenter built
 * with this activity. The ContactViewListener callbacks here change that list and call
 * notifyAllDataChanged to redraw. Confirming stores the chosen contacts in AddAttendeeData and
 * answers the caller by posting a SnoResponseEvent with requestId over EventBus. Backing out at
 * the top level posts the same event without setting AddAttendeeData.
 */
package com.huawei.contact;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactPresenter;
import com.huawei.contact.util.ContactUtil;
import com.huawei.contact.view.AddContactGridViewLayout;
import com.huawei.contact.view.AddContactSearchView;
import com.huawei.contact.view.ContactPageView;
import com.huawei.contact.view.ContactViewListener;
import com.huawei.hwmchat.util.SoftInputUtil;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.presentation.view.component.SideBar;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

@CloudlinkRouter("cloudlink://hwmeeting/AddContactActivity")
public class AddContactActivity extends BaseActivity implements ContactViewListener {

    private static final String TAG = AddContactActivity.class.getSimpleName();

    /**
     * Static description of the onItemClicked execution, filled by initJoinPoints from the static
     * block so it exists before any instance can call onItemClicked.
     */
    private static JoinPoint.StaticPart onItemClickedJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Echoed back in every SnoResponseEvent this screen posts; stays 0 when parsing fails.
     */
    private int requestId;
    private RelativeLayout rootView;

    private View mFragmentContainer;
    private AddContactSearchView mAddSearchContact;
    private AddContactGridViewLayout mAddContactGridView;
    private ContactPageView mAddEnterpriseContact;
    private ContactPageView mAddPhoneContact;
    private ContactPageView mAddMyFavouriteContact;
    private ContactPageView mAddHardTerminalContact;
    /**
     * The same list instance is given to the search view, the grid, every page and the main
     * fragment. Each change made here is followed by notifyAllDataChanged so the views redraw.
     */
    private List<ContactModel> mAddAttendeeModels = new ArrayList<>();
    private SideBar mSideBar;
    private ContactPresenter mAddContactPresenter;
    private ContactMainFragment mContactMainFragment;
    /**
     * Passed to the search view and every page in initView; the phone page gets it again each time
     * it opens.
     */
    private boolean isSchedule;
    /**
     * True when the key isConfAddContact is present at all, whatever its value; only the main
     * fragment receives it.
     */
    private boolean isConfAddContact;
    /**
     * Kept so destroy can unregister the same instance that addSoftKeyBoardListener registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mSoftKeyBoardListener;

    public void initParamsFromIntent(Bundle bundle) {
        try {
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric value;
            // the catch then skips the next two lines as well, so isSchedule and isConfAddContact
            // stay false.
            requestId = Integer.parseInt(bundle.getString("requestId"));
            // Boolean.parseBoolean gives true only for the text true, in any case; null or any
            // other text gives false.
            isSchedule = Boolean.parseBoolean(bundle.getString("isScheled"));
            isConfAddContact = bundle.containsKey("isConfAddContact");
        } catch (NumberFormatException e) {
            HCLog.e(TAG, "parseRequestId failed");
        }
    }

    public int bindLayout() {
        return R.layout.hwmconf_activity_contact_add_layout;
    }

    /**
     * Reads isSchedule and isConfAddContact, so initParamsFromIntent must run first; it also
     * creates the views and fragment that initData and setPresenter dereference.
     */
    public void initView() {
        rootView = findViewById(R.id.hwmconf_contact_add_container);
        mFragmentContainer = findViewById(R.id.hwmconf_contact_add_fragment_main);
        mAddSearchContact = findViewById(R.id.hwmconf_contact_add_search_layout);
        mAddSearchContact.setAddAttendeeModels(mAddAttendeeModels);
        mAddSearchContact.setSchedule(isSchedule);
        mAddContactGridView = findViewById(R.id.hwmconf_contact_add_gridview);
        mAddContactGridView.setAddAttendeeModels(mAddAttendeeModels);
        mAddEnterpriseContact = findViewById(R.id.hwmconf_contact_add_enterprise_layout);
        mAddEnterpriseContact.setPageType(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE);
        mAddEnterpriseContact.setAddAttendee(true);
        mAddEnterpriseContact.setSchedule(isSchedule);
        mAddEnterpriseContact.setAddAttendeeModels(mAddAttendeeModels);
        mAddPhoneContact = findViewById(R.id.hwmconf_contact_add_phone_layout);
        mAddPhoneContact.setPageType(ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT);
        mAddPhoneContact.setAddAttendee(true);
        mAddPhoneContact.setSchedule(isSchedule);
        mAddPhoneContact.setAddAttendeeModels(mAddAttendeeModels);
        mAddMyFavouriteContact = findViewById(R.id.hwmconf_contact_add_favourite_layout);
        mAddMyFavouriteContact.setPageType(ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE);
        mAddMyFavouriteContact.setAddAttendee(true);
        mAddMyFavouriteContact.setSchedule(isSchedule);
        mAddMyFavouriteContact.setAddAttendeeModels(mAddAttendeeModels);
        mAddHardTerminalContact = findViewById(R.id.hwmconf_contact_add_hard_terminal_layout);
        mAddHardTerminalContact.setPageType(ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL);
        mAddHardTerminalContact.setAddAttendee(true);
        mAddHardTerminalContact.setSchedule(isSchedule);
        mAddHardTerminalContact.setAddAttendeeModels(mAddAttendeeModels);
        mSideBar = findViewById(R.id.hwmconf_sidebar);
        mAddMyFavouriteContact.setSideBar(mSideBar);
        mAddPhoneContact.setSideBar(mSideBar);
        mAddEnterpriseContact.setSideBar(mSideBar);
        mAddHardTerminalContact.setSideBar(mSideBar);
        // A touched letter scrolls all four pages at once, whether they are visible or not.
        mSideBar.setOnTouchingLetterChangedListener(s -> {
            mAddMyFavouriteContact.scrollToLetter(s);
            mAddPhoneContact.scrollToLetter(s);
            mAddEnterpriseContact.scrollToLetter(s);
            mAddHardTerminalContact.scrollToLetter(s);
        });
        // Only created here; initData attaches it to the container.
        mContactMainFragment = new ContactMainFragment();
        mContactMainFragment.setConfAddContact(isConfAddContact);
    }

    public void initNavigation() {
        addEmptyNavigationBar();
        setNavigationBackgroundColor(R.color.hwmconf_navigation_background);
    }

    public void initData() {
        // The listener watches the root layout and scrolls the selection grid.
        addSoftKeyBoardListener(rootView, mAddContactGridView);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // The setters below act on the fragment object before the queued commit, so the fragment
        // holds the shared list and flags before the transaction is carried out.
        fragmentTransaction.add(R.id.hwmconf_contact_add_fragment_main, mContactMainFragment);
        mContactMainFragment.setAddAttendee(true);
        mContactMainFragment.setSchedule(isSchedule);
        mContactMainFragment.setAddAttendeeModels(mAddAttendeeModels);
        fragmentTransaction.commit();
        mFragmentContainer.clearFocus();
    }

    /**
     * All views and the main fragment share one presenter; this must follow initView, since every
     * field used here is set there.
     */
    public void setPresenter() {
        mAddContactPresenter = new ContactPresenter(this);
        mAddSearchContact.setListener(mAddContactPresenter);
        mAddContactGridView.setListener(mAddContactPresenter);
        mAddMyFavouriteContact.setListener(mAddContactPresenter);
        mAddEnterpriseContact.setListener(mAddContactPresenter);
        mAddPhoneContact.setListener(mAddContactPresenter);
        mAddHardTerminalContact.setListener(mAddContactPresenter);
        mContactMainFragment.setListener(mAddContactPresenter);
    }

    @Override
    public void onClickSearch(ContactPageType type, String hint) {
        enterSearchView(type, hint);
    }

    @Override
    public void onClickSearchBack() {
        leaveSearchView();
    }

    @Override
    public void onClickMyFavourite() {
        showMyFavouriteView();
    }

    @Override
    public void onClickPhoneContact() {
        showPhoneContactView();
    }

    @Override
    public void onClickEnterprise() {
        showEnterpriseView();
    }

    @Override
    public void onClickHardTerminal() {
        showHardTerminalView();
    }

    @Override
    public void onClickAddContactConfirm(List<ContactModel> addContactModels) {
        // The converted attendees are stored before the event is posted, so a handler of the
        // SnoResponseEvent can read them; the event itself carries only requestId and an empty
        // string.
        AddAttendeeData.setAttendeeModels(ContactUtil.tranContactModelToAttendee(addContactModels));
        runOnUiThread(() -> {
            EventBus.getDefault().post(new SnoResponseEvent(requestId, ""));
            finish();
        });
    }

    @Override
    public void onClickAddAttendee(ContactModel addAttendeeModel) {
        // Appends as given; onAddAllAttendees is the path that skips models already present.
        mAddAttendeeModels.add(addAttendeeModel);
        // Passes the same list instance again, so the fragment sees the change even before
        // notifyAllDataChanged redraws it.
        mContactMainFragment.setAddAttendeeModels(mAddAttendeeModels);
        notifyAllDataChanged();
    }

    @Override
    public void onDeleteAddAttendee(ContactModel addAttendeeModel) {
        mAddAttendeeModels.remove(addAttendeeModel);
        mContactMainFragment.setAddAttendeeModels(mAddAttendeeModels);
        notifyAllDataChanged();
    }

    @Override
    public void onDeleteAllAttendees(List<ContactModel> addAttendeeModels) {
        // Null or empty input changes nothing and triggers no redraw.
        if (null != addAttendeeModels && !addAttendeeModels.isEmpty()) {
            for (int i = 0; i < addAttendeeModels.size(); i++) {
                ContactModel model = addAttendeeModels.get(i);
                // List.remove drops only the first equal element; given [A, B] with only A
                // selected, A is removed and B is ignored.
                if (mAddAttendeeModels.contains(model)) {
                    mAddAttendeeModels.remove(model);
                }
            }
            mContactMainFragment.setAddAttendeeModels(mAddAttendeeModels);
            notifyAllDataChanged();
        }
    }

    @Override
    public void onAddAllAttendees(List<ContactModel> addAttendeeModels) {
        if (null != addAttendeeModels && !addAttendeeModels.isEmpty()) {
            for (int i = 0; i < addAttendeeModels.size(); i++) {
                ContactModel model = addAttendeeModels.get(i);
                // Skips models already selected by equals; given [A, B] with A selected, only B is
                // appended, and a model repeated in the input is added once because the check sees
                // earlier additions.
                if (!mAddAttendeeModels.contains(model)) {
                    mAddAttendeeModels.add(model);
                }
            }
            mContactMainFragment.setAddAttendeeModels(mAddAttendeeModels);
            notifyAllDataChanged();
        }
    }

    @Override
    public void onOpenContactDetail(ContactModel addAttendeeModel) {
        ContactUtil.openContactDetail(this, addAttendeeModel);
    }

    private void enterSearchView(ContactPageType type, String hint) {
        runOnUiThread(() -> {
            // The grey navigation colour marks search mode; leaveSearchView restores the normal
            // colour.
            setNavigationBackgroundColor(R.color.hwmconf_title_grey);
            Animation mLoadingAnimation = AnimationUtils.loadAnimation(this, com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddSearchContact.startAnimation(mLoadingAnimation);
            mAddSearchContact.setPageTypeAndTitle(type, hint);
            ContactUtil.setViewVisibility(mAddSearchContact, View.VISIBLE);
            // The keyboard opens on the search field; leaveSearchView hides it again.
            SoftInputUtil.showSoftBoard(getWindow(), mAddSearchContact.getmContactSearchEdit());
        });
    }

    private void leaveSearchView() {
        runOnUiThread(() -> {
            setNavigationBackgroundColor(R.color.hwmconf_navigation_background);
            Animation mLoadingAnimation = AnimationUtils.loadAnimation(this, com.mapp.hccommonui.R.anim.hwmconf_exit_right);
            mAddSearchContact.startAnimation(mLoadingAnimation);
            // The search is cleared before hiding, so reopening starts empty.
            mAddSearchContact.clearSearch();
            ContactUtil.setViewVisibility(mAddSearchContact, View.GONE);
            hideSoftInput();
        });
    }

    private void showMyFavouriteView() {
        runOnUiThread(() -> {
            Animation mLoadingAnimation = AnimationUtils.loadAnimation(this, com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddMyFavouriteContact.startAnimation(mLoadingAnimation);
            ContactUtil.setViewVisibility(mAddMyFavouriteContact, View.VISIBLE);
            mAddMyFavouriteContact.refreshData();
        });
    }

    private void showPhoneContactView() {
        runOnUiThread(() -> {
            Animation mLoadingAnimation = AnimationUtils.loadAnimation(this, com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddPhoneContact.startAnimation(mLoadingAnimation);
            ContactUtil.setViewVisibility(mAddPhoneContact, View.VISIBLE);
            // Only the phone page gets isSchedule again on each opening; the other pages keep the
            // value from initView.
            mAddPhoneContact.setSchedule(isSchedule);
            mAddPhoneContact.refreshData();
        });
    }

    private void showEnterpriseView() {
        runOnUiThread(() -> {
            Animation mLoadingAnimation = AnimationUtils.loadAnimation(this, com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddEnterpriseContact.startAnimation(mLoadingAnimation);
            ContactUtil.setViewVisibility(mAddEnterpriseContact, View.VISIBLE);
            mAddEnterpriseContact.refreshData();
        });
    }

    private void showHardTerminalView() {
        runOnUiThread(() -> {
            Animation mLoadingAnimation = AnimationUtils.loadAnimation(this, com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddHardTerminalContact.startAnimation(mLoadingAnimation);
            ContactUtil.setViewVisibility(mAddHardTerminalContact, View.VISIBLE);
            mAddHardTerminalContact.refreshData();
        });
    }

    /**
     * 点击事件经由UiHook切面处理后再执行
     */
    @Override
    public void onItemClicked() {
        // Pairs the static part from initJoinPoints with this activity as both the this object and
        // the target.
        JoinPoint joinPoint = Factory.makeJP(onItemClickedJoinPoint, this, this);
        UiHook uiHook = UiHook.aspectOf();
        // Slot 0 holds the activity and slot 1 the join point; the closure's run reads them in
        // this order to call onItemClickedBody.
        Object[] closureState = new Object[2];
        closureState[0] = this;
        closureState[1] = joinPoint;
        // The refresh happens only if UiHook's around advice invokes the closure's run.
        uiHook.aroundJoinClickPoint(new AddContactActivity$OnItemClickedClosure(closureState)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Body of onItemClicked, reached only through the closure; it refreshes every view.
     */
    static final void onItemClickedBody(AddContactActivity activity, JoinPoint joinPoint) {
        activity.notifyAllDataChanged();
    }

    /**
     * Runs once from the static block and builds the static join point for execution of the public
     * void onItemClicked method.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AddContactActivity.java", AddContactActivity.class);
        onItemClickedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClicked", "com.huawei.contact.AddContactActivity", "", "", "", "void"),
                490);
    }

    public void notifyAllDataChanged() {
        // Everything below runs on the UI thread, so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The grid is always updated; each page redraws only while visible, and hidden
                // pages reload through refreshData when opened.
                mAddContactGridView.updateAttendeeList();
                if (View.VISIBLE == mAddSearchContact.getVisibility()) {
                    mAddSearchContact.notifyData();
                }
                if (View.VISIBLE == mAddMyFavouriteContact.getVisibility()) {
                    mAddMyFavouriteContact.notifyData();
                }
                if (View.VISIBLE == mAddPhoneContact.getVisibility()) {
                    mAddPhoneContact.notifyData();
                }
                if (View.VISIBLE == mAddHardTerminalContact.getVisibility()) {
                    mAddHardTerminalContact.notifyData();
                }
                if (View.VISIBLE == mAddEnterpriseContact.getVisibility()) {
                    mAddEnterpriseContact.notifyData();
                }
                mContactMainFragment.notifyData();
                // Measured last so the grid height reflects the list just updated.
                measureLayout();
            }
        });
    }

    private void measureLayout() {
        // UNSPECIFIED lets the grid report its full content height rather than its current size.
        mAddContactGridView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = mAddContactGridView.getMeasuredHeight();
        // Above 200dp, this returns early and the margins from the previous call stay as they
        // were.
        if (measuredHeight > DensityUtil.dp2px(200)) {
            return;
        }
        // Example: a grid measured at 150dp gives a 130dp bottom margin, in pixels, on the
        // fragment container and on every page.
        measuredHeight = measuredHeight - DensityUtil.dp2px(20);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFragmentContainer.getLayoutParams();
        layoutParams.bottomMargin = measuredHeight;
        mFragmentContainer.setLayoutParams(layoutParams);
        mAddSearchContact.setMarginBottom(measuredHeight);
        mAddMyFavouriteContact.setMarginBottom(measuredHeight);
        mAddPhoneContact.setMarginBottom(measuredHeight);
        mAddHardTerminalContact.setMarginBottom(measuredHeight);
        mAddEnterpriseContact.setMarginBottom(measuredHeight);
    }

    /**
     * 移除软键盘监听器
     *
     * @param activityRootView 添加了键盘监听的布局
     */
    public void removeSoftKeyBoardListener(@NonNull View activityRootView) {
        // Does nothing before addSoftKeyBoardListener has run.
        if (mSoftKeyBoardListener != null) {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mSoftKeyBoardListener);
        }
    }

    /**
     * 键盘监听
     *
     * @param activityRootView 添加键盘监听布局，该布局会影响被滚动布局
     * @param viewToBeMoved    键盘弹出时，需要滚动的布局
     */
    public void addSoftKeyBoardListener(View activityRootView, View viewToBeMoved) {
        // Only the latest listener is kept for removeSoftKeyBoardListener to unregister.
        mSoftKeyBoardListener = new SoftKeyBoardListener(activityRootView, viewToBeMoved);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyBoardListener);
    }

    /**
     * 键盘变化监听
     */
    private class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private View root;
        private View view;
        int lastHeight = 0;
        /**
         * -1 means no frame has been seen yet; otherwise this is the visible bottom edge from the
         * previous layout pass.
         */
        int lastBottom = -1;

        SoftKeyBoardListener(View root, View view) {
            this.root = root;
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view area
            root.getWindowVisibleDisplayFrame(r);
            // The first pass only records a baseline, so the visible area at that moment counts as
            // having no keyboard.
            if (lastBottom == -1) {
                lastBottom = r.bottom;
                return;
            }
            int visibleBottom = r.bottom;
            if (visibleBottom < lastBottom) {
                //软键盘弹出
                int[] location = new int[2];
                //view是弹起后需要显示在键盘上面的目标view
                view.getLocationInWindow(location);
                // y is how far the view's bottom lies below the visible area; for example, top at
                // 1500px, height 200px and visible bottom at 1100px give y = 600, and the view's
                // content scrolls by 600px.
                int y = location[1] + view.getHeight() - visibleBottom;
                view.scrollTo(0, y);
                // The inner grid stays hidden while the keyboard is up.
                mAddContactGridView.getAddContactGridView().setVisibility(View.GONE);
                lastHeight = y;
            } else if (visibleBottom > lastBottom) {
                //软键盘隐藏
                view.scrollTo(0, 0);
                // The grid comes back only when at least one contact is selected.
                if (!mAddAttendeeModels.isEmpty()) {
                    mAddContactGridView.getAddContactGridView().setVisibility(View.VISIBLE);
                }
            }

            // When the bottom is unchanged, both branches above are skipped, so ordinary relayouts
            // leave the scroll and the grid as they are.
            if (visibleBottom != lastBottom) {
                lastBottom = visibleBottom;
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // rootView is still null if initView never ran.
        if (rootView != null) {
            removeSoftKeyBoardListener(rootView);
        }
    }

    @Override
    public void onBackPressed() {
        // The enterprise page is asked first; if its onBackPressed returns false, nothing else
        // happens.
        if (!mAddEnterpriseContact.onBackPressed()) {
            return;
        }
        // Otherwise only the first visible layer closes, checked in this order: search,
        // favourites, phone, hard terminal, enterprise.
        if (View.VISIBLE == mAddSearchContact.getVisibility()) {
            mAddSearchContact.doCloseAllView();
            leaveSearchView();
        } else if (View.VISIBLE == mAddMyFavouriteContact.getVisibility()) {
            mAddMyFavouriteContact.doCloseView();
        } else if (View.VISIBLE == mAddPhoneContact.getVisibility()) {
            mAddPhoneContact.doCloseView();
        } else if (View.VISIBLE == mAddHardTerminalContact.getVisibility()) {
            mAddHardTerminalContact.doCloseView();
        } else if (View.VISIBLE == mAddEnterpriseContact.getVisibility()) {
            mAddEnterpriseContact.doCloseView();
        } else {
            // With no page open, the requester gets its answer under requestId, and then the
            // activity closes.
            EventBus.getDefault().post(new SnoResponseEvent(requestId, ""));
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; only the favourites and phone pages reload.
        if (resultCode == RESULT_OK) {
            //更新我的收藏/手机录入界面
            mAddMyFavouriteContact.refreshData();
            mAddPhoneContact.refreshData();
        }
    }

    @Override
    public void onScroll() {
        // Skips the call before initView; collapsing the grid changes its height, so the layout is
        // measured again right after.
        if (null != mAddContactGridView) {
            mAddContactGridView.contractGridView(true);
            measureLayout();
        }
    }
}
