package com.huawei.hwmclink.jsbridge.control;

import android.webkit.JavascriptInterface;

import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;
import com.huawei.hwmlogger.HCLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * Calls back into the page for the events it registered: the port map names, per event, the page
 * function to call. The page registers through the JavaScript interface "autoCallbackEvent".
 */
public class AutoCallbackEvent {
    private static final String TAG = AutoCallbackEvent.class.getSimpleName();

    private final GHWebView mWebView;

    private final Map<String, String> mPortMap;

    /**
     * Creates the callbacks of a page.
     *
     * @param webView the page
     * @param portMap event name to page function
     */
    public AutoCallbackEvent(GHWebView webView, Map<String, String> portMap) {
        mWebView = webView;
        mPortMap = portMap;
        webView.addJavascriptInterface(this, "autoCallbackEvent");
    }

    /**
     * The page registers its function for an event (window.autoCallbackEvent.regist).
     *
     * @param event event name, e.g. "OnPageResult"
     * @param function the page function to call
     */
    @JavascriptInterface
    public void regist(String event, String function) {
        mPortMap.put(event, function);
    }

    /**
     * Whether the page registered an event.
     *
     * @param event event name
     * @return true if registered
     */
    public boolean isRegist(String event) {
        return mPortMap.containsKey(event);
    }

    /**
     * The page came to the front.
     */
    public void onPageResume() {
        callPort("OnPageResume", null);
    }

    /**
     * The page went to the back.
     */
    public void onPagePause() {
        callPort("OnPagePause", null);
    }

    /**
     * An activity the page started returned a result.
     *
     * @param result the result
     */
    public void onPageResult(Map<String, Object> result) {
        callPort("OnPageResult", result);
    }

    /**
     * A photo was taken for the page.
     *
     * @param result the result with the photo path
     */
    public void onChoosePic(Map<String, Object> result) {
        callPort("OnChoosePic", result);
    }

    private void callPort(String event, Map<String, Object> data) {
        String port = mPortMap.get(event);
        if (port == null) {
            HCLog.i(TAG, event + " is not registered");
            return;
        }
        String script = "javascript:" + port + "(" + (data == null ? "" : new JSONObject(data).toString()) + ");";
        mWebView.post(() -> mWebView.evaluateJavascript(script, null));
    }
}
