package com.huawei.contact.presenter;

import com.huawei.hwmclink.R;

/**
 * Right button of the contact detail navigation bar: the drawable and view id of each state.
 */
public enum ContactDetailSureBtnRes {
    RESOURCES_ID_MENU(R.drawable.hwmconf_contact_detail_sure_menu, R.id.hwmconf_contact_detail_sure_menu),
    RESOURCES_ID_EMPTY(0, R.id.hwmconf_contact_detail_sure_empty),
    RESOURCES_ID_FAVOURTITE(R.drawable.hwmconf_contact_detail_sure_favourite,
        R.id.hwmconf_contact_detail_sure_favourite),
    RESOURCES_ID_UNFAVOURTITE(R.drawable.hwmconf_contact_detail_sure_unfavourite,
        R.id.hwmconf_contact_detail_sure_unfavourite);

    private final int resourcesId;

    private final int id;

    ContactDetailSureBtnRes(int resourcesId, int id) {
        this.resourcesId = resourcesId;
        this.id = id;
    }

    /**
     * The drawable shown on the right button; 0 for no button.
     *
     * @return drawable resource id
     */
    public int getResourcesId() {
        return resourcesId;
    }

    /**
     * The view id the right button takes in this state.
     *
     * @return view id
     */
    public int getId() {
        return id;
    }
}
