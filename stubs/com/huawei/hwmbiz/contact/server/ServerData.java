/* Stand-in for the directory server's data: the one JSON file the directory, settings and signed-in user come from. */
package com.huawei.hwmbiz.contact.server;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the server knows, read from one JSON file: "me" (the signed-in user), "corporation" (the
 * settings), "departments" (code, name, parentCode; the root has parentCode ""), "users" (the
 * directory, hard terminals included) and "externalContacts" (the enterprise's external contacts).
 * The file's path comes from the system property {@link #PROPERTY}; the file is read again when the
 * path or the file changes.
 */
public final class ServerData {
    /** System property naming the data file. */
    public static final String PROPERTY = "contact.server.data";

    /** The data file used when the property is not set (relative to the working directory). */
    public static final String DEFAULT_PATH = "stubs/server-data.json";

    private static ServerData sData;

    private final File mFile;

    private final long mModified;

    private final JSONObject mRoot;

    private final Map<String, JSONObject> mDepartments = new LinkedHashMap<>();

    private ServerData(File file) {
        mFile = file;
        mModified = file.lastModified();
        try {
            mRoot = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONArray departments = mRoot.optJSONArray("departments");
            for (int i = 0; departments != null && i < departments.length(); i++) {
                JSONObject department = departments.getJSONObject(i);
                mDepartments.put(department.getString("code"), department);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read server data " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * The data of the file the property names, read again when the path or the file changed.
     *
     * @return the data
     */
    public static synchronized ServerData get() {
        File file = new File(System.getProperty(PROPERTY, DEFAULT_PATH)).getAbsoluteFile();
        if (sData == null || !sData.mFile.equals(file) || sData.mModified != file.lastModified()) {
            sData = new ServerData(file);
        }
        return sData;
    }

    /**
     * Forgets the data read, so that the next {@link #get()} reads the file again.
     */
    public static synchronized void reset() {
        sData = null;
    }

    /** The corporation settings: chinaSite, enablePstn, callType, callbackNumber. */
    public JSONObject getCorporation() {
        JSONObject corporation = mRoot.optJSONObject("corporation");
        return corporation == null ? new JSONObject() : corporation;
    }

    /** The signed-in user, null when the file names none. */
    public MyInfoModel getMyInfo() {
        JSONObject me = mRoot.optJSONObject("me");
        return me == null ? null : new MyInfoModel(me);
    }

    /** The department with this code, null when there is none. */
    public JSONObject getDepartment(String code) {
        return mDepartments.get(code);
    }

    /** Code of the root department (the one without parent). */
    public String getRootCode() {
        for (JSONObject department : mDepartments.values()) {
            if (department.optString("parentCode").isEmpty()) {
                return department.optString("code");
            }
        }
        return "";
    }

    /** Codes of the direct sub-departments of a department, in file order. */
    public List<String> getChildCodes(String code) {
        List<String> children = new ArrayList<>();
        for (JSONObject department : mDepartments.values()) {
            if (department.optString("parentCode").equals(code)) {
                children.add(department.optString("code"));
            }
        }
        return children;
    }

    /**
     * Whether a department is the given one or lies below it.
     *
     * @param code the department
     * @param ancestor the department it may lie in
     * @return true when code is ancestor or one of its sub-departments at any level
     */
    public boolean isUnder(String code, String ancestor) {
        String current = code;
        for (int depth = 0; current != null && !current.isEmpty() && depth <= mDepartments.size(); depth++) {
            if (current.equals(ancestor)) {
                return true;
            }
            JSONObject department = mDepartments.get(current);
            current = department == null ? null : department.optString("parentCode");
        }
        return false;
    }

    /**
     * The directory, hard terminals included, as new models: the id is the position in the file
     * (from 1) unless given, the department name is that of the first department code, the pinyin
     * comes from the name.
     *
     * @return the records in file order
     */
    public List<CorporateContactInfoModel> getUsers() {
        List<CorporateContactInfoModel> users = new ArrayList<>();
        JSONArray entries = mRoot.optJSONArray("users");
        for (int i = 0; entries != null && i < entries.length(); i++) {
            try {
                JSONObject user = new JSONObject(entries.getJSONObject(i).toString());
                JSONArray codes = user.optJSONArray("deptCodes");
                JSONObject department = codes == null || codes.length() == 0 ? null : getDepartment(codes.optString(0));
                if (department != null) {
                    user.put("deptName", department.optString("name"));
                    user.put("deptNameEn", department.optString("nameEn", department.optString("name")));
                }
                user.put("id", user.optInt("id", i + 1));
                user.put("pinYin", pinyin(user.optString("name")));
                users.add(CorporateContactInfoModel.fromData(user));
            } catch (JSONException e) {
                throw new IllegalStateException("bad user entry " + i + " in " + mFile, e);
            }
        }
        return users;
    }

    /** The enterprise's external contacts as new models, in file order. */
    public List<ExternalContactInfoModel> getExternalContacts() {
        List<ExternalContactInfoModel> contacts = new ArrayList<>();
        JSONArray entries = mRoot.optJSONArray("externalContacts");
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null) {
                contacts.add(ExternalContactInfoModel.fromData(entry));
            }
        }
        return contacts;
    }

    /**
     * The avatar file of a user (the entry's "avatar", relative to the data file's folder).
     *
     * @param account the user's account
     * @return the file, null when the user has none or it does not exist
     */
    public File getAvatar(String account) {
        JSONArray entries = mRoot.optJSONArray("users");
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject user = entries.optJSONObject(i);
            if (user != null && user.optString("account").equals(account) && !user.optString("avatar").isEmpty()) {
                File avatar = new File(user.optString("avatar"));
                avatar = avatar.isAbsolute() ? avatar : new File(mFile.getParentFile(), user.optString("avatar"));
                return avatar.isFile() ? avatar : null;
            }
        }
        return null;
    }

    /**
     * Keyword match as the server does it: the name, its pinyin and its pinyin initials, and the
     * other values (numbers, e-mail), case-insensitive, by substring. An empty keyword matches all.
     *
     * @param keyword the keyword
     * @param name the name
     * @param others numbers, e-mail and the like
     * @return whether it matches
     */
    public static boolean matches(String keyword, String name, String... others) {
        String key = keyword == null ? "" : keyword.trim().toUpperCase(Locale.ROOT);
        if (key.isEmpty()) {
            return true;
        }
        if (name != null && (name.toUpperCase(Locale.ROOT).contains(key)
            || pinyin(name).toUpperCase(Locale.ROOT).contains(key) || initials(name).contains(key))) {
            return true;
        }
        for (String other : others) {
            if (other != null && other.toUpperCase(Locale.ROOT).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pinyin of a name, as the directory keeps it.
     *
     * @param name the name
     * @return its pinyin, "" for null
     */
    public static String pinyin(String name) {
        return name == null ? "" : Pinyin.toPinyin(name, "");
    }

    private static String initials(String name) {
        StringBuilder initials = new StringBuilder();
        for (char character : name.toCharArray()) {
            if (Pinyin.isChinese(character)) {
                initials.append(Character.toUpperCase(Pinyin.toPinyin(String.valueOf(character), "").charAt(0)));
            }
        }
        return initials.toString();
    }
}
