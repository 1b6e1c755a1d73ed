/* Stand-in for the common UI module's BaseActivity: the page template with navigation bar, loading indicator and keyboard hiding. */
package com.huawei.hwmcommonui.ui.view.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.huawei.hwmcommonui.ui.view.NavigationBar;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

/**
 * Page template. onCreate runs initParamsFromIntent (the extras, or an empty Bundle),
 * setContentView(bindLayout()), initView, initNavigation, setPresenter and initData; onDestroy
 * runs destroy.
 */
public abstract class BaseActivity extends FragmentActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    private static final int LOADING_DIM_COLOR = 0x33000000;

    /** The navigation bar; null until initNavigationBar. */
    protected NavigationBar navigationBar;

    private View mLoadingView;

    /** Reads the page's parameters from the Intent extras (never null). */
    public abstract void initParamsFromIntent(Bundle bundle);

    /** The page's layout resource. */
    public abstract int bindLayout();

    /** Finds and wires the views. */
    public abstract void initView();

    /** Sets up the navigation bar. */
    public abstract void initNavigation();

    /** Creates the presenter. */
    public abstract void setPresenter();

    /** Loads the page's data. */
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HCActivityManager.init(getApplication());
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        initParamsFromIntent(extras == null ? new Bundle() : extras);
        setContentView(bindLayout());
        initView();
        initNavigation();
        setPresenter();
        initData();
    }

    @Override
    protected void onDestroy() {
        destroy();
        super.onDestroy();
    }

    /**
     * Releases the page's resources; subclasses call super. Public because the android-all 35
     * jar the build compiles against has a public (hidden) Context.destroy().
     */
    public void destroy() {
        HCLog.i(TAG, "destroy " + getClass().getSimpleName());
    }

    /** The back arrow of the navigation bar was tapped: goes back. */
    protected void onBackClicked() {
        onBackPressed();
    }

    /** The right button of the navigation bar was tapped. */
    protected void onSureClicked() {
    }

    /**
     * Builds the navigation bar (back arrow, title, right button) over the top of the content and
     * moves the content below it.
     *
     * @param title the title beside the back arrow
     * @param sureText the text of the right button
     */
    public void initNavigationBar(String title, String sureText) {
        addEmptyNavigationBar();
        navigationBar = new NavigationBar(this, view -> onBackClicked(), view -> onSureClicked());
        navigationBar.setBackTextView(title);
        navigationBar.setSureText(sureText);
        int height = (int) (NavigationBar.HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        ViewGroup contentParent = findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        if (content != null && content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            params.topMargin = height;
            content.setLayoutParams(params);
        }
        contentParent.addView(navigationBar.getRootView(),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }

    /** For pages that draw their own title: no bar, only the status bar area is coloured. */
    public void addEmptyNavigationBar() {
        if (navigationBar != null) {
            ViewGroup parent = (ViewGroup) navigationBar.getRootView().getParent();
            if (parent != null) {
                parent.removeView(navigationBar.getRootView());
            }
            navigationBar = null;
        }
    }

    /**
     * Colours the status bar area and the navigation bar, if any.
     *
     * @param colorRes a colour resource
     */
    public void setNavigationBackgroundColor(int colorRes) {
        try {
            getWindow().setStatusBarColor(getResources().getColor(colorRes, getTheme()));
        } catch (Resources.NotFoundException e) {
            HCLog.e(TAG, "no colour " + colorRes);
        }
        if (navigationBar != null) {
            navigationBar.setBackgroundColor(colorRes);
        }
    }

    /**
     * Shows a spinner over the page; any thread.
     *
     * @param isModal true: the page is dimmed and takes no touches; false: only the spinner, the
     *     page and the keyboard stay usable
     */
    public void showLoading(boolean isModal) {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            removeLoadingView();
            FrameLayout overlay = new FrameLayout(this);
            overlay.setClickable(isModal);
            overlay.setBackgroundColor(isModal ? LOADING_DIM_COLOR : Color.TRANSPARENT);
            overlay.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mLoadingView = overlay;
            ViewGroup contentParent = findViewById(android.R.id.content);
            contentParent.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    /** Removes the spinner; any thread, safe when none shows. */
    public void hideLoading() {
        runOnUiThread(this::removeLoadingView);
    }

    /** Hides the soft keyboard. */
    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        View view = focus != null ? focus : getWindow().getDecorView();
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void removeLoadingView() {
        if (mLoadingView != null && mLoadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        }
        mLoadingView = null;
    }
}
