/*
 * Item kinds for the contact search result list, each with a numeric code and a Chinese label.
 * valueOf(int) maps a stored code back to its constant.
 */
package com.huawei.contact.presenter;

/**
 * 搜索页面结果页Item类型
 */
public enum ContactSearchResultItemType {
    ITEM_TYPE_TITLE(0, "顶部Item"),
    ITEM_TYPE_CONTENT(1, "内容Item"),
    ITEM_TYPE_PHONE_NUMBER(2, "手机号Item"),
    ITEM_TYPE_EMAIL(3, "邮箱"),
    ITEM_TYPE_PHONE_CONTACT(4, "手机通讯录Item"),
    ITEM_TYPE_SHOW_ALL_MINE_CONTACT(5, "我的收藏查看全部"),
    ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT(6, "企业通讯录查看全部"),
    ITEM_TYPE_SHOW_ALL_PHONE_CONTACT(7, "手机通讯录查看全部"),
    ITEM_TYPE_DEPARTMENT(8, "部门Item"),
    ITEM_TYPE_SHOW_ALL_PHONE_NUMBER(9, "手机号码查看全部"),
    ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL(10, "企业外部联系人查看全部");

    private final int type;
    private final String describe;

    ContactSearchResultItemType(int type, String describe) {
        this.type = type;
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public int getType() {
        return type;
    }

    /**
     * Overloads the built-in valueOf(String) by parameter type. It does a linear scan of the 11
     * constants and falls back to ITEM_TYPE_TITLE when no code matches. For example, valueOf(4)
     * returns ITEM_TYPE_PHONE_CONTACT, while valueOf(11) or valueOf(-1) returns ITEM_TYPE_TITLE.
     */
    public static ContactSearchResultItemType valueOf(int type) {
        ContactSearchResultItemType ret = ITEM_TYPE_TITLE;
        for (ContactSearchResultItemType typeEnum : values()) {
            if (typeEnum.type == type) {
                ret = typeEnum;
                break;
            }
        }
        return ret;
    }
}
