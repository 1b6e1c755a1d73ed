/*
 * Connects one GHWebView to its hosting view controller, page config and JavaScript event
 * callbacks. The constructor builds AutoCallbackEvent, PhotoSelector and a PageLoad that both web
 * clients share, and registers itself as download listener, all before loadPage can run. Lifecycle
 * calls fire the page's resume and pause handlers when the page registered them, then pass on to
 * the WebView. onResult routes activity results: intent results may finish the activity, rewind
 * history or go to the page; camera results go to the page as a photo path; most results then also
 * reach the page's file chooser.
 */
package com.huawei.hwmclink.jsbridge.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;

import com.huawei.hwmclink.core.util.device.PhotoSelector;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebChromeClient;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebViewClient;
import com.huawei.hwmclink.jsbridge.view.webview.IActivityResult;
import com.huawei.hwmlogger.HCLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Web加载控制类
 *
 */
public class WebLoaderControl implements IActivityResult, DownloadListener {

    public static final String BACK_TO_LAUNCHER = "backToLauncher";

    public static final String BLANK = "about:blank";

    public static final int CAMERA_REQUEST_CODE = 0x1012;

    public static final String FINISH_PROGRAM = "finishProgram";

    public static final int INTENT_REQUEST_CODE = 0x1010;

    public static final String RESULT_DATA = "resultData";

    private static final String TAG = WebLoaderControl.class.getSimpleName();

    /**
     * Built in the constructor around the same web view and portMap; it carries lifecycle, result
     * and picture events back to the page's script.
     */
    public AutoCallbackEvent autoCallbackEvent;

    public GHConfigModel ghConfigModel;

    public GHWebView ghWebView;

    private GalaxyHybridViewController viewController;

    private PageLoad pageLoad;

    private PhotoSelector photoSelector;

    /**
     * Starts empty here and is handed to AutoCallbackEvent, its only user in this class.
     */
    private Map<String, String> portMap = new HashMap<>();

    /**
     * 构造函数
     *
     * @param viewController viewController
     * @param ghConfigModel  ghConfigModel
     * @param ghWebView      ghWebView
     */
    public WebLoaderControl(GalaxyHybridViewController viewController, GHConfigModel ghConfigModel,
        GHWebView ghWebView) {
        this.viewController = viewController;
        this.ghConfigModel = ghConfigModel;
        this.ghWebView = ghWebView;
        autoCallbackEvent = new AutoCallbackEvent(ghWebView, portMap);
        photoSelector = new PhotoSelector();
        // Runs last because initWebView needs viewController and ghWebView already assigned.
        initWebView();
    }

    private void initWebView() {
        pageLoad = new PageLoad(viewController);
        // Both clients share one PageLoad, which onResult later asks for the file chooser.
        ghWebView.setWebViewClient(new GHWebViewClient(pageLoad));
        ghWebView.setWebChromeClient(new GHWebChromeClient(pageLoad));
        // Registers this object so onDownloadStart receives each download the page starts.
        ghWebView.setDownloadListener(this);
    }

    /**
     * 加载页面
     */
    public void loadPage() {
        // Without a config there is no URL to load, so the hosting activity is closed instead.
        if (null == ghConfigModel) {
            viewController.getCurActivity().finish();
            return;
        } else {
            ghWebView.loadUrl(Uri.decode(ghConfigModel.getRequestURL()));
        }
    }

    /**
     * 调用js方法
     *
     * @param url url
     */
    public void callJsMethod(final String url) {
        HCLog.d(TAG, "callJsMethod. url: " + url);
        // Posting queues the call on the view's UI thread, so callers on any thread reach the
        // WebView safely from its own thread.
        ghWebView.post(() -> {
            // evaluateJavascript exists from API 19; older devices load the string as a URL
            // instead, and neither path returns a result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ghWebView.evaluateJavascript(url, null);
            } else {
                ghWebView.loadUrl(url);
            }
        });
    }

    /**
     * onResume.
     */
    public void onResume() {
        // The page handler runs only if the page registered OnPageResume, and before the WebView
        // itself resumes.
        if (autoCallbackEvent.isRegist("OnPageResume")) {
            autoCallbackEvent.onPageResume();
        }
        ghWebView.onResume();
    }

    /**
     * onPause.
     */
    public void onPause() {
        if (autoCallbackEvent.isRegist("OnPagePause")) {
            autoCallbackEvent.onPagePause();
        }
        ghWebView.onPause();
    }

    /**
     * onDestroy.
     */
    public void onDestroy() {
        if (ghWebView != null) {
            // Detaching from the parent first keeps the view tree from holding the WebView after
            // cleanup.
            ViewParent parent = ghWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(ghWebView);
            }
            ghWebView.clearCache(true);
            ghWebView.clearHistory();
            // With a smart program ID set, the WebView is only reset to about:blank and kept;
            // otherwise it is stopped, emptied and destroyed. This reads the controller's config,
            // not the ghConfigModel field.
            if (!TextUtils.isEmpty(viewController.getGHConfigModel().getSmartProgramID())) {
                ghWebView.loadUrl(BLANK);
            } else {
                ghWebView.stopLoading();
                ghWebView.removeAllViews();
                ghWebView.destroy();
                HCLog.i(TAG, "destroy webview");
            }
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // A missing Intent aborts only intent requests; for other codes a null data still reaches
        // the file chooser below.
        if (null == data && requestCode == INTENT_REQUEST_CODE) {
            HCLog.e(TAG, "result data is null");
            return;
        }
        // Results other than RESULT_OK skip the page callbacks but still go to the file chooser.
        if (resultCode == Activity.RESULT_OK) {
            Map<String, Object> object = new HashMap<>();
            object.put("resultCode", resultCode);
            if (requestCode == INTENT_REQUEST_CODE) {
                // A true return means the back-to-launcher branch found no config; then the file
                // chooser is not notified.
                if (handleIntentRequestCode(data, object)) {
                    return;
                }
            } else if (requestCode == CAMERA_REQUEST_CODE) {
                handleCamera(object);
            } else {
                HCLog.d(TAG, "onResult else");
            }
        }
        // Reached by every result not returned above, camera results included, so the page's file
        // input sees the same result.
        if (pageLoad != null && pageLoad.getFileChooser() != null) {
            pageLoad.getFileChooser().onChooseFileResult(requestCode, resultCode, data);
        }
    }

    private boolean handleIntentRequestCode(Intent data, Map<String, Object> object) {
        // The extra is compared against two fixed markers; any other value, null included, goes to
        // the page as resultData.
        String jsonStr = data.getStringExtra(RESULT_DATA);
        if (!TextUtils.isEmpty(jsonStr) && jsonStr.equals(FINISH_PROGRAM)) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_DATA, FINISH_PROGRAM);
            viewController.getCurActivity().setResult(Activity.RESULT_OK, intent);
            // Passes the same finishProgram marker back as this activity's result before closing
            // it, so it travels up a chain of activities.
            viewController.getCurActivity().finish();
        } else if (!TextUtils.isEmpty(jsonStr) && jsonStr.equals(BACK_TO_LAUNCHER)) {
            if (null == viewController.getGHConfigModel()) {
                return true;
            }
            HCLog.d(TAG, "viewController.getGHConfigModel().isLauncher() = "
                + viewController.getGHConfigModel().isLauncher());
            // In launcher mode the WebView rewinds its own history; otherwise the marker is passed
            // up by finishing with it.
            if (viewController.getGHConfigModel().isLauncher()) {
                HCLog.d(TAG, "ghWebView.canGoBack() = " + ghWebView.canGoBack());
                if (ghWebView.canGoBack()) {
                    WebBackForwardList webBackForwardList = ghWebView.copyBackForwardList();
                    int size = webBackForwardList.getSize();
                    int currentIndex = webBackForwardList.getCurrentIndex();
                    HCLog.d(TAG, "currentIndex = " + currentIndex
                        + ", size = " + size);
                    // Stepping by the negative current index lands on history entry 0: with
                    // currentIndex 3 the view moves back three entries to the first page.
                    ghWebView.goBackOrForward(-currentIndex);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA, BACK_TO_LAUNCHER);
                viewController.getCurActivity().setResult(Activity.RESULT_OK, intent);
                viewController.getCurActivity().finish();
            }
        } else {
            object.put(RESULT_DATA, jsonStr);
            autoCallbackEvent.onPageResult(object);
        }
        // False in every branch here, finish paths included, so onResult goes on to the file
        // chooser.
        return false;
    }

    private void handleCamera(Map<String, Object> object) {
        if (photoSelector != null && object != null) {
            // The map already holds resultCode; the callback adds the photo path and forwards it
            // to the page.
            photoSelector.handleCamera(path -> {
                object.put(RESULT_DATA, path);
                autoCallbackEvent.onChoosePic(object);
            });
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
        long contentLength) {
        Uri uri = Uri.parse(url);
        // Only the URL is used: the download is handed to whichever app handles ACTION_VIEW for
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            viewController.getCurActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HCLog.e(TAG, "no app for download: " + e.toString());
        }
    }
}
