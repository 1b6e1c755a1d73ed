/*
 * Extends the contact model into a department list item that holds a department name, a contact
 * count, a code and an own-department flag.
 */
package com.huawei.contact.model;

/**
 * 部门Item模型
 *
 */
public class DeptItemModel extends ContactModel {
    private String deptName;
    private int deptContactCount;
    private String deptCode;

    /**
     * 是否为个人所在部门
     */
    private boolean isSelfDept;

    /**
     * Reads its own deptName field, which shadows the parent's, so the inherited getJSON writes
     * this value; unlike the parent setter, null is stored as given.
     */
    @Override
    public String getDeptName() {
        return deptName;
    }

    @Override
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getDeptContactCount() {
        return deptContactCount;
    }

    public void setDeptContactCount(int deptContactCount) {
        this.deptContactCount = deptContactCount;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public boolean isSelfDept() {
        return isSelfDept;
    }

    public void setSelfDept(boolean selfDept) {
        isSelfDept = selfDept;
    }
}
