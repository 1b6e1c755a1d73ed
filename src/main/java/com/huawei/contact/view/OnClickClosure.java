/*
 * Around-advice closure for AddContactGridViewLayout.onClick. Its state holds the layout, the
 * clicked view and the join point, in that order; run passes them to onClickBody, ignores args and
 * returns null.
 */
package com.huawei.contact.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddContactGridViewLayout.onClickBody((AddContactGridViewLayout) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
