/* Stand-in for the biz module's CorporateContactInfoSearchResultModel: one page of a directory search. */
package com.huawei.hwmbiz.contact.cache.model;

import java.util.List;

/**
 * One page of a directory search with the total number of matches.
 */
public class CorporateContactInfoSearchResultModel {
    private final int totalCount;

    private final List<CorporateContactInfoModel> corporateContactInfoModelList;

    /**
     * @param totalCount number of matches on the server
     * @param corporateContactInfoModelList the records of this page
     */
    public CorporateContactInfoSearchResultModel(int totalCount,
        List<CorporateContactInfoModel> corporateContactInfoModelList) {
        this.totalCount = totalCount;
        this.corporateContactInfoModelList = corporateContactInfoModelList;
    }

    /** Number of matches on the server, not the size of this page. */
    public int getTotalCount() {
        return totalCount;
    }

    /** The records of this page. */
    public List<CorporateContactInfoModel> getCorporateContactInfoModelList() {
        return corporateContactInfoModelList;
    }
}
