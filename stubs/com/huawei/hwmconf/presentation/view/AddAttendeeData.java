/* Stand-in for the conference module's AddAttendeeData: the attendees already in the meeting, shared between screens. */
package com.huawei.hwmconf.presentation.view;

import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendee list shared between the meeting and the attendee picker.
 */
public final class AddAttendeeData {
    private static List<AttendeeModel> sAttendeeModels = new ArrayList<>();

    private AddAttendeeData() {
    }

    /** The attendees; never null. */
    public static synchronized List<AttendeeModel> getAttendeeModels() {
        return sAttendeeModels;
    }

    /** @param attendeeModels the attendees; null clears them */
    public static synchronized void setAttendeeModels(List<AttendeeModel> attendeeModels) {
        sAttendeeModels = attendeeModels == null ? new ArrayList<>() : attendeeModels;
    }
}
