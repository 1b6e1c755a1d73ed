/*
 * Forwards the WebView's title and file-chooser events to a PageLoad, which may set the container
 * title and opens the chooser activity.
 */
package com.huawei.hwmclink.jsbridge.view.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.control.PageLoad;

/**
 * Hands the page title and file requests to PageLoad.
 */
public class GHWebChromeClient extends WebChromeClient {
    private final PageLoad mPageLoad;

    /**
     * Creates the client.
     *
     * @param pageLoad page events handler
     */
    public GHWebChromeClient(PageLoad pageLoad) {
        mPageLoad = pageLoad;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The superclass runs first; PageLoad then uses the title only when the config names no
        // title of its own.
        super.onReceivedTitle(view, title);
        mPageLoad.onReceivedTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
        FileChooserParams fileChooserParams) {
        // PageLoad returns true only when a chooser activity was started, so the WebView keeps
        // waiting on filePathCallback; false reports that no chooser opened.
        return mPageLoad.onShowFileChooser(filePathCallback, fileChooserParams);
    }
}
