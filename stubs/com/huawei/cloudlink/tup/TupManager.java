/* Stand-in for the signalling module's TupManager: takes a mini program's commands and hands back the replies. */
package com.huawei.cloudlink.tup;

import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends mini programs' commands. No signalling server is behind it: each command is acknowledged
 * with {"cmd":..,"sno":..,"result":0} to the callback registered for the program.
 */
public final class TupManager {
    private static final String TAG = TupManager.class.getSimpleName();

    private static final TupManager INSTANCE = new TupManager();

    private String mLastCmdJson;

    private TupManager() {
    }

    /** The manager. */
    public static TupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends a command of a mini program.
     *
     * @param cmd the command
     * @param sno its sequence number
     * @param smartProgramId the mini program id
     * @param cmdKey the key its reply is given with
     * @param cmdJson the command as JSON
     */
    public void sendCmdForJs(int cmd, int sno, String smartProgramId, int cmdKey, String cmdJson) {
        HCLog.i(TAG, "sendCmdForJs " + cmd + " sno " + sno + " program " + smartProgramId + " key " + cmdKey);
        synchronized (this) {
            mLastCmdJson = cmdJson;
        }
        TupCallback callback = TupCallbackManager.getInstance().getJsCallback(smartProgramId);
        if (callback == null) {
            HCLog.w(TAG, "no callback for " + smartProgramId);
            return;
        }
        try {
            callback.onCallback(cmdKey, new JSONObject().put("cmd", cmd).put("sno", sno).put("result", 0).toString());
        } catch (JSONException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /** The JSON of the last command sent, null when none. */
    public synchronized String getLastCmdJson() {
        return mLastCmdJson;
    }
}
