/*
 * Final stage of an EnterpriseContact click: when the throttle hook proceeds, run unpacks the
 * view, the clicked child and the join point and calls handleViewClick.
 */
package com.huawei.contact.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnterpriseContactClickClosure extends AroundClosure {
  public EnterpriseContactClickClosure(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    EnterpriseContact.handleViewClick((EnterpriseContact) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
