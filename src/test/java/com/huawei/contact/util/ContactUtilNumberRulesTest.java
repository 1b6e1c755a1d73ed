package com.huawei.contact.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The number rules the add/edit form and the phone-contact rows rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUtilNumberRulesTest {
    @Test
    public void numberSplitsIntoLongestKnownCodeNumberAndCountry() {
        assertArrayEquals(new String[] {"+852", "61234567", "hongKong"},
            ContactUtil.splitCountryCodeAndNumber("+85261234567"));
        assertArrayEquals(new String[] {"+86", "13912345678", "China"},
            ContactUtil.splitCountryCodeAndNumber("13912345678"));
        assertArrayEquals(new String[] {"", "", ""}, ContactUtil.splitCountryCodeAndNumber(""));
    }

    @Test
    public void savedExternalContactIsFoundByNameAndNormalisedNumber() {
        ExternalContactInfoModel contact = new ExternalContactInfoModel();
        contact.setName("Wang Lei");
        contact.setPhone("+8613912345678");
        ExternalContactInfoImpl.getInstance(RuntimeEnvironment.getApplication()).addExternalContact(contact)
            .blockingFirst();

        assertEquals(contact.getId(), ContactUtil.getSavedExternalContact("Wang Lei", "139 1234-5678").blockingFirst()
            .getId());
        assertEquals(contact.getId(), ContactUtil.getSavedExternalContact("Wang Lei", "+86 139 1234 5678")
            .blockingFirst().getId());
        assertNull(ContactUtil.getSavedExternalContact("Wang Lei", "+85213912345678").blockingFirst().getId());
        assertNull(ContactUtil.getSavedExternalContact("Li Lei", "13912345678").blockingFirst().getId());
    }
}
