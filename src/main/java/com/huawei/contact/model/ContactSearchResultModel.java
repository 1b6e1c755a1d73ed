/*
 * Pairs a search-result item type with an optional ContactDetailModel; both fields start null, and
 * the fluent setters return this as the base type, so subclass setters must come earlier in a
 * chain.
 */
package com.huawei.contact.model;

import com.huawei.contact.presenter.ContactSearchResultItemType;

public class ContactSearchResultModel {
    private ContactSearchResultItemType type;
    private ContactDetailModel mContactDetail;

    public ContactSearchResultItemType getType() {
        return type;
    }

    public ContactSearchResultModel setType(ContactSearchResultItemType type) {
        this.type = type;
        return this;
    }

    public ContactDetailModel getmContactDetail() {
        return mContactDetail;
    }

    public ContactSearchResultModel setmContactDetail(ContactDetailModel mContactDetail) {
        this.mContactDetail = mContactDetail;
        return this;
    }
}
