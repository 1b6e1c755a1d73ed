/* Stand-in for the open API's HWMSdk: starts 1:1 calls through the conference SDK stand-in. */
package com.huawei.cloudlink.openapi;

import android.content.Context;

import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmsdk.NativeSDK;

/**
 * Entry to the open API.
 */
public final class HWMSdk {
    /** Error code answered when a call cannot start. */
    public static final int ERROR_CALL_NOT_STARTED = 1;

    private static final OpenApi OPEN_API = new OpenApi();

    private HWMSdk() {
    }

    /**
     * @param context any context (unused)
     * @return the open API
     */
    public static OpenApi getOpenApi(Context context) {
        return OPEN_API;
    }

    /**
     * The open API's calls.
     */
    public static class OpenApi {
        /**
         * Starts a 1:1 SIP call (see NativeSDK.getCallApi().getCall()).
         *
         * @param param the number and whether it is a video call
         * @param callback onSuccess(0) when the call started; onFailed for an empty number or while
         *     a call or meeting is on
         */
        public void startCall(CallParam param, HwmCancelableCallBack<Integer> callback) {
            if (NativeSDK.getCallApi().startCall(param)) {
                callback.onSuccess(0);
            } else {
                callback.onFailed(ERROR_CALL_NOT_STARTED, "call not started");
            }
        }
    }
}
