/* Stand-in for the conference module's join-meeting view: what BaseJoinConfPresenter drives. */
package com.huawei.hwmconf.presentation.view;

/**
 * The screen a join presenter reports to; the module's ContactDetailJoinConfView extends it.
 */
public interface JoinConfView {
    /** Shows the loading indicator. */
    void showLoadingDialog();

    /** Hides the loading indicator. */
    void hideLoadingDialog();

    /**
     * Shows a toast.
     *
     * @param text the text
     * @param duration Toast.LENGTH_SHORT or LENGTH_LONG
     * @param gravity where on the screen
     */
    void showToast(String text, int duration, int gravity);
}
