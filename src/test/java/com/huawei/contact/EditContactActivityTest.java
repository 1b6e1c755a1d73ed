/*
 * Robolectric tests that drive the add and edit contact form and then read the saved external
 * contacts straight from the database. Each test writes the server data through DetailTestSupport,
 * opens EditContactActivity with an intent (or through a router URL), types into fields by view id
 * and taps OK. It then checks the stored rows, the latest toast, whether the activity is finishing
 * and its result code. Because the Rx io and main schedulers run on the test thread, the save
 * chain has finished by the time performClick returns, so assertions can follow the tap directly.
 */
package com.huawei.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmbiz.contact.db.impl.ExternalContactInfoDBImpl;
import com.huawei.hwmclink.R;
import com.huawei.hwmconf.presentation.model.CountryCodeModel;
import com.huawei.hwmconf.presentation.view.component.CountryCode;
import com.huawei.hwmfoundation.utils.route.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Adding and editing an external contact, as the favourites page, a phone contact's popup and the
 * contact detail open the form.
 */
@RunWith(RobolectricTestRunner.class)
public class EditContactActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Call type 0 fills the %d of SERVER_DATA, and the empty string fills %s, so lina keeps
        // only the fields listed there.
        DetailTestSupport.start(folder.getRoot(), 0, "");
    }

    @After
    public void tearDown() {
        // Resets the Rx handlers and the server-data property so later test classes in the same
        // JVM start from the defaults.
        DetailTestSupport.stop();
    }

    @Test
    public void phoneContactIsAddedAndFoundAgainByNameAndNumber() {
        ContactDetailModel phoneContact = new ContactDetailModel();
        phoneContact.setName("Wang Lei");
        phoneContact.setMobile("139-1234-5678");
        EditContactActivity activity = open(phoneContact, false);
        // Without isEditContact the form is in add mode and shows the add title.
        assertEquals(activity.getString(R.string.hwmconf_edit_contact_add_title), text(activity, R.id.common_top_title2));
        // The number has no country code, so the form shows +86 and puts the dashed number in the
        // phone field unchanged.
        assertEquals("+86", text(activity, R.id.hwmconf_edit_contact_country_code));
        assertEquals("139-1234-5678", text(activity, R.id.hwmconf_edit_contact_phone));

        type(activity, R.id.hwmconf_edit_contact_company, "Partner Co.");
        activity.findViewById(R.id.hwmconf_edit_contact_ok).performClick();

        List<ExternalContactInfoModel> saved = storedContacts();
        assertEquals(1, saved.size());
        // The stored phone is the code plus the digits with the dashes dropped: "+86" +
        // "13912345678" gives "+8613912345678".
        assertEquals("+8613912345678", saved.get(0).getPhone());
        assertEquals("Partner Co.", saved.get(0).getCorpName());
        assertEquals(activity.getString(R.string.hwmconf_add_contact_success_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A lookup with the raw dashed number finds the same row, because getSavedExternalContact
        // normalises the number the same way the save did.
        assertEquals(saved.get(0).getId(),
            ContactUtil.getSavedExternalContact("Wang Lei", "139-1234-5678").blockingFirst().getId());
        // The new contact also lands in the corporate contact table that the favourites list is
        // built from, and it is the first row there.
        List<ContactModel> favourites = ContactUtil.transCorpContactToContactModel(false, false,
            CorporateContactInfoDBImpl.getInstance(activity).queryAllCorporateContactInfo().blockingFirst(), true);
        assertEquals("Wang Lei", favourites.get(0).getName());
    }

    @Test
    public void contactIsAddedFromTheRouterUrlAlone() {
        // Router.openUrl only starts the activity; getNextStartedActivity picks up that intent,
        // which carries neither contactDetail nor isEditContact, so the form must fall back to add
        // mode with an empty model.
        Router.openUrl("cloudlink://hwmeeting/EditContactActivity");
        EditContactActivity activity = Robolectric.buildActivity(EditContactActivity.class,
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        type(activity, R.id.hwmconf_edit_contact_name, "Nadia Berg");
        type(activity, R.id.hwmconf_edit_contact_phone, "13712345678");

        // No country code was picked, yet the lookup below with the bare number finds the saved
        // row.
        activity.findViewById(R.id.hwmconf_edit_contact_ok).performClick();

        assertEquals(activity.getString(R.string.hwmconf_add_contact_success_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(storedContacts().get(0).getId(),
            ContactUtil.getSavedExternalContact("Nadia Berg", "13712345678").blockingFirst().getId());
    }

    @Test
    public void countryCodePageReturnsToTheFormOnBackAndOnAPick() {
        EditContactActivity activity = open(new ContactDetailModel(), false);
        View form = activity.findViewById(R.id.edit_contact);
        CountryCode page = activity.findViewById(R.id.conf_country_code_page);

        // Tapping the country code field hides the form (GONE) and shows the CountryCode page in
        // its place.
        activity.findViewById(R.id.hwmconf_edit_contact_country_code).performClick();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, form.getVisibility());
        // Back while the page is shown only hides the page; the activity does not finish.
        activity.onBackPressed();
        assertEquals(View.GONE, page.getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.hwmconf_edit_contact_country_code).performClick();
        // The click is given a null view and id 0; positionOf supplies the adapter index of
        // "+852".
        page.performItemClick(null, positionOf(page.getAdapter(), "+852"), 0);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals("+852", text(activity, R.id.hwmconf_edit_contact_country_code));
        type(activity, R.id.hwmconf_edit_contact_name, "Chan Tai Man");
        type(activity, R.id.hwmconf_edit_contact_phone, "6123 4567");
        activity.findViewById(R.id.hwmconf_edit_contact_ok).performClick();
        // The space in the phone is dropped and the picked code is prefixed: "+852" + "61234567"
        // gives "+85261234567".
        assertEquals("+85261234567", storedContacts().get(0).getPhone());
    }

    @Test
    public void nothingIsSavedWithoutAName() {
        EditContactActivity activity = open(new ContactDetailModel(), false);
        type(activity, R.id.hwmconf_edit_contact_phone, "13912345678");

        // An empty name keeps OK disabled, and even this direct performClick stores nothing and
        // leaves the activity open.
        activity.findViewById(R.id.hwmconf_edit_contact_ok).performClick();

        assertFalse(activity.findViewById(R.id.hwmconf_edit_contact_ok).isEnabled());
        assertTrue(storedContacts().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedContactIsEditedInPlace() {
        ExternalContactInfoModel contact = new ExternalContactInfoModel();
        contact.setName("Wang Lei");
        contact.setPhone("+8613912345678");
        contact.setType("PERSONAL");
        // blockingFirst waits for the insert, and the test then reads contact.getId(), so the
        // insert must set the id on this same object.
        ExternalContactInfoImpl.getInstance(RuntimeEnvironment.getApplication()).addExternalContact(contact)
            .blockingFirst();
        ContactDetailModel shown = new ContactDetailModel();
        shown.setContactId(contact.getId());
        shown.setName("Wang Lei");
        shown.setMobile("+8613912345678");
        EditContactActivity activity = open(shown, true);
        assertEquals(activity.getString(R.string.hwmconf_edit_contact_edit_title), text(activity, R.id.common_top_title2));
        // In edit mode the stored "+8613912345678" is split, and the phone field shows the number
        // without the +86.
        assertEquals("13912345678", text(activity, R.id.hwmconf_edit_contact_phone));

        type(activity, R.id.hwmconf_edit_contact_job, "Buyer");
        activity.findViewById(R.id.hwmconf_edit_contact_ok).performClick();

        List<ExternalContactInfoModel> saved = storedContacts();
        assertEquals(1, saved.size());
        assertEquals("Buyer", saved.get(0).getPosition());
        // One row with the original id means the save updated the contact in place rather than
        // adding a second one.
        assertEquals(contact.getId(), saved.get(0).getId());
        assertEquals(activity.getString(R.string.hwmconf_edit_contact_success_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void failedSaveToastsAndStays() {
        ContactDetailModel gone = new ContactDetailModel();
        // No stored contact has this id, so the edit save fails: the fail toast is shown, the form
        // stays open and no row is inserted.
        gone.setContactId("deleted-elsewhere");
        gone.setName("Wang Lei");
        gone.setMobile("+8613912345678");
        EditContactActivity activity = open(gone, true);

        activity.findViewById(R.id.hwmconf_edit_contact_ok).performClick();

        assertEquals(activity.getString(R.string.hwmconf_edit_contact_fail_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(storedContacts().isEmpty());
    }

    /**
     * The extras keys "contactDetail" and "isEditContact" are what the activity reads; setup()
     * takes it through create, start and resume so its views exist.
     */
    private static EditContactActivity open(ContactDetailModel model, boolean isEdit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditContactActivity.class)
            .putExtra("contactDetail", model)
            .putExtra("isEditContact", isEdit);
        return Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
    }

    private static List<ExternalContactInfoModel> storedContacts() {
        return ExternalContactInfoDBImpl.getInstance(RuntimeEnvironment.getApplication()).queryAllExternalContact()
            .blockingFirst();
    }

    /**
     * A linear scan over the country list; an unknown code throws AssertionError rather than
     * returning an index that clicks the wrong row.
     */
    private static int positionOf(ListAdapter adapter, String code) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (code.equals(((CountryCodeModel) adapter.getItem(i)).getCode())) {
                return i;
            }
        }
        throw new AssertionError("no country with " + code);
    }

    /**
     * setText notifies the field's TextWatchers as typing would, so logic such as enabling OK
     * reacts to it.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
