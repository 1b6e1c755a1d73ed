/* Stand-in for the native SDK's SdkCallback: the result callback of SDK calls. */
package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.SDKERR;

/**
 * Result of an SDK call.
 *
 * @param <T> the result type
 */
public interface SdkCallback<T> {
    /**
     * @param result the result
     */
    void onSuccess(T result);

    /**
     * @param error why the call failed
     */
    void onFailed(SDKERR error);
}
