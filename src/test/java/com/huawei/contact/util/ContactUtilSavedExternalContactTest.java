package com.huawei.contact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How a phone contact is matched to a saved external contact: same name, number normalised to
 * "+code digits" (the form's round trip covers numbers without a code).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUtilSavedExternalContactTest {
    @Test
    public void savedExternalContactIsFoundByNameAndNormalisedNumber() {
        ExternalContactInfoModel contact = new ExternalContactInfoModel();
        contact.setName("Wang Lei");
        contact.setPhone("+8613912345678");
        ExternalContactInfoImpl.getInstance(RuntimeEnvironment.getApplication()).addExternalContact(contact)
            .blockingFirst();

        assertEquals(contact.getId(), ContactUtil.getSavedExternalContact("Wang Lei", "+86 139 1234 5678")
            .blockingFirst().getId());
        assertNull(ContactUtil.getSavedExternalContact("Wang Lei", "+85213912345678").blockingFirst().getId());
        assertNull(ContactUtil.getSavedExternalContact("Li Lei", "13912345678").blockingFirst().getId());
    }
}
