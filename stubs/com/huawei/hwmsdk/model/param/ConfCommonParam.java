/* Stand-in for the native SDK's ConfCommonParam: a booking's attendees. */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;

import java.util.List;

/**
 * Parameters common to conference bookings: the attendees.
 */
public class ConfCommonParam {
    private int numOfAttendee;

    private List<AttendeeBaseInfo> attendees;

    /** Number of attendees given. */
    public int getNumOfAttendee() {
        return numOfAttendee;
    }

    /** @param numOfAttendee number of attendees */
    public void setNumOfAttendee(int numOfAttendee) {
        this.numOfAttendee = numOfAttendee;
    }

    /** The attendees. */
    public List<AttendeeBaseInfo> getAttendees() {
        return attendees;
    }

    /** @param attendees the attendees */
    public void setAttendees(List<AttendeeBaseInfo> attendees) {
        this.attendees = attendees;
    }
}
