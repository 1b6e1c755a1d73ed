/* Stand-in for the native SDK's BookConfParam: what a conference is booked with. */
package com.huawei.hwmsdk.model.param;

/**
 * What a conference is booked with.
 */
public class BookConfParam {
    private ConfCommonParam confCommonParam;

    /** The common parameters. */
    public ConfCommonParam getConfCommonParam() {
        return confCommonParam;
    }

    /** @param confCommonParam the common parameters */
    public void setConfCommonParam(ConfCommonParam confCommonParam) {
        this.confCommonParam = confCommonParam;
    }
}
