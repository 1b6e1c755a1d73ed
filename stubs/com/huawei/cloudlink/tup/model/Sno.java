/* Stand-in for the signalling module's Sno: sequence numbers of commands and events. */
package com.huawei.cloudlink.tup.model;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence numbers.
 */
public final class Sno {
    private static final AtomicInteger LAST = new AtomicInteger();

    private Sno() {
    }

    /**
     * @return the next sequence number: positive and increasing (back to 1 after Integer.MAX_VALUE)
     */
    public static int buildSno() {
        return LAST.updateAndGet(last -> last == Integer.MAX_VALUE ? 1 : last + 1);
    }
}
