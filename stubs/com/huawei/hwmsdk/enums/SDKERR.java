/* Stand-in for the native SDK's SDKERR: error codes of SDK calls. */
package com.huawei.hwmsdk.enums;

/**
 * Why an SDK call failed.
 */
public enum SDKERR {
    /** A parameter was missing or wrong. */
    SDKERR_INVALID_PARAM
}
