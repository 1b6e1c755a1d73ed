/*
 * Adds a name and a description to a search-result entry; its setters return this subclass, so
 * chain them before the base setters, which return the base type.
 */
package com.huawei.contact.model;

/**
 * contact 根目录搜索得到的联系人
 *
 */
public class ContactSearchItemContentModel extends ContactSearchResultModel {
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public ContactSearchItemContentModel setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ContactSearchItemContentModel setDescription(String description) {
        this.description = description;
        return this;
    }
}
