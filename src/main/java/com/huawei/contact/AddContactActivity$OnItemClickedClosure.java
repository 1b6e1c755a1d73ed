/*
 * AspectJ around closure for AddContactActivity.onItemClicked: slot 0 of the state holds the
 * activity and slot 1 the join point, and run ignores its arguments and calls onItemClickedBody
 * with them.
 */
package com.huawei.contact;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddContactActivity$OnItemClickedClosure
  extends AroundClosure
{
  public AddContactActivity$OnItemClickedClosure(Object[] closureState) {
    super(closureState); }
  
  public Object run(Object[] args) { Object[] closureState = this.state;
    AddContactActivity.onItemClickedBody((AddContactActivity)closureState[0], (JoinPoint)closureState[1]);
    return null;
  }
}
