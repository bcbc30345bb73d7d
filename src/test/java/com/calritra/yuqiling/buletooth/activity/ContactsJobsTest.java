/*
 * Drives the bike's user list, the add-user screen and the dealer contact page under Robolectric
 * against a BackendServer, and checks both what the screens show and what the server holds
 * afterwards. The @Before method resets the server, creates an owner member, binds BIKE to it and
 * writes the login preferences, so each screen starts as that logged-in owner. The helpers read
 * the list's rows, open a row's popup menu, and run the add-user screen while the list's
 * controller is paused and stopped. Server replies arrive asynchronously, so the tests poll with
 * Await.until rather than asserting right after a click.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.AppReset;
import static com.calritra.yuqiling.buletooth.activity.Screens.confirm;
import static com.calritra.yuqiling.buletooth.activity.Screens.fromMenu;
import static com.calritra.yuqiling.buletooth.activity.Screens.nextScreen;
import static com.calritra.yuqiling.buletooth.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calritra.yuqiling.Await;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.host.BackendServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bike's users (ContactsActivity, AddContactsActivity) and the dealer page (ContactUsActivity). */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    @Rule
    public final AppReset appReset = new AppReset();

    /**
     * The same address is bound on the server and written to the login preferences, so the screens
     * and the server agree on the vehicle.
     */
    static final String BIKE = "C8:FD:19:12:34:56";
    BackendServer server;
    String owner;

    @Before
    public void loggedInOwnerWithBoundBike() {
        server = BackendServer.start();
        // Reset before binding so users or owners left by an earlier test cannot reach the size,
        // isEmpty and owner checks.
        server.reset();
        // member() returns a member id for this phone; the list screen later shows the phone
        // itself as the owner's.
        owner = server.member("13800000001");
        server.bindVehicle(BIKE, owner);
        login(owner);
    }

    static void login(String memberId) {
        // commit() writes synchronously, so the values are in place before any activity is built.
        // VEHICLE_IDTest is the key the removed-user test expects to be blanked.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit().putString("memberId", memberId)
                .putString("VEHICLE_ID", BIKE).putString("VEHICLE_IDTest", BIKE).commit();
    }

    /** "nickname phone" of each row the list shows. */
    static List<String> rows(ContactsActivity contacts) {
        ListView list = contacts.findViewById(R.id.listView);
        // The list has no window to lay it out, so measure and layout over a 1080x1920 frame
        // create its child rows. Without this, getChildCount is 0 and rows() returns an empty
        // list.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.contact_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.contact_phone)).getText());
        }
        return rows;
    }

    /** Taps a row, then an entry of the popup menu it opens. */
    static void menu(ContactsActivity contacts, int row, int entry) {
        ListView list = contacts.findViewById(R.id.listView);
        // The row index serves as both position and id, which matches child indexes only while the
        // list is scrolled to the top.
        list.performItemClick(list.getChildAt(row), row, row);
        // Checking the popup first makes a missing menu fail here, not as a null view on the next
        // line.
        assertTrue(contacts.popupWindow.isShowing());
        contacts.popupWindow.getContentView().findViewById(entry).performClick();
        // Runs the work posted by the menu click, so the caller finds the dialog or the request
        // already under way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void addUser(ActivityController<ContactsActivity> contacts, String name, String phone) {
        contacts.get().findViewById(R.id.add_contacts).performClick();
        Intent add = nextScreen(contacts.get());
        // Moves the list screen through pause and stop as a second screen would, so restart and
        // resume later bring it back to the front.
        contacts.pause().stop();
        AddContactsActivity adder = Robolectric.buildActivity(AddContactsActivity.class, add).setup().get();
        ((TextView) adder.findViewById(R.id.name)).setText(name);
        ((TextView) adder.findViewById(R.id.phone)).setText(phone);
        adder.findViewById(R.id.submit).performClick();
        // The adder finishes only after the server accepts the user, so the toast checked next is
        // the success one.
        Await.until(adder::isFinishing);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        contacts.restart().resume();
    }

    @Test
    public void ownerAddsTwoUsersFromTheMenuRenamesOneAndRemovesOne() {
        ActivityController<ContactsActivity> controller = fromMenu(R.id.contactrelative, ContactsActivity.class);
        ContactsActivity contacts = controller.get();
        // The owner's phone appearing shows the screen has loaded the bike's data before any user
        // is added.
        Await.until(() -> text(contacts, R.id.user_phone).equals("13800000001"));

        addUser(controller, "Wang", "13900000002");
        addUser(controller, "Li", "13900000003");
        Await.until(() -> rows(contacts).size() == 2);
        // Rows appear in the order the users were added.
        assertEquals(Arrays.asList("Wang 13900000002", "Li 13900000003"), rows(contacts));

        // On the second row, entry R.id.takephoto opens a dialog whose edit field holds that row's
        // current nickname.
        menu(contacts, 1, R.id.takephoto);
        Dialog nickname = ShadowDialog.getLatestDialog();
        TextView field = nickname.findViewById(R.id.edit_text);
        assertEquals("Li", field.getText().toString());
        field.setText("Xiao Li");
        nickname.findViewById(R.id.btn_yes).performClick();
        Await.until(() -> rows(contacts).contains("Xiao Li 13900000003"));
        // server.users maps each user's phone to its nickname, so the rename must reach the
        // server, not just the row.
        assertEquals("Xiao Li", server.users(BIKE).get("13900000003"));

        // After the rename, row 0 is still the first user added, which is the one removed here.
        menu(contacts, 0, R.id.delete);
        confirm();
        Await.until(() -> rows(contacts).equals(Arrays.asList("Xiao Li 13900000003")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(server.users(BIKE).containsKey("13900000002"));
    }

    @Test
    public void addingChecksNameAndPhoneAndShowsTheServersRefusal() {
        AddContactsActivity adder = Robolectric.buildActivity(AddContactsActivity.class).setup().get();
        TextView name = adder.findViewById(R.id.name);
        TextView phone = adder.findViewById(R.id.phone);
        // Each case is name, phone, expected toast. The order checks blank name, then blank phone,
        // then a 7-digit phone that fails the length check.
        String[][] cases = {{"", "13900000002", "没有填写用户人姓名"}, {"Wang", "", "没有填写用户人电话"},
                {"Wang", "1390000", "手机号输入有误"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            phone.setText(c[1]);
            adder.findViewById(R.id.submit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Eleven characters pass the screen's own check; the server refuses the owner's own phone.
        phone.setText("13800000001");
        adder.findViewById(R.id.submit).performClick();
        Await.until(() -> "该用户已是本车车主或用车人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(adder.isFinishing());
        // No user was stored, because the refusal comes from the server.
        assertTrue(server.users(BIKE).isEmpty());
    }

    @Test
    public void ownershipGoesToAUserWhoHasLoggedIn() {
        // After a successful transfer this key must be emptied.
        LoginInfoStore.getInstance().putString("chezhu", BIKE);
        ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class)).setup();
        addUser(controller, "Wang", "13900000002");
        ContactsActivity contacts = controller.get();
        Await.until(() -> rows(contacts).size() == 1);

        // Entry R.id.choosephoto asks to hand ownership to the row's user. The first try fails
        // because that phone has no member yet.
        menu(contacts, 0, R.id.choosephoto);
        confirm();
        Await.until(() -> "该用户尚未登录过，不能设为车主".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(contacts.isFinishing());

        // Creating a member for the phone is what makes the second transfer succeed.
        String wang = server.member("13900000002");
        menu(contacts, 0, R.id.choosephoto);
        confirm();
        Await.until(contacts::isFinishing);
        assertEquals("替换车主成功", ShadowToast.getTextOfLatestToast());
        assertEquals(wang, server.owner(BIKE));
        assertEquals("", LoginInfoStore.getInstance().getString("chezhu", null));
    }

    @Test
    public void contactPageShowsTheDealerPageOfTheBike() {
        ContactUsActivity page = fromMenu(R.id.contactus, ContactUsActivity.class).get();
        WebView web = page.findViewById(R.id.webview);
        Await.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page URL is the server's base URL, the static contact path and BIKE followed by
        // .html.
        assertEquals(server.baseUrl() + "/static/contact/" + BIKE + ".html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aRemovedUserIsSentBackToPairing() {
        // The new member has no binding to BIKE, which the page treats as a user removed by the
        // owner.
        login(server.member("13900000009"));
        ContactUsActivity page = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog removed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您已被车主移出用车人名单，不能使用该车，如需继续使用，请联系车主。",
                shadowOf(removed).getMessage().toString());
        confirm();
        Intent next = nextScreen(page);
        assertEquals(QuitActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is tested as one bit of the flags.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", page.getSharedPreferences("loginInfo", 0).getString("VEHICLE_IDTest", null));
        assertTrue(page.isFinishing());
    }
}
