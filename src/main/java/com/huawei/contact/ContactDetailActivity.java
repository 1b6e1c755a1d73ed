/*
 * Shows one contact's details, starting from the ContactDetailModel in the "contactDetail" intent
 * extra and replacing it with a local database row or a server download when one is found. Each
 * render runs initViewData, initAvatar and setSureBtnResAndId in that order; the last reads
 * isFavorites, so paths that change it do so first. mContactDetailModel, isFavorites,
 * isExternalContact and isMyself are shared between these steps and the asynchronous callbacks
 * that change them. Call-button clicks reach onClickBody through UiHook and OnClickClosure. The
 * sure button toggles favourites or opens an edit/delete menu, and scrolling fades the name and
 * avatar into the bar's title.
 */
package com.huawei.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.contact.constant.ContactConstant;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.presenter.ContactDetailJoinConfPresenter;
import com.huawei.contact.presenter.ContactDetailSureBtnRes;
import com.huawei.contact.presenter.ExternalContactType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.contact.view.ContactDetailJoinConfView;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowViewCallBack;
import com.huawei.hwmcommonui.ui.view.GradationLayout;
import com.huawei.hwmcommonui.ui.view.MScrollView;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.colorpick.ColorPicker;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.SnoRequestEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

@CloudlinkRouter(value = "cloudlink://hwmeeting/ContactDetailActivity")
public class ContactDetailActivity extends BaseActivity implements View.OnClickListener,
    ContactDetailJoinConfView {

    private static final String TAG = ContactDetailActivity.class.getSimpleName();

    /**
     * 外部传参:联系人详情
     */
    private ContactDetailModel mContactDetailModel;

    // 根View
    private View mContactDetailRootView;

    // 外部联系人标题布局
    private View mContactDetailExternalLayout;

    // 外部联系人Title
    private TextView mContactDetailExternal;

    // 外部联系人分割线
    private View mContactDetailExternalDivider;

    // 头像,昵称所在Layout
    private GradationLayout mContactDetailHeadLayout;

    // 头像
    private ImageView mContactDetailAvatar;

    // 昵称
    private TextView mContactDetailName;

    // SIP号码所在Layout
    private View mContactDetailSipNumberLayout;

    // SIP号码名称
    private TextView mContactDetailSipNumberTitle;

    // SIP号码文本
    private TextView mContactDetailSipNumber;

    // SIP号码音频呼叫
    private View mContactDetailSipNumberAudio;

    // SIP号码视频呼叫
    private View mContactDetailSipNumberVideo;

    // 个人会议号所在Layout
    private View mContactDetailPersonalConfIdLayout;

    // 个人会议号文本
    private TextView mContactDetailPersonalConfId;

    // 个人会议号音频呼叫
    private View mContactDetailPersonalConfIdAudio;

    // 个人会议号视频呼叫
    private View mContactDetailPersonalConfIdVideo;

    // 手机号所在layout
    private View mContactDetailMobileLayout;

    // 手机号文本
    private TextView mContactDetailMobile;

    // 手机号音频呼叫
    private View mContactDetailMobileAudio;

    // 邮箱所在layout
    private View mContactDetailEmailLayout;

    // 邮箱文本
    private TextView mContactDetailEmail;

    // 地址所在layout
    private View mContactDetailAddressLayout;

    // 地址文本
    private TextView mContactDetailAddress;

    // 公司信息分割线
    private View mContactDetailCorpDivider;

    // 公司所在layout
    private View mContactDetailCorpLayout;

    // 公司文本
    private TextView mContactDetailCorp;

    // 部门所在layout
    private View mContactDetailDeptLayout;

    // 部门文本
    private TextView mContactDetailDept;

    // 职位所在layout
    private View mContactDetailJobLayout;

    // 职位文本
    private TextView mContactDetailJob;

    /**
     * Request code for the edit screen. onActivityResult does not compare it, so any RESULT_OK
     * reply ends this screen.
     */
    private static final int EDIT_CONTACT_REQUESTCODE = 100;

    // 外部联系人
    private boolean isExternalContact = false;

    // 硬终端
    private boolean isHardTerminal = false;

    // 是否已收藏
    boolean isFavorites = false;

    // 加入会议Presenter
    private ContactDetailJoinConfPresenter confDetailJoinconfPresenter;

    // 自己
    private boolean isMyself = false;

    /**
     * 初始化参数
     *
     * @param savedInstanceState 页面重建时传过来的Bundle
     */
    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        // Without an intent nothing is read, and the model stays null.
        Intent mIntent = getIntent();
        if (null == mIntent) {
            return;
        }

        // If the extra is absent or is not a ContactDetailModel, mContactDetailModel stays null
        // and the next call throws. The catch logs it and leaves isExternalContact false.
        try {
            Serializable ser = mIntent.getSerializableExtra("contactDetail");
            if (ser instanceof ContactDetailModel) {
                mContactDetailModel = (ContactDetailModel) ser;
            }
            // Read here as well as in initViewData because refreshData uses it to pick the lookup
            // before any render has run.
            isExternalContact = mContactDetailModel.isExternalContact();
        } catch (Exception e) {
            HCLog.e(TAG, e.toString());
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_contact_detail_layout;
    }

    @Override
    public void initView() {
        mContactDetailRootView = findViewById(R.id.hwmconf_contact_detail_container);
        mContactDetailExternalLayout = findViewById(R.id.hwmconf_contact_detail_external_layout);
        mContactDetailExternal = findViewById(R.id.hwmconf_contact_detail_external);
        mContactDetailExternalDivider = findViewById(R.id.hwmconf_contact_detail_external_divider);
        MScrollView scrollView = findViewById(R.id.hwmconf_contact_detail_scroll);
        // The callback's scroll arguments are ignored. calculatePosition reads the name and avatar
        // positions on screen instead, so any scroll re-evaluates both fades and the bar.
        scrollView.setOnScrollListener((scrollX, scrollY, oldScrollX, oldScrollY) -> {
            calculatePosition();
        });

        // 头部颜色
        mContactDetailHeadLayout = findViewById(R.id.hwmconf_contact_detail_head_layout);

        // 头像
        mContactDetailAvatar = findViewById(R.id.hwmconf_contact_detail_head_avatar);

        // 昵称
        mContactDetailName = findViewById(R.id.hwmconf_contact_detail_head_name);

        // SIP号码
        mContactDetailSipNumberLayout = findViewById(R.id.hwmconf_contact_detail_sip_number_layout);
        mContactDetailSipNumberTitle = findViewById(R.id.hwmconf_contact_detail_sip_number_title);
        mContactDetailSipNumber = findViewById(R.id.hwmconf_contact_detail_sip_number);
        mContactDetailSipNumberAudio = findViewById(R.id.hwmconf_contact_detail_sip_number_audio);
        mContactDetailSipNumberVideo = findViewById(R.id.hwmconf_contact_detail_sip_number_video);
        // Only the call buttons get this activity as their listener. onClick forwards every click
        // to onClickBody, which tells them apart by view id.
        initOnclickListener(mContactDetailSipNumberAudio);
        initOnclickListener(mContactDetailSipNumberVideo);

        // 个人会议号
        mContactDetailPersonalConfIdLayout =
            findViewById(R.id.hwmconf_contact_detail_personal_confid_layout);
        mContactDetailPersonalConfId = findViewById(R.id.hwmconf_contact_detail_personal_confid);
        mContactDetailPersonalConfIdAudio =
            findViewById(R.id.hwmconf_contact_detail_personal_confid_audio);
        // The personal meeting audio button is hidden, yet it still gets the listener below, and
        // onClickBody handles it like the video button.
        ContactUtil.setViewVisibility(mContactDetailPersonalConfIdAudio, View.GONE);
        mContactDetailPersonalConfIdVideo =
            findViewById(R.id.hwmconf_contact_detail_personal_confid_video);
        initOnclickListener(mContactDetailPersonalConfIdAudio);
        initOnclickListener(mContactDetailPersonalConfIdVideo);

        // 手机号
        mContactDetailMobileLayout = findViewById(R.id.hwmconf_contact_detail_mobile_layout);
        mContactDetailMobile = findViewById(R.id.hwmconf_contact_detail_mobile);
        mContactDetailMobileAudio = findViewById(R.id.hwmconf_contact_detail_mobile_audio);
        initOnclickListener(mContactDetailMobileAudio);

        // 邮箱
        mContactDetailEmailLayout = findViewById(R.id.hwmconf_contact_detail_email_layout);
        mContactDetailEmail = findViewById(R.id.hwmconf_contact_detail_email);

        // 地址
        mContactDetailAddressLayout = findViewById(R.id.hwmconf_contact_detail_address_layout);
        mContactDetailAddress = findViewById(R.id.hwmconf_contact_detail_address);

        // 分割线
        mContactDetailCorpDivider = findViewById(R.id.hwmconf_contact_detail_corp_divider);

        // 公司
        mContactDetailCorpLayout = findViewById(R.id.hwmconf_contact_detail_corp_layout);
        mContactDetailCorp = findViewById(R.id.hwmconf_contact_detail_corp);

        // 部门
        mContactDetailDeptLayout = findViewById(R.id.hwmconf_contact_detail_dept_layout);
        mContactDetailDept = findViewById(R.id.hwmconf_contact_detail_dept);

        // 职务
        mContactDetailJobLayout = findViewById(R.id.hwmconf_contact_detail_job_layout);
        mContactDetailJob = findViewById(R.id.hwmconf_contact_detail_job);
    }

    // 重写该方法,初始化NavigationBar顶部
    @Override
    public void initNavigation() {
        // 初始化NavigationBar
        initNavigationBar("", "");
        // Skipped when the base class created no navigation bar, which leaves the content margins
        // as they were.
        if (navigationBar != null) {
            setNavigationBackgroundColor(R.color.hwmconf_transparent);
            View rootView = getWindow().getDecorView();
            ViewGroup contentParent = rootView.findViewById(android.R.id.content);
            // The first child of the window's content frame gets all four margins set to 0, which
            // removes whatever margins the layout gave it.
            View content = contentParent.getChildAt(0);
            ViewGroup.MarginLayoutParams mlp =
                (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            mlp.setMargins(0, 0, 0, 0);
            content.setLayoutParams(mlp);
        }
    }

    @Override
    public void initData() {
        // The presenter exists only if setPresenter has already run. Without it the
        // join-conference intent data is not read, but the contact is still loaded.
        if (confDetailJoinconfPresenter != null) {
            confDetailJoinconfPresenter.initDataWithIntent(getIntent());
        }
        refreshData();
    }

    /**
     * 联系人详情页面
     */
    private void initViewData() {
        // Both flags are re-read because refreshData may have swapped in a model, built from a
        // database row or a download, whose values differ from the intent's.
        isExternalContact = mContactDetailModel.isExternalContact();
        isHardTerminal = mContactDetailModel.isHardTerminal();
        // 昵称
        setViewText(mContactDetailName, mContactDetailName, mContactDetailModel.getName());

        // SIP号码
        setViewText(mContactDetailSipNumber,
            mContactDetailSipNumberLayout,
            mContactDetailModel.getBindNumber());

        // 个人会议号
        if (!"null".equals(mContactDetailModel.getVmrId())) {
            // The literal "null" id is rejected on the raw value before formatConfId runs, since
            // setViewText only sees the formatted result.
            setViewText(mContactDetailPersonalConfId,
                mContactDetailPersonalConfIdLayout,
                StringUtil.formatConfId(mContactDetailModel.getVmrId()));
        }

        // 邮箱
        setViewText(mContactDetailEmail, mContactDetailEmailLayout, mContactDetailModel.getEmail());

        // 地址
        setViewText(mContactDetailAddress,
            mContactDetailAddressLayout,
            mContactDetailModel.getAddress());

        // 公司
        setViewText(mContactDetailCorp, mContactDetailCorpLayout, mContactDetailModel.getCorpName());

        // 职位
        setViewText(mContactDetailJob, mContactDetailJobLayout, mContactDetailModel.getTitle());
        // Non-China sites show the English department name and never fill the mobile row. China
        // sites fill the formatted mobile number and the deptName field.
        if (!HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            setViewText(mContactDetailDept,
                mContactDetailDeptLayout,
                mContactDetailModel.getDeptNameEn());
        } else {
            // 手机号码
            setViewText(mContactDetailMobile,
                mContactDetailMobileLayout,
                ContactUtil.formatPhoneNumber(mContactDetailModel.getMobile()));
            // 部门
            setViewText(mContactDetailDept,
                mContactDetailDeptLayout,
                mContactDetailModel.getDeptName());
        }
        // External contacts get the external title row and divider made visible. Internal contacts
        // leave both as they are.
        if (isExternalContact) {
            ContactUtil.setViewVisibility(mContactDetailExternalLayout, View.VISIBLE);
            ContactUtil.setViewVisibility(mContactDetailExternalDivider, View.VISIBLE);
            // Only the enterprise external type gets the external title text. Other external types
            // show the title row with whatever text the layout holds.
            if (ExternalContactType.EXTERNAL_CONTACT_TYPE_ENTERPRISE.getType()
                .equals(mContactDetailModel.getExternalType())) {
                mContactDetailExternal.setText(Utils.getResContext()
                    .getString(R.string.hwmconf_contact_detail_external));
            }
        }
        // Passes true on non-China sites, so doShowDivider tests deptNameEn, the same department
        // field that was shown above.
        doShowDivider(!HWMBizSdk.getPublicConfigApi().isChinaSite());
    }

    // 确定按钮资源ID
    private void setSureBtnResAndId() {
        // 确定按钮文本
        int sureRes;
        int sureId = 0;

        // Non-enterprise external contacts get the menu button and enterprise external contacts
        // the empty one. Other contacts get the favourite or unfavourite button according to
        // isFavorites, so isFavorites must be current before this runs.
        if (isExternalContact) {
            sureRes = ContactDetailSureBtnRes.RESOURCES_ID_MENU.getResourcesId();
            sureId = ContactDetailSureBtnRes.RESOURCES_ID_MENU.getId();
            if (ExternalContactType.EXTERNAL_CONTACT_TYPE_ENTERPRISE.getType()
                .equals(mContactDetailModel.getExternalType())) {
                sureRes = ContactDetailSureBtnRes.RESOURCES_ID_EMPTY.getResourcesId();
                sureId = ContactDetailSureBtnRes.RESOURCES_ID_EMPTY.getId();
            }
        } else {
            sureRes = isFavorites ? ContactDetailSureBtnRes.RESOURCES_ID_FAVOURTITE.getResourcesId()
                : ContactDetailSureBtnRes.RESOURCES_ID_UNFAVOURTITE.getResourcesId();
            sureId = isFavorites ? ContactDetailSureBtnRes.RESOURCES_ID_FAVOURTITE.getId()
                : ContactDetailSureBtnRes.RESOURCES_ID_UNFAVOURTITE.getId();
        }

        // The id and the image are changed together on the same view. Without a navigation bar
        // neither is applied.
        if (null != navigationBar) {
            navigationBar.getSureImgView().setId(sureId);
            navigationBar.setSureTextBgImg(sureRes);
        }
    }

    // 初始化头像并且设置文本颜色
    private void initAvatar() {
        if (isHardTerminal) {
            // Hard terminals pass "-" as the drawable's first argument instead of a name or
            // pinyin, and the SIP row title is relabelled as the terminal number.
            CircleHeaderDefaultDrawable circleHeaderDefaultDrawable = new CircleHeaderDefaultDrawable(this, "-", mContactDetailModel.getName());
            mContactDetailAvatar.setImageDrawable(circleHeaderDefaultDrawable);
            // The header gradient starts from the default avatar's colour, so the two match until
            // a real portrait arrives. postInvalidate requests a redraw with the new colour.
            mContactDetailHeadLayout.setColorStart(
                circleHeaderDefaultDrawable.getHeaderColor());
            mContactDetailHeadLayout.postInvalidate();
            setViewText(mContactDetailSipNumberTitle,
                null,
                getString(R.string.hwmconf_contact_detail_hard_terminal_no));
        } else {
            // Pinyin is preferred for the drawable's first argument, falling back to the name when
            // pinyin is empty.
            CircleHeaderDefaultDrawable circleHeaderDefaultDrawable = new CircleHeaderDefaultDrawable(this,
                TextUtils.isEmpty(mContactDetailModel.getPingYing())
                    ? mContactDetailModel.getName()
                    : mContactDetailModel.getPingYing(),
                mContactDetailModel.getName());
            mContactDetailAvatar.setImageDrawable(circleHeaderDefaultDrawable);
            mContactDetailHeadLayout.setColorStart(
                circleHeaderDefaultDrawable.getHeaderColor());
            mContactDetailHeadLayout.postInvalidate();
            // A real portrait can only be fetched by account, so contacts without one keep the
            // default drawable and colour.
            if (!TextUtils.isEmpty(mContactDetailModel.getAccount())) {
                // 设置头像
                setHeadPortrait();
            }
        }
    }

    /**
     * Fills the screen from the freshest local or remote record. External non-enterprise contacts
     * are looked up by contact id; if no row comes back the views stay unfilled. Others are looked
     * up by account. An empty account renders the intent model at once. A database error falls
     * back to a server download, and if that also fails the intent model is rendered, as it is
     * for an empty database result.
     */
    private void refreshData() {
        // 非企业类型的外部联系人，按联系人ID查询本地数据库
        if (isExternalContact && !ExternalContactType.EXTERNAL_CONTACT_TYPE_ENTERPRISE.getType()
            .equals(mContactDetailModel.getExternalType())) {
            // Both database queries deliver on the main thread because each callback updates
            // views.
            CorporateContactInfoDBImpl.getInstance(getApplication())
                .queryCorporateContactInfoByContactId(mContactDetailModel.getContactId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoModel -> {
                    if (null != corporateContactInfoModel) {
                        mContactDetailModel = new ContactDetailModel(
                            corporateContactInfoModel.getJSON());
                        // A row found by contact id counts as favourited, whatever its collected
                        // flag says.
                        isFavorites = true;
                        initViewData();
                        initAvatar();
                        // 刷新按键资源
                        setSureBtnResAndId();
                    }
                }, throwable -> {
                    HCLog.e(TAG,
                        "queryAllCorporateContactInfoByUuid failed" + throwable.toString());
                });
        } else {
            // The account is the key for both the database query and the server download below.
            // Without one there is nothing to look up.
            String searchAccount = mContactDetailModel.getAccount();
            if (TextUtils.isEmpty(searchAccount)) {
                initViewData();
                initAvatar();
                // 刷新按键资源
                setSureBtnResAndId();
                return;
            }
            List<String> searchAccountList = new ArrayList<>();
            searchAccountList.add(searchAccount);
            CorporateContactInfoDBImpl.getInstance(getApplication())
                .queryAllCorporateContactInfoByUuid(searchAccount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoModels -> {
                    if (null != corporateContactInfoModels
                        && corporateContactInfoModels.size() > 0) {
                        String contactId = "";
                        // Takes the first record with a non-empty contact id. If none has one, the
                        // model ends as the last record and contactId as that record's value.
                        // Example: records [A with id "", B with id "7"] stop at B with contactId
                        // "7".
                        for (CorporateContactInfoModel corporateContactInfoModel : corporateContactInfoModels) {
                            contactId = corporateContactInfoModel.getContactId();
                            mContactDetailModel = new ContactDetailModel(
                                corporateContactInfoModel.getJSON());
                            if (!TextUtils.isEmpty(contactId)) {
                                break;
                            }
                        }
                        // Favourited if the chosen record is marked collected, or else if it has a
                        // contact id that is neither empty nor the text "null". With [A, B] above,
                        // B's id "7" makes it true.
                        isFavorites =
                            mContactDetailModel.isCollected() ? true : !TextUtils.isEmpty(contactId)
                                && !"null".equals(contactId);
                        initViewData();
                        initAvatar();
                        // 刷新按键资源
                        setSureBtnResAndId();
                        // The user's own account blocks calls and favouriting.
                        doShowMyInfo();
                    } else {
                        // No stored record: the current model is rendered, with isFavorites and
                        // isMyself left as they were.
                        initViewData();
                        initAvatar();
                        // 刷新按键资源
                        setSureBtnResAndId();
                    }
                }, throwable -> {
                    HCLog.e(TAG,
                        "queryAllCorporateContactInfoByUuid failed" + throwable.toString());
                    // On this path isFavorites comes only from the downloaded record's collected
                    // flag, not from a contact id.
                    CorporateContactInfoImpl.getInstance(getApplication())
                        .downloadUserDetail(searchAccount)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(corporateContactInfoModel -> {
                            mContactDetailModel = new ContactDetailModel(
                                corporateContactInfoModel.getJSON());
                            isFavorites = mContactDetailModel.isCollected();
                            initViewData();
                            initAvatar();
                            // 刷新按键资源
                            setSureBtnResAndId();
                            doShowMyInfo();
                        }, throwable1 -> {
                            initViewData();
                            initAvatar();
                            // 刷新按键资源
                            setSureBtnResAndId();
                            HCLog.e(TAG, "downloadUserDetail failed" + throwable1.toString());
                        });
                });
        }
    }

    /**
     * 创建presenter
     */
    @Override
    public void setPresenter() {
        // The presenter gets this activity as its view, so the ContactDetailJoinConfView methods
        // at the end of the class are its callbacks. initData depends on this having run first.
        confDetailJoinconfPresenter = new ContactDetailJoinConfPresenter(this);
    }

    /**
     * 返回按钮被点击
     */
    @Override
    protected void onBackClicked() {
        finish();
    }

    /**
     * 确定按钮被点击
     */
    @Override
    protected void onSureClicked() {
        // Every external contact, enterprise or not, opens the edit/delete menu here. Other
        // contacts remove a favourite only after confirmation, or add one directly.
        if (isExternalContact) {
            doExternalMenuClicked();
        } else {
            if (isFavorites) {
                // 二次确认弹框
                showDialogCancelCollect();
            } else {
                // 收藏联系人
                collectContact();
            }
        }
    }

    private void collectContact() {
        // Downloads fresh details for the account, marks the record and saves it. A null download
        // becomes false without anything being saved.
        CorporateContactInfoImpl.getInstance(getApplication())
            .downloadUserDetail(mContactDetailModel.getAccount())
            .flatMap(corporateContactInfoModel -> {
                if (null != corporateContactInfoModel) {
                    // A fresh Sno.buildSno value becomes the contact id, and that id is what later
                    // makes refreshData treat the saved row as favourited.
                    corporateContactInfoModel.setContactId(String.valueOf(Sno.buildSno()));
                    corporateContactInfoModel.setCollected(true);
                    return CorporateContactInfoDBImpl.getInstance(getApplication()).saveCorporateContactInfo(
                        corporateContactInfoModel);
                } else {
                    return Observable.just(false);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(isSuccess -> {
                // On success the reload event lets contact lists refresh. Either way refreshData
                // re-reads the database, so isFavorites and the button follow what was stored. An
                // error anywhere in the chain is only logged and leaves the screen unchanged.
                if (isSuccess) {
                    EventBus.getDefault()
                        .post(new SnoRequestEvent(ContactConstant.RELOAD_CONTACT_LIST, Sno.buildSno(), null));
                    ContactUtil.showToast(Utils.getResContext()
                        .getString(R.string.hwmconf_contact_detail_already_collect), this);
                } else {
                    ContactUtil.showToast(Utils.getResContext()
                        .getString(R.string.hwmconf_toast_operation_fail), this);
                }
                refreshData();
            }, throwable -> {
                HCLog.e(TAG, throwable.toString());
            });
    }

    /**
     * 设置头像
     */
    private void setHeadPortrait() {
        // The avatar path is decoded into a bitmap on the sub-thread scheduler, then the bitmap is
        // handled on the main thread.
        HeadPortraitInfoImpl.getInstance(Utils.getApp())
            .getAvatarPath(mContactDetailModel.getAccount())
            .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
            .map(path -> BitmapFactory.decodeFile(path))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(bitmap -> {
                // The bitmap and header colour are applied only in onSuccess. When colour picking
                // fails, the default drawable and colour remain.
                ColorPicker.pickThemeColor(bitmap, new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (mContactDetailAvatar != null) {
                            mContactDetailAvatar.setImageBitmap(bitmap);
                        }
                        if (mContactDetailHeadLayout != null) {
                            mContactDetailHeadLayout.setColorStart(integer);
                            mContactDetailHeadLayout.postInvalidate();
                        }
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                    }
                });
            }, throwable -> {
                HCLog.e(TAG, throwable.toString());
            });
    }

    // 删除外部联系人
    private void deleteExternalContact(String contactId) {
        HCLog.i(TAG, "deleteExternalContact ");
        // Posts the reload event, resets the sure button to unfavourite, clears isFavorites, shows
        // a toast and closes the screen, whose finish reports RESULT_OK. On error it only shows a
        // failure toast and stays open.
        ExternalContactInfoImpl.getInstance(getApplication())
            .deleteExternalContact(contactId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(isSuccess -> {
                EventBus.getDefault()
                    .post(new SnoRequestEvent(ContactConstant.RELOAD_CONTACT_LIST, Sno.buildSno(), null));
                if (null != navigationBar) {
                    navigationBar.getSureImgView()
                        .setId(ContactDetailSureBtnRes.RESOURCES_ID_UNFAVOURTITE.getId());
                    navigationBar.setSureTextBgImg(ContactDetailSureBtnRes.RESOURCES_ID_UNFAVOURTITE.getResourcesId());
                }

                isFavorites = false;
                ContactUtil.showToast(Utils.getResContext()
                    .getString(R.string.hwmconf_delete_contact_success_tips), this);
                finish();
            }, throwable -> {
                ContactUtil.showToast(Utils.getResContext()
                    .getString(R.string.hwmconf_delete_contact_fail_tips), this);
                HCLog.e(TAG, "deleteExternalContact failed : " + throwable);
            });
    }

    // 删除收藏联系人
    private void cancelCollectContact() {
        HCLog.i(TAG, "cancelCollectContact ");
        // Deletes the saved record by account. Afterwards refreshData recomputes isFavorites from
        // the database, so the button reflects whatever rows remain. An error shows the failure
        // toast without re-rendering.
        CorporateContactInfoDBImpl.getInstance(getApplication())
            .deleteCorporateContactFriend(mContactDetailModel.getAccount())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(isSuccess -> {
                if (isSuccess) {
                    EventBus.getDefault()
                        .post(new SnoRequestEvent(ContactConstant.RELOAD_CONTACT_LIST, Sno.buildSno(), null));
                } else {
                    ContactUtil.showToast(Utils.getResContext()
                        .getString(R.string.hwmconf_toast_operation_fail), this);
                }
                refreshData();
            }, throwable -> {
                ContactUtil.showToast(Utils.getResContext()
                    .getString(R.string.hwmconf_toast_operation_fail), this);
                HCLog.e(TAG, throwable.toString());
            });
    }

    // 编辑或删除外部联系人
    private void doExternalMenuClicked() {
        // Items are told apart by the tag passed to initItemViewGroup. Any tag other than edit,
        // which here can only be delete, opens the delete confirmation.
        List<ViewGroup> viewList = new ArrayList<>();
        // 境内版才有编辑
        if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            // 编辑
            viewList.add(initItemViewGroup(ContactConstant.ContactDetailMenu.CONTACT_DETAIL_EDIT,
                R.drawable.hwmconf_contact_detail_edit,
                getString(R.string.hwmconf_contact_detail_edit)));
        }

        // 删除
        viewList.add(initItemViewGroup(ContactConstant.ContactDetailMenu.CONTACT_DETAIL_DELETE,
            R.drawable.hwmconf_contact_detail_delete,
            getString(R.string.hwmconf_contact_detail_delete)));
        PopupWindowViewCallBack popupWindowViewCallBack = (s, position) -> {
            if (ContactConstant.ContactDetailMenu.CONTACT_DETAIL_EDIT.equals(s)) {
                doEditExternalContact();
            } else {
                showDialogDelete();
            }
        };

        // 适配最大宽度和最小宽度
        int maxWidth = LayoutUtil.isTablet(this) ? 700 : LayoutUtil.dip2px(this, 200);
        // Tablets use raw pixel bounds of 700 and 400, phones 200dp and 120dp. On a phone at
        // density 3 the range is 360 to 600 px: an item measuring 300 px with 24 px padding on
        // each side gives 348, so 360 is used, while a 700 px item is cut to 600.
        int popWindowWidth = LayoutUtil.isTablet(this) ? 400 : LayoutUtil.dip2px(this, 120);
        for (ViewGroup viewGroup : viewList) {
            // measure(0, 0) passes UNSPECIFIED specs, which gives each item its natural width
            // before the padding is added.
            viewGroup.measure(0, 0);
            popWindowWidth = Math.max(
                viewGroup.getMeasuredWidth() + viewGroup.getPaddingStart()
                    + viewGroup.getPaddingEnd(), popWindowWidth);
        }
        popWindowWidth = Math.min(maxWidth, popWindowWidth);
        // Every item gets the same minimum width, so the rows line up at the popup's width.
        for (ViewGroup viewGroup : viewList) {
            viewGroup.setMinimumWidth(popWindowWidth);
        }
        new PopupWindowBuilder(this).setViewList(viewList)
            .setRightMark(true)
            .setPopupWindowViewCallBack(popupWindowViewCallBack)
            .setmWidth(popWindowWidth)
            .showAsDropDown(navigationBar.getSureImgView());
    }

    private ViewGroup initItemViewGroup(String tag, int itemImageRes, String itemText) {
        // Inflated with a null parent, so the layout's root parameters are dropped and
        // wrap-content parameters are set by hand. The tag set next is what the menu callback
        // compares.
        ViewGroup viewGroup =
            (ViewGroup) LayoutInflater.from(HCActivityManager.getInstance().getCurrentActivity())
                .inflate(R.layout.hwmconf_contact_detail_popupwindow_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        viewGroup.setLayoutParams(layoutParams);
        viewGroup.setTag(tag);
        TextView viewText = viewGroup.findViewById(R.id.text);
        viewText.setText(itemText);

        ImageView imageView = viewGroup.findViewById(R.id.image);

        imageView.setBackgroundResource(itemImageRes);
        return viewGroup;
    }

    /**
     * 弹框展示
     */
    private void showDialogDelete() {
        // Cancel only dismisses. Delete dismisses first, then deletes the external contact by the
        // current model's contact id.
        new BaseDialogBuilder(this).setMessage(Utils.getResContext()
            .getString(R.string.hwmconf_contact_detail_call_delete_contact))
            .setMessagePosition(Gravity.CENTER)
            .addAction(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_mine_cancel),
                R.style.hwmconf_ClBtnGrayNoBg,
                (d, button, index) -> {
                    d.dismiss();
                })
            .addAction(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_delete),
                R.style.hwmconf_ClBtnBlueNoBg,
                (d, button, index) -> {
                    d.dismiss();
                    deleteExternalContact(mContactDetailModel.getContactId());
                })
            .show();
    }

    /**
     * 弹框展示
     */
    private void showDialogCancelCollect() {
        // Cancel only dismisses. Confirm dismisses first, then removes the favourite by account
        // through cancelCollectContact.
        new BaseDialogBuilder(this).setMessage(Utils.getResContext()
            .getString(R.string.hwmconf_contact_detail_sure_cancel_collect))
            .setMessagePosition(Gravity.CENTER)
            .addAction(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_mine_cancel),
                R.style.hwmconf_ClBtnGrayNoBg,
                (d, button, index) -> {
                    d.dismiss();
                })
            .addAction(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_confirm),
                R.style.hwmconf_ClBtnBlueNoBg,
                (d, button, index) -> {
                    d.dismiss();
                    cancelCollectContact();
                })
            .show();
    }

    // 手机号呼叫
    private void doMobileClicked() {
        // Popup items are matched by their view tag. The meeting option goes through
        // doCallByMeetingClicked, the mobile option goes to ContactUtil with the raw mobile
        // number, and anything else is only logged.
        PopupWindowItemCallBack popupWindowItemCallBack = (clickedItem, position) -> {
            if (ContactConstant.ContactDetailMenu.CONTACT_DETAIL_DIAL_BY_MEETING.equals(clickedItem.getTag())) {
                doCallByMeetingClicked();
            } else if (ContactConstant.ContactDetailMenu.CONTACT_DETAIL_DIAL_BY_MOBILE.equals(clickedItem.getTag())) {
                ContactUtil.doCallByMobileClicked(mContactDetailModel.getMobile(), this);
            } else {
                HCLog.d(TAG, "no matched item clicked");
            }
        };
        ContactUtil.doMobileClicked(true,
            mContactDetailRootView,
            this,
            popupWindowItemCallBack,
            mContactDetailModel);
    }

    private void joinConf(String confId) {
        // An empty id is logged and dropped. Otherwise the presenter joins with an empty second
        // argument.
        if (TextUtils.isEmpty(confId)) {
            HCLog.i(TAG, "joinConf error confId is empty");
            return;
        }
        // 调用入会逻辑
        confDetailJoinconfPresenter.startJoinconfById(confId, "");
    }

    // 通过会议呼叫
    private void doCallByMeetingClicked() {
        // Stops if ContactUtil reports a call or conference already connected. Otherwise the
        // mobile number goes through doStartCall, which chooses the call type.
        if (ContactUtil.checkCallOrConfConnected(this)) {
            return;
        }
        doStartCall(mContactDetailModel.getMobile());
    }

    /**
     * 封装TextView
     */
    private void setViewText(TextView textView, View parentView, String text) {
        // Only ever reveals a row. Empty text or the literal "null" leaves the text view and its
        // parent untouched, so a row shown earlier stays visible after a re-render with empty
        // data.
        if (null != textView && !TextUtils.isEmpty(text) && !text.equals("null")) {
            textView.setText(text);
            ContactUtil.setViewVisibility(parentView, View.VISIBLE);
        }
    }

    private void initOnclickListener(View view) {
        if (null != view) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 点击事件
     *
     * @param v 点击
     */
    @Override
    public void onClick(View v) {
        // 点击事件交由UiHook切面处理，实际逻辑在onClickBody中
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
        // The array order (0 activity, 1 view, 2 join point) must match how OnClickClosure.run
        // unpacks it. UiHook's around advice receives the closure and decides whether the click
        // body runs.
        UiHook hook = UiHook.aspectOf();
        Object[] os = new Object[3];
        os[0] = this;
        os[1] = v;
        os[2] = point;
        // linkClosureAndJoinPoint turns the closure into the ProceedingJoinPoint the advice
        // receives; proceeding on it calls OnClickClosure.run.
        hook.aroundJoinClickPoint(new ContactDetailActivity$OnClickClosure(os)
            .linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, so the closure can call it with the activity passed explicitly. SIP video goes
     * straight to startCall(true), while SIP audio goes through doStartCall, which can switch to
     * the other call type. Both refuse the user's own number via isMyself.
     */
    static final void onClickBody(ContactDetailActivity activity, View v,
        JoinPoint joinPoint) {
        // The mobile audio button opens the dial-choice popup rather than calling directly.
        if (v.getId() == R.id.hwmconf_contact_detail_mobile_audio) {
            activity.doMobileClicked();
        } else if (v.getId() == R.id.hwmconf_contact_detail_personal_confid_audio
            || v.getId() == R.id.hwmconf_contact_detail_personal_confid_video) {
            // The busy check runs before joining; joinConf then rejects an empty meeting id.
            if (ContactUtil.checkCallOrConfConnected(activity)) {
                return;
            }
            // 加入个人会议
            activity.joinConf(activity.mContactDetailModel.getVmrId());
        } else if (v.getId() == R.id.hwmconf_contact_detail_sip_number_audio) {
            if (activity.isMyself) {
                ContactUtil.showToast(
                    Utils.getResContext().getString(R.string.hwmconf_can_not_call_myself_number),
                    activity);
                return;
            }
            // 语音呼叫
            activity.doStartCall(activity.mContactDetailModel.getBindNumber());
        } else if (v.getId() == R.id.hwmconf_contact_detail_sip_number_video) {
            if (activity.isMyself) {
                ContactUtil.showToast(
                    Utils.getResContext().getString(R.string.hwmconf_can_not_call_myself_number),
                    activity);
                return;
            }
            // 视频呼叫
            activity.startCall(true, activity.mContactDetailModel.getBindNumber());
        } else {
            HCLog.e(TAG, "unknown clicked");
        }
    }

    /**
     * Static description of onClick, used for every click join point. The static initializer below
     * builds it, so it is set before any click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    private static void initJoinPoints() {
        // The factory records this class as the source. The signature text describes onClick(View
        // v) returning void, matching the method above.
        Factory factory = new Factory("ContactDetailActivity.java", ContactDetailActivity.class);
        clickJoinPoint =
            factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.contact.ContactDetailActivity", "android.view.View", "v", "", "void"), 713);
    }

    static {
        initJoinPoints();
    }

    /**
     * Looks up the call type on each call. The value 1 takes the startCTDCall path with a fresh
     * model holding only the number, name and account; any other value places an audio call via
     * startCall(false). Errors are only logged.
     */
    private void doStartCall(String callNumber) {
        HWMBizSdk.getCtdConfigApi()
            .getCallType()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callType -> {
                boolean isCTDCall = callType == 1;

                if (isCTDCall) {
                    // CTD 呼叫
                    ContactDetailModel contactDetailModel = new ContactDetailModel();
                    contactDetailModel.setMobile(callNumber);
                    contactDetailModel.setName(mContactDetailModel.getName());
                    contactDetailModel.setAccount(mContactDetailModel.getAccount());
                    ContactUtil.startCTDCall(contactDetailModel, this);
                } else {
                    // 普通呼叫
                    startCall(false, callNumber);
                }
            }, throwable -> {
                HCLog.e(TAG, "start call failed: " + throwable.toString());
            });
    }

    /**
     * 开始呼叫
     */
    private void startCall(boolean isVideo, String contactNumber) {
        // Checks run in order, first an empty number and then an active call or conference, before
        // the loading indicator appears. Each of the three callbacks hides it again, and only
        // failure shows a toast.
        if (TextUtils.isEmpty(contactNumber)) {
            HCLog.e(TAG, "startCall error callNumber is empty");
            return;
        }

        if (ContactUtil.checkCallOrConfConnected(this)) {
            return;
        }

        showLoading(true);

        ContactUtil.startCall(isVideo, contactNumber, new HwmCancelableCallBack<Integer>() {
            @Override
            public void onCancel() {
                HCLog.w(TAG, "startCall onCancel");
                hideLoading();
            }

            @Override
            public void onSuccess(Integer integer) {
                HCLog.i(TAG, "startCall onSuccess");
                hideLoading();
            }

            @Override
            public void onFailed(int retCode, String retDes) {
                HCLog.e(TAG, "startCall onFailed retCode : " + retCode);
                ContactUtil.showToast(Utils.getResContext()
                    .getString(R.string.hwmconf_sip_disconnect_start_call_error), ContactDetailActivity.this);
                hideLoading();
            }
        });
    }

    // 分割线显示不显示
    private void doShowDivider(boolean isApEdition) {
        // 外部联系人,下面都要显示
        if (isExternalContact) {
            ContactUtil.setViewVisibility(mContactDetailExternalDivider, View.VISIBLE);
        }
        // Shows the company divider only when both groups have something: at least one of company,
        // department or title, and at least one of SIP number, mobile, email, address or meeting
        // id. Example: with a company set but every contact field empty, the divider is left as it
        // was. Like setViewText, this only ever shows the divider.
        if ((!TextUtils.isEmpty(mContactDetailModel.getCorpName()) || (isApEdition ? !TextUtils.isEmpty(mContactDetailModel.getDeptNameEn()) : !TextUtils.isEmpty(mContactDetailModel.getDeptName())) || !TextUtils.isEmpty(
            mContactDetailModel.getTitle()))
            && (!TextUtils.isEmpty(mContactDetailModel.getBindNumber()) || !TextUtils.isEmpty(
            mContactDetailModel.getMobile()) || !TextUtils.isEmpty(mContactDetailModel.getEmail())
            || !TextUtils.isEmpty(mContactDetailModel.getAddress()) || !TextUtils.isEmpty(
            mContactDetailModel.getVmrId()))) {
            ContactUtil.setViewVisibility(mContactDetailCorpDivider, View.VISIBLE);
        }
    }

    private void doShowMyInfo() {
        // Hard terminals and external contacts are never compared with the user's own account.
        if (isHardTerminal || isExternalContact) {
            HCLog.e(TAG, "do not doShowMyInfo return");
            return;
        }
        // The cached own info is read asynchronously and compared on the main thread, after the
        // render that triggered it.
        MyInfoCache.getInstance(Utils.getApp())
            .getCacheDataAsyncBlock()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(myInfoModel -> {
                if (null != myInfoModel) {
                    String myInfoModelAccount = myInfoModel.getAccount();
                    String mDetailModelAccount = mContactDetailModel.getAccount();
                    // A match needs a non-empty account equal to the cached one and a navigation
                    // bar. isMyself is set only together with blanking the sure button.
                    if (!TextUtils.isEmpty(mDetailModelAccount)
                        && mDetailModelAccount.equals(myInfoModelAccount) && null != navigationBar) {
                        isMyself = true;
                        navigationBar.getSureImgView()
                            .setId(ContactDetailSureBtnRes.RESOURCES_ID_EMPTY.getId());
                        navigationBar.setSureTextBgImg(ContactDetailSureBtnRes.RESOURCES_ID_EMPTY.getResourcesId());
                    }
                }
            }, throwable -> {
                HCLog.e(TAG, throwable.toString());
            });
    }

    // 编辑外部联系人
    private void doEditExternalContact() {
        // Sends the current model under the same "contactDetail" key that initParamsFromIntent
        // reads, with isEditContact set. A RESULT_OK reply closes this screen in onActivityResult.
        Intent intent = new Intent(this, EditContactActivity.class);
        intent.putExtra("contactDetail", mContactDetailModel);
        intent.putExtra("isEditContact", true);
        startActivityForResult(intent, EDIT_CONTACT_REQUESTCODE);
    }

    /**
     * 计算position
     */
    private void calculatePosition() {
        // The name's alpha is updated before the bar reads it. At alpha 0 the bar turns white and
        // shows the contact name as back text; any other alpha keeps it transparent and blank.
        doCalculatePosition(mContactDetailName);
        if (null != navigationBar) {
            float alpha = mContactDetailName.getAlpha();
            if (0 == alpha) {
                navigationBar.setBackTextView(mContactDetailModel.getName());
                navigationBar.setBackgroundColor(R.color.hwmconf_white);
            } else {
                navigationBar.setBackgroundColor(R.color.hwmconf_transparent);
                navigationBar.setBackTextView("");
            }
        }
        doCalculatePosition(mContactDetailAvatar);
    }

    private void doCalculatePosition(View view) {
        // Alpha follows the view's on-screen y in pixels, clamped to 0..1. A y of 50 gives 0.5, a
        // y of 0 or any negative y gives 0, and a y at or above 100 gives 1.
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        // 变化方法
        // alpha = y / 100
        if (locations[1] < 100 && locations[1] >= 0) {
            view.setAlpha(locations[1] / 100.0f);
        } else if (locations[1] < 0) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(1.0f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any RESULT_OK, whatever the request code, closes this screen too.
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑回退
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every exit, including back and the close after a deletion, reports RESULT_OK to the
        // caller with an empty intent.
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    public void setJoinConfBtnEnable(boolean isEnable) {

    }

    @Override
    public void showLoadingDialog() {
        // The presenter's loading requests map onto the same base-class indicator that startCall
        // uses.
        showLoading(true);
    }

    @Override
    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showBaseDialog(String message, String button1,
        ButtonParams.OnDialogButtonClick listener1, String button2,
        ButtonParams.OnDialogButtonClick listener2) {
    }

    @Override
    public void showToast(String text, int duration, int gravity) {
        // Duration and gravity are ignored; every presenter message goes through ContactUtil's
        // toast.
        ContactUtil.showToast(text, this);
    }

    @Override
    public void updateHistoryConfList(List<ConfInfoDaoModel> list) {

    }

    @Override
    public void setConfHistoryBtnVisibility(int visibility) {

    }

    @Override
    public void clearConfIdText() {

    }

    @Override
    public void setClearConfIdBtnVisibility(int visibility) {

    }

}
