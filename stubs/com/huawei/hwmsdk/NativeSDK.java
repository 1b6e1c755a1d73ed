/* Stand-in for the native conference SDK: keeps the call and meeting state the calls made here give it. */
package com.huawei.hwmsdk;

import android.text.TextUtils;

import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.hwmbiz.contact.server.ServerData;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.BookConfParam;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;

import java.util.List;

/**
 * The conference SDK: a 1:1 call, the meeting the user is in, and the click-to-dial conferences
 * booked. There is no device behind it; tests read and set the state through the getters and
 * setters here.
 */
public final class NativeSDK {
    private static final String TAG = NativeSDK.class.getSimpleName();

    private static final ConfMgrApi CONF_MGR_API = new ConfMgrApi();

    private static final CallApi CALL_API = new CallApi();

    private static final LoginApi LOGIN_API = new LoginApi();

    private static final ConfStateApi CONF_STATE_API = new ConfStateApi();

    private static CallParam sCall;

    private static BookConfParam sBookedCtd;

    private static int sBookedCount;

    private static MeetingInfo sMeeting;

    private static ConfRole sSelfRole;

    private NativeSDK() {
    }

    /** Conference management. */
    public static ConfMgrApi getConfMgrApi() {
        return CONF_MGR_API;
    }

    /** 1:1 calls. */
    public static CallApi getCallApi() {
        return CALL_API;
    }

    /** The signed-in corporation. */
    public static LoginApi getLoginApi() {
        return LOGIN_API;
    }

    /** The meeting the user is in. */
    public static ConfStateApi getConfStateApi() {
        return CONF_STATE_API;
    }

    /**
     * Ends the call and the meeting and forgets what was booked.
     */
    public static synchronized void reset() {
        sCall = null;
        sBookedCtd = null;
        sBookedCount = 0;
        sMeeting = null;
        sSelfRole = null;
    }

    /**
     * Conference management.
     */
    public static class ConfMgrApi {
        /**
         * Books a click-to-dial conference: the server calls attendee 0 (the user, host) and then
         * the others.
         *
         * @param param the booking, with at least two attendees that have numbers
         * @param callback gets the new conference id, or SDKERR_INVALID_PARAM
         */
        public void bookCtdConf(BookConfParam param, SdkCallback<String> callback) {
            List<AttendeeBaseInfo> attendees = param == null || param.getConfCommonParam() == null ? null
                : param.getConfCommonParam().getAttendees();
            HCLog.i(TAG, "bookCtdConf " + attendees);
            boolean isValid = attendees != null && attendees.size() >= 2;
            for (int i = 0; isValid && i < attendees.size(); i++) {
                isValid = !TextUtils.isEmpty(attendees.get(i).getNumber());
            }
            if (!isValid) {
                callback.onFailed(SDKERR.SDKERR_INVALID_PARAM);
                return;
            }
            String confId;
            synchronized (NativeSDK.class) {
                sBookedCtd = param;
                confId = String.valueOf(++sBookedCount);
            }
            callback.onSuccess(confId);
        }

        /** Whether the user is in a meeting. */
        public boolean isInConf() {
            return getConfStateApi().getMeetingInfo() != null;
        }

        /** The last click-to-dial conference booked, null when none. */
        public BookConfParam getBookedCtd() {
            synchronized (NativeSDK.class) {
                return sBookedCtd;
            }
        }
    }

    /**
     * 1:1 calls.
     */
    public static class CallApi {
        /** Whether a 1:1 call is on. */
        public boolean isInCall() {
            return getCall() != null;
        }

        /** The call that is on (number, audio or video), null when none. */
        public CallParam getCall() {
            synchronized (NativeSDK.class) {
                return sCall;
            }
        }

        /**
         * Starts a 1:1 call.
         *
         * @param param the number and whether it is a video call
         * @return false for an empty number, or while a call or meeting is on
         */
        public boolean startCall(CallParam param) {
            HCLog.i(TAG, "startCall " + (param == null ? null : param.getNumber() + (param.isVideo() ? " video" : " audio")));
            synchronized (NativeSDK.class) {
                if (param == null || TextUtils.isEmpty(param.getNumber()) || sCall != null || sMeeting != null) {
                    return false;
                }
                sCall = param;
                return true;
            }
        }

        /**
         * Ends the call that is on.
         */
        public void endCall() {
            synchronized (NativeSDK.class) {
                sCall = null;
            }
        }
    }

    /**
     * The signed-in corporation.
     */
    public static class LoginApi {
        /** The corporation's configuration ("enablePstn" of the server data). */
        public CorpConfigParam getCorpConfigInfo() {
            return new CorpConfigParam(ServerData.get().getCorporation().optBoolean("enablePstn"));
        }
    }

    /**
     * The meeting the user is in.
     */
    public static class ConfStateApi {
        /** The meeting, null when the user is in none. */
        public MeetingInfo getMeetingInfo() {
            synchronized (NativeSDK.class) {
                return sMeeting;
            }
        }

        /** The user's role in the meeting, null when in none. */
        public ConfRole getSelfRole() {
            synchronized (NativeSDK.class) {
                return sSelfRole;
            }
        }

        /**
         * Puts the user in a meeting, or out of it.
         *
         * @param meeting the meeting, null to leave
         * @param selfRole the user's role in it
         */
        public void setMeeting(MeetingInfo meeting, ConfRole selfRole) {
            HCLog.i(TAG, "setMeeting " + (meeting == null ? null : meeting.getConfId()) + " " + selfRole);
            synchronized (NativeSDK.class) {
                sMeeting = meeting;
                sSelfRole = meeting == null ? null : selfRole;
            }
        }
    }
}
