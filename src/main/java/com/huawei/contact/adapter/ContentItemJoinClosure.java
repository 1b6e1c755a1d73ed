/*
 * Outer AspectJ closure for content-row clicks: when the UiHook join-point advice proceeds, it
 * passes the stored listener, view and join point on to the throttling step.
 */
package com.huawei.contact.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContentItemJoinClosure extends AroundClosure {
        public ContentItemJoinClosure(Object[] clsArray) {
        super(clsArray);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContentItemClickListener.throttleContentClick((ContentItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
