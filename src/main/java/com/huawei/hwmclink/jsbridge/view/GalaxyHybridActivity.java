/*
 * Hosts a hybrid web page inside an activity: the launch intent is turned into a GHConfigModel, a
 * GHWebView is placed in the layout, and a lazily created WebLoaderControl loads the page and runs
 * JavaScript in it. The base class's hooks (isShowTitleBar, initViewAndEventListeners, initData)
 * build the config, attach the view and start loading, and lifecycle calls are forwarded to the
 * loader. Native events reach the page as javascript: calls: keyboard changes, callbacks from
 * TupCallbackManager for smart programs, and back presses. For a smart program, a back press is
 * first offered to the page, and MyHandle closes the activity if the page does not reply within
 * three seconds.
 */
package com.huawei.hwmclink.jsbridge.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.hwmclink.R;
import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.manager.EventBusSubcriberManager;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebViewFactory;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.view.activity.HCBaseActivity;
import com.huawei.hwmcommonui.utils.KeyboardListener;
import com.huawei.hwmfoundation.utils.AndroidBug5497Workaround;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CloudlinkRouter("cloudlink://hwmeeting/galaxy")
public class GalaxyHybridActivity extends HCBaseActivity implements GalaxyHybridViewController {
    private static final String TAG = GalaxyHybridActivity.class.getSimpleName();

    private GlobalLoadingBuilder mGlobalLoadingBuilder;

    private GHWebView webView;

    private WebLoaderControl webLoaderControl;

    /**
     * Null until isShowTitleBar reads the intent; while it stays null the title, status bar,
     * screenshot and web view top hooks fall back to the base class.
     */
    private GHConfigModel ghConfigModel;

    /**
     * Set by initData so that the first resumeData call after the initial load does not load the
     * page a second time.
     */
    private boolean isFirstStart = false;

    /**
     * Read by resumeData, which reloads the page only while this is true.
     */
    private boolean isNeedLoginStart = false;

    /**
     * Posts the delayed close used by the smart program back flow; MyHandle holds the activity
     * only weakly.
     */
    private MyHandle handle;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LanguageUtil before the activity uses it.
        super.attachBaseContext(LanguageUtil.onAttach(newBase));
    }

    public String getTAG() {
        return GalaxyHybridActivity.class.getSimpleName();
    }

    public int getLayoutResId() {
        return R.layout.hwmconf_galaxy_hybrid_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle = new MyHandle(this);

        // Registration happens only if ghConfigModel is already set when super.onCreate returns,
        // and only for a non-empty smart program id; onDestroy removes the callback under the same
        // id.
        if (isSmartProgram() && ghConfigModel != null) {
            TupCallbackManager.getInstance().addJsCallback(ghConfigModel.getSmartProgramID(), mTupCallback);
        }
        if (savedInstanceState != null) {
            // A restored instance is not supported; close it
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webLoaderControl) {
            webLoaderControl.onResume();
        }
        // A new listener is set on every resume; a height of 600 on show becomes
        // javascript:window.isSoftKeyboardOpen(true, 600);.
        KeyboardListener.setListener(this, new KeyboardListener.OnSoftKeyBoardChangeListener() {
            public void keyBoardShow(int height) {
                callJsMethod("javascript:window.isSoftKeyboardOpen(true, " + height + ");");
            }

            public void keyBoardHide(int height) {
                callJsMethod("javascript:window.isSoftKeyboardOpen(false, " + height + ");");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webLoaderControl) {
            webLoaderControl.onPause();
        }
    }

    /**
     * Runs on the UI thread; if no loader exists yet, one is created and the page is loaded before
     * the call, so early calls are not dropped.
     */
    public void callJsMethod(String jsMethod) {
        runOnUiThread(() -> {
            if (null == webLoaderControl) {
                HCLog.e(TAG, "webLoaderControl is null when callJsMethod");
                webLoaderControl = new WebLoaderControl(GalaxyHybridActivity.this, ghConfigModel, webView);
                webLoaderControl.loadPage();
            }

            webLoaderControl.callJsMethod(jsMethod);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Callback and subscriber are removed under the same smart program id that onCreate used,
        // before the loader is destroyed.
        if (isSmartProgram() && ghConfigModel != null) {
            TupCallbackManager.getInstance().removeJsCallback(ghConfigModel.getSmartProgramID());
            EventBusSubcriberManager.removeSubcriber(ghConfigModel.getSmartProgramID());
        }
        if (null != webLoaderControl) {
            webLoaderControl.onDestroy();
            webLoaderControl = null;
        }
        ReflectUtil.setFieldsNull(this);
    }

    /**
     * Parses the launch intent in two forms: a serialized GHConfigModel under CONFIG_MODEL, or
     * single string extras under the GHConfigModel keys.
     */
    @Override
    protected boolean isShowTitleBar() {
        Intent intent = getIntent();
        if (null == intent) {
            return false;
        }
        // Build the config model from a serialized model or from single extras
        if (intent.hasExtra(CONFIG_MODEL)) {
            try {
                // A failed cast or read is only logged, leaving ghConfigModel null so the base
                // class decides.
                ghConfigModel = (GHConfigModel) intent.getSerializableExtra(CONFIG_MODEL);
            } catch (Exception e) {
                HCLog.e(TAG, e.toString());
            }
        } else if (intent.hasExtra(GHConfigModel.REQUEST_URL)) {
            String requestUrl = intent.getStringExtra(GHConfigModel.REQUEST_URL);
            String pageTitle = Uri.decode(intent.getStringExtra(GHConfigModel.PAGE_TITLE));
            String needLogin = intent.getStringExtra(GHConfigModel.NEED_LOGIN);
            String serviceType = intent.getStringExtra(GHConfigModel.SERVICE_TYPE);
            String smartProgramId = intent.getStringExtra(GHConfigModel.SMART_PROGRAM_ID);
            int requestId = 0;
            // Defaults to showing the title when SHOW_TITLE is absent; a value of "false" gives
            // parseBoolean false and hides it.
            String isShowTitle = "true";
            try {
                if (intent.hasExtra(GHConfigModel.SHOW_TITLE)) {
                    isShowTitle = intent.getStringExtra(GHConfigModel.SHOW_TITLE);
                }
                // A missing or non-numeric REQUEST_ID makes parseInt throw, so requestId stays 0
                // and only a log entry is written.
                requestId = Integer.parseInt(intent.getStringExtra(GHConfigModel.REQUEST_ID));
            } catch (Exception e) {
                HCLog.e(TAG, "parse requestId failed " + e.toString());
            }
            String smartProgramTitle = intent.getStringExtra(GHConfigModel.SMART_PROGRAM_TITLE);
            String company = intent.getStringExtra(GHConfigModel.COMPANY);
            String level = intent.getStringExtra(GHConfigModel.LEVEL);

            ghConfigModel = new GHConfigModel();
            // Only extras that are present are copied, so absent ones keep the model's own
            // defaults.
            if (requestUrl != null) {
                ghConfigModel.setRequestURL(requestUrl);
            }

            ghConfigModel.setRequestId(requestId);

            if (pageTitle != null) {
                ghConfigModel.setPageTitle(pageTitle);
            }

            if (needLogin != null) {
                ghConfigModel.setNeedLogin(needLogin);
            }

            if (serviceType != null) {
                ghConfigModel.setServiceType(serviceType);
            }

            if (smartProgramId != null) {
                ghConfigModel.setSmartProgramID(smartProgramId);
            }

            if (smartProgramTitle != null) {
                ghConfigModel.setSmartProgramTitle(smartProgramTitle);
            }

            if (company != null) {
                ghConfigModel.setCompany(company);
            }

            if (level != null) {
                ghConfigModel.setLevel(level);
            }

            ghConfigModel.setShowTitle(Boolean.parseBoolean(isShowTitle));
        }

        if (null == ghConfigModel) {
            return super.isShowTitleBar();
        }
        // The model is registered as its own JavaScript interface, which initViewAndEventListeners
        // later exposes under the name "webView".
        ghConfigModel.setJavascriptInterface(ghConfigModel);
        ghConfigModel.setStatusBarHeight(DeviceUtil.getStatusBarHeight(GalaxyHybridActivity.this));
        ghConfigModel.setLocale(LanguageUtil.getSelectedLocale(GalaxyHybridActivity.this));
        return ghConfigModel.isShowTitle();
    }

    @Override
    protected boolean isShowStatusBar() {
        if (null == ghConfigModel) {
            return super.isShowStatusBar();
        }
        return ghConfigModel.isShowStatusBar();
    }

    @Override
    protected boolean isPreventScreenShot() {
        if (null == ghConfigModel) {
            return super.isPreventScreenShot();
        }
        return ghConfigModel.isPreventScreenShot();
    }

    @Override
    protected boolean isWebViewTop() {
        if (null == ghConfigModel) {
            return super.isWebViewTop();
        }
        return ghConfigModel.isWebViewTop();
    }

    protected boolean isSmartProgram() {
        if (ghConfigModel != null) {
            // A smart program is any config with a non-empty program id; that id keys the
            // callbacks, subscribers and shared web views.
            return !StringUtil.isEmpty(ghConfigModel.getSmartProgramID());
        }
        return false;
    }

    @Override
    protected String getTitleContentText() {
        if (null != ghConfigModel) {
            // An empty page title falls back to the base class title.
            if (!StringUtil.isEmpty(ghConfigModel.getPageTitle())) {
                return ghConfigModel.getPageTitle();
            }
        }
        return super.getTitleContentText();
    }

    @SuppressLint("JavascriptInterface")
    public void initViewAndEventListeners(View rootView) {
        AndroidBug5497Workaround.assistActivity(this);
        LinearLayout webviewContainer = rootView.findViewById(R.id.webviewContainer);
        // Smart programs reuse a web view per program id, so the view may still be attached to an
        // earlier container.
        if (isSmartProgram() && ghConfigModel != null) {
            // Smart programs reuse a web view per program id
            webView = GHWebViewFactory.getWebViewInstance(getApplication(), ghConfigModel.getSmartProgramID());
        } else {
            webView = new GHWebView(getApplication());
        }

        webView.settingWebView();
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Detaching from the old parent first is required, since ViewGroup.addView throws when the
        // child already has a parent.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webviewContainer.addView(webView);

        // The interface is only added when the config supplies one.
        if (ghConfigModel != null && ghConfigModel.getJavascriptInterface() != null) {
            webView.addJavascriptInterface(ghConfigModel.getJavascriptInterface(), "webView");
        }
    }

    public void initData(Bundle savedInstanceState) {
        // Without a config there is nothing to load, so the activity closes.
        if (null == ghConfigModel) {
            HCLog.e(TAG, "ghConfigModel is null!");
            finish();
            return;
        }
        isFirstStart = true;

        loadPage();
    }


    private void loadPage() {
        // Posted to the UI thread; the loader is created once and reused on later reloads from
        // resumeData.
        runOnUiThread(() -> {
            if (null == webLoaderControl) {
                webLoaderControl = new WebLoaderControl(GalaxyHybridActivity.this, ghConfigModel, webView);
            }
            webLoaderControl.loadPage();
        });
    }

    @Override
    public void onBackClick() {
        if (null != webLoaderControl) {
            // Smart programs let the page handle the press; other pages step back through web
            // history and close only when none is left.
            if (isSmartProgram()) {
                handleSmartProgram();
            } else {
                if (webLoaderControl.ghWebView.canGoBack()) {
                    webLoaderControl.ghWebView.goBack();
                } else {
                    super.onBackClick();
                }
            }
        } else {
            super.onBackClick();
        }
    }

    /**
     * Races the page's reply against a timer: if a SnoResponseEvent with sno -10 arrives within
     * 3000 ms, the subscriber unregisters itself and cancels the close, and the activity stays
     * open; otherwise MyHandle unregisters the subscriber and finishes the activity.
     */
    private void handleSmartProgram() {
        Object object = new Object() {
            @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
            public void subscriberSnoResponseEvent(SnoResponseEvent snoResponseEvent) {
                if (-10 == snoResponseEvent.getSno()) {
                    EventBus.getDefault().unregister(this);
                    if (handle != null) {
                        // removeMessages drops every pending message with this code, so repeated
                        // back presses that are all answered leave no close pending.
                        handle.removeMessages(GalaxyHybridActivity.HANDLE_MSG_JS_FINISH_ACTIVITY);
                    }
                }
            }
        };
        EventBus.getDefault().register(object);
        // Let the page handle the back click; close the activity if it does not answer in time
        webLoaderControl.callJsMethod("javascript:window.backButtonClick();");
        if (handle != null) {
            // The subscriber object travels in the message so the handler can unregister it when
            // the timer fires first.
            handle.sendMessageDelayed(handle.obtainMessage(HANDLE_MSG_JS_FINISH_ACTIVITY, object), 3000);
        }
    }

    public void onRefresh() {
        webView.reload();
    }

    @Override
    public Activity getCurActivity() {
        return this;
    }

    @Override
    public WebLoaderControl getWebLoaderControl() {
        return webLoaderControl;
    }

    @Override
    public GHWebView getGHWebView() {
        return webView;
    }

    @Override
    public void setGHConfigModel(GHConfigModel ghConfigModel) {
        this.ghConfigModel = ghConfigModel;
    }

    @Override
    public GHConfigModel getGHConfigModel() {
        return ghConfigModel;
    }


    @Override
    public void showLoading() {
        // The builder is created once and reused until a successful hide clears it.
        if (mGlobalLoadingBuilder == null) {
            mGlobalLoadingBuilder = new GlobalLoadingBuilder(this).setCanceledOnTouchOutside(false);
        }
        mGlobalLoadingBuilder.show();
    }

    @Override
    public void hideLoading() {
        if (mGlobalLoadingBuilder != null) {
            try {
                mGlobalLoadingBuilder.dismiss();
                // Cleared only after dismiss succeeds, so after an IllegalArgumentException the
                // next showLoading reuses the same builder.
                mGlobalLoadingBuilder = null;
            } catch (IllegalArgumentException ex) {
                HCLog.e(TAG, "dissmiss exception error.");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are forwarded to the loader, which is expected to exist by the time a started
        // activity returns.
        webLoaderControl.onResult(requestCode, resultCode, intent);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        HCLog.i(TAG, "onRequestPermissionsResult");
    }

    @Override
    public void setTitle(String title) {
        // Lets the page's title replace the title bar text.
        refreshTitleContentText(title);
    }

    /**
     * The first call after initData only clears isFirstStart; later calls reload the page only
     * when isNeedLoginStart is true, and clear it.
     */
    public void resumeData() {

        if (isFirstStart) {
            isFirstStart = false;
            return;
        }

        if (isNeedLoginStart) {
            isNeedLoginStart = false;
            loadPage();
        }
    }

    /**
     * Forwards smart program callbacks to the page on the UI thread; callbackData is inserted raw,
     * so id 5 with data {"a":1} becomes javascript:window.notifyJsTupCallback(5,{"a":1});, and the
     * data must therefore be a valid JavaScript expression.
     */
    TupCallback mTupCallback = new TupCallback() {
        public void onCallback(int callbackId, String callbackData) {
            runOnUiThread(() -> {
                if (webLoaderControl != null) {
                    webLoaderControl.callJsMethod(
                            "javascript:window.notifyJsTupCallback(" + callbackId + ","
                                    + callbackData + ");");
                }
            });

        }
    };

    /**
     * Message code shared by handleSmartProgram, which posts it, and MyHandle, which acts on it.
     */
    static final int HANDLE_MSG_JS_FINISH_ACTIVITY = 10;

    /**
     * Holds the activity through a WeakReference so a pending delayed message does not keep a
     * closed activity in memory.
     */
    static class MyHandle extends Handler {
        WeakReference<GalaxyHybridActivity> activityWeakReference;

        public MyHandle(GalaxyHybridActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_MSG_JS_FINISH_ACTIVITY && msg.obj != null) {
                // Unregisters the back press subscriber whether or not the activity is still
                // alive, so it is not left registered with EventBus.
                EventBus.getDefault().unregister(msg.obj);
            }
            // The loader is torn down and the activity finished only if it still exists and is
            // neither destroyed nor already finishing.
            if (msg.what == HANDLE_MSG_JS_FINISH_ACTIVITY && activityWeakReference != null
                    && activityWeakReference.get() != null && !activityWeakReference.get().isDestroyed()
                    && !activityWeakReference.get().isFinishing()) {
                activityWeakReference.get().webLoaderControl.onDestroy();
                activityWeakReference.get().webLoaderControl = null;
                activityWeakReference.get().finish();
            } else {
                HCLog.i(TAG, "null");
            }
            super.handleMessage(msg);
        }
    }
}
