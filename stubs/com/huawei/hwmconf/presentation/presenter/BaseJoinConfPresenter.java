/* Stand-in for the conference module's BaseJoinConfPresenter: joins a meeting by id through the conference SDK stand-in. */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.view.JoinConfView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.MeetingInfo;

/**
 * Joins meetings by id for a screen.
 */
public class BaseJoinConfPresenter {
    private static final String TAG = BaseJoinConfPresenter.class.getSimpleName();

    private final JoinConfView mJoinConfView;

    /**
     * @param joinConfView the screen
     */
    public BaseJoinConfPresenter(JoinConfView joinConfView) {
        mJoinConfView = joinConfView;
    }

    /**
     * @param intent the screen's intent (nothing is read from it)
     */
    public void initDataWithIntent(Intent intent) {
        HCLog.i(TAG, "initDataWithIntent");
    }

    /**
     * Joins a meeting as attendee (NativeSDK's meeting becomes it), with the loading indicator
     * shown meanwhile; a toast tells when the id is empty or a call or meeting is already on.
     *
     * @param confId the meeting id
     * @param password its password
     */
    public void startJoinconfById(String confId, String password) {
        HCLog.i(TAG, "startJoinconfById " + confId);
        mJoinConfView.showLoadingDialog();
        boolean isJoined = !TextUtils.isEmpty(confId) && !NativeSDK.getCallApi().isInCall()
            && !NativeSDK.getConfMgrApi().isInConf();
        if (isJoined) {
            NativeSDK.getConfStateApi().setMeeting(new MeetingInfo(confId, password, ""), ConfRole.ROLE_ATTENDEE);
        }
        mJoinConfView.hideLoadingDialog();
        if (!isJoined) {
            mJoinConfView.showToast(Utils.getResContext().getString(R.string.hwmconf_join_conf_failed),
                Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }
}
