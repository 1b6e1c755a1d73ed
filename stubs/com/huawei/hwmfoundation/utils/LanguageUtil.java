/* Stand-in for the foundation module's LanguageUtil: the selected locale and a context that uses it. */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app language. The selected locale is the default locale of the process.
 */
public final class LanguageUtil {
    private LanguageUtil() {
    }

    /**
     * Wraps the context so that its resources use the selected locale.
     *
     * @param context the base context
     * @return the context itself when it already uses the selected locale, else a wrapped one
     */
    public static Context onAttach(Context context) {
        Locale selected = getSelectedLocale(context);
        Configuration configuration = context.getResources().getConfiguration();
        if (selected.equals(configuration.getLocales().get(0))) {
            return context;
        }
        Configuration wanted = new Configuration(configuration);
        wanted.setLocale(selected);
        return context.createConfigurationContext(wanted);
    }

    /**
     * The locale the app shows; never null.
     *
     * @param context a context
     * @return the selected locale
     */
    public static Locale getSelectedLocale(Context context) {
        return Locale.getDefault();
    }
}
