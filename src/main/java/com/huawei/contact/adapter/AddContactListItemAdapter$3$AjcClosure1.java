package com.huawei.contact.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddContactListItemAdapter$3$AjcClosure1 extends AroundClosure { 
    public AddContactListItemAdapter$3$AjcClosure1(Object[] args) { 
        super(args); 
    } 
    public Object run(Object[] args) { 
        Object[] state = this.state; 
        final AddContactListItemAdapter$3 thiz = (AddContactListItemAdapter$3) state[0]; 
        View v = (View) state[1]; 
        JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2]; 
        AddContactListItemAdapter$3.onClick_aroundBody0(thiz, v, ajc$thisJoinPoint); 
        return null;
    } 
}
