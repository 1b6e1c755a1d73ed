/*
 * Starts ContactHomeActivity against server data written to a temporary JSON file whose path is
 * set in the ServerData.PROPERTY system property. It checks the department list, the search box,
 * the category entries, a row tap, back, and meeting sharing. setUp makes the RxJava IO scheduler
 * run on the calling thread, and startHome idles the main looper, so loaded data is on screen
 * before any assert. tearDown resets the RxJava plugins, clears the property and the current
 * meeting, and unregisters this test from EventBus only if a test registered it.
 */
package com.huawei.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.hwmbiz.contact.server.ServerData;
import com.huawei.hwmclink.ContactHomeActivity;
import com.huawei.hwmclink.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The contact home as the launcher shows it: my department's contacts and where each tap leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ContactMainFragmentTest {
    /**
     * The %s is filled with true or false for chinaSite by startHome. Me is adam in department 2
     * (Sales). Of the five users, Bob is in Support and Room is a hard terminal, so the list is
     * expected to show only Adam, 李娜 and Zoe.
     */
    private static final String DATA = "{\"me\": {\"account\": \"adam\", \"name\": \"Adam\", \"deptCodes\": [\"2\"]},"
            + "\"corporation\": {\"chinaSite\": %s, \"enablePstn\": true},"
            + "\"departments\": [{\"code\": \"1\", \"name\": \"Corp\", \"parentCode\": \"\"},"
            + "{\"code\": \"2\", \"name\": \"Sales\", \"parentCode\": \"1\"},"
            + "{\"code\": \"3\", \"name\": \"Support\", \"parentCode\": \"1\"}],"
            + "\"users\": [{\"account\": \"zoe\", \"name\": \"Zoe\", \"deptCodes\": [\"2\"], \"mobile\": \"+8613800000003\"},"
            + "{\"account\": \"lina\", \"name\": \"李娜\", \"deptCodes\": [\"2\"], \"bindNum\": \"+99100\"},"
            + "{\"account\": \"adam\", \"name\": \"Adam\", \"deptCodes\": [\"2\"], \"bindNum\": \"+99101\"},"
            + "{\"account\": \"bob\", \"name\": \"Bob\", \"deptCodes\": [\"3\"]},"
            + "{\"account\": \"room\", \"name\": \"Room\", \"deptCodes\": [\"2\"], \"hardTerminal\": true}]}";

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Holds every event received while registered. It is fresh for each test because JUnit creates
     * a new instance per test method.
     */
    private final List<SnoResponseEvent> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // Makes work scheduled on the IO scheduler run immediately on the calling thread, so
        // server loads finish inside the test's own calls.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        System.clearProperty(ServerData.PROPERTY);
        NativeSDK.getConfStateApi().setMeeting(null, null);
        // Only backTellsTheCallerAndClosesTheHome registers, so the check avoids unregistering a
        // subscriber that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void myDepartmentIsListedSortedWithMeMarked() throws IOException {
        ContactHomeActivity activity = startHome(true);
        RecyclerView list = activity.findViewById(R.id.hwmconf_contact_looking_list);

        // Reads only the rows currently attached. The w360dp-h800dp screen fits all three rows.
        assertEquals(List.of("Adam", "李娜", "Zoe"), rowTexts(list, R.id.hwmconf_contact_add_search_item_name));
        // The description of each row is the department name.
        assertEquals(List.of("Sales", "Sales", "Sales"),
                rowTexts(list, R.id.hwmconf_contact_add_search_item_description));
        // Only the row for the logged-in user (Adam) shows the me marker.
        assertTrue(list.getChildAt(0).findViewById(R.id.hwmconf_contact_add_search_item_me).isShown());
        assertFalse(list.getChildAt(1).findViewById(R.id.hwmconf_contact_add_search_item_me).isShown());
    }

    @Test
    public void searchBoxOpensTheSearchOfAllContacts() throws IOException {
        ContactHomeActivity activity = startHome(true);

        activity.findViewById(R.id.hwmconf_contact_main_search_edit).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactSearchActivity.class.getName(), started.getComponent().getClassName());
        // No extras means the search covers all contacts rather than a single category.
        assertTrue(started.getExtras() == null || started.getExtras().isEmpty());
    }

    @Test
    public void eachEntryOpensItsCategoryPage() throws IOException {
        ContactHomeActivity activity = startHome(true);
        // The entries and page types are paired by index.
        int[] entries = {R.id.hwmconf_contact_main_my_favourite, R.id.hwmconf_contact_main_phone_contact,
            R.id.hwmconf_contact_main_enterprise, R.id.hwmconf_contact_main_hard_terminal};
        ContactPageType[] types = {ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE,
            ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT, ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE,
            ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL};

        for (int i = 0; i < entries.length; i++) {
            View entry = activity.findViewById(entries[i]);
            assertTrue(entry.isShown());
            entry.performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent started by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ContactPageActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(types[i].getTypeDesc(), started.getStringExtra("contactType"));
        }
    }

    @Test
    public void phoneContactsAreOfferedOnlyOnTheChinaSite() throws IOException {
        // With chinaSite false the phone-contact entry is not shown.
        ContactHomeActivity activity = startHome(false);

        assertFalse(activity.findViewById(R.id.hwmconf_contact_main_phone_contact).isShown());
    }

    @Test
    public void aRowOpensTheContactsDetail() throws IOException {
        ContactHomeActivity activity = startHome(true);
        RecyclerView list = activity.findViewById(R.id.hwmconf_contact_looking_list);

        // Row 2 is Zoe, given the order asserted in the first test.
        list.getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), started.getComponent().getClassName());
        ContactDetailModel detail = (ContactDetailModel) started.getSerializableExtra("contactDetail");
        assertEquals("zoe", detail.getAccount());
        // The row's mobile number is passed on in the detail model, along with the account.
        assertEquals("+8613800000003", detail.getMobile());
    }

    @Test
    public void backTellsTheCallerAndClosesTheHome() throws IOException {
        ContactHomeActivity activity = startHome(true);
        // Registers only after the home has started, so just the event posted by back is
        // collected.
        EventBus.getDefault().register(this);

        activity.findViewById(R.id.hwmconf_contact_main_title_back).performClick();

        assertEquals(1, mEvents.size());
        // Back posts a single response event with value 0 and closes the home.
        assertEquals(0, mEvents.get(0).getSno());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSharesTheCurrentMeetingOnlyWhileOneIsOn() throws IOException {
        ContactHomeActivity activity = startHome(true);
        // Puts a fresh fragment in conference-add-contact mode in place of the home's own
        // fragment. commitNow attaches it synchronously, so its share button can be found on the
        // next line.
        ContactMainFragment fragment = ContactMainFragment.newInstance();
        fragment.setConfAddContact(true);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.hwmconf_contact_home_container, fragment).commitNow();
        View share = activity.findViewById(R.id.hwmconf_contact_main_share);
        assertTrue(share.isShown());

        share.performClick();
        // With no meeting in progress, tapping share opens no sheet.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Makes a meeting current, with this user as host, so share has something to offer.
        NativeSDK.getConfStateApi().setMeeting(new MeetingInfo("9001", "", "https://meeting.example/9001"),
                ConfRole.ROLE_HOST);
        share.performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The sheet item is found by its tag rather than by its text.
        sheet.getContentView().findViewWithTag("Share as text").performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT, so
        // the text is read from the inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Meeting ID: 9001"));
    }

    /**
     * Receives what the home posts to its caller.
     *
     * @param event the event
     */
    @Subscribe
    public void onSnoResponse(SnoResponseEvent event) {
        mEvents.add(event);
    }

    /**
     * Writes the data under a fixed file name. TemporaryFolder.newFile throws if the file already
     * exists, so this may be called at most once per test.
     */
    private ContactHomeActivity startHome(boolean isChinaSite) throws IOException {
        File data = mFolder.newFile("server-data.json");
        Files.write(data.toPath(), String.format(DATA, isChinaSite).getBytes(StandardCharsets.UTF_8));
        System.setProperty(ServerData.PROPERTY, data.getPath());
        ContactHomeActivity activity = Robolectric.buildActivity(ContactHomeActivity.class).setup().get();
        // Runs the main-thread tasks posted while the list loaded, so its rows are laid out before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Collects the text of the given view from each attached child, in screen order. Rows scrolled
     * out of view are not included.
     */
    private static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
