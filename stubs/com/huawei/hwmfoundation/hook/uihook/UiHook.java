/* Stand-in for the foundation module's UiHook aspect: the around advices that the hand-woven click and close code calls. */
package com.huawei.hwmfoundation.hook.uihook;

import android.os.SystemClock;

import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The around advices for clicks and page closes. Each one runs the hooked body through
 * {@code proceed()} synchronously; the throttle drops quick repeats of a click.
 */
public final class UiHook {
    private static final String TAG = UiHook.class.getSimpleName();

    /** Repeats of the same click within this window are dropped. */
    private static final long THROTTLE_WINDOW_MS = 500L;

    private static final UiHook INSTANCE = new UiHook();

    private JoinPoint.StaticPart mLastStaticPart;

    private Object mLastTarget;

    private Object mLastView;

    private long mLastClickTime;

    private UiHook() {
    }

    /** The aspect instance. */
    public static UiHook aspectOf() {
        return INSTANCE;
    }

    /**
     * Around a click: logs it and runs the click body once.
     *
     * @param joinPoint the click's join point, linked to its closure
     * @return what the body returns
     */
    public Object aroundJoinClickPoint(ProceedingJoinPoint joinPoint) {
        HCLog.d(TAG, "click " + joinPoint.getSignature().getName());
        return proceed(joinPoint);
    }

    /**
     * Around a page close: logs it and runs the close body once.
     *
     * @param joinPoint the close's join point, linked to its closure
     * @return what the body returns
     */
    public Object aroundJoinPageClosePoint(ProceedingJoinPoint joinPoint) {
        HCLog.d(TAG, "page close " + joinPoint.getSignature().getDeclaringTypeName());
        return proceed(joinPoint);
    }

    /**
     * Around a throttled click: runs the body for the first click and drops repeats of the same
     * click (same method, target and view) within a short window.
     *
     * @param joinPoint the click's join point, linked to its closure
     * @return what the body returns, or null when the click is dropped
     */
    public Object throttleClickAround(ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        Object view = args != null && args.length > 0 ? args[0] : null;
        long now = SystemClock.uptimeMillis();
        synchronized (this) {
            boolean isRepeat = joinPoint.getStaticPart() == mLastStaticPart
                && joinPoint.getTarget() == mLastTarget && view == mLastView
                && now - mLastClickTime < THROTTLE_WINDOW_MS;
            if (isRepeat) {
                HCLog.i(TAG, "repeated click dropped: " + joinPoint.getSignature().getName());
                return null;
            }
            mLastStaticPart = joinPoint.getStaticPart();
            mLastTarget = joinPoint.getTarget();
            mLastView = view;
            mLastClickTime = now;
        }
        return proceed(joinPoint);
    }

    /** Forgets the last click, so that the next click passes the throttle. */
    public synchronized void resetThrottle() {
        mLastStaticPart = null;
        mLastTarget = null;
        mLastView = null;
    }

    private static Object proceed(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            HCLog.e(TAG, "hooked body failed: " + e);
            throw e;
        } catch (Throwable throwable) {
            HCLog.e(TAG, "hooked body failed: " + throwable);
            throw new IllegalStateException(throwable);
        }
    }
}
