/* Stand-in for the mobile framework's SnoRequestEvent: a request posted on EventBus to the hybrid (web) pages. */
package com.mapp.hcmobileframework.eventbus;

/**
 * A request to the hybrid pages, e.g. "reloadContactList".
 */
public class SnoRequestEvent {
    private final String cmd;

    private final int sno;

    private final Object data;

    /**
     * @param cmd the request
     * @param sno its sequence number
     * @param data its data, may be null
     */
    public SnoRequestEvent(String cmd, int sno, Object data) {
        this.cmd = cmd;
        this.sno = sno;
        this.data = data;
    }

    /** The request. */
    public String getCmd() {
        return cmd;
    }

    /** Its sequence number. */
    public int getSno() {
        return sno;
    }

    /** Its data, may be null. */
    public Object getData() {
        return data;
    }
}
