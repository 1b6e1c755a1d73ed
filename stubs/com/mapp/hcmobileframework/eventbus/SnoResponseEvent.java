/* Stand-in for the mobile framework's SnoResponseEvent: the answer to a request, posted on EventBus. */
package com.mapp.hcmobileframework.eventbus;

/**
 * The answer to the request with a sequence number.
 */
public class SnoResponseEvent {
    private final int sno;

    private final String data;

    /**
     * @param sno the request's sequence number
     * @param data the answer
     */
    public SnoResponseEvent(int sno, String data) {
        this.sno = sno;
        this.data = data;
    }

    /** The request's sequence number. */
    public int getSno() {
        return sno;
    }

    /** The answer. */
    public String getData() {
        return data;
    }
}
