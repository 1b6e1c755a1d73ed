/*
 * Opens ContactPageActivity through its router URL for each ContactPageType and checks the lists
 * and actions of each page. The pages covered are favourites, phone contacts read from PhoneBook
 * through a content provider, hard terminals, the enterprise tree with its department sub-pages,
 * breadcrumbs and member paging, and the enterprise external contacts. setUp makes IO work run on
 * the calling thread and serves a base data set through serve. serve writes JSON to a temporary
 * file, points ServerData.PROPERTY at it and calls ServerData.reset, so a second serve call in a
 * test changes what later loads return. Every opened controller is kept and destroyed in tearDown,
 * which also resets the Rx plugins, ServerData, NativeSDK and the department-code cache in
 * ContactUtil.
 */
package com.huawei.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmbiz.contact.server.ServerData;
import com.huawei.hwmclink.R;
import com.huawei.hwmconf.presentation.view.component.SideBar;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmsdk.NativeSDK;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * The category pages opened by router URL: favourites, phone contacts and hard terminals, and the
 * actions every page offers (open a row, add, search, side bar, back).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPageActivityTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Keeps every opened page, including an earlier page when a test opens a second one, so
     * tearDown can destroy them all.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        mApp = RuntimeEnvironment.getApplication();
        // The base data: the five users of data() plus two hard terminals, Room 1 and Lobby, both
        // in Sales (code 10), with call type 0.
        serve(data(0, new JSONArray().put(user("room1", "Room 1", "10").put("hardTerminal", true))
            .put(user("lobby", "Lobby", "10").put("hardTerminal", true))));
    }

    @After
    public void tearDown() {
        // Destroys each page before the shared state below is reset.
        mControllers.forEach(ActivityController::destroy);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty(ServerData.PROPERTY);
        ServerData.reset();
        NativeSDK.reset();
        ContactUtil.clearDeptCodeCache();
    }

    @Test
    public void favouritesListTheFavouritesWithoutMeAndReloadWhenTheyChange() throws Exception {
        ContactPageActivity page = open(ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE);
        assertEquals("My favourites", text(page.findViewById(R.id.hwmconf_contact_my_favourite_title_back_text)));
        // No favourites are stored yet, so the empty view is shown.
        assertTrue(page.findViewById(R.id.hwmconf_contact_my_favourite_list_empty).isShown());

        // Saves four rows. Zoe has an empty contact id and "me" is the logged-in account, so only
        // Amy and Bob are expected, in name order.
        favourite("bob", "Bob", "c1");
        favourite("me", "Me Myself", "c2");
        favourite("zoe", "Zoe", "");
        favourite("amy", "Amy", "c3");
        // The open page picks up the saved rows without being reopened.
        idle();

        assertEquals(Arrays.asList("Amy", "Bob"), rows(page, R.id.hwmconf_contact_my_favourite_list));
        assertFalse(page.findViewById(R.id.hwmconf_contact_my_favourite_list_empty).isShown());
        // The letter side bar is shown alongside the rows.
        assertTrue(page.findViewById(R.id.hwmconf_sidebar).isShown());
    }

    @Test
    public void aRowTheAddButtonSearchSideBarAndBackDoWhatTheySay() throws Exception {
        // Fourteen names, two for each letter from A to G, each saved with a non-empty contact id
        // so each one is a favourite.
        for (String name : "Anna Abel Ben Bert Carl Cid Dora Dirk Emil Ema Finn Fay Gus Gil".split(" ")) {
            favourite(name.toLowerCase(), name, "c-" + name);
        }
        ContactPageActivity page = open(ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE);
        RecyclerView list = page.findViewById(R.id.hwmconf_contact_my_favourite_list);

        // Child 0 is Abel, which sorts before Anna.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Anna", ((ContactDetailModel) detail.getSerializableExtra("contactDetail")).getName());

        page.findViewById(R.id.hwmconf_contact_my_favourite_title_back_add_external).performClick();
        Intent add = shadowOf(mApp).getNextStartedActivity();
        assertEquals(EditContactActivity.class.getName(), add.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and false, which means
        // add mode rather than edit.
        assertFalse(add.getBooleanExtra("isEditContact", true));

        page.findViewById(R.id.hwmconf_contact_my_favourite_title_back_search).performClick();
        Intent search = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ContactSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search is scoped by a type string. Its title arrives URI-encoded and is decoded
        // before comparing.
        assertEquals("myFavourite", search.getStringExtra("type"));
        assertEquals("My favourites", Uri.decode(search.getStringExtra("title")));

        SideBar sideBar = page.findViewById(R.id.hwmconf_sidebar);
        long now = SystemClock.uptimeMillis();
        // With the fourteen names covering A to G, 3.5/7 of the side bar's height is the middle of
        // the fourth of seven equal bands. The assert expects the list to start at Dirk, the first
        // name under D.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 3.5f / 7, 0));
        idle();
        assertEquals("Dirk", rows(page, R.id.hwmconf_contact_my_favourite_list).get(0));

        page.findViewById(R.id.hwmconf_contact_my_favourite_title_back).performClick();
        // The title's back button finishes the page itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void phoneContactsOpenTheSavedOneAndOfferAddCallAndDialForTheOthers() throws Exception {
        String name = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
        String phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        PhoneBook.ROWS.clear();
        // Li Lei gets a name row and two phone rows, and Han Mei a name row and one phone row. The
        // page shows one row per number, which is why Li Lei appears twice.
        PhoneBook.ROWS.add(new Object[] {1, "Li Lei", name, "Li Lei"});
        PhoneBook.ROWS.add(new Object[] {1, "Li Lei", phone, "13800000001"});
        PhoneBook.ROWS.add(new Object[] {1, "Li Lei", phone, "13800000011"});
        PhoneBook.ROWS.add(new Object[] {2, "Han Mei", name, "Han Mei"});
        PhoneBook.ROWS.add(new Object[] {2, "Han Mei", phone, "13900000002"});
        // Han Mei is also saved as an external contact with the +86 form of her number, while the
        // address book holds it without the prefix.
        ExternalContactInfoModel saved = servePhoneBookWithSaved("Han Mei", "+8613900000002");

        ContactPageActivity page = open(ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT);
        assertEquals("Phone contacts", text(page.findViewById(R.id.hwmconf_contact_my_favourite_title_back_text)));
        assertEquals(Arrays.asList("Han Mei", "Li Lei", "Li Lei"), rows(page, R.id.hwmconf_contact_my_favourite_list));
        RecyclerView list = page.findViewById(R.id.hwmconf_contact_my_favourite_list);

        // Han Mei matches a saved contact, so her row opens that contact's detail directly instead
        // of a popup.
        list.getChildAt(0).performClick();
        idle();
        Intent detail = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(saved.getId(), ((ContactDetailModel) detail.getSerializableExtra("contactDetail")).getContactId());

        // Unsaved rows open a popup. Add passes the row's name and that row's own number, the
        // first of Li Lei's two.
        popupItem(list.getChildAt(1), "Add as external contact").performClick();
        Intent add = shadowOf(mApp).getNextStartedActivity();
        assertEquals(EditContactActivity.class.getName(), add.getComponent().getClassName());
        ContactDetailModel filled = (ContactDetailModel) add.getSerializableExtra("contactDetail");
        assertEquals("Li Lei", filled.getName());
        assertEquals("13800000001", filled.getMobile());

        popupItem(list.getChildAt(1), "Call via meeting").performClick();
        idle();
        // With call type 0 from setUp, calling through a meeting starts a direct call to the
        // number.
        assertEquals("13800000001", NativeSDK.getCallApi().getCall().getNumber());

        popupItem(list.getChildAt(2), "Dial 13800000011").performClick();
        idle();
        // Nothing on the device handles ACTION_DIAL yet, so the page shows a toast instead of
        // starting an activity.
        assertEquals("This device cannot dial", ShadowToast.getTextOfLatestToast());
        // Registers a dialer for exactly this tel: intent so it resolves. The package and class
        // names only need to be non-empty.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000011"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        popupItem(list.getChildAt(2), "Dial 13800000011").performClick();
        // The second tap, now resolvable, starts the dialer with the same tel: URI.
        assertEquals(dial.getData(), shadowOf(mApp).getNextStartedActivity().getData());

        // Ends the direct call first, because call type 1 is served next and the meeting path is
        // then expected to book a call instead.
        NativeSDK.getCallApi().endCall();
        serve(data(1, new JSONArray()));
        popupItem(list.getChildAt(1), "Call via meeting").performClick();
        idle();
        // The booked call lists the phone contact's number among its attendees.
        assertTrue(NativeSDK.getConfMgrApi().getBookedCtd().getConfCommonParam().getAttendees().stream()
            .anyMatch(attendee -> "13800000001".equals(attendee.getNumber())));
    }

    @Test
    public void callViaMeetingToAPhoneContactWithoutANumberLeavesNoSpinnerUp() throws Exception {
        PhoneBook.ROWS.clear();
        // A single phone row whose number is empty.
        PhoneBook.ROWS.add(new Object[] {1, "Li Lei", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ""});
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(mApp).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ContactPageActivity page = open(ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT);
        ViewGroup content = page.findViewById(android.R.id.content);
        // Counts the content's children before the tap, so a spinner left over afterwards would
        // show up as an extra child.
        int shown = content.getChildCount();

        popupItem(((RecyclerView) page.findViewById(R.id.hwmconf_contact_my_favourite_list)).getChildAt(0),
            "Call via meeting").performClick();
        idle();

        assertEquals(shown, content.getChildCount());
        // No call is started for an empty number.
        assertNull(NativeSDK.getCallApi().getCall());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void whatArrivesLateForARowScrolledAwayStaysOffTheRowThatNowUsesItsPlace() throws Exception {
        DetailTestSupport.portrait(mFolder.newFile("gil.png"), Color.RED);
        // Gil is served with the avatar file just written. Only Gil has one.
        serve(data(0, new JSONArray().put(user("gil", "Gil", "10").put("avatar", "gil.png"))));
        PhoneBook.ROWS.clear();
        String[] names = "Anna Abel Ben Bert Carl Cid Dora Dirk Emil Ema Finn Fay Gus Gil".split(" ");
        // Each name is both a favourite and a phone row. Its number is 138000000 followed by 10 +
        // i, so Anna (i = 0) gets 13800000010 and Gil (i = 13) gets 13800000023.
        for (int i = 0; i < names.length; i++) {
            favourite(names[i].toLowerCase(), names[i], "c-" + names[i]);
            PhoneBook.ROWS.add(new Object[] {i, names[i], ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                "138000000" + (10 + i)});
        }
        // Saves Gil as an external contact with the +86 form of 13800000023.
        servePhoneBookWithSaved("Gil", "+8613800000023");
        List<Runnable> late = new ArrayList<>();

        ContactPageActivity page = open(ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE);
        RecyclerView list = page.findViewById(R.id.hwmconf_contact_my_favourite_list);
        // The portraits of the rows at the bottom are decoded only once the list is back at the top
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(late::add));
        // While the scheduler queues IO work into late instead of running it, the scroll to the
        // bottom starts the portrait load for Gil's row, and that load cannot finish.
        list.scrollBy(0, 10000);
        // Restores immediate IO before scrolling back, so the rows at the top load normally.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        list.scrollBy(0, -10000);
        // Runs the queued work only after the rows have been reused for names near the top.
        // Copying late first lets the loop run without iterating the list it came from.
        new ArrayList<>(late).forEach(Runnable::run);
        idle();
        // The six rows shown at the top must all keep the default drawable, even though Gil's
        // portrait has now arrived.
        assertEquals(Arrays.asList(false, false, false, false, false, false),
            shown(list, row -> ((ImageView) row.findViewById(R.id.hwmconf_contact_add_search_item_avatar))
                .getDrawable() instanceof BitmapDrawable));
        // Back at the bottom, Gil's row shows the bitmap from a fresh load.
        list.scrollBy(0, 10000);
        idle();
        assertTrue(((ImageView) row(page, "Gil").findViewById(R.id.hwmconf_contact_add_search_item_avatar))
            .getDrawable() instanceof BitmapDrawable);

        // A second page opens. The favourites page stays in mControllers until tearDown.
        page = open(ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT);
        list = page.findViewById(R.id.hwmconf_contact_my_favourite_list);
        late.clear();
        // The saved-contact lookups of the rows at the bottom answer once the list is back at the top
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.from(late::add));
        // Answers delivered on the main thread are queued into late during this scroll, so the
        // saved-contact lookups for the bottom rows do not reach their rows.
        list.scrollBy(0, 10000);
        RxAndroidPlugins.reset();
        // RxAndroidPlugins.reset on the line above restores normal main-thread delivery before the
        // list returns to the top.
        list.scrollBy(0, -10000);
        idle();
        new ArrayList<>(late).forEach(Runnable::run);
        // None of the six top rows may show the external marker that a late answer carried.
        assertEquals(Arrays.asList(false, false, false, false, false, false),
            shown(list, row -> row.findViewById(R.id.hwmconf_contact_add_search_item_external).isShown()));
        list.scrollBy(0, 10000);
        idle();
        // Gil's row shows the marker once it is looked up again at the bottom.
        assertTrue(row(page, "Gil").findViewById(R.id.hwmconf_contact_add_search_item_external).isShown());
    }

    @Test
    public void hardTerminalsAreListedAndTheirOwnEmptyTextShowsWhenThereAreNone() throws Exception {
        ContactPageActivity page = open(ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL);
        assertEquals("Hard terminals", text(page.findViewById(R.id.hwmconf_contact_my_favourite_title_back_text)));
        // The two hard terminals from setUp are listed in name order.
        assertEquals(Arrays.asList("Lobby", "Room 1"), rows(page, R.id.hwmconf_contact_my_favourite_list));

        // Serving data with no hard terminals only takes effect on a page opened afterwards.
        serve(data(0, new JSONArray()));
        page = open(ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL);
        TextView empty = page.findViewById(R.id.hwmconf_contact_my_favourite_list_empty);
        assertTrue(empty.isShown());
        // This page has its own empty text rather than the favourites one.
        assertEquals("No hard terminals", text(empty));
    }

    @Test
    public void enterpriseShowsMyDepartmentItsSubDepartmentsAndMembersAndOpensDepartmentsWithBreadcrumbs() throws Exception {
        ContactPageActivity page = open(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE);
        // The title is the root department, and my department is Sales.
        assertEquals("Acme", text(page.findViewById(R.id.hwmconf_contact_my_favourite_title_back_text)));
        assertEquals("Sales", text(page.findViewById(R.id.hwmconf_contact_my_dept_name)));
        // Room 1 and Lobby are also in Sales but are neither listed nor counted. The count 4 is
        // me, Amy and Bob plus Carl in East, the sub-department.
        assertEquals("4", text(page.findViewById(R.id.hwmconf_contact_my_dept_count)));
        // The sub-department row comes first as "name count", then me, then the other members.
        List<String> root = Arrays.asList("East 1", "Me Myself", "Amy", "Bob");
        assertEquals(root, rows(page, R.id.hwmconf_contact_my_favourite_list));

        // The department tree opens a sub-page above the page. top, rows and crumbs read from the
        // latest shown sub-page.
        page.findViewById(R.id.hwmconf_contact_my_favourite_title_dept_tree).performClick();
        idle();
        assertEquals("Organization", text(top(page, R.id.hwmconf_contact_enterprise_title_back_text)));
        assertEquals(Arrays.asList("Acme"), crumbs(page));
        // At the root the list shows departments only, and my own is marked.
        assertEquals(Arrays.asList("Sales 4 (mine)", "Tech 1"), rows(page, R.id.hwmconf_contact_enterprise_list));

        ((RecyclerView) top(page, R.id.hwmconf_contact_enterprise_list)).getChildAt(0).performClick();
        idle();
        assertEquals(Arrays.asList("Acme", "Sales"), crumbs(page));
        // Opening Sales from the tree shows the same rows as the page's own section.
        assertEquals(root, rows(page, R.id.hwmconf_contact_enterprise_list));
        ((RecyclerView) top(page, R.id.hwmconf_contact_enterprise_list)).getChildAt(0).performClick();
        idle();
        assertEquals(Arrays.asList("Acme", "Sales", "East"), crumbs(page));
        assertEquals(Arrays.asList("Carl"), rows(page, R.id.hwmconf_contact_enterprise_list));

        // System back closes one sub-page level at a time.
        page.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Acme", "Sales"), crumbs(page));
        // The sub-page's title back closes all levels at once. The page underneath stays open and
        // is not finishing.
        top(page, R.id.hwmconf_contact_enterprise_title_back).performClick();
        idle();
        assertEquals(Arrays.asList(), crumbs(page));
        assertEquals(root, rows(page, R.id.hwmconf_contact_my_favourite_list));
        assertFalse(page.isFinishing());
    }

    @Test
    public void membersArePaged200AtATimeFromThreeRowsBeforeTheEndUntilTheTotal() throws Exception {
        // 245 extra members are named Member 000 to Member 244.
        serveSalesWithMoreMembers(245);
        // Sales lists the row of East, then its 248 members: me, Amy, Bob and the 245 above
        ContactPageActivity page = open(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE);
        RecyclerView list = page.findViewById(R.id.hwmconf_contact_my_favourite_list);
        // The East row plus the first page of 200 members.
        assertEquals(1 + 200, list.getAdapter().getItemCount());
        // Reaching position 200 loads the remaining 48, up to the total of 248.
        scroll(list, 200);
        assertEquals(1 + 248, list.getAdapter().getItemCount());

        // Opening Sales as a sub-page starts paging again from the first 200.
        page.findViewById(R.id.hwmconf_contact_my_dept).performClick();
        idle();
        list = (RecyclerView) top(page, R.id.hwmconf_contact_enterprise_list);
        assertEquals(1 + 200, list.getAdapter().getItemCount());
        // With 201 items, position 197 is four from the end and loads nothing. Position 198 is
        // three from the end and loads the rest.
        scroll(list, 197);
        assertEquals(1 + 200, list.getAdapter().getItemCount());
        scroll(list, 198);
        assertEquals(1 + 248, list.getAdapter().getItemCount());
        // Reaching the total loads no further page. The last row is the last extra member.
        scroll(list, 248);
        assertEquals(1 + 248, list.getAdapter().getItemCount());
        assertEquals("Member 244", rows(page, R.id.hwmconf_contact_enterprise_list).get(list.getChildCount() - 1));
    }

    @Test
    public void aDepartmentOpenedAgainFromTheCacheStillPages() throws Exception {
        serveSalesWithMoreMembers(245);
        ContactPageActivity page = open(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE);
        page.findViewById(R.id.hwmconf_contact_my_dept).performClick();
        idle();
        // Closes the sub-page, so the next open of Sales is served from the cache.
        top(page, R.id.hwmconf_contact_enterprise_title_back).performClick();
        idle();

        page.findViewById(R.id.hwmconf_contact_my_dept).performClick();
        idle();
        RecyclerView list = (RecyclerView) top(page, R.id.hwmconf_contact_enterprise_list);
        assertEquals(1 + 200, list.getAdapter().getItemCount());
        // Paging must still load the rest for a department taken from the cache.
        scroll(list, 200);

        assertEquals(1 + 248, list.getAdapter().getItemCount());
        scroll(list, 248);
        assertEquals("Member 244", rows(page, R.id.hwmconf_contact_enterprise_list).get(list.getChildCount() - 1));
    }

    @Test
    public void aDragNearTheEndOfADepartmentLoadsTheNextPageOnce() throws Exception {
        // 445 extras give 448 members, enough for three pages.
        serveSalesWithMoreMembers(445);
        ContactPageActivity page = open(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE);
        page.findViewById(R.id.hwmconf_contact_my_dept).performClick();
        idle();
        RecyclerView list = (RecyclerView) top(page, R.id.hwmconf_contact_enterprise_list);
        // Position 197 is still one short of the load point.
        scroll(list, 197);
        assertEquals(1 + 200, list.getAdapter().getItemCount());

        drag(list);

        // One drag loads exactly one more page: 401 items, not 601.
        assertEquals(1 + 400, list.getAdapter().getItemCount());
    }

    @Test
    public void externalContactsAreSortedWithLettersAndReloadOnPull() throws Exception {
        ContactPageActivity page = open(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE);
        page.findViewById(R.id.hwmconf_contact_my_favourite_external).performClick();
        idle();
        assertEquals("Enterprise external contact", text(top(page, R.id.hwmconf_contact_enterprise_title_back_text)));
        // Listed in name order, although the data holds Zed before Ann.
        assertEquals(Arrays.asList("Ann", "Zed"), rows(page, R.id.hwmconf_contact_enterprise_list));
        assertTrue(page.findViewById(R.id.hwmconf_sidebar).isShown());

        // New data with only Bea, which only a reload can show.
        serve(data(0, new JSONArray()).put("externalContacts", new JSONArray().put(new JSONObject().put("id", "x3")
            .put("type", "ENTERPRISE").put("name", "Bea"))));
        View swiper = top(page, R.id.hwmconf_contact_enterprise_swiper);
        long now = SystemClock.uptimeMillis();
        // A pull down from y = 10 to y = 400 in steps of 20, which starts a refresh.
        swiper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y < 400; y += 20) {
            swiper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swiper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
        // Robolectric draws no frames: the spinner's animation ends as the frame after it would end it
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is protected in View, so it is called through reflection on each child of
        // the swiper that still has an animation.
        animationEnd.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) swiper).getChildCount(); i++) {
            if (((ViewGroup) swiper).getChildAt(i).getAnimation() != null) {
                animationEnd.invoke(((ViewGroup) swiper).getChildAt(i));
            }
        }
        idle();
        // The refresh replaced the list with the new data.
        assertEquals(Arrays.asList("Bea"), rows(page, R.id.hwmconf_contact_enterprise_list));
    }

    /**
     * Server data: Acme (1) with Sales (10, East 1010 below it) and Tech (20); me in Sales.
     */
    static JSONObject data(int callType, JSONArray extraUsers) throws JSONException {
        // The extras are appended after the five base users: Carl is in East and Dan in Tech.
        JSONArray users = new JSONArray().put(user("me", "Me Myself", "10")).put(user("bob", "Bob", "10"))
            .put(user("amy", "Amy", "10")).put(user("carl", "Carl", "1010")).put(user("dan", "Dan", "20"));
        for (int i = 0; i < extraUsers.length(); i++) {
            users.put(extraUsers.get(i));
        }
        // The call type and callback number come from the corporation entry. The two enterprise
        // external contacts are given out of name order.
        return new JSONObject()
            .put("me", new JSONObject().put("account", "me").put("name", "Me Myself").put("deptCodes", new JSONArray().put("10")))
            .put("corporation", new JSONObject().put("chinaSite", true).put("enablePstn", true).put("callType", callType)
                .put("callbackNumber", "+8613800000009"))
            .put("departments", new JSONArray().put(dept("1", "Acme", "")).put(dept("10", "Sales", "1"))
                .put(dept("1010", "East", "10")).put(dept("20", "Tech", "1")))
            .put("users", users)
            .put("externalContacts", new JSONArray().put(new JSONObject().put("id", "x1").put("type", "ENTERPRISE").put("name", "Zed"))
                .put(new JSONObject().put("id", "x2").put("type", "ENTERPRISE").put("name", "Ann")));
    }

    static JSONObject user(String account, String name, String deptCode) throws JSONException {
        // The bind number is "+99" followed by the absolute value of the account's
        // String.hashCode, which is the same for an account on every run.
        return new JSONObject().put("account", account).put("name", name).put("deptCodes", new JSONArray().put(deptCode))
            .put("bindNum", "+99" + Math.abs(account.hashCode()));
    }

    private static JSONObject dept(String code, String name, String parentCode) throws JSONException {
        return new JSONObject().put("code", code).put("name", name).put("parentCode", parentCode);
    }

    /** Sales gets count more members, "Member 000" and on, besides me, Amy and Bob. */
    private void serveSalesWithMoreMembers(int count) throws Exception {
        // Names are zero-padded to three digits, so they sort by text in number order.
        JSONArray many = new JSONArray();
        for (int i = 0; i < count; i++) {
            many.put(user("m" + i, String.format("Member %03d", i), "10"));
        }
        serve(data(0, many));
    }

    /** Makes the data the stand-in server answers from. */
    void serve(JSONObject data) throws Exception {
        // newFile() picks a new name each time, so serve can be called any number of times in one
        // test.
        File file = mFolder.newFile();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(ServerData.PROPERTY, file.getPath());
        // Makes ServerData read the newly written file on its next load.
        ServerData.reset();
    }

    private void favourite(String account, String name, String contactId) throws JSONException {
        // pinYin is set to the name itself. An empty contactId makes the row a non-favourite, as
        // Zoe shows.
        CorporateContactInfoModel row = CorporateContactInfoModel.fromData(new JSONObject().put("account", account)
            .put("name", name).put("pinYin", name).put("contactId", contactId).put("bindNum", "+99" + account.length()));
        CorporateContactInfoDBImpl.getInstance(mApp).saveCorporateContactInfo(row).blockingFirst();
    }

    /** Opens the page the way the module does: through the router URL. */
    ContactPageActivity open(ContactPageType type) {
        // The router starts the activity from the application. That started intent is then built
        // into the page, so the page receives the intent the router made.
        Router.openUrl("cloudlink://hwmeeting/ContactPageActivity?contactType=" + type.getTypeDesc());
        ActivityController<ContactPageActivity> controller =
            Robolectric.buildActivity(ContactPageActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        mControllers.add(controller);
        // Lets the page's first load reach the screen.
        idle();
        return controller.get();
    }

    static void idle() {
        // Runs main-looper tasks due within the next second, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The names of the rows shown by the list with this id (the last one: the top sub-page). */
    static List<String> rows(Activity page, int listId) {
        // collect walks the tree depth-first, and later-added sub-pages come after the page, so
        // the last shown match is the top one.
        List<View> lists = new ArrayList<>();
        collect(page.getWindow().getDecorView(), listId, lists);
        RecyclerView list = (RecyclerView) lists.get(lists.size() - 1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.hwmconf_contact_add_search_item_name);
            // A row without a name view is a department row, read as "name count", with " (mine)"
            // added when the me marker is shown.
            if (name == null) {
                View me = row.findViewById(R.id.hwmconf_contact_item_dept_me);
                rows.add(text(row.findViewById(R.id.hwmconf_contact_item_dept)) + " "
                    + text(row.findViewById(R.id.hwmconf_contact_item_dept_count)) + (me.isShown() ? " (mine)" : ""));
            } else {
                rows.add(text(name));
            }
        }
        return rows;
    }

    /** Serves PhoneBook.ROWS as the address book, readable, and saves one of them as an external contact. */
    private ExternalContactInfoModel servePhoneBookWithSaved(String name, String phone) {
        // Serves PhoneBook under the contacts authority and grants READ_CONTACTS, so the page can
        // read the address book.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(mApp).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ExternalContactInfoModel saved = new ExternalContactInfoModel();
        saved.setName(name);
        saved.setPhone(phone);
        ExternalContactInfoImpl.getInstance(mApp).addExternalContact(saved).blockingFirst();
        return saved;
    }

    /** The row of the page's list that shows this name. */
    private static View row(Activity page, String name) {
        RecyclerView list = page.findViewById(R.id.hwmconf_contact_my_favourite_list);
        // getChildAt returns null when the name is not among the attached rows, because indexOf
        // then gives -1.
        return list.getChildAt(rows(page, R.id.hwmconf_contact_my_favourite_list).indexOf(name));
    }

    /** For each row the list shows, whether the row has what the test asks about. */
    private static List<Boolean> shown(RecyclerView list, Predicate<View> test) {
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(test.test(list.getChildAt(i)));
        }
        return shown;
    }

    /** The shown view with this id in the top sub-page. */
    static View top(Activity page, int id) {
        // Throws if no shown view has the id.
        List<View> found = new ArrayList<>();
        collect(page.getWindow().getDecorView(), id, found);
        return found.get(found.size() - 1);
    }

    /** The breadcrumbs of the top sub-page; none when no sub-page is open. */
    static List<String> crumbs(Activity page) {
        List<View> found = new ArrayList<>();
        List<View> trails = new ArrayList<>();
        collect(page.getWindow().getDecorView(), R.id.hwmconf_contact_enterprise_bread_crumbs, trails);
        // Without an open sub-page there is no trail, and the list stays empty.
        if (!trails.isEmpty()) {
            collect(trails.get(trails.size() - 1), R.id.hwmconf_breadcrombs_text, found);
        }
        List<String> crumbs = new ArrayList<>();
        found.forEach(crumb -> crumbs.add(text(crumb)));
        return crumbs;
    }

    static void scroll(RecyclerView list, int position) {
        // Idles after scrolling so layout, and any page load it triggers, completes before the
        // assert.
        list.scrollToPosition(position);
        idle();
    }

    /** One finger drag up over a list, in several moves, then held still and lifted. */
    static void drag(View list) {
        // Moves five times, 30 px up every 16 ms (150 px in all), then lifts after a long pause at
        // the same spot, so the release has no fling speed.
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y - 150, 0));
        idle();
    }

    static void collect(View view, int id, List<View> found) {
        // Adds only shown views, in depth-first pre-order, so later matches are deeper or later in
        // the tree.
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Taps a phone-contact row and finds the item of the popup that opens. */
    private View popupItem(View row, String label) {
        // Returns the first item whose text equals the label exactly, and throws if there is none.
        row.performClick();
        idle();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        List<View> found = new ArrayList<>();
        findText(popup.getContentView(), label, found);
        return found.get(0);
    }

    private static void findText(View view, String label, List<View> found) {
        if (view instanceof TextView && label.equals(text(view))) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            findText(((ViewGroup) view).getChildAt(i), label, found);
        }
    }
}
