/*
 * Side menu fragment. onCreateView inflates the menu, reads VEHICLE_ID and memberId from the
 * "loginInfo" preferences and sends each row's click to onClick, which opens the matching screen,
 * asks for confirmation before unbinding, or starts the update flow. The update flow checks
 * storage permissions and shows a confirmation dialog, and uploadChecksum posts a firmware code
 * chosen from the device-type fields. Other helpers unbind the vehicle on the server, remove the
 * bond of a connected paired device whose address equals vehicleId, and run an LE scan guarded by
 * the scanning flag that ScanStopTask clears.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.service.BleProxy;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.BluetoothBondHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MenuLeftFragment extends Fragment implements View.OnClickListener{
    private RelativeLayout carSettingLayout; //车辆设置
    private RelativeLayout settingLayout;
    private RelativeLayout contactUsLayout;
    private RelativeLayout helpLayout;
    private TextView userNameText;
    private RelativeLayout faultRecordLayout;
    private RelativeLayout failureReportingLayout;
    private RelativeLayout changeBackgroundLayout;
    private RelativeLayout contactLayout;
    private Button removeBindingButton;
    private RelativeLayout ringtoneLayout;
    private String memberId;
    /**
     * Sent as VEHICLE_ID and also compared with Bluetooth device addresses in
     * checkConnectedDevices.
     */
    String vehicleId;
    /**
     * True from startScan until ScanStopTask runs; while it is true, startScan returns at once.
     */
    boolean scanning=false;
    boolean hasPendingUpdate=false;
    /**
     * The same callback instance must reach stopLeScan as was used to start the scan, so it is
     * kept in a field.
     */
    BluetoothAdapter.LeScanCallback leScanCallback =new LeScanListener(this);
    Timer scanTimer;
    private RelativeLayout checkUpdatesLayout;
    private  TextView versionText;
    /**
     * Returns null when the package lookup throws; the exception is printed.
     */
    private static PackageInfo getAppVersionInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with a null parent, so the layout is not attached to the container here and the
        // view is returned for the framework to add.
        View contentView = inflater.inflate(R.layout.activity_information, null);

        //读取登录信息
        SharedPreferences preferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String masked = "";
        // Both default to "", so the later equals call and the request parameters never get null
        // from these reads.
        vehicleId = preferences.getString("VEHICLE_ID", "");
        memberId = preferences.getString("memberId","");
        settingLayout = (RelativeLayout) contentView.findViewById(R.id.setting);
        contactUsLayout = (RelativeLayout) contentView.findViewById(R.id.contactus);
        helpLayout = (RelativeLayout) contentView.findViewById(R.id.help);
        userNameText = (TextView) contentView.findViewById(R.id.user);
        faultRecordLayout = (RelativeLayout) contentView.findViewById(R.id.fault_record);
        failureReportingLayout = (RelativeLayout) contentView.findViewById(R.id.failure_reporting);
        changeBackgroundLayout = (RelativeLayout) contentView.findViewById(R.id.changebackground);
        contactLayout = (RelativeLayout) contentView.findViewById(R.id.contactrelative);
        removeBindingButton = (Button) contentView.findViewById(R.id.removebinding);
        carSettingLayout = (RelativeLayout) contentView.findViewById(R.id.relativecarset); //车辆设置
        ringtoneLayout = (RelativeLayout) contentView.findViewById(R.id.Ringingtone_relative);
        checkUpdatesLayout=(RelativeLayout) contentView.findViewById(R.id.check_for_updates);
        versionText=(TextView) contentView.findViewById(R.id.version);
        // Shown as "V " followed by versionName, for example "V 2.1" for versionName "2.1".
        versionText.setText("V "+getAppVersionInfo(getActivity()).versionName);
        privacyText=(TextView) contentView.findViewById(R.id.Privacy);
        privacyText.setOnClickListener(new PrivacyPolicyClickListener(this));

        carSettingLayout.setOnClickListener(this);
        removeBindingButton.setOnClickListener(this);
        changeBackgroundLayout.setOnClickListener(this);
        failureReportingLayout.setOnClickListener(this);
        faultRecordLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        ringtoneLayout.setOnClickListener(this);
        checkUpdatesLayout.setOnClickListener(this);

        String phone = LoginInfoStore.getInstance().getString("activityindex","");
        System.out.println("手机号"+phone);
        // 隐藏手机号中间四位
        for(int i = 0;i<phone.length();i++){
            if(i>=3 && i<=6){
                masked = masked+"*";
            }else {
                masked = masked+phone.charAt(i);
            }
        }
        return contentView;
    }
    final void requestVehicleRecord() {
        // Posts MEMBER_ID and VEHICLE_ID to CANCEL_URL; UnbindDeviceCallback handles the reply.
        new lib.net.http.client.HttpClient2().post(ApiUrls.CANCEL_URL, buildVehicleParams(),new UnbindDeviceCallback(this));
    }
    private lib.net.http.client.RequestParams buildVehicleParams(){
        lib.net.http.client.RequestParams params = new  lib.net.http.client.RequestParams();
        params.put("MEMBER_ID",memberId);
        params.put("VEHICLE_ID",vehicleId);
        return params;
    }
    /**
     * Second unbind warning; the positive button runs MenuLeftDialogListener and the negative one
     * MenuLeftNoOpClickListener.
     */
    void showUnbindConfirm(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("此车与该车所有用户的绑定关系将被解除，请再次确认。");
        builder.setPositiveButton("确定", new MenuLeftDialogListener(this));
        builder.setNegativeButton("取消", new MenuLeftNoOpClickListener(this));
        builder.show();
    }
    @Override
    public void onClick(View v) {
        Intent it = null;
        // Each row id maps to one action; an id not listed falls through and nothing happens.
        switch (v.getId()){
            case R.id.relativecarset:       //车辆设置
                it = new Intent(getActivity(), CarSettingModifyActivity.class);
                startActivity(it);
                break;
            case R.id.setting:
                it = new Intent(getActivity(), SettingActivity.class);
                startActivity(it);
                break;
            case R.id.contactus:
                it = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(it);
                break;
            case R.id.help:
                it = new Intent(getActivity(), InstructionsActivity.class);
                startActivity(it);
                break;
            case R.id.changebackground:
               it=new Intent(getActivity(),ChangeBackgroundActivity.class);
               startActivity(it);
               break;
            case R.id.fault_record:
                it=new Intent(getActivity(),FaultRecordActivity.class);
                startActivity(it);
                break;
            case R.id.failure_reporting:
                it=new Intent(getActivity(),FailureReportingActivity.class);
                startActivity(it);
                break;
            case R.id.contactrelative:
                it=new Intent(getActivity(),ContactsActivity.class);
                startActivity(it);
                break;
            case R.id.removebinding:
                // Unbinding never starts directly: only the positive button goes on, through
                // MenuLeftConfirmDialogListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("温馨提示");
                builder.setMessage("此操作将清除此车与该车所有用户的绑定关系，请谨慎操作！建议您先在用车人列表界面将该车权限转让给其他用车人。");
                builder.setPositiveButton("确定", new MenuLeftConfirmDialogListener(this));
                builder.setNegativeButton("取消", new MenuLeftCancelDialogListener(this));
                builder.show();
                break;
            case R.id.Ringingtone_relative:
                it= new Intent(getActivity(),VoiceSettingActivity.class);
                startActivity(it);
                break;
            case R.id.check_for_updates:
                // No screen is opened here; the update flow continues through the permission
                // check.
                checkStoragePermission();
                break;
        }
    }
    void checkConnectedDevices(){
        // getDefaultAdapter gives null on a device without Bluetooth, and then the whole check is
        // skipped.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            for (BluetoothDevice device : bondedDevices) {
                // 配对设备列表
                boolean isConnected = false;
                try {
                    // isConnected is reached by reflection; if the call fails, the exception is
                    // printed and the device counts as not connected.
                    Method isConnectedMethod = device.getClass().getMethod("isConnected");
                    isConnected = (boolean) isConnectedMethod.invoke(device);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (isConnected) {
                    Log.d("markTest", "device2=" + device.getAddress());
                    // vehicleId is used as a Bluetooth address here: only a connected paired
                    // device with that exact address has its bond removed.
                    if (vehicleId.equals(device.getAddress())) {
                        BluetoothDevice btDevice = MyApp.getBluetoothAdapter().getRemoteDevice(device.getAddress());
                        try {
                            // A failure while removing the bond is printed and the loop goes on
                            // with the next paired device.
                            BluetoothBondHelper.removeBond(btDevice.getClass(), btDevice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("ContentValues", device.getAddress() + ">扫描到了蓝牙产品 " + device.getClass().getResource(device.getAddress()));
                    }
                }
                Log.d("markTest", "device1=" + device.getName());
            }
        }
    }
    final  void startScan(){
        // The guard keeps a second BleRescanThread from starting while a scan is under way.
        if(scanning){
            return;
        }
        scanning=true;
        BleRescanThread thread=new BleRescanThread(this);
        thread.start();
    }
    class ScanStopTask extends TimerTask{
        @Override
        public void run() {
            // Stops the scan with the same callback it was started with and clears the flag, so
            // startScan can run again.
            MyApp.getBluetoothAdapter().stopLeScan(leScanCallback);
            scanning=false;
        }
    }
    Handler handler = new VersionCheckHandler(this);
    int pendingType;
    /**
     * deviceType, cachedDeviceType and typeFlag are read by buildChecksumParams to pick the
     * firmware checksum code.
     */
    int deviceType;
    String pendingData;
    int cachedDeviceType;
    int typeFlag;
    /**
     * The upgrade dialog is shown only when WRITE_EXTERNAL_STORAGE is granted; otherwise the missing
     * storage permissions are requested. A missing READ permission alone does not block it.
     */
    private void checkStoragePermission() {
        List<String> permissionlist=new ArrayList<>();
        // Request code 1 is passed; the permission result goes to the hosting activity, since the
        // request is made through getActivity().
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionlist.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionlist.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            androidx.core.app.ActivityCompat.requestPermissions(getActivity(), permissionlist.toArray(new String[permissionlist.size()]), 1);
        } else {
            // When BleHelper.logEnabled is set, BleProxy sends cmdStatus3 before the dialog is
            // shown.
            if (BleHelper.logEnabled) {
                BleProxy.getInstance(getActivity()).sendMessage(BleCommands.cmdStatus3, true);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("温馨提示");
            builder.setMessage("升级要求断开连接重新扫描设备，是否升级？");
            // The positive button continues the update through UpdateCheckClickListener; the
            // negative one uses NoOpMenuDialogListener.
            builder.setPositiveButton("确定", new UpdateCheckClickListener(this));
            builder.setNegativeButton("取消", new NoOpMenuDialogListener(this));
            builder.show();
        }

    }
    void uploadChecksum(String checksum){
        // Posts the parameters from buildChecksumParams to FIRMWARE_URL; VersionDownloadCallback
        // receives the reply.
        new lib.net.http.client.HttpClient2().post(ApiUrls.FIRMWARE_URL, buildChecksumParams(), new VersionDownloadCallback(this));
    }
    private lib.net.http.client.RequestParams buildChecksumParams(){
        lib.net.http.client.RequestParams params = new lib.net.http.client.RequestParams();
        // This local hides the field of the same name; the field is read explicitly through
        // this.deviceType below.
        int deviceType;
        // Both sides are cast to byte, so only the low 8 bits of typeFlag are compared: 0xA7
        // (167), -89 and 0x1A7 all select cachedDeviceType, and any other value selects the
        // deviceType field.
        if ((byte) typeFlag == (byte) 0xA7)
            deviceType = cachedDeviceType;
        else
            deviceType = this.deviceType;
        String checksum;
        // Types 1 to 5 map to fixed codes, for example type 3 gives "W330"; any other type returns
        // the parameters without a CHECKSUM entry.
        switch (deviceType) {
            case 1:
                checksum = "W142";
                break;
            case 2:
                checksum = "W143";
                break;
            case 3:
                checksum = "W330";
                break;
            case 4:
                checksum = "W331";
                break;
            case 5:
                checksum = "W332";
                break;
            default:
                return params;
        }
        params.put("CHECKSUM", checksum);
        return params;
    }
    /**
     * Set in onCreateView, where PrivacyPolicyClickListener is attached to it.
     */
    TextView privacyText;
}
