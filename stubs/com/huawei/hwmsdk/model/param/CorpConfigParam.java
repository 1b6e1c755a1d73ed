/* Stand-in for the native SDK's CorpConfigParam: the corporation's configuration. */
package com.huawei.hwmsdk.model.param;

/**
 * The corporation's configuration.
 */
public class CorpConfigParam {
    private final boolean isEnablePstn;

    /**
     * @param isEnablePstn whether phone-number (PSTN) calls and attendees are enabled
     */
    public CorpConfigParam(boolean isEnablePstn) {
        this.isEnablePstn = isEnablePstn;
    }

    /** Whether phone-number (PSTN) calls and attendees are enabled. */
    public boolean getEnablePstn() {
        return isEnablePstn;
    }
}
