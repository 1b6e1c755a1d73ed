/*
 * Models one contact or attendee as a list item, combining contact data with display state such as
 * item type, divider flags and expansion. Account, mobile number, name and SIP number start as ""
 * and their setters ignore null, which lets equals call equals on them without null checks;
 * hashCode hashes the same four fields. compareTo orders contacts by name, turning a name that
 * starts with a Chinese character into pinyin and upper-casing any other name. getFirstLetter
 * derives an A to Z index letter from the pinyin of the name. getJSON serializes the contact data,
 * and the copy constructor copies the fields one by one.
 */
package com.huawei.contact.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.hwmfoundation.base.BaseModel;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与会人员通用模型
 *
 */
public class ContactModel extends BaseModel implements Cloneable, Comparable<ContactModel> {
    private static final long serialVersionUID = -4314124123315432310L;

    /**
     *  列表项类型，默认为联系人内容项
     */
    private ContactSearchResultItemType type = ContactSearchResultItemType.ITEM_TYPE_CONTENT;

    /**
     * 该类型联系人是否显示一块区域顶部分隔线
     */
    private boolean showDividerTop;

    /**
     * 该类型联系人是否显示一块区域底部分隔线
     */
    private boolean showDividerBottom;

    /**
     * 是否为硬件终端,默认为否
     */
    private boolean isHardTerminal;

    /**
     * Unlike most string fields it starts as null, so getContactId returns null until a non-null
     * id is set.
     */
    private String contactId;
    private String address = "";
    private String pinYin;
    private String title = "";
    private String company = "";
    private int id;

    private String sipNumber = "";
    private String mobileNumber = "";
    private String email = "";
    /**
     * Never null: it starts as an empty array and setDeptCodes ignores null.
     */
    private JSONArray deptCodes = new JSONArray();
    private String name = "";
    private String deptName = "";
    private String account = "";
    private String showAccount = "";

    /**
     * Defaults to a normal attendee until setHwmAttendeeType replaces it; that setter accepts
     * null.
     */
    private HwmAttendeeType hwmAttendeeType = HwmAttendeeType.ATTENDEE_TYPE_NORMAL;

    /**
     * 是否展开子联系人
     */
    private boolean isExpanded;

    /**
     * 是否为外部联系人
     */
    private boolean isExternalContact;

    /**
     * 外部联系人的可选择类别
     */
    private String externalType;

    private List<String> mobilePhones;

    public ContactSearchResultItemType getType() {
        return type;
    }

    public void setType(ContactSearchResultItemType type) {
        this.type = type;
    }

    public boolean isShowDividerTop() {
        return showDividerTop;
    }

    public void setShowDividerTop(boolean showDividerTop) {
        this.showDividerTop = showDividerTop;
    }

    public boolean isShowDividerBottom() {
        return showDividerBottom;
    }

    public void setShowDividerBottom(boolean showDividerBottom) {
        this.showDividerBottom = showDividerBottom;
    }

    public boolean isHardTerminal() {
        return isHardTerminal;
    }

    public void setHardTerminal(boolean hardTerminal) {
        isHardTerminal = hardTerminal;
    }

    public String getSipNumber() {
        return sipNumber;
    }

    public void setSipNumber(String sipNumber) {
        if (null != sipNumber) {
            this.sipNumber = sipNumber;
        }
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        if (null != contactId) {
            this.contactId = contactId;
        }
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        if (null != mobileNumber) {
            this.mobileNumber = mobileNumber;
        }
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        if (null != email) {
            this.email = email;
        }
    }

    public JSONArray getDeptCodes() {
        return deptCodes;
    }

    public void setDeptCodes(JSONArray deptCodes) {
        if (null != deptCodes) {
            this.deptCodes = deptCodes;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (null != name) {
            this.name = name;
        }
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        if (null != deptName) {
            this.deptName = deptName;
        }
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        if (null != account) {
            this.account = account;
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public HwmAttendeeType getHwmAttendeeType() {
        return hwmAttendeeType;
    }

    public void setHwmAttendeeType(HwmAttendeeType hwmAttendeeType) {
        this.hwmAttendeeType = hwmAttendeeType;
    }

    public String getShowAccount() {
        return showAccount;
    }

    /**
     * This setter, like those for address, title and company, stores null as given, unlike the
     * null-ignoring setters, so the matching getters may return null.
     */
    public void setShowAccount(String showAccount) {
        this.showAccount = showAccount;
    }

    public boolean isExternalContact() {
        return isExternalContact;
    }

    public void setExternalContact(boolean externalContact) {
        isExternalContact = externalContact;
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

    public List<String> getMobilePhones() {
        return mobilePhones;
    }

    public void setMobilePhones(List<String> mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * The keys match those that ContactDetailModel's JSON constructor reads, including contactid,
     * crop_name and bind_no, so this output can build a ContactDetailModel. isExternalContact goes
     * out as a boolean, which that constructor accepts. Null values, such as an unset contactId or
     * externalType, drop their key under Android's JSONObject.put.
     */
    public JSONObject getJSON() {
        try {
            return new JSONObject()
                    .put("address", getAddress())
                    .put("title", getTitle())
                    .put("crop_name", getCompany())
                    .put("contactid", getContactId())
                    .put("email", getEmail())
                    .put("bind_no", getSipNumber())
                    .put("mobile", getMobileNumber())
                    .put("name", getName())
                    .put("dept_name", getDeptName())
                    .put("account", getAccount())
                    .put("show_account", getShowAccount())
                    .put("attendeeType", getHwmAttendeeType())
                    .put("externalType", getExternalType())
                    .put("isExternalContact", isExternalContact())
                    .put("deptCodes", getDeptCodes());
        } catch (JSONException e) {
            // Returns an empty object rather than a partial one if any put throws.
            return new JSONObject();
        }
    }

    /**
     * Uses exactly the four fields that equals compares, so equal contacts hash alike; other
     * fields, such as contactId or deptCodes, can differ between equal objects.
     */
    @Override
    public int hashCode() {
        return Objects.hash(account, mobileNumber, name, sipNumber);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // A subclass instance such as DeptItemModel can equal a plain ContactModel, because the
        // test is instanceof and department fields are not compared.
        if (obj instanceof ContactModel) {
            ContactModel contactModel = (ContactModel) obj;

            if (!contactModel.getAccount().equals(account)) {
                return false;
            }
            if (!contactModel.getMobileNumber().equals(mobileNumber)) {
                return false;
            }
            if (!contactModel.getName().equals(name)) {
                return false;
            }
            if (!contactModel.getSipNumber().equals(sipNumber)) {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Returns 0 for null, puts empty names first, then compares the converted names. Whether
     * pinyin is used depends only on the first character, so a name like "A张" is upper-cased, not
     * converted.
     */
    @Override
    public int compareTo(@NonNull ContactModel addContactModel) {
        // 中文名字按拼音、英文名字按大写字母比较
        if (addContactModel == null) {
            // 数据错误,直接返回0
            return 0;
        }

        // An empty name sorts before every other name; two empty names are equal.
        if (TextUtils.isEmpty(getName()) || TextUtils.isEmpty(addContactModel.getName())) {
            // 空数据无法比较
            return Boolean.compare(!TextUtils.isEmpty(getName()), !TextUtils.isEmpty(addContactModel.getName()));
        }

        String thisName = "";
        String anotherName = "";

        // 记录本条数据的姓名拼音
        if (Pinyin.isChinese(getName().charAt(0))) {
            // The empty separator joins the syllables into one string, so a two-character name
            // yields a single run of letters with no spaces.
            thisName = Pinyin.toPinyin(getName(), "");
        } else {
            // Upper-casing makes Latin names compare case-insensitively: "alice" and "Bob" become
            // "ALICE" and "BOB".
            thisName = getName().toUpperCase();
        }

        // 记录另一条数据的姓名拼音
        if (Pinyin.isChinese(addContactModel.getName().charAt(0))) {
            anotherName = Pinyin.toPinyin(addContactModel.getName(), "");
        } else {
            anotherName = addContactModel.getName().toUpperCase();
        }

        // Plain String.compareTo on the converted names, by UTF-16 code unit; "ALICE" against
        // "BOB" gives 'A' minus 'B', which is -1.
        return thisName.compareTo(anotherName);
    }

    /**
     * 获取名字的首字母
     * @return 获取首字母，成功：返回A~Z字母  失败：返回 '#'
     */
    public char getFirstLetter() {
        // An empty name cannot give a letter, so it maps straight to '#'.
        if (TextUtils.isEmpty(name)) {
            return '#';
        }
        char result;
        // 转成汉语拼音
        result = Pinyin.toPinyin(name, "").toUpperCase().charAt(0);
        if (result < 'A' || result > 'Z') {
            return '#';
        } else {
            return result;
        }
    }

    public ContactModel() {
    }

    /**
     * Copies references, not contents: deptCodes and mobilePhones are shared with the source, so a
     * change to that array or list shows in both objects. Divider flags, the expanded state and
     * showAccount are not copied and keep their defaults.
     */
    public ContactModel(@NonNull ContactModel addContactModel) {
        id = addContactModel.getId();
        account = addContactModel.getAccount();
        contactId = addContactModel.getContactId();
        deptCodes = addContactModel.getDeptCodes();
        deptName = addContactModel.getDeptName();
        email = addContactModel.getEmail();
        isHardTerminal = addContactModel.isHardTerminal();
        isExternalContact = addContactModel.isExternalContact();
        externalType = addContactModel.getExternalType();
        mobileNumber = addContactModel.getMobileNumber();
        name = addContactModel.getName();
        pinYin = addContactModel.getPinYin();
        type = addContactModel.getType();
        sipNumber = addContactModel.getSipNumber();
        hwmAttendeeType = addContactModel.getHwmAttendeeType();
        mobilePhones = addContactModel.getMobilePhones();
        address = addContactModel.getAddress();
        title = addContactModel.getTitle();
        company = addContactModel.getCompany();
    }
}
