/* Stand-in for the conference module's ConfShareTrackUtils: records which share item was used. */
package com.huawei.hwmconf.presentation.util;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.ConfRole;

/**
 * Analytics of meeting shares; here only logged.
 */
public final class ConfShareTrackUtils {
    private static final String TAG = ConfShareTrackUtils.class.getSimpleName();

    private ConfShareTrackUtils() {
    }

    /**
     * @param item the share item used
     * @param confInfo the meeting shared
     * @param tag the caller
     * @param selfRole the user's role in the meeting
     */
    public static void confShareTrack(Object item, ConfInfo confInfo, String tag, ConfRole selfRole) {
        HCLog.i(TAG, "confShareTrack " + item + " conf " + (confInfo == null ? null : confInfo.getConfId()) + " from "
            + tag + " as " + selfRole);
    }
}
