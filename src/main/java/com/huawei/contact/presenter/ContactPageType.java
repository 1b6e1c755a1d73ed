package com.huawei.contact.presenter;

/**
 * 通讯录页面类型; the description travels as the contactType / type value of router URLs
 */
public enum ContactPageType {
    CONTACT_PAGE_TYPE_ALL("all"),
    CONTACT_PAGE_TYPE_MY_FAVOURITE("myFavourite"),
    CONTACT_PAGE_TYPE_PHONE_CONTACT("phoneContact"),
    CONTACT_PAGE_TYPE_ENTERPRISE("enterprise"),
    CONTACT_PAGE_TYPE_HARD_TERMINAL("hardTerminal"),
    CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL("enterpriseExternal");

    private final String typeDesc;

    ContactPageType(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    /**
     * Any unknown or null description maps to CONTACT_PAGE_TYPE_MY_FAVOURITE, the page's default.
     */
    public static ContactPageType valueOfDesc(String typeDesc) {
        ContactPageType ret = CONTACT_PAGE_TYPE_MY_FAVOURITE;
        for (ContactPageType typeEnum : values()) {
            if (typeEnum.typeDesc.equals(typeDesc)) {
                ret = typeEnum;
                break;
            }
        }
        return ret;
    }
}
