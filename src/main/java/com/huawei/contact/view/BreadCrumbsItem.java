/*
 * One crumb in a BreadCrumbsView trail: a label and arrow inflated from a layout and bound to a
 * TabDept by setTabDept. A tap reports that TabDept through the callback, unless it is the current
 * crumb.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmclink.R;
import com.huawei.hwmfoundation.callback.HwmCallback;

public class BreadCrumbsItem extends LinearLayout {
    private TextView breadCrombsText;
    private ImageView breadCrombsArrow;
    private BreadCrumbsView.TabDept tabDept;
    private HwmCallback breadCrumbsItemCallback;

    public BreadCrumbsItem(Context context) {
        super(context);
        init(context);
    }

    public BreadCrumbsItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BreadCrumbsItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BreadCrumbsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // View.inflate with a null root ignores the layout root's own params; the view then takes
        // default params when added below.
        View view = View.inflate(context, R.layout.hwmconf_breadcrombs_item, null);

        breadCrombsText = view.findViewById(R.id.hwmconf_breadcrombs_text);
        breadCrombsArrow = view.findViewById(R.id.hwmconf_breadcrombs_arrow);
        // tabDept is read when the tap happens, so setTabDept must have been called before any
        // tap. Tapping the current crumb does nothing.
        setOnClickListener(v -> {
            if(tabDept.isCurrent()){
                return;
            }
            if(null != breadCrumbsItemCallback){
                breadCrumbsItemCallback.onSuccess(tabDept);
            }
        });

        addView(view);
    }

    public BreadCrumbsView.TabDept getTabDept() {
        return tabDept;
    }

    /**
     * A null argument is ignored and the previous department is kept. The current crumb gets dark
     * text and a hidden arrow; the others get grey text.
     */
    public void setTabDept(BreadCrumbsView.TabDept tabDept) {
        if(tabDept == null){
            return;
        }
        this.tabDept = tabDept;


        if(breadCrombsText != null) {
            breadCrombsText.setText(tabDept.getDeptName());

            if (tabDept.isCurrent()) {
                breadCrombsText.setTextColor(Color.parseColor("#333333"));
                // 当前层级不显示箭头
                breadCrombsArrow.setVisibility(GONE);
            } else {
                breadCrombsText.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    public void setBreadCrumbsItemCallback(HwmCallback breadCrumbsItemCallback) {
        this.breadCrumbsItemCallback = breadCrumbsItemCallback;
    }
}
