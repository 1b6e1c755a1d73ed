/*
 * Drives the add-attendees picker under Robolectric. Each test queues fake users and external
 * contacts, then open() writes them with a fixed department tree to a temporary JSON file, points
 * ServerData.PROPERTY at it, opens the picker through its router URL and builds the activity from
 * the started intent. The tests then check what can be picked, the selection bar and its counter,
 * toasts, and what comes back: the attendees stored in AddAttendeeData and the SnoResponseEvent
 * collected from EventBus. The IO scheduler runs work inline so that loads finish before the
 * assertions, and tearDown resets the static state the picker shares.
 */
package com.huawei.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.contact.server.ServerData;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The add-attendees picker, opened by its router URL: what can be selected, the selection bar and
 * what goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AddContactActivityTest {
    /**
     * requestId=7 is the number the picker posts back, which the tests check with getSno().
     * isScheled= is left open so each test appends "false" or "true", sometimes followed by
     * "&isConfAddContact=1".
     */
    private static final String URL = "cloudlink://hwmeeting/AddContactActivity?requestId=7&isScheled=";

    /**
     * Holds the server-data file and any portrait files, and is emptied after each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Collects what the picker posts to its caller through onSnoResponse; it stays empty until the
     * picker answers by closing or confirming.
     */
    private final List<SnoResponseEvent> mEvents = new ArrayList<>();

    /**
     * Filled by user() and written to the server data by open(), so every user must be added
     * before open() is called.
     */
    private final JSONArray mUsers = new JSONArray();

    private final JSONArray mExternals = new JSONArray();

    /**
     * Set by open() and torn down in tearDown; it stays null in tests that never open the picker.
     */
    private ActivityController<AddContactActivity> mController;

    private AddContactActivity mActivity;

    @Before
    public void setUp() {
        // With trampoline, work sent to the IO scheduler runs at once on the calling thread, so
        // loads started by the picker finish inside each click or idle. One test swaps this
        // handler after open() to hold the work back.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The activity is destroyed first, while the schedulers and the server-data property it
        // may still use are in place; the static attendees and the meeting are then cleared so
        // that the next test starts empty.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        System.clearProperty(ServerData.PROPERTY);
        EventBus.getDefault().unregister(this);
        AddAttendeeData.setAttendeeModels(null);
        NativeSDK.getConfStateApi().setMeeting(null, null);
    }

    @Test
    public void pagesSlideInOverTheHomeAndBackClosesThemThenThePicker() throws Exception {
        open("false");
        assertTrue(mActivity.findViewById(R.id.hwmconf_contact_main_title).isShown());
        assertFalse(mActivity.findViewById(R.id.hwmconf_contact_main_share).isShown());
        int[] entries = {R.id.hwmconf_contact_main_my_favourite, R.id.hwmconf_contact_main_phone_contact,
            R.id.hwmconf_contact_main_enterprise, R.id.hwmconf_contact_main_hard_terminal};
        int[] pages = {R.id.hwmconf_contact_add_favourite_layout, R.id.hwmconf_contact_add_phone_layout,
            R.id.hwmconf_contact_add_enterprise_layout, R.id.hwmconf_contact_add_hard_terminal_layout};
        for (int i = 0; i < entries.length; i++) {
            click(mActivity.findViewById(entries[i]));
            assertTrue(mActivity.findViewById(pages[i]).isShown());
            mActivity.onBackPressed();
            // Lets the closing of the page run before checking that it is hidden.
            idle();
            assertFalse(mActivity.findViewById(pages[i]).isShown());
        }
        // Closing the sub pages never answers the caller.
        assertTrue(mEvents.isEmpty());

        mActivity.onBackPressed();

        assertEquals(7, mEvents.get(0).getSno());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void rowsSelectTheirSipOrMobileAndRowsInTheMeetingOrWithoutNumberAreDisabled() throws Exception {
        user("zoe", "Zoe", "2").put("bindNum", "+99100").put("mobile", "+8613800000001");
        user("yan", "Yan", "2").put("mobile", "+8613800000002");
        user("nil", "Nil", "2");
        user("met", "Met", "2").put("bindNum", "+99103");
        AddAttendeeData.setAttendeeModels(Collections.singletonList(attendee("+99103")));
        open("false");
        RecyclerView list = mActivity.findViewById(R.id.hwmconf_contact_looking_list);
        assertFalse(row(list, "Nil").isEnabled());
        assertFalse(row(list, "Met").isEnabled());

        click(row(list, "Zoe"));
        click(row(list, "Yan"));
        // One entry per tapped row: Zoe through her SIP number and Yan through his mobile.
        assertEquals(List.of("Zoe", "Yan"), texts(grid()));
        assertEquals("Selected: 2/500", tip());
        click(row(list, "Zoe"));
        assertEquals("Selected: 1/500", tip());
        // Expanding Zoe's row and ticking only the phone selects her mobile, not her SIP number.
        click(row(list, "Zoe").findViewById(R.id.hwmconf_contact_add_search_item_expand_image));
        click(row(list, "Zoe").findViewById(R.id.hwmconf_contact_add_search_item_sub_phone));
        assertTrue(checked(row(list, "Zoe"), R.id.hwmconf_contact_add_search_item_sub_phone_check));
        assertFalse(checked(row(list, "Zoe"), R.id.hwmconf_contact_add_search_item_sub_sip_check));
        click(row(list, "Zoe").findViewById(R.id.hwmconf_contact_add_search_item_sub_sip));

        // Zoe's two numbers come after Yan because she was unselected and then picked again, once
        // per number.
        assertEquals(List.of("Yan", "Zoe", "Zoe"), texts(grid()));
        confirm();
        // The order follows the bar: Yan's mobile, then Zoe's mobile, then her SIP number.
        assertEquals(List.of("+8613800000002", "+8613800000001", "+99100"), numbers());
    }

    @Test
    public void tappingARowWithBothNumbersTickedUnselectsBoth() throws Exception {
        user("zoe", "Zoe", "2").put("bindNum", "+99100").put("mobile", "+8613800000001");
        open("true&isConfAddContact=1");
        RecyclerView list = mActivity.findViewById(R.id.hwmconf_contact_looking_list);
        click(row(list, "Zoe").findViewById(R.id.hwmconf_contact_add_search_item_expand_image));
        click(row(list, "Zoe").findViewById(R.id.hwmconf_contact_add_search_item_sub_sip));
        click(row(list, "Zoe").findViewById(R.id.hwmconf_contact_add_search_item_sub_phone));
        assertEquals("Selected: 2/500", tip());

        click(row(list, "Zoe"));

        assertEquals(text(R.string.hwmconf_contact_add_empty), tip());
        assertFalse(checked(row(list, "Zoe"), R.id.hwmconf_contact_add_search_item_check));
        assertFalse(checked(row(list, "Zoe"), R.id.hwmconf_contact_add_search_item_sub_sip_check));
        assertFalse(checked(row(list, "Zoe"), R.id.hwmconf_contact_add_search_item_sub_phone_check));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPortraitThatArrivesLateStaysOffTheBarPlaceThatNowShowsAnotherContact() throws Exception {
        // The portrait file is created in the same temporary folder as the server data, under the
        // name that Zoe's avatar field gives.
        DetailTestSupport.portrait(mFolder.newFile("zoe.png"), Color.RED);
        user("zoe", "Zoe", "2").put("bindNum", "+99100").put("avatar", "zoe.png");
        user("yan", "Yan", "2").put("bindNum", "+99101");
        open("false");
        RecyclerView list = mActivity.findViewById(R.id.hwmconf_contact_looking_list);
        List<Runnable> late = new ArrayList<>();
        // Replaced after open(), so only work started by the clicks below is held.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(late::add));

        click(row(list, "Zoe"));
        click(row(list, "Zoe"));
        click(row(list, "Yan"));
        runAndIdle(late);
        assertEquals(List.of("Yan"), texts(grid()));
        assertTrue(avatar(0) instanceof CircleHeaderDefaultDrawable);

        click(row(list, "Zoe"));
        runAndIdle(late);
        assertTrue(avatar(1) instanceof BitmapDrawable);
    }

    @Test
    public void peopleInTheMeetingStayOutWhateverTheOrderOfTheAttendees() throws Exception {
        user("bea", "Bea", "3").put("bindNum", "+99100");
        user("met", "Met", "3").put("bindNum", "+99104");
        user("tv", "Room", "2").put("bindNum", "+99500").put("hardTerminal", true);
        user("hall", "Hall", "2").put("bindNum", "+99501").put("hardTerminal", true);
        AddAttendeeData.setAttendeeModels(List.of(attendee(""), attendee("+99104"), attendee("+99500")));
        open("true&isConfAddContact=1");
        click(mActivity.findViewById(R.id.hwmconf_contact_main_enterprise));
        click(row(page(R.id.hwmconf_contact_add_enterprise_layout), "Big").findViewById(R.id.hwmconf_contact_item_dept_check));
        mActivity.onBackPressed();
        click(mActivity.findViewById(R.id.hwmconf_contact_main_hard_terminal));
        click(mActivity.findViewById(R.id.hwmconf_contact_add_hard_terminal_layout)
            .findViewById(R.id.hwmconf_contact_my_favourite_select_all));

        confirm();
        assertEquals(List.of("+99100", "+99501"), numbers());
    }

    @Test
    public void selectionStopsAt500AndADepartmentThatWouldPassItIsRefused() throws Exception {
        user("zoe", "Zoe", "2").put("bindNum", "+99100");
        for (int i = 0; i < 500; i++) {
            // Appending i gives 500 distinct numbers, from +992000 to +99200499.
            user("big" + i, "Big " + i, "3").put("bindNum", "+99200" + i);
        }
        user("sam", "Sam", "4").put("bindNum", "+99300");
        open("false");
        click(mActivity.findViewById(R.id.hwmconf_contact_main_enterprise));
        RecyclerView list = page(R.id.hwmconf_contact_add_enterprise_layout);

        click(row(list, "Big").findViewById(R.id.hwmconf_contact_item_dept_check));
        assertEquals("Selected: 500/500", tip());
        click(row(list, "Zoe"));
        assertEquals(text(R.string.hwmconf_contact_add_exceed), ShadowToast.getTextOfLatestToast());
        assertFalse(checked(row(list, "Zoe"), R.id.hwmconf_contact_add_search_item_check));
        // Cleared so that the next toast check sees only the department refusal.
        ShadowToast.reset();
        click(row(list, "Small").findViewById(R.id.hwmconf_contact_item_dept_check));

        assertEquals(text(R.string.hwmconf_contact_add_exceed), ShadowToast.getTextOfLatestToast());
        assertFalse(checked(row(list, "Small"), R.id.hwmconf_contact_item_dept_check));
        assertEquals("Selected: 500/500", tip());
    }

    @Test
    public void departmentsAndPagesAreSelectedWholeWithTheirBestNumbers() throws Exception {
        user("bea", "Bea", "3").put("bindNum", "+99100").put("mobile", "+8613800000001");
        user("cid", "Cid", "3").put("mobile", "+8613800000002").put("shortPhone", "1002");
        user("dan", "Dan", "3").put("shortPhone", "1003");
        user("eve", "Eve", "3");
        user("met", "Met", "3").put("bindNum", "+99104");
        user("tv", "Room", "2").put("bindNum", "+99500").put("hardTerminal", true);
        AddAttendeeData.setAttendeeModels(Collections.singletonList(attendee("+99104")));
        open("false");
        click(mActivity.findViewById(R.id.hwmconf_contact_main_enterprise));
        RecyclerView list = page(R.id.hwmconf_contact_add_enterprise_layout);

        click(row(list, "Big").findViewById(R.id.hwmconf_contact_item_dept_check));
        assertEquals("Selected: 3/500", tip());
        click(row(list, "Big").findViewById(R.id.hwmconf_contact_item_dept_check));
        assertEquals(text(R.string.hwmconf_contact_add_empty), tip());
        click(row(list, "Big").findViewById(R.id.hwmconf_contact_item_dept_check));
        mActivity.onBackPressed();
        click(mActivity.findViewById(R.id.hwmconf_contact_main_hard_terminal));
        View terminals = mActivity.findViewById(R.id.hwmconf_contact_add_hard_terminal_layout);
        click(terminals.findViewById(R.id.hwmconf_contact_my_favourite_select_all));
        assertEquals("Selected: 4/500", tip());

        confirm();
        assertEquals(List.of("+99100", "+8613800000002", "1003", "+99500"), numbers());
    }

    @Test
    public void searchOffersNumberEmailAndEachSourceAndSelectsWhatIsPicked() throws Exception {
        for (String name : new String[] {"Li A", "Li B", "Li C", "Li D"}) {
            user(name, name, "2").put("bindNum", "+991" + name.charAt(3));
        }
        mExternals.put(new JSONObject().put("id", "x").put("type", "ENTERPRISE").put("name", "Li Ext")
            .put("phone", "+8613900000001"));
        open("true");
        click(mActivity.findViewById(R.id.hwmconf_contact_main_search_edit));
        View search = mActivity.findViewById(R.id.hwmconf_contact_add_search_layout);
        assertTrue(search.isShown());

        type(search, "Li");
        RecyclerView results = search.findViewById(R.id.hwmconf_contact_search_mine_contact_list);
        // Only the first 12 rows are compared because more follow in the list.
        assertEquals(List.of(text(R.string.hwmconf_mine_email), "Li", text(R.string.hwmconf_contact_search_enterprise),
            "Li A", "Sales", "Li B", "Sales", "Li C", "Sales", text(R.string.hwmconf_contact_search_all),
            text(R.string.hwmconf_contact_detail_external), "Li Ext"), texts(results).subList(0, 12));
        click(row(results, text(R.string.hwmconf_contact_search_all)));
        RecyclerView all = search.findViewById(R.id.hwmconf_contact_search_show_all_contact_list);
        click(row(all, "Li D"));
        assertEquals("Selected: 1/500", tip());
        type(search, "13800");
        assertEquals(List.of(text(R.string.hwmconf_hint_phone_number), "13800"), texts(results).subList(0, 2));
        click(row(results, "13800"));

        assertEquals(List.of("Li D", "13800"), texts(grid()));
        mActivity.onBackPressed();
        idle();
        assertFalse(search.isShown());
        assertTrue(mEvents.isEmpty());
    }

    @Test
    public void theEnterpriseShowAllOfANewKeywordPagesOnFromItsFirstPage() throws Exception {
        for (int i = 0; i < 650; i++) {
            user("li" + i, String.format("Li %03d", i), "2");
        }
        open("true");
        click(mActivity.findViewById(R.id.hwmconf_contact_main_search_edit));
        View search = mActivity.findViewById(R.id.hwmconf_contact_add_search_layout);
        RecyclerView results = search.findViewById(R.id.hwmconf_contact_search_mine_contact_list);
        RecyclerView all = search.findViewById(R.id.hwmconf_contact_search_show_all_contact_list);
        type(search, "Li");
        click(row(results, text(R.string.hwmconf_contact_search_all)));
        scroll(all, 200);
        assertEquals(1 + 400, all.getAdapter().getItemCount());

        type(search, "i");
        click(row(results, text(R.string.hwmconf_contact_search_all)));
        assertEquals(1 + 200, all.getAdapter().getItemCount());
        scroll(all, 200);

        assertEquals(1 + 400, all.getAdapter().getItemCount());
    }

    @Test
    public void theBarCountsRemovesOnTapExpandsFoldsAndConfirmWaitsForASelection() throws Exception {
        user("zoe", "Zoe", "2").put("bindNum", "+99100");
        user("yan", "Yan", "2").put("bindNum", "+99101");
        open("false");
        View confirm = mActivity.findViewById(R.id.hwmconf_contact_add_selected_contact_confirm);
        assertFalse(confirm.isEnabled());
        RecyclerView list = mActivity.findViewById(R.id.hwmconf_contact_looking_list);
        click(row(list, "Zoe"));
        click(row(list, "Yan"));
        assertTrue(confirm.isEnabled());

        View handle = mActivity.findViewById(R.id.hwmconf_contact_add_selected_contact_title_layout);
        swipe(handle, 200, 100);
        assertTrue(mActivity.findViewById(R.id.hwmconf_contact_add_selected_title).isShown());
        swipe(handle, 100, 200);
        assertFalse(mActivity.findViewById(R.id.hwmconf_contact_add_selected_title).isShown());
        grid().performItemClick(grid().getChildAt(0), 0, 0);
        idle();
        assertEquals(List.of("Yan"), texts(grid()));
        assertFalse(checked(row(list, "Zoe"), R.id.hwmconf_contact_add_search_item_check));
        grid().performItemClick(grid().getChildAt(0), 0, 0);
        idle();

        assertEquals(text(R.string.hwmconf_contact_add_empty), tip());
        assertFalse(grid().isShown());
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void confirmHandsTheSelectionBackAsAttendees() throws Exception {
        user("zoe", "Zoe", "2").put("bindNum", "+99100").put("mobile", "+8613800000001");
        user("yan", "Yan", "2").put("mobile", "+8613800000002");
        open("false");
        RecyclerView list = mActivity.findViewById(R.id.hwmconf_contact_looking_list);
        click(row(list, "Zoe"));
        click(row(list, "Yan"));

        confirm();

        String zoe = AddAttendeeData.getAttendeeModels().get(0).toString();
        assertEquals(List.of("+99100", "+8613800000002"), numbers());
        assertTrue(zoe, zoe.contains("account=zoe, uuid=zoe") && zoe.contains("autoInvite=true, role=ATTENDEE"));
        assertEquals(7, mEvents.get(0).getSno());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void theHomeSharesTheMeetingWhenAddingToIt() throws Exception {
        open("false&isConfAddContact=1");
        NativeSDK.getConfStateApi().setMeeting(new MeetingInfo("123456", "", ""),
            com.huawei.hwmsdk.enums.ConfRole.ROLE_HOST);

        click(mActivity.findViewById(R.id.hwmconf_contact_main_share));

        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(texts(sheet).contains("Share as text"));
    }

    @Test
    public void attendeeConversionAndSelectionEquality() {
        ContactModel sip = new ContactModel();
        sip.setName("Zoe");
        sip.setAccount("zoe");
        sip.setSipNumber("+99100");
        sip.setMobileNumber("+8613800000001");
        sip.setHwmAttendeeType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
        // A copy of sip, so changing the copy leaves sip as it is.
        ContactModel mobile = new ContactModel(sip);
        mobile.setSipNumber("");
        ContactModel other = new ContactModel(sip);
        other.setContactId("c-1");

        List<AttendeeModel> attendees = ContactUtil.tranContactModelToAttendee(List.of(sip, mobile));

        assertEquals("+99100", attendees.get(0).getNumber());
        assertEquals("+8613800000001", attendees.get(1).getNumber());
        assertEquals(HwmAttendeeType.ATTENDEE_TYPE_NORMAL, attendees.get(0).getType());
        assertEquals(sip, other);
        assertEquals(sip.hashCode(), other.hashCode());
        assertNotEquals(sip, mobile);
        ContactModel noAccount = new ContactModel(mobile);
        noAccount.setAccount("");
        assertTrue(ContactUtil.tranContactModelToAttendee(List.of(noAccount)).get(0).toString().contains("uuid=null"));
    }

    /**
     * Receives what the picker posts to its caller.
     *
     * @param event the event
     */
    @Subscribe
    public void onSnoResponse(SnoResponseEvent event) {
        mEvents.add(event);
    }

    /**
     * Returns the JSON object so a test can chain its numbers and flags onto it; each user belongs
     * to one department code.
     */
    private JSONObject user(String account, String name, String dept) throws Exception {
        JSONObject user = new JSONObject().put("account", account).put("name", name)
            .put("deptCodes", new JSONArray().put(dept));
        mUsers.put(user);
        return user;
    }

    /**
     * Only the number is set, since the picker compares meeting attendees by number.
     */
    private static AttendeeModel attendee(String number) {
        AttendeeModel attendee = new AttendeeModel();
        attendee.setNumber(number);
        return attendee;
    }

    private void open(String query) throws Exception {
        // The department tree is Corp (1) with Sales (2) under it, and Big (3) and Small (4) under
        // Sales. The signed-in user is adam in Sales, on a China site with PSTN enabled.
        JSONArray departments = new JSONArray().put(dept("1", "Corp", "")).put(dept("2", "Sales", "1"))
            .put(dept("3", "Big", "2")).put(dept("4", "Small", "2"));
        JSONObject data = new JSONObject()
            .put("me", new JSONObject().put("account", "adam").put("name", "Adam").put("deptCodes", new JSONArray().put("2")))
            .put("corporation", new JSONObject().put("chinaSite", true).put("enablePstn", true))
            .put("departments", departments).put("users", mUsers).put("externalContacts", mExternals);
        // newFile fails if the file already exists, so open() can run only once per test.
        File file = mFolder.newFile("server-data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(ServerData.PROPERTY, file.getPath());
        // The router starts the activity through the application, and the shadow records its
        // intent. Building from that intent gives the activity the query that the test appended.
        Router.openUrl(URL + query);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        mController = Robolectric.buildActivity(AddContactActivity.class, intent).setup();
        mActivity = mController.get();
        idle();
    }

    private static JSONObject dept(String code, String name, String parent) throws Exception {
        return new JSONObject().put("code", code).put("name", name).put("parentCode", parent);
    }

    private static void idle() {
        // Runs the main-looper tasks that are due within the next second, including delayed posts,
        // so the results of a click or a keystroke are on screen before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the background work held so far finish, then its results arrive. */
    private static void runAndIdle(List<Runnable> held) {
        // The held work is copied and cleared before it runs, so work it queues goes into held for
        // the next call instead of changing the list while it is being read.
        List<Runnable> work = new ArrayList<>(held);
        held.clear();
        work.forEach(Runnable::run);
        idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void swipe(View view, float fromY, float toY) {
        // A down and an up event at the same moment with no move in between; only the vertical
        // positions differ.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
        idle();
    }

    private static void scroll(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
    }

    private static void type(View search, String text) {
        ((TextView) search.findViewById(R.id.hwmconf_contact_search_edit)).setText(text);
        idle();
    }

    private void confirm() {
        click(mActivity.findViewById(R.id.hwmconf_contact_add_selected_contact_confirm));
    }

    private static List<String> numbers() {
        // Reads the attendees that confirm stored in the shared AddAttendeeData, in their stored
        // order.
        List<String> numbers = new ArrayList<>();
        for (AttendeeModel attendee : AddAttendeeData.getAttendeeModels()) {
            numbers.add(attendee.getNumber());
        }
        return numbers;
    }

    private RecyclerView page(int pageId) {
        // Each sub page keeps its list under the same id, so the page layout chooses which one is
        // found.
        return mActivity.findViewById(pageId).findViewById(R.id.hwmconf_contact_my_favourite_list);
    }

    private GridView grid() {
        return mActivity.findViewById(R.id.hwmconf_contact_add_selected_contact_list);
    }

    private Drawable avatar(int place) {
        return ((ImageView) grid().getChildAt(place).findViewById(R.id.hwmconf_contact_add_selected_item_avatar))
            .getDrawable();
    }

    private String tip() {
        return ((TextView) mActivity.findViewById(R.id.hwmconf_contact_add_selected_contact_tips)).getText().toString();
    }

    private String text(int stringId) {
        return mActivity.getString(stringId);
    }

    private static boolean checked(View row, int checkId) {
        // The id must belong to a CheckBox, or the cast fails.
        return ((CheckBox) row.findViewById(checkId)).isChecked();
    }

    /** The row of a list that shows this text. */
    private static View row(ViewGroup list, String text) {
        // Only the child views the list has laid out are searched, so a row scrolled out of view
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure lists the visible texts of the list to show what was there instead.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Every non-empty text shown inside a view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView that is hidden or empty adds nothing; only a ViewGroup is walked into.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
