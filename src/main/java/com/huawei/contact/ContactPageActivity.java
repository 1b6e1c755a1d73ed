/*
 * Hosts a ContactPageView for one contact page type, chosen by the contactType string in the
 * launch bundle, with my-favourite as the default. The view gets a close callback that finishes
 * the activity, and a side bar whose letter touches scroll it. initData loads the page and
 * registers with EventBus. Favourite-change events reload the page on the main thread for the
 * favourite and phone types, and destroy unregisters.
 */
package com.huawei.contact;

import android.os.Bundle;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.view.ContactPageView;
import com.huawei.hwmbiz.contact.eventbus.MyFavouriteContactChange;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmconf.presentation.view.component.SideBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CloudlinkRouter("cloudlink://hwmeeting/ContactPageActivity")
public class ContactPageActivity extends BaseActivity {

    private ContactPageType pageType = ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE;

    private ContactPageView contactPageView;

    private SideBar mSideBar;

    @Override
    public void initParamsFromIntent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A null bundle keeps the default type; otherwise the description string is mapped back to
        // a ContactPageType.
        pageType = ContactPageType.valueOfDesc(bundle.getString("contactType"));
    }

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_contact_page_layout;
    }

    @Override
    public void initView() {
        mSideBar = findViewById(R.id.hwmconf_sidebar);
        contactPageView = findViewById(R.id.hwmconf_activity_contact_page_view_layout);
        contactPageView.setPageType(pageType);
        contactPageView.setmCloseCallback(() -> {
            finish();
        });
        contactPageView.setSideBar(mSideBar);
        mSideBar.setOnTouchingLetterChangedListener((letter) -> {
            contactPageView.scrollToLetter(letter);
        });
    }

    @Override
    public void initNavigation() {
        addEmptyNavigationBar();
        setNavigationBackgroundColor(R.color.hwmconf_navigation_background);
    }

    @Override
    public void initData() {
        if (null != contactPageView) {
            contactPageView.refreshData();
        }
        // Registration comes after the first refreshData, so change events arrive only once the
        // initial load has started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyFavouriteContactChange(MyFavouriteContactChange change) {
        // Only the favourite and phone-contact pages reload on this event; other page types ignore
        // it.
        if (null != contactPageView
                && (pageType == ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE
                || pageType == ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT)) {
            contactPageView.refreshData();
        }
    }

    @Override
    public void onBackPressed() {
        // The view sees the back press first; the activity goes back only when the view returns
        // true.
        if (contactPageView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
