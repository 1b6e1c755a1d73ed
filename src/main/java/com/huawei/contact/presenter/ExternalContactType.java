/*
 * Two kinds of external contact, each carrying the string code that getType returns: "0" or "1".
 */
package com.huawei.contact.presenter;

/**
 * 外部联系人类型
 */
public enum ExternalContactType {
    EXTERNAL_CONTACT_TYPE_PERSONAL("0"),
    EXTERNAL_CONTACT_TYPE_ENTERPRISE("1");

    private final String type;

    ExternalContactType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
