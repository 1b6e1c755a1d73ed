package com.huawei.contact.model;

/**
 * Section title row of the search result list.
 */
public class ContactSearchItemTitleModel extends ContactSearchResultModel {
    private String title;

    public String getTitle() {
        return title;
    }

    public ContactSearchItemTitleModel setTitle(String title) {
        this.title = title;
        return this;
    }
}
