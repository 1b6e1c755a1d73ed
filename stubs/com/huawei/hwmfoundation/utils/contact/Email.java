/* Stand-in for the foundation module's Email: an e-mail address of an address-book contact. */
package com.huawei.hwmfoundation.utils.contact;

/**
 * An e-mail address of an address-book contact.
 */
public class Email {
    private final String address;

    /**
     * @param address the address
     */
    public Email(String address) {
        this.address = address;
    }

    /** The address. */
    public String getAddress() {
        return address;
    }
}
