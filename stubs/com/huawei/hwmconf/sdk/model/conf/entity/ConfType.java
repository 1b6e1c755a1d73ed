/* Stand-in for the conference module's ConfType: the kind of the meeting the UI shows. */
package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * Kind of meeting.
 */
public enum ConfType {
    /** An ordinary meeting. */
    COMMON,
    /** A webinar. */
    WEBINAR
}
