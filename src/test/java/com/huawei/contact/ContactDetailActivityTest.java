/*
 * Drives ContactDetailActivity under Robolectric and checks what the contact detail screen shows
 * and what each tap does: favouriting, SIP and personal-meeting calls, the mobile call sheet, and
 * the edit and delete menu of an external contact. Each test first calls DetailTestSupport.start
 * with the temporary folder, then opens the activity through open, which puts a ContactDetailModel
 * into the intent under the key "contactDetail". The right title button's state is checked by
 * looking up the view id that ContactDetailSureBtnRes gives for each state, so finding that view
 * proves which state is shown. tearDown unregisters the event subscriber and calls
 * DetailTestSupport.stop after every test.
 */
package com.huawei.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.presenter.ContactDetailSureBtnRes;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmbiz.contact.db.impl.ExternalContactInfoDBImpl;
import com.huawei.hwmbiz.contact.eventbus.MyFavouriteContactChange;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The contact detail screen as a list row opens it: the contact's fields, favourites, calls and the
 * external contact's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
    /**
     * A fresh directory for each test. Its root is passed to DetailTestSupport.start, and portrait
     * files are created inside it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Counts MyFavouriteContactChange events received while this test is registered. JUnit makes a
     * new instance for each test method, so the count starts at 0 every time.
     */
    private int mFavouriteChanges;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        DetailTestSupport.stop();
    }

    /**
     * EventBus reaches this only after register(this) has run, which only the favourite test does.
     */
    @Subscribe
    public void onFavouriteChange(MyFavouriteContactChange change) {
        mFavouriteChanges++;
    }

    /**
     * NATIVE graphics mode lets the portrait file decode into a real bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colleagueIsDownloadedAndShownWithPortrait() throws Exception {
        // Writes a red portrait named lina.png into the folder. The third argument to start is a
        // JSON fragment that adds an avatar field naming that same file.
        DetailTestSupport.portrait(folder.newFile("lina.png"), Color.RED);
        DetailTestSupport.start(folder.getRoot(), 0, ", \"avatar\": \"lina.png\"");

        // The model holds only an account and a name, so every other field asserted below is
        // filled in by the activity, not taken from the intent.
        ContactDetailActivity activity = open(internal("lina", "李娜"));

        assertEquals("李娜", text(activity, R.id.hwmconf_contact_detail_head_name));
        assertEquals("+99111000002", text(activity, R.id.hwmconf_contact_detail_sip_number));
        // The personal meeting id is shown with spaces, which are removed before comparing.
        assertEquals("9001000002", text(activity, R.id.hwmconf_contact_detail_personal_confid).replace(" ", ""));
        // The mobile number is shown grouped with spaces and padded, so only the outer whitespace
        // is trimmed.
        assertEquals("+86 138 0000 0002", text(activity, R.id.hwmconf_contact_detail_mobile).trim());
        assertEquals("lina@example.com", text(activity, R.id.hwmconf_contact_detail_email));
        assertEquals("Building A", text(activity, R.id.hwmconf_contact_detail_address));
        assertEquals("Example", text(activity, R.id.hwmconf_contact_detail_corp));
        assertEquals("研发部", text(activity, R.id.hwmconf_contact_detail_dept));
        assertEquals("Team Leader", text(activity, R.id.hwmconf_contact_detail_job));
        // A colleague is not an external contact, so the external row is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.hwmconf_contact_detail_external_layout).getVisibility());
        // A BitmapDrawable means the served portrait was decoded. Without an avatar the next test
        // sees CircleHeaderDefaultDrawable instead.
        assertTrue(((ImageView) activity.findViewById(R.id.hwmconf_contact_detail_head_avatar))
            .getDrawable() instanceof BitmapDrawable);
        // The state shown for a contact that is not yet a favourite, as the next test shows.
        rightButton(activity, ContactDetailSureBtnRes.RESOURCES_ID_UNFAVOURTITE);

        // Taps the title's "<" back text. Closing this way must finish the screen with RESULT_OK.
        DetailTestSupport.tapText(activity.getWindow().getDecorView(), "<");
        assertClosedWithOk(activity);
    }

    @Test
    public void favouriteThenUnfavouriteAfterConfirmation() throws Exception {
        // The empty third argument serves no avatar field, so the default header drawable is
        // expected.
        DetailTestSupport.start(folder.getRoot(), 0, "");
        // Registers after start, so only the changes made by this test's taps are counted.
        EventBus.getDefault().register(this);
        ContactDetailActivity activity = open(internal("lina", "李娜"));
        assertTrue(((ImageView) activity.findViewById(R.id.hwmconf_contact_detail_head_avatar))
            .getDrawable() instanceof CircleHeaderDefaultDrawable);

        // Adding a favourite needs no confirmation, unlike removing one below.
        rightButton(activity, ContactDetailSureBtnRes.RESOURCES_ID_UNFAVOURTITE).performClick();

        assertEquals(activity.getString(R.string.hwmconf_contact_detail_already_collect),
            ShadowToast.getTextOfLatestToast());
        // Being a favourite is held in the stored row's contact id: it is non-empty after adding
        // and emptied again after removal.
        assertFalse(storedRow("lina").getContactId().isEmpty());
        // Exactly one change event is posted for each add or remove.
        assertEquals(1, mFavouriteChanges);
        // In the favourite state the same button asks for confirmation in a dialog before
        // removing.
        rightButton(activity, ContactDetailSureBtnRes.RESOURCES_ID_FAVOURTITE).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(DetailTestSupport.findText(dialog,
            activity.getString(R.string.hwmconf_contact_detail_sure_cancel_collect)));
        // The confirm label comes from the permission module's resources, not from this module's
        // R.
        DetailTestSupport.tapText(dialog, activity.getString(com.huawei.cloudlink.permission.R.string.hwmconf_confirm));

        assertTrue(storedRow("lina").getContactId().isEmpty());
        assertEquals(2, mFavouriteChanges);
        // After removal the button returns to the not-favourite state.
        rightButton(activity, ContactDetailSureBtnRes.RESOURCES_ID_UNFAVOURTITE);
    }

    @Test
    public void ownDetailHasNoFavouriteAndRefusesSipCalls() throws Exception {
        DetailTestSupport.start(folder.getRoot(), 0, "");
        // Downloads the user's own detail and saves it in the corporate contact database before
        // opening, so the detail is found locally. The next test covers the same refusal when
        // nothing is stored.
        CorporateContactInfoModel me = CorporateContactInfoImpl.getInstance(null).downloadUserDetail("zhangwei")
            .blockingFirst();
        CorporateContactInfoDBImpl.getInstance(RuntimeEnvironment.getApplication()).saveCorporateContactInfo(me)
            .blockingFirst();
        ContactDetailActivity activity = open(internal("zhangwei", "张伟"));

        // For one's own detail the right button is in the EMPTY state and invisible, so there is
        // nothing to favourite.
        assertEquals(View.INVISIBLE, rightButton(activity, ContactDetailSureBtnRes.RESOURCES_ID_EMPTY).getVisibility());
        activity.findViewById(R.id.hwmconf_contact_detail_sip_number_video).performClick();

        assertEquals(activity.getString(R.string.hwmconf_can_not_call_myself_number),
            ShadowToast.getTextOfLatestToast());
        // The refusal must stop before any call is handed to the SDK.
        assertNull(NativeSDK.getCallApi().getCall());
    }

    @Test
    public void ownDetailDownloadedFromTheServerRefusesSipCalls() throws Exception {
        DetailTestSupport.start(folder.getRoot(), 0, "");
        ContactDetailActivity activity = open(internal("zhangwei", "张伟"));

        activity.findViewById(R.id.hwmconf_contact_detail_sip_number_audio).performClick();

        assertEquals(activity.getString(R.string.hwmconf_can_not_call_myself_number),
            ShadowToast.getTextOfLatestToast());
        assertNull(NativeSDK.getCallApi().getCall());
        // Confirms that the EMPTY state also holds when the detail came from the server.
        rightButton(activity, ContactDetailSureBtnRes.RESOURCES_ID_EMPTY);
    }

    @Test
    public void sipAudioSipVideoAndPersonalMeetingGoToTheConferenceSdk() throws Exception {
        DetailTestSupport.start(folder.getRoot(), 0, "");
        ContactDetailActivity activity = open(internal("lina", "李娜"));

        activity.findViewById(R.id.hwmconf_contact_detail_sip_number_audio).performClick();
        // The audio button starts a non-video call to the SIP number.
        assertCall("+99111000002", false);
        // Ends each call before the next tap, because a tap during a running call is refused, as
        // callWhileInACallIsRefused shows.
        NativeSDK.getCallApi().endCall();
        activity.findViewById(R.id.hwmconf_contact_detail_sip_number_video).performClick();
        assertCall("+99111000002", true);
        NativeSDK.getCallApi().endCall();
        activity.findViewById(R.id.hwmconf_contact_detail_personal_confid_video).performClick();

        // The personal meeting button joins the meeting whose id is shown on the screen.
        assertEquals("9001000002", NativeSDK.getConfStateApi().getMeetingInfo().getConfId());
        // The content view must hold only the title bar and the page. A third child would be a
        // loading spinner left up after joining.
        assertEquals("bar and page, no spinner", 2,
            ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void callWhileInACallIsRefused() throws Exception {
        DetailTestSupport.start(folder.getRoot(), 0, "");
        // A call to another number is already running when the detail opens.
        CallParam current = new CallParam().setVideo(false);
        current.setNumber("+99111000009");
        NativeSDK.getCallApi().startCall(current);
        ContactDetailActivity activity = open(internal("lina", "李娜"));

        activity.findViewById(R.id.hwmconf_contact_detail_sip_number_video).performClick();

        assertEquals(activity.getString(R.string.hwmconf_contact_detail_in_calling),
            ShadowToast.getTextOfLatestToast());
        // The running call stays as it was, with the same number and still audio only.
        assertCall("+99111000009", false);
    }

    @Test
    public void mobileCallByMeetingBooksClickToDial() throws Exception {
        // Differs from the other tests only in passing 1 instead of 0. With that value the mobile
        // button opens a sheet offering dialing by mobile or calling through a meeting.
        DetailTestSupport.start(folder.getRoot(), 1, "");
        ContactDetailActivity activity = open(internal("lina", "李娜"));

        activity.findViewById(R.id.hwmconf_contact_detail_mobile_audio).performClick();
        // The sheet is a PopupWindow tracked by the application's shadow, not a dialog.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The dial option's label is the string followed directly by the number, with no spaces.
        assertNotNull(DetailTestSupport.findText(sheet,
            activity.getString(R.string.hwmconf_contact_detail_dial_by_mobile) + "+8613800000002"));
        DetailTestSupport.tapText(sheet, activity.getString(R.string.hwmconf_contact_detail_call_by_conf));

        // Choosing the meeting option books a call whose attendee list is read back from the SDK.
        List<AttendeeBaseInfo> attendees = NativeSDK.getConfMgrApi().getBookedCtd().getConfCommonParam()
            .getAttendees();
        // The first attendee is +8613800000001, the number the toast below names. The contact's
        // own mobile comes second.
        assertEquals("+8613800000001", attendees.get(0).getNumber());
        assertEquals("+8613800000002", attendees.get(1).getNumber());
        // The toast text is the format string with that first number filled in.
        assertEquals(String.format(activity.getString(com.huawei.cloudlink.permission.R.string.hwmconf_ctd_callbak_toast),
            "+8613800000001"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void externalContactMenuEditsAndASavedEditClosesTheDetail() throws Exception {
        DetailTestSupport.start(folder.getRoot(), 0, "");
        // addExternal stores a personal external contact, and personalExternal builds a detail
        // model that points to it by id.
        ContactDetailActivity activity = open(personalExternal(addExternal()));

        assertEquals("Wang Lei", text(activity, R.id.hwmconf_contact_detail_head_name));
        assertEquals("Partner Co.", text(activity, R.id.hwmconf_contact_detail_corp));
        // External type "0" shows the personal-external label. Type "1" in the last test shows the
        // general external label.
        assertEquals(activity.getString(R.string.hwmconf_contact_detail_personal_external),
            text(activity, R.id.hwmconf_contact_detail_external));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hwmconf_contact_detail_external_layout).getVisibility());
        tapMenu(activity, R.string.hwmconf_contact_detail_edit);

        // The edit item opens EditContactActivity in edit mode, carrying the current detail under
        // the same "contactDetail" key.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditContactActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEditContact", false));
        assertEquals("Wang Lei", ((ContactDetailModel) edit.getSerializableExtra("contactDetail")).getName());
        // Feeding RESULT_OK back from the editor makes the detail finish, also with RESULT_OK.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent());
        assertClosedWithOk(activity);
    }

    @Test
    public void externalContactIsDeletedAfterConfirmation() throws Exception {
        DetailTestSupport.start(folder.getRoot(), 0, "");
        ContactDetailActivity activity = open(personalExternal(addExternal()));

        tapMenu(activity, R.string.hwmconf_contact_detail_delete);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Deleting asks first, and only the dialog's delete button removes the contact.
        DetailTestSupport.tapText(dialog, activity.getString(com.huawei.cloudlink.permission.R.string.hwmconf_delete));

        // The external contact database is empty again, since addExternal stored the only row.
        assertTrue(ExternalContactInfoDBImpl.getInstance(activity).queryAllExternalContact().blockingFirst().isEmpty());
        assertEquals(activity.getString(R.string.hwmconf_delete_contact_success_tips),
            ShadowToast.getTextOfLatestToast());
        assertClosedWithOk(activity);
    }

    @Test
    public void enterpriseExternalContactShowsItsHeaderWithoutAction() throws Exception {
        DetailTestSupport.start(folder.getRoot(), 0, "");
        // Built directly, with no stored contact behind it and external type "1".
        ContactDetailModel model = new ContactDetailModel();
        model.setName("Bob Lee");
        model.setMobile("+14155550100");
        model.setExternalContact(true);
        model.setExternalType("1");
        ContactDetailActivity activity = open(model);

        assertEquals(activity.getString(R.string.hwmconf_contact_detail_external),
            text(activity, R.id.hwmconf_contact_detail_external));
        // A US number is grouped as "+1 415 5550 100" and needs only trimming.
        assertEquals("+1 415 5550 100", text(activity, R.id.hwmconf_contact_detail_mobile).trim());
        // This kind of external contact gets the EMPTY right button, with no menu and no
        // favourite.
        rightButton(activity, ContactDetailSureBtnRes.RESOURCES_ID_EMPTY);
    }

    /**
     * A colleague as a list row passes it: only an account and a display name.
     */
    private static ContactDetailModel internal(String account, String name) {
        ContactDetailModel model = new ContactDetailModel();
        model.setAccount(account);
        model.setName(name);
        return model;
    }

    /**
     * Adds a personal external contact through the API and blocks until it completes, then returns
     * the id the model holds at that point. personalExternal puts that id into the detail model.
     */
    private static String addExternal() {
        ExternalContactInfoModel contact = new ExternalContactInfoModel();
        contact.setName("Wang Lei");
        contact.setPhone("+8613912345678");
        contact.setCorpName("Partner Co.");
        contact.setType("PERSONAL");
        ExternalContactInfoImpl.getInstance(RuntimeEnvironment.getApplication()).addExternalContact(contact)
            .blockingFirst();
        return contact.getId();
    }

    private static ContactDetailModel personalExternal(String contactId) {
        ContactDetailModel model = new ContactDetailModel();
        model.setName("Wang Lei");
        model.setContactId(contactId);
        model.setExternalContact(true);
        model.setExternalType("0");
        return model;
    }

    /**
     * setup() runs create, start and resume and makes the window visible, so views can be found
     * and clicked straight away.
     */
    private static ContactDetailActivity open(ContactDetailModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
            .putExtra("contactDetail", model);
        return Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
    }

    /**
     * Opens the menu from the right button in its MENU state, then taps the popup item whose text
     * matches the given string resource.
     */
    private static void tapMenu(ContactDetailActivity activity, int itemText) {
        rightButton(activity, ContactDetailSureBtnRes.RESOURCES_ID_MENU).performClick();
        DetailTestSupport.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
            activity.getString(itemText));
    }

    /**
     * Returns the first stored row for the account. It throws if no row is stored.
     */
    private static CorporateContactInfoModel storedRow(String account) {
        return CorporateContactInfoDBImpl.getInstance(RuntimeEnvironment.getApplication())
            .queryAllCorporateContactInfoByUuid(account).blockingFirst().get(0);
    }

    /**
     * Returns the view whose id belongs to the given state, failing the test with the state's name
     * when that view is not on screen.
     */
    private static View rightButton(Activity activity, ContactDetailSureBtnRes state) {
        View button = activity.findViewById(state.getId());
        assertNotNull("right button is not " + state, button);
        return button;
    }

    /**
     * Reads the SDK's current call, so it throws a NullPointerException when no call is running.
     */
    private static void assertCall(String number, boolean isVideo) {
        CallParam call = NativeSDK.getCallApi().getCall();
        assertEquals(number, call.getNumber());
        assertEquals(isVideo, call.isVideo());
    }

    /**
     * Passes only if the activity is finishing and has set RESULT_OK as its result.
     */
    private static void assertClosedWithOk(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * The view with this id must be a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
