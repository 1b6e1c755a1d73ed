/* Stand-in for the common UI module's component helper: a full-page component's root view and title. */
package com.huawei.hwmcommonui.ui.view;

import android.view.View;

/**
 * What ComponentUtil shows or hides: a component's root view, with the title of its page.
 */
public class ComponentHelper {
    private final View rootView;

    private final CharSequence title;

    /**
     * @param rootView the component's root view
     * @param title the page title
     */
    public ComponentHelper(View rootView, CharSequence title) {
        this.rootView = rootView;
        this.title = title;
    }

    /** The component's root view. */
    public View getRootView() {
        return rootView;
    }

    /** The page title. */
    public CharSequence getTitle() {
        return title;
    }
}
