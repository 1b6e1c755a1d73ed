/*
 * AspectJ around-closure for ContactPresenter.onItemClicked: run unpacks the presenter and join
 * point from its state array, calls onItemClickedBody, and returns null for the void method.
 */
package com.huawei.contact.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//Auto generated code    
public class ContactPresenter$OnItemClickedClosure extends AroundClosure {

    public ContactPresenter$OnItemClickedClosure(Object[] args) {

        super(args);

    }

    public Object run(Object[] args) {

        Object[] state = this.state;

        ContactPresenter.onItemClickedBody((ContactPresenter) state[0],

                (JoinPoint) state[1]);

        return null;

    }

}
