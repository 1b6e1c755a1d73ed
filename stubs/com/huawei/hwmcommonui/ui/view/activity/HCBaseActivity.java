/* Stand-in for the common UI module's HCBaseActivity: the page template of the hybrid container, with an optional title bar. */
package com.huawei.hwmcommonui.ui.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hwmcommonui.ui.view.NavigationBar;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;

/**
 * Page template. onCreate asks isShowTitleBar (first, once), isShowStatusBar,
 * isPreventScreenShot and isWebViewTop, shows getLayoutResId() under a title bar when asked, then
 * runs initViewAndEventListeners and initData; onResume runs resumeData; back runs onBackClick.
 */
public abstract class HCBaseActivity extends FragmentActivity {
    private NavigationBar mTitleBar;

    /** The page's log tag. */
    public abstract String getTAG();

    /** The page's layout resource. */
    public abstract int getLayoutResId();

    /** Finds and wires the views of the inflated layout. */
    public abstract void initViewAndEventListeners(View rootView);

    /** Loads the page's data. */
    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HCActivityManager.init(getApplication());
        boolean isShowTitleBar = isShowTitleBar();
        if (!isShowStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isPreventScreenShot()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        boolean isWebViewTop = isWebViewTop();
        FrameLayout page = new FrameLayout(this);
        View content = LayoutInflater.from(this).inflate(getLayoutResId(), page, false);
        page.addView(content);
        if (isShowTitleBar) {
            mTitleBar = new NavigationBar(this, view -> onBackClick(), null);
            mTitleBar.setBackTextView(getTitleContentText());
            int height = (int) (NavigationBar.HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
            if (!isWebViewTop && content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin = height;
            }
            page.addView(mTitleBar.getRootView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        setContentView(page);
        initViewAndEventListeners(content);
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeData();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /** Back was asked for (title bar or back key): closes the page. */
    public void onBackClick() {
        finish();
    }

    /** Called on every resume. */
    public void resumeData() {
    }

    /** Sets the text of the title bar, if shown. */
    public void refreshTitleContentText(String text) {
        if (mTitleBar != null) {
            mTitleBar.setBackTextView(text);
        }
    }

    /** Whether a title bar is shown above the content. */
    protected boolean isShowTitleBar() {
        return true;
    }

    /** Whether the status bar stays; false makes the page full screen. */
    protected boolean isShowStatusBar() {
        return true;
    }

    /** Whether screenshots of the page are blocked. */
    protected boolean isPreventScreenShot() {
        return false;
    }

    /** Whether the content starts at the top, under the title bar. */
    protected boolean isWebViewTop() {
        return false;
    }

    /** The text of the title bar. */
    protected String getTitleContentText() {
        return "";
    }
}
