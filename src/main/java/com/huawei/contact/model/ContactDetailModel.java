/*
 * Holds one contact's detail record, which can be built from a JSON object and written back out as
 * one. The JSON constructor reads each string key with an empty-string default. It hands the
 * remaining keys to initDetailModelSub, which also accepts boolean flags sent either as 1/0
 * integers or as booleans. getJSON writes the fields under the same snake_case keys, and
 * getBindNumber fills the bind number from the office phones first. The constructor reads only
 * part of what getJSON writes: time_stamp, office_phone, isCollect and mobileCountry are written
 * but not read back.
 */
package com.huawei.contact.model;

import android.text.TextUtils;

import com.huawei.hwmfoundation.base.BaseModel;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact detail model
 *
 */
public class ContactDetailModel extends BaseModel implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -4456624887165499570L;

    private String account;

    private String contactId;

    private String name;

    private String pingYing;

    private String mobile;

    private String email;

    private String address;

    private String statusCode;

    private String deptId;

    private String deptName;

    private String deptNameCN;

    private String deptNameEn;

    private String corpName;

    private boolean isHardTerminal;

    private String title;

    private String signature;

    /**
     * May be overwritten by getBindNumber with an office phone when it is empty, so its stored
     * value can change on a read.
     */
    private String bindNumber;

    private String vmrId;

    private String showAccount;

    private String officePhone;

    private String officePhone2;

    private String timeStamp;

    private String modifyTime;

    private boolean isExternalContact;

    private String externalType;

    /**
     * Stays 0 when the object is built from JSON without an id key.
     */
    private int id;

    private String mobileCountry;

    private boolean isCollected;

    /**
     * Neither read by the JSON constructor nor written by getJSON.
     */
    private List<String> mobilePhones;

    public boolean isHardTerminal() {
        return isHardTerminal;
    }

    public void setHardTerminal(boolean hardTerminal) {
        isHardTerminal = hardTerminal;
    }

    public boolean isExternalContact() {
        return isExternalContact;
    }

    public void setExternalContact(boolean externalContact) {
        isExternalContact = externalContact;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptNameEn() {
        return deptNameEn;
    }

    public void setDeptNameEn(String deptNameEn) {
        this.deptNameEn = deptNameEn;
    }

    public String getDeptNameCN() {
        return deptNameCN;
    }

    public void setDeptNameCN(String deptNameCN) {
        this.deptNameCN = deptNameCN;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getShowAccount() {
        return showAccount;
    }

    public void setShowAccount(String showAccount) {
        this.showAccount = showAccount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBindNumber() {
        // The getter writes the fallback into the field: an empty or null bind number takes
        // officePhone, and if that is also empty, officePhone2. For example, with bindNumber "",
        // officePhone null and officePhone2 "8001", it returns "8001" and keeps it, so a later
        // setOfficePhone no longer affects the result.
        if (TextUtils.isEmpty(bindNumber)) {
            bindNumber = getOfficePhone();
        }
        if (TextUtils.isEmpty(bindNumber)) {
            bindNumber = getOfficePhone2();
        }

        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPingYing() {
        return pingYing;
    }

    public void setPingYing(String pingYing) {
        this.pingYing = pingYing;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getOfficePhone2() {
        return officePhone2;
    }

    public void setOfficePhone2(String officePhone2) {
        this.officePhone2 = officePhone2;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExternalType() {
        return externalType;
    }

    public void setExternalType(String externalType) {
        this.externalType = externalType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobileCountry() {
        return mobileCountry;
    }

    public void setMobileCountry(String mobileCountry) {
        this.mobileCountry = mobileCountry;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public List<String> getMobilePhones() {
        return mobilePhones;
    }

    public void setMobilePhones(List<String> mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    /**
     * isHardTerminal and isExternalContact go out as 1 or 0, so the constructor's Integer branch
     * reads them back, while isCollect goes out as a plain boolean. Android's JSONObject.put drops
     * a key whose value is null, so unset string fields are left out rather than written as null.
     * Calling getBindNumber here can change the bindNumber field as a side effect.
     */
    public JSONObject getJSON() {
        try {
            return new JSONObject()
                    .put("account", getAccount())
                    .put("contact_id", getContactId())
                    .put("name", getName())
                    .put("email", getEmail())
                    .put("address", getAddress())
                    .put("signature", getSignature())
                    .put("title", getTitle())
                    .put("vmrId", getVmrId())
                    .put("isHardTerminal", isHardTerminal() ? 1 : 0)
                    .put("show_account", getShowAccount())
                    .put("dept_name", getDeptName())
                    .put("dept_name_cn", getDeptNameCN())
                    .put("dept_name_en", getDeptNameEn())
                    .put("crop_name", getCorpName())
                    .put("time_stamp", getTimeStamp())
                    .put("q_pin_yin", getPingYing())
                    .put("bind_no", getBindNumber())
                    .put("mobile", getMobile())
                    .put("isExternalContact", isExternalContact() ? 1 : 0)
                    .put("externalType", getExternalType())
                    .put("office_phone2", getOfficePhone2())
                    .put("id", getId())
                    .put("isCollect", isCollected())
                    .put("mobileCountry", getMobileCountry())
                    .put("office_phone", getOfficePhone());
        } catch (JSONException e) {
            // Any JSONException from a put yields an empty object instead of a partially filled
            // one.
            return new JSONObject();
        }
    }

    public ContactDetailModel() {
    }

    /**
     * A null card returns at once and leaves every field at its Java default: null strings, false
     * flags and id 0. Missing keys become "" instead, and failures in getString or getInt
     * propagate to the caller as JSONException.
     */
    public ContactDetailModel(JSONObject contactCard) throws JSONException {
        if (contactCard == null) {
            return;
        }
        // Each ternary checks has first because getString throws JSONException for a missing key;
        // with the "" fallback, a missing key and an empty value look the same afterwards.
        setAccount(contactCard.has("account") ? contactCard.getString("account") : "");
        setAddress(contactCard.has("address") ? contactCard.getString("address") : "");
        setContactId(contactCard.has("contact_id") ? contactCard.getString("contact_id") : "");
        // "contactid" is an alternative key for the contact id
        if (contactCard.has("contactid")) {
            // Read after contact_id, so when a card has both keys this one wins; for example,
            // contact_id "a1" and contactid "b2" leave "b2". ContactModel.getJSON writes only this
            // key.
            setContactId(contactCard.getString("contactid"));
        }
        setName(contactCard.has("name") ? contactCard.getString("name") : "");
        setPingYing(contactCard.has("q_pin_yin") ? contactCard.getString("q_pin_yin") : "");
        setMobile(contactCard.has("mobile") ? contactCard.getString("mobile") : "");
        setOfficePhone2(contactCard.has("office_phone2") ? contactCard.getString("office_phone2") : "");
        setEmail(contactCard.has("email") ? contactCard.getString("email") : "");
        setDeptName(contactCard.has("dept_name") ? contactCard.getString("dept_name") : "");
        setTitle(contactCard.has("title") ? contactCard.getString("title") : "");
        setSignature(contactCard.has("signature") ? contactCard.getString("signature") : "");
        initDetailModelSub(contactCard);
    }

    /**
     * Continues the constructor's parsing, with the same empty-string defaults for strings. A flag
     * key holding any type other than Integer or Boolean, such as the string "1", is skipped and
     * leaves that flag unchanged.
     */
    private void initDetailModelSub(JSONObject contactCard) throws JSONException {
        setBindNumber(contactCard.has("bind_no") ? contactCard.getString("bind_no") : "");
        setVmrId(contactCard.has("vmrId") ? contactCard.getString("vmrId") : "");
        setCorpName(contactCard.has("crop_name") ? contactCard.getString("crop_name") : "");
        setDeptNameCN(contactCard.has("dept_name_cn") ? contactCard.getString("dept_name_cn") : "");
        setDeptNameEn(contactCard.has("dept_name_en") ? contactCard.getString("dept_name_en") : "");
        setShowAccount(contactCard.has("show_account") ? contactCard.getString("show_account") : "");
        setExternalType(contactCard.has("externalType") ? contactCard.getString("externalType") : "");
        if (contactCard.has("isExternalContact")) {
            // An integer 1 means true, and any other integer, such as 0 or 2, means false.
            if ((contactCard.get("isExternalContact") instanceof Integer)) {
                setExternalContact(contactCard.optInt("isExternalContact") == 1 ? true : false);
            } else if (contactCard.get("isExternalContact") instanceof Boolean) {
                setExternalContact(contactCard.optBoolean("isExternalContact"));
            }
        }
        // getInt throws JSONException when the value cannot be read as an int, which aborts the
        // whole constructor.
        setId(contactCard.has("id") ? contactCard.getInt("id") : 0);
        // Uses the same Integer-or-Boolean handling as isExternalContact, which matches the 1/0
        // form that getJSON writes.
        if (contactCard.has("isHardTerminal")) {
            if ((contactCard.get("isHardTerminal") instanceof Integer)) {
                setHardTerminal(contactCard.optInt("isHardTerminal") == 1 ? true : false);
            } else if (contactCard.get("isHardTerminal") instanceof Boolean) {
                setHardTerminal(contactCard.optBoolean("isHardTerminal"));
            }
        }
    }
}
