/* Stand-in for the biz module's DepartmentContactInfoModel: the members of a department. */
package com.huawei.hwmbiz.contact.cache.model;

import java.util.List;

/**
 * The members of a department at every level below it.
 */
public class DepartmentContactInfoModel {
    private final List<CorporateContactInfoModel> allLevelTotalList;

    /**
     * @param allLevelTotalList the members
     */
    public DepartmentContactInfoModel(List<CorporateContactInfoModel> allLevelTotalList) {
        this.allLevelTotalList = allLevelTotalList;
    }

    /** The members of the department and of all its sub-departments. */
    public List<CorporateContactInfoModel> getAllLevelTotalList() {
        return allLevelTotalList;
    }
}
