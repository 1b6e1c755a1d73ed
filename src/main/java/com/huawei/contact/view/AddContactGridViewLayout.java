/*
 * Shows the attendees picked so far as a grid under a title bar, with a tip that counts them
 * against ContactConstant.MAX_ADD_COUNT and a confirm button. setAddAttendeeModels must run before
 * the other public methods, because it creates the adapter and wires the grid's item-removal and
 * scroll callbacks; tapping an item edits the shared list in place. A vertical swipe on the title
 * bar, or the grid's scroll callback, calls doExpandAnimation. That method animates the grid's
 * height between 80 dp and a computed expanded height, and keeps isExpanded and the adapter's
 * expanded flag in step. Confirm clicks pass through UiHook's around advice by way of
 * OnClickClosure, and onClickBody then hands the list to the listener.
 */
package com.huawei.contact.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.contact.adapter.AddContactItemAdapter;
import com.huawei.contact.constant.ContactConstant;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

/**
 * GridView控件
 */
public class AddContactGridViewLayout extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = AddContactGridViewLayout.class.getSimpleName();

    // onClick 的切点静态信息
    private static StaticPart onClickStaticPart;

    static {
        // Builds the join-point static part once for the class, describing the public void
        // onClick(View v) method execution; every click reuses it.
        Factory factory = new Factory("AddContactGridViewLayout.java", AddContactGridViewLayout.class);
        onClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.huawei.contact.view.AddContactGridViewLayout",
                "android.view.View", "v", "", "void"), 200);
    }

    /**
     * The hosting activity resolved from the constructor context. When none is found, init stops
     * before inflating and every view field stays null.
     */
    private BaseActivity mContext;

    private AddContactGridView addContactGridView;

    private TextView addContactTitle;

    private View addContactTitleLayout;

    private TextView addContactTip;

    private View addContactConfirm;

    private View addContactConfirmLayout;

    // 已参会公共模型
    private List<ContactModel> mAddAttendeeModels;

    /**
     * Receives item, confirm and other callbacks. onClickBody checks it for null; the item-removal
     * callback calls it directly.
     */
    private ContactViewListener mListener;

    // 展开高度
    private int expandHeight = 0;
    /**
     * Y positions of the last ACTION_DOWN and ACTION_UP on the title bar, compared in onTouch to
     * detect a swipe.
     */
    private float y1, y2;
    // 是否展开
    private boolean isExpanded;

    /**
     * Created only by setAddAttendeeModels; updateAttendeeList and doExpandAnimation dereference
     * it, so that call must come first.
     */
    private AddContactItemAdapter addContactItemAdapter;

    /**
     * All four constructors defer to init, so the content is built the same way however the view
     * is created.
     */
    public AddContactGridViewLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AddContactGridViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddContactGridViewLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AddContactGridViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = ContactUtil.getActivity(context);
        if (null == mContext) {
            HCLog.e(TAG, "context Activity is null");
            return;
        }
        // Inflating with this as parent but attachToRoot false resolves the root's layout params
        // against this layout; addView then attaches it as a child.
        View contentView = LayoutInflater.from(context).inflate(R.layout.hwmconf_contact_add_gridview, this, false);
        addView(contentView);

        addContactTitleLayout = findViewById(R.id.hwmconf_contact_add_selected_contact_title_layout);
        addContactGridView = findViewById(R.id.hwmconf_contact_add_selected_contact_list);
        addContactTitle = findViewById(R.id.hwmconf_contact_add_selected_title);
        addContactTitle.getPaint().setFakeBoldText(true);
        addContactTip = findViewById(R.id.hwmconf_contact_add_selected_contact_tips);
        addContactConfirmLayout = findViewById(R.id.hwmconf_contact_add_selected_contact_confirm_layout);
        addContactConfirm = findViewById(R.id.hwmconf_contact_add_selected_contact_confirm);
        // Confirm taps go to onClick, while touches on the title bar go to onTouch for swipe
        // detection.
        addContactConfirm.setOnClickListener(this);
        addContactTitleLayout.setOnTouchListener(this);

    }

    /**
     * 设置已参会列表
     *
     * @param addAttendeeModels 已参会列表
     */
    public void setAddAttendeeModels(@NonNull List<ContactModel> addAttendeeModels) {
        // The caller's list is kept by reference, so removals made here also change the caller's
        // list.
        mAddAttendeeModels = addAttendeeModels;
        addContactItemAdapter = new AddContactItemAdapter(Utils.getApp(), mAddAttendeeModels);
        addContactGridView.setAdapter(addContactItemAdapter);
        // Tapping a grid item removes that attendee. With three attendees, tapping position 1
        // drops the second one, redraws the grid, sets the tip to 2 out of the maximum and
        // notifies the listener. Removing the last one folds the grid.
        addContactGridView.setOnItemClickCallBack(new HwmCallback() {
            @Override
            public void onSuccess(Object position) {
                if (position instanceof Integer) {
                    // Unboxing to a primitive int makes remove use List.remove(int index),
                    // removing by position rather than searching for an equal Integer object.
                    int index = (int) position;
                    mAddAttendeeModels.remove(index);
                    if (null != addContactItemAdapter) {
                        addContactItemAdapter.notifyDataSetChanged();
                        initSelectContactTipText();
                    }
                    mListener.onItemClicked();
                    if (mAddAttendeeModels.isEmpty()) {
                        doExpandAnimation(false);
                    }
                }
            }

            @Override
            public void onFailed(int retCode, String desc) {

            }
        });
        // The grid reports whether it wants the expanded state. An animation starts only when that
        // differs from isExpanded, so the state already shown is never re-animated.
        addContactGridView.setViewScrollCallback(new HwmCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof Boolean) {
                    boolean isExpand = (boolean) object;
                    if (isExpand && !isExpanded) {
                        doExpandAnimation(true);
                    } else if (!isExpand && isExpanded) {
                        doExpandAnimation(false);
                    }

                }
            }

            @Override
            public void onFailed(int retCode, String desc) {

            }
        });
        // Clears any standard item-click listener on the grid.
        addContactGridView.setOnItemClickListener(null);

        initSelectContactTipText();
    }

    /**
     * With a non-empty list, the tip is the add-new string followed by count/max; for example,
     * three attendees give text ending in 3/ plus MAX_ADD_COUNT, and the title bar, grid and
     * confirm are shown and enabled. With an empty list, the empty text is shown, the title bar,
     * title and grid are hidden, and confirm is disabled.
     */
    private void initSelectContactTipText() {
        if (!mAddAttendeeModels.isEmpty()) {
            addContactTip.setText(Utils.getResContext().getString(R.string.hwmconf_contact_add_new)
                + mAddAttendeeModels.size() + "/" + ContactConstant.MAX_ADD_COUNT);
            addContactTitleLayout.setVisibility(View.VISIBLE);
            addContactGridView.setVisibility(View.VISIBLE);
            addContactConfirm.setEnabled(true);
        } else {
            addContactTip.setText(R.string.hwmconf_contact_add_empty);
            addContactTitleLayout.setVisibility(View.GONE);
            addContactTitle.setVisibility(View.GONE);
            addContactGridView.setVisibility(View.GONE);
            addContactConfirm.setEnabled(false);
        }
    }

    public void setListener(ContactViewListener listener) {
        this.mListener = listener;
    }

    /**
     * 更新参会者列表
     */
    public void updateAttendeeList() {
        // Call after the list was changed outside this view. The tip, visibility and confirm state
        // are refreshed before the grid redraws.
        initSelectContactTipText();
        addContactItemAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps this call in a join point with this view as both this and target and v as the
     * argument, then hands a closure to UiHook's around advice. The click logic in onClickBody
     * runs only when the advice runs that closure.
     */
    @Override
    public void onClick(View v) {
        // 点击事件交由 UiHook 切面处理，实际逻辑在 onClickBody 中
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        UiHook.aspectOf().aroundJoinClickPoint(
            new OnClickClosure(new Object[] {this, v, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static and package-visible so OnClickClosure can call it. The soft keyboard is hidden on
     * every click, even when no listener is set; only the confirm button forwards the list.
     */
    static final void onClickBody(AddContactGridViewLayout layout, View v, JoinPoint point) {
        if (null != layout.mContext) {
            layout.mContext.hideSoftInput();
        }
        if (layout.mListener == null) {
            return;
        }

        int id = v.getId();
        if (R.id.hwmconf_contact_add_selected_contact_confirm == id) {
            layout.mListener.onClickAddContactConfirm(layout.mAddAttendeeModels);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for ACTION_DOWN keeps this listener receiving the rest of the gesture,
        // including the ACTION_UP that is compared here.
        int action = event.getAction();
        if (MotionEvent.ACTION_DOWN == action) {
            y1 = event.getY();
        } else if (MotionEvent.ACTION_UP == action) {
            y2 = event.getY();
            // The swipe threshold is 50 pixels. For example, down at y 300 and up at y 220 gives
            // 80 > 50, an upward swipe, so a folded grid expands. A downward swipe of the same
            // size folds an expanded grid.
            if (y1 - y2 > 50 && !isExpanded) {
                doExpandAnimation(true);
                return false;
            }
            if (y2 - y1 > 50 && isExpanded) {
                doExpandAnimation(false);
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the requested state first, so callers' comparisons against isExpanded see it at once.
     */
    public void doExpandAnimation(boolean isExpanded) {
        this.isExpanded = isExpanded;
        addContactItemAdapter.setExpanded(isExpanded);
        mContext.hideSoftInput();
        if (isExpanded) {
            // An expand request with nothing to show is reverted: the flag and adapter go back to
            // folded, and no animation runs.
            if (addContactItemAdapter.getCount() == 0) {
                this.isExpanded = false;
                addContactItemAdapter.setExpanded(this.isExpanded);
                return;
            }
            addContactTitle.setVisibility(VISIBLE);
            showAnimation(addContactTitle);

            // measure(0, 0) measures with an unspecified spec, so the heights read below are
            // natural sizes.
            measure(0, 0);
            addContactConfirmLayout.measure(0, 0);
            addContactTitleLayout.measure(0, 0);
            addContactTitle.measure(0, 0);
            // 展开
            expandHeight = (int) ((LayoutUtil.getScreenHeight(mContext)
                - 2 * addContactConfirmLayout.getMeasuredHeight() - addContactTitleLayout.getMeasuredHeight()
                - 72 * LayoutUtil.getScreenDensity() - LayoutUtil.getNavigationBarHeight(mContext)));
            // The expanded height is screen height minus twice the confirm layout's height, the
            // title bar's height, 72 dp and the navigation bar. For example, 2000 px screen,
            // density 3, confirm 150, title bar 120, navigation bar 100: 2000 − 300 − 120 − 216 −
            // 100 = 1264 px, reached from 150 over 250 ms.
            ValueAnimator expandAnimator =
                ValueAnimator.ofFloat(addContactConfirmLayout.getMeasuredHeight(), expandHeight);
            expandAnimator.setDuration(250);

            // Each frame writes the height into the grid's params, which are cast to
            // LinearLayout.LayoutParams, so the grid's parent must be a LinearLayout.
            expandAnimator.addUpdateListener(valueAnimator -> {
                float tempHeight = (float) valueAnimator.getAnimatedValue();
                LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) addContactGridView.getLayoutParams();
                params.height = (int) tempHeight;
                addContactGridView.setLayoutParams(params);
                addContactGridView.setVisibility(VISIBLE);
            });
            // When the animation ends, the grid scrolls back to its first row, scrolling is
            // re-enabled and the adapter redraws in expanded mode.
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    addContactGridView.setVisibility(VISIBLE);
                    addContactGridView.smoothScrollToPositionFromTop(0, 0);
                    addContactGridView.setDisableScroll(false);
                    addContactItemAdapter.notifyDataSetChanged();
                }
            });
            expandAnimator.setTarget(this);
            expandAnimator.start();

        } else {
            // 收起
            addContactGridView.smoothScrollToPosition(addContactGridView.getCount());
            measure(0, 0);
            // Folds from expandHeight to 80 dp, which is 240 px at density 3. expandHeight is
            // reset to 0 after each fold, so a fold requested while already folded starts at 0.
            ValueAnimator foldAnimator =
                ValueAnimator.ofFloat(expandHeight,
                    80 * LayoutUtil.getScreenDensity());
            foldAnimator.setDuration(250);
            foldAnimator.addUpdateListener(valueAnimator -> {
                float tempHeight = (float) valueAnimator.getAnimatedValue();

                LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) addContactGridView.getLayoutParams();
                params.height = (int) tempHeight;
                addContactGridView.setLayoutParams(params);
            });
            // Redraws right away, so the adapter's folded mode shows while the height animation
            // runs.
            addContactItemAdapter.notifyDataSetChanged();
            foldAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pins the height to exactly 80 dp, since animated frames are truncated to
                    // int. The grid is hidden only if no attendees remain. The title is hidden,
                    // expandHeight is cleared and grid scrolling is disabled until the next
                    // expand.
                    super.onAnimationEnd(animation);
                    ViewGroup.LayoutParams layoutParams = addContactGridView.getLayoutParams();
                    layoutParams.height = (int) (80*LayoutUtil.getScreenDensity());
                    addContactGridView.setLayoutParams(layoutParams);
                    if (mAddAttendeeModels.isEmpty()) {
                        addContactGridView.setVisibility(GONE);
                    }
                    addContactTitle.setVisibility(GONE);
                    expandHeight = 0;
                    addContactGridView.setDisableScroll(true);
                }
            });
            // The title fades out at the same time as the fold animation, over the same 250 ms.
            hideAnimation(addContactTitle);
            foldAnimator.setTarget(this);
            foldAnimator.start();
        }
    }

    public AddContactGridView getAddContactGridView() {
        return addContactGridView;
    }

    /**
     * Fades alpha from 0 to 1 over 250 ms, the same length as the height animations.
     */
    private void showAnimation(View view) {
        ObjectAnimator animatorTxtTip = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        animatorTxtTip.setDuration(250);
        animatorTxtTip.start();
    }

    private void hideAnimation(View view) {
        ObjectAnimator animatorTxtTip = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        animatorTxtTip.setDuration(250);
        animatorTxtTip.start();
    }

    /**
     * Only toggles visibility (true gives GONE); isExpanded and the grid height are left
     * unchanged.
     */
    public void contractGridView(boolean isContract) {
        addContactGridView.setVisibility(isContract ? GONE : VISIBLE);
    }
}
