/* Stand-in for the open API's CallParam: the number and kind of a 1:1 call. */
package com.huawei.cloudlink.openapi.api.param;

/**
 * What a 1:1 call is started with.
 */
public class CallParam {
    private boolean isVideo;

    private String number;

    /** Whether it is a video call. */
    public boolean isVideo() {
        return isVideo;
    }

    /**
     * @param isVideo whether it is a video call
     * @return this
     */
    public CallParam setVideo(boolean isVideo) {
        this.isVideo = isVideo;
        return this;
    }

    /** The number called. */
    public String getNumber() {
        return number;
    }

    /** @param number the number called */
    public void setNumber(String number) {
        this.number = number;
    }
}
