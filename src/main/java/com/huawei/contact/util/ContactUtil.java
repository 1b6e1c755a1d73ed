/*
 * Static helpers for the contact screens, in three groups. The first converts records from the
 * corporate directory, the external-contact store and the phone address book into list rows,
 * attendee models and detail models. The second starts calls in one of three ways: a click-to-dial
 * conference booked for two parties, a SIP call, or the system dialer. The third parses and
 * formats phone numbers against a country-code string array, and builds titled search sections
 * capped at a few rows. Department members can be added or removed as attendees in bulk.
 * Asynchronous steps use RxJava and hand results to the main thread. State shared across calls is
 * held in two static fields: the popup builder and the department cache.
 */
package com.huawei.contact.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.contact.ContactDetailActivity;
import com.huawei.contact.EditContactActivity;
import com.huawei.contact.constant.ContactConstant;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.ContactSearchItemContentModel;
import com.huawei.contact.model.ContactSearchItemRootModel;
import com.huawei.contact.model.ContactSearchItemTitleModel;
import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.presenter.ExternalContactType;
import com.huawei.contact.view.ContactViewListener;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.api.impl.DepartmentInfoImpl;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmbiz.contact.db.impl.ExternalContactInfoDBImpl;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.AddressBookUtil;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.utils.ActivityUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmfoundation.utils.contact.Email;
import com.huawei.hwmfoundation.utils.contact.PhoneNumber;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AttendeeType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.BookConfParam;
import com.huawei.hwmsdk.model.param.ConfCommonParam;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 联系人业务逻辑工具类
 *
 */
public class ContactUtil {
    private static final String TAG = ContactUtil.class.getSimpleName();

    /**
     * Default country prefix. splitCountryCodeAndNumber returns it for any number that lacks a
     * leading "+", and getSavedExternalContact puts it before the digits when no listed code is
     * recognized.
     */
    public static final String CHINA_COUNTRY_CODE = "+86";

    /**
     * Request code that startEditContactActivity passes to startActivityForResult; the calling
     * activity must match it in onActivityResult to receive the edit result.
     */
    public static final int REQUEST_CODE_EDIT_CONTACT = 10000;

    /**
     * Request code that doOpenContactDetail uses to launch the detail screen; the caller matches
     * it in onActivityResult.
     */
    public static final int REQUEST_CODE_CONTACT_DETAIL = 10001;

    /**
     * Process-wide cache of department member lists, keyed by department code. addDeptCache stores
     * copies of the given lists and clearDeptCodeCache empties the map. Because the map is public
     * and static, any caller can also read or change it directly.
     */
    public static Map<String, List<ContactModel>> deptDataCache = new HashMap<>();

    /**
     * Holds the popup built by the last doMobileClicked call, so the next call can dismiss it
     * first and at most one such menu is shown from here.
     */
    private static PopupWindowBuilder mPopupWindowBuilder;

    /**
     * 呼叫电话
     *
     * @param mContactDetailModel 联系人详情数据源
     * @param mContext 当前上下文
     */
    public static void startCTDCall(final ContactDetailModel mContactDetailModel, final Activity mContext) {
        // Both arguments are required. A callee without a mobile number is silently ignored,
        // because the booking reaches the callee only on that number.
        if ((null == mContactDetailModel) || (null == mContext)) {
            HCLog.e(TAG, " startCTDCall error some Params is empty");
            return;
        }

        final String calleeNum = mContactDetailModel.getMobile();
        final String calleeUuid = mContactDetailModel.getAccount();
        final String calleeName = mContactDetailModel.getName();
        if (TextUtils.isEmpty(calleeNum)) {
            return;
        }

        // zip waits for both the user's own profile and the callback number before building the
        // booking; if either source fails, the error handler at the end only logs and no booking
        // is made.
        Observable.zip(MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock(),
            HWMBizSdk.getCtdConfigApi().getCallbackNumber(), (MyInfoModel myInfoModel, String number) -> {
                // The callee becomes an ordinary attendee reached on its mobile number and
                // identified by its account as user UUID; the current user becomes host, reached
                // on the callback number.
                ArrayList<AttendeeBaseInfo> attendees = new ArrayList<>();
                AttendeeBaseInfo hwmAttendeeInfo = new AttendeeBaseInfo();
                hwmAttendeeInfo.setIsMute(false);
                hwmAttendeeInfo.setName(calleeName);
                hwmAttendeeInfo.setSms("");
                hwmAttendeeInfo.setNumber(calleeNum);
                hwmAttendeeInfo.setEmail("");
                hwmAttendeeInfo.setAppId(Foundation.getAppid());
                hwmAttendeeInfo.setRole(com.huawei.hwmsdk.enums.ConfRole.ROLE_ATTENDEE);
                hwmAttendeeInfo.setType(AttendeeType.ATTENDEE_TYPE_NORMAL);
                hwmAttendeeInfo.setAccountId("");
                hwmAttendeeInfo.setUserUuid(calleeUuid);

                AttendeeBaseInfo selfHwmAttendeeInfo = new AttendeeBaseInfo();
                selfHwmAttendeeInfo.setIsMute(false);
                selfHwmAttendeeInfo.setName(myInfoModel.getName());
                selfHwmAttendeeInfo.setSms("");
                selfHwmAttendeeInfo.setNumber(number);
                selfHwmAttendeeInfo.setEmail(myInfoModel.getEmail());
                selfHwmAttendeeInfo.setRole(com.huawei.hwmsdk.enums.ConfRole.ROLE_HOST);
                selfHwmAttendeeInfo.setType(AttendeeType.ATTENDEE_TYPE_NORMAL);
                selfHwmAttendeeInfo.setAccountId(myInfoModel.getAccount());
                selfHwmAttendeeInfo.setUserUuid("");
                selfHwmAttendeeInfo.setAppId(Foundation.getAppid());
                // Self is added first on purpose: onSuccess below reads attendee 0 for the toast,
                // so swapping these two lines would show the callee's number instead of the
                // callback number.
                attendees.add(selfHwmAttendeeInfo);
                attendees.add(hwmAttendeeInfo);
                BookConfParam bookCommonConfParam = new BookConfParam();
                ConfCommonParam confCommonParam = new ConfCommonParam();
                // The attendee count is fixed at 2 to match the two entries just built.
                confCommonParam.setNumOfAttendee(2);
                confCommonParam.setAttendees(attendees);
                bookCommonConfParam.setConfCommonParam(confCommonParam);
                return bookCommonConfParam;
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((BookConfParam hwmBookConfInfo) -> {
                NativeSDK.getConfMgrApi()
                    .bookCtdConf(hwmBookConfInfo,
                        new SdkCallback<String>() {
                            public void onFailed(SDKERR retCode) {
                                HCLog.i(ContactUtil.TAG, "bookCtdConf fail,retCode " + retCode);
                            }

                            @Override
                            public void onSuccess(String s) {
                                HCLog.i(TAG, "bookCtdConf success");
                                // The toast formats the resource string with attendee 0's number,
                                // which is the user's own callback number, telling them which
                                // phone will ring.
                                showToast(
                                    String.format(
                                        Utils.getResContext().getString(
                                            com.huawei.cloudlink.permission.R.string.hwmconf_ctd_callbak_toast),
                                        hwmBookConfInfo.getConfCommonParam().getAttendees().get(0).getNumber()),
                                    mContext);
                            }
                        });
            },
                (Throwable error) -> HCLog.e(TAG, " startCTDCall error: " + error.toString()));
    }

    /**
     * 展示toast
     *
     * @param toastStr toast内容
     * @param mContext 上下文
     */
    public static void showToast(final String toastStr, final Activity mContext) {
        // Empty text or a missing activity is logged and ignored. runOnUiThread lets callers on
        // SDK callback or background threads use this method, and the toast itself is given the
        // application context.
        if (TextUtils.isEmpty(toastStr) || null == mContext) {
            HCLog.e(TAG, "showToast error some Params is empty");
            return;
        }

        mContext.runOnUiThread(() -> {
            ToastBuilder.getInstance()
                .setmContextReference(mContext.getApplicationContext())
                .setmText(toastStr)
                .showToast();
        });
    }

    /**
     * 展现popupwindow
     *
     * @param isExternal 是否是外部联系人
     * @param rootView 对应的view
     * @param mContext 上下文
     * @param popupWindowItemCallBack 回调item回调
     * @param mContactDetailModel 数据详情
     */
    public static void doMobileClicked(final boolean isExternal, final View rootView, final Context mContext,
        final PopupWindowItemCallBack popupWindowItemCallBack, final ContactDetailModel mContactDetailModel) {
        // All four arguments are required; if any is missing, the method logs the problem and no
        // menu appears.
        if (null == rootView || null == mContext || null == popupWindowItemCallBack || null == mContactDetailModel) {
            HCLog.e(TAG, "doMobileClicked error some Params is empty");
            return;
        }

        // Items appear in this order, each only when its condition holds: "add external contact"
        // for internal contacts on the China site, "call by meeting" when PSTN is enabled, and
        // "dial by mobile" when the contact has a mobile number. The list can therefore end up
        // empty.
        List<PopWindowItem> itemList = new ArrayList<>();
        if (!isExternal && HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            PopWindowItem popWindowItemAddExternal = new PopWindowItem(mContext,
                Utils.getResContext().getString(R.string.hwmconf_app_add_external_contact));
            popWindowItemAddExternal.setTag(ContactConstant.ContactDetailMenu.CONTACT_DETAIL_ADD_EXTERNAL_CONTACT);
            itemList.add(popWindowItemAddExternal);
        }

        PopWindowItem popWindowItemCallByMeeting = new PopWindowItem(mContext,
            Utils.getResContext().getString(R.string.hwmconf_contact_detail_call_by_conf));
        popWindowItemCallByMeeting.setTag(ContactConstant.ContactDetailMenu.CONTACT_DETAIL_DIAL_BY_MEETING);
        // The mobile number travels in the item's data so the item callback can place the call
        // from the item alone.
        popWindowItemCallByMeeting.setStrData(mContactDetailModel.getMobile());

        if (isEnablePstn()) {
            itemList.add(popWindowItemCallByMeeting);
        }

        String mobile = mContactDetailModel.getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            // The label is the localized prefix followed directly by the number, so the user sees
            // which number will be dialed.
            PopWindowItem popWindowItemCallByMobile = new PopWindowItem(mContext,
                Utils.getResContext().getString(R.string.hwmconf_contact_detail_dial_by_mobile) + mobile);
            popWindowItemCallByMobile.setTag(ContactConstant.ContactDetailMenu.CONTACT_DETAIL_DIAL_BY_MOBILE);
            popWindowItemCallByMobile.setStrData(mobile);
            itemList.add(popWindowItemCallByMobile);
        }

        // Dismissing the earlier popup before replacing the reference keeps repeated taps from
        // stacking menus.
        if (null != mPopupWindowBuilder) {
            mPopupWindowBuilder.dismissPop();
        }

        // Built on the application context and shown full-screen at the bottom of rootView's
        // window, with the contact name as header and the outside dimmed.
        mPopupWindowBuilder = new PopupWindowBuilder(mContext.getApplicationContext());
        mPopupWindowBuilder.setItemList(itemList)
            .setPopupWindowItemCallBack(popupWindowItemCallBack)
            .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setmHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHasHeadLayout(true)
            .setHeadStr(mContactDetailModel.getName())
            .setHasRootLayout(true)
            .setOutsideDark(true)
            .showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 呼叫电话
     *
     * @param isVideo 是否视频
     * @param callNumber 对端号码
     * @param callBack 回调
     */
    public static void startCall(boolean isVideo, String callNumber, HwmCancelableCallBack callBack) {
        // An empty number is reported through callBack.onFailed with code -1. When callBack itself
        // is null, there is nowhere to report, so the call is only logged.
        if (TextUtils.isEmpty(callNumber) || null == callBack) {
            HCLog.e(TAG, "startCall error some Params is empty");
            if (null != callBack) {
                callBack.onFailed(-1, "call number is empty");
            }
            return;
        }

        // Only the video flag and the number are set. The open API places the call with the
        // application context and reports the result through callBack.
        CallParam callParam = new CallParam().setVideo(isVideo);
        callParam.setNumber(callNumber);
        HWMSdk.getOpenApi(Utils.getApp()).startCall(callParam, callBack);
    }

    /**
     * 拨打移动号码电话
     *
     * @param callNumber 拨打的号码
     * @param activity 上下文
     */
    public static void doCallByMobileClicked(String callNumber, Activity activity) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still has to
        // press call. If no app on the device handles the intent, a "not supported" toast is shown
        // instead of starting it.
        if (TextUtils.isEmpty(callNumber) || null == activity) {
            HCLog.e(TAG, "doCallByMobileClicked error some Params is empty");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callNumber));
        if (!ActivityUtil.isIntentAvailable(activity, intent)) {
            showToast(Utils.getResContext().getString(R.string.hwmconf_contact_dial_not_supported), activity);
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task rather than on top of this
        // activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 设置可见性
     *
     * @param view 对应的view
     * @param visible 设置状态
     */
    public static void setViewVisibility(View view, int visible) {
        // Null-safe wrapper; visible takes View.VISIBLE, View.INVISIBLE or View.GONE.
        if (null != view) {
            view.setVisibility(visible);
        }
    }

    /**
     * 格式化电话号码字符串
     *
     * @param phoneNumber 电话号码
     * @return 格式化后的电话号码
     */
    public static String formatPhoneNumber(@NonNull String phoneNumber) {
        // Empty input gives "". Otherwise the number becomes the longest listed country code that
        // prefixes it, then a three-digit group, then the remaining digits in groups of four,
        // separated by spaces.
        if (StringUtil.isEmpty(phoneNumber)) {
            return "";
        }

        StringBuilder phoneNumberBuilder = new StringBuilder();
        String tempCountryCode = "";
        int countryCodeLength = 0;

        // Each array entry is split on "*" and its trimmed second field is the dial code; entries
        // with fewer than two fields are skipped. Because the comparison uses a strict "<", the
        // first of several equally long matching codes is kept.
        String[] countryList = Utils.getApp()
            .getResources()
            .getStringArray(com.huawei.cloudlink.permission.R.array.hwmconf_country_code_list);
        for (String value : countryList) {
            String[] country = value.split("\\*");  //只:转义*
            if (country.length >= 2) {
                String countryCode = country[1].trim();
                if (phoneNumber.startsWith(countryCode) && countryCodeLength < countryCode.length()) {
                    tempCountryCode = countryCode;
                    countryCodeLength = countryCode.length();
                }
            }
        }

        // replace removes every occurrence of the matched code, not only the leading one. When no
        // code matched, the number is left as it is and the builder gets no code, so the result
        // then starts with a space.
        String purePhoneNumber = phoneNumber.replace(tempCountryCode, "");
        if (!TextUtils.isEmpty(tempCountryCode)) {
            phoneNumberBuilder.append(tempCountryCode);
        }

        // Example, assuming "+86" is the longest matching code for "+8613812345678": the rest
        // "13812345678" gives " 138", and the remaining "12345678" becomes "1234 5678 " through
        // the regex, so the result is "+86 138 1234 5678 ". The trailing space appears whenever
        // the rest has a multiple of four digits.
        if (!TextUtils.isEmpty(purePhoneNumber) && purePhoneNumber.length() >= 3) {
            String substring = purePhoneNumber.substring(0, 3);
            phoneNumberBuilder.append(" ").append(substring);
            purePhoneNumber = purePhoneNumber.substring(3);
            String regex = "(.{4})";
            purePhoneNumber = purePhoneNumber.replaceAll(regex, "$1 ");
        }

        // A remainder shorter than three digits is appended unchanged after one space, e.g. "+86"
        // followed by "12" gives "+86 12".
        phoneNumberBuilder.append(" ").append(purePhoneNumber);
        return phoneNumberBuilder.toString();
    }

    /**
     * 获取国家号码和国家码
     *
     * @param mobileNumber 获取国家号码和国家码的号码
     * @return 数组[国家号码,国家码,国家国际化名称]
     */
    public static String[] splitCountryCodeAndNumber(String mobileNumber) {
        // Returns the dial code, the national number and the country key, in that order. Empty
        // input gives three empty strings.
        if (TextUtils.isEmpty(mobileNumber)) {
            return new String[] {
                "", "", ""
            };
        }

        // A number without "+" is taken as a domestic Chinese number: "13812345678" gives ["+86",
        // "13812345678", the localized China name].
        if (!mobileNumber.startsWith("+")) {
            return new String[] {
                CHINA_COUNTRY_CODE, mobileNumber, Utils.getResContext().getString(R.string.hwmconf_edit_contact_china)
            };
        }

        String tempCountryCode = "";
        String tempCountry = "";
        int countryCodeLength = 0;

        // This uses the _js array, whose first field is the country key and second the dial code.
        // As in formatPhoneNumber, the longest matching prefix wins, so a longer code that starts
        // with a shorter one is preferred.
        String[] countryList = Utils.getApp()
            .getResources()
            .getStringArray(com.huawei.cloudlink.permission.R.array.hwmconf_country_code_list_js);
        for (String value : countryList) {
            String[] country = value.split("\\*");  //只:转义*
            if (country.length >= 2) {
                String countryCode = country[1].trim();
                String countryStr = country[0].trim();
                if (mobileNumber.startsWith(countryCode) && countryCodeLength < countryCode.length()) {
                    tempCountryCode = countryCode;
                    tempCountry = countryStr;
                    countryCodeLength = countryCode.length();
                }
            }
        }

        // If nothing matched, the code and country slots stay empty and the whole input, including
        // its "+", is returned as the number.
        String purePhoneNumber = mobileNumber.replace(tempCountryCode, "");
        return new String[] {
            tempCountryCode, purePhoneNumber, tempCountry
        };
    }

    /**
     * 转换国际码为国家码，如+86-》chinaPR
     *
     * @param countryCodeStr 国际码
     * @return 国家码
     */
    public static String countryCodeToCountryStr(String countryCodeStr) {
        // Empty input falls back to "chinaPR" without reading resources.
        if (TextUtils.isEmpty(countryCodeStr)) {
            return "chinaPR";
        }

        // Looks up the exact dial code in the _js array and returns the country key of the first
        // entry that matches. If no entry matches, the result is "chinaPR", the same as for empty
        // input.
        String[] countryList = Utils.getApp()
            .getResources()
            .getStringArray(com.huawei.cloudlink.permission.R.array.hwmconf_country_code_list_js);
        for (String value : countryList) {
            String[] country = value.split("\\*");  //只:转义*
            if (country.length >= 2) {
                String countryCode = country[1].trim();
                String countryStr = country[0].trim();
                if (countryCodeStr.equals(countryCode)) {
                    return countryStr;
                }
            }
        }
        return "chinaPR";
    }

    /**
     * 判断通话是否已经存在
     *
     * @param mContext 上下文
     * @return 是否在通话中
     */
    public static boolean checkCallOrConfConnected(@NonNull Activity mContext) {
        // Returns true, and shows a toast, when a point-to-point call or a conference is already
        // running, so callers should stop before starting another call. A null activity yields
        // false with no toast.
        if (null == mContext) {
            HCLog.e(TAG, "checkCallOrConfConnected empty activity");
            return false;
        }

        boolean isCallExist = NativeSDK.getCallApi().isInCall();
        boolean isConfExist = NativeSDK.getConfMgrApi().isInConf();
        if (isCallExist || isConfExist) {
            showToast(Utils.getResContext().getString(R.string.hwmconf_contact_detail_in_calling), mContext);
            return true;
        }

        return false;
    }

    /**
     * 获取父Activity
     *
     * @param context 上下文
     * @return 父Activity
     */
    public static BaseActivity getActivity(Context context) {
        // Unwraps the ContextWrapper chain through getBaseContext until it meets a BaseActivity.
        // Returns null when the chain ends at a context that is not a wrapper, for instance for
        // the application context or for an activity that does not extend BaseActivity.
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 数据库查询信息转换
     *
     * @param removeDept 是否移除部门信息
     * @param checkPstn 是否检查PSTN
     * @param corpContactModels 转换的数据
     * @return 转换后的结果
     */
    public static List<ContactModel> transCorpContactToContactModel(boolean removeDept, boolean checkPstn,
        List<CorporateContactInfoModel> corpContactModels, boolean isCollection) {
        // A null input gives an empty list. Each kept record becomes one content row, in input
        // order.
        List<ContactModel> searchResult = new ArrayList<>();
        if (null == corpContactModels) {
            HCLog.e(TAG, "transCorpContactToContactModel corpContactModels empty");
            return searchResult;
        }

        for (CorporateContactInfoModel corporateContactInfoModel : corpContactModels) {
            String bindNum = corporateContactInfoModel.getBindNum();
            ContactModel resultModel = new ContactModel();
            resultModel.setId(corporateContactInfoModel.getId());
            resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_CONTENT);
            resultModel.setName(corporateContactInfoModel.getName());
            if (!removeDept) {
                resultModel.setDeptName(corporateContactInfoModel.getDeptName());
            }
            // The phone shown is chosen by getMobileNumber: the mobile number first, then the
            // office phone, then the short number.
            resultModel.setMobileNumber(getMobileNumber(corporateContactInfoModel));
            resultModel.setSipNumber(bindNum);

            // With checkPstn set and PSTN disabled, records without a bind number are dropped, so
            // every row that remains can be reached on its SIP number.
            if (checkPstn && !isEnablePstn() && TextUtils.isEmpty(bindNum)) {
                continue;
            }
            resultModel.setAccount(corporateContactInfoModel.getAccount());
            resultModel.setDeptCodes(corporateContactInfoModel.getDeptCodes());
            resultModel.setEmail(corporateContactInfoModel.getEmail());
            resultModel.setHardTerminal(corporateContactInfoModel.getHardTerminal() == 1);
            resultModel.setContactId(corporateContactInfoModel.getContactId());
            resultModel.setPinYin(corporateContactInfoModel.getPinYin());
            resultModel.setShowAccount(corporateContactInfoModel.getShowAccount());
            resultModel.setExternalContact(corporateContactInfoModel.isExternalContact());
            // The numeric external type is stored as text through concatenation, e.g. 0 becomes
            // "0".
            resultModel.setExternalType("" + corporateContactInfoModel.getExternalType());
            resultModel.setTitle(corporateContactInfoModel.getTitle());
            resultModel.setAddress(corporateContactInfoModel.getAddress());
            resultModel.setCompany(corporateContactInfoModel.getCorpName());

            // The record's type string is mapped by getHwmAttendeeType, so hard terminals and
            // vision members get their own attendee types.
            CorporateContactInfoModel.Type type = corporateContactInfoModel.getType();
            String typeStr = type.getType();
            resultModel.setHwmAttendeeType(getHwmAttendeeType(typeStr));
            // Without isCollection, every remaining row is kept. With isCollection, a row needs a
            // contact ID plus one of two conditions: a non-empty account that differs from the
            // user's own account, or an external contact with external type 0. This leaves the
            // user's own entry out. When the profile cache is empty, only the external case can
            // pass.
            if (!isCollection) {
                searchResult.add(resultModel);
            } else {
                if (!TextUtils.isEmpty(corporateContactInfoModel.getContactId())) {
                    MyInfoModel myInfoCache = MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();
                    if (myInfoCache != null
                        && !TextUtils.isEmpty(corporateContactInfoModel.getAccount())
                        && !corporateContactInfoModel.getAccount().equals(myInfoCache.getAccount())) {
                        searchResult.add(resultModel);
                    } else if (corporateContactInfoModel.isExternalContact()
                        && corporateContactInfoModel.getExternalType() == 0) {
                        searchResult.add(resultModel);
                    }
                }
            }
        }

        return searchResult;
    }

    /**
     * 获取与会者类型
     *
     * @param typeStr 联系人类型
     * @return 与会者类型
     */
    private static HwmAttendeeType getHwmAttendeeType(String typeStr) {
        // Exact, case-sensitive matching on the type string; any other value, including null,
        // gives ATTENDEE_TYPE_NORMAL.
        HwmAttendeeType hwmAttendeeType = HwmAttendeeType.ATTENDEE_TYPE_NORMAL;
        if ("HARD_TERMINAL".equals(typeStr)) {
            hwmAttendeeType = HwmAttendeeType.ATTENDEE_TYPE_TERMINAL;
        } else if ("HW_VISION_MEMBER".equals(typeStr)) {
            hwmAttendeeType = HwmAttendeeType.ATTENDEE_TYPE_HWVISION;
        }
        return hwmAttendeeType;
    }

    /**
     * 判断是否开启小号开关
     *
     */
    public static boolean isEnablePstn() {
        // Reads the login's corporate configuration on every call; the result is false when no
        // configuration is returned.
        boolean isEnablePstn = false;
        CorpConfigParam corpConfigParam = NativeSDK.getLoginApi().getCorpConfigInfo();
        if (corpConfigParam != null) {
            isEnablePstn = corpConfigParam.getEnablePstn();
        }

        return isEnablePstn;
    }

    /**
     * 获取号码
     *
     */
    private static String getMobileNumber(CorporateContactInfoModel corporateContactInfoModel) {
        // Priority is mobile, then office phone, then short number; if all three are empty, the
        // result is "".
        String mobileNumber = "";
        if (!TextUtils.isEmpty(corporateContactInfoModel.getMobile())) {
            mobileNumber = corporateContactInfoModel.getMobile();
        } else if (!TextUtils.isEmpty(corporateContactInfoModel.getOfficePhone())) {
            mobileNumber = corporateContactInfoModel.getOfficePhone();
        } else if (!TextUtils.isEmpty(corporateContactInfoModel.getShortPhone())) {
            mobileNumber = corporateContactInfoModel.getShortPhone();
        }
        return mobileNumber;
    }

    /**
     * 外部联系人数据库查询信息转换
     *
     * @param checkPstn 是否检查PSTN
     * @param externalContactInfoModels 转换的数据
     * @return 转换后的结果数据
     */
    public static List<ContactModel> transCorpExternalToContactModel(boolean checkPstn,
        List<ExternalContactInfoModel> externalContactInfoModels) {
        // Null or empty input gives an empty list and a log entry.
        List<ContactModel> contactModels = new ArrayList<>();
        if ((null == externalContactInfoModels) || externalContactInfoModels.isEmpty()) {
            HCLog.e(TAG, "transExternalToContactModel externalContactInfoModels empty");
            return contactModels;
        }

        for (ExternalContactInfoModel externalContactInfoModel : externalContactInfoModels) {
            // Records whose type is "0" are skipped here, while transCorpExternalToSearchModel
            // keeps them.
            if ("0".equals(externalContactInfoModel.getType())) {
                continue;
            }

            ContactModel resultModel = new ContactModel();
            resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_CONTENT);
            resultModel.setName(externalContactInfoModel.getName());
            resultModel.setDeptName(externalContactInfoModel.getDeptName());
            if (!TextUtils.isEmpty(externalContactInfoModel.getPhone())) {
                resultModel.setMobileNumber(externalContactInfoModel.getPhone());
            }
            // Custom-number values that StringUtil.isEmptyOrNullStr rejects become "", so the PSTN
            // check below treats them as missing.
            resultModel.setSipNumber(StringUtil.isEmptyOrNullStr(externalContactInfoModel.getCustomNumber())
                ? ""
                : externalContactInfoModel.getCustomNumber());

            // Same rule as for corporate contacts: when PSTN is off, a contact without a custom
            // number is left out.
            if (checkPstn && !isEnablePstn() && TextUtils.isEmpty(resultModel.getSipNumber())) {
                continue;
            }

            resultModel.setEmail(externalContactInfoModel.getEmail());
            resultModel.setHardTerminal(false);
            resultModel.setContactId(externalContactInfoModel.getId());
            // The department name is written again here in its normalized form, replacing the raw
            // value set earlier.
            resultModel.setDeptName(
                StringUtil.isEmptyOrNullStr(externalContactInfoModel.getDeptName())
                    ? ""
                    : externalContactInfoModel.getDeptName());

            resultModel.setExternalContact(true);
            // Every row is marked external with type "1" and attendee type OUTSIDE, whatever the
            // record's own type field holds.
            resultModel.setExternalType("1");
            resultModel.setTitle(externalContactInfoModel.getPosition());
            resultModel.setAddress(externalContactInfoModel.getAddress());
            resultModel.setCompany(StringUtil.isEmptyOrNullStr(externalContactInfoModel.getCorpName())
                ? ""
                : externalContactInfoModel.getCorpName());
            resultModel.setHwmAttendeeType(HwmAttendeeType.ATTENDEE_TYPE_OUTSIDE);

            contactModels.add(resultModel);
        }

        return contactModels;
    }

    /**
     * 外部联系人数据库查询信息转换给搜索结果
     *
     * @param externalContactInfoModels 转换的数据
     * @return 转换后的结果数据
     */
    public static List<ContactSearchResultModel> transCorpExternalToSearchModel(
        List<ExternalContactInfoModel> externalContactInfoModels) {
        // Null or empty input gives an empty list. Unlike transCorpExternalToContactModel, no
        // record is skipped here.
        List<ContactSearchResultModel> searchResult = new ArrayList<>();
        if ((null == externalContactInfoModels) || externalContactInfoModels.isEmpty()) {
            HCLog.e(TAG, "transCorpExternalToSearchModel corpContactModels empty");
            return searchResult;
        }

        for (ExternalContactInfoModel externalContactInfoModel : externalContactInfoModels) {
            ContactSearchItemContentModel resultModel = new ContactSearchItemContentModel();
            resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_CONTENT);

            String deptName = externalContactInfoModel.getDeptName();
            String corpName = externalContactInfoModel.getCorpName();
            // The description falls back in order: department, then company, then "". For example,
            // an empty department with company "X" gives "X".
            deptName = StringUtil.isEmptyOrNullStr(deptName)
                ? StringUtil.isEmptyOrNullStr(corpName) ? "" : corpName
                : deptName;

            resultModel.setName(externalContactInfoModel.getName());
            resultModel.setDescription(deptName);

            // Each row carries a full detail model. All three department-name fields get the same
            // fallback value, and the type is set to enterprise external contact.
            ContactDetailModel contactDetailModel = new ContactDetailModel();
            contactDetailModel.setBindNumber(externalContactInfoModel.getCustomNumber());
            contactDetailModel.setHardTerminal(false);
            contactDetailModel.setDeptName(deptName);
            contactDetailModel.setDeptNameEn(deptName);
            contactDetailModel.setDeptNameCN(deptName);
            contactDetailModel.setEmail(externalContactInfoModel.getEmail());
            contactDetailModel.setMobile(externalContactInfoModel.getPhone());
            contactDetailModel.setName(externalContactInfoModel.getName());
            contactDetailModel.setTitle(externalContactInfoModel.getPosition());

            contactDetailModel.setExternalContact(true);
            contactDetailModel.setExternalType(
                ExternalContactType.EXTERNAL_CONTACT_TYPE_ENTERPRISE.getType());
            resultModel.setmContactDetail(contactDetailModel);
            searchResult.add(resultModel);
        }

        return searchResult;
    }

    /**
     * 获取获取联系人的手机/sip号码
     *
     * @param contacts 转换的数据
     * @return 联系人数据
     */
    public static List<ContactModel> transContactToSearchResultModel(List<Contact> contacts) {
        // Builds one row per phone number rather than per contact: a contact with two numbers
        // yields two rows with the same name and email, and a contact with no numbers yields none.
        List<ContactModel> searchResult = new ArrayList<>();
        if ((null == contacts) || contacts.isEmpty()) {
            return searchResult;
        }

        for (Contact contact : contacts) {
            List<PhoneNumber> phoneNumbers = contact.getPhoneNumbers();
            List<String> numberList = new ArrayList<>();
            for (PhoneNumber phoneNumber : phoneNumbers) {
                ContactModel resultModel = new ContactModel();
                resultModel.setName(contact.getDisplayName());
                resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT);

                // Numbers are cleaned by StringUtil.trimPhoneNumber. An empty number leaves the
                // row's mobile unset, but the row is still added.
                String number = phoneNumber.getNumber();
                if (!TextUtils.isEmpty(number)) {
                    number = StringUtil.trimPhoneNumber(number);
                    if (TextUtils.isEmpty(resultModel.getMobileNumber())) {
                        resultModel.setMobileNumber(number);
                    }

                    numberList.add(number);
                }

                // Each row takes the contact's first non-empty email address; the loop breaks as
                // soon as one is found.
                List<Email> emails = contact.getEmails();
                for (Email email : emails) {
                    if (TextUtils.isEmpty(email.getAddress())) {
                        continue;
                    }

                    if (null != resultModel) {
                        resultModel.setEmail(email.getAddress());
                    }

                    break;
                }
                resultModel.setHwmAttendeeType(HwmAttendeeType.ATTENDEE_TYPE_MOBILE);
                searchResult.add(resultModel);
            }
        }

        return searchResult;
    }

    /**
     * 转换联系人信息到对应的model
     *
     * @param addContactModels 转换的数据
     * @return 转换的结果数据
     */
    public static List<AttendeeModel> tranContactModelToAttendee(List<ContactModel> addContactModels) {
        // One attendee is made per contact model, in order. The dial number prefers the SIP number
        // and falls back to the mobile number. The list itself must not be null.
        List<AttendeeModel> attendeeModels = new ArrayList<>();
        for (ContactModel addContactModel : addContactModels) {
            AttendeeModel attendeeModel = new AttendeeModel();
            attendeeModel.setNumber(TextUtils.isEmpty(addContactModel.getSipNumber())
                ? addContactModel.getMobileNumber()
                : addContactModel.getSipNumber());
            attendeeModel.setName(addContactModel.getName());
            attendeeModel.setAccountId(addContactModel.getAccount());
            attendeeModel.setEmail(addContactModel.getEmail());

            if (!TextUtils.isEmpty(addContactModel.getSipNumber())) {
                attendeeModel.setNumber(addContactModel.getSipNumber());
            } else if (!TextUtils.isEmpty(addContactModel.getMobileNumber())) {
                attendeeModel.setNumber(addContactModel.getMobileNumber());
            }

            // A non-empty account is used as both the account ID and the user UUID.
            if (!TextUtils.isEmpty(addContactModel.getAccount())) {
                attendeeModel.setAccountId(addContactModel.getAccount());
                attendeeModel.setUserUuid(addContactModel.getAccount());
            }

            attendeeModel.setType(addContactModel.getHwmAttendeeType());
            // Every attendee is auto-invited with the plain attendee role and keeps the attendee
            // type held in the model.
            attendeeModel.setIsAutoInvite(true);
            attendeeModel.setRole(ConfRole.ATTENDEE);

            attendeeModels.add(attendeeModel);
        }
        return attendeeModels;
    }

    /**
     * 转换addModel到DetailModel
     *
     * @param addContactModel 转换的数据
     * @return 联系人详情数据
     */
    public static ContactDetailModel transAddModelToDetailModel(@NonNull ContactModel addContactModel) {
        // The department name fills the company field and all three department fields. Title,
        // address and external flags are not copied.
        ContactDetailModel contactDetailModel = new ContactDetailModel();
        contactDetailModel.setAccount(addContactModel.getAccount());
        contactDetailModel.setBindNumber(addContactModel.getSipNumber());
        contactDetailModel.setContactId(addContactModel.getContactId());
        contactDetailModel.setCorpName(addContactModel.getDeptName());
        contactDetailModel.setDeptName(addContactModel.getDeptName());
        contactDetailModel.setDeptNameEn(addContactModel.getDeptName());
        contactDetailModel.setDeptNameCN(addContactModel.getDeptName());
        contactDetailModel.setEmail(addContactModel.getEmail());
        contactDetailModel.setMobile(addContactModel.getMobileNumber());
        contactDetailModel.setName(addContactModel.getName());
        contactDetailModel.setPingYing(addContactModel.getPinYin());
        contactDetailModel.setShowAccount(addContactModel.getShowAccount());

        return contactDetailModel;
    }

    /**
     * 打开联系人详情界面
     *
     * @param activity 上下文
     * @param addContactModel 联系人数据
     */
    public static void openContactDetail(Activity activity, ContactModel addContactModel) {
        // A null model is logged and nothing opens. Otherwise the row is converted through
        // transAddModelToDetailModel and the detail screen is opened with the result.
        if (null == addContactModel) {
            HCLog.e(TAG, "openContactDetail error empty contactDetail");
            return;
        }

        final ContactDetailModel contactDetailModel = transAddModelToDetailModel(addContactModel);

        String account = addContactModel.getAccount();
        List<String> list = new ArrayList<>();
        list.add(account);
        CorporateContactInfoDBImpl.getInstance(activity.getApplication())
            .queryCorporateContactInfoByAccountList(list)
            .subscribe((List<CorporateContactInfoModel> result) -> {
                if (result != null) {
                    String contactId;
                    for (CorporateContactInfoModel corporateContactInfoModel : result) {
                        contactId = corporateContactInfoModel.getContactId();
                        if (!TextUtils.isEmpty(contactId)) {
                            break;
                        }
                    }
                }
            }, (Throwable error) -> HCLog.e(TAG, "queryCorporateContactInfoByAccountList " + "failed" + error.toString()));

        doOpenContactDetail(activity, contactDetailModel);
    }

    /**
     * 打开联系人详情界面
     * @param activity 上下文
     * @param contactDetailModel 联系人数据
     */
    public static void doOpenContactDetail(Activity activity, ContactDetailModel contactDetailModel) {
        // The model travels under the extra "contactDetail", the same key startEditContactActivity
        // uses, and the request code is REQUEST_CODE_CONTACT_DETAIL.
        if ((null == activity) || (null == contactDetailModel)) {
            HCLog.e(TAG, "doOpenContactDetail failed " + "activity or contactDetailModel empty");
            return;
        }

        Intent intent = new Intent(activity, ContactDetailActivity.class);
        intent.putExtra("contactDetail", contactDetailModel);
        activity.startActivityForResult(intent, REQUEST_CODE_CONTACT_DETAIL);
    }

    /**
     * 查询手机联系人
     *
     * @param context 上下文
     * @param keyword 查询关键词
     * @param hasPhoneNumber 是否手机号码
     * @param callBack 结果回调
     */
    public static void queryPhoneContact(final Activity context, String keyword, boolean hasPhoneNumber,
        final HwmCancelableCallBack<List<Contact>> callBack) {
        // The keyword may be empty but not null; a missing argument is logged and the callback is
        // not called.
        if ((null == keyword) || (null == callBack) || (null == context)) {
            HCLog.e(TAG, "queryPhoneContact failed param is empty");
            return;
        }

        AddressBookUtil addressBookUtil = new AddressBookUtil();
        // Results and failures from AddressBookUtil are forwarded to callBack unchanged; only the
        // result size and failures are logged.
        addressBookUtil.query(context, keyword, hasPhoneNumber, true,
            new HwmCallback<List<Contact>>() {
                @Override
                public void onSuccess(List<Contact> contacts) {
                    HCLog.i(TAG, "query contact result size:" + contacts.size());
                    callBack.onSuccess(contacts);
                }

                @Override
                public void onFailed(int retCode, String desc) {
                    HCLog.i(TAG, "query contact fail");
                    callBack.onFailed(retCode, desc);
                }
            });
    }

    /**
     * 通过会议呼叫联系人
     *
     * @param context 上下文
     * @param contactDetailModel 联系人数据
     */
    public static void doCallByMeetingClicked(final Activity context, final ContactDetailModel contactDetailModel, final HwmCancelableCallBack hwmCallback) {
        // The call type is read asynchronously and handled on the main thread. Errors in reading
        // it are only logged and hwmCallback is not called.
        HWMBizSdk.getCtdConfigApi().getCallType()
            .observeOn(AndroidSchedulers.mainThread()).subscribe(callType -> {
            // Type 1 means click-to-dial: the booking starts and success with 0 is reported at
            // once, before the booking's own result arrives. Any other type places an audio-only
            // SIP call to the contact's mobile number.
            boolean isCTDCall = callType == 1;
            if (isCTDCall) {
                startCTDCall(contactDetailModel, context);
                hwmCallback.onSuccess(0);
            } else {
                startCall(false, contactDetailModel.getMobile(), new HwmCancelableCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        HCLog.i(TAG, "startCall onSuccess");
                        hwmCallback.onSuccess(0);
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        // On failure the user sees a toast and the code and description are passed
                        // on to hwmCallback.
                        HCLog.e(TAG, "startCall onFailed retCode : " + retCode);
                        showToast(Utils.getResContext()
                            .getString(R.string.hwmconf_sip_disconnect_start_call_error), context);
                        hwmCallback.onFailed(retCode, desc);
                    }

                    @Override
                    public void onCancel() {
                        HCLog.w(TAG, "startCall onCancel");
                        hwmCallback.onCancel();
                    }
                });
            }
        }, (Throwable error) -> HCLog.e(TAG, "doCallByMeetingClicked failed: " + error.toString()));

    }

    /**
     * 查询保存的外部联系人
     *
     * @param contactName 联系人名字
     * @param contactNumber 联系人号码
     * @return 联系人外部数据
     */
    public static Observable<ExternalContactInfoModel> getSavedExternalContact(final String contactName,
        final String contactNumber) {
        // An empty name or number returns an empty model right away, without touching the
        // database.
        if (TextUtils.isEmpty(contactName) || TextUtils.isEmpty(contactNumber)) {
            HCLog.e(TAG, "contactName or contactNumber is empty");
            return Observable.just(new ExternalContactInfoModel());
        }

        // A number counts as already international only when it starts with "+" and a listed dial
        // code matches. For example, "+86 138-1234-5678" becomes "+8613812345678" and "138 1234
        // 5678" becomes "+8613812345678", because all non-digits are stripped before the prefix is
        // added.
        boolean isStartCountryCode = contactNumber.startsWith("+")
            && splitCountryCodeAndNumber(contactNumber)[0].length() > 0;
        final String mobileWithCountryCode =
            (isStartCountryCode ? "+" : ContactUtil.CHINA_COUNTRY_CODE) + contactNumber.replaceAll("[^\\d]", "");

        // Reads all saved external contacts and emits the first one whose name and stored phone
        // both equal the normalized values. No match, or a failed query, emits an empty model
        // instead of an error.
        return Observable.create(emitter -> ExternalContactInfoDBImpl.getInstance(Utils.getApp())
            .queryAllExternalContact()
            .subscribe((List<ExternalContactInfoModel> result) -> {
                ExternalContactInfoModel returnResult = new ExternalContactInfoModel();
                if (null != result) {
                    for (ExternalContactInfoModel externalContactInfoModel : result) {
                        if (contactName.equals(externalContactInfoModel.getName())
                            && mobileWithCountryCode.equals(externalContactInfoModel.getPhone())) {
                            returnResult = externalContactInfoModel;
                            break;
                        }
                    }
                }
                emitter.onNext(returnResult);
            }, (Throwable error) -> emitter.onNext(new ExternalContactInfoModel())));
    }

    /**
     * 启动编辑联系人界面
     * @param activity 上下文
     * @param contactDetailModel 联系人详情信息
     * @param isEdit 是否编辑
     */
    public static void startEditContactActivity(Activity activity, ContactDetailModel contactDetailModel,
        boolean isEdit) {
        // The extra "isEditContact" tells the edit screen whether to edit an existing contact or
        // add a new one; the result comes back under REQUEST_CODE_EDIT_CONTACT. A missing argument
        // is only logged.
        if ((null != activity) && (null != contactDetailModel)) {
            Intent intent = new Intent(activity, EditContactActivity.class);
            intent.putExtra("contactDetail", contactDetailModel);
            intent.putExtra("isEditContact", isEdit);
            activity.startActivityForResult(intent, REQUEST_CODE_EDIT_CONTACT);
        } else {
            HCLog.e(TAG, "activity or contactDetailModel is empty return");
        }
    }

    /**
     * 点击部门列表查询部门下的联系人列表并加入与会者列表
     *
     * @param deptCode 部门下钻的code
     * @param isAddDept 是否添加部门
     * @param listener 回调
     */
    public static void doDeptItemClickedContact(@NonNull String deptCode, boolean isAddDept,
        @NonNull final ContactViewListener listener, @NonNull final List<ContactModel> mAddAttendeeModels,
        @NonNull HwmCallback callback) {
        // Downloads the department's contact information with scope ALL and handles it on the main
        // thread in checkSelectContact. A download error is only logged, and the callback is never
        // called in that case.
        DepartmentInfoImpl.getInstance(Utils.getApp()).downloadDepartmentContactInfo(deptCode, true, 1,
            CorporateContactSearchConstant.CorporateContactSearchScope.ALL)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((DepartmentContactInfoModel result) -> {
                checkSelectContact(result, isAddDept, listener, mAddAttendeeModels, callback);
            }, (Throwable error) -> HCLog.e(TAG, error.toString()));
    }

    /**
     * 检查部门联系人数据
     *
     * @param result 部门联系人
     * @param isAddDept 是否添加部门
     * @param listener 回调
     */
    private static void checkSelectContact(DepartmentContactInfoModel result, boolean isAddDept,
        final ContactViewListener listener, final List<ContactModel> mAddAttendeeModels,
        @NonNull HwmCallback callback) {
        // The all-level list is used, so members of sub-departments are included as well.
        List<CorporateContactInfoModel> allContacts = result.getAllLevelTotalList();
        List<ContactModel> contactModels = new ArrayList<>();
        for (int i = 0; i < allContacts.size(); i++) {
            CorporateContactInfoModel corporateContactInfoModel = allContacts.get(i);
            if (null == corporateContactInfoModel) {
                continue;
            }

            ContactModel contactModel = new ContactModel();
            contactModel.setName(corporateContactInfoModel.getName());
            contactModel.setAccount(corporateContactInfoModel.getAccount());
            contactModel.setDeptCodes(corporateContactInfoModel.getDeptCodes());
            // Each member gets one number: the bind number as SIP number, else the mobile number,
            // else the short number as SIP number. Members with none of the three are skipped.
            if (!StringUtil.isEmptyOrNullStr(corporateContactInfoModel.getBindNum())) {
                contactModel.setSipNumber(corporateContactInfoModel.getBindNum());
            } else if (!StringUtil.isEmptyOrNullStr(corporateContactInfoModel.getMobile())) {
                contactModel.setMobileNumber(corporateContactInfoModel.getMobile());
            } else if (!StringUtil.isEmptyOrNullStr(corporateContactInfoModel.getShortPhone())) {
                contactModel.setSipNumber(corporateContactInfoModel.getShortPhone());
            } else {
                continue;
            }

            // Attendees already chosen for the conference, used to leave out members whose number
            // is already there.
            List<AttendeeModel> attendeeModels = AddAttendeeData.getAttendeeModels();
            String mobileNumber = contactModel.getMobileNumber();
            String sipNumber = contactModel.getSipNumber();
            boolean alreadyContain = false;
            // When adding, members already in mAddAttendeeModels (by equals) are skipped. In both
            // the add and the remove case, a member is left out when its mobile or SIP number
            // equals a non-empty number in the attendee list.
            if (!isAddDept || !mAddAttendeeModels.contains(contactModel)) {
                for (int j = 0; j < attendeeModels.size(); j++) {
                    AttendeeModel attendeeModel = attendeeModels.get(j);
                    String number = attendeeModel.getNumber();
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }

                    if (number.equals(mobileNumber) || number.equals(sipNumber)) {
                        alreadyContain = true;
                        break;
                    }
                }
                if (!alreadyContain) {
                    contactModels.add(contactModel);
                }
            }
        }
        // The filtered list is handed to doAddOrDeleteDept, which decides between add and remove.
        doAddOrDeleteDept(isAddDept, contactModels, listener, mAddAttendeeModels, callback);
    }

    /**
     * 添加或删除部门数据
     *
     * @param isAddDept 是否添加
     * @param contactModels 数据
     * @param listener 回调
     * @param mAddAttendeeModels 已操作的数据
     */
    private static void doAddOrDeleteDept(boolean isAddDept, List<ContactModel> contactModels,
        ContactViewListener listener, List<ContactModel> mAddAttendeeModels, HwmCallback callback) {
        // Adding is refused when the selection would exceed ContactConstant.MAX_ADD_COUNT. For
        // example, 3 already selected plus 5 members gives 8, which is compared with the limit; on
        // refusal, onFailed(0, "") is called and nothing is added. Removal has no limit.
        if (isAddDept) {
            int size = mAddAttendeeModels.size();
            if (size + contactModels.size() > ContactConstant.MAX_ADD_COUNT) {
                callback.onFailed(0, "");
                return;
            }
            listener.onAddAllAttendees(contactModels);
        } else {
            listener.onDeleteAllAttendees(contactModels);
        }
        // Success is reported only after the listener has received the add or remove batch.
        callback.onSuccess(0);
    }

    /**
     * 加载根目录数据到缓存中
     *
     * @param deptCode 部门code
     * @param deptDataSources 部门下列表
     */
    public static void addDeptCache(String deptCode, List<ContactModel> deptDataSources) {
        // An empty code or an empty or null list is ignored. The list is copied, so later changes
        // to the caller's list do not reach the cache, although the element objects are shared. A
        // later call with the same code replaces the earlier entry.
        if (TextUtils.isEmpty(deptCode) || null == deptDataSources || deptDataSources.isEmpty()) {
            return;
        }

        List<ContactModel> contactModels = new ArrayList<>();
        contactModels.addAll(deptDataSources);
        deptDataCache.put(deptCode, contactModels);
    }

    /**
     * 添加滚动监听
     *
     * @param mListener 回调监听
     * @param recyclerView 监听滚动最上层的view
     */
    public static void addOnScrollListener(final ContactViewListener mListener, RecyclerView recyclerView) {
        // Each call adds one more listener, so registering twice on the same view notifies twice.
        // A null view is only logged.
        if (null != recyclerView) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@android.support.annotation.NonNull RecyclerView recyclerView,
                    int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only the start of a user drag triggers onScroll; settling and idle states do
                    // not. A null listener is tolerated when the event fires.
                    if (null != mListener && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        mListener.onScroll();
                    }
                }

                @Override
                public void onScrolled(@android.support.annotation.NonNull RecyclerView recyclerView, int dx,
                    int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } else {
            HCLog.e(TAG, "addOnScrollListener failed");
        }

    }

    /**
     * 判断是否是本人所在部门
     *
     * @param deptCode 部门code
     * @return 是否本人所在部门
     */
    public static boolean isDeptContainSelf(String deptCode) {
        // Reads the user's own profile synchronously from the cache; the result is false when the
        // profile or its department list is missing.
        MyInfoModel myInfoCache = MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();
        if (null != myInfoCache) {
            JSONArray deptCodes = myInfoCache.getDeptCodes();
            if (null != deptCodes) {
                // Only a whole element counts: the user is in this department itself.
                for (int i = 0; i < deptCodes.length(); i++) {
                    if (deptCodes.optString(i).equals(deptCode)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 判断联系人是否是本人
     *
     * @param contactId 联系人id
     * @return 本人
     */
    public static boolean isSelfContact(String contactId) {
        // Compares the user's own account with the given ID, so callers must pass an account
        // string. An empty or missing account gives false.
        MyInfoModel myInfoCache = MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();
        if (null != myInfoCache) {
            String myAccount = myInfoCache.getAccount();
            if (!TextUtils.isEmpty(myAccount)) {
                return myAccount.equals(contactId);
            }
        }

        return false;
    }

    /**
     * 最近联系人，企业/外部通讯录的逻辑转换，当大于4个是逻辑
     *
     * @param contactSearchResultModels 搜索结果数据
     * @param type 搜索类型
     * @return 真实数据
     */
    public static List<ContactSearchResultModel> doContactLogic(
        List<ContactSearchResultModel> contactSearchResultModels, ContactSearchResultItemType type) {
        // Null or empty input gives an empty list. Otherwise a title row is inserted at index 0 of
        // the caller's list itself, and a "show all" root row of the given type closes the
        // section.
        List<ContactSearchResultModel> contactSearchResult = new ArrayList<>();
        if (contactSearchResultModels == null || contactSearchResultModels.isEmpty()) {
            return contactSearchResult;
        }

        ContactSearchItemTitleModel resultModel = new ContactSearchItemTitleModel();
        resultModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
        if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT) {
            resultModel.setTitle(
                Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise));
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL) {
            resultModel.setTitle(
                Utils.getResContext().getString(R.string.hwmconf_contact_detail_external));
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT) {
            resultModel.setTitle(Utils.getResContext().getString(R.string.hwmconf_contact_search_mine));
        }
        //添加title
        contactSearchResultModels.add(0, resultModel);

        //添加更多数据栏
        ContactSearchItemRootModel rootModel = new ContactSearchItemRootModel();
        // The root row carries the search type, which identifies the "show all" target; it always
        // has a bottom divider.
        rootModel.setType(type);
        rootModel.setShowDividerBottom(true);

        /*
         * 如果列表返回数据大于4个，则加入搜索更多跳转
         * 否则直接加入数据
         */
        final int showMore = 4;
        // The size includes the title row. Four results make five rows and are cut to the title,
        // three results and a "show all" root with a top divider and description. Three results
        // make four rows and are all kept, followed by a root with neither.
        if (contactSearchResultModels.size() > showMore) {
            // subList is a view, so adding the root through it also inserts the root into the
            // caller's list at index 4. The returned list is a separate copy.
            List<ContactSearchResultModel> contactSearchResults =
                contactSearchResultModels.subList(0, showMore);
            rootModel.setShowDividerTop(true);
            rootModel.setDescription(Utils.getResContext().getString(R.string.hwmconf_contact_search_all));
            contactSearchResults.add(rootModel);
            contactSearchResult.addAll(contactSearchResults);
        } else {
            contactSearchResultModels.add(rootModel);
            contactSearchResult.addAll(contactSearchResultModels);
        }

        return contactSearchResult;
    }

    /**
     * 最近联系人，企业/外部通讯录的逻辑转换
     *
     * @param contactModels 联系人数据
     * @param type 搜索类型
     * @return 真实数据
     */
    public static List<ContactModel> doAddContactLogic(List<ContactModel> contactModels,
        ContactSearchResultItemType type) {
        // Same layout as doContactLogic, but for ContactModel rows: the title and the "show all"
        // text go into the name field. The caller's list gains the title, and the root as well.
        List<ContactModel> contactSearchResult = new ArrayList<>();
        if (contactModels == null || contactModels.isEmpty()) {
            return contactSearchResult;
        }

        ContactModel mineContactTitleModel = new ContactModel();
        mineContactTitleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
        if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT) {
            mineContactTitleModel.setName(
                Utils.getResContext().getString(R.string.hwmconf_contact_search_enterprise));
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL) {
            mineContactTitleModel.setName(
                Utils.getResContext().getString(R.string.hwmconf_contact_detail_external));
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT) {
            mineContactTitleModel.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_mine));
        }
        //添加title
        contactModels.add(0, mineContactTitleModel);

        //添加更多数据栏
        ContactModel mineRootModel = new ContactModel();
        mineRootModel.setType(type);
        mineRootModel.setShowDividerBottom(true);

        /*
         * 如果列表返回数据大于4个，则加入搜索更多跳转
         * 否则直接加入数据
         */
        final int showMore = 4;
        // Same threshold of four rows including the title. The log line in the other branch runs
        // whenever the list is short enough to keep whole.
        if (contactModels.size() > showMore) {
            List<ContactModel> contactSearchResults = contactModels.subList(0, showMore);
            mineRootModel.setShowDividerTop(true);
            mineRootModel.setName(Utils.getResContext().getString(R.string.hwmconf_contact_search_all));
            contactSearchResults.add(mineRootModel);
            contactSearchResult.addAll(contactSearchResults);
        } else {
            contactModels.add(mineRootModel);
            contactSearchResult.addAll(contactModels);
            HCLog.e(TAG, "get my contact ie empty");
        }

        return contactSearchResult;
    }

    /**
     * 搜索联系人信息，将本人数据置于第一位
     *
     * @param contactDataModels 联系人数据
     */
    public static void reOrderSelfToTop(List<ContactModel> contactDataModels) {
        // Reorders the list in place; a null or empty list is only logged.
        if (contactDataModels == null || contactDataModels.isEmpty()) {
            HCLog.e(TAG, "sort");
            return;
        }

        //重新排布数据，本人数据在最上面
        MyInfoModel myInfoCache = MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();
        // Only the first row whose account equals the user's own account is moved to index 0. The
        // break matters because the list is changed inside the for-each loop, and continuing the
        // loop would throw ConcurrentModificationException.
        for (ContactModel contactModel : contactDataModels) {
            if (myInfoCache != null && contactModel != null
                && myInfoCache.getAccount().equals(contactModel.getAccount())) {
                contactDataModels.remove(contactModel);
                contactDataModels.add(0, contactModel);
                break;
            }
        }
    }

    /**
     * 清空缓存下的部门数据缓存
     */
    public static void clearDeptCodeCache() {
        // Drops every cached department list, so the next lookup of any department code finds
        // nothing in the cache.
        if (deptDataCache != null) {
            deptDataCache.clear();
        }
    }
}
