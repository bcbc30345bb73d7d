/*
 * Tests the app-update and firmware-upgrade flows in Robolectric against a BackendServer and a
 * BikeStandIn. Setup puts app version 99 with a seeded random APK on the server, so each screen
 * built here is offered an update. The tests click through dialogs and check the results: the file
 * on disk, started intents, notifications and what the bike received. Work finishes off the test
 * thread, so the helpers poll with Await.until instead of asserting at once. The static
 * BaseActivity.sequenceNumber is reset before each test because the background-download test
 * expects it to reach exactly 100.
 */
package com.calritra.yuqiling.buletooth.activity;

import static com.calritra.yuqiling.buletooth.activity.Screens.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.calritra.yuqiling.AppReset;
import com.calritra.yuqiling.Await;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.service.VersionService;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.OadManager;
import com.calritra.yuqiling.host.BackendServer;
import com.calritra.yuqiling.host.BikeStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The app's update (version check, APK download, installer) and the bike's firmware (OAD). */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    @Rule
    public final AppReset appReset = new AppReset();

    BackendServer server;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * 200,000 random bytes; the download test compares the saved file and the FileProvider stream
     * byte for byte against this array.
     */
    final byte[] apk = new byte[200_000];
    /**
     * 20,000 bytes; the home-menu upgrade test expects them to reach the bike in 3 OAD chunks.
     */
    final byte[] firmware = new byte[20_000];

    @Before
    public void newerAppOnTheServer() {
        server = BackendServer.start();
        server.reset();
        // Fixed seeds make both payloads the same on every run, so a byte mismatch points at the
        // transfer and not at the data.
        new Random(1).nextBytes(apk);
        new Random(7).nextBytes(firmware);
        // Version code 99 is above the installed code of 1 that laterStopsFurtherChecks asserts,
        // so the check produces an offer with this title and message.
        server.setAppVersion(99, "V9.9", "修复了一些问题", apk);
        // Static, so without this reset a count left by an earlier test would carry into
        // backgroundDownloadShowsItsProgressAsANotification's check for 100.
        BaseActivity.sequenceNumber = 0;
    }

    /** The update offer every BaseActivity's onCreate asks the server for (the login screen here). */
    static AlertDialog offer() {
        // Returns the newest dialog once any exists, so if several were shown the latest one wins.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static AlertDialog nextDialog(AlertDialog previous) {
        // Compares instances, not contents: it waits until a dialog other than the given one is
        // the latest.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The screens the activity started, oldest first, once one with the action is among them. */
    static List<Intent> startedUntil(Activity a, String action) {
        List<Intent> all = new ArrayList<>();
        Await.until(() -> {
            // Each pass drains every intent recorded so far, putting each at the front of the
            // list, and the poll repeats until one carries the action.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                all.add(0, i);
            }
            return all.stream().anyMatch(i -> action.equals(i.getAction()));
        });
        return all;
    }

    @Test
    public void updateNowDownloadsTheApkWithProgressAndOpensTheInstaller() throws Exception {
        // setup() runs the create-to-resume lifecycle, and onCreate is what asks the server for
        // the version.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog offer = offer();
        assertEquals("V9.9", shadowOf(offer).getTitle().toString());
        assertEquals("修复了一些问题", message(offer));

        // The positive button starts the download; click hands back the dialog shown in response,
        // which is the progress dialog.
        AlertDialog progress = click(offer, DialogInterface.BUTTON_POSITIVE);
        assertEquals("版本更新进度提示", shadowOf(progress).getTitle().toString());
        // Waiting for the settings page also waits out the download, because the file and progress
        // assertions below rely on it being complete.
        List<Intent> started = startedUntil(login, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        File file = new File(Environment.getExternalStorageDirectory(), "Baobiao.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // 100 on the bar and "100%" in the text show the last progress update landed before the
        // dialog closed.
        assertEquals(100, login.downloadProgressBar.getProgress());
        assertEquals("已为您加载了：100%", login.progressText.getText().toString());
        assertFalse(progress.isShowing());
        // Unknown sources not allowed yet: the settings page opens, not the installer.
        assertEquals(Uri.parse("package:com.calritra.yuqiling"), started.get(started.size() - 1).getData());
        assertEquals("请打开安装未知应用权限", ShadowToast.getTextOfLatestToast());
        assertFalse(started.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())));

        // Back from the settings page with installs allowed: the installer gets the APK through the FileProvider.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Registers an activity for installIntent in the shadow package manager so the intent
        // resolves when the activity starts it.
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.android.packageinstaller";
        installer.activityInfo.name = "InstallStart";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(login.installIntent, installer);
        // Delivers RESULT_OK for the settings page, as the system would on return; only then, with
        // installs allowed, is the installer intent started.
        shadowOf(login).receiveResult(started.get(started.size() - 1), Activity.RESULT_OK, null);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Reading the content URI through the resolver gives back the downloaded APK.
        assertArrayEquals(apk, app.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }

    @Test
    public void laterStopsFurtherChecks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Installed code 1 lets the check run; after "Later" the next screen's code is 0 and no
        // offer is expected.
        assertEquals(1, login.installedVersionCode);
        click(offer(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(BleHelper.lightEnabled);
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(0, next.installedVersionCode);
    }

    @Test
    public void backgroundDownloadShowsItsProgressAsANotification() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog progress = click(offer(), DialogInterface.BUTTON_POSITIVE);
        // The negative button on the progress dialog moves the download to VersionService and
        // closes the dialog.
        click(progress, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(progress.isShowing());
        Intent started = shadowOf(app).getNextStartedService();
        // Other services may be started first, so the queue is skipped until VersionService's
        // start intent turns up.
        while (!started.getComponent().getClassName().equals(VersionService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }

        // The system's part: create the service and hand it the start.
        VersionService service = Robolectric.buildService(VersionService.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(0);
        assertTrue(shadowOf(shown).getContentText().toString().startsWith("已为您加载了："));
        // Once the service stops itself, notification 0 is gone and the counter has reached 100.
        Await.until(() -> shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(0));
        assertEquals(100, BaseActivity.sequenceNumber);
    }

    /** The bike, its firmware on the server and its logged-in owner, who last used it. */
    BikeStandIn ownerWithBike(String serverVersion) {
        BikeStandIn bike = BikeStandIn.install();
        // Puts firmware for model "W142" at the given version on the server; callers pick "2.3" or
        // "2.4" to control whether an update is found.
        server.setFirmware("W142", serverVersion, firmware);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String owner = server.member("13800000001");
        server.bindVehicle(bike.address(), owner);
        app.getSharedPreferences("loginInfo", 0).edit().putString("memberId", owner).putString("VEHICLE_ID", bike.address())
                .putString("VEHICLE_IDTest", bike.address()).commit();
        BleHelper.putStringPref(app, "address", bike.address());
        // Lets main-looper work queued by the preference writes run before a screen is built on
        // top of them.
        shadowOf(Looper.getMainLooper()).idle();
        return bike;
    }

    /** The firmware check of the home screen's menu, as far as the bike's advertisement in the rescan. */
    static AlertDialog checkForUpdates(HomePageActivity home, BikeStandIn bike) {
        home.findViewById(R.id.home_menu).performClick();
        home.findViewById(R.id.check_for_updates).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级要求断开连接重新扫描设备，是否升级？", message(ask));
        click(ask, DialogInterface.BUTTON_POSITIVE);
        MenuLeftFragment menu = (MenuLeftFragment) home.getFragmentManager().findFragmentById(R.id.home_menu_left);
        // A non-null scanTimer marks the rescan as running, so the advertisement that follows
        // arrives while the scan listens.
        Await.until(() -> menu.scanTimer != null);
        bike.advertise();
        // Returning the confirmation dialog lets callers wait past it with nextDialog.
        return ask;
    }

    @Test
    public void homeMenuFirmwareCheckWritesTheServersNewerFirmwareToTheBike() {
        BikeStandIn bike = ownerWithBike("2.3");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Waits for the link to be live, with notifications on "1002" and logging on, before the
        // menu is used.
        Await.until(() -> bike.isNotifying("1002") && BleHelper.logEnabled);
        // With write storage denied, the check requests that permission and goes no further; it is
        // granted again before the real check.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.home_menu).performClick();
        home.findViewById(R.id.check_for_updates).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        checkForUpdates(home, bike);
        // Server "2.3" is not newer than the bike's firmware, so only the up-to-date toast
        // appears.
        Await.until(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new byte[]{1}, bike.setting(0x1A));

        // Raising the server to "2.4" makes the same check find a newer version and ask to
        // upgrade.
        server.setFirmware("W142", "2.4", firmware);
        AlertDialog upgrade = nextDialog(checkForUpdates(home, bike));
        assertEquals("检测到新版本，是否升级？", message(upgrade));
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog result = nextDialog(upgrade);
        assertEquals("升级成功，等待10秒设备断开连接进行重启", message(result));
        // Three chunks for the 20,000-byte image, with a successful OAD result and the manager at
        // 100%.
        assertEquals(3, bike.oadChunks());
        assertTrue(bike.oadResult());
        assertEquals(100, OadManager.downloadPercent);
    }

    /** The scan list's row of the bike, then pairing, as far as QuitActivity's upgrade offer. */
    static AlertDialog pairFromTheList(QuitActivity quit) {
        ListView list = quit.findViewById(R.id.devicesListView_quit);
        // Clicks the list row at position 1; the scan test waits until the adapter holds exactly
        // one device before calling this.
        list.performItemClick(null, 1, 1);
        AlertDialog tip = click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Two confirmations lead to pairing, and then to the upgrade offer.
        AlertDialog upgrade = nextDialog(click(tip, DialogInterface.BUTTON_POSITIVE));
        assertEquals(quit.getString(R.string.upgrade_tips), message(upgrade));
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return nextDialog(upgrade);
    }

    @Test
    public void upgradeFromTheScanListNeedsTheUpgradeServiceAndFailsOnABadChunk() {
        // "2.4" on the server means pairing ends in an upgrade offer.
        BikeStandIn bike = ownerWithBike("2.4");
        QuitActivity quit = Robolectric.buildActivity(QuitActivity.class).setup().get();
        quit.findViewById(R.id.searchImageView_quit).performClick();
        Await.until(() -> quit.scanTimer != null);
        bike.advertise();
        Await.until(() -> quit.deviceAdapter != null && quit.deviceAdapter.getCount() == 1);

        AlertDialog result = pairFromTheList(quit);
        // With the bike's upgrade service off, the upgrade stops with this message.
        assertEquals("未开启升级服务，请长按遥控器解锁键开启升级服务", message(result));
        click(result, DialogInterface.BUTTON_POSITIVE);

        bike.setUpgradeMode(true);
        // Upgrade mode is on, but the next chunk is corrupted, so the attempt fails and the bike
        // counts no chunks.
        bike.corruptNextChunk();
        assertEquals("升级失败，请重试", message(pairFromTheList(quit)));
        assertFalse(bike.oadResult());
        assertEquals(0, bike.oadChunks());
    }
}
