/*
 * An AspectJ around-closure for the outer step of a show-all click: when the UI hook advice
 * proceeds, it runs onClick_aroundBody2, which then brings in the throttle advice.
 */
package com.huawei.contact.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowAllClickListener$AjcClosure3 extends AroundClosure { 
    public ShowAllClickListener$AjcClosure3(Object[] args) { 
        super(args); 
    } 
    public Object run(Object[] args) { 
        Object[] state = this.state; 
        final ShowAllClickListener thiz = (ShowAllClickListener) state[0]; 
        View v = (View) state[1]; 
        JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2]; 
        ShowAllClickListener.onClick_aroundBody2(thiz, v, ajc$thisJoinPoint);
        return null;
    } 
}
