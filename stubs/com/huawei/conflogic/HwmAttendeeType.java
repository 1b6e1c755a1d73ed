/* Stand-in for the conference logic module's HwmAttendeeType: the kinds of meeting attendee. */
package com.huawei.conflogic;

/**
 * Kind of a meeting attendee.
 */
public enum HwmAttendeeType {
    ATTENDEE_TYPE_NORMAL,
    ATTENDEE_TYPE_TERMINAL,
    ATTENDEE_TYPE_HWVISION,
    ATTENDEE_TYPE_OUTSIDE,
    ATTENDEE_TYPE_MOBILE,
    ATTENDEE_TYPE_TELEPHONE
}
