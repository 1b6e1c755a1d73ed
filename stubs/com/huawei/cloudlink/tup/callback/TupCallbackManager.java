/* Stand-in for the signalling module's TupCallbackManager: the reply callback of each mini program. */
package com.huawei.cloudlink.tup.callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reply callback registered for each mini program id.
 */
public final class TupCallbackManager {
    private static final TupCallbackManager INSTANCE = new TupCallbackManager();

    private final Map<String, TupCallback> mCallbacks = new ConcurrentHashMap<>();

    private TupCallbackManager() {
    }

    /** The manager. */
    public static TupCallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param smartProgramId the mini program id
     * @param callback receives its replies
     */
    public void addJsCallback(String smartProgramId, TupCallback callback) {
        if (smartProgramId != null && callback != null) {
            mCallbacks.put(smartProgramId, callback);
        }
    }

    /**
     * @param smartProgramId the mini program id
     */
    public void removeJsCallback(String smartProgramId) {
        if (smartProgramId != null) {
            mCallbacks.remove(smartProgramId);
        }
    }

    /**
     * @param smartProgramId the mini program id
     * @return its callback, null when none is registered
     */
    public TupCallback getJsCallback(String smartProgramId) {
        return smartProgramId == null ? null : mCallbacks.get(smartProgramId);
    }
}
