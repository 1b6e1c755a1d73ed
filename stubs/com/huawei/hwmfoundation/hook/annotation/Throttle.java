/* Stand-in for the foundation module's @Throttle: marks click handlers whose repeats UiHook drops. */
package com.huawei.hwmfoundation.hook.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker: repeated clicks on the method are dropped; the throttling is done by
 * UiHook.throttleClickAround, which the woven code calls.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Throttle {
}
