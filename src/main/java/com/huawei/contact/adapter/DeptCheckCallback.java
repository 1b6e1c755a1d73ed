/*
 * Result callback for a request to add or remove a department's members. Success leaves the screen
 * as it is. Any failure, whatever its code or text, unchecks the department's check box and shows
 * the hwmconf_contact_add_exceed toast in the adapter's context.
 */
package com.huawei.contact.adapter;

import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmclink.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;

class DeptCheckCallback implements HwmCallback {
    final DeptCheckClickListener clickListener;

    DeptCheckCallback(DeptCheckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(Object o) {
    }

    @Override
    public void onFailed(int retCode, String errorInfo) {
        clickListener.deptViewHolder.checkBox.setChecked(false);
        ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_contact_add_exceed), clickListener.adapter.mContext);
    }
}
