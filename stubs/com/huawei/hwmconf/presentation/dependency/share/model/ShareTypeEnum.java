/* Stand-in for the conference module's ShareTypeEnum: what kind of meeting share is built. */
package com.huawei.hwmconf.presentation.dependency.share.model;

/**
 * Kind of meeting share.
 */
public enum ShareTypeEnum {
    /** Sharing a meeting the user is in. */
    SHARE_IN_CONF,
    /** Sharing a webinar with its audience. */
    SHARE_IN_WEBINAR_AUDIENCE
}
