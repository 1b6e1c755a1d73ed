/*
 * Wraps a fragment, a clicked view and a join point as an AspectJ around-closure, so that the
 * UiHook aspect can run the click logic through run.
 */
package com.huawei.contact;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original onClick body of ContactMainFragment.
public class ContactMainFragment$AjcClosure1 extends AroundClosure {

    public ContactMainFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots keep the order onClick packs them in: fragment, view, join point.
        ContactMainFragment.onClickBody((ContactMainFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
