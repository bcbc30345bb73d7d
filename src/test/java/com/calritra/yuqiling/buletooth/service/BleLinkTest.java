/*
 * Drives the Bluetooth link through MyApp and a BikeStandIn installed at setup, and listens to
 * local broadcasts for received frames and connection states. Before each test, sending the bike's
 * address text connects the link, and the test waits until characteristic "1002" is notifying and
 * state 12 has been broadcast. The tests cover a command round trip, reconnecting after a link
 * error, ReceiveMessage parsing of parameter, status and fault frames, and an OAD firmware
 * transfer from the BackendServer. Frames and states are kept in copy-on-write lists, so Await can
 * poll them while broadcasts add to them.
 */
package com.calritra.yuqiling.buletooth.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calritra.yuqiling.AppReset;
import com.calritra.yuqiling.Await;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.OadManager;
import com.calritra.yuqiling.buletooth.utils.ReceiveMessage;
import com.calritra.yuqiling.common.broadcast.BroadcastActions;
import com.calritra.yuqiling.common.data.local.store.BrokenRecordStore;
import com.calritra.yuqiling.host.BackendServer;
import com.calritra.yuqiling.host.BikeStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BleLinkTest {
    @Rule
    public final AppReset appReset = new AppReset();
    private MyApp app;
    private BikeStandIn bike;
    private final List<byte[]> frames = new CopyOnWriteArrayList<>();
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only DATA and STATE are registered, so any action not ending in DATA is a state
            // change; -1 marks a missing "state" extra.
            if (intent.getAction().endsWith("DATA")) {
                frames.add(intent.getByteArrayExtra("data"));
            } else {
                states.add(intent.getIntExtra("state", -1));
            }
        }
    };

    /** MyApp has bound BleService; the 17-byte bus text connects, the steps switch 1002 on. */
    @Before
    public void connectThroughTheBus() {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Lets MyApp finish binding the service before the bike is installed and the connect text
        // is sent.
        shadowOf(Looper.getMainLooper()).idle();
        bike = BikeStandIn.install();
        IntentFilter filter = new IntentFilter("com.tuner168.bodyguards.connect.DATA");
        filter.addAction("com.tuner168.bodyguards.connect.STATE");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
        // The address string itself goes over the bus as a connect request.
        app.send(bike.address().getBytes());
        Await.until(() -> bike.isNotifying("1002") && states.contains(12));
        // The states come in order: 1 first while connecting, then 12 once notifications are on,
        // with the controller at state 2.
        assertEquals(1, (int) states.get(0));
        assertEquals(2, MyApp.getBleController().getConnectionState());
    }

    @After
    public void unregister() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    private byte[] awaitFrame(int head) {
        // Masking with 0xFF makes headers such as 0xC5 compare as unsigned, because the raw byte
        // is negative.
        Await.until(() -> frames.stream().anyMatch(f -> (f[0] & 0xFF) == head));
        // The earliest matching frame is returned, so a later frame with the same header is
        // ignored.
        return frames.stream().filter(f -> (f[0] & 0xFF) == head).findFirst().get();
    }

    @Test
    public void calibrationSentOnTheBusComesBackAsParametersTheAppStores() {
        app.send(BleCommands.buildColorCommand(14, 48, 12));
        // The command's byte order differs from the argument order: (14, 48, 12) is sent as 0x43,
        // 48, 14, 12.
        assertArrayEquals(new byte[]{0x43, 48, 14, 12}, bike.lastCommand());

        byte[] reply = awaitFrame(0x43);
        // Parsing the bike's reply stores what the test asserts next, including a maxSpeed of 100
        // that the command never set.
        assertTrue(new ReceiveMessage(reply, app, bike.address(), null).parseTireInfo());
        assertEquals("48", BleHelper.getStringPref(app, "carVoltage"));
        assertEquals("14寸", BleHelper.getStringPref(app, "tire"));
        assertEquals(12, BleHelper.getIntPref(app, "calibrationseekBar"));
        assertEquals(100, BleHelper.getIntPref(app, "maxSpeed"));
    }

    @Test
    public void linkErrorReconnectsAfterASecondAndTheBusDisconnects() {
        // Status 133 ends the link: state 0 is broadcast, logging stops, and sends are refused
        // until the link is back.
        bike.dropLink(133);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) states.get(states.size() - 1));
        assertFalse(BleHelper.logEnabled);
        assertFalse(MyApp.getBleController().sendMessage(BleCommands.cmdLightOff2, true));

        // A second connection to the bike shows that it reconnected on its own.
        Await.until(() -> bike.connections() == 2 && bike.isNotifying("1002"));
        states.clear();
        // The "disconnected" text closes the link on purpose, so the controller stays at state 0.
        app.send("disconnected".getBytes());
        Await.until(() -> !bike.isConnected() && states.contains(0));
        assertEquals(0, MyApp.getBleController().getConnectionState());
    }

    @Test
    public void parametersAndStatusFramesParseByLengthAndHeader() {
        Context c = app;
        // A 4-byte 0x43 frame is enough: a last byte of 25 stores voltage "60", tire "16寸" and
        // calibration 30, while 35 stores calibration 40.
        assertTrue(new ReceiveMessage(new byte[]{0x43, 0, 0, 25}, c, "", null).parseTireInfo());
        assertEquals("60", BleHelper.getStringPref(c, "carVoltage"));
        assertEquals("16寸", BleHelper.getStringPref(c, "tire"));
        assertEquals(30, BleHelper.getIntPref(c, "calibrationseekBar"));
        assertTrue(new ReceiveMessage(new byte[]{0x43, 0, 0, 35}, c, "", null).parseTireInfo());
        assertEquals(40, BleHelper.getIntPref(c, "calibrationseekBar"));
        // A 3-byte frame and a 0xC4 header are both rejected.
        assertFalse(new ReceiveMessage(new byte[]{0x43, 48, 14}, c, "", null).parseTireInfo());
        assertFalse(new ReceiveMessage(new byte[]{(byte) 0xC4, 48, 14, 12}, c, "", null).parseTireInfo());

        // ride code 5 = boost 1, going 0, ride mode 1; with anti-theft on the settings go back to the bike
        BleHelper.putStringPref(c, "antiTheft", "1");
        // In this 12-byte frame index 6 (2) is overChargetimes, index 9 (5) is the ride code and
        // index 10 (66) is batteryCapactiy.
        byte[] full = {0x43, 72, 18, 10, 3, 1, 2, 80, 90, 5, 66, 7};
        assertTrue(new ReceiveMessage(full, c, "", null).parseTireInfo());
        assertEquals("1", BleHelper.getStringPref(c, "noChargeBoost"));
        assertEquals("0", BleHelper.getStringPref(c, "noChargeGoing"));
        assertEquals("66", BleHelper.getStringPref(c, "batteryCapactiy"));
        assertEquals(2, BleHelper.getIntPref(c, "overChargetimes"));
        // The bytes at indices 7, 8 and 9 (80, 90, 5) are sent back to the bike after 0xC3, 0x0E.
        assertArrayEquals(new byte[]{(byte) 0xC3, 0x0E, 80, 90, 5}, bike.lastCommand());

        ReceiveMessage status = new ReceiveMessage(
                new byte[]{(byte) 0xC4, 0, 80, 1, 2, 17, 30, 0, 0, 0x27, 0x10, 0, 99}, c, "", null);
        assertTrue(status.parseVersionInfo());
        assertEquals(17, status.getFaultCode());
        assertEquals(99, status.getDistance());
        assertEquals("1.9", LoginInfoStore.getInstance().getString("bleversion", ""));
        // A 9-byte status frame is still accepted; it sets PIN to "true" and changes the stored
        // version to "2.7".
        assertTrue(new ReceiveMessage(new byte[]{(byte) 0xC4, 0, 80, 0, 1, 0, 2, 0, 0x11}, c, "", null).parseVersionInfo());
        assertEquals("true", BleHelper.getStringPref(c, "PIN"));
        assertEquals("2.7", LoginInfoStore.getInstance().getString("bleversion", ""));
        // Status parsing needs the 0xC4 header and at least 9 bytes, as these two rejections show.
        assertFalse(new ReceiveMessage(new byte[]{0x43, 0, 80, 0, 1, 0, 2, 0, 0x11}, c, "", null).parseVersionInfo());
        assertFalse(new ReceiveMessage(new byte[]{(byte) 0xC4, 0, 80, 0, 1, 0, 2, 0}, c, "", null).parseVersionInfo());
    }

    @Test
    public void faultFrameFromTheBikeGivesOneCodePerBitAndIsQueuedOffline() {
        // With no active network, the fault record stays in BrokenRecordStore instead of being
        // sent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        bike.sendFault(0x79, true);
        byte[] fault = awaitFrame(0xC5);
        assertTrue(new ReceiveMessage(fault, app, bike.address(), null).handle(false, true));
        List<com.calritra.yuqiling.buletooth.entity.ConnectionInfo> queued = new BrokenRecordStore(app).queryAll();
        // The record holds the codes in its mac field and the bike address in its name field.
        assertEquals("7,6,5,10,7,2", queued.get(queued.size() - 1).getMac());
        assertEquals(bike.address(), queued.get(queued.size() - 1).getName());

        // These are all rejected: a 0xC6 header, frames of 2 and 4 bytes, and a 0xC5 frame whose
        // content gives no code.
        assertFalse(new ReceiveMessage(new byte[]{(byte) 0xC5, 0x04, 0}, app, "", null).handle(false, false));
        assertFalse(new ReceiveMessage(new byte[]{(byte) 0xC6, 0x01, 0}, app, "", null).handle(false, false));
        assertFalse(new ReceiveMessage(new byte[]{(byte) 0xC5, 0x01}, app, "", null).handle(false, false));
        assertFalse(new ReceiveMessage(new byte[]{(byte) 0xC5, 0x01, 0, 0}, app, "", null).handle(false, false));
    }

    @Test
    public void firmwareGoesBlockByBlockOverTheOadLinkAndABadBlockFailsIt() {
        byte[] image = new byte[20000];
        // Seed 7 makes the firmware bytes the same on every run.
        new Random(7).nextBytes(image);
        BackendServer server = BackendServer.start();
        server.reset();
        server.putFile("/static/firmware/W142-2.4.bin", image);
        app.send(BleCommands.cmdStatus3);
        // The bus link is closed and awaited first, so the OAD transfer starts with the bike
        // disconnected.
        app.send("disconnected".getBytes());
        Await.until(() -> !bike.isConnected());
        List<Integer> results = new CopyOnWriteArrayList<>();
        // The upgrade state is a global broadcast, not a local one, so it is registered on the app
        // context.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra("state", -1));
            }
        }, new IntentFilter(BroadcastActions.ACTION_UPGRADE_STATE));
        // A plain Activity is only the context and host the OadManager calls take.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        OadManager.getInstance(activity).startDownload(true, server.baseUrl() + "/static/firmware/W142-2.4.bin", bike.address(), activity);
        Await.until(() -> results.contains(2));
        // State 2 means success; the 20000-byte image reached the bike in 3 chunks.
        assertEquals(3, bike.oadChunks());

        // One corrupted chunk fails the whole upgrade with state 1, and the bike then holds no
        // chunks.
        bike.corruptNextChunk();
        OadManager.getInstance(activity).startDownload(true, server.baseUrl() + "/static/firmware/W142-2.4.bin", bike.address(), activity);
        Await.until(() -> results.contains(1));
        assertEquals(0, bike.oadChunks());
    }
}
