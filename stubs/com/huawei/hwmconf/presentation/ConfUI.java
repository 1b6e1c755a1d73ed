/* Stand-in for the conference module's ConfUI: the share handle that builds a meeting's share items. */
package com.huawei.hwmconf.presentation;

import android.app.Activity;

import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the meeting UI's hooks.
 */
public final class ConfUI {
    private static final ShareHandle SHARE_HANDLE = (activity, confInfo, shareType) -> new ArrayList<>();

    private ConfUI() {
    }

    /** The share handle; never null. */
    public static ShareHandle getShareHandle() {
        return SHARE_HANDLE;
    }

    /**
     * Builds the items of a meeting's share sheet.
     */
    public interface ShareHandle {
        /**
         * @param activity the screen sharing
         * @param confInfo the meeting
         * @param shareType the kind of share
         * @return the share items (IShareModel)
         */
        List<?> buildShareItems(Activity activity, ConfInfo confInfo, ShareTypeEnum shareType);
    }
}
