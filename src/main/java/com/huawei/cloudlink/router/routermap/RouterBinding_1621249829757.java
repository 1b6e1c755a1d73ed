/*
 * Builds a map from cloudlink router URIs to fully qualified activity class names; a new map is
 * made on each call to bind.
 */
package com.huawei.cloudlink.router.routermap;

import java.util.HashMap;

public class RouterBinding_1621249829757 {
    /**
     * bind uri with class name.
     * <p>uri -> class name
     */
    public HashMap bind() {
        // Each call returns a fresh HashMap, so a caller that changes it doesn't affect the map
        // that a later call returns.
        HashMap<String, String> routerMap = new HashMap<>();
        routerMap.put("cloudlink://hwmeeting/AddContactActivity", "com.huawei.contact.AddContactActivity");
        routerMap.put("cloudlink://hwmeeting/ContactPageActivity", "com.huawei.contact.ContactPageActivity");
        routerMap.put("cloudlink://hwmeeting/EditContactActivity", "com.huawei.contact.EditContactActivity");
        // Unlike the other keys, this one is not the simple name of the class it maps to.
        routerMap.put("cloudlink://hwmeeting/galaxy", "com.huawei.hwmclink.jsbridge.view.GalaxyHybridActivity");
        routerMap.put("cloudlink://hwmeeting/ContactDetailActivity", "com.huawei.contact.ContactDetailActivity");
        routerMap.put("cloudlink://hwmeeting/ContactSearchActivity", "com.huawei.contact.ContactSearchActivity");
        return routerMap;
    }
}
