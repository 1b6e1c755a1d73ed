/*
 * Gathers string keys, numeric limits and menu identifiers as static final constants, with no
 * state and no methods; two nested classes group the identifiers for the contact detail menu and
 * the contact search menu.
 */
package com.huawei.contact.constant;

/**
 * contact common constant
 *
 */
public class ContactConstant {
    public static final String OPEN_CONTACT_DETAIL = "openContactDetail";

    public static final String SAVE_OUTER_CONTACT_DRAFT = "saveOuterContactDraft";

    public static final String COLLECT_CONTACT = "collectContact";

    public static final String CANCEL_COLLECT_CONTACT = "cancelCollectContact";

    public static final String CREATE_NEW_GROUP ="createNewGroup";

    public static final String SAVE_CUSTOM_CONTACT = "saveCustomContact";

    public static final String RELOAD_CONTACT_LIST = "reloadContactList";

    /**
     * 外部联系人类别
     */
    public static final String EXTERNAL_CONTACT_TYPE = "PERSONAL";

    /**
     * Held as the string "1", not as a number, so it must be compared with equals against
     * department code strings.
     */
    public static final String ROOT_DEPT_CODE = "1";

    /**
     * 默认一次获取联系人最大人数
     */
    public static final int MAX_ADD_COUNT = 500;

    /**
     * 列数
     */
    public static final int NUMBER_COLUMNS = 5;

    public static final int MAX_CONTACTS_PER_GROUP = 3;

    public static class ContactDetailMenu {
        public static final String CONTACT_DETAIL_EDIT = "CONTACT_DETAIL_EDIT";
        public static final String CONTACT_DETAIL_DELETE = "CONTACT_DETAIL_DELETE";
        public static final String CONTACT_DETAIL_DIAL_BY_MOBILE = "CONTACT_DETAIL_DIAL_BY_MOBILE";
        public static final String CONTACT_DETAIL_DIAL_BY_MEETING = "CONTACT_DETAIL_DIAL_BY_MEETING";
        /**
         * The value differs from the constant's name, so code that matches on the string sees
         * CONTACT_DETAIL_ADD_CONTACT.
         */
        public static final String CONTACT_DETAIL_ADD_EXTERNAL_CONTACT = "CONTACT_DETAIL_ADD_CONTACT";
    }

    public static class ContactSearchMenu {
        public static final String CONTACT_SEARCH_ADD_EXTERNAL = "CONTACT_SEARCH_ADD_EXTERNAL";
    }
}
