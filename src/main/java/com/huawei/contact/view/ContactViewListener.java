/*
 * Callbacks from the contact-picking views to their host. They cover navigation taps (search back,
 * favourites, phone contacts, enterprise, hard terminals), search, opening contact details,
 * scrolling, and adding or removing attendees one at a time or all at once.
 */
package com.huawei.contact.view;

import com.huawei.contact.model.ContactModel;
import com.huawei.contact.presenter.ContactPageType;

import java.util.List;

public interface ContactViewListener {
    // 点击搜索框的返回箭头回调
    void onClickSearchBack();

    // 点击我喜欢的用户
    void onClickMyFavourite();

    // 点击手机联系人
    void onClickPhoneContact();

    // 点击企业
    void onClickEnterprise();

    // 点击硬终端
    void onClickHardTerminal();

    // 点击单个列表项
    void onItemClicked();

    // 点击确认添加
    void onClickAddContactConfirm(List<ContactModel> addAttendeeModels);

    // 打开联系详情页面
    void onOpenContactDetail(ContactModel contactModel);

    // 点击搜索
    void onClickSearch(ContactPageType type, String query);

    // 点击联系人添加
    void onClickAddAttendee(ContactModel attendeeModel);

    // 点击联系人删除
    void onDeleteAddAttendee(ContactModel attendeeModel);

    // 点击一键添加
    void onAddAllAttendees(List<ContactModel> attendeeModels);

    // 点击一键删除
    void onDeleteAllAttendees(List<ContactModel> attendeeModels);

    // 滚动
    void onScroll();
}
