/* Stand-in for the foundation module's PhoneNumber: a phone number of an address-book contact. */
package com.huawei.hwmfoundation.utils.contact;

/**
 * A phone number of an address-book contact.
 */
public class PhoneNumber {
    private final String number;

    /**
     * @param number the number as stored
     */
    public PhoneNumber(String number) {
        this.number = number;
    }

    /** The number as stored. */
    public String getNumber() {
        return number;
    }
}
