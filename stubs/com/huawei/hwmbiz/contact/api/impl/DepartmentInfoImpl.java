/* Stand-in for the biz module's DepartmentInfoImpl: a department's members from the directory server's data. */
package com.huawei.hwmbiz.contact.api.impl;

import android.content.Context;

import com.huawei.hwmbiz.contact.CorporateContactSearchConstant.CorporateContactSearchScope;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentContactInfoModel;
import com.huawei.hwmbiz.contact.server.ServerData;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the members of a department.
 */
public class DepartmentInfoImpl {
    private static final String TAG = DepartmentInfoImpl.class.getSimpleName();

    private static final DepartmentInfoImpl INSTANCE = new DepartmentInfoImpl();

    private DepartmentInfoImpl() {
    }

    /**
     * @param context any context (unused: the directory is remote)
     * @return the department service
     */
    public static DepartmentInfoImpl getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The members (hard terminals left out) of a department.
     *
     * @param deptCode the department
     * @param isAllLevel true for the members of its sub-departments at every level too
     * @param level unused (only 1 is ever passed)
     * @param scope the scope of the search
     * @return the members
     */
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, boolean isAllLevel,
        int level, CorporateContactSearchScope scope) {
        HCLog.i(TAG, "downloadDepartmentContactInfo " + deptCode + " " + isAllLevel);
        return Observable.fromCallable(() -> {
            List<CorporateContactInfoModel> members = new ArrayList<>();
            ServerData data = ServerData.get();
            for (CorporateContactInfoModel user : data.getUsers()) {
                if (user.getHardTerminal() == 0 && CorporateContactInfoImpl.inDepartment(data, user, deptCode, isAllLevel)) {
                    members.add(user);
                }
            }
            return new DepartmentContactInfoModel(members);
        });
    }
}
