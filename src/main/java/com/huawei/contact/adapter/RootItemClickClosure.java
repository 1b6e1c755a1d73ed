/*
 * AspectJ around-closure that unpacks the listener, view and join point from its state and, when
 * proceeded, runs the actual "show all" row click handling.
 */
package com.huawei.contact.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RootItemClickClosure extends AroundClosure {
        public RootItemClickClosure(Object[] clsArray) {
        super(clsArray);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        RootItemClickListener.handleRootClick((RootItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
