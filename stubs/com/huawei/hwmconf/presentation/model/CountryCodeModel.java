/* Stand-in for the conference module's country code value: a dial code with its country's name. */
package com.huawei.hwmconf.presentation.model;

/**
 * A country or region with its dial code, as CountryCode reports the one picked.
 */
public class CountryCodeModel {
    private final String code;

    private final String name;

    /**
     * @param code the dial code, e.g. "+86"
     * @param name the country or region, e.g. "China"
     */
    public CountryCodeModel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /** The dial code, e.g. "+86". */
    public String getCode() {
        return code;
    }

    /** The country or region, e.g. "China". */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + "  " + code;
    }
}
