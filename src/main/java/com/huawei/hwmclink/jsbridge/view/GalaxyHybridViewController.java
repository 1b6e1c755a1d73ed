package com.huawei.hwmclink.jsbridge.view;

import android.app.Activity;

import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;

/**
 * Hybrid View Controller definition.
 */
public interface GalaxyHybridViewController {
    /**
     * Key string shared by implementations. GalaxyHybridFragment passes itself to WebLoaderControl
     * as this controller, which exposes the activity, web view, config, title and loading dialog.
     */
    String CONFIG_MODEL = "config_model";

    /**
     * 获取当前类实体
     *
     * @return Activity 当前类实体
     */
    Activity getCurActivity();

    /**
     * 获取当前控制的webLoaderControl
     *
     * @return 当前控制的webLoaderControl
     */
    WebLoaderControl getWebLoaderControl();

    /**
     * 获取当前webView
     *
     * @return 当前webView
     */
    GHWebView getGHWebView();

    /**
     * 获取ConfigModel
     *
     * @return GHConfigModel
     */
    GHConfigModel getGHConfigModel();

    /**
     * 设置config
     *
     * @param ghConfigModel GHConfigModel
     */
    void setGHConfigModel(GHConfigModel ghConfigModel);

    /**
     * 设置Title标题
     *
     * @param title String Title标题
     */
    void setTitle(String title);

    /**
     * show global loading
     */
    void showLoading();

    /**
     * hide global Loading
     */
    void hideLoading();
}
