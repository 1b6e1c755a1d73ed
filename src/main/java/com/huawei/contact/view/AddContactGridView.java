/*
 * Grid of chosen attendees that reads raw touch gestures itself. A swipe of more than 50 px is
 * reported through viewScrollCallback: true for upward, false for downward but only near the top.
 * While disableScroll is set, move events are consumed so the grid does not scroll. A drag of more
 * than 10 px marks the gesture as moving, and the replaced item-click listener then skips it.
 * Clicks that do count are turned into adapter positions and sent to itemClickCallback.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.huawei.contact.adapter.AddContactItemAdapter;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * 添加参会人页面列表展示view
 */

public class AddContactGridView extends GridView {

    /**
     * True from a measure pass until the next layout pass; read through isOnMeasure().
     */
    private boolean isOnMeasure;

    /**
     * Set by a drag of more than 10 px and cleared on the next down event or after a click is
     * handled.
     */
    private boolean isMoving;

    private HwmCallback itemClickCallback;

    private AddContactItemAdapter addContactItemAdapter;

    /**
     * First visible position when the current gesture began; it limits downward-swipe reports.
     */
    private int firstVisiblePosition = 0;

    private float positionXDown;
    private float positionYDown;
    private float positionXMove;
    private float positionYMove;
    private float positionYUp;

    /**
     * Starts true, so moves are consumed by default.
     */
    private boolean disableScroll = true;

    private HwmCallback<Boolean> viewScrollCallback;

    public AddContactGridView(Context context) {
        super(context);
    }

    public AddContactGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddContactGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AddContactGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (MotionEvent.ACTION_DOWN == action) {
            // A new gesture is no drag yet, also when the last one ended without an item click.
            isMoving = false;
            firstVisiblePosition = getFirstVisiblePosition();
            positionXDown = ev.getX();
            positionYDown = ev.getY();
        }else if(MotionEvent.ACTION_UP == action){
            positionYUp = ev.getY();
            // For a down at y=400, an up at y=300 is a 100 px upward swipe, giving
            // onSuccess(true). An up at y=480 is an 80 px downward swipe, which is reported as
            // false only if firstVisiblePosition was below 5.
            if(positionYDown - positionYUp > 50){
                viewScrollCallback.onSuccess(true);
            }
            else if(positionYUp - positionYDown > 50){
                if(firstVisiblePosition < 5) {
                    viewScrollCallback.onSuccess(false);
                }
            }
        }

        // Move events return true without reaching GridView, which blocks scrolling. Down and up
        // events still reach super, so taps can still fire item clicks.
        if (disableScroll && MotionEvent.ACTION_MOVE == action ) {
            positionXMove = ev.getX();
            positionYMove = ev.getY();
            if (Math.abs(positionXDown - positionXMove) > 10
                    || Math.abs(positionYDown - positionYMove) > 10) {
                isMoving = true;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only an AddContactItemAdapter is kept for click mapping; with any other adapter, clicks
        // are not reported.
        if (adapter instanceof AddContactItemAdapter) {
            addContactItemAdapter = (AddContactItemAdapter) adapter;
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        // The passed listener is replaced; clicks are reported only through itemClickCallback.
        super.setOnItemClickListener((parent, view, position, id) -> {
            if (!isMoving && null != addContactItemAdapter) {
                // Converts the clicked grid position to the adapter's own item position through
                // getItem and getItemPosition.
                itemClickCallback.onSuccess(addContactItemAdapter.getItemPosition(
                        addContactItemAdapter.getItem(position)));
            }
            isMoving = false;
        });
    }

    public void setOnItemClickCallBack(HwmCallback hwmCallback) {
        itemClickCallback = hwmCallback;
    }

    public void setViewScrollCallback(HwmCallback<Boolean> hwmCallback){this.viewScrollCallback = hwmCallback;}

    public boolean isOnMeasure() {
        return isOnMeasure;
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }
}
