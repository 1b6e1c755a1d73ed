/* Stand-in for the biz module's CorporateContactSearchConstant: the scope of a directory search. */
package com.huawei.hwmbiz.contact;

/**
 * Constants of the directory search.
 */
public final class CorporateContactSearchConstant {
    private CorporateContactSearchConstant() {
    }

    /**
     * Which entries a directory search covers.
     */
    public enum CorporateContactSearchScope {
        /** Every entry. */
        ALL
    }
}
