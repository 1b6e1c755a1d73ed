/* Stand-in for the conference module's ConfInfo: the meeting as the UI shares it. */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.hwmsdk.model.result.MeetingInfo;

/**
 * A meeting as the UI shows and shares it.
 */
public class ConfInfo {
    private String confId;

    private String confPwd;

    private String confGuestUri;

    /**
     * @param meetingInfo the SDK's meeting
     * @return its id, password and guest link
     */
    public static ConfInfo newInstance(MeetingInfo meetingInfo) {
        ConfInfo confInfo = new ConfInfo();
        confInfo.confId = meetingInfo.getConfId();
        confInfo.confPwd = meetingInfo.getConfPwd();
        confInfo.confGuestUri = meetingInfo.getConfGuestUri();
        return confInfo;
    }

    /** The meeting id. */
    public String getConfId() {
        return confId;
    }

    /** Its password. */
    public String getConfPwd() {
        return confPwd;
    }

    /** @param confPwd its password */
    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    /** Its guest link. */
    public String getConfGuestUri() {
        return confGuestUri;
    }

    /** @param confGuestUri its guest link */
    public void setConfGuestUri(String confGuestUri) {
        this.confGuestUri = confGuestUri;
    }
}
