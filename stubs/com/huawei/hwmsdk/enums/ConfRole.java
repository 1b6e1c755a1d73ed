/* Stand-in for the native SDK's ConfRole: an attendee's role in a conference. */
package com.huawei.hwmsdk.enums;

/**
 * Role in a conference.
 */
public enum ConfRole {
    /** An attendee. */
    ROLE_ATTENDEE,
    /** The host. */
    ROLE_HOST
}
