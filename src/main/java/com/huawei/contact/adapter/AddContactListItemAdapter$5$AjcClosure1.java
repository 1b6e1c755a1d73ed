package com.huawei.contact.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddContactListItemAdapter$5$AjcClosure1 extends AroundClosure { 
    public AddContactListItemAdapter$5$AjcClosure1(Object[] args) { 
        super(args); 
    } 
    public Object run(Object[] args) { 
        Object[] state = this.state; 
        final AddContactListItemAdapter$5 thiz = (AddContactListItemAdapter$5) state[0]; 
        View v = (View) state[1]; 
        JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2]; 
        AddContactListItemAdapter$5.onClick_aroundBody0(thiz, v, ajc$thisJoinPoint); 
        return null;
    } 
}
