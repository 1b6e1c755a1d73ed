/* Stand-in for the biz module's ExternalContactInfoModel: an external contact (enterprise or personal). */
package com.huawei.hwmbiz.contact.cache.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An external contact: one of the enterprise's (from the server) or one of the user's own (type
 * "PERSONAL", kept locally).
 */
public class ExternalContactInfoModel {
    private String id;

    private String name;

    private String type;

    private String deptName;

    private String phone;

    private String customNumber;

    private String email;

    private String position;

    private String address;

    private String corpName;

    private String country;

    private boolean isExternalContact;

    /**
     * Reads a contact written with the server data file's keys (or by {@link #toData()}).
     *
     * @param data the contact
     * @return the model; absent strings become ""
     */
    public static ExternalContactInfoModel fromData(JSONObject data) {
        ExternalContactInfoModel model = new ExternalContactInfoModel();
        model.id = data.optString("id");
        model.name = data.optString("name");
        model.type = data.optString("type");
        model.deptName = data.optString("deptName");
        model.phone = data.optString("phone");
        model.customNumber = data.optString("customNumber");
        model.email = data.optString("email");
        model.position = data.optString("position");
        model.address = data.optString("address");
        model.corpName = data.optString("company");
        model.country = data.optString("country");
        model.isExternalContact = true;
        return model;
    }

    /**
     * The contact with the server data file's keys.
     *
     * @return the contact
     */
    public JSONObject toData() {
        try {
            return new JSONObject().put("id", id).put("name", name).put("type", type).put("deptName", deptName)
                .put("phone", phone).put("customNumber", customNumber).put("email", email)
                .put("position", position).put("address", address).put("company", corpName)
                .put("country", country);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Id of the contact. */
    public String getId() {
        return id;
    }

    /** Display name. */
    public String getName() {
        return name;
    }

    /** "PERSONAL" for the user's own contacts; "0" entries are hidden by the module. */
    public String getType() {
        return type;
    }

    /** Department. */
    public String getDeptName() {
        return deptName;
    }

    /** Phone number with its country code, e.g. "+8613812345678". */
    public String getPhone() {
        return phone;
    }

    /** SIP (bound) number. */
    public String getCustomNumber() {
        return customNumber;
    }

    /** E-mail address. */
    public String getEmail() {
        return email;
    }

    /** Job title. */
    public String getPosition() {
        return position;
    }

    /** Address. */
    public String getAddress() {
        return address;
    }

    /** Company name. */
    public String getCorpName() {
        return corpName;
    }

    /** @param id id of the contact */
    public void setId(String id) {
        this.id = id;
    }

    /** @param name display name */
    public void setName(String name) {
        this.name = name;
    }

    /** @param type "PERSONAL" for the user's own contacts */
    public void setType(String type) {
        this.type = type;
    }

    /** @param deptName department */
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /** @param phone phone number with its country code */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** @param email e-mail address */
    public void setEmail(String email) {
        this.email = email;
    }

    /** @param position job title */
    public void setPosition(String position) {
        this.position = position;
    }

    /** @param address address */
    public void setAddress(String address) {
        this.address = address;
    }

    /** @param corpName company name */
    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    /** @param country country of the phone number */
    public void setCountry(String country) {
        this.country = country;
    }

    /** @param isExternalContact whether this is an external contact */
    public void setExternalContact(boolean isExternalContact) {
        this.isExternalContact = isExternalContact;
    }
}
