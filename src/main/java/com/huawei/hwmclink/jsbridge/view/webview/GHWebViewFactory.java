package com.huawei.hwmclink.jsbridge.view.webview;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one web view per smart program, so that reopening a program reuses its page.
 */
public class GHWebViewFactory {
    private static final Map<String, GHWebView> WEB_VIEWS = new HashMap<>();

    private GHWebViewFactory() {
    }

    /**
     * Returns the web view of a smart program, creating it on first use.
     *
     * @param context        the Application
     * @param smartProgramId smart program id
     * @return the web view of that program; it may still be attached to an earlier parent
     */
    public static synchronized GHWebView getWebViewInstance(Context context, String smartProgramId) {
        GHWebView webView = WEB_VIEWS.get(smartProgramId);
        if (webView == null) {
            webView = new GHWebView(context);
            WEB_VIEWS.put(smartProgramId, webView);
        }
        return webView;
    }
}
