package com.huawei.hwmclink.core.util.device;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;

import java.io.File;

/**
 * Hands on the photo the camera just took for a page.
 */
public class PhotoSelector {
    private static final String TAG = PhotoSelector.class.getSimpleName();

    private static final String CAMERA_PHOTO = "camera_photo.jpg";

    /**
     * Receives the path of the photo taken.
     */
    public interface Callback {
        /**
         * The photo is ready.
         *
         * @param path file path of the photo
         */
        void onResult(String path);
    }

    /**
     * Reports the photo the camera wrote into the app's cache, if there is one.
     *
     * @param callback receives the photo path
     */
    public void handleCamera(Callback callback) {
        File photo = new File(Utils.getApp().getCacheDir(), CAMERA_PHOTO);
        if (!photo.isFile()) {
            HCLog.e(TAG, "no camera photo");
            return;
        }
        callback.onResult(photo.getAbsolutePath());
    }
}
