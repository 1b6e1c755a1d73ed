/* Stand-in for the conference module's ConfInfoDaoModel: an entry of the meeting history. */
package com.huawei.hwmconf.sdk.dao.model;

/**
 * An entry of the meeting history (the module only names the type).
 */
public class ConfInfoDaoModel {
}
