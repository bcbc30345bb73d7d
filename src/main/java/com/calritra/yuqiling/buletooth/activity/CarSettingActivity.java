/*
 * Collects the details of one vehicle on a form and posts them to the server. Every value lives in
 * a single DeviceStatus whose setters are reused for other meanings, as validateForm's log labels
 * show: temperature is the brand id, name the brand name, brand the voltage, model the tyre size,
 * status the frame number, mode and version the model id and name. Pickers open by calling
 * createPopup first and then a show method, which reads popupView and popupWindow. The list
 * pickers also share dataList, which a load method or the model response fills. An AMap location
 * fix fills the address field, and the title's next button shows a loading dialog, starts a
 * 10-second dismiss timer and calls submit, which validates, stores voltage and battery and posts
 * the form.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.adapter.CarSettingAdapter;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.entity.DeviceStatus;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.CustomProgressDialog;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.MdDialog;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;

/**
 * One onClick switch, through the OnClickListener interface, handles the form rows, the title
 * buttons and the six option views of the voltage/tyre popup.
 */
public class CarSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code 4 tags the camera/vibrate permission request, and onRequestPermissionsResult
     * matches it before opening the frame-number input popup.
     */
    private static final int REQUEST_PERMISSION_WRITE_CODE = 0x04;
    /**
     * Set by parseModelResponse: the server's message when result is "0", a fixed success text
     * when it is "1", and left as it was for any other result or a parse failure.
     */
    private String resultMessage;//保存服务器返回result的值
    /**
     * showModelPopup resets this and selectedId to "" each time the model list is shown, so an
     * earlier pick does not carry over.
     */
    String selectedName;// 保存所选中型号名
    String selectedId;//保存所选中型号的ID
    String selectedColor;//保存所选中汽车颜色
    /**
     * Like selectedColor, selectedBattery and selectedSpeed, this is reset to "" by its show
     * method just before the list appears.
     */
    String selectedPower;
    String selectedBattery;// 保存所选中电池容量
    String selectedSpeed;
    /**
     * createPopup replaces this and popupView on every call, and each show method reads them, so
     * createPopup has to run first.
     */
    PopupWindow popupWindow;
    View popupView;
    private CarSettingAdapter listAdapter;
    /**
     * Holds every form value until submit. onCreate blanks most fields, pickers and activity
     * results fill them, and buildCarParams maps them to request keys.
     */
    DeviceStatus carInfo;
    ListView listView;
    TextView completeButton;
    TextView cancelButton;
    /**
     * submit taps share this timer. Each tap cancels the previous one, so only the latest dismiss
     * task is pending, and onDestroy cancels it.
     */
    Timer timer;
    /**
     * Read in onCreate from the private "loginInfo" preferences with "" as the default, and sent
     * as VEHICLE_ID. memberId3 is read the same way and sent as MEMBER_ID.
     */
    String vehicleId3;
    private String memberId3;
    /**
     * Filled from the first valid location fix and written into the address field. district and
     * road are stored alongside it.
     */
    private String address;
    private String district;
    private String road;
    /**
     * Stays 0.0 until a fix arrives, so a submit made without a fix sends "0.0" for LAT and LON.
     */
    double latitude;
    double longitude;
    /**
     * Replaced each time the address text is tapped. The receiver is created once in onCreate and
     * reused for every request.
     */
    private LocationManagerProxy locationManager;
    private LocationReceiver locationReceiver;
    /**
     * Every popup in this screen is shown relative to this layout.
     */
    private LinearLayout anchorLayout;
    private RelativeLayout rootLayout;//根布局
    private TextView titleText;
    private TextView titleRightText;
    private ImageView titleLeftImage;
    private RelativeLayout brandLayout;//品牌
    private TextView brandText;//品牌名
    private RelativeLayout modelLayout;//车型
    TextView modelText;//车型名称
    private RelativeLayout frameLayout;//车架号
    TextView frameText;//车架号
    private RelativeLayout voltageLayout;//车电压
    private TextView voltageText;//电压
    private RelativeLayout tyreLayout;//轮胎大小
    private TextView tyreText;//轮胎
    private RelativeLayout colorLayout;//颜色
    TextView colorText;//车的颜色
    private RelativeLayout batteryLayout;//电池容量
    TextView batteryText;
    private RelativeLayout powerLayout;
    TextView powerText;
    private RelativeLayout speedLayout;//极速
    TextView speedText;
    private RelativeLayout buyDateLayout;//购买日期
    private TextView buyDateText;
    private RelativeLayout addressLayout;//详细地址
    private EditText telEditText;
    private EditText sellerEditText;
    private EditText addressEditText;
    private TextView addressTextView;
    /**
     * Read from the launching intent's EXTRA_DEVICE extra, and null when the activity starts
     * without it.
     */
    private BluetoothDevice bluetoothDevice = null;
    private final String tag3 = "CarSettingActivity";
    /**
     * Label of the voltage/tyre option last tapped. onClick compares it with the fixed labels to
     * decide which carInfo field to set.
     */
    private String selectedText = "";//保存所选的电压或轮胎规格
    /**
     * Shared by every list picker. Each load method and parseModelResponse clears and refills it,
     * so it only ever holds the list for the popup opened last, and the adapter receives this same
     * instance.
     */
    private List<DeviceStatus> dataList = new ArrayList<DeviceStatus>();//存放pop列表数据
    private String pendingValue = null;
    CustomProgressDialog loadingDialog;
    InputFilter inputFilter = new CarSettingNameFilter(this);

    private long lastClickTime = 0;

    // 初始化颜色数据
    private void loadColorOptions() {
        // Clearing first keeps a repeated opening of the colour picker from appending a second
        // copy. Seven entries follow, the last being "其他".
        dataList.clear();
        DeviceStatus deviceStatus = new DeviceStatus("color", "红色");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("color", "绿色");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("color", "银色");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("color", "蓝色");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("color", "黑色");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("color", "白色");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("color", "其他");
        dataList.add(deviceStatus);
    }

    //初始化车电机功率数据
    private void loadPowerOptions() {
        // Ten ratings from 180W to 3000W. buildCarParams sends only the digits, so "1500W" becomes
        // "1500".
        dataList.clear();
        DeviceStatus deviceStatus = new DeviceStatus("power", "180W");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("power", "250W");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("power", "350W");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("power", "500W");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("power", "800W");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("power", "1000W");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("power", "1200W");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("power", "1500W");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("power", "2000W");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("power", "3000W");
        dataList.add(deviceStatus);

    }

    /**
     * Eleven speeds from 30 to 80 km/h in steps of 5. buildCarParams strips "45km/h" to "45" for
     * MAX_SPEED.
     */
    private void loadSpeedOptions() {
        dataList.clear();
        DeviceStatus deviceStatus = new DeviceStatus("speed", "30km/h");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("speed", "35km/h");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("speed", "40km/h");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("speed", "45km/h");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("speed", "50km/h");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("speed", "55km/h");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("speed", "60km/h");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("speed", "65km/h");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("speed", "70km/h");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("speed", "75km/h");
        dataList.add(deviceStatus);
        deviceStatus = new DeviceStatus("speed", "80km/h");
        dataList.add(deviceStatus);
    }

    // 初始化购买日期，默认为当天日期
    private void setBuyDateToday() {
        // The pattern formats the current time in the device's default time zone, so a device in
        // another zone may show a different calendar day. The same string is both shown and sent
        // as BUY_TIME.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        buyDateText.setText(date);
        // carInfo must already exist here, and initViews creates it just before calling this
        // method.
        carInfo.setSerial(date);
    }

    // 初始化控件
    private void initViews() {
        rootLayout = findViewById(R.id.activity_main);

        titleText = findViewById(R.id.title);
        titleRightText = findViewById(R.id.title_right);
        titleLeftImage = findViewById(R.id.title_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("车辆设置");
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText("下一步");

        brandLayout = findViewById(R.id.carbrand);
        modelLayout = findViewById(R.id.carmodel);
        frameLayout = findViewById(R.id.carframe);
        voltageLayout = findViewById(R.id.carVoltage);
        tyreLayout = findViewById(R.id.carTyre);
        colorLayout = findViewById(R.id.carColor);
        batteryLayout = findViewById(R.id.carBattery);
        powerLayout = findViewById(R.id.carPower);
        speedLayout = findViewById(R.id.carSpeed);
        buyDateLayout = findViewById(R.id.relativebuydate);
        addressLayout = findViewById(R.id.relativeaddress);
        // Each row is routed to the shared onClick, where the view id selects the picker to open.
        addressLayout.setOnClickListener(this);
        buyDateLayout.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        titleLeftImage.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        voltageLayout.setOnClickListener(this);
        tyreLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        batteryLayout.setOnClickListener(this);
        powerLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);

        brandText = findViewById(R.id.myBrandText);
        frameText = (TextView) findViewById(R.id.myFrameText);
        modelText = (TextView) findViewById(R.id.myModelText);
        voltageText = (TextView) findViewById(R.id.myVoltageText);
        tyreText = (TextView) findViewById(R.id.myTyreText);
        colorText = (TextView) findViewById(R.id.myColorText);
        buyDateText = (TextView) findViewById(R.id.myBuyDateText);
        batteryText = (TextView) findViewById(R.id.myBatteryText);
        powerText = (TextView) findViewById(R.id.myPowerText);
        speedText = (TextView) findViewById(R.id.mySpeedText);

        telEditText = findViewById(R.id.myTelText);
        sellerEditText = findViewById(R.id.mySellerText);
        addressEditText = findViewById(R.id.myAddressText);
        // The address edit text and the address label are both clickable, and a tap on the label
        // starts a new location request.
        addressEditText.setOnClickListener(this);
        addressTextView = findViewById(R.id.carAddressText);
        addressTextView.setOnClickListener(this);

        // The anchor used by every showAtLocation call below.
        anchorLayout = findViewById(R.id.select_size_layout);

        bluetoothDevice = getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        // A fresh DeviceStatus per activity instance. onCreate then sets most of its fields to ""
        // so validation can compare them with equals.
        carInfo = new DeviceStatus();

        // Called last because it writes into both buyDateText and carInfo, and both are assigned
        // above.
        setBuyDateToday();
    }

    //软键盘
    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window can return a null token, so the check skips the
        // input method call in that case.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window rectangle. Any other view, or null, returns false, so the keyboard is left alone.
     * Example: an EditText at (100,200) sized 300x50 covers x 100..400 and y 200..250, so a touch
     * at (50,220) returns true. The inequalities are strict, so a touch exactly on an edge counts
     * as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    //解析品牌型号数据
    final void parseModelResponse(String responseText) {
        // Any JSON error is printed and swallowed. If an entry fails partway through, the entries
        // before it stay in dataList and "其他" is not appended.
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            String result = jsonObject.getString("result");
            // Result "0" keeps the server message and leaves dataList untouched. Only "1" rebuilds
            // the list.
            if (result.equals("0")) {
                resultMessage = jsonObject.getString("message");

            } else if (result.equals("1")) {
                dataList.clear();
                resultMessage = "获取型号列表数据成功";

                // Each entry's MODEL_ID goes into mode and MODEL_NAME into version. buildCarParams
                // sends these fields back under the same two keys.
                JSONArray jsonArray = jsonObject.getJSONArray("varList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    DeviceStatus deviceStatus = new DeviceStatus();
                    deviceStatus.setMode(jsonObject2.getString("MODEL_ID"));
                    deviceStatus.setVersion(jsonObject2.getString("MODEL_NAME"));
                    System.out.println("i=" + i + " MODEL_ID=" + jsonObject2.getString("MODEL_ID") + " MODEL_NAME=" + jsonObject2.getString("MODEL_NAME"));
                    dataList.add(deviceStatus);
                }

                // Appended after the server entries whenever result is "1", so three models from
                // the server give four rows and an empty server list still gives one.
                DeviceStatus otherDeviceStatus = new DeviceStatus("其他");
                dataList.add(otherDeviceStatus);
            }

            } catch(Exception e) {
                e.printStackTrace();
            }
        }


        //初始化电池容量数据
        private void loadBatteryOptions() {
            // Twelve capacities from 12AH to 45AH. submit strips "20AH" to the integer 20 before
            // storing it.
            dataList.clear();
            DeviceStatus deviceStatus = new DeviceStatus();
            deviceStatus = new DeviceStatus("battery", "12AH");
            dataList.add(deviceStatus);
            deviceStatus = new DeviceStatus("battery", "14AH");

            dataList.add(deviceStatus);
            deviceStatus = new DeviceStatus("battery", "16AH");
            dataList.add(deviceStatus);
            deviceStatus = new DeviceStatus("battery", "20AH");
            dataList.add(deviceStatus);
            deviceStatus = new DeviceStatus("battery", "22AH");
            dataList.add(deviceStatus);
            deviceStatus = new DeviceStatus("battery", "24AH");
            dataList.add(deviceStatus);
            deviceStatus = new DeviceStatus("battery", "28AH");
            dataList.add(deviceStatus);
            deviceStatus = new DeviceStatus("battery", "30AH");
            dataList.add(deviceStatus);
            deviceStatus = new DeviceStatus("battery", "32AH");
            dataList.add(deviceStatus);
            deviceStatus = new DeviceStatus("battery", "35AH");
            dataList.add(deviceStatus);
            deviceStatus = new DeviceStatus("battery", "42AH");
            dataList.add(deviceStatus);
            deviceStatus = new DeviceStatus("battery", "45AH");
            dataList.add(deviceStatus);
        }

        // 显示弹出列表
        void showListPopup(String name, final int type) {

            // Looks up views inside popupView, so the list layout from createPopup(0) must be the
            // current one. It assigns the listView, cancelButton and completeButton fields, which
            // the caller then uses to attach its own complete and item listeners.
            listView = popupView.findViewById(R.id.listview);
            cancelButton = popupView.findViewById(R.id.cancel);
            completeButton = popupView.findViewById(R.id.complete);
            TextView brandName = popupView.findViewById(R.id.popname);
            brandName.setText(name);
            cancelButton.setOnClickListener(new CarSettingListCancelListener(this));

            // The type tells the adapter which list it is showing: 2 colour, 3 battery, 4 power, 5
            // speed, and 1 from showModelPopup.
            listAdapter = new CarSettingAdapter(context, dataList, type);
            listView.setSelector(R.mipmap.a1);
            listView.setAdapter(listAdapter);
            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);

            // Below Android N the window is shown at the bottom-left of the anchor's window with
            // no offset. From N on it uses LEFT gravity with the anchor's height as the y offset.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                int[] location = new int[2];
                popupView.getLocationOnScreen(location);
                popupWindow.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                popupWindow.update();
            } else {
                popupWindow.showAtLocation(anchorLayout, Gravity.LEFT, 0, anchorLayout.getHeight());
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN is checked, and super is called for every event, so touches still
            // reach their views after the keyboard is hidden.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isTouchOutsideEditText(v, event)) {
                    hideKeyboard(v.getWindowToken());
                }

            }
            return super.dispatchTouchEvent(event);
        }


        //创建popupWindow
        void createPopup(int type) {
            // 0 inflates the list layout, 1 the frame-number choice layout and 2 the voltage/tyre
            // layout. Any other value keeps the previous popupView, but a new PopupWindow is still
            // built around it.
            if (type == 0)
                popupView = getLayoutInflater().inflate(R.layout.list_carbrand, null);
            if (type == 1)
                popupView = getLayoutInflater().inflate(R.layout.takephoto, null);
            if (type == 2)
                popupView = getLayoutInflater().inflate(R.layout.voltagetyre, null);

            // A new PopupWindow is created on every call and the previous one is not dismissed
            // here. The width matches the parent and the height wraps the content.
            popupWindow = new PopupWindow(
                    popupView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new CarSettingPopupUndimListener(this));
            // Focusable plus outside-touchable with a background drawable set lets a touch outside
            // the window dismiss it, which then runs the dismiss listener.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        //提取字符串中的数字

        public String extractDigits(String res) {
            // Keeps ASCII digits in their original order and drops every other character. For
            // example "3.5 kW" gives "35", and a string without digits gives "". A null argument
            // throws on replace.
            String string = "";
            res = res.replace(" ", "");
            System.out.println(res);
            for (int i = 0; i < res.length(); i++) {
                if (res.charAt(i) >= '0' && res.charAt(i) <= '9')
                    string += res.charAt(i);
            }
            return string;
        }

        /**
         * Needs the voltagetyre layout from createPopup(2). Both modes reuse the same six option
         * ids and differ only in the labels set below, and onClick reads those labels to tell
         * voltage from tyre size.
         */
        void showVoltageOrSizePopup(int type) {
            // 设置背景颜色变暗
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            //给popupWindow提供背景颜色
            popupWindow.setBackgroundDrawable(dw);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the whole activity window to 40% opacity while this popup is open.
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);

            //取消
            TextView cancelText = popupView.findViewById(R.id.cannel);
            cancelText.setOnClickListener(new VoltageSizeCancelListener(this));

            // Voltage mode uses all six views, labelled 36V to 84V.
            if (type == 0) {
                //电压
                TextView voltage36 = popupView.findViewById(R.id.voltage36);
                TextView voltage48 = popupView.findViewById(R.id.voltage48);
                TextView voltage60 = popupView.findViewById(R.id.voltage60);
                TextView voltage72 = popupView.findViewById(R.id.voltage72);
                TextView voltage80 = popupView.findViewById(R.id.voltage80);
                TextView voltage84 = popupView.findViewById(R.id.voltage84);
                voltage36.setText("36V");
                voltage48.setText("48V");
                voltage60.setText("60V");
                voltage72.setText("72V");
                voltage80.setText("80V");
                voltage84.setText("84V");
                voltage36.setOnClickListener(this);
                voltage48.setOnClickListener(this);
                voltage60.setOnClickListener(this);
                voltage72.setOnClickListener(this);
                voltage80.setOnClickListener(this);
                voltage84.setOnClickListener(this);
            }
            if (type == 1) {
                //轮胎规格
                TextView size36 = popupView.findViewById(R.id.voltage36);
                TextView size48 = popupView.findViewById(R.id.voltage48);
                TextView size60 = popupView.findViewById(R.id.voltage60);
                TextView size72 = popupView.findViewById(R.id.voltage72);
                TextView size80 = popupView.findViewById(R.id.voltage80);
                TextView size84 = popupView.findViewById(R.id.voltage84);
                // Tyre mode has five sizes, so the fifth view is hidden. That leaves its onClick
                // case matching only "80V".
                size80.setVisibility(View.GONE);
                size36.setText("8寸");
                size48.setText("10寸");
                size60.setText("12寸");
                size72.setText("14寸");
                size84.setText("16寸");
                size36.setOnClickListener(this);
                size48.setOnClickListener(this);
                size60.setOnClickListener(this);
                size72.setOnClickListener(this);
                size84.setOnClickListener(this);
            }

            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                int[] location = new int[2];
                popupView.getLocationOnScreen(location);
                popupWindow.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                popupWindow.update();
            } else {
                popupWindow.showAtLocation(anchorLayout, Gravity.LEFT, 0, anchorLayout.getHeight());
            }

        }


        // 校验车辆信息是否填写完整
        protected boolean validateForm() {

            // Logs every value, then checks brand name, frame number, model name, voltage, tyre,
            // colour, battery and power in that order. The first empty one shows a toast and
            // returns false. Speed, dealer, phone and address are not checked.
            System.out.println("品牌id:" + carInfo.getTemperature());
            System.out.println("品牌名:" + carInfo.getName());
            System.out.println("型号id:" + carInfo.getMode());
            System.out.println("型号名:" + carInfo.getVersion());
            System.out.println("车架号:" + carInfo.getStatus());
            System.out.println("颜色:" + carInfo.getColor());
            System.out.println("电压:" + carInfo.getBrand());
            System.out.println("轮胎大小:" + carInfo.getModel());
            System.out.println("用户id:" + memberId3);
            System.out.println("购买时间:" + carInfo.getSerial());
            System.out.println("详细地址:" + addressEditText.getText().toString());
            System.out.println("经销商名称:" + carInfo.getLevel());
            System.out.println("经销商电话:" + carInfo.getCapacity());
            System.out.println("电池容量:" + carInfo.getBattery());
            System.out.println("电机功率:" + carInfo.getPower());
            System.out.println("极速:" + carInfo.getSpeed());

            // Only the first missing field is reported. With a brand chosen but no frame number,
            // the user sees "请填写车架号" even if later fields are also empty.
            if (carInfo.getName().equals("")) {
                Toast.makeText(getApplicationContext(), "请选择品牌", Toast.LENGTH_SHORT).show();
                return false;
            } else if (carInfo.getStatus().equals("")) {
                Toast.makeText(getApplicationContext(), "请填写车架号", Toast.LENGTH_SHORT).show();
                ToastUtils.showToast(this, "请填写车架号");
                return false;
            } else if (carInfo.getVersion().equals("")) {
                Toast.makeText(getApplicationContext(), "请选择车的型号", Toast.LENGTH_SHORT).show();
                return false;
            } else if (carInfo.getBrand().equals("")) {
                Toast.makeText(getApplicationContext(), "请选择电压", Toast.LENGTH_SHORT).show();
                return false;
            } else if (carInfo.getModel().equals("")) {
                Toast.makeText(getApplicationContext(), "请选择轮胎大小", Toast.LENGTH_SHORT).show();
                return false;
            } else if (carInfo.getColor().equals("")) {
                Toast.makeText(getApplicationContext(), "请选择车的颜色", Toast.LENGTH_SHORT).show();
                return false;
            } else if (carInfo.getBattery().equals("")) {
                Toast.makeText(getApplicationContext(), "请选择电池容量", Toast.LENGTH_SHORT).show();
                return false;
            } else if (carInfo.getPower().equals("")) {
                Toast.makeText(getApplicationContext(), "请选择电机功率", Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }

        // 停止定位并释放定位管理器
        public void stopLocationUpdates() {
            // Stops location updates and releases the manager. It is called after the first fix
            // and at destroy, so each request yields at most one update. Exceptions are swallowed,
            // including the one thrown when locationManager is null.
            try {
                locationManager.removeUpdates(locationReceiver);
                locationManager.destory();
            } catch (Exception e) {
            }
        }

        // 销毁加载提示对话框
        class DialogDismissTask extends TimerTask {

            @Override
            public void run() {
                loadingDialog.cancel();
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Code 1 returns the frame number in a "result" extra, and 223 returns the brand
            // picked in SortListActivity.
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK){
                        Bundle bundle = data.getExtras();
                        Toast.makeText(getApplicationContext(), bundle.getString("result"), Toast.LENGTH_SHORT).show();
                        // The frame-number choice popup is still open when the result comes back,
                        // so it is dismissed here.
                        popupWindow.dismiss();
                        String frameString = bundle.getString("result");

                        // An empty result leaves the earlier frame number in place.
                        if (!frameString.equals("")) {
                            carInfo.setStatus(frameString);
                            frameText.setText(frameString);
                        }
                    }
                    break;
                case 223:
                    if (requestCode == 223) {
                        // The brand screen reports success with result code 1 rather than
                        // RESULT_OK, carrying the extras "name" and "ID".
                        if (resultCode == 1) {
                            if (data.getStringExtra("name") != null) {
                                String brandName = data.getStringExtra("name");
                                String brandId = data.getStringExtra("ID");
                                carInfo.setName(brandName);
                                carInfo.setTemperature(brandId);
                                brandText.setText(brandName);
                                // A new non-empty brand clears the shown model and the model name,
                                // so validateForm asks for a model again under the new brand.
                                if (!brandName.equals("")) {
                                    modelText.setText("");
                                    carInfo.setVersion("");
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left:
                    // Acts only while the BLE log or pairing flag is set and a controller exists.
                    // It then disconnects, clears the three flags and finishes into QuitActivity.
                    // Otherwise the tap does nothing.
                    if (BleHelper.logEnabled || BleHelper.pairing) {
                        if (MyApp.getBleController() != null) {
                            MyApp.getBleController().disconnect();
                            BleHelper.logEnabled = false;
                            BleHelper.pairing = false;
                            BleHelper.retrying = false;
                            Intent intent = new Intent();
                            intent.setClass(CarSettingActivity.this, QuitActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                case R.id.title_right:
                    // The dialog is shown before validation. submit cancels it at once on a
                    // validation failure, and otherwise the timer below cancels it after 10
                    // seconds.
                    loadingDialog.showLoading(CarSettingActivity.this.context, "", true, null);

                    // Cancelling the previous timer means rapid repeated taps leave one pending
                    // dismissal, not several.
                    if (this.timer != null) {
                        this.timer.cancel();
                    }
                    this.timer = new Timer();
                    timer.schedule(new DialogDismissTask(), 10000L);
                    submit();
                    break;
                case R.id.carbrand:
                    //【品牌】
                    Intent intent = new Intent(CarSettingActivity.this, SortListActivity.class);
                    // Request code 223 routes the reply to the brand branch of onActivityResult.
                    startActivityForResult(intent, 223);
                    break;
                case R.id.carmodel:
                    //【车型】
                    createPopup(0);
                    // temperature holds the brand id. onCreate sets it to "", but the null test
                    // also covers a brand result that had no ID extra.
                    if (carInfo.getTemperature() == null || carInfo.getTemperature().equals("")) {
                        MdDialog.Builder builder = new MdDialog.Builder(CarSettingActivity.this);
                        // 传递xml
                        builder.setCustomLayout(R.layout.content_dialog);
                        builder.setViewCallback(new FrameNumberViewInitializer(this));
                        builder.setTitle("请输入");
                        builder.setPositiveListener(new CarSettingInputListener(this));
                        builder.setNegativeListener(new ModelInputCancelListener(this));
                        // 设置宽的最大值
                        builder.setMaxWidth(600);
                        builder.build().show();
                    } else {
                        requestModelList();
                    }
                    break;
                case R.id.carframe:
                    //【车架】
                    List<String> list = new ArrayList<String>();
                    //获取摄像头权限
                    if (ContextCompat.checkSelfPermission(CarSettingActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        list.add(Manifest.permission.CAMERA);
                    }
                    if (ContextCompat.checkSelfPermission(CarSettingActivity.this, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
                        list.add(Manifest.permission.VIBRATE);
                    }
                    if (!list.isEmpty()) {
                        String[] permissions = list.toArray(new String[list.size()]);
                        ActivityCompat.requestPermissions(CarSettingActivity.this, permissions, REQUEST_PERMISSION_WRITE_CODE);
                    } else {
                        createPopup(1);
                        showPhotoOptions();
                    }
                    break;

                case R.id.carVoltage:
                    //【车电压】
                    createPopup(2);
                    showVoltageOrSizePopup(0);
                    break;
                case R.id.carTyre:
                    //【轮胎大小】
                    createPopup(2);
                    showVoltageOrSizePopup(1);
                    break;
                case R.id.carColor:
                    //【车身颜色】
                    createPopup(0);
                    loadColorOptions();
                    showColorPopup();
                    break;
                case R.id.carBattery:
                    //【电池容量】
                    createPopup(0);
                    loadBatteryOptions();
                    showBatteryPopup();
                    break;
                case R.id.carPower:
                    createPopup(0);
                    loadPowerOptions();
                    showPowerPopup();
                    break;
                case R.id.carSpeed:
                    createPopup(0);
                    loadSpeedOptions();
                    showSpeedPopup();
                    break;
                case R.id.relativebuydate:
                    //【购买日期】
                    ToastUtils.showToast(context, "时间为自动获取");
                    break;
                case R.id.relativeaddress:
                    //【详细地址】
                    ToastUtils.showToast(context, "地址为自动获取");
                    break;
                case R.id.carAddressText:
                    //【显示详细地址】
                    try {
                        // Starts a fresh location request through a new manager using the "lbs"
                        // provider, with 5000 and 10 as the time and distance arguments. The
                        // receiver stops updates after its first valid fix.
                        locationManager = null;
                        locationManager = LocationManagerProxy.getInstance(this);
                        locationManager.requestLocationUpdates("lbs", 5000,
                                10, locationReceiver);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // This view means 36V in voltage mode and 8寸 in tyre mode. The label picks the
                // field: brand gets the voltage digits "36", model gets the tyre digits "8". Both
                // paths dismiss the popup.
                case R.id.voltage36:
                    selectedText = ((TextView) v).getText().toString();
                    if (selectedText.equals("36V")) {
                        carInfo.setBrand("36");
                        voltageText.setText("36V");
                    }
                    if (selectedText.equals("8寸")) {
                        carInfo.setModel("8");
                        tyreText.setText("8寸");
                        popupWindow.dismiss();
                    } else
                        popupWindow.dismiss();
                    break;
                // Same pattern as above: "48V" stores brand "48", and "10寸" stores model "10".
                case R.id.voltage48:
                    selectedText = ((TextView) v).getText().toString();
                    if (selectedText.equals("48V")) {
                        carInfo.setBrand("48");
                        voltageText.setText("48V");
                    }
                    if (selectedText.equals("10寸")) {
                        carInfo.setModel("10");
                        tyreText.setText("10寸");
                        popupWindow.dismiss();
                    } else
                        popupWindow.dismiss();
                    break;
                case R.id.voltage60:
                    selectedText = ((TextView) v).getText().toString();
                    if (selectedText.equals("60V")) {
                        carInfo.setBrand("60");
                        voltageText.setText("60V");
                    }
                    if (selectedText.equals("12寸")) {
                        carInfo.setModel("12");
                        tyreText.setText("12寸");
                        popupWindow.dismiss();
                    } else
                        popupWindow.dismiss();
                    break;
                case R.id.voltage72:
                    selectedText = ((TextView) v).getText().toString();
                    if (selectedText.equals("72V")) {
                        carInfo.setBrand("72");
                        voltageText.setText("72V");
                    }
                    if (selectedText.equals("14寸")) {
                        carInfo.setModel("14");
                        tyreText.setText("14寸");
                        popupWindow.dismiss();
                    } else
                        popupWindow.dismiss();
                    break;
                // Only voltage mode shows this view, so the sole match is "80V", which stores
                // "80".
                case R.id.voltage80:
                    selectedText = ((TextView) v).getText().toString();
                    if (selectedText.equals("80V")) {
                        carInfo.setBrand("80");
                        voltageText.setText("80V");
                        popupWindow.dismiss();
                    } else
                        popupWindow.dismiss();
                    break;
                // Doubles as the 16寸 option in tyre mode, because tyre mode hides the 80V view and
                // skips to this one.
                case R.id.voltage84:
                    selectedText = ((TextView) v).getText().toString();
                    if (selectedText.equals("84V")) {
                        carInfo.setBrand("84");
                        voltageText.setText("84V");
                    }
                    if (selectedText.equals("16寸")) {
                        carInfo.setModel("16");
                        tyreText.setText("16寸");
                        popupWindow.dismiss();
                    } else
                        popupWindow.dismiss();
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Location is requested before setContentView and initViews, and the receiver writes
            // into addressEditText, which initViews assigns later in this same method.
            super.onCreate(savedInstanceState);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 透明状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            setContentView(R.layout.activity_carsetting);

            // Private preferences that supply the member and vehicle ids sent with the form.
            SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            memberId3 = sharedPreferences.getString("memberId", "");
            vehicleId3 = sharedPreferences.getString("VEHICLE_ID", "");

            // 设置地理位置
            locationReceiver = new LocationReceiver();
            try {
                locationManager = LocationManagerProxy.getInstance(this);
                locationManager.requestLocationUpdates("lbs", 5000,
                        10, locationReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Must exist before the next button can be tapped, since onClick and submit both use
            // it.
            loadingDialog = new CustomProgressDialog(this);

            // initViews must run first because it creates carInfo. These fields start empty, so
            // validation asks the user to choose power, voltage, tyre, battery and brand.
            initViews();
            // Blanking these fields lets validateForm's equals("") checks run without a null for
            // power, voltage, tyre, battery and brand.
            carInfo.setPower("");
            carInfo.setBrand("");
            carInfo.setModel("");
            carInfo.setBattery("");
            carInfo.setTemperature("");
            carInfo.setName("");
            // The edit texts start empty. submit copies their current text into level, capacity
            // and gear before validating.
            sellerEditText.setText("");
            carInfo.setLevel("");
            addressEditText.setText("");
            carInfo.setGear("");
            telEditText.setText("");
            carInfo.setCapacity("");
        }

        @Override
        protected void onDestroy() {
            // Stops location updates (stopLocationUpdates swallows any exception), drops the
            // manager and cancels the timer, so no dismiss task runs after the activity is gone.
            super.onDestroy();
            stopLocationUpdates();
            locationManager = null;
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back does the same as the title's left button but leaves BleHelper.retrying
            // unchanged. super still runs, so the default back handling follows in every case.
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (BleHelper.logEnabled || BleHelper.pairing) {
                    if (MyApp.getBleController() != null) {
                        MyApp.getBleController().disconnect();
                        BleHelper.logEnabled = false;
                        BleHelper.pairing = false;
                        Intent intent = new Intent();
                        intent.setClass(CarSettingActivity.this, QuitActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // An empty grantResults means the request was interrupted, and nothing happens. Any
            // single denial shows a toast and returns. Only when every permission is granted does
            // the frame-number popup open.
            if (requestCode == REQUEST_PERMISSION_WRITE_CODE && grantResults.length > 0) {
                // 所有权限都已授予后才显示车架号录入方式
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "权限被拒绝了,无法使用该功能", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                createPopup(1);
                showPhotoOptions();
            }
        }

        // 提交
        protected void submit() {
            // Dealer goes to level, phone to capacity and address to gear before validation, so
            // the logs and buildCarParams both see the current text.
            carInfo.setLevel(sellerEditText.getText().toString());
            carInfo.setCapacity(telEditText.getText().toString());
            carInfo.setGear(addressEditText.getText().toString());
            // On failure the loading dialog is closed at once and no request is sent.
            if (validateForm() == false) {
                loadingDialog.cancel();
                return;
            }

            // Integer.parseInt throws on an empty or non-numeric string. The pickers always store
            // digits, for example voltage "60" and battery "20AH" reduced to 20. validateForm has
            // already rejected empty voltage and battery by this point.
            LoginInfoStore.getInstance().putInt("getVOLTAGE", Integer.parseInt(carInfo.getBrand()));
            // Example: battery "20AH" becomes "20" and is stored as 20 under getBATTERY, next to
            // the voltage integer stored above.
            LoginInfoStore.getInstance().putInt("getBATTERY", Integer.parseInt(extractDigits(carInfo.getBattery())));

            HttpClient2 httpClient = new HttpClient2();
            RequestParams requestParams = buildCarParams();
            // Posts the form built by buildCarParams. SaveCarInfoCallback receives the reply
            // together with this activity.
            httpClient.post(ApiUrls.SAVE_FIRM_INFO_URL, requestParams, new SaveCarInfoCallback(this));
        }

        // 构造获取品牌型号接口的请求参数
        public RequestParams buildModelParams() {
            // The model list request carries only BRAND_ID, taken from the temperature field.
            RequestParams params = new RequestParams();
            params.put("BRAND_ID", carInfo.getTemperature());
            System.out.println("url_getCarModel:" + carInfo.getTemperature());
            return params;
        }

        // 构造保存车辆信息接口的请求参数
        public RequestParams buildCarParams() {
            // Maps carInfo to the request keys. COLOR, VOLTAGE and TIRE_SIZE are sent as stored,
            // while capacity, power and speed are reduced to digits.
            RequestParams params = new RequestParams();

            // BRAND_ID is left out only when temperature is null. An empty string is still sent.
            if (carInfo.getTemperature() != null) {
                params.put("BRAND_ID", carInfo.getTemperature());
            }

            params.put("MODEL_NAME", carInfo.getVersion());
            params.put("BRAND_NAME", carInfo.getName());
            params.put("VEHICLE_ID", vehicleId3);
            params.put("MEMBER_ID", memberId3);

            params.put("COLOR", carInfo.getColor());
            params.put("VOLTAGE", carInfo.getBrand());
            params.put("TIRE_SIZE", carInfo.getModel());
            if (String.valueOf(latitude) == null && String.valueOf(latitude).equals("") && String.valueOf(longitude) == null && String.valueOf(longitude).equals("")) {
                params.put("LAT", "0.0");
                params.put("LON", "0.0");
            } else {
                // String.valueOf on the doubles gives text such as "0.0" before any fix, or the
                // full-precision coordinates afterwards.
                params.put("LAT", String.valueOf(latitude));
                params.put("LON", String.valueOf(longitude));
            }
            Log.e(tag3, "latitude" + latitude + longitude);
            // Digits only: "20AH" becomes "20" and "1500W" becomes "1500".
            params.put("CAPACITY", extractDigits(carInfo.getBattery()));
            params.put("MOTOR_POWER", extractDigits(carInfo.getPower()));
            // MAX_SPEED carries the digits of the picked speed, or "20" when none was picked.
            String speed = carInfo.getSpeed() == null ? "" : extractDigits(carInfo.getSpeed());
            params.put("MAX_SPEED", speed.equals("") ? "20" : speed);
            // LOCATION is the address field's text, copied into the gear field by submit.
            params.put("LOCATION", carInfo.getGear());

            // In the submit path validateForm has already rejected an empty frame number, so "1"
            // is only sent when this builder is called some other way.
            if (carInfo.getStatus() == null || carInfo.getStatus().equals("")) {
                params.put("FRAMENUM", "1");
            } else {
                params.put("FRAMENUM", carInfo.getStatus());
            }

            // BUY_TIME is the yyyy-MM-dd date set when the views were created.
            params.put("BUY_TIME", carInfo.getSerial());

            // DEALER and DEALER_PHONE come from level and capacity, which submit filled from the
            // edit texts. MODEL_ID comes from mode.
            params.put("DEALER", carInfo.getLevel());
            params.put("DEALER_PHONE", carInfo.getCapacity());
            params.put("MODEL_ID", carInfo.getMode());
            Log.i(tag3, "MODEL_ID" + carInfo.getMode());
            return params;
        }

        // 请求车型列表
        void requestModelList() {
            // Sends the brand id to SELECT_BRAND_URL, and CarModelCallback handles the reply with
            // this activity.
            HttpClient2 httpClient = new HttpClient2();
            RequestParams requestParams = buildModelParams();
            httpClient.post(ApiUrls.SELECT_BRAND_URL, requestParams, new CarModelCallback(this));
        }

        // 显示车架号录入方式弹出窗口
        void showPhotoOptions() {
            // 设置背景颜色变暗
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            //给popupWindow提供背景颜色
            popupWindow.setBackgroundDrawable(dw);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);

            //取消
            TextView textView1 = popupView.findViewById(R.id.cannel);
            textView1.setOnClickListener(new CarSettingDismissRestoreListener(this));

            TextView takePhotoTextView = (TextView) popupView.findViewById(R.id.takephoto);
            // The two options are relabelled manual input and scan input. Their handlers,
            // CarSettingHolder and ScanCodeClickListener, receive this activity.
            takePhotoTextView.setText("手动输入");
            takePhotoTextView.setOnClickListener(new CarSettingHolder(this));
            TextView choosePhotoTextView = (TextView) popupView.findViewById(R.id.choosephoto);
            choosePhotoTextView.setText("扫码输入");
            choosePhotoTextView.setOnClickListener(new ScanCodeClickListener(this));

            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                int[] location = new int[2];
                popupView.getLocationOnScreen(location);
                popupWindow.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                popupWindow.update();
            } else {
                popupWindow.showAtLocation(anchorLayout, Gravity.LEFT, 0, anchorLayout.getHeight());
            }
        }


        // 弹出车型列表窗口
        void showModelPopup() {
            // An empty list leaves the popup created but never shown. The views are local here
            // rather than the shared fields that showListPopup sets.
            if (dataList.size() == 0)
                return;

            selectedId = "";
            selectedName = "";
            final ListView listView = popupView.findViewById(R.id.listview);
            TextView cancelButton = popupView.findViewById(R.id.cancel);
            TextView completeButton = popupView.findViewById(R.id.complete);
            TextView brandName = popupView.findViewById(R.id.popname);
            brandName.setText("车辆型号");
            cancelButton.setOnClickListener(new DismissClickListener(this));
            completeButton.setOnClickListener(new CarTypeClickListener(this));

            listAdapter = new CarSettingAdapter(context, dataList, 1);
            listView.setAdapter(listAdapter);
            listView.setSelector(R.mipmap.a1);
            // Item taps go to CarModelItemClickListener and the complete button to
            // CarTypeClickListener, both holding this activity.
            listView.setOnItemClickListener(new CarModelItemClickListener(this));

            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                int[] location = new int[2];
                popupView.getLocationOnScreen(location);
                popupWindow.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                popupWindow.update();
            } else {
                popupWindow.showAtLocation(anchorLayout, Gravity.LEFT, 0, anchorLayout.getHeight());
            }
        }

        // 弹出选择颜色窗口
        void showColorPopup() {
            // Returns without showing when loadColorOptions produced nothing. Otherwise
            // showListPopup runs first so completeButton and listView point into the new popup
            // before listeners are attached.
            if (dataList.size() == 0)
                return;

            selectedColor = "";
            showListPopup("车的颜色", 2);
            // The complete and item listeners attached here replace none set by showListPopup,
            // which sets only the cancel listener.
            completeButton.setOnClickListener(new CarSettingClickListener(this));
            listView.setOnItemClickListener(new CarColorItemClickListener(this));
        }

        // 弹出电池容量列表
        void showBatteryPopup() {
            // Same order as the colour picker: reset the selection, fill the shared views, then
            // attach the battery listeners.
            if (dataList.size() == 0)
                return;

            selectedBattery = "";
            showListPopup("电池容量", 3);
            completeButton.setOnClickListener(new CarSettingConfirmListener(this));
            listView.setOnItemClickListener(new CarSettingItemClickListener(this));
        }


        // 弹出电机功率列表窗口
        void showPowerPopup() {
            // Same order again: reset the selection, fill the shared views, then attach the power
            // listeners.
            if (dataList.size() == 0)
                return;

            selectedPower = "";
            showListPopup("电机功率", 4);
            completeButton.setOnClickListener(new PowerConfirmListener(this));
            listView.setOnItemClickListener(new PowerItemClickListener(this));
        }

        // 弹出极速列表窗口
        void showSpeedPopup() {
            if (dataList.size() == 0)
                return;

            selectedSpeed = "";
            showListPopup("极速", 5);
            // The speed picker replaces the cancel listener that showListPopup attached with
            // CarSettingDismissListener.
            cancelButton.setOnClickListener(new CarSettingDismissListener(this));
            completeButton.setOnClickListener(new CarSpeedConfirmListener(this));
            listView.setOnItemClickListener(new CarSpeedItemClickListener(this));
        }

        /**
         * Only the AMapLocation overload of onLocationChanged acts. The plain Location overload
         * and the provider callbacks are left empty.
         */
        class LocationReceiver implements AMapLocationListener {
            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onLocationChanged(AMapLocation location) {
                // The first valid fix stores the coordinates and address and overwrites the address
                // field, including any user edits. It then stops the updates, so later movement is
                // not tracked.
                if (location == null || location.getAMapException().getErrorCode() != 0) {
                    return;
                }
                // buildCarParams reads these coordinates when the form is submitted.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                address = location.getAddress();
                district = location.getDistrict();
                road = location.getRoad();
                // The address lands in the edit text, which submit copies into gear and
                // buildCarParams sends as LOCATION.
                addressEditText.setText(address);
                System.out.println("获取地址： " + address);
                stopLocationUpdates();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        }
    }
