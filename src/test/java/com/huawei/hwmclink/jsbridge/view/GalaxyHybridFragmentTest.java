/*
 * Embeds a GalaxyHybridFragment subclass in a plain FragmentActivity to check that the page loads,
 * that TUP replies reach it, that back asks the page and that the host's pause reaches the page's
 * registered event. The subclass supplies the config through buildConfigModel, where the activity
 * takes it from the intent.
 */
package com.huawei.hwmclink.jsbridge.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.huawei.hwmclink.jsbridge.control.AutoCallbackEvent;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The hybrid page embedded in another screen, which supplies its config.
 */
@RunWith(RobolectricTestRunner.class)
public class GalaxyHybridFragmentTest {
    private static final String PAGE = "https://example.com/meetings";

    /**
     * An embedding screen's page: a smart program at a fixed address.
     */
    public static class MeetingsFragment extends GalaxyHybridFragment {
        @Override
        public GHConfigModel buildConfigModel() {
            // The program id "embedded" is the key under which TupManager looks up the callback
            // for replies.
            GHConfigModel configModel = new GHConfigModel(PAGE);
            configModel.setSmartProgramID("embedded");
            return configModel;
        }
    }

    @Test
    public void embeddedPageLoadsTalksToTupAndAsksThePageOnBack() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        MeetingsFragment fragment = new MeetingsFragment();
        // commitNow runs the transaction at once, so the fragment's web view exists on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowWebView webView = shadowOf(fragment.getGHWebView());
        assertEquals(PAGE, webView.getLastLoadedUrl());

        GHConfigModel bridge = (GHConfigModel) webView.getJavascriptInterface("webView");
        bridge.sendCmd("{\"cmdKey\":8,\"cmd\":{\"cmd\":2,\"sno\":9}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is expected back with the command's own cmdKey 8, and with result 0 added
        // after cmd and sno.
        assertEquals("javascript:window.notifyJsTupCallback(8,{\"cmd\":2,\"sno\":9,\"result\":0});",
            webView.getLastEvaluatedJavascript());

        // Back is handed to the page; unlike the activity, the fragment is expected to leave its
        // host running.
        fragment.onBackClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.backButtonClick();", webView.getLastEvaluatedJavascript());
        assertFalse(host.isFinishing());

        ((AutoCallbackEvent) webView.getJavascriptInterface("autoCallbackEvent")).regist("OnPagePause", "paused");
        // Pausing the host is expected to reach the fragment and call the function registered for
        // OnPagePause.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:paused();", webView.getLastEvaluatedJavascript());
    }
}
