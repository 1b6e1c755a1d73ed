/* Stand-in for the native SDK's MeetingInfo: the meeting the user is in. */
package com.huawei.hwmsdk.model.result;

/**
 * The meeting the user is in.
 */
public class MeetingInfo {
    private final String confId;

    private final String confPwd;

    private final String confGuestUri;

    /**
     * @param confId the meeting id
     * @param confPwd its password
     * @param confGuestUri its guest link
     */
    public MeetingInfo(String confId, String confPwd, String confGuestUri) {
        this.confId = confId;
        this.confPwd = confPwd;
        this.confGuestUri = confGuestUri;
    }

    /** The meeting id. */
    public String getConfId() {
        return confId;
    }

    /** Its password. */
    public String getConfPwd() {
        return confPwd;
    }

    /** Its guest link. */
    public String getConfGuestUri() {
        return confGuestUri;
    }
}
