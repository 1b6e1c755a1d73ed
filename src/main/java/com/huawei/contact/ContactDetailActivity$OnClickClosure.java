/*
 * Carries ContactDetailActivity's click handling through UiHook's around advice. The state array
 * holds the activity, the clicked view and the join point, in that order, and run passes them to
 * onClickBody and returns null.
 */
package com.huawei.contact;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactDetailActivity$OnClickClosure extends AroundClosure {
    public ContactDetailActivity$OnClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        ContactDetailActivity.onClickBody((ContactDetailActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
