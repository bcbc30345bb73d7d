/*
 * A screen where the user picks a setup mode for the vehicle. whereActivity, read from the
 * starting intent in onCreate, decides what back does. With "1" back posts a delete request for
 * the vehicle. With "2" back drops the Bluetooth connection and goes to QuitActivity when the log
 * or pairing flag is set. The novice choice uploads a fixed set of default settings, the custom
 * choice opens UserSettingActivity, and tapping the description opens a rename screen whose result
 * appears in descText. memberId and vehicleId are read from the loginInfo preferences just before
 * the upload and delete requests, and submitAppName uses whatever vehicleId those left.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

public class SetModeActivity extends Activity implements View.OnClickListener {
    Button noviceButton;
    TextView customButtonText;
    ImageView backImage;
    TextView titleText;
    String whereActivity;
    private String vehicleId;
    private String memberId;
    private TextView descText;// 车辆描述文字
    private RelativeLayout relativeLayout;// 点击后修改车辆描述
    private long lastClickTime = 0L;

    /**
     * Returns the app label looked up through its resource id. It returns null on any exception,
     * including a label given without a resource id (labelRes 0).
     */
    public synchronized static String getAppName(Context context)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the novice-mode request. Every value except BLUE_VERSION and GUARD is fixed, for
     * example induction on at distance "4", max speed "60" and max current "100".
     */
    private lib.net.http.client.RequestParams buildSettingParams() {
        lib.net.http.client.RequestParams param = new lib.net.http.client.RequestParams();
        param.put("MEMBER_ID", memberId);
        System.out.println("MEMBER_ID：" + memberId);
        param.put("SYSTEM", "Android");
        param.put("VEHICLE_ID", vehicleId);
        System.out.println("VEHICLE_ID：" + vehicleId);
        System.out.println("感应功能：" + 1);
        param.put("INDUCTION", "1");
        System.out.println("感应距离：" + 4);
        param.put("INDUCTION_DISTANCE", "4");
        System.out.println("摇一摇：" + 0);
        param.put("SHAKE", "0");
        System.out.println("按键解锁：" + 0);
        param.put("AKEY", "0");
        System.out.println("仪表校准：" + -1);
        param.put("METER_CHECK", "-1");
        System.out.println("手机报警：" + 1);
        param.put("ALARM", "0");
        System.out.println("语音提示：" + 1);
        param.put("VOICE", "1");
        System.out.println("自动设防：" + 0);
        param.put("PROTECT", "0");
        System.out.println("骑车模式：" + 1);
        param.put("RIDE_TYPE", "1");
        System.out.println("无电助推：" + 1);
        param.put("BOOST", "0");
        System.out.println("无电续航：" + 0);
        param.put("LIFE", "0");
        System.out.println("最大车速：" + 60);
        param.put("MAX_SPEED", "60");
        System.out.println("最大启动电流：" + 100);
        param.put("MAX_CURRENT", "100");
        // Sends the stored "versionf" string, or an empty string when none is stored.
        param.put("BLUE_VERSION", LoginInfoStore.getInstance().getString("versionf", ""));
        // 防盗状态为"0"时上传GUARD为"1"
        String antiTheftStatu = BleHelper.getStringPref(this, "antiTheft");
        System.out.println("防盗1：" + antiTheftStatu);
        // Any value other than "0" uploads GUARD as "0".
        if (antiTheftStatu.equals("0")) {
            param.put("GUARD", "1");
        } else {
            param.put("GUARD", "0");
        }
        return param;
    }

    /**
     * The order matters. The description and address are saved to LoginInfoStore first, then
     * memberId and vehicleId are loaded so that buildSettingParams reads current values. The reply
     * goes to SaveSettingCallback.
     */
    private void uploadSettings() {
        LoginInfoStore.getInstance().putString("text", descText.getText().toString());
        LoginInfoStore.getInstance().putString("address", BleHelper.getStringPref(MyApp.getAppContext(),
                "address"));
        SharedPreferences loginInfoSharedPreferences = getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        // A missing key gives "", which is posted as it is.
        memberId = loginInfoSharedPreferences.getString(
                "memberId", "");
        vehicleId = loginInfoSharedPreferences.getString(
                "VEHICLE_ID", "");
        lib.net.http.client.HttpClient2 httpClient = new lib.net.http.client.HttpClient2();
        lib.net.http.client.RequestParams param = buildSettingParams();
        String url = ApiUrls.SAVE_SETTING_URL;
        httpClient.post(url, param, new SaveSettingCallback(this));
    }

    // 车辆已被车主移出的弹窗
    void showBlockedDialog(){
        // The dialog is not cancelable, so it closes only through its button, which runs
        // SetModeLogoutListener.
        AlertDialog.Builder _Dialog = new AlertDialog.Builder(this);
        _Dialog.setTitle("温馨提示");
        _Dialog.setMessage("您已被车主移出用车人名单，不能使用该车，如需继续使用，请联系车主。");
        _Dialog.setPositiveButton("知道了", new SetModeLogoutListener(this));
        _Dialog.setCancelable(false);
        _Dialog.show();
    }

    /**
     * Needs vehicleId to be loaded already by uploadSettings or a back path, because the field
     * starts as null. Each getAppName call repeats the label lookup.
     */
    public lib.net.http.client.RequestParams buildNameParams() {
        lib.net.http.client.RequestParams param = new lib.net.http.client.RequestParams();
        param.put("VEHICLE_ID",vehicleId);
        param.put("APP_NAME",getAppName(this));
        System.out.println("SetModeActivity1:  "+vehicleId+getAppName(this));
        return param;
    }

    /**
     * Posts the vehicle id and app name, and the reply goes to UserSettingCallback.
     */
    void submitAppName(){
        lib.net.http.client.HttpClient2 httpClient = new lib.net.http.client.HttpClient2();
        httpClient.post(ApiUrls.SET_APP_NAME_URL, buildNameParams(),
                new UserSettingCallback(this));
    }


    /** 更改车名返回的数据 **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                // Only request 1 returning result code 1 updates the description, which is read
                // from the "modifyname" extra. Any other result leaves it unchanged.
                if (requestCode == 1 && resultCode == 1) {
                    String name = intent.getStringExtra("modifyname");
                    descText.setText(name);
                }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Cases that return handle everything themselves. Only the two cases that break reach the
        // final startActivity and finish.
        switch (view.getId()) {
            case R.id.title_left:
                // With whereActivity "1", a tap posts a delete request for the stored vehicle and
                // returns without finishing. The reply goes to DeleteInfoCallback.
                if (whereActivity.equals("1")) {
                    SharedPreferences loginInfoSharedPreferences = getSharedPreferences(
                            "loginInfo",
                            Context.MODE_PRIVATE);
                    memberId = loginInfoSharedPreferences.getString(
                            "memberId", "");
                    vehicleId = loginInfoSharedPreferences.getString(
                            "VEHICLE_ID", "");
                    lib.net.http.client.HttpClient2 httpClient = new lib.net.http.client.HttpClient2();
                    lib.net.http.client.RequestParams param = new lib.net.http.client.RequestParams("VEHICLE_ID",vehicleId);
                    String url = ApiUrls.DELETE_INFO_URL;
                    httpClient.post(url, param, new DeleteInfoCallback(this));
                    return;
                } else if (whereActivity.equals("2")) {
                    // Leaves for QuitActivity only when logging or pairing is on and a Bluetooth
                    // controller exists, and both flags are cleared after disconnecting. In every
                    // other case the tap does nothing.
                    if (BleHelper.logEnabled || BleHelper.pairing) {
                        if (MyApp.getBleController() != null) {
                            MyApp.getBleController().disconnect();
                            BleHelper.logEnabled = false;
                            BleHelper.pairing = false;
                            intent = new Intent();
                            intent.setClass(this, QuitActivity.class);
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case R.id.custom:
                // Sends cmdLightOff2 to the Bluetooth controller before leaving for the custom
                // settings screen, and passes whereActivity on.
                MyApp.getBleController().sendMessage(BleCommands.cmdLightOff2,true);
                intent = new Intent();
                intent.setClass(this, UserSettingActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("whereActivity", whereActivity);
                intent.putExtras(bundle2);
                break;
            case R.id.novice:
                uploadSettings();
                return;
            case R.id.relative:
                Intent intent3 = new Intent(this, ModifynameActivity.class);
                intent3.putExtra("name", descText.getText().toString());
                // Request code 1 is the code that onActivityResult checks.
                startActivityForResult(intent3, 1);
                return;
            default:
                return;
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 修改状态栏为全透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_setmode);
        titleText = (TextView) findViewById(R.id.title);
        backImage = (ImageView) findViewById(R.id.title_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("设置模式");
        descText = (TextView) findViewById(R.id.desc);
        this.noviceButton = ((Button) findViewById(R.id.novice));
        this.customButtonText = ((TextView) findViewById(R.id.custom));
        relativeLayout = (RelativeLayout) findViewById(R.id.relative);
        this.backImage.setOnClickListener(this);
        this.noviceButton.setOnClickListener(this);
        this.customButtonText.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        // whereActivity must come with the starting intent, because onClick and onKeyDown compare
        // it to pick the back action.
        whereActivity = extras.getString("whereActivity");
        // Shows the text saved by uploadSettings, or the default name when that text is empty.
        String descStr = LoginInfoStore.getInstance().getString("text", "");
        if (descStr != null && !descStr.equals("")) {
            descText.setText(descStr);
        } else {
            descText.setText("我的电动车");
        }
    }

    /**
     * Unlike the title_left tap, the "1" path here also passes the key on to super.onKeyDown, so
     * the default back handling still runs after the delete request is posted. The "2" path
     * finishes after starting QuitActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (whereActivity.equals("1")) {
                SharedPreferences loginInfoSharedPreferences = getSharedPreferences(
                        "loginInfo", Context.MODE_PRIVATE);
                memberId = loginInfoSharedPreferences.getString(
                        "memberId", "");
                vehicleId = loginInfoSharedPreferences.getString(
                        "VEHICLE_ID", "");
                lib.net.http.client.HttpClient2 httpClient = new lib.net.http.client.HttpClient2();
                lib.net.http.client.RequestParams param = new lib.net.http.client.RequestParams("VEHICLE_ID",vehicleId);
                String url = ApiUrls.DELETE_INFO_URL;
                httpClient.post(url, param, new DeleteInfoCallback(this));
            } else if (whereActivity.equals("2")){
                if (BleHelper.logEnabled || BleHelper.pairing) {
                    if(MyApp.getBleController() != null){
                        MyApp.getBleController().disconnect();
                        BleHelper.logEnabled = false;
                        BleHelper.pairing = false;
                        intent = new Intent();
                        intent.setClass(this, QuitActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
