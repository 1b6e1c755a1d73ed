/*
 * Wraps a fragment and its join point as an AspectJ around-closure, so that the UiHook aspect can
 * run the destroy logic.
 */
package com.huawei.contact;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original onDestroy body of ContactMainFragment.
public class ContactMainFragment$AjcClosure3 extends AroundClosure {

    public ContactMainFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The state holds the fragment first, then the join point, as packed by onDestroy.
        Object[] state = this.state;
        ((ContactMainFragment) state[0]).onDestroyBody((JoinPoint) state[1]);
        return null;
    }

}
