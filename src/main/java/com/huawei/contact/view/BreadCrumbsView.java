/*
 * Renders a horizontally scrolling trail of department crumbs from the ordered tabList, with the
 * last entry as the current one. insertTab, clearTab and reverseOrder only edit the list; addTab
 * appends and then rebuilds. The rebuild in updateData runs on the main thread through RxJava. It
 * recreates every BreadCrumbsItem, assigns each TabDept its index and current flag, then adds
 * padding views and scrolls so the last crumb is visible. Each item reports taps to this view's
 * onSuccess, which cuts the list back to the tapped crumb, rebuilds and notifies the
 * OnTabListener.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.huawei.hwmclink.R;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BreadCrumbsView extends FrameLayout implements HwmCallback {
    private static final String TAG = BreadCrumbsView.class.getSimpleName();
    private LinearLayout breadCrumbsLayout;
    private Context mContext;

    /**
     * Holds the crumbs in trail order. Each TabDept's index is its position here at the last
     * rebuild, and onSuccess relies on it.
     */
    private List<TabDept> tabList = new ArrayList<>();
    private OnTabListener onTabListener;
    private HorizontalScrollView horizontalScrollView;

    public BreadCrumbsView(Context context) {
        super(context);
        init(context);
    }

    public BreadCrumbsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BreadCrumbsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BreadCrumbsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.hwmconf_breadcrumbs_container, null);
        breadCrumbsLayout = view.findViewById(R.id.hwmconf_breadcrombs_layout);
        horizontalScrollView = view.findViewById(R.id.horizontalscrollview);
        // A scroll bar size of 0 keeps the scroll bar from being drawn.
        horizontalScrollView.setScrollBarSize(0);
        addView(view);
    }

    private void addTab(TabDept tab) {
        tabList.add(tab);
        // refresh
        updateData();
    }

    /**
     * Appends without redrawing; the crumb appears only after a later addTab or crumb tap triggers
     * a rebuild.
     */
    public void insertTab(String content,String depCode){
        TabDept tab = new TabDept();
        tab.setDeptName(content);
        tab.setDepCode(depCode);
        tabList.add(tab);
    }

    public void addTab(String content,String depCode) {
        TabDept tab = new TabDept();
        tab.setDeptName(content);
        tab.setDepCode(depCode);
        addTab(tab);
    }

    /**
     * Empties the list without redrawing, so the old crumb views stay until the next rebuild.
     */
    public void clearTab(){
        tabList.clear();
    }

    private void updateData() {
        // Observing on the Android main thread moves all view changes onto it, whatever thread
        // called; any error is only logged.
        Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result->{
                    breadCrumbsLayout.removeAllViews();
                    int tabSize = tabList.size();
                    for (int i = 0; i < tabSize; i++) {
                        TabDept tabDept = tabList.get(i);

                        BreadCrumbsItem breadCrumbsItem = new BreadCrumbsItem(mContext);
                        // Index and current flag are reassigned on every rebuild, so they follow
                        // any insert, reverse or truncation. With three tabs the indices are 0, 1
                        // and 2, and only index 2 is current.
                        tabDept.setIndex(i);
                        tabDept.setCurrent(i == tabSize -1);
                        breadCrumbsItem.setTabDept(tabDept);
                        breadCrumbsItem.setBreadCrumbsItemCallback(this);
                        breadCrumbsItem.measure(0,0);
                        breadCrumbsLayout.addView(breadCrumbsItem);
                    }
                    // 计算ScrollView滑动位置
                    calcScrollViewPosition();
                },throwable -> HCLog.e(TAG, throwable.toString()));
    }

    /**
     * 计算ScrollView需要回滚的位置，最靠右Tab可见
     */
    private void calcScrollViewPosition(){
        // Counted before the head padder is inserted, so childCount is the number of crumbs.
        int childCount = breadCrumbsLayout.getChildCount();
        int tempScroll = 0;
        for (int i = 0;i<childCount;i++){
            View childAtI = breadCrumbsLayout.getChildAt(i);

            childAtI.measure(0,0);
            tempScroll += childAtI.getMeasuredWidth();
        }

        tempScroll += (int)(32 * LayoutUtil.getScreenDensity());

        // 屏幕宽度
        int screenWidth = LayoutUtil.getScreenWidth(mContext);
        // 填充View的宽度
        View placeHolderView = new View(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width =(int) (16 * LayoutUtil.getScreenDensity());
        placeHolderView.setLayoutParams(layoutParams);

        View placeHolderViewHead = new View(mContext);
        ViewGroup.LayoutParams layoutParamsHead = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsHead.width =(int)(16 * LayoutUtil.getScreenDensity());
        placeHolderViewHead.setLayoutParams(layoutParamsHead);
        // The head padder is inserted at index 0 on every rebuild.
        breadCrumbsLayout.addView(placeHolderViewHead,0);

        // With a single crumb, neither the tail padder nor any scroll is added.
        if (layoutParams.width > 0) {
            if (childCount == 1) {
                return;
            }
            breadCrumbsLayout.addView(placeHolderView);
        }
        // No scroll is needed when the trail fits the screen width.
        if(screenWidth >= tempScroll) {
            return;
        }

        int scrollX = tempScroll - screenWidth;
        // Posting the scroll defers it until after the current main-thread work finishes.
        horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.smoothScrollTo(scrollX, 0);
            }
        }, 0);
    }

    public void setOnTabListener(OnTabListener onTabListener) {
        this.onTabListener = onTabListener;
    }

    // for tab
    public static class TabDept {
        /**
         * Set by updateData; true only for the last entry in tabList.
         */
        private boolean current = false;
        private String deptName;
        private String depCode;
        private int index;

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getDepCode() {
            return depCode;
        }

        public void setDepCode(String depCode) {
            this.depCode = depCode;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Reverses the list in place without redrawing.
     */
    public void reverseOrder(){
        if(null != tabList){
            Collections.reverse(tabList);
        }
    }

    // listener
    public interface OnTabListener {
        void onActivated(TabDept tabDept);
    }

    /**
     * Keeps the crumbs from 0 through the tapped index. For example, tapping index 1 of four keeps
     * 0 and 1, and the rebuild makes 1 current. onTabListener must be set before any tap.
     */
    @Override
    public void onSuccess(Object object) {
        if(object instanceof TabDept){
            TabDept tabDept = (TabDept) object;
            int index = tabDept.getIndex();
            tabList = tabList.subList(0,index+1);
            updateData();
            onTabListener.onActivated(tabDept);
        }
    }

    @Override
    public void onFailed(int retCode, String desc) {

    }
}
