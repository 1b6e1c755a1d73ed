/* Stand-in for the biz module's CorporateContactInfoModel: one directory record or one favourite row. */
package com.huawei.hwmbiz.contact.cache.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One record of the enterprise directory, or one row of the local favourites store. It travels in
 * the stand-ins as a "data" JSONObject (the keys of the server data file) and leaves them for the
 * contact module as {@link #getJSON()}.
 */
public class CorporateContactInfoModel {
    private int id;

    private String account;

    private String name;

    private String pinYin;

    private JSONArray deptCodes;

    private String deptName;

    private String deptNameEn;

    private String corpName;

    private String email;

    private String mobile;

    private String officePhone;

    private String shortPhone;

    private String bindNum;

    private String title;

    private String address;

    private String signature;

    private String vmrId;

    private String timeStamp;

    private String contactId;

    private boolean isHardTerminal;

    private boolean isExternalContact;

    private boolean isCollected;

    private int externalType;

    private Type type;

    /**
     * Kind of directory entry; {@link #getType()} gives the name the contact module compares.
     */
    public enum Type {
        NORMAL_USER,
        HARD_TERMINAL,
        HW_VISION_MEMBER;

        /** The type's name, e.g. "HARD_TERMINAL". */
        public String getType() {
            return name();
        }
    }

    /**
     * Reads a record written with the server data file's keys (or by {@link #toData()}).
     *
     * @param data the record
     * @return the model; absent strings become ""
     */
    public static CorporateContactInfoModel fromData(JSONObject data) {
        CorporateContactInfoModel model = new CorporateContactInfoModel();
        model.id = data.optInt("id");
        model.account = data.optString("account");
        model.name = data.optString("name");
        model.pinYin = data.optString("pinYin");
        JSONArray codes = data.optJSONArray("deptCodes");
        model.deptCodes = codes == null ? new JSONArray() : codes;
        model.deptName = data.optString("deptName");
        model.deptNameEn = data.optString("deptNameEn", model.deptName);
        model.corpName = data.optString("company");
        model.email = data.optString("email");
        model.mobile = data.optString("mobile");
        model.officePhone = data.optString("officePhone");
        model.shortPhone = data.optString("shortPhone");
        model.bindNum = data.optString("bindNum");
        model.title = data.optString("title");
        model.address = data.optString("address");
        model.signature = data.optString("signature");
        model.vmrId = data.optString("vmrId");
        model.timeStamp = data.optString("timeStamp");
        model.contactId = data.optString("contactId");
        model.isHardTerminal = data.optBoolean("hardTerminal");
        model.isExternalContact = data.optBoolean("externalContact");
        model.isCollected = data.optBoolean("collected");
        model.externalType = data.optInt("externalType");
        String terminalType = data.optString("terminalType", Type.HARD_TERMINAL.name());
        model.type = !model.isHardTerminal ? Type.NORMAL_USER
            : Type.HW_VISION_MEMBER.name().equals(terminalType) ? Type.HW_VISION_MEMBER : Type.HARD_TERMINAL;
        return model;
    }

    /**
     * The record with the server data file's keys, as {@link #fromData(JSONObject)} reads it.
     *
     * @return the record
     */
    public JSONObject toData() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", id).put("account", account).put("name", name).put("pinYin", pinYin)
                .put("deptCodes", deptCodes).put("deptName", deptName).put("deptNameEn", deptNameEn)
                .put("company", corpName).put("email", email).put("mobile", mobile)
                .put("officePhone", officePhone).put("shortPhone", shortPhone).put("bindNum", bindNum)
                .put("title", title).put("address", address).put("signature", signature).put("vmrId", vmrId)
                .put("timeStamp", timeStamp).put("contactId", contactId).put("hardTerminal", isHardTerminal)
                .put("terminalType", type.name()).put("externalContact", isExternalContact)
                .put("collected", isCollected).put("externalType", externalType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    /**
     * The record with the keys that the contact module's ContactDetailModel(JSONObject) reads.
     *
     * @return the record
     */
    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("account", account).put("contact_id", contactId).put("name", name).put("q_pin_yin", pinYin)
                .put("mobile", mobile).put("office_phone2", officePhone).put("email", email)
                .put("address", address).put("dept_name", deptName).put("dept_name_cn", deptName)
                .put("dept_name_en", deptNameEn).put("crop_name", corpName).put("title", title)
                .put("signature", signature).put("bind_no", bindNum).put("vmrId", vmrId)
                .put("show_account", account).put("externalType", String.valueOf(externalType))
                .put("isExternalContact", isExternalContact ? 1 : 0).put("isHardTerminal", getHardTerminal())
                .put("id", id);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** Directory id of the record. */
    public int getId() {
        return id;
    }

    /** Account (user id); "" for external contacts. */
    public String getAccount() {
        return account;
    }

    /** Display name. */
    public String getName() {
        return name;
    }

    /** Pinyin of the name. */
    public String getPinYin() {
        return pinYin;
    }

    /** Codes of the departments the contact belongs to. */
    public JSONArray getDeptCodes() {
        return deptCodes;
    }

    /** Name of the contact's (first) department. */
    public String getDeptName() {
        return deptName;
    }

    /** Company name. */
    public String getCorpName() {
        return corpName;
    }

    /** E-mail address. */
    public String getEmail() {
        return email;
    }

    /** Mobile number. */
    public String getMobile() {
        return mobile;
    }

    /** Office phone number. */
    public String getOfficePhone() {
        return officePhone;
    }

    /** Short phone number. */
    public String getShortPhone() {
        return shortPhone;
    }

    /** Bound (SIP) number. */
    public String getBindNum() {
        return bindNum;
    }

    /** Account as shown to the user. */
    public String getShowAccount() {
        return account;
    }

    /** Job title. */
    public String getTitle() {
        return title;
    }

    /** Address. */
    public String getAddress() {
        return address;
    }

    /** Time stamp of the record. */
    public String getTimeStamp() {
        return timeStamp;
    }

    /** Personal meeting id. */
    public String getVmrId() {
        return vmrId;
    }

    /** Favourite id; empty when the row is no favourite. */
    public String getContactId() {
        return contactId;
    }

    /** 1 for a hard terminal, else 0. */
    public int getHardTerminal() {
        return isHardTerminal ? 1 : 0;
    }

    /** 0 for a personal external contact, 1 for an enterprise one. */
    public int getExternalType() {
        return externalType;
    }

    /** Whether this is an external contact. */
    public boolean isExternalContact() {
        return isExternalContact;
    }

    /** Whether the contact is a favourite. */
    public boolean isCollected() {
        return isCollected;
    }

    /** Kind of entry; never null. */
    public Type getType() {
        return type;
    }

    /**
     * @param contactId the favourite id
     */
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * @param isCollected whether the contact is a favourite
     */
    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }
}
