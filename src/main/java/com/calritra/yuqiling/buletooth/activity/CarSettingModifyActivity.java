/*
 * Edits a vehicle record held on a server. On start it posts the member and vehicle IDs stored in
 * the "loginInfo" preferences to fetch the record, and when the title's left icon or the back key
 * is pressed it posts the edited fields back. Editable fields change through one bottom
 * PopupWindow, which initPopup rebuilds on each tap from one of three layouts before a show method
 * fills and displays it: list pickers for color, battery and power drawn from the shared
 * optionList, a six-button menu that serves both voltage and tyre size, and a two-option sheet for
 * the frame number. Each network call is preceded by a loading dialog and a 10-second Timer that
 * cancels it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.adapter.CarSettingAdapter;
import com.calritra.yuqiling.buletooth.entity.DeviceStatus;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.CustomProgressDialog;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;
import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;

public class CarSettingModifyActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "CarSettingModifyActivity";
    /**
     * Only one popup exists at a time; initPopup replaces both fields on every tap, and the show
     * methods and the listeners built with this activity work on whichever pair is current.
     */
    PopupWindow popupWindow;
    View popupView;

    /**
     * Body of the fetch request sent by queryVehicleInfo, built from the IDs read in onCreate.
     */
    private RequestParams buildQueryParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", memberId4);
        params.put("VEHICLE_ID", vehicleId4);
        return params;
    }

    /**
     * Safety net for the loading dialog: if no response has closed it within the scheduled delay,
     * it is cancelled anyway. It runs on the Timer's own background thread, not the UI thread.
     */
    class LoadingTimeoutTask extends TimerTask {
        @Override
        public void run() {
            loadingDialog.cancel();
        }
    }

    /**
     * Body of the edit request. VOLTAGE and TIRE_SIZE come from vehicleInfo's brand and model,
     * which the voltage/tyre menu sets to bare digits such as "48" and "10". The free-text fields
     * are read straight from the views, so whatever the user last typed or picked is sent.
     */
    private RequestParams buildModifyParams() {
        RequestParams params = new RequestParams();
        params.put("VEHICLE_ID", vehicleId4);
        params.put("COLOR", colorText.getText().toString());
        params.put("FRAMENUM", frameText.getText().toString());
        params.put("VOLTAGE", vehicleInfo.getBrand());
        params.put("TIRE_SIZE", vehicleInfo.getModel());
        // Capacity and power are stored with units, so only their digits are sent, e.g. "20AH"
        // becomes "20" and "1000W" becomes "1000".
        params.put("CAPACITY", extractDigits(vehicleInfo.getBattery()));
        params.put("MOTOR_POWER", extractDigits(vehicleInfo.getPower()));
        // Maximum speed is sent back as the server stored it, or "20" when none is known.
        params.put("MAX_SPEED", speedValue == null || speedValue.equals("") ? "20" : speedValue);
        params.put("DEALER", sellerEdit.getText().toString());
        params.put("DEALER_PHONE", telEdit.getText().toString());
        System.out.println("修改车辆信息接口参数" + vehicleId4 + colorText.getText().toString() + frameText.getText().toString() + vehicleInfo.getBrand() + vehicleInfo.getModel() + extractDigits(vehicleInfo.getBattery()) + extractDigits(vehicleInfo.getPower()) + sellerEdit.getText().toString() + telEdit.getText().toString());
        return params;
    }

    EditText telEdit;
    EditText sellerEdit;
    private ImageView titleLeftIcon;
    private TextView titleText, titleRightText;
    private RelativeLayout carBrandLayout, carModelLayout, carFrameLayout, voltageLayout, tyreLayout, colorLayout, batteryLayout,
            powerLayout, speedLayout, buyDateLayout, addressLayout, rootLayout;


    /**
     * Display views for each field; colorText and frameText are also read back when the edit
     * request is built.
     */
    TextView brandText, frameText, modelText, voltageText, tyreText, colorText, buyDateText, batteryText, powerText;
    private TextView speedText;
    TextView addressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_carsetting);
        loadingDialog = new CustomProgressDialog(this);
        // 从SharedPreferences读取VEHICLE_ID和memberId
        SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // An empty vehicle ID means no record is fetched, and the screen stays blank apart from
        // its labels.
        vehicleId4 = sharedPreferences.getString("VEHICLE_ID", "");
        memberId4 = sharedPreferences.getString("memberId", "");
        // Views and vehicleInfo must exist before the fetch starts, because buildModifyParams and
        // the response handling may use them.
        initViews();
        if (!vehicleId4.equals("")) {
            loadingDialog.showLoading(context, "", true, null);
            // Any earlier timer is cancelled first so only one timeout is pending; Timer.cancel
            // discards its scheduled tasks.
            if (timeoutTimer != null) timeoutTimer.cancel();
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new LoadingTimeoutTask(), 10000);
            queryVehicleInfo();
        }
    }

    /**
     * Working copy of the editable values. The brand slot holds voltage digits and the model slot
     * holds tyre-size digits, because that is how the voltage/tyre menu and buildModifyParams use
     * them. It is created empty in initViews.
     */
    DeviceStatus vehicleInfo;

    /**
     * Binds every field row and text view, routes their clicks to onClick, and sets the title to
     * "车辆信息". The "修改" right-hand title is hidden.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.activity_main);
        titleText = (TextView) findViewById(R.id.title);
        titleRightText = (TextView) findViewById(R.id.title_right);
        titleLeftIcon = (ImageView) findViewById(R.id.title_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("车辆信息");
        titleRightText.setVisibility(View.GONE);
        titleRightText.setText("修改");
        carBrandLayout = (RelativeLayout) findViewById(R.id.carbrand);
        carModelLayout = (RelativeLayout) findViewById(R.id.carmodel);
        carFrameLayout = (RelativeLayout) findViewById(R.id.carframe);
        voltageLayout = (RelativeLayout) findViewById(R.id.carVoltage);
        tyreLayout = (RelativeLayout) findViewById(R.id.carTyre);
        colorLayout = (RelativeLayout) findViewById(R.id.carColor);
        batteryLayout = (RelativeLayout) findViewById(R.id.carBattery);
        powerLayout = (RelativeLayout) findViewById(R.id.carPower);
        speedLayout = (RelativeLayout) findViewById(R.id.carSpeed);
        buyDateLayout = (RelativeLayout) findViewById(R.id.relativebuydate);
        addressLayout = (RelativeLayout) findViewById(R.id.relativeaddress);
        addressLayout.setOnClickListener(this);
        buyDateLayout.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        titleLeftIcon.setOnClickListener(this);
        carBrandLayout.setOnClickListener(this);
        carModelLayout.setOnClickListener(this);
        carFrameLayout.setOnClickListener(this);
        voltageLayout.setOnClickListener(this);
        tyreLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        batteryLayout.setOnClickListener(this);
        powerLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        brandText = (TextView) findViewById(R.id.myBrandText);
        frameText = (TextView) findViewById(R.id.myFrameText);
        modelText = (TextView) findViewById(R.id.myModelText);
        voltageText = (TextView) findViewById(R.id.myVoltageText);
        tyreText = (TextView) findViewById(R.id.myTyreText);
        colorText = (TextView) findViewById(R.id.myColorText);
        buyDateText = (TextView) findViewById(R.id.myBuyDateText);
        batteryText = (TextView) findViewById(R.id.myBatteryText);
        powerText = (TextView) findViewById(R.id.myPowerText);
        speedText = (TextView) findViewById(R.id.mySpeedText);
        telEdit = (EditText) findViewById(R.id.myTelText);
        sellerEdit = (EditText) findViewById(R.id.mySellerText);
        addressText = (TextView) findViewById(R.id.myAddressText);
        // Removing the key listener stops keyboard editing of the address, so a tap only reaches
        // onClick, which shows the "cannot change" toast.
        addressText.setKeyListener(null);
        addressText.setOnClickListener(this);
        // selectSizeLayout is the anchor every popup is shown against.
        selectSizeLayout = (LinearLayout) findViewById(R.id.select_size_layout);
        vehicleInfo = new DeviceStatus();
    }

    /**
     * Both IDs are read from preferences in onCreate, and an empty string stands for a missing
     * key.
     */
    private String memberId4;
    private String vehicleId4;
    private LinearLayout selectSizeLayout;
    CustomProgressDialog loadingDialog;

    /**
     * n selects the layout: 0 is the list picker used by color, battery and power, 1 is the
     * two-option sheet used for the frame number, and 2 is the six-button voltage/tyre menu. Any
     * other n keeps the previous popupView. A fresh view is inflated on each call, so changes made
     * to one menu, such as the hidden button in tyre mode, do not carry over to the next.
     */
    void initPopup(int n) {
        if (n == 0) {
            popupView = getLayoutInflater().inflate(R.layout.list_carbrand, null);
        }
        if (n == 1) {
            popupView = getLayoutInflater().inflate(R.layout.takephoto, null);
        }
        if (n == 2) {
            popupView = getLayoutInflater().inflate(R.layout.voltagetyre, null);
        }
        // Full width and only as tall as its content, so the sheet sits over the lower part of the
        // screen.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new CarSettingPopupDismissListener(this)
        );
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); // 设置允许在外点击消失
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resizing for the soft keyboard keeps input inside the popup visible while typing.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Needs initPopup(1) first, since it looks up the cannel, takephoto and choosephoto views of
     * that layout and relabels the last two as manual and scan input.
     */
    void showFrameInputPopup() {
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 40% opacity behind the sheet.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        TextView cannelText = (TextView) popupView.findViewById(R.id.cannel);
        cannelText.setOnClickListener(new CarModifyFrameCancelListener(this));
        TextView takePhotoText = (TextView) popupView.findViewById(R.id.takephoto);
        takePhotoText.setText("手动输入");
        takePhotoText.setOnClickListener(new CarModelInputClickListener(this));
        TextView choosePhotoText = (TextView) popupView.findViewById(R.id.choosephoto);
        choosePhotoText.setText("扫码输入");
        choosePhotoText.setOnClickListener(new CameraPermissionClickListener(this)
        );
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // Placement differs by platform level. Below Android N the popup is pinned to the
        // bottom-left of the anchor's window. From N on it is placed at the left edge with a y
        // offset equal to the anchor's height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            int[] location = new int[2];
            popupView.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            popupWindow.update();
        } else {
            popupWindow.showAtLocation(selectSizeLayout, Gravity.LEFT,
                    0, selectSizeLayout.getHeight());
        }
    }

    /**
     * Needs initPopup(0) and loadColorOptions first. If the list is empty nothing is shown. The
     * item and confirm listeners are attached only after showSelectPopup has bound completeText
     * and optionListView from the new popup.
     */
    void showColorPicker() {
        if (optionList.size() == 0) {
            return;
        }
        // Cleared on every opening so a choice from an earlier popup is not carried into this one.
        selectedColor = "";
        showSelectPopup("车的颜色", 2);
        completeText.setOnClickListener(new CarColorClickListener(this)
        );
        optionListView.setOnItemClickListener(new CarModifyColorItemClickListener(this));
    }

    /**
     * Color chosen in the current color picker; package-private so objects in this package that
     * hold the activity can set it.
     */
    String selectedColor;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled. Its "result" extra is shown as a
        // toast, the popup is closed, and a non-empty value replaces the frame number shown.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // 显示结果
            Toast.makeText(getApplicationContext(), bundle.getString("result"), Toast.LENGTH_SHORT)
                    .show();
            popupWindow.dismiss();
            String result = bundle.getString("result");
            if (!result.equals("")) {
                frameText.setText(result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title icon saves instead of simply leaving: it shows the loading dialog,
            // restarts the 10-second timeout and posts the edits, the same sequence as the back
            // key.
            case R.id.title_left: {
                loadingDialog.showLoading(context, "", true, null);
                if (timeoutTimer != null) timeoutTimer.cancel();
                timeoutTimer = new Timer();
                timeoutTimer.schedule(new LoadingTimeoutTask(), 10000);
                submitModify();
                break;
            }
            // Brand, model, buy date and address are read-only here, and tapping them only
            // explains that with a toast.
            case R.id.carbrand: // 品牌
                ToastUtils.showToast(context, "车辆品牌不能更改");
                break;
            case R.id.carmodel: // 型号
                ToastUtils.showToast(context, "车辆型号不能更改");
                break;
            case R.id.carColor: // 颜色
                // Each list picker follows the same order: inflate the list layout, refill
                // optionList for that field, then show. Reversing the last two would show the
                // previous field's options.
                initPopup(0);
                loadColorOptions();
                showColorPicker();
                break;
            case R.id.carframe: // 车架号
                initPopup(1);
                showFrameInputPopup();
                break;
            case R.id.carVoltage:// 电压
                initPopup(2);
                showVoltageMenu(0);
                break;
            case R.id.carTyre: // 轮胎
                initPopup(2);
                showVoltageMenu(1);
                break;
            // One handler serves both menus because tyre mode reuses the same button IDs, so the
            // button's label decides which field changes. Tapping voltage36 showing "36V" sets
            // brand "36" and the voltage text, while the same button showing "8寸" sets model "8"
            // and the tyre text.
            case R.id.voltage36:
                selectedVoltage = ((TextView) v).getText().toString();
                if (selectedVoltage.equals("36V")) {
                    vehicleInfo.setBrand("36");
                    voltageText.setText("36V");
                }
                if (selectedVoltage.equals("8寸")) {
                    vehicleInfo.setModel("8");
                    tyreText.setText("8寸");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage48:
                selectedVoltage = ((TextView) v).getText().toString();
                if (selectedVoltage.equals("48V")) {
                    vehicleInfo.setBrand("48");
                    voltageText.setText("48V");
                }
                if (selectedVoltage.equals("10寸")) {
                    vehicleInfo.setModel("10");
                    tyreText.setText("10寸");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage60:
                selectedVoltage = ((TextView) v).getText().toString();
                if (selectedVoltage.equals("60V")) {
                    vehicleInfo.setBrand("60");
                    voltageText.setText("60V");
                }
                if (selectedVoltage.equals("12寸")) {
                    vehicleInfo.setModel("12");
                    tyreText.setText("12寸");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage72:
                selectedVoltage = ((TextView) v).getText().toString();
                if (selectedVoltage.equals("72V")) {
                    vehicleInfo.setBrand("72");
                    voltageText.setText("72V");
                }
                if (selectedVoltage.equals("14寸")) {
                    vehicleInfo.setModel("14");
                    tyreText.setText("14寸");
                }
                popupWindow.dismiss();
                break;
            // voltage80 is hidden in tyre mode, so only its voltage label is checked.
            case R.id.voltage80:
                selectedVoltage = ((TextView) v).getText().toString();
                if (selectedVoltage.equals("80V")) {
                    vehicleInfo.setBrand("80");
                    voltageText.setText("80V");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage84:
                selectedVoltage = ((TextView) v).getText().toString();
                if (selectedVoltage.equals("84V")) {
                    vehicleInfo.setBrand("84");
                    voltageText.setText("84V");
                }
                if (selectedVoltage.equals("16寸")) {
                    vehicleInfo.setModel("16");
                    tyreText.setText("16寸");
                }
                popupWindow.dismiss();
                break;
            case R.id.carBattery: // 电池容量
                initPopup(0);
                loadBatteryOptions();
                showBatteryPicker();
                break;
            case R.id.carPower: // 电机功率
                initPopup(0);
                loadPowerOptions();
                showPowerPicker();
                break;
            case R.id.relativebuydate:
                ToastUtils.showToast(context, "购买日期不能更改");
                break;
            case R.id.myAddressText:
                ToastUtils.showToast(context, "经销商地址不能更改");
                break;
        }
    }

    /**
     * n 0 labels all six buttons with voltages. n 1 relabels five of them as 8 to 16 inch tyre
     * sizes in the order 36→8, 48→10, 60→12, 72→14, 84→16, and hides voltage80. All taps go to
     * onClick. Needs initPopup(2) first.
     */
    void showVoltageMenu(int n) {
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // The cancel view here is "cannel", while the list layout uses "cancel"; each show method
        // looks up the ID of its own layout.
        TextView cannelText = (TextView) popupView.findViewById(R.id.cannel);
        cannelText.setOnClickListener(new CarSettingDismissClickListener(this)
        );
        if (n == 0) {
            TextView voltage36Text = (TextView) popupView.findViewById(R.id.voltage36);
            TextView voltage48Text = (TextView) popupView.findViewById(R.id.voltage48);
            TextView voltage60Text = (TextView) popupView.findViewById(R.id.voltage60);
            TextView voltage72Text = (TextView) popupView.findViewById(R.id.voltage72);
            TextView voltage84Text = (TextView) popupView.findViewById(R.id.voltage84);
            TextView voltage80Text = (TextView) popupView.findViewById(R.id.voltage80);
            voltage36Text.setText("36V");
            voltage48Text.setText("48V");
            voltage60Text.setText("60V");
            voltage72Text.setText("72V");
            voltage80Text.setText("80V");
            voltage84Text.setText("84V");
            voltage36Text.setOnClickListener(this);
            voltage48Text.setOnClickListener(this);
            voltage60Text.setOnClickListener(this);
            voltage72Text.setOnClickListener(this);
            voltage80Text.setOnClickListener(this);
            voltage84Text.setOnClickListener(this);
        }
        if (n == 1) {
            TextView inch8Text = (TextView) popupView.findViewById(R.id.voltage36);
            TextView inch10Text = (TextView) popupView.findViewById(R.id.voltage48);
            TextView inch12Text = (TextView) popupView.findViewById(R.id.voltage60);
            TextView inch14Text = (TextView) popupView.findViewById(R.id.voltage72);
            TextView inch16Text = (TextView) popupView.findViewById(R.id.voltage84);
            TextView inchNullText = (TextView) popupView.findViewById(R.id.voltage80);
            inchNullText.setVisibility(View.GONE);
            inch8Text.setText("8寸");
            inch10Text.setText("10寸");
            inch12Text.setText("12寸");
            inch14Text.setText("14寸");
            inch16Text.setText("16寸");
            inch8Text.setOnClickListener(this);
            inch10Text.setOnClickListener(this);
            inch12Text.setOnClickListener(this);
            inch14Text.setOnClickListener(this);
            inch16Text.setOnClickListener(this);
        }
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            int[] location = new int[2];
            popupView.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            popupWindow.update();
        } else {
            popupWindow.showAtLocation(selectSizeLayout, Gravity.LEFT, 0,
                    selectSizeLayout.getHeight());
        }
    }

    /**
     * Label text of the last menu button tapped, compared against the voltage and tyre strings in
     * onClick.
     */
    private String selectedVoltage = "";

    /**
     * Back saves too, then returns super's result, so the normal back handling still runs while
     * the edit request is in flight.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loadingDialog.showLoading(context, "", true, null);
            if (timeoutTimer != null) timeoutTimer.cancel();
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new LoadingTimeoutTask(), 10000);
            submitModify();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**提交修改车辆的信息*/
    private void submitModify() {
        // A new client per request; the response goes to CarModifyCallback, which is given this
        // activity.
        HttpClient2 client = new HttpClient2();
        client.post(ApiUrls.EDIT_VEHICLE_URL, buildModifyParams(), new CarModifyCallback(this));
    }

    /**
     * At most one timeout is kept live, because every start cancels the previous Timer before
     * creating a new one.
     */
    Timer timeoutTimer;

    @Override
    protected void onDestroy() {
        // Cancels any pending timeout so it cannot fire after the activity is gone.
        if (timeoutTimer != null) timeoutTimer.cancel();
        super.onDestroy();
    }

    /**获取车辆信息*/
    private void queryVehicleInfo() {
        // Sent only from onCreate, and only when a vehicle ID is stored. The response goes to
        // CarSettingQueryCallback, which is given this activity.
        HttpClient2 httpClient = new HttpClient2();
        httpClient.post(ApiUrls.GET_VEHICLE_URL, buildQueryParams(), new CarSettingQueryCallback(this));
    }

    /**
     * Last values known for each field; package-private so objects in this package that hold the
     * activity can fill them. speedValue feeds MAX_SPEED in buildModifyParams, with "20" used when
     * it is null or empty.
     */
    String buyDateValue,
            modelValue,
            brandValue,
            frameValue,
            colorValue,
            voltageValue,
            speedValue,
            tyreValue,
            batteryValue,
            telValue,
            sellerValue,
            addressValue,
            powerValue;


    /**
     * Fills the list layout from initPopup(0): it sets the title, binds cancelText, completeText
     * and optionListView from the new popup, and builds a fresh adapter over optionList. type
     * tells the adapter which field it shows: 2 for color, 3 for battery, 4 for power.
     */
    void showSelectPopup(String title, int type) {
        optionListView = (ListView) popupView.findViewById(R.id.listview);
        cancelText = (TextView) popupView.findViewById(R.id.cancel);
        completeText = (TextView) popupView.findViewById(R.id.complete);
        TextView titleCenterText = (TextView) popupView.findViewById(R.id.popname);
        titleCenterText.setText(title);
        cancelText.setOnClickListener(new CarSettingCancelListener(this)
        );
        listAdapter = new CarSettingAdapter(context, optionList, type);
        // Item highlight uses the a1 mipmap resource.
        optionListView.setSelector(R.mipmap.a1);
        optionListView.setAdapter(listAdapter);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            int[] location = new int[2];
            popupView.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            popupWindow.update();
        } else {
            popupWindow.showAtLocation(selectSizeLayout, Gravity.LEFT,
                    0, selectSizeLayout.getHeight());
        }
    }

    TextView cancelText;
    TextView completeText;

    /**
     * Same steps as showColorPicker, for the capacity list filled by loadBatteryOptions.
     */
    void showBatteryPicker() {
        if (optionList.size() == 0) {
            return;
        }
        selectedBattery = "";
        showSelectPopup("电池容量", 3);
        completeText.setOnClickListener(new CarBatteryConfirmClickListener(this)
        );
        optionListView.setOnItemClickListener(new CarBatteryItemClickListener(this));
    }

    String selectedBattery;

    /**
     * Same steps as showColorPicker, for the power list filled by loadPowerOptions.
     */
    void showPowerPicker() {
        if (optionList.size() == 0) {
            return;
        }
        selectedPower = "";
        showSelectPopup("电机功率", 4);
        completeText.setOnClickListener(new CarPowerConfirmClickListener(this)
        );
        optionListView.setOnItemClickListener(new CarPowerItemClickListener(this)
        );
    }

    String selectedPower;
    ListView optionListView;
    private CarSettingAdapter listAdapter;
    /**
     * One backing list shared by the three pickers and passed to each new adapter. Every load
     * method clears it first, so it only ever holds one field's options.
     */
    private List<DeviceStatus> optionList = new ArrayList<DeviceStatus>();


    /**
     * Twelve capacities from 10AH to 45AH, in ascending order.
     */
    private void loadBatteryOptions() {
        optionList.clear();
        DeviceStatus d1 = new DeviceStatus("battery", "10AH");
        optionList.add(d1);
        DeviceStatus d = new DeviceStatus();
        d = new DeviceStatus("battery", "14AH");
        optionList.add(d);
        d = new DeviceStatus("battery", "16AH");
        optionList.add(d);
        d = new DeviceStatus("battery", "20AH");
        optionList.add(d);
        d = new DeviceStatus("battery", "22AH");
        optionList.add(d);
        d = new DeviceStatus("battery", "24AH");
        optionList.add(d);
        d = new DeviceStatus("battery", "28AH");
        optionList.add(d);
        d = new DeviceStatus("battery", "30AH");
        optionList.add(d);
        d = new DeviceStatus("battery", "32AH");
        optionList.add(d);
        d = new DeviceStatus("battery", "35AH");
        optionList.add(d);
        d = new DeviceStatus("battery", "42AH");
        optionList.add(d);
        d = new DeviceStatus("battery", "45AH");
        optionList.add(d);
    }

    /**
     * Seven colors, ending with "其他" for any other color.
     */
    private void loadColorOptions() {
        optionList.clear();
        DeviceStatus d = new DeviceStatus("color", "红色");
        optionList.add(d);
        d = new DeviceStatus("color", "绿色");
        optionList.add(d);
        d = new DeviceStatus("color", "银色");
        optionList.add(d);
        d = new DeviceStatus("color", "蓝色");
        optionList.add(d);
        d = new DeviceStatus("color", "黑色");
        optionList.add(d);
        d = new DeviceStatus("color", "白色");
        optionList.add(d);
        d = new DeviceStatus("color", "其他");
        optionList.add(d);
    }

    /**
     * Ten motor powers from 180W to 3000W, in ascending order.
     */
    private void loadPowerOptions() {
        optionList.clear();
        DeviceStatus d = new DeviceStatus("power", "180W");
        optionList.add(d);
        d = new DeviceStatus("power", "250W");
        optionList.add(d);
        d = new DeviceStatus("power", "350W");
        optionList.add(d);
        d = new DeviceStatus("power", "500W");
        optionList.add(d);
        d = new DeviceStatus("power", "800W");
        optionList.add(d);
        d = new DeviceStatus("power", "1000W");
        optionList.add(d);
        d = new DeviceStatus("power", "1200W");
        optionList.add(d);
        d = new DeviceStatus("power", "1500W");
        optionList.add(d);
        d = new DeviceStatus("power", "2000W");
        optionList.add(d);
        d = new DeviceStatus("power", "3000W");
        optionList.add(d);
    }

    /**
     * Removes spaces, then keeps only the ASCII digits in their original order. For example, "20
     * AH" becomes "20AH" and then "20". Input with no digits, or an empty string, returns "". The
     * input must not be null, since replace is called on it directly.
     */
    public String extractDigits(String input) {
        String result = "";
        String str = input.replace(" ", "");
        System.out.println(str);
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                result = result + str.charAt(i);
            }
        }
        return result;
    }
}
