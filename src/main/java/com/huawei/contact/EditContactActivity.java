/*
 * Runs a contact form that either adds a new external contact or edits an existing one, sharing
 * its screen with a country-code picker that replaces the form when opened. initParamsFromIntent
 * stores the mode flag and contact model, and initView and initData then read them to set up and
 * fill the form. initView wires the form, picker, back button and keyboard callbacks, and all of
 * them route through showCountryCodePage and titleChange. These two use the shared
 * isCountryCodePage and isKeyBoardShow flags to decide which page and which title view are
 * visible. Confirming the form builds an ExternalContactInfoModel and sends a modify or add
 * request, and only a successful result closes the screen with RESULT_OK and posts a contact-list
 * reload event.
 */
package com.huawei.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.contact.constant.ContactConstant;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.util.ContactUtil;
import com.huawei.contact.view.EditContact;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.view.ComponentUtil;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.KeyboardListener;
import com.huawei.hwmconf.presentation.view.component.CountryCode;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.SnoRequestEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

@CloudlinkRouter("cloudlink://hwmeeting/EditContactActivity")
public class EditContactActivity extends BaseActivity {
    private static final String TAG = EditContactActivity.class.getSimpleName();

    private ImageView backIv;

    private TextView titleTv1;

    private TextView titleTv2;

    private EditContact mEditContact;

    private CountryCode mCountryCodePage;

    /**
     * The true default only lasts when there is no intent, because initParamsFromIntent otherwise
     * writes false whenever the extra is missing.
     */
    private boolean isEditContact = true;

    /**
     * True while the country-code picker replaces the form; back presses and the title both depend
     * on it.
     */
    private boolean isCountryCodePage;

    /**
     * Updated only by the keyboard listener; titleChange combines it with isCountryCodePage to
     * choose between the two title views.
     */
    private boolean isKeyBoardShow = false;

    /**
     * Starts as an empty model, so initData and doOkLogic still have an object to read when no
     * contact is passed in.
     */
    private ContactDetailModel contactDetailModel = new ContactDetailModel();

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        Intent mIntent = getIntent();
        if (null == mIntent) {
            return;
        }
        try {
            // A missing extra means add mode, so callers must pass true explicitly to edit.
            isEditContact = mIntent.getBooleanExtra("isEditContact", false);
            Serializable mContactLocal = mIntent.getSerializableExtra("contactDetail");
            // Anything other than a ContactDetailModel is ignored: the form starts empty, as for
            // a new contact.
            if (mContactLocal instanceof ContactDetailModel) {
                contactDetailModel = (ContactDetailModel) mContactLocal;
            }
        } catch (Exception e) {
            HCLog.e(TAG, e.toString());
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_edit_contact_activity;
    }

    @Override
    public void setPresenter() {
    }

    /**
     * 初始化导航栏
     */
    @Override
    public void initNavigation() {
        addEmptyNavigationBar();
        setNavigationBackgroundColor(R.color.hwmconf_white);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Fills the form from the model read from the intent; an empty model when the extra was
        // absent.
        mEditContact.setContactParam(contactDetailModel);
    }

    @Override
    public void onBackPressed() {
        hideSoftInput();
        // The keyboard is hidden first in every case; before the views are bound a back press does
        // nothing at all.
        if (mEditContact == null) {
            return;
        }
        // From the picker, back returns to the form instead of closing the activity.
        if (isCountryCodePage) {
            showCountryCodePage(false);
            return;
        }
        finish();
    }

    /**
     * 初始化视图控件
     */
    @Override
    public void initView() {
        mEditContact = findViewById(R.id.edit_contact);
        mCountryCodePage = findViewById(R.id.conf_country_code_page);
        backIv = findViewById(R.id.common_top_back);
        titleTv1 = findViewById(R.id.common_top_title1);
        titleTv2 = findViewById(R.id.common_top_title2);
        mCountryCodePage.getCountryList();
        // The mode is set before the title is read, so both title views start with the form's
        // title for this mode.
        mEditContact.setEditContact(isEditContact);
        titleTv1.setText(mEditContact.getComponentHelper().getTitle());
        titleTv2.setText(mEditContact.getComponentHelper().getTitle());

        // Choosing a code writes it into the form and switches straight back to the form page.
        mCountryCodePage.setListener(countryCode -> {
            mEditContact.setCountryCode(countryCode);
            showCountryCodePage(false);
        });

        titleTv1.setOnClickListener(view -> onBackPressed());
        backIv.setOnClickListener(view -> onBackPressed());

        mEditContact.setListener(new EditContact.Listener() {
            @Override
            public void inputOk(EditContact.ContactParam contactParam) {
                // A null result from the form does nothing, so no loading indicator appears.
                if (null == contactParam) {
                    return;
                }
                hideSoftInput();
                // This indicator is hidden in doOperateResult once the request succeeds or fails.
                showLoading(true);
                doOkLogic(contactParam);
            }

            @Override
            public void showCountryCodePage() {
                hideSoftInput();
                EditContactActivity.this.showCountryCodePage(true);
            }
        });
        // Each keyboard show or hide re-runs titleChange so the visible title view follows the
        // keyboard state.
        KeyboardListener.setListener(this, new KeyboardListener.OnSoftKeyBoardChangeListener() {
            public void keyBoardShow(int height) {
                isKeyBoardShow = true;
                titleChange();
            }

            public void keyBoardHide(int height) {
                isKeyBoardShow = false;
                titleChange();
            }
        });
    }

    private void doOkLogic(EditContact.ContactParam contactParam) {
        if (null == contactParam) {
            return;
        }
        ExternalContactInfoModel externalContactInfoModel = new ExternalContactInfoModel();
        externalContactInfoModel.setAddress(contactParam.getAddress());
        externalContactInfoModel.setCorpName(contactParam.getCompany());
        externalContactInfoModel.setCountry(contactParam.getCountryStr());
        // Country code and number are joined with no separator, e.g. "+1" and "5550100" become
        // "+15550100".
        externalContactInfoModel.setPhone(contactParam.getCountryCode() + contactParam.getPhone());
        externalContactInfoModel.setType(ContactConstant.EXTERNAL_CONTACT_TYPE);
        externalContactInfoModel.setDeptName(contactParam.getDepartment());
        externalContactInfoModel.setEmail(contactParam.getEmail());
        externalContactInfoModel.setExternalContact(true);
        // The id always comes from the model read from the intent, not from the form.
        externalContactInfoModel.setId(contactDetailModel.getContactId());
        externalContactInfoModel.setName(contactParam.getName());
        externalContactInfoModel.setPosition(contactParam.getJob());

        if (isEditContact) { // 编辑联系人
            // Results are observed on the main thread so the toast, setResult and finish run on
            // the UI thread.
            ExternalContactInfoImpl.getInstance(getApplication())
                .modifyExternalContact(externalContactInfoModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modifyRsp -> {
                    ContactUtil.showToast(
                        Utils.getResContext().getString(R.string.hwmconf_edit_contact_success_tips), this);
                    doOperateResult(true);
                }, throwable -> {
                    ContactUtil
                        .showToast(Utils.getResContext().getString(R.string.hwmconf_edit_contact_fail_tips), this);
                    doOperateResult(false);
                });
        } else { // 添加联系人
            ExternalContactInfoImpl.getInstance(getApplication())
                .addExternalContact(externalContactInfoModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addRsp -> {
                    ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_add_contact_success_tips),
                        this);
                    doOperateResult(true);
                }, throwable -> {
                    ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_add_contact_fail_tips),
                        this);
                    doOperateResult(false);
                });
        }
    }

    private void titleChange() {
        titleTv1.setText(isCountryCodePage ? mCountryCodePage.getComponentHelper().getTitle()
            : mEditContact.getComponentHelper().getTitle());
        // titleTv2 shows only on the form with the keyboard hidden; otherwise titleTv1 shows the
        // current page's title, e.g. the picker's title whenever the picker is open.
        titleTv1.setVisibility(!isKeyBoardShow && !isCountryCodePage ? View.GONE : View.VISIBLE);
        titleTv2.setVisibility(!isKeyBoardShow && !isCountryCodePage ? View.VISIBLE : View.GONE);

    }

    private void reloadContactList() {
        HCLog.i(TAG, "reloadContactList ");
        // Each reload event carries a freshly built sequence number.
        EventBus.getDefault().post(new SnoRequestEvent(ContactConstant.RELOAD_CONTACT_LIST, Sno.buildSno(), null));
    }

    private void showCountryCodePage(boolean isShow) {
        // The outgoing page is hidden before the other is shown; the flag is set before
        // titleChange so the title matches the new page.
        ComponentUtil.setComponentVisibility(this,
            isShow ? mEditContact.getComponentHelper() : mCountryCodePage.getComponentHelper(), View.GONE);
        ComponentUtil.setComponentVisibility(this,
            isShow ? mCountryCodePage.getComponentHelper() : mEditContact.getComponentHelper(), View.VISIBLE);
        isCountryCodePage = isShow;
        titleChange();
    }

    private void doOperateResult(boolean isOk) {
        hideSoftInput();
        // Only success closes the screen; the reload event is still posted after finish because
        // finish does not end this method.
        if (isOk) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            reloadContactList();
        }
        hideLoading();
    }
}
