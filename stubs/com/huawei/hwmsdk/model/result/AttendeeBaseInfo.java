/* Stand-in for the native SDK's AttendeeBaseInfo: one attendee of a booking. */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.AttendeeType;
import com.huawei.hwmsdk.enums.ConfRole;

/**
 * One attendee of a conference booking.
 */
public class AttendeeBaseInfo {
    private boolean isMute;

    private String name;

    private String sms;

    private String number;

    private String email;

    private String appId;

    private ConfRole role;

    private AttendeeType type;

    private String accountId;

    private String userUuid;

    /** Number the attendee is called at. */
    public String getNumber() {
        return number;
    }

    /** Display name. */
    public String getName() {
        return name;
    }

    /** Role in the conference. */
    public ConfRole getRole() {
        return role;
    }

    /** @param isMute whether the attendee joins muted */
    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    /** @param name display name */
    public void setName(String name) {
        this.name = name;
    }

    /** @param sms number for text messages */
    public void setSms(String sms) {
        this.sms = sms;
    }

    /** @param number number the attendee is called at */
    public void setNumber(String number) {
        this.number = number;
    }

    /** @param email e-mail address */
    public void setEmail(String email) {
        this.email = email;
    }

    /** @param appId id of the app */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** @param role role in the conference */
    public void setRole(ConfRole role) {
        this.role = role;
    }

    /** @param type kind of attendee */
    public void setType(AttendeeType type) {
        this.type = type;
    }

    /** @param accountId account of the attendee */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /** @param userUuid user id of the attendee */
    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    @Override
    public String toString() {
        return "AttendeeBaseInfo{" + name + ", " + number + ", " + role + ", " + type + ", account=" + accountId
            + ", uuid=" + userUuid + ", email=" + email + ", mute=" + isMute + ", sms=" + sms + ", app=" + appId + "}";
    }
}
