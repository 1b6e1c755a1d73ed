package com.huawei.hwmclink.jsbridge.view.webview;

import android.content.Intent;

/**
 * Receives the results of the activities a page started.
 */
public interface IActivityResult {
    /**
     * Handles an activity result.
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        result data
     */
    void onResult(int requestCode, int resultCode, Intent data);
}
