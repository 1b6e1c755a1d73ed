/* Stand-in for the foundation module's Contact: one contact of the phone's address book. */
package com.huawei.hwmfoundation.utils.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the phone's address book, with its numbers and e-mail addresses.
 */
public class Contact {
    private final String displayName;

    private final List<PhoneNumber> phoneNumbers = new ArrayList<>();

    private final List<Email> emails = new ArrayList<>();

    /**
     * @param displayName the name the address book shows
     */
    public Contact(String displayName) {
        this.displayName = displayName;
    }

    /** The name the address book shows. */
    public String getDisplayName() {
        return displayName;
    }

    /** The phone numbers; never null, may be added to. */
    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    /** The e-mail addresses; never null, may be added to. */
    public List<Email> getEmails() {
        return emails;
    }
}
