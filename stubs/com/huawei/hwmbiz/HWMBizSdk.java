/* Stand-in for the biz module's HWMBizSdk: the corporation settings (CTD, site) from the directory server's data. */
package com.huawei.hwmbiz;

import com.huawei.hwmbiz.contact.server.ServerData;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import io.reactivex.Observable;

/**
 * Entry to the biz module's settings APIs; the values come from the "corporation" object of the
 * server data file.
 */
public final class HWMBizSdk {
    private static final CtdConfigApi CTD_CONFIG_API = new CtdConfigApi();

    private static final PublicConfigApi PUBLIC_CONFIG_API = new PublicConfigApi();

    private HWMBizSdk() {
    }

    /** The click-to-dial settings. */
    public static CtdConfigApi getCtdConfigApi() {
        return CTD_CONFIG_API;
    }

    /** The public settings of the corporation. */
    public static PublicConfigApi getPublicConfigApi() {
        return PUBLIC_CONFIG_API;
    }

    /** The host's biz configuration; none is configured here, so null. */
    public static BizSdkConfig getBizSdkConfig() {
        return null;
    }

    /**
     * Click-to-dial (CTD) settings.
     */
    public static class CtdConfigApi {
        /** The user's own callback number for CTD calls ("callbackNumber"). */
        public Observable<String> getCallbackNumber() {
            return Observable.fromCallable(() -> ServerData.get().getCorporation().optString("callbackNumber"));
        }

        /** 1 for calls through a CTD conference, else a plain SIP call ("callType"). */
        public Observable<Integer> getCallType() {
            return Observable.fromCallable(() -> ServerData.get().getCorporation().optInt("callType"));
        }
    }

    /**
     * Public settings of the corporation.
     */
    public static class PublicConfigApi {
        /** Whether the corporation is on the China site ("chinaSite"). */
        public boolean isChinaSite() {
            return ServerData.get().getCorporation().optBoolean("chinaSite");
        }
    }

    /**
     * The host's biz configuration.
     */
    public interface BizSdkConfig {
        /** The hook that builds a meeting's guest link, or null. */
        ConfLinkHandle getConfLinkHandle();
    }

    /**
     * Builds the guest link of a meeting for sharing.
     */
    public interface ConfLinkHandle {
        /**
         * @param confInfo the meeting
         * @return its guest link
         */
        String buildConfLink(ConfInfo confInfo);
    }
}
