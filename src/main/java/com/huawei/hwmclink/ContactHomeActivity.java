/*
 * Shows the contact home screen. initView puts a ContactMainFragment into the home container only
 * when the fragment manager holds none there, and initNavigation adds an empty navigation bar
 * tinted with the home background color. The intent, presenter and data hooks are left empty.
 */
package com.huawei.hwmclink;

import android.os.Bundle;

import com.huawei.contact.ContactMainFragment;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;

/**
 * The launcher: shows the contact home (ContactMainFragment in browse mode).
 */
public class ContactHomeActivity extends BaseActivity {
    /**
     * The fragment is added under this tag, so it can be found by tag as well as by container id.
     */
    private static final String TAG = ContactHomeActivity.class.getSimpleName();

    @Override
    public void initParamsFromIntent(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_contact_home_activity;
    }

    @Override
    public void initView() {
        // A recreated activity gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.hwmconf_contact_home_container) == null) {
            // The fragment is added through an asynchronous commit, so it is not yet attached when
            // initView returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.hwmconf_contact_home_container, ContactMainFragment.newInstance(), TAG)
                    .commit();
        }
    }

    @Override
    public void initNavigation() {
        addEmptyNavigationBar();
        setNavigationBackgroundColor(R.color.hwmconf_contact_home_background);
    }

    @Override
    public void setPresenter() {
    }

    @Override
    public void initData() {
    }
}
