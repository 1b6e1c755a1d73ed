/* Stand-in for the native SDK's AttendeeType: the kind of a conference attendee. */
package com.huawei.hwmsdk.enums;

/**
 * Kind of a conference attendee.
 */
public enum AttendeeType {
    /** An ordinary attendee. */
    ATTENDEE_TYPE_NORMAL
}
