/* Stand-in for the foundation module's ActivityUtil: whether an Intent can be started. */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Activity helpers.
 */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    /**
     * Whether some installed activity handles the intent.
     *
     * @param context a context
     * @param intent the intent to start
     * @return true when at least one activity resolves it
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
