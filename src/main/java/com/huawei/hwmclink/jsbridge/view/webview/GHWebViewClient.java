package com.huawei.hwmclink.jsbridge.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwmclink.jsbridge.control.PageLoad;

/**
 * Hands the page start and finish to PageLoad.
 */
public class GHWebViewClient extends WebViewClient {
    private final PageLoad mPageLoad;

    /**
     * Creates the client.
     *
     * @param pageLoad page events handler
     */
    public GHWebViewClient(PageLoad pageLoad) {
        mPageLoad = pageLoad;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mPageLoad.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mPageLoad.onPageFinished(url);
    }
}
