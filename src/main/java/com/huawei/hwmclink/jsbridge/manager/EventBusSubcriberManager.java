/*
 * Keeps a process-wide map from smart program ID to an EventBus subscriber object, with every
 * method synchronized on the class so lookups and removal do not interleave.
 */
package com.huawei.hwmclink.jsbridge.manager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EventBusSubcriberManager {
    private static Map<String, Object> eventBusSubcribers = new HashMap<>();

    /**
     * contains.
     *
     * @param smartProgramId smartProgramId
     * @return boolean
     */
    public static synchronized boolean contains(String smartProgramId) {
        // A key mapped to null counts as absent here.
        if (eventBusSubcribers.containsKey(smartProgramId) && eventBusSubcribers.get(smartProgramId) != null) {
            return true;
        }
        return false;
    }

    /**
     * get.
     *
     * @param smartProgramId smartProgramId
     * @return Object
     */
    public static synchronized Object get(String smartProgramId) {
        return eventBusSubcribers.get(smartProgramId);
    }

    /**
     * removeSubcriber.
     *
     * @param smartProgramId smartProgramId
     */
    public static synchronized void removeSubcriber(String smartProgramId) {
        if (eventBusSubcribers.containsKey(smartProgramId)) {
            // Unregisters from the default EventBus before dropping the entry; an ID not in the
            // map just leads to a no-op remove.
            EventBus.getDefault().unregister(eventBusSubcribers.get(smartProgramId));
        }
        eventBusSubcribers.remove(smartProgramId);
    }

}
