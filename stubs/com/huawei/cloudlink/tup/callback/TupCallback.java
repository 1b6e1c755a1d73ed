/* Stand-in for the signalling module's TupCallback: receives a mini program's command replies. */
package com.huawei.cloudlink.tup.callback;

/**
 * Receives the replies to a mini program's commands.
 */
public interface TupCallback {
    /**
     * @param callbackId the command key the reply answers
     * @param callbackData the reply, a JSON literal
     */
    void onCallback(int callbackId, String callbackData);
}
