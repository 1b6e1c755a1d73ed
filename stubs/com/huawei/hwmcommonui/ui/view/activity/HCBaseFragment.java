/* Stand-in for the common UI module's HCBaseFragment: the fragment template with an optional title bar and EventBus registration. */
package com.huawei.hwmcommonui.ui.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hwmcommonui.ui.view.NavigationBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment template. onCreateView shows getLayoutResId() (under a title bar when isShowTitleBar),
 * then runs initViewAndEventListeners and initData; onResume runs resumeData. The fragment is on
 * EventBus from onCreate to onDestroy when needEventBus is TRUE.
 */
public abstract class HCBaseFragment extends Fragment {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Boolean.TRUE.equals(needEventBus()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(getLayoutResId(), container, false);
        View root = content;
        if (isShowTitleBar()) {
            LinearLayout page = new LinearLayout(inflater.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            mTitleBar = new NavigationBar(inflater.getContext(), view -> onBackClick(), null);
            mTitleBar.setBackTextView(getTitleContentText());
            int height = (int) (NavigationBar.HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
            page.addView(mTitleBar.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, height);
            page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            root = page;
        }
        initViewAndEventListeners(content);
        initData(savedInstanceState);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeData();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Pull-to-refresh was asked for. */
    public void onRefresh() {
    }

    /** Puts the page back to its first state. */
    public void resetState() {
    }

    /** Called on every resume. */
    public void resumeData() {
    }

    /** Back was asked for: closes the hosting activity. */
    public void onBackClick() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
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

    /** The text of the title bar. */
    protected String getTitleContentText() {
        return "";
    }

    /** Whether the fragment is registered on EventBus; FALSE by default. */
    protected Boolean needEventBus() {
        return Boolean.FALSE;
    }
}
