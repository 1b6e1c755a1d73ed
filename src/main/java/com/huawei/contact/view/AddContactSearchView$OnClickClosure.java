/*
 * Holds the click arguments for UiHook's around handling; run unpacks the saved view, clicked View
 * and JoinPoint from state and calls AddContactSearchView.onClickBody.
 */
package com.huawei.contact.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddContactSearchView$OnClickClosure extends AroundClosure {
    public AddContactSearchView$OnClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AddContactSearchView.onClickBody((AddContactSearchView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
