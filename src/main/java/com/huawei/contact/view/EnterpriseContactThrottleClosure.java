/*
 * Carries an EnterpriseContact click from the UI hook to the throttle stage: run unpacks the view,
 * the clicked child and the join point stored at construction and calls throttleViewClick.
 */
package com.huawei.contact.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnterpriseContactThrottleClosure extends AroundClosure {
  public EnterpriseContactThrottleClosure(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    EnterpriseContact.throttleViewClick((EnterpriseContact) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
