/* Stand-in for the biz module's DepartmentInfoModel: one node of the department tree. */
package com.huawei.hwmbiz.contact.cache.model;

import java.util.List;
import java.util.Map;

/**
 * One department: its name, its children and its parent chain (the root's parent code is "").
 */
public class DepartmentInfoModel {
    private final String deptName;

    private final List<String> childDeptsCode;

    private final Map<String, String> childDeptsNameMap;

    private final DepartmentInfoModel parentDeptInfoModel;

    private final String parentCode;

    /**
     * @param deptName the department's name
     * @param childDeptsCode codes of the direct sub-departments
     * @param childDeptsNameMap code to name of the direct sub-departments
     * @param parentCode code of the parent, "" for the root
     * @param parentDeptInfoModel the parent, null for the root
     */
    public DepartmentInfoModel(String deptName, List<String> childDeptsCode, Map<String, String> childDeptsNameMap,
        String parentCode, DepartmentInfoModel parentDeptInfoModel) {
        this.deptName = deptName;
        this.childDeptsCode = childDeptsCode;
        this.childDeptsNameMap = childDeptsNameMap;
        this.parentCode = parentCode;
        this.parentDeptInfoModel = parentDeptInfoModel;
    }

    /** The department's name. */
    public String getDeptName() {
        return deptName;
    }

    /** Codes of the direct sub-departments. */
    public List<String> getChildDeptsCode() {
        return childDeptsCode;
    }

    /** Code to name of the direct sub-departments; never null. */
    public Map<String, String> getChildDeptsNameMap() {
        return childDeptsNameMap;
    }

    /** Code of the parent department, "" for the root. */
    public String getParentCode() {
        return parentCode;
    }

    /** Name of the parent department, "" for the root. */
    public String getParentName() {
        return parentDeptInfoModel == null ? "" : parentDeptInfoModel.getDeptName();
    }

    /** The parent department, null for the root. */
    public DepartmentInfoModel getParentDeptInfoModel() {
        return parentDeptInfoModel;
    }
}
