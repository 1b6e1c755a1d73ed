/*
 * Hosts a hybrid web page inside a fragment and bridges it to native code. In onCreate a subclass
 * supplies the page config. That config gets the status bar height and locale, becomes the page's
 * JavaScript interface, and its smart program ID is used to register a callback.
 * initViewAndEventListeners then builds or reuses a web view and puts it in the container, and
 * initData creates a WebLoaderControl on the UI thread to load the page. Lifecycle events,
 * activity results and native callbacks are relayed to that control, and onDestroy unregisters
 * everything by the same smart program ID.
 */
package com.huawei.hwmclink.jsbridge.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.hwmclink.R;
import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.manager.EventBusSubcriberManager;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebViewFactory;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.AndroidBug5497Workaround;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;

public abstract class GalaxyHybridFragment extends HCBaseFragment implements GalaxyHybridViewController {
    private static final String TAG = GalaxyHybridFragment.class.getSimpleName();

    private LinearLayout webviewContainer;

    private GHWebView webView;

    private WebLoaderControl webLoaderControl;

    private GHConfigModel ghFragmentConfigModel;

    /**
     * Set by initData so that the first resumeData call after the initial load returns without
     * loading the page again.
     */
    private boolean isFirstStart = false;

    /**
     * When true, the next resumeData clears it and reloads the page.
     */
    private boolean isNeedLoginStart = false;

    /**
     * Cached in onAttach so callJsMethod can still reach the UI thread when getActivity() returns
     * null.
     */
    private Activity activity;

    private GlobalLoadingBuilder mGlobalLoadingBuilder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity and throws ClassCastException
        // otherwise.
        activity = (Activity) context;
    }

    public String getTAG() {
        return GalaxyHybridFragment.class.getSimpleName();
    }

    public int getLayoutResId() {
        return R.layout.hwmconf_galaxy_hybrid_activity;
    }

    @Override
    public void showLoading() {
        // The builder is created lazily and dropped by hideLoading, so each show/hide cycle uses a
        // fresh dialog. Without a context, nothing is shown.
        if (mGlobalLoadingBuilder == null) {
            if (getContext() != null) {
                mGlobalLoadingBuilder = new GlobalLoadingBuilder(getContext()).setCanceledOnTouchOutside(false);
            } else {
                HCLog.e(TAG, "getContext() is null!");
            }
        }
        if (mGlobalLoadingBuilder != null) {
            mGlobalLoadingBuilder.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mGlobalLoadingBuilder != null) {
            try {
                // If dismiss throws, the field is not cleared and the next showLoading reuses the
                // same builder.
                mGlobalLoadingBuilder.dismiss();
                mGlobalLoadingBuilder = null;
            } catch (IllegalArgumentException ex) {
                HCLog.e(TAG, "dissmiss exception error.");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model must be set before registering, because the callback key is its smart program
        // ID.
        setGHConfigModel(buildConfigModel());
        TupCallbackManager.getInstance()
                .addJsCallback(ghFragmentConfigModel.getSmartProgramID(), mTupCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webLoaderControl) {
            webLoaderControl.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webLoaderControl) {
            webLoaderControl.onPause();
        }
    }

    /***
     * 子类实现，构建页面配置模型
     * @return 页面配置模型
     */
    public abstract GHConfigModel buildConfigModel();

    private void callJsInternal(String jsMethod) {
        // Covers a JS call that arrives before the posted runnable in loadPage has created the
        // control. In that case the page is loaded here first, then the method is called.
        if (webLoaderControl == null) {
            HCLog.e(TAG, "webLoaderControl is null when callJsMethod");
            webLoaderControl = new WebLoaderControl(this, ghFragmentConfigModel, webView);
            webLoaderControl.loadPage();
        }
        webLoaderControl.callJsMethod(jsMethod);
    }

    public void callJsMethod(final String jsMethod) {
        if (getActivity() != null) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // looper thread. If neither activity is available, the call is dropped.
            new Handler().post(() -> callJsInternal(jsMethod));
        } else {
            if (activity != null) {
                activity.runOnUiThread(() -> callJsInternal(jsMethod));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needs a control already created by loadPage. setFieldsNull comes last because the
        // earlier steps still read ghFragmentConfigModel.
        webLoaderControl.onDestroy();
        TupCallbackManager.getInstance()
                .removeJsCallback(ghFragmentConfigModel.getSmartProgramID());
        EventBusSubcriberManager.removeSubcriber(ghFragmentConfigModel.getSmartProgramID());
        ReflectUtil.setFieldsNull(this);
    }

    protected boolean isShowTitleBar() {
        return false;
    }

    /**
     * 是否为官方应用（smartProgramID非空）
     *
     * @return true 为官方应用
     */
    protected boolean isSmartProgram() {
        // Unlike getSmartProgramID, this dereferences the model and so requires it to be set.
        return !StringUtil.isEmpty(ghFragmentConfigModel.getSmartProgramID());
    }

    /**
     * 获取官方应用smartProgramID
     *
     * @return smartProgramID
     */
    public String getSmartProgramID() {
        return ghFragmentConfigModel != null ? ghFragmentConfigModel.getSmartProgramID() : null;
    }

    @Override
    protected String getTitleContentText() {
        // Falls back to the base class title when there is no model or its page title is empty.
        return null == ghFragmentConfigModel || StringUtil.isEmpty(ghFragmentConfigModel.getPageTitle())
                ? super.getTitleContentText() : ghFragmentConfigModel.getPageTitle();
    }

    @SuppressLint("JavascriptInterface")
    public void initViewAndEventListeners(View subView) {
        AndroidBug5497Workaround.assistActivity(getActivity());
        webviewContainer = subView.findViewById(R.id.webviewContainer);

        // Smart programs take their web view from the factory keyed by ID. That view may still
        // have a parent, which is why it is detached below before being added.
        if (isSmartProgram() && ghFragmentConfigModel != null) {
            webView = GHWebViewFactory.getWebViewInstance(getCurActivity().getApplication(),
                    ghFragmentConfigModel.getSmartProgramID());
        } else {
            webView = new GHWebView(getCurActivity().getApplication());
        }
        webView.settingWebView();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(linearParams);
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }

        webviewContainer.addView(webView);

        if (ghFragmentConfigModel != null && ghFragmentConfigModel.getJavascriptInterface() != null) {
            // The page reaches the config model (registered as the interface in setGHConfigModel)
            // under the JS name "webView".
            webView.addJavascriptInterface(ghFragmentConfigModel.getJavascriptInterface(), "webView");
        }
        if (Foundation.getCrashReporter() != null) {
            // Semicolons become spaces, so "(Linux; Android 10)" is stored as "(Linux  Android
            // 10)".
            Foundation.getCrashReporter()
                    .putHeaderData(getContext(), "webViewVersion",
                            webView.getSettings().getUserAgentString().replaceAll(";", " "));
        }
    }

    public void initData(Bundle savedInstanceState) {
        // Without a config model there is nothing to load, so the host activity is closed.
        if (null == ghFragmentConfigModel) {
            HCLog.e(TAG, "ghConfigModel is null!");
            getActivity().finish();
            return;
        }
        isFirstStart = true;
        loadPage();
    }

    private void loadPage() {
        // runOnUiThread runs at once when already on the UI thread and otherwise posts. Each call
        // replaces webLoaderControl with a new instance.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                webLoaderControl = new WebLoaderControl(this, ghFragmentConfigModel, webView);
                webLoaderControl.loadPage();
            });
        } else {
            new Handler().post(() -> {
                webLoaderControl = new WebLoaderControl(this, ghFragmentConfigModel, webView);
                webLoaderControl.loadPage();
            });
        }
    }

    @Override
    public void onBackClick() {
        // Smart programs hand the back press to the page's window.backButtonClick. Other pages
        // step back through web history, and use the default back behaviour only when no history
        // is left.
        if (isSmartProgram()) {
            webLoaderControl.callJsMethod("javascript:window.backButtonClick();");
        } else {
            if (webLoaderControl.ghWebView.canGoBack()) {
                webLoaderControl.ghWebView.goBack();
            } else {
                super.onBackClick();
            }
        }
    }

    public void onRefresh() {
        webView.reload();
    }

    @Override
    public Activity getCurActivity() {
        return getActivity();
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
        // With no context, the status bar height and locale keep whatever the model already held.
        if (getContext() != null) {
            ghConfigModel.setStatusBarHeight(DeviceUtil.getStatusBarHeight(getContext()));
            ghConfigModel.setLocale(LanguageUtil.getSelectedLocale(getContext()));
        }
        ghConfigModel.setJavascriptInterface(ghConfigModel);
        ghFragmentConfigModel = ghConfigModel;
    }

    @Override
    public GHConfigModel getGHConfigModel() {
        return ghFragmentConfigModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the loader control, so one must already exist.
        webLoaderControl.onResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only logs. Permission results are not passed on to the page.
        HCLog.i(TAG, "requestCode");
    }

    TupCallback mTupCallback = new TupCallback() {
        @Override
        public void onCallback(int callbackId, String callbackData) {
            // Callbacks are moved onto the UI thread before touching the web view. callbackData is
            // spliced in unquoted, so it must already be a JS literal. For example, key 5 and
            // {"a":1} give javascript:window.notifyJsTupCallback(5,{"a":1});.
            getActivity().runOnUiThread(() -> {
                // Callbacks that arrive before the loader control exists are discarded.
                if (webLoaderControl != null) {
                    webLoaderControl.callJsMethod("javascript:window.notifyJsTupCallback(" + callbackId + ","
                            + callbackData + ");");
                }

            });
        }
    };

    @Override
    public void setTitle(String title) {
        refreshTitleContentText(title);
    }

    public void resumeData() {
        // Trace: initData sets the flag, the first resume clears it and returns, and later resumes
        // reload only if isNeedLoginStart is set.
        if (isFirstStart) {
            isFirstStart = false;
            return;
        }
        if (isNeedLoginStart) {
            isNeedLoginStart = false;
            loadPage();
        }
    }
}
