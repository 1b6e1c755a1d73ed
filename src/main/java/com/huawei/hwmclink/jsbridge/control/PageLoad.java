package com.huawei.hwmclink.jsbridge.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmlogger.HCLog;

/**
 * Page events of the web view (start, finish, title, file chooser), shown by the container.
 */
public class PageLoad {
    private static final String TAG = PageLoad.class.getSimpleName();

    private static final int FILE_CHOOSER_REQUEST_CODE = 0x1011;

    private final GalaxyHybridViewController mViewController;

    private FileChooser mFileChooser;

    /**
     * Creates the page events handler of a container.
     *
     * @param viewController the container
     */
    public PageLoad(GalaxyHybridViewController viewController) {
        mViewController = viewController;
    }

    /**
     * A page starts loading: the container shows its loading indicator if the config asks for it.
     *
     * @param url url
     */
    public void onPageStarted(String url) {
        HCLog.i(TAG, "onPageStarted");
        GHConfigModel configModel = mViewController.getGHConfigModel();
        if (configModel != null && configModel.isShowProgressBar()) {
            mViewController.showLoading();
        }
    }

    /**
     * A page finished loading: the loading indicator goes away.
     *
     * @param url url
     */
    public void onPageFinished(String url) {
        HCLog.i(TAG, "onPageFinished");
        mViewController.hideLoading();
    }

    /**
     * The page's title arrived: it becomes the title unless the config names one.
     *
     * @param title page title
     */
    public void onReceivedTitle(String title) {
        GHConfigModel configModel = mViewController.getGHConfigModel();
        if (configModel != null && TextUtils.isEmpty(configModel.getPageTitle()) && !TextUtils.isEmpty(title)) {
            mViewController.setTitle(title);
        }
    }

    /**
     * The page asks for files: opens the chooser the page describes.
     *
     * @param filePathCallback receives the chosen files
     * @param params           what the page asks for
     * @return true if a chooser was opened
     */
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback,
        WebChromeClient.FileChooserParams params) {
        if (mFileChooser == null) {
            mFileChooser = new FileChooser();
        }
        return mFileChooser.open(filePathCallback, params.createIntent());
    }

    /**
     * The chooser of the last file request, null before the page asked for files.
     *
     * @return the chooser
     */
    public FileChooser getFileChooser() {
        return mFileChooser;
    }

    /**
     * Opens a chooser for the page and hands the chosen files back to it.
     */
    public class FileChooser {
        private ValueCallback<Uri[]> mFilePathCallback;

        boolean open(ValueCallback<Uri[]> filePathCallback, Intent intent) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            try {
                if (mViewController instanceof Fragment) {
                    ((Fragment) mViewController).startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                } else {
                    mViewController.getCurActivity().startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                }
                return true;
            } catch (ActivityNotFoundException e) {
                HCLog.e(TAG, "no file chooser: " + e.toString());
                mFilePathCallback = null;
                return false;
            }
        }

        /**
         * Hands the chosen files to the page.
         *
         * @param requestCode request code
         * @param resultCode  result code
         * @param data        result data
         */
        public void onChooseFileResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != FILE_CHOOSER_REQUEST_CODE || mFilePathCallback == null) {
                return;
            }
            Uri[] uris = resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                ? new Uri[] {data.getData()} : null;
            mFilePathCallback.onReceiveValue(uris);
            mFilePathCallback = null;
        }
    }
}
