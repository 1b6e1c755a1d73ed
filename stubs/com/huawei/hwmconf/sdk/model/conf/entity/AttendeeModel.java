/* Stand-in for the conference module's AttendeeModel: an attendee picked for a meeting. */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.conflogic.HwmAttendeeType;

/**
 * An attendee of a meeting.
 */
public class AttendeeModel {
    private String number;

    private String name;

    private String accountId;

    private String email;

    private String userUuid;

    private HwmAttendeeType type;

    private boolean isAutoInvite;

    private ConfRole role;

    /** Number the attendee is called at. */
    public String getNumber() {
        return number;
    }

    /** @param number number the attendee is called at */
    public void setNumber(String number) {
        this.number = number;
    }

    /** Display name (for e-mail attendees, the address). */
    public String getName() {
        return name;
    }

    /** @param name display name */
    public void setName(String name) {
        this.name = name;
    }

    /** Account of the attendee. */
    public String getAccountId() {
        return accountId;
    }

    /** @param accountId account of the attendee */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /** E-mail address. */
    public String getEmail() {
        return email;
    }

    /** @param email e-mail address */
    public void setEmail(String email) {
        this.email = email;
    }

    /** @param userUuid user id of the attendee */
    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    /** Kind of attendee. */
    public HwmAttendeeType getType() {
        return type;
    }

    /** @param type kind of attendee */
    public void setType(HwmAttendeeType type) {
        this.type = type;
    }

    /** @param isAutoInvite whether the attendee is called when the meeting starts */
    public void setIsAutoInvite(boolean isAutoInvite) {
        this.isAutoInvite = isAutoInvite;
    }

    /** @param role role in the meeting */
    public void setRole(ConfRole role) {
        this.role = role;
    }

    @Override
    public String toString() {
        return "AttendeeModel{" + name + ", " + number + ", " + type + ", account=" + accountId + ", uuid=" + userUuid
            + ", email=" + email + ", autoInvite=" + isAutoInvite + ", role=" + role + "}";
    }
}
