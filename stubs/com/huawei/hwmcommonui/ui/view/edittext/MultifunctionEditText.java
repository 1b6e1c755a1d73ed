/* Stand-in for the common UI module's MultifunctionEditText: the search input field (a plain EditText). */
package com.huawei.hwmcommonui.ui.view.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search input field.
 */
public class MultifunctionEditText extends EditText {
    /** @param context the context */
    public MultifunctionEditText(Context context) {
        super(context);
    }

    /** Inflation constructor. */
    public MultifunctionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflation constructor with a default style attribute. */
    public MultifunctionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
