package com.huawei.hwmclink.jsbridge.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.huawei.cloudlink.tup.TupManager;
import com.huawei.hwmclink.jsbridge.control.AutoCallbackEvent;
import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmfoundation.utils.route.Router;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The hybrid container opened from a galaxy URL: page, title, JavaScript bridge, back and results.
 */
@RunWith(RobolectricTestRunner.class)
public class GalaxyHybridActivityTest {
    /**
     * The fragments appended in several tests (#answers, #a, #b) turn this one page into distinct
     * history entries.
     */
    private static final String PAGE = "https://example.com/help?lang=en";

    @Test
    public void opensTheUrlAndTitleDecodedOnce() {
        // The page already holds escapes (%25 and %26) and Uri.encode escapes it again, so the
        // loaded URL matches only if the query is decoded exactly once; a second decode would give
        // "50% off" and "a&b".
        String page = "https://example.com/search?q=50%25%20off&tag=a%26b";
        GalaxyHybridActivity activity = open("requestUrl=" + Uri.encode(page) + "&pageTitle=" + Uri.encode("Save 20% now"));
        assertEquals(page, shadowOf(activity.getGHWebView()).getLastLoadedUrl());
        assertTrue(texts(activity).contains("Save 20% now"));

        // showTitle=false is expected to hide the title even though pageTitle is given.
        GalaxyHybridActivity untitled = open("requestUrl=" + Uri.encode(PAGE) + "&pageTitle=Help&showTitle=false");
        assertFalse(texts(untitled).contains("Help"));

        // An intent without requestUrl is expected to make the activity finish itself during
        // setup.
        Activity unconfigured = Robolectric.buildActivity(GalaxyHybridActivity.class, new Intent()).setup().get();
        assertTrue(unconfigured.isFinishing());
    }

    @Test
    public void pageCallsTheNativeSide() {
        GalaxyHybridActivity activity = open("requestUrl=" + Uri.encode(PAGE) + "&smartProgramID=js&requestId=7");
        // The interface is looked up by the name the activity registers it under, "webView".
        GHConfigModel bridge = (GHConfigModel) shadowOf(activity.getGHWebView()).getJavascriptInterface("webView");
        // requestId=7 travels from the URL query into the bridge.
        assertEquals(7, bridge.getRequestId());
        assertTrue(bridge.getStatusBarHeight() > 0);
        assertEquals("en_US", bridge.getLocale());
        assertTrue(bridge.buildSno() > 0);

        // The command JSON carries cmdKey and an inner cmd object; only the inner object is
        // expected to reach TupManager.
        bridge.sendCmd("{\"cmdKey\":3,\"cmd\":{\"cmd\":12,\"sno\":5}}");
        assertEquals("{\"cmd\":12,\"sno\":5}", TupManager.getInstance().getLastCmdJson());
        // Truncated JSON must not be sent: the last command stays the one from the line above.
        // TupManager is a singleton, so this comparison relies on that call happening in the same
        // test.
        bridge.sendCmd("{\"cmdKey\":4,\"cmd\":");
        assertEquals("{\"cmd\":12,\"sno\":5}", TupManager.getInstance().getLastCmdJson());
    }

    @Test
    public void tupRepliesAndTheKeyboardReachThePage() {
        GalaxyHybridActivity activity = open("requestUrl=" + Uri.encode(PAGE) + "&smartProgramID=tup");
        ShadowWebView webView = shadowOf(activity.getGHWebView());
        GHConfigModel bridge = (GHConfigModel) webView.getJavascriptInterface("webView");
        // The reply goes to the callback that TupManager finds under the program id "tup", so the
        // activity must have registered one for its smartProgramID.
        bridge.sendCmd("{\"cmdKey\":3,\"cmd\":{\"cmd\":12,\"sno\":5}}");
        idle();
        // The acknowledgement is the command's cmd and sno with result 0 added, handed back with
        // the same cmdKey, here 3.
        assertEquals("javascript:window.notifyJsTupCallback(3,{\"cmd\":12,\"sno\":5,\"result\":0});",
            webView.getLastEvaluatedJavascript());

        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        // Laying the decor out at twice its height and dispatching a global layout simulates a
        // keyboard change. The number expected equals the original height, which is also the
        // growth: with a height of 640 the layout is 1280 and the difference is 640.
        decor.layout(0, 0, width, height * 2);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
        assertEquals("javascript:window.isSoftKeyboardOpen(true, " + height + ");", webView.getLastEvaluatedJavascript());
        // Restoring the original height is expected to report the keyboard as closed; only the
        // prefix is checked.
        decor.layout(0, 0, width, height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
        assertTrue(webView.getLastEvaluatedJavascript().startsWith("javascript:window.isSoftKeyboardOpen(false, "));
    }

    @Test
    public void backWalksTheHistoryThenClosesAndIsDestroyed() {
        ActivityController<GalaxyHybridActivity> controller = openController("requestUrl=" + Uri.encode(PAGE));
        GalaxyHybridActivity activity = controller.get();
        ShadowWebView webView = shadowOf(activity.getGHWebView());
        // Two entries let the first back press walk the history once before a second press is left
        // with nothing to go back to.
        webView.pushEntryToHistory(PAGE);
        webView.pushEntryToHistory(PAGE + "#answers");
        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Destroying through the controller must also destroy the web view.
        controller.pause().stop().destroy();
        assertTrue(webView.wasDestroyCalled());
    }

    @Test
    public void smartProgramBackAsksThePageAndClosesWithoutAnswer() {
        GalaxyHybridActivity answered = open("requestUrl=" + Uri.encode(PAGE) + "&smartProgramID=back");
        // For a smart program, back is first handed to the page's backButtonClick instead of
        // closing.
        answered.onBackPressed();
        idle();
        assertEquals("javascript:window.backButtonClick();",
            shadowOf(answered.getGHWebView()).getLastEvaluatedJavascript());
        // With this SnoResponseEvent posted, three seconds of looper time pass and the activity
        // stays open.
        EventBus.getDefault().post(new SnoResponseEvent(-10, ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(answered.isFinishing());

        GalaxyHybridActivity silent = open("requestUrl=" + Uri.encode(PAGE) + "&smartProgramID=silent");
        silent.onBackPressed();
        // With no event posted, the same three seconds are expected to be enough for the activity
        // to close on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(silent.isFinishing());
    }

    @Test
    public void resultsFinishTheProgramOrGoBackToTheLauncherPage() {
        GalaxyHybridActivity activity = open("requestUrl=" + Uri.encode(PAGE));
        // A FINISH_PROGRAM result finishes this activity and passes RESULT_OK and the same
        // RESULT_DATA on to its caller.
        activity.onActivityResult(WebLoaderControl.INTENT_REQUEST_CODE, Activity.RESULT_OK,
            new Intent().putExtra(WebLoaderControl.RESULT_DATA, WebLoaderControl.FINISH_PROGRAM));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(WebLoaderControl.FINISH_PROGRAM,
            shadowOf(activity).getResultIntent().getStringExtra(WebLoaderControl.RESULT_DATA));

        // The config is built directly and passed as the CONFIG_MODEL extra, bypassing the router,
        // because setLauncher has no URL parameter here.
        GHConfigModel launcher = new GHConfigModel(PAGE);
        launcher.setLauncher(true);
        GalaxyHybridActivity home = Robolectric.buildActivity(GalaxyHybridActivity.class,
            new Intent().putExtra(GalaxyHybridViewController.CONFIG_MODEL, launcher)).setup().get();
        ShadowWebView webView = shadowOf(home.getGHWebView());
        webView.pushEntryToHistory(PAGE);
        webView.pushEntryToHistory(PAGE + "#a");
        webView.pushEntryToHistory(PAGE + "#b");
        // BACK_TO_LAUNCHER is expected to return from index 2 to index 0, the launcher page, and
        // to keep the activity open.
        home.onActivityResult(WebLoaderControl.INTENT_REQUEST_CODE, Activity.RESULT_OK,
            new Intent().putExtra(WebLoaderControl.RESULT_DATA, WebLoaderControl.BACK_TO_LAUNCHER));
        assertEquals(0, home.getGHWebView().copyBackForwardList().getCurrentIndex());
        assertFalse(home.isFinishing());
    }

    @Test
    public void eventsThePageRegisteredReachIt() throws Exception {
        ActivityController<GalaxyHybridActivity> controller = openController("requestUrl=" + Uri.encode(PAGE));
        GalaxyHybridActivity activity = controller.get();
        ShadowWebView webView = shadowOf(activity.getGHWebView());
        AutoCallbackEvent page = (AutoCallbackEvent) webView.getJavascriptInterface("autoCallbackEvent");
        for (String event : new String[] {"OnPageResult", "OnChoosePic", "OnPagePause", "OnPageResume"}) {
            // Each event is registered under a page function "on" plus its name, so OnPageResult
            // calls onOnPageResult.
            page.regist(event, "on" + event);
        }

        activity.onActivityResult(WebLoaderControl.INTENT_REQUEST_CODE, Activity.RESULT_OK,
            new Intent().putExtra(WebLoaderControl.RESULT_DATA, "done"));
        idle();
        // The result event passes one JSON argument holding resultCode and resultData, taken from
        // the RESULT_DATA extra.
        JSONObject result = new JSONObject(argument(webView, "onOnPageResult"));
        assertEquals(Activity.RESULT_OK, result.getInt("resultCode"));
        assertEquals("done", result.getString("resultData"));
        File photo = new File(activity.getCacheDir(), "camera_photo.jpg");
        // The photo file must exist before the camera result arrives; createNewFile returns false
        // if a previous run left it behind.
        assertTrue(photo.createNewFile());
        // A null intent still yields the photo path, because the path comes from the cache file
        // rather than from the result data.
        activity.onActivityResult(WebLoaderControl.CAMERA_REQUEST_CODE, Activity.RESULT_OK, null);
        idle();
        assertEquals(photo.getAbsolutePath(), new JSONObject(argument(webView, "onOnChoosePic")).get("resultData"));
        // Pause and resume call their functions with no argument.
        controller.pause();
        idle();
        assertEquals("javascript:onOnPagePause();", webView.getLastEvaluatedJavascript());
        controller.resume();
        idle();
        assertEquals("javascript:onOnPageResume();", webView.getLastEvaluatedJavascript());
    }

    @Test
    public void theChosenFileGoesToThePage() {
        GalaxyHybridActivity activity = open("requestUrl=" + Uri.encode(PAGE));
        List<Uri[]> chosen = new ArrayList<>();
        WebChromeClient client = shadowOf(activity.getGHWebView()).getWebChromeClient();
        // createIntent decides what the activity starts; the other members only answer queries.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[] {"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        };
        // chosen::add acts as the ValueCallback, so each answer appends one entry.
        client.onShowFileChooser(activity.getGHWebView(), chosen::add, params);
        // Each chooser must be taken from the queue before the next one opens, because
        // getNextStartedActivityForResult removes it.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", chooser.getType());
        // A cancelled chooser must still answer once, with null; without an answer WebView would
        // not open another chooser.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));

        client.onShowFileChooser(activity.getGHWebView(), chosen::add, params);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://com.example.files/doc/17");
        // The picked URI is expected as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));

        assertEquals(2, chosen.size());
        assertArrayEquals(new Uri[] {file}, chosen.get(1));
    }

    @Test
    public void pageEventsShowLoadingTitleDownloadsAndRefresh() {
        GalaxyHybridActivity activity = open("requestUrl=" + Uri.encode(PAGE));
        ShadowWebView webView = shadowOf(activity.getGHWebView());
        webView.getWebViewClient().onPageStarted(activity.getGHWebView(), PAGE, null);
        // Page start shows a loading dialog and page finish hides the same dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        webView.getWebViewClient().onPageFinished(activity.getGHWebView(), PAGE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        webView.getWebChromeClient().onReceivedTitle(activity.getGHWebView(), "Answers");
        assertTrue(texts(activity).contains("Answers"));

        // A PDF download opens the URL itself with ACTION_VIEW.
        webView.getDownloadListener().onDownloadStart(PAGE + ".pdf", "", "", "application/pdf", 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PAGE + ".pdf", view.getDataString());
        // From here on, starting an activity that nothing resolves throws in Robolectric. The ZIP
        // case is then expected to start nothing and to let no exception escape.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        webView.getDownloadListener().onDownloadStart(PAGE + ".zip", "", "", "application/zip", 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Pull-to-refresh reloads the web view once.
        activity.onRefresh();
        assertEquals(1, webView.getReloadInvocations());
    }

    private static GalaxyHybridActivity open(String query) {
        return openController(query).get();
    }

    private static ActivityController<GalaxyHybridActivity> openController(String query) {
        Router.openUrl("cloudlink://hwmeeting/galaxy?" + query);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, so the page has
        // been loaded by the time the controller returns.
        return Robolectric.buildActivity(GalaxyHybridActivity.class, intent).setup();
    }

    /** The argument of the last call of this page function. */
    private static String argument(ShadowWebView webView, String function) {
        String script = webView.getLastEvaluatedJavascript();
        // The script is the failure message, so a mismatch shows what was actually evaluated.
        assertTrue(script, script.startsWith("javascript:" + function + "("));
        // The prefix and the closing two characters ");" are cut:
        // "javascript:onOnPageResult({...});" gives "{...}".
        return script.substring(("javascript:" + function + "(").length(), script.length() - 2);
    }

    private static void idle() {
        // idle() runs only tasks that are already due; delayed work needs idleFor, as in the back
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with everything under it, so a hidden
        // title container hides its text too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
