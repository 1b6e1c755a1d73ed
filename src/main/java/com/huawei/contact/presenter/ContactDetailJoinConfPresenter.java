/*
 * Passes the given view to BaseJoinConfPresenter and adds empty onStop, onPause, onResume and
 * onDestroy hooks, so those lifecycle calls do nothing at this level.
 */
package com.huawei.contact.presenter;

import com.huawei.contact.view.ContactDetailJoinConfView;
import com.huawei.hwmconf.presentation.presenter.BaseJoinConfPresenter;

/**
 * 入会Presenter类
 */

public class ContactDetailJoinConfPresenter extends BaseJoinConfPresenter {

    public ContactDetailJoinConfPresenter(ContactDetailJoinConfView joinConfView) {
        super(joinConfView);
    }

    public void onStop() {
        ;
    }

    public void onPause() {
        ;
    }

    public void onResume() {
        ;
    }

    public void onDestroy() {
        ;
    }
}
