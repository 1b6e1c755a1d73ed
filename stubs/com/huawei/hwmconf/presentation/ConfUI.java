/* Stand-in for the conference module's ConfUI: the share handle that builds a meeting's share items. */
package com.huawei.hwmconf.presentation;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the meeting UI's hooks.
 */
public final class ConfUI {
    private static final ShareHandle SHARE_HANDLE = (activity, confInfo, shareType) -> {
        List<IShareModel> items = new ArrayList<>();
        if (confInfo != null) {
            items.add(new TextShareModel(confInfo, shareType));
        }
        return items;
    };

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

    /**
     * Shares the meeting's id, password and guest link as text through the system's share chooser.
     */
    public static class TextShareModel implements IShareModel {
        private final ConfInfo mConfInfo;

        private final ShareTypeEnum mShareType;

        /**
         * @param confInfo the meeting
         * @param shareType the kind of share
         */
        public TextShareModel(ConfInfo confInfo, ShareTypeEnum shareType) {
            mConfInfo = confInfo;
            mShareType = shareType;
        }

        @Override
        public String getShareName() {
            return "Share as text";
        }

        @Override
        public void share(Activity activity) {
            StringBuilder text = new StringBuilder("Meeting ID: ").append(mConfInfo.getConfId());
            if (mConfInfo.getConfPwd() != null && !mConfInfo.getConfPwd().isEmpty()) {
                text.append("\nPassword: ").append(mConfInfo.getConfPwd());
            }
            if (mConfInfo.getConfGuestUri() != null && !mConfInfo.getConfGuestUri().isEmpty()) {
                text.append("\nLink: ").append(mConfInfo.getConfGuestUri());
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
            activity.startActivity(Intent.createChooser(send, mShareType == ShareTypeEnum.SHARE_IN_WEBINAR_AUDIENCE
                ? "Share webinar" : "Share meeting"));
        }
    }
}
