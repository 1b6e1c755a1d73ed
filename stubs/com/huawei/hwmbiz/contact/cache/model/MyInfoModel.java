/* Stand-in for the biz module's MyInfoModel: the signed-in user. */
package com.huawei.hwmbiz.contact.cache.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user.
 */
public class MyInfoModel {
    private final String account;

    private final String name;

    private final String email;

    private final JSONArray deptCodes;

    /**
     * Reads the user from the server data file's "me" object.
     *
     * @param data the object with account, name, email and deptCodes
     */
    public MyInfoModel(JSONObject data) {
        account = data.optString("account");
        name = data.optString("name");
        email = data.optString("email");
        JSONArray codes = data.optJSONArray("deptCodes");
        deptCodes = codes == null ? new JSONArray() : codes;
    }

    /** The account; never null. */
    public String getAccount() {
        return account;
    }

    /** Display name. */
    public String getName() {
        return name;
    }

    /** E-mail address. */
    public String getEmail() {
        return email;
    }

    /** Codes of the user's departments. */
    public JSONArray getDeptCodes() {
        return deptCodes;
    }
}
