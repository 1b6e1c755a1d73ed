package com.huawei.contact.view;

import android.app.Activity;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmconf.presentation.view.JoinConfView;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;

import java.util.List;

/**
 * The contact detail screen as the join-conference presenter sees it, for joining the contact's
 * personal meeting.
 */
public interface ContactDetailJoinConfView extends JoinConfView {
    /**
     * Enables or disables the join button.
     *
     * @param isEnable whether it can be pressed
     */
    void setJoinConfBtnEnable(boolean isEnable);

    /**
     * Shows the loading indicator while joining.
     */
    void showLoadingDialog();

    /**
     * Hides the loading indicator.
     */
    void hideLoadingDialog();

    /**
     * The screen's activity.
     *
     * @return the activity
     */
    Activity getActivity();

    /**
     * Shows a dialog with a message and two buttons.
     *
     * @param message the message
     * @param button1 first button text
     * @param listener1 first button action
     * @param button2 second button text
     * @param listener2 second button action
     */
    void showBaseDialog(String message, String button1, ButtonParams.OnDialogButtonClick listener1, String button2,
        ButtonParams.OnDialogButtonClick listener2);

    /**
     * Shows a toast.
     *
     * @param text the text
     * @param duration how long
     * @param gravity where
     */
    void showToast(String text, int duration, int gravity);

    /**
     * Shows the meetings joined before.
     *
     * @param list the meetings
     */
    void updateHistoryConfList(List<ConfInfoDaoModel> list);

    /**
     * Shows or hides the meeting-history button.
     *
     * @param visibility a View visibility
     */
    void setConfHistoryBtnVisibility(int visibility);

    /**
     * Clears the meeting id entry.
     */
    void clearConfIdText();

    /**
     * Shows or hides the button that clears the meeting id entry.
     *
     * @param visibility a View visibility
     */
    void setClearConfIdBtnVisibility(int visibility);
}
