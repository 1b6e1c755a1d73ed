/* Stand-in for the biz module's DepartmentTreeInfoCache: the department tree of the directory server's data. */
package com.huawei.hwmbiz.contact.cache;

import android.content.Context;

import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.contact.server.ServerData;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONObject;

/**
 * The department tree: a department's name, children and parent chain.
 */
public class DepartmentTreeInfoCache {
    private static final DepartmentTreeInfoCache INSTANCE = new DepartmentTreeInfoCache();

    private DepartmentTreeInfoCache() {
    }

    /**
     * @param context any context (unused)
     * @return the tree
     */
    public static DepartmentTreeInfoCache getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The code of the signed-in user's (first) department.
     *
     * @return the code; an error when the user has none
     */
    public Observable<String> getMyDepartmentCode() {
        return Observable.fromCallable(() -> {
            MyInfoModel me = ServerData.get().getMyInfo();
            if (me == null || me.getDeptCodes().length() == 0) {
                throw new NoSuchElementException("no department of mine");
            }
            return me.getDeptCodes().getString(0);
        });
    }

    /**
     * A department with its children and parent chain.
     *
     * @param deptCode the department
     * @return the department; an error when there is none with this code
     */
    public Observable<DepartmentInfoModel> getDepartmentInfo(String deptCode) {
        return Observable.fromCallable(() -> build(ServerData.get(), deptCode));
    }

    /**
     * The root department (code "1" in the data); its name titles the enterprise page.
     *
     * @return the root
     */
    public Observable<DepartmentInfoModel> getRootDepartment() {
        return Observable.fromCallable(() -> build(ServerData.get(), ServerData.get().getRootCode()));
    }

    private static DepartmentInfoModel build(ServerData data, String deptCode) {
        JSONObject department = data.getDepartment(deptCode);
        if (department == null) {
            throw new NoSuchElementException("no department " + deptCode);
        }
        List<String> children = data.getChildCodes(deptCode);
        Map<String, String> childNames = new LinkedHashMap<>();
        for (String child : children) {
            childNames.put(child, data.getDepartment(child).optString("name"));
        }
        String parentCode = department.optString("parentCode");
        DepartmentInfoModel parent = parentCode.isEmpty() || parentCode.equals(deptCode) ? null : build(data, parentCode);
        return new DepartmentInfoModel(department.optString("name"), children, childNames,
            parent == null ? "" : parentCode, parent);
    }
}
