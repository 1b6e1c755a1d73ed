/* Stand-in for the conference module's ConfUIConfig: the kind of meeting the UI is showing. */
package com.huawei.hwmconf.presentation;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;

/**
 * Settings of the meeting UI.
 */
public final class ConfUIConfig {
    private static final ConfUIConfig INSTANCE = new ConfUIConfig();

    private volatile ConfType mConfType = ConfType.COMMON;

    private ConfUIConfig() {
    }

    /** The settings. */
    public static ConfUIConfig getInstance() {
        return INSTANCE;
    }

    /** The kind of the meeting shown. */
    public ConfType getConfType() {
        return mConfType;
    }

    /** @param confType the kind of the meeting shown */
    public void setConfType(ConfType confType) {
        mConfType = confType;
    }
}
