/*
 * Holds the settings for one hybrid web page: its request URL, smart program identity, title and
 * colours, display flags, status bar height, locale and extra params. Several setters ignore empty
 * strings and keep the previous value. Methods marked @JavascriptInterface become callable from
 * page script when the object is added to a WebView, giving script the request ID, status bar
 * height and locale, plus sequence numbers and a path to send commands through TupManager.
 * WebLoaderControl reads the URL to load, the smart program ID on destroy, and the launcher flag
 * on back-to-launcher results.
 */
package com.huawei.hwmclink.jsbridge.model;

import android.webkit.JavascriptInterface;

import com.huawei.cloudlink.tup.TupManager;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmfoundation.base.BaseModel;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web框架配置
 *
 */
public class GHConfigModel extends BaseModel implements Serializable {

    public static final String SMART_PROGRAM_ID = "smartProgramID";

    /**
     * 加载的版本号
     */
    public static final String SMART_PROGRAM_VERSION = "smartProgramVersion";

    public static final String SMART_PROGRAM_PATH = "smartProgramPath";

    public static final String SMART_PROGRAM_SIGH = "smartProgramSign";

    public static final String PAGE_TITLE = "pageTitle";

    public static final String TITLE_COLOR = "titleColor";

    public static final String NAVIGATOR_COLOR = "navigatorColor";

    public static final String REQUEST_URL = "requestUrl";

    public static final String REQUEST_ID = "requestId";

    public static final String SHOW_TITLE = "showTitle";

    public static final String NEED_LOGIN = "needLogin";

    public static final String SERVICE_TYPE = "serviceType";

    public static final String SMART_PROGRAM_TITLE = "smartProgramTitle";

    public static final String COMPANY = "company";

    public static final String LEVEL = "level";

    private static final String TAG = GHConfigModel.class.getSimpleName();

    private static final long serialVersionUID = -4653710992873120889L;

    /**
     * Defaults to about:blank and setRequestURL ignores empty input, so loadPage has a URL unless
     * the one-argument constructor was given null or empty text.
     */
    private String requestURL = "about:blank";

    private int requestId;

    private String smartProgramID;

    private String smartProgramVersion;

    // SmartProgramPath
    private String smartProgramPath;

    private String smartProgramSign;

    private String pageTitle;

    private String titleColor;

    private String navigatorColor;

    /**
     * By default the title, status bar and progress bar show, the web view is not on top and
     * screenshots are not blocked.
     */
    private boolean isShowTitle = true;

    private boolean isWebViewTop = false;

    /**
     * 是否显示状态栏
     */
    private boolean isShowStatusBar = true;

    private boolean isShowProgressBar = true;

    private boolean isPreventScreenShot = false;

    private String needLogin;

    private String serviceType;

    private String smartProgramTitle;

    private String company;

    private String level;

    private int statusBarHeight;

    private Locale locale;

    private Map<String, String> params;

    /**
     * Read by WebLoaderControl on a backToLauncher result: true rewinds WebView history, false
     * finishes the activity with the marker.
     */
    private boolean isLauncher = false;

    /**
     * Held only through its getter and setter; nothing in this class calls into it.
     */
    private Object javascriptInterface;

    public GHConfigModel() {
    }

    public GHConfigModel(String requestURL) {
        this.requestURL = requestURL;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        // Empty input keeps the previous URL instead of clearing it; the ID, title and colour
        // setters below follow the same rule.
        if (StringUtil.isEmpty(requestURL)) {
            return;
        }
        this.requestURL = requestURL;
    }

    /**
     * getRequestId.
     *
     * @return int
     */
    @JavascriptInterface
    public int getRequestId() {
        // When this object is added with addJavascriptInterface, page script can call this and the
        // other @JavascriptInterface methods below.
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * getStatusBarHeight.
     *
     * @return int
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        // Input is in pixels; DensityUtil.px2dp converts it and the cast to int drops any
        // fraction, so script reads a density-independent height.
        this.statusBarHeight = (int) DensityUtil.px2dp(statusBarHeight);
    }

    public String getSmartProgramID() {
        return smartProgramID;
    }

    public void setSmartProgramID(String smartProgramID) {
        // The ID decides in WebLoaderControl.onDestroy whether the WebView is reset or destroyed,
        // so empty input keeps any ID already set.
        if (StringUtil.isEmpty(smartProgramID)) {
            return;
        }
        this.smartProgramID = smartProgramID;
    }

    public String getSmartProgramVersion() {
        return smartProgramVersion;
    }

    public void setSmartProgramVersion(String smartProgramVersion) {
        this.smartProgramVersion = smartProgramVersion;
    }

    public String getSmartProgramPath() {
        return smartProgramPath;
    }

    public void setSmartProgramPath(String smartProgramPath) {
        this.smartProgramPath = smartProgramPath;
    }

    public String getSmartProgramSign() {
        return smartProgramSign;
    }

    public void setSmartProgramSign(String smartProgramSign) {
        this.smartProgramSign = smartProgramSign;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        if (StringUtil.isEmpty(pageTitle)) {
            return;
        }
        this.pageTitle = pageTitle;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        if (StringUtil.isEmpty(titleColor)) {
            return;
        }
        this.titleColor = titleColor;
    }

    public String getNavigatorColor() {
        return navigatorColor;
    }

    public void setNavigatorColor(String navigatorColor) {
        if (StringUtil.isEmpty(navigatorColor)) {
            return;
        }
        this.navigatorColor = navigatorColor;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public boolean isShowStatusBar() {
        return isShowStatusBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        isShowStatusBar = showStatusBar;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSmartProgramTitle() {
        return smartProgramTitle;
    }

    public void setSmartProgramTitle(String smartProgramTitle) {
        this.smartProgramTitle = smartProgramTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * setParams.
     *
     * @param params params
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean isLauncher() {
        return isLauncher;
    }

    public void setLauncher(boolean launcher) {
        isLauncher = launcher;
    }

    public boolean isShowProgressBar() {
        return isShowProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        isShowProgressBar = showProgressBar;
    }

    public boolean isPreventScreenShot() {
        return isPreventScreenShot;
    }

    public void setPreventScreenShot(boolean preventScreenShot) {
        isPreventScreenShot = preventScreenShot;
    }

    @Override
    public String toString() {
        // Lists most fields for logging; locale, params, status bar height, launcher,
        // web-view-top, screenshot and interface object are left out.
        return "GHConfigModel{" +
            "requestURL='" + requestURL + '\'' +
            ", requestId='" + requestId + '\'' +
            ", smartProgramID='" + smartProgramID + '\'' +
            ", smartProgramVersion='" + smartProgramVersion + '\'' +
            ", smartProgramPath='" + smartProgramPath + '\'' +
            ", smartProgramSign='" + smartProgramSign + '\'' +
            ", pageTitle='" + pageTitle + '\'' +
            ", titleColor='" + titleColor + '\'' +
            ", navigatorColor='" + navigatorColor + '\'' +
            ", isShowTitle=" + isShowTitle +
            ", isShowStatusBar=" + isShowStatusBar +
            ", isShowProgressBar=" + isShowProgressBar +
            ", needLogin='" + needLogin + '\'' +
            ", serviceType='" + serviceType + '\'' +
            ", company='" + company + '\'' +
            ", level='" + level + '\'' +
            '}';
    }

    public void setJavascriptInterface(Object javascriptInterface) {
        this.javascriptInterface = javascriptInterface;
    }

    public Object getJavascriptInterface() {
        return javascriptInterface;
    }

    /**
     * 发送信令
     *
     * @param jsonString 信令内容
     */
    @JavascriptInterface
    public void sendCmd(String jsonString) {
        try {
            // Malformed JSON or a missing cmd object throws JSONException, which is logged, and
            // nothing is sent.
            JSONObject jsonObject = new JSONObject(jsonString);
            // optInt yields 0 for missing or non-numeric values, so an absent cmdKey, cmd or sno
            // is sent as 0.
            int cmdKey = jsonObject.optInt("cmdKey");
            JSONObject cmdJsonObject = jsonObject.getJSONObject("cmd");
            int cmd = cmdJsonObject.optInt("cmd");
            int sno = cmdJsonObject.optInt("sno");
            // Example: {"cmdKey":5,"cmd":{"cmd":12,"sno":7}} becomes sendCmdForJs(12, 7,
            // smartProgramID, 5, …) with the whole inner cmd object serialized as the last
            // argument.
            TupManager.getInstance().sendCmdForJs(cmd, sno, smartProgramID, cmdKey, cmdJsonObject.toString());
        } catch (JSONException e) {
            HCLog.e(TAG, "[sendCmd] " + e.toString());
        }
    }

    /**
     * buildSno.
     *
     * @return int
     */
    @JavascriptInterface
    public int buildSno() {
        return Sno.buildSno();
    }

    public void setIsWebViewTop(boolean isWebViewTop) {
        this.isWebViewTop = isWebViewTop;
    }

    public boolean isWebViewTop() {
        return isWebViewTop;
    }

    /**
     * getLocale.
     *
     * @return String
     */
    @JavascriptInterface
    public String getLocale() {
        // Only the prefix of locale.toString() matters: zh_TW or zh_CN both give zh_CN, while
        // fr_FR, en_GB or a bare zh with no country give en_US. setLocale has to be called first.
        if (locale.toString().startsWith("zh_")) {
            return Locale.SIMPLIFIED_CHINESE.toString();
        } else if (locale.toString().startsWith("en_")) {
            return Locale.US.toString();
        } else {
            return Locale.US.toString();
        }
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
