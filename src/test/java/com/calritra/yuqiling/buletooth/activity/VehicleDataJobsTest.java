/*
 * Runs the vehicle-data screens against a local BackendServer and checks what reaches the server
 * and the "loginInfo" preferences. Each test starts from a reset server with a member who owns
 * VEHICLE, and with that member and vehicle already in preferences. The helpers open screens,
 * click and then drain the main looper, pick popup rows by label, return picker results, and fill
 * the frame-number dialog. Saves run asynchronously, so results are awaited through
 * server.vehicleData or server.chooseType before they are asserted. The scan tests write a PNG
 * path into the "zxing.frame.file" system property for the scanner to read, and clear it when they
 * finish.
 */
package com.calritra.yuqiling.buletooth.activity;

import static com.calritra.yuqiling.buletooth.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calritra.yuqiling.AppReset;
import com.calritra.yuqiling.Await;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.SideBar;
import com.calritra.yuqiling.host.BackendServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Vehicle data and scanning the frame number. */
@RunWith(RobolectricTestRunner.class)
public class VehicleDataJobsTest {
    @Rule
    public final AppReset appReset = new AppReset();

    /**
     * Used both as the vehicle id in preferences and as the key for server.vehicleData, so every
     * assertion on saved data looks it up here.
     */
    private static final String VEHICLE = "C8:FD:19:12:34:56";
    private BackendServer server;
    private String memberId;

    @Before
    public void loggedInWithBoundVehicle() {
        server = BackendServer.start();
        // Clearing the server lets the assertNull checks on vehicleData show that nothing was
        // saved during this test.
        server.reset();
        memberId = server.member("13800138000");
        server.bindVehicle(VEHICLE, memberId);
        // As LoginActivity (memberId) and QuitCheckCallback (VEHICLE_ID, VEHICLE_IDTest) store them.
        prefs().edit().putString("memberId", memberId).putString("VEHICLE_ID", VEHICLE)
                .putString("VEHICLE_IDTest", VEHICLE).commit();
        // The scanner and the vibrate feedback need these runtime permissions, or the capture
        // screen would not get past its permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the same file the screens write "CarSetting",
        // "CAPACITY", "mode" and "background" to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0);
    }

    /** QuitCheckCallback and MenuLeftFragment start these screens with a plain intent. */
    private static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type), type);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // listeners exist when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(View view) {
        // Idling after each click runs posted work such as popups, toasts and dialog dismissal
        // before the next step looks at the UI.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(View popup, String label) {
        // Rows are built through the adapter because the ListView may have no laid-out children;
        // the position is passed as the item id too.
        ListView list = popup.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((TextView) row.findViewById(R.id.text1)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Failing here names the missing label, instead of letting the test go on with nothing
        // picked.
        throw new AssertionError("no row " + label);
    }

    private static void pickBrand(CarSettingActivity screen, String name, String id) {
        // The brand picker is not run; its start intent is answered directly with request code 1
        // and the "name"/"ID" extras it would return.
        click(screen.findViewById(R.id.carbrand));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 1,
                new Intent().putExtra("name", name).putExtra("ID", id));
    }

    private static void typeInDialog(String text) {
        // The latest dialog is the one opened by the click just before, either the frame-number or
        // the model entry dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.frameText)).setText(text);
        click(dialog.findViewById(R.id.btn_yes));
    }

    @Test
    public void registersTheVehicleDetailsAndSavesThem() {
        // The model popup loads only after a brand with a known id is chosen, hence the wait for
        // popupWindow before picking a model.
        CarSettingActivity screen = open(CarSettingActivity.class);
        pickBrand(screen, "示例品牌", BackendServer.PRESET_BRAND_ID);
        click(screen.findViewById(R.id.carmodel));
        Await.until(() -> screen.popupWindow.isShowing());
        pick(screen.popupView, "示例品牌 X7");
        click(screen.findViewById(R.id.carColor));
        pick(screen.popupView, "蓝色");
        click(screen.findViewById(R.id.carBattery));
        pick(screen.popupView, "24AH");
        click(screen.findViewById(R.id.carPower));
        pick(screen.popupView, "800W");
        click(screen.findViewById(R.id.carSpeed));
        pick(screen.popupView, "45km/h");
        // The speed popup needs "complete" to close, while the colour, battery and power lists
        // take a single pick.
        click(screen.popupView.findViewById(R.id.complete));
        click(screen.findViewById(R.id.carVoltage));
        click(screen.popupView.findViewById(R.id.voltage48));
        // The tyre popup reuses the voltage button ids: voltage60 here saves TIRE_SIZE "12", and
        // voltage84 in the edit test saves "16".
        click(screen.findViewById(R.id.carTyre));
        click(screen.popupView.findViewById(R.id.voltage60));
        click(screen.findViewById(R.id.carframe));
        click(screen.popupView.findViewById(R.id.takephoto));
        typeInDialog("LFV2A21K");
        ((EditText) screen.findViewById(R.id.mySellerText)).setText("城东车行");
        ((EditText) screen.findViewById(R.id.myTelText)).setText("02188886666");
        assertEquals("45km/h", text(screen, R.id.mySpeedText));
        click(screen.findViewById(R.id.title_right));
        Await.until(screen::isFinishing);

        Map<String, String> saved = server.vehicleData(VEHICLE);
        assertEquals("示例品牌", saved.get("BRAND_NAME"));
        assertEquals("示例品牌 X7", saved.get("MODEL_NAME"));
        assertEquals("蓝色", saved.get("COLOR"));
        // Units are stripped on the server side: "24AH" is sent as "24", "800W" as "800" and
        // "45km/h" as "45", while the CAPACITY preference keeps "24AH".
        assertEquals("24", saved.get("CAPACITY"));
        assertEquals("800", saved.get("MOTOR_POWER"));
        assertEquals("48", saved.get("VOLTAGE"));
        assertEquals("12", saved.get("TIRE_SIZE"));
        assertEquals("LFV2A21K", saved.get("FRAMENUM"));
        assertEquals("城东车行", saved.get("DEALER"));
        assertEquals("02188886666", saved.get("DEALER_PHONE"));
        assertEquals("45", saved.get("MAX_SPEED"));
        // The purchase date is never set by the test, so whatever the form shows by default must
        // be what was sent.
        assertEquals(text(screen, R.id.myBuyDateText), saved.get("BUY_TIME"));
        assertEquals("1", prefs().getString("CarSetting", ""));
        assertEquals("24AH", prefs().getString("CAPACITY", ""));
        // Once a registration succeeds, the form goes on to SetModeActivity with whereActivity
        // "1".
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("whereActivity"));
    }

    @Test
    public void anEmptyRequiredFieldOrARefusalKeepsTheFormOpen() {
        // Validation runs in a fixed order (brand, frame number, model, voltage), and each submit
        // reports only the first empty field.
        CarSettingActivity screen = open(CarSettingActivity.class);
        click(screen.findViewById(R.id.title_right));
        assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());
        // A brand typed into the picker comes back without an id, so the model is typed too.
        pickBrand(screen, "杂牌", "");
        click(screen.findViewById(R.id.title_right));
        assertEquals("请填写车架号", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.carframe));
        click(screen.popupView.findViewById(R.id.takephoto));
        typeInDialog("LFV2A21K");
        click(screen.findViewById(R.id.title_right));
        assertEquals("请选择车的型号", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the server.
        assertNull(server.vehicleData(VEHICLE));

        click(screen.findViewById(R.id.carColor));
        pick(screen.popupView, "红色");
        click(screen.findViewById(R.id.carmodel));
        // With no brand id there is no model list, so the model click opens the text dialog
        // instead.
        typeInDialog("自组装");
        click(screen.findViewById(R.id.title_right));
        assertEquals("请选择电压", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.carVoltage));
        click(screen.popupView.findViewById(R.id.voltage48));
        click(screen.findViewById(R.id.carTyre));
        click(screen.popupView.findViewById(R.id.voltage60));
        click(screen.findViewById(R.id.carBattery));
        pick(screen.popupView, "24AH");
        click(screen.findViewById(R.id.carPower));
        pick(screen.popupView, "800W");
        // Binding the vehicle to another member makes the server refuse the save even though every
        // field is filled.
        server.bindVehicle(VEHICLE, server.member("13900139000"));
        click(screen.findViewById(R.id.title_right));
        Await.until(() -> ShadowToast.getTextOfLatestToast().startsWith("您已被车主移出"));
        assertFalse(screen.isFinishing());
        assertNull(server.vehicleData(VEHICLE));
    }

    @Test
    public void theEditScreenShowsTheSavedDetailsAndSavesChangesOnBack() {
        // What an earlier registration stored, as CarSettingActivity.submit sends it.
        assertEquals("1", ((Map<?, ?>) server.call("/appFirm/saveInfo", "MEMBER_ID", memberId, "VEHICLE_ID", VEHICLE,
                "BRAND_ID", BackendServer.PRESET_BRAND_ID, "BRAND_NAME", "示例品牌", "MODEL_NAME", "示例品牌 S1",
                "FRAMENUM", "LFV2A21K", "COLOR", "蓝色", "VOLTAGE", "48", "TIRE_SIZE", "12", "CAPACITY", "24",
                "MOTOR_POWER", "800", "MAX_SPEED", "20", "LOCATION", "中国", "DEALER", "城东车行",
                "DEALER_PHONE", "02188886666", "BUY_TIME", "2024-05-01")).get("result"));
        CarSettingModifyActivity screen = open(CarSettingModifyActivity.class);
        // The edit screen loads the record asynchronously, so the first field is awaited before
        // the rest are read synchronously.
        Await.until(() -> text(screen, R.id.myBrandText).equals("示例品牌"));
        assertEquals("示例品牌 S1", text(screen, R.id.myModelText));
        assertEquals("LFV2A21K", text(screen, R.id.myFrameText));
        assertEquals("蓝色", text(screen, R.id.myColorText));
        // Stored values come back with units added: "48" shows as "48V", "12" as "12寸", "24" as
        // "24AH" and "800" as "800W".
        assertEquals("48V", text(screen, R.id.myVoltageText));
        assertEquals("12寸", text(screen, R.id.myTyreText));
        assertEquals("24AH", text(screen, R.id.myBatteryText));
        assertEquals("800W", text(screen, R.id.myPowerText));
        assertEquals("城东车行", text(screen, R.id.mySellerText));
        assertEquals("02188886666", text(screen, R.id.myTelText));
        assertEquals("2024-05-01", text(screen, R.id.myBuyDateText));
        click(screen.findViewById(R.id.carbrand));
        // The brand is locked on the edit screen; clicking it only shows a toast.
        assertEquals("车辆品牌不能更改", ShadowToast.getTextOfLatestToast());

        click(screen.findViewById(R.id.carColor));
        pick(screen.popupView, "黑色");
        // On this screen each list popup is closed with "complete".
        click(screen.popupView.findViewById(R.id.complete));
        click(screen.findViewById(R.id.carBattery));
        pick(screen.popupView, "30AH");
        click(screen.popupView.findViewById(R.id.complete));
        click(screen.findViewById(R.id.carPower));
        pick(screen.popupView, "1500W");
        click(screen.popupView.findViewById(R.id.complete));
        click(screen.findViewById(R.id.carVoltage));
        click(screen.popupView.findViewById(R.id.voltage72));
        click(screen.findViewById(R.id.carTyre));
        click(screen.popupView.findViewById(R.id.voltage84));
        click(screen.findViewById(R.id.carframe));
        click(screen.popupView.findViewById(R.id.takephoto));
        typeInDialog("LFV9Z99");
        ((EditText) screen.findViewById(R.id.mySellerText)).setText("城西车行");
        // Back is what saves the changes; the save is asynchronous, so the changed colour is
        // awaited.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Await.until(() -> "黑色".equals(server.vehicleData(VEHICLE).get("COLOR")));

        Map<String, String> saved = server.vehicleData(VEHICLE);
        assertEquals("30", saved.get("CAPACITY"));
        assertEquals("1500", saved.get("MOTOR_POWER"));
        assertEquals("72", saved.get("VOLTAGE"));
        assertEquals("16", saved.get("TIRE_SIZE"));
        assertEquals("LFV9Z99", saved.get("FRAMENUM"));
        assertEquals("城西车行", saved.get("DEALER"));
        // Fields the user did not touch are sent unchanged.
        assertEquals("示例品牌 S1", saved.get("MODEL_NAME"));
        Await.until(screen::isFinishing);
        assertEquals("修改车辆信息成功", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> brands(SortListActivity picker) {
        // Titles are read through adapter rows, so the list reflects the adapter's current
        // filtered contents.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < picker.countryListView.getCount(); i++) {
            View row = picker.countryListView.getAdapter().getView(i, null, picker.countryListView);
            names.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    @Test
    public void picksTheBrandFromTheSortedFilteredList() {
        CarSettingActivity screen = open(CarSettingActivity.class);
        click(screen.findViewById(R.id.carbrand));
        Intent toPicker = shadowOf(screen).getNextStartedActivity();
        SortListActivity picker = open(toPicker, SortListActivity.class);
        Await.until(() -> picker.adapter != null);
        // Latin names sort before the Chinese ones in this order.
        assertEquals(List.of("Alpha", "飞驰", "示例品牌", "小蜂"), brands(picker));

        // The side bar jumps to the first brand of the touched letter.
        SideBar sideBar = picker.findViewById(R.id.sidrbar);
        // With N letters each band is height/N tall, so adding 0.5 aims at the middle of band 18
        // rather than its edge; for example, a 520 px bar with 26 letters gives 520 × 18.5 / 26 =
        // 370.
        float yOfS = sideBar.getHeight() * (18 + 0.5f) / SideBar.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, yOfS, 0));
        // Position 2 is "示例品牌", the first brand under the touched letter.
        assertEquals(2, picker.countryListView.getSelectedItemPosition());

        click(picker.findViewById(R.id.title_right));
        // Confirming with nothing selected keeps the picker open with a toast.
        assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());
        // Latin letters also match a Chinese name, so "fei" leaves only "飞驰".
        picker.filterEdit.setText("fei");
        assertEquals(List.of("飞驰"), brands(picker));
        picker.filterEdit.setText("小");
        assertEquals(List.of("小蜂"), brands(picker));
        // Clearing the filter restores the full list, so position 1 is "飞驰" again.
        picker.filterEdit.setText("");
        picker.countryListView.performItemClick(null, 1, 1);
        click(picker.findViewById(R.id.title_right));
        assertTrue(picker.isFinishing());

        // Unlike pickBrand, this hands the picker's real result back to the form.
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("飞驰", text(screen, R.id.myBrandText));
        click(screen.findViewById(R.id.carmodel));
        Await.until(() -> screen.popupWindow.isShowing());
        pick(screen.popupView, "飞驰 S2");
        assertEquals("飞驰 S2", text(screen, R.id.myModelText));
    }

    /** The image the camera stand-in sees: a QR code of the text, or a blank card for null. */
    private static void cameraSees(String text) throws Exception {
        // Filling the bitmap with white first leaves a blank card when there is no text.
        Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFFFFFFFF);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    // The BitMatrix is 240 × 240 like the bitmap, so each module pixel maps
                    // one-to-one.
                    image.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
        }
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property stays set for later scans until it is cleared.
        System.setProperty("zxing.frame.file", file.getPath());
    }

    /**
     * Scans from the frame-number popup: the preview surface comes up, frames are decoded for 2 s,
     * then (if still open) the user closes the scanner; its answer goes back to the form.
     */
    private static MipcaActivityCapture scan(CarSettingActivity screen) {
        click(screen.findViewById(R.id.carframe));
        // In this popup, choosephoto is the button that starts the scanner activity.
        click(screen.popupView.findViewById(R.id.choosephoto));
        Intent toCapture = shadowOf(screen).getNextStartedActivity();
        MipcaActivityCapture capture = open(toCapture, MipcaActivityCapture.class);
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // The fake surface holder does not call its callbacks on its own, so surfaceCreated is
        // called by hand to start the preview and decoding.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Advances the main looper's clock by 2 s, so posted decode rounds run in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A decoded code finishes the scanner by itself; otherwise back is pressed, which gives
        // RESULT_CANCELED.
        if (!capture.isFinishing()) {
            click(capture.findViewById(R.id.button_back));
        }
        shadowOf(screen).receiveResult(toCapture, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return capture;
    }

    @Test
    public void aScannedQrCodeFillsTheFrameNumber() throws Exception {
        // MediaInfo(100, 0) gives any data source a 100 ms length and no preparation delay, so a
        // MediaPlayer the scanner may create can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        CarSettingActivity screen = open(CarSettingActivity.class);
        cameraSees("LFV2A21K0001");
        assertEquals(Activity.RESULT_OK, shadowOf(scan(screen)).getResultCode());
        assertEquals("LFV2A21K0001", text(screen, R.id.myFrameText));

        // A frame without a code decodes nothing: the user closes the scanner and the field stays.
        cameraSees(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan(screen)).getResultCode());
        assertEquals("LFV2A21K0001", text(screen, R.id.myFrameText));
        // Cleared so that later tests do not pick up this file.
        System.clearProperty("zxing.frame.file");
    }

    @Test
    public void aPhotoBecomesTheHomeBackground() {
        // Reports external storage as mounted before the photo option is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Home is created and paused so it sits behind the change screen; backgroundOnReturn
        // resumes it later, and that is when it reapplies the chosen background.
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup().pause();
        ChangeBackgroundActivity screen = open(ChangeBackgroundActivity.class);
        click(screen.findViewById(R.id.add_mode_button));
        click(screen.popupWindow.getContentView().findViewById(R.id.takephoto));
        Intent toCamera = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", toCamera.getAction());
        Bitmap photo = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        // The photo comes back as a bitmap in the "data" extra, the shape a plain IMAGE_CAPTURE
        // result takes without an output file.
        shadowOf(screen).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        assertTrue(screen.isFinishing());
        assertEquals(2, prefs().getInt("mode", -1));
        // The photo is stored as Base64-encoded image bytes; decoding them back and checking a
        // pixel shows it was not altered.
        byte[] png = Base64.decode(prefs().getString("background", ""), Base64.DEFAULT);
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(30, stored.getWidth());
        assertEquals(0xFF3366CC, stored.getPixel(10, 10));
        // The server learns of the choice asynchronously, as type "2" for a photo.
        Await.until(() -> "2".equals(server.chooseType(memberId)));

        Bitmap shown = ((BitmapDrawable) backgroundOnReturn(home)).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(0xFF3366CC, shown.getPixel(10, 10));
    }

    /** The home screen's content background once it is resumed after ChangeBackgroundActivity. */
    private static Drawable backgroundOnReturn(ActivityController<HomePageActivity> home) {
        // Resuming home is what makes it re-read the mode and background.
        return home.resume().get().findViewById(R.id.home_content).getBackground();
    }

    @Test
    public void nightModeIsStoredAndReportedAndDayModeGivesTheOwnBackgroundBack() {
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup().pause();
        ChangeBackgroundActivity screen = open(ChangeBackgroundActivity.class);
        click(screen.findViewById(R.id.nightmode));
        assertTrue(screen.isFinishing());
        // Night mode is stored as mode 1 and reported to the server as "1".
        assertEquals(1, prefs().getInt("mode", -1));
        Await.until(() -> "1".equals(server.chooseType(memberId)));
        int night = RuntimeEnvironment.getApplication().getColor(R.color.night_bg);
        assertEquals(night, ((ColorDrawable) backgroundOnReturn(home)).getColor());

        // Home is paused again so that the next resume reapplies the mode chosen after it.
        home.pause();
        click(open(ChangeBackgroundActivity.class).findViewById(R.id.daymode));
        // Day mode restores a white colour background, not the night colour.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) backgroundOnReturn(home)).getColor());
    }
}
