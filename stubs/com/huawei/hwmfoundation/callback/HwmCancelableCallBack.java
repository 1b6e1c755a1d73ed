/* Stand-in for the foundation module's HwmCancelableCallBack: a HwmCallback the user can cancel. */
package com.huawei.hwmfoundation.callback;

/**
 * Result of an asynchronous call that the user can cancel.
 *
 * @param <T> the result type
 */
public interface HwmCancelableCallBack<T> extends HwmCallback<T> {
    /**
     * The user cancelled the call.
     */
    void onCancel();
}
