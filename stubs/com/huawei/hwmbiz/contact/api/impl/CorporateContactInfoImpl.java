/* Stand-in for the biz module's CorporateContactInfoImpl: the enterprise directory server, answering from the server data file. */
package com.huawei.hwmbiz.contact.api.impl;

import android.content.Context;

import com.huawei.hwmbiz.contact.CorporateContactSearchConstant.CorporateContactSearchScope;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.contact.server.ServerData;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.BiPredicate;

import org.json.JSONArray;

/**
 * The enterprise directory: searches and pages over the users of the server data file. Hard
 * terminals are found only through {@link #queryHardTerminal} and {@link #downloadUserDetail}.
 */
public class CorporateContactInfoImpl {
    private static final String TAG = CorporateContactInfoImpl.class.getSimpleName();

    private static final CorporateContactInfoImpl INSTANCE = new CorporateContactInfoImpl();

    private CorporateContactInfoImpl() {
    }

    /**
     * @param context any context (unused: the directory is remote)
     * @return the directory
     */
    public static CorporateContactInfoImpl getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Keyword search over the whole directory (name, pinyin, numbers, e-mail).
     *
     * @param offset first match to return
     * @param limit page size
     * @param keyword the keyword
     * @return one page and the total number of matches
     */
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetails(int offset, int limit, String keyword) {
        HCLog.i(TAG, "queryUserDetails " + offset + "/" + limit);
        return page(offset, limit, (data, user) -> user.getHardTerminal() == 0 && matches(user, keyword));
    }

    /**
     * Keyword search over the hard terminals; "" gives them all.
     *
     * @param offset first match to return
     * @param limit page size
     * @param keyword the keyword
     * @return one page and the total number of matches
     */
    public Observable<CorporateContactInfoSearchResultModel> queryHardTerminal(int offset, int limit, String keyword) {
        HCLog.i(TAG, "queryHardTerminal " + offset + "/" + limit);
        return page(offset, limit, (data, user) -> user.getHardTerminal() == 1 && matches(user, keyword));
    }

    /**
     * The members of the signed-in user's departments.
     *
     * @param offset first member to return
     * @param limit page size
     * @return one page and the total number of members
     */
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetailsMyDept(int offset, int limit) {
        HCLog.i(TAG, "queryUserDetailsMyDept " + offset + "/" + limit);
        return Observable.defer(() -> {
            MyInfoModel me = ServerData.get().getMyInfo();
            JSONArray myCodes = me == null ? new JSONArray() : me.getDeptCodes();
            return page(offset, limit, (data, user) -> {
                for (int i = 0; i < myCodes.length(); i++) {
                    if (user.getHardTerminal() == 0 && inDepartment(data, user, myCodes.optString(i), false)) {
                        return true;
                    }
                }
                return false;
            });
        });
    }

    /**
     * The members of a department, with or without its sub-departments, that match the keyword.
     *
     * @param offset first member to return
     * @param limit page size
     * @param keyword the keyword, "" for all
     * @param deptCode the department
     * @param isIncludeSubDepts whether members of sub-departments at any level count
     * @param scope the scope of the search
     * @return one page and the total number of members
     */
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int offset, int limit, String keyword,
        String deptCode, boolean isIncludeSubDepts, CorporateContactSearchScope scope) {
        HCLog.i(TAG, "queryUserDetail " + deptCode + " " + isIncludeSubDepts + " " + offset + "/" + limit);
        return page(offset, limit, (data, user) -> user.getHardTerminal() == 0
            && inDepartment(data, user, deptCode, isIncludeSubDepts) && matches(user, keyword));
    }

    /**
     * One user's full record.
     *
     * @param account the account
     * @return the record; an error when the directory has no such account
     */
    public Observable<CorporateContactInfoModel> downloadUserDetail(String account) {
        HCLog.i(TAG, "downloadUserDetail");
        return Observable.fromCallable(() -> {
            for (CorporateContactInfoModel user : ServerData.get().getUsers()) {
                if (user.getAccount().equals(account)) {
                    return user;
                }
            }
            throw new NoSuchElementException("no user " + account);
        });
    }

    /**
     * Whether a record belongs to a department.
     *
     * @param data the server data
     * @param user the record
     * @param deptCode the department; empty means any
     * @param isIncludeSubDepts whether sub-departments at any level count
     * @return whether it belongs
     */
    static boolean inDepartment(ServerData data, CorporateContactInfoModel user, String deptCode,
        boolean isIncludeSubDepts) {
        if (deptCode == null || deptCode.isEmpty()) {
            return true;
        }
        JSONArray codes = user.getDeptCodes();
        for (int i = 0; i < codes.length(); i++) {
            String code = codes.optString(i);
            if (isIncludeSubDepts ? data.isUnder(code, deptCode) : code.equals(deptCode)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(CorporateContactInfoModel user, String keyword) {
        return ServerData.matches(keyword, user.getName(), user.getMobile(), user.getOfficePhone(),
            user.getShortPhone(), user.getBindNum(), user.getEmail());
    }

    private static Observable<CorporateContactInfoSearchResultModel> page(int offset, int limit,
        BiPredicate<ServerData, CorporateContactInfoModel> filter) {
        return Observable.fromCallable(() -> {
            ServerData data = ServerData.get();
            List<CorporateContactInfoModel> matches = new ArrayList<>();
            for (CorporateContactInfoModel user : data.getUsers()) {
                if (filter.test(data, user)) {
                    matches.add(user);
                }
            }
            int from = Math.min(Math.max(offset, 0), matches.size());
            int to = Math.min(from + Math.max(limit, 0), matches.size());
            return new CorporateContactInfoSearchResultModel(matches.size(), new ArrayList<>(matches.subList(from, to)));
        });
    }
}
