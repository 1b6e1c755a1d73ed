/*
 * Robolectric tests drive the contact search screen from opening to clicks. Each test writes a
 * JSON data file, puts its path in the ServerData system property and may add favourites to the
 * corporate contact DB or rows to PhoneBook. It then opens the activity through Router and types
 * into the search box. Rx io and main schedulers are swapped for trampoline, so search work runs
 * on the calling thread. Assertions read the RecyclerView through rows, which flattens each
 * child's visible texts, and also check started intents, popup items and NativeSDK state.
 */
package com.huawei.contact;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactSearchItemContentModel;
import com.huawei.contact.model.ContactSearchItemRootModel;
import com.huawei.contact.model.ContactSearchItemTitleModel;
import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmbiz.contact.server.ServerData;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contact search: from the router URL, text typed into the search box, what the lists
 * show and what the rows open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ContactSearchActivityTest {
    /**
     * Tests append type and title query parameters to limit the search to one source and name its
     * section.
     */
    private static final String URL = "cloudlink://hwmeeting/ContactSearchActivity";

    /**
     * Single-quoted JSON fragments that writeData turns into real JSON. The me1 entry matches
     * writeData's 'me' account, so it is the signed-in user.
     */
    private static final String USERS = "{'account':'me1','name':'Ann Self'},{'account':'ann','name':'Ann Lee'},"
        + "{'account':'dan','name':'Dan Brown'},{'account':'jan','name':'Jan Kerr'},"
        + "{'account':'stan','name':'Stan Moe'},{'account':'room','name':'Room Alpha','hardTerminal':true}";

    /**
     * The list that shows results for the current key; the show-all overlay uses its own list id.
     */
    private static final int INLINE = R.id.hwmconf_contact_search_mine_contact_list;

    private static final int ME = R.id.hwmconf_contact_search_result_item_me;

    /**
     * Holds the data files and portrait images, and is emptied after each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // With trampoline, search results are already bound once type returns. The portrait test
        // later replaces the io handler to hold work back.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Reset before each test because later asserts read the placed call and the booked
        // conference from NativeSDK.
        NativeSDK.reset();
        // ROWS is static, so it is cleared before the provider is registered. Phone contacts then
        // come only from rows the test adds.
        PhoneBook.ROWS.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        // Undoes the scheduler swaps, including any a test installs, and the data path, so nothing
        // carries over to the next test.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty(ServerData.PROPERTY);
    }

    @Test
    public void searchEverythingShowsOneSectionPerSourceWithAtMostThreeRows() throws Exception {
        writeData(0, USERS, "{'id':'e1','name':'Hannah Ext','company':'Partner Co.'}");
        favourite("ann", "Ann Lee", "c1");
        favourite("me1", "Ann Self", "c2");
        // Provider row: an id, a display name, the phone mime type and a number with spaces, which
        // the row shows with spaces removed.
        PhoneBook.ROWS.add(new Object[] {1L, "Ian Phone", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            "+86 138 0000 0009"});
        ContactSearchActivity activity = open(URL);

        type(activity, "an");
        // Five enterprise users match "an", so that section shows three rows and then "View all".
        // Favourites and external contacts each show one row and then an empty closing row. The
        // signed-in user's favourite is absent from favourites but still listed under enterprise.
        assertEquals(Arrays.asList("My favourites", "Ann Lee", "", "Enterprise directory", "Ann Self",
            "Ann Lee", "Dan Brown", "View all", "Enterprise external contact",
            "Hannah Ext / External / Partner Co.", "", "Phone contacts", "Ian Phone / +8613800000009"), rows(activity, INLINE));

        // An empty key hides the result layout and empties the adapter rather than listing
        // everything.
        type(activity, "");
        assertEquals(View.GONE, activity.findViewById(R.id.hwmconf_contact_search_mine_contact_layout).getVisibility());
        assertEquals(0, list(activity, INLINE).getAdapter().getItemCount());

        // A key that matches no source shows the empty view.
        type(activity, "nobody");
        View empty = activity.findViewById(R.id.hwmconf_contact_search_mine_contact_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void searchOneSourceShowsItsResultsUnderTheGivenTitle() throws Exception {
        writeData(0, USERS, "");
        // The title is URL-encoded because it has a space. It heads the only section and also
        // becomes the search hint.
        ContactSearchActivity activity = open(URL + "?type=hardTerminal&title=" + Uri.encode("Meeting rooms"));

        // Every user's name contains "a", but only the hardTerminal entry is returned for this
        // type.
        type(activity, "a");
        assertEquals(Arrays.asList("Meeting rooms", "Room Alpha"),
            rows(activity, INLINE));
        assertEquals("Meeting rooms", ((EditText) activity.findViewById(R.id.hwmconf_contact_search_edit)).getHint());
    }

    @Test
    public void showAllOpensTheEnterpriseOverlayPagedBy200AndBackClosesItFirst() throws Exception {
        // Builds 206 matching users: a0 followed by "Agent 1001" to "Agent 1205".
        StringBuilder users = new StringBuilder("{'account':'a0','name':'Agent Zero'}");
        for (int i = 1; i <= 205; i++) {
            users.append(",{'account':'a").append(i).append("','name':'Agent ").append(1000 + i).append("'}");
        }
        writeData(0, users.toString(), "");
        // The favourite gives a second source with results, so enterprise is capped and offers
        // "View all". With one source the list would be shown whole, as the last test checks.
        favourite("a0", "Agent Zero", "c1");
        ContactSearchActivity activity = open(URL);
        type(activity, "agent");

        row(activity, INLINE, "View all").performClick();
        shadowOf(getMainLooper()).idle();
        View overlay = activity.findViewById(R.id.hwmconf_contact_search_show_all_contact_layout);
        RecyclerView all = list(activity, R.id.hwmconf_contact_search_show_all_contact_list);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // 201 items = one title row + a first page of 200 contacts.
        assertEquals(201, all.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Enterprise directory", "Agent Zero", "Agent 1001"),
            rows(activity, R.id.hwmconf_contact_search_show_all_contact_list).subList(0, 3));

        // Scrolling to the last loaded row fetches the next page: 1 + 200 + the remaining 6 = 207.
        all.scrollToPosition(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(207, all.getAdapter().getItemCount());

        // The first back press only hides the overlay. The second one finishes the activity.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactRowOpensTheDetailAndTheMeBadgeMarksTheSignedInUser() throws Exception {
        writeData(0, USERS, "");
        ContactSearchActivity activity = open(URL + "?type=enterprise&title=Enterprise");
        type(activity, "ann");

        // The badge follows the 'me' account from the data file, not the row's position.
        assertEquals(View.VISIBLE, row(activity, INLINE, "Ann Self").findViewById(ME).getVisibility());
        assertEquals(View.GONE, row(activity, INLINE, "Ann Lee").findViewById(ME).getVisibility());

        row(activity, INLINE, "Ann Lee").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the clicked contact as a serializable "contactDetail" extra.
        ContactDetailModel model = (ContactDetailModel) detail.getSerializableExtra("contactDetail");
        assertEquals("ann", model.getAccount());
        assertEquals("Ann Lee", model.getName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPortraitThatArrivesAfterTheNextSearchStaysOffTheRowNowShown() throws Exception {
        // Native graphics mode lets this real image file decode into a BitmapDrawable later in the
        // test.
        DetailTestSupport.portrait(mFolder.newFile("ann.png"), Color.RED);
        writeData(0, "{'account':'ann','name':'Ann Lee','avatar':'ann.png'},{'account':'dan','name':'Dan Brown'}", "");
        ContactSearchActivity activity = open(URL + "?type=enterprise&title=Enterprise");
        List<Runnable> late = new ArrayList<>();
        // From here on, io work is queued in late instead of running, so its completion order can
        // be chosen.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(late::add));

        type(activity, "ann");
        type(activity, "dan");
        // The copy avoids a ConcurrentModificationException if tasks queue more work while
        // running. Work queued during the run is not executed.
        new ArrayList<>(late).forEach(Runnable::run);
        // The portrait for the earlier "ann" search finished after "dan" was shown, and the row
        // kept its default circle drawable.
        assertTrue(avatar(activity, "Dan Brown") instanceof CircleHeaderDefaultDrawable);

        late.clear();
        // With only the current search's work released, the portrait does reach its row. So the
        // earlier default drawable was not a load failure.
        type(activity, "ann");
        new ArrayList<>(late).forEach(Runnable::run);
        assertTrue(avatar(activity, "Ann Lee") instanceof BitmapDrawable);
    }

    @Test
    public void numberRowOffersCallByMeetingDialAndAddContact() throws Exception {
        writeData(0, USERS, "");
        ContactSearchActivity activity = open(URL);
        type(activity, "13912345678");
        // Number section: the title, the typed number and an empty closing row.
        assertEquals(Arrays.asList("Phone number", "13912345678", ""),
            rows(activity, INLINE));

        popupItem(activity, "CONTACT_DETAIL_DIAL_BY_MEETING").performClick();
        assertEquals("13912345678", NativeSDK.getCallApi().getCall().getNumber());

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13912345678"));
        // Gives the shadow package manager a handler for ACTION_DIAL, so the dial item can start
        // the intent.
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(dial, new ResolveInfo());
        popupItem(activity, "CONTACT_DETAIL_DIAL_BY_MOBILE").performClick();
        assertEquals(dial.getData(), shadowOf(activity).getNextStartedActivity().getData());

        popupItem(activity, "CONTACT_DETAIL_ADD_CONTACT").performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditContactActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("13912345678", ((ContactDetailModel) edit.getSerializableExtra("contactDetail")).getMobile());
        // The default is true, so false proves the extra was really set to false.
        assertFalse(edit.getBooleanExtra("isEditContact", true));
    }

    @Test
    public void phoneContactRowBooksClickToDialWhenTheCallTypeIsOne() throws Exception {
        writeData(1, USERS, "");
        PhoneBook.ROWS.add(new Object[] {1L, "Ian Phone", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            "+86 138 0000 0009"});
        ContactSearchActivity activity = open(URL + "?type=phoneContact&title=Phone");
        type(activity, "ian");

        row(activity, INLINE, "Ian Phone").performClick();
        popupItem(activity, "CONTACT_DETAIL_DIAL_BY_MEETING").performClick();
        // With callType 1, the booked conference lists the corporation's callback number first and
        // the contact's number, spaces removed, second.
        List<AttendeeBaseInfo> attendees = NativeSDK.getConfMgrApi().getBookedCtd().getConfCommonParam().getAttendees();
        assertEquals("+8613800000001", attendees.get(0).getNumber());
        assertEquals("+8613800000009", attendees.get(1).getNumber());
    }

    @Test
    public void doContactLogicTitlesACapsAtThreeRowsAndAddsShowAll() {
        // Four contents with the favourites show-all type: title + n0..n2 + a "View all" root = 5.
        // The fourth content is dropped.
        List<ContactSearchResultModel> capped = ContactUtil.doContactLogic(contents(4),
            ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT);
        assertEquals(5, capped.size());
        assertEquals("My favourites", ((ContactSearchItemTitleModel) capped.get(0)).getTitle());
        assertEquals("n2", ((ContactSearchItemContentModel) capped.get(3)).getName());
        assertEquals("View all", ((ContactSearchItemRootModel) capped.get(4)).getDescription());

        // Three contents fit, so the root row has a null description and no "View all". The item
        // type picks the title.
        List<ContactSearchResultModel> whole = ContactUtil.doContactLogic(contents(3),
            ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT);
        assertEquals(5, whole.size());
        assertEquals("Enterprise directory", ((ContactSearchItemTitleModel) whole.get(0)).getTitle());
        assertEquals(null, ((ContactSearchItemRootModel) whole.get(4)).getDescription());
    }

    @Test
    public void numberRowNeedsThreeDigitsOrAPlusAndADigit() throws Exception {
        writeData(0, USERS, "");
        ContactSearchActivity activity = open(URL);
        // Two digits, a lone plus or a non-digit gives no number row. "123" or "+8" does.
        for (String key : Arrays.asList("12", "+", "12a")) {
            type(activity, key);
            assertFalse(key, rows(activity, INLINE).contains("Phone number"));
        }
        for (String key : Arrays.asList("123", "+8")) {
            type(activity, key);
            assertEquals(Arrays.asList("Phone number", key, ""),
                rows(activity, INLINE));
        }
    }

    @Test
    public void oneSourceWithResultsIsShownWholeWhenTheOthersMatchNothing() throws Exception {
        writeData(0, USERS, "");
        ContactSearchActivity activity = open(URL);
        // Only enterprise matches "n", so all five users are listed with no cap and no closing
        // row.
        type(activity, "n");
        assertEquals(Arrays.asList("Enterprise directory", "Ann Self", "Ann Lee", "Dan Brown",
            "Jan Kerr", "Stan Moe"), rows(activity, INLINE));
    }

    private static List<ContactSearchResultModel> contents(int count) {
        List<ContactSearchResultModel> contents = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            contents.add(new ContactSearchItemContentModel().setName("n" + i));
        }
        return contents;
    }

    private void writeData(int callType, String users, String externals) throws Exception {
        // The 'me' account, callType and callback number feed the badge and dial tests. Quotes are
        // swapped last so the template can use single quotes.
        String json = ("{'me':{'account':'me1','name':'Ann Self'},'corporation':{'chinaSite':true,'enablePstn':true,"
            + "'callType':" + callType + ",'callbackNumber':'+8613800000001'},'departments':[{'code':'1','name':'Corp',"
            + "'parentCode':''}],'users':[" + users + "],'externalContacts':[" + externals + "]}").replace('\'', '"');
        File file = mFolder.newFile();
        // newFile picks a fresh name on each call, so repeated writes in one test don't collide.
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(ServerData.PROPERTY, file.getPath());
    }

    private void favourite(String account, String name, String contactId) throws Exception {
        CorporateContactInfoDBImpl.getInstance(mApp).saveCorporateContactInfo(CorporateContactInfoModel.fromData(
            new JSONObject().put("account", account).put("name", name).put("contactId", contactId))).blockingFirst();
    }

    private ContactSearchActivity open(String url) {
        // The router starts the activity through the application, and the captured intent carries
        // the URL's parameters into the built activity.
        Router.openUrl(url);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        // setup runs create, start and resume and makes the activity visible, so lists lay out
        // before typing.
        return Robolectric.buildActivity(ContactSearchActivity.class, intent).setup().get();
    }

    private static void type(ContactSearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.hwmconf_contact_search_edit)).setText(text);
        // setText fires the search. Idling 400 ms runs main-looper tasks posted with delays up to
        // that long.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static RecyclerView list(ContactSearchActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** The first row on screen whose texts start with the given one. */
    private static View row(ContactSearchActivity activity, int listId, String text) {
        // Index i of rows is child i of the list, because both walk the attached children in the
        // same order. Only rows laid out on screen are found, which is why the test screen is
        // tall.
        List<String> rows = rows(activity, listId);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(text)) {
                return list(activity, listId).getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    private static Drawable avatar(ContactSearchActivity activity, String name) {
        // Finds the row by its name text, then reads the avatar image on it.
        View row = row(activity, INLINE, name);
        return ((ImageView) row.findViewById(R.id.hwmconf_contact_search_result_item_avatar)).getDrawable();
    }

    /** Each row of the list on screen: its visible texts joined by " / ". */
    private static List<String> rows(ContactSearchActivity activity, int listId) {
        // Rows whose texts are all hidden or empty become "".
        RecyclerView list = list(activity, listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            rows.add(String.join(" / ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view, whether GONE or INVISIBLE, drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text adds nothing, since it is not a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Opens the mobile popup from the first number row (call icon) and finds the item with the tag. */
    private View popupItem(ContactSearchActivity activity, String tag) {
        RecyclerView inline = list(activity, INLINE);
        // Child 1 is the first row under the section title.
        View call = inline.getChildAt(1).findViewById(R.id.hwmconf_contact_search_result_item_image);
        // The icon is clicked only when shown. In the phone contact test, the row click has
        // already opened the popup, and the latest one is reused.
        if (call.getVisibility() == View.VISIBLE) {
            call.performClick();
        }
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        // Popup items are matched by tag, not by their visible text.
        return popup.getContentView().findViewWithTag(tag);
    }
}
