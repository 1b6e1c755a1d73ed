package com.huawei.hwmclink.jsbridge.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view of the hybrid container: a WebView set up for pages that talk to the native side.
 */
public class GHWebView extends WebView {
    /**
     * Creates the web view; the containers pass the Application so a reused view holds no activity.
     *
     * @param context context
     */
    public GHWebView(Context context) {
        super(context);
    }

    /**
     * Turns on JavaScript and DOM storage, which the bridge pages need.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void settingWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
