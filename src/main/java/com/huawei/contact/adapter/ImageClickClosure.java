/*
 * AspectJ around-closure that unpacks the listener, view and join point from its state and, when
 * proceeded, runs the actual call-image click handling.
 */
package com.huawei.contact.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageClickClosure extends AroundClosure {
        public ImageClickClosure(Object[] clsArray) {
        super(clsArray);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageClickListener.handleImageClick((ImageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
