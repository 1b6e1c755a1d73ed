/*
 * An AspectJ around-closure that keeps a listener, the clicked view and the join point in its
 * state array, and when the aspect proceeds it runs that listener's click body and returns null.
 */
package com.huawei.contact.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactItemClickListener$AjcClosure1 extends AroundClosure { 
    public ContactItemClickListener$AjcClosure1(Object[] args) { 
        super(args); 
    } 
    public Object run(Object[] args) { 
        // The slots are read in the same order the listener packs them: the listener, then the
        // view, then the join point.
        Object[] state = this.state; 
        final ContactItemClickListener thiz = (ContactItemClickListener) state[0]; 
        View v = (View) state[1]; 
        JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2]; 
        ContactItemClickListener.onClick_aroundBody0(thiz, v, ajc$thisJoinPoint); 
        return null;
    } 
}
