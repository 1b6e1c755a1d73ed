/*
 * AspectJ around-closure that carries the listener, clicked view and join point in its state
 * array, and when proceeded runs the innermost step, the real content-row click handling.
 */
package com.huawei.contact.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContentItemClickClosure extends AroundClosure {
        public ContentItemClickClosure(Object[] clsArray) {
        super(clsArray);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContentItemClickListener.handleContentClick((ContentItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
