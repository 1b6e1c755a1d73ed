/*
 * Carries the listener, item and join point through UiHook's around advice. run unpacks them from
 * the state array, calls ContactSearchItemListener.onItemClickedBody and returns null.
 */
package com.huawei.contact;

import com.huawei.contact.model.ContactSearchResultModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {

    public ItemClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ContactSearchItemListener.onItemClickedBody((ContactSearchItemListener) state[0], (ContactSearchResultModel) state[1], (JoinPoint) state[2]);
        return null;
    }
}
