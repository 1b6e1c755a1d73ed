/* Stand-in for the conference module's CountryCode: the full-page list of countries and regions with their dial codes. */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmconf.presentation.model.CountryCodeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the countries and regions of the string array hwmconf_country_code_list ("name*+code"
 * items) and reports the one the user taps.
 */
public class CountryCode extends ListView {
    private final List<CountryCodeModel> mCountries = new ArrayList<>();

    private Listener mListener;

    private ComponentHelper mComponentHelper;

    /**
     * Told which country the user picked.
     */
    public interface Listener {
        /**
         * @param countryCode the country picked, with its dial code and name
         */
        void onCountryCodeSelected(CountryCodeModel countryCode);
    }

    /** @param context the context */
    public CountryCode(Context context) {
        this(context, null);
    }

    /**
     * @param context the context
     * @param attrs the XML attributes
     */
    public CountryCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                mListener.onCountryCodeSelected(mCountries.get(position));
            }
        });
    }

    /**
     * Fills the list from the resources.
     *
     * @return the countries listed
     */
    public List<CountryCodeModel> getCountryList() {
        mCountries.clear();
        for (String item : getResources().getStringArray(R.array.hwmconf_country_code_list)) {
            String[] parts = item.split("\\*");
            if (parts.length >= 2) {
                mCountries.add(new CountryCodeModel(parts[1].trim(), parts[0].trim()));
            }
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mCountries));
        return new ArrayList<>(mCountries);
    }

    /** @param listener told which country the user picked */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** The page with its title. */
    public ComponentHelper getComponentHelper() {
        if (mComponentHelper == null) {
            mComponentHelper = new ComponentHelper(this, getResources().getString(R.string.hwmconf_country_code_title));
        }
        return mComponentHelper;
    }
}
