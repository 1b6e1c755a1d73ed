/* Stand-in for the cloudlink router annotation: the URL an activity is opened by. */
package com.huawei.cloudlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The router URL of an activity, e.g. "cloudlink://hwmeeting/ContactPageActivity".
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CloudlinkRouter {
    /** The URL without query. */
    String value();
}
