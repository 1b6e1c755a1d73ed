/* Stand-in for the foundation module's HwmCallback: the result callback the module's calls take. */
package com.huawei.hwmfoundation.callback;

/**
 * Result of an asynchronous call.
 *
 * @param <T> the result type
 */
public interface HwmCallback<T> {
    /**
     * The call succeeded.
     *
     * @param result the result
     */
    void onSuccess(T result);

    /**
     * The call failed.
     *
     * @param retCode the error code
     * @param desc the error text
     */
    void onFailed(int retCode, String desc);
}
