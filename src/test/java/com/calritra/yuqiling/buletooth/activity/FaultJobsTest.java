/*
 * Follows bike faults from the bike link to the home screen and fault records, then from stored
 * records to the fault report, and finally a report with text, photos and location that is
 * uploaded to BackendServer. The @Before method resets the server, binds VEHICLE to a member for
 * PHONE and stores the login values that the screens read. Each screen is built directly with
 * Robolectric from the intent the previous screen started, taken with nextScreen or nextForResult.
 * ride() advances the main looper's clock so the bike link's timed steps run. pickPhotos lists the
 * given files through MediaRows, ticks them in the image selector and hands its result back to the
 * report.
 */
package com.calritra.yuqiling.buletooth.activity;

import static com.calritra.yuqiling.buletooth.activity.Screens.confirm;
import static com.calritra.yuqiling.buletooth.activity.Screens.nextScreen;
import static com.calritra.yuqiling.buletooth.activity.Screens.setMyPosition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calritra.yuqiling.AppReset;
import com.calritra.yuqiling.Await;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.imageselector.MultiImageSelectorActivity;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.common.data.local.store.NotificationSender;
import com.calritra.yuqiling.host.BackendServer;
import com.calritra.yuqiling.host.BikeStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Fault records (FaultRecordActivity, BreakdownDetailsActivity) and the fault report (FailureReportingActivity). */
@RunWith(RobolectricTestRunner.class)
public class FaultJobsTest {
    @Rule
    public final AppReset appReset = new AppReset();

    static final String PHONE = "13800000001";
    /**
     * Using the bike's MAC as the vehicle id keeps the server binding, the login preferences and
     * the address written in the first test the same.
     */
    static final String VEHICLE = BikeStandIn.MAC;
    Application app;
    BackendServer server;
    String memberId;

    @Before
    public void loggedInWithBike() {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start();
        server.reset();
        memberId = server.member(PHONE);
        server.bindVehicle(VEHICLE, memberId);
        app.getSharedPreferences("loginInfo", 0).edit().putString("memberId", memberId).putString("VEHICLE_ID", VEHICLE).commit();
        LoginInfoStore.getInstance().putString("activityindex", PHONE);
    }

    @Test
    public void aFaultFrameFromTheBikeShowsUpInTheHomeMenusFaultRecords() {
        BikeStandIn bike = BikeStandIn.install();
        BleHelper.putStringPref(app, "address", VEHICLE);
        // Gives every data source an empty MediaInfo. Without it, ShadowMediaPlayer has no
        // information for any sound the screen may play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class, new Intent()).setup();
        HomePageActivity home = controller.get();
        TextView status = home.findViewById(R.id.home_status);
        // The status text reads as connected once the link to the installed bike is up; only then
        // are frames sent.
        ride(() -> "已连接".equals(status.getText().toString()));
        bike.sendStatus();
        // Waits for BleHelper.retrying after the status frame, before the fault frame is sent.
        ride(() -> BleHelper.retrying);
        bike.sendFault(0x10, true);
        String brake = app.getString(R.string.break_broken);
        // The status text changes to the break_broken string once the fault frame has been
        // handled.
        ride(() -> brake.equals(status.getText().toString()));

        status.performClick();
        // Tapping the status starts a screen for a result with request code 233.
        assertEquals(233, nextForResult(home).requestCode);
        home.findViewById(R.id.fault_record).performClick();
        FaultRecordActivity records = Robolectric.buildActivity(FaultRecordActivity.class, nextScreen(home)).setup().get();
        ListView list = records.findViewById(R.id.historyListView_history);
        shadowOf(list).populateItems();
        // Two entries are listed: the brake fault and one with the control_broken_2 text, which
        // this run also stored.
        assertEquals(2, list.getCount());
        assertEquals(app.getString(R.string.control_broken_2), ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString());
        assertEquals(brake, ((TextView) list.getChildAt(1).findViewById(R.id.desc)).getText().toString());
        shadowOf(list).performItemClick(1);
        BreakdownDetailsActivity detail = Robolectric.buildActivity(BreakdownDetailsActivity.class, nextScreen(records)).setup().get();
        assertEquals(brake, ((TextView) detail.findViewById(R.id.tipsTextView_broken_tips)).getText().toString());
        // Destroying the home screen stops its work before the next test starts.
        controller.destroy();
    }

    /** Runs the main looper while the link's threads work, its clock at most 2 s on (the link's steps are 0.5 s apart). */
    static void ride(BooleanSupplier done) {
        // The link's steps are timed on the looper clock, so the clock gets a 2000 ms budget in
        // steps of 10 ms.
        long end = SystemClock.uptimeMillis() + 2000;
        Await.until(() -> {
            // Once the budget is used up, the clock stops moving and only the done condition is
            // polled.
            if (SystemClock.uptimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            return done.getAsBoolean();
        });
    }

    /** The next screen started for a result, past the permission requests BaseActivity makes. */
    static ShadowActivity.IntentForResult nextForResult(Activity a) {
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // Permission requests have no component and are skipped. If the queue runs out, next
        // becomes null and the loop throws NullPointerException.
        while (next.intent.getComponent() == null) {
            next = shadowOf(a).getNextStartedActivityForResult();
        }
        return next;
    }

    @Test
    public void storedFaultsAreListedOpenedAndCleared() {
        String brake = app.getString(R.string.brake_broken);
        // Stores a fault record with this text and time, which the records screen then lists.
        new NotificationSender(app).send(brake, "2024-05-01 10:00");
        FaultRecordActivity records = Robolectric.buildActivity(FaultRecordActivity.class, new Intent()).setup().get();
        ListView list = records.findViewById(R.id.historyListView_history);
        shadowOf(list).populateItems();
        assertEquals(brake, ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString());
        assertEquals("2024-05-01 10:00", ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent details = nextScreen(records);
        assertEquals(BreakdownDetailsActivity.class.getName(), details.getComponent().getClassName());
        BreakdownDetailsActivity detail = Robolectric.buildActivity(BreakdownDetailsActivity.class, details).setup().get();
        assertEquals(brake, ((TextView) detail.findViewById(R.id.tipsTextView_broken_tips)).getText().toString());
        // The detail screen shows the car_brake image for a brake fault.
        assertEquals(R.mipmap.car_brake, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.brokenCar_broken_tips)).getDrawable()).getCreatedFromResId());
        detail.findViewById(R.id.submit).performClick();
        Intent report = nextScreen(detail);
        assertEquals(FailureReportingActivity.class.getName(), report.getComponent().getClassName());
        // The fault text travels to the report screen in the extra named connent.
        assertEquals(brake, report.getStringExtra("connent"));

        // A fresh records screen is built so the clear button acts on the newly loaded list.
        records = Robolectric.buildActivity(FaultRecordActivity.class, new Intent()).setup().get();
        records.findViewById(R.id.button).performClick();
        confirm();
        assertEquals(0, ((ListView) records.findViewById(R.id.historyListView_history)).getAdapter().getCount());
        // Clearing empties the stored records, not just the adapter.
        assertTrue(new NotificationSender(app).loadRecords().isEmpty());
    }

    @Test
    public void reportWithTextTwoPhotosAndLocationReachesTheServer() throws Exception {
        FailureReportingActivity report = Robolectric.buildActivity(FailureReportingActivity.class, new Intent()).setup().get();
        // The stored LAT and LON come back as the strings 30.25 and 120.16.
        setMyPosition(30.25, 120.16);

        pickPhotos(report, photo("a.jpg"), photo("b.jpg"));
        // pictureNames gains one comma-separated name per picked photo, so two names mean both
        // photos were handled before submitting.
        Await.until(() -> report.pictureNames.split(",").length == 2);
        ((EditText) report.findViewById(R.id.address)).setText("西湖区文三路");
        ((EditText) report.findViewById(R.id.descript)).setText("刹车失灵");
        report.findViewById(R.id.apply).performClick();
        Await.until(report::isFinishing);

        // The first record the server holds for the save-fault path, with the report's fields by
        // column name.
        Map<String, String> saved = server.records("/appBreak/saveBreak").get(0);
        assertEquals("刹车失灵", saved.get("CONTENT"));
        assertEquals(PHONE, saved.get("PHONE"));
        assertEquals("西湖区文三路", saved.get("LOCATION"));
        assertEquals("30.25", saved.get("LAT"));
        assertEquals("120.16", saved.get("LON"));
        String[] names = saved.get("PICTURE_NAME").split(",");
        assertEquals(2, names.length);
        for (String name : names) {
            // Each picture name must resolve to non-empty image bytes on the server, so the photos
            // were uploaded as well as named.
            assertTrue(server.image(name).length > 0);
        }
    }

    @Test
    public void emptyDescriptionIsRefusedAndAMemberRemovedFromTheBikeIsSentToPairing() {
        FailureReportingActivity report = Robolectric.buildActivity(FailureReportingActivity.class, new Intent()).setup().get();
        ((EditText) report.findViewById(R.id.address)).setText("西湖区文三路");
        report.findViewById(R.id.apply).performClick();
        assertEquals("请描述故障现象", ShadowToast.getTextOfLatestToast());
        // The refused report never reaches the server.
        assertTrue(server.records("/appBreak/saveBreak").isEmpty());
        // at most 100 characters: an insert that does not fit is dropped, and the text around it stays
        EditText descript = report.findViewById(R.id.descript);
        // 95 characters plus a 10-character insert would be 105, over the 100 limit, so the whole
        // insert is dropped and a toast is shown.
        descript.setText("刹".repeat(95));
        descript.getText().insert(0, "车".repeat(10));
        assertEquals("刹".repeat(95), descript.getText().toString());
        assertEquals("超过输入的最大限制", ShadowToast.getTextOfLatestToast());

        // Rebinding VEHICLE to another member removes the logged-in member from the bike.
        server.bindVehicle(VEHICLE, server.member("13900000002"));
        ((EditText) report.findViewById(R.id.descript)).setText("刹车失灵");
        // Runs pending main-thread work before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        report.findViewById(R.id.apply).performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirm();
        assertEquals(QuitActivity.class.getName(), nextScreen(report).getComponent().getClassName());
        assertEquals("", app.getSharedPreferences("loginInfo", 0).getString("VEHICLE_IDTest", null));
        assertTrue(report.isFinishing());
    }

    /** A JPEG file on the device, listed in the media store as the picker queries it. */
    File photo(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // Writes a 64x48 RGB image as a JPEG, so the file is a real image for the selector and the
        // upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Opens the picker from the add tile, ticks the photos in its grid and hands its result back. */
    void pickPhotos(FailureReportingActivity report, File... photos) {
        // A single DATA column holding each file's path, one row per photo.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (File f : photos) {
            rows.addRow(new Object[]{f.getPath()});
        }
        // Registers the provider under the media store authority, so the selector's queries read
        // these rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaRows(rows));
        report.findViewById(R.id.action0).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(report);
        // The add tile starts the selector with request code 3.
        assertEquals(3, pick.requestCode);
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) selector.findViewById(android.R.id.content);
        // Relies on the selector's layout: the page's child 1 is the photo grid and child 0 the
        // view that confirms the selection.
        ViewGroup page = (ViewGroup) root.getChildAt(0);
        GridView grid = (GridView) page.getChildAt(1);
        // Ticks grid positions 1 to photos.length; position 0 is never clicked.
        for (int i = 1; i <= photos.length; i++) {
            shadowOf(grid).performItemClick(i);
        }
        page.getChildAt(0).performClick();
        // Delivers the selector's result code and intent to the report as the result of the pick
        // request.
        shadowOf(report).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    /**
     * Serves the same cursor for every query, whatever the uri, projection or selection; writes
     * change nothing and report nothing.
     */
    static class MediaRows extends ContentProvider {
        final MatrixCursor rows;

        MediaRows(MatrixCursor rows) {
            this.rows = rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
