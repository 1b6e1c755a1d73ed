/*
 * Extends a search-result entry with a description and flags for top and bottom divider lines.
 * Every setter returns this as the subclass so calls can chain; place them before setType or
 * setmContactDetail, which return the base type and hide these setters without a cast.
 */
package com.huawei.contact.model;

/**
 * contact 根目录搜索得到的分组
 *
 */
public class ContactSearchItemRootModel extends ContactSearchResultModel {
    /**
     * 该item需要描述
     */
    private String description;

    /**
     * 该类型联系人是否显示一块区域顶部分隔线
     */
    private boolean showDividerTop;

    /**
     * 该类型联系人是否显示一块区域底部分隔线
     */
    private boolean showDividerBottom;

    public String getDescription() {
        return description;
    }

    public ContactSearchItemRootModel setDescription(String description) {
        this.description = description;
        return this;
    }

    public boolean isShowDividerTop() {
        return showDividerTop;
    }

    public ContactSearchItemRootModel setShowDividerTop(boolean showDividerTop) {
        this.showDividerTop = showDividerTop;
        return this;
    }

    public boolean isShowDividerBottom() {
        return showDividerBottom;
    }

    public ContactSearchItemRootModel setShowDividerBottom(boolean showDividerBottom) {
        this.showDividerBottom = showDividerBottom;
        return this;
    }
}
