/* Stand-in for the conference module's ConfRole: an invited attendee's role. */
package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * Role of an invited attendee.
 */
public enum ConfRole {
    /** An attendee. */
    ATTENDEE
}
