/*
 * Base activity that subclasses extend to exchange bytes with a Bluetooth device, plus shared
 * update, upload and permission helpers. onCreate registers StateReceiver with
 * LocalBroadcastManager, points byteWriter and byteReceiver at this instance, loads version and
 * login data, and may start a VersionCheckThread. StateReceiver forwards adapter-state, data and
 * connection-state broadcasts to the three empty hooks that subclasses override. onBytesReceived
 * decodes incoming bytes with ReceiveMessage and answers through byteWriter, with its path chosen
 * by static BleHelper flags. The HTTP helpers cover error reports, a JSON GET, an APK download
 * that reports progress to messageHandler, and breakdown upload and login through
 * HttpRequestHelper.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.entity.ConnectionInfo;
import com.calritra.yuqiling.buletooth.entity.UserInfo;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.CaseConverter;
import com.calritra.yuqiling.buletooth.utils.Hasher;
import com.calritra.yuqiling.buletooth.utils.HttpRequestHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.NetworkChecker;
import com.calritra.yuqiling.buletooth.utils.ReceiveMessage;
import com.calritra.yuqiling.buletooth.utils.UserPrefs;
import com.calritra.yuqiling.core.callback.BluetoothListener;
import com.calritra.yuqiling.core.callback.BluetoothSender;
import com.calritra.yuqiling.common.listener.CommandSender;
import com.calritra.yuqiling.common.data.local.store.BrokenRecordStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 请继承自此类，然后发送指令或者接收数据。
 */
public class BaseActivity extends FragmentActivity implements
        BluetoothListener, BluetoothSender, CommandSender {

    /**
     * Log tag used by fetchUpdateContent, reportBrokenRecords and StateReceiver.
     */
    private final String tag = BaseActivity.class.getSimpleName();

    /**
     * Set to this in onCreate and null before then, so every helper that uses it must run after
     * onCreate.
     */
    public Context context;

    /**
     * One long-duration Toast, created in onCreate and reused by showToastResource and
     * showMessage; both do nothing while it is null.
     */
    protected Toast toast;

    protected StateReceiver stateReceiver;
    /**
     * Passed into every ReceiveMessage built in onBytesReceived; this class never assigns it.
     */
    protected QuitActivity quitActivity;

    /**
     * Both are set to this in onCreate; byteWriter is where onBytesReceived and notifyDisconnected
     * send their replies.
     */
    protected BluetoothSender byteReceiver;
    protected CommandSender byteWriter;
    /**
     * Filled in onCreate from getPackageVersionCode, so it is -1 when that package is not
     * installed and 0 when no check ran.
     */
    int installedVersionCode = 0;
    Dialog updateDialog;
    JSONObject jsonResult;
    ProgressBar downloadProgressBar;
    TextView progressText;
    int counter = 0;
    String updateContent = "新版本更新内容";
    String pendingUrl = "";
    String pendingMessage = "";
    /**
     * Handler bound to this activity; nothing in this class posts to it.
     */
    Handler progressHandler = new UpdateHandler(this);
    /**
     * Read by onActivityResult when the install-permission settings page returns; this class never
     * assigns it.
     */
    Intent installIntent;
    /**
     * Receives download messages from sendMessage: what 1 carries a percentage in arg1, 2 marks
     * the end of the stream, and -1 marks a failure.
     */
    private Handler messageHandler = new DownloadHandler(this);
    protected View.OnClickListener clickListener = new BaseFinishClickListener(this);
    protected Map<String, String[]> paramsMap = new HashMap<>();
    protected Map<String, String[]> stringArrayMap = new HashMap<>();
    protected Map<String, String> stringMap = new HashMap<>();
    protected String pendingTitle = "";
    protected String secondaryValue = "";
    /**
     * Static, so the value is shared by every activity that extends this class.
     */
    public static int sequenceNumber = 0;


    /**
     * Wraps a code and a number in a Message so that messageHandler handles the download progress
     * on its own looper.
     */
    private void sendMessage(int id, int num) {
        Message message = new Message();
        message.what = id;
        message.arg1 = num;
        messageHandler.sendMessage(message);
    }

    /**
     * onBytesReceived sends it message 1 after a packet-3 reply has cleared the stored address.
     */
    Handler disconnectHandler = new AddressResetHandler(this);
    /**
     * Both are filled by loadVersionInfo; versionCode is sent as APP_VERSION in error reports.
     */
    String versionName;
    int versionCode;


    /**
     * onResume requests only this INTERNET set; the storage set is not requested anywhere in this
     * class.
     */
    protected String[] internetPermission = {Manifest.permission.INTERNET};
    protected String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
    };
    /**
     * Starts true and becomes false once any result for request code 0 is denied; nothing sets it
     * back, so onResume then stops asking.
     */
    private boolean permissionsGranted = true;
    /**
     * Set to true by a packet-1 or packet-2 reply and never cleared in this class, so later
     * packets keep taking the gated branch.
     */
    private boolean alarmActive;
    /**
     * Refreshed by recordCurrentTime in the form yyyy-MM-dd HH:mm:ss.
     */
    private String currentTime;
    /**
     * memberId is read from LoginInfoStore in onCreate and sent as MEMBER_ID in error reports.
     */
    private String memberId;
    private String vehicleId;

    /**
     * Empty body, and onCreate sets byteWriter to this, so replies written through byteWriter have
     * effect only where a subclass overrides send.
     */
    @Override
    public void send(byte[] bytes) {

    }

    //判断网络是否联网
    public boolean isNetworkConnected(Context context) {
        return NetworkChecker.isConnected(context);
    }


    /**
     * 构建错误上报的请求参数
     */
    public RequestParams buildErrorReport(String errorType, String errorContent, String deviceId) {
        // ERROR_TIME is the time of this call because recordCurrentTime runs first; APP_VERSION
        // stays "0" if loadVersionInfo has not run.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", memberId);
        params.put("DEVICE_ID", deviceId);
        params.put("ERROR_TYPE", errorType);
        params.put("ERROR_CONTENT", errorContent);
        recordCurrentTime();
        params.put("ERROR_TIME", currentTime);
        params.put("PHONE_TYPE", Build.MODEL);
        params.put("PHONE_OS_VERSION", Build.VERSION.RELEASE);
        params.put("APP_NAME", "云防盗");
        params.put("APP_VERSION", "" + versionCode);
        return params;
    }

    //错误信息上报到服务器
    void reportError(String errorType, String errorContent, String deviceId) {
        //1获取一个httpclient
        HttpClient2 httpClient = new HttpClient2();
        //2配置请求参数
        //3发起数据请求
        httpClient.post(ApiUrls.SAVE_ERROR_URL, buildErrorReport(errorType, errorContent, deviceId), new ErrorReportCallback(this));
    }

    /**
     * 监听蓝牙数据发送指令等操作。
     */
    @Override
    public void onBytesReceived(byte[] value) {
        // BleHelper.retrying picks the path: the normal path verifies and answers packets, while
        // the retry path only checks fault codes.
        if (!BleHelper.retrying) {
            // Only the normal path drops packets of two bytes or fewer; the retry path parses any
            // length.
            if (value.length <= 2) {
                return;
            }

            // Because of the short-circuit, claimShowToast is called only while logEnabled is
            // true; a successful claim blocks the calling thread for scanIntervalMs.
            boolean claimed = BleHelper.logEnabled && BleHelper.claimShowToast();
            if (claimed) {
                try {
                    Thread.sleep(BleHelper.scanIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String address = BleHelper.getStringPref(context, "address");
            ReceiveMessage message = new ReceiveMessage(value, context, address, quitActivity);
            byte[] bytes;
            // Packet 1 and packet 2 get different MAC-verify commands, and either reply arms
            // alarmActive; with byteWriter null, neither branch runs.
            if (message.isPacket1() && byteWriter != null) {
                bytes = BleCommands.buildAltVerifyMacCommand(context);
                byteWriter.send(bytes);
                alarmActive = true;
            } else if (message.isPacket2() && byteWriter != null) {
                bytes = BleCommands.buildVerifyMacCommand(context);
                byteWriter.send(bytes);
                alarmActive = true;
            }

            if (alarmActive && byteWriter != null) {
                // The short-circuit skips handle(true, false) when parseVersionInfo already
                // returned true; either result sends the "operation" bytes.
                if (message.parseVersionInfo() || message.handle(true, false)) {
                    System.out.println("语音的功能1");
                    byte[] bytes1 = "operation".getBytes();
                    byteWriter.send(bytes1);
                    alarmActive = true;
                    System.out.println("长度2" + bytes1.length);
                }
                // Packet 3 clears the pairing flags, blanks the stored address, sends
                // "disconnected" and posts message 1 to disconnectHandler.
                if (message.isPacket3()) {
                    showToastResource(R.string.no_verify);
                    BleHelper.logEnabled = false;
                    BleHelper.pairing = false;
                    BleHelper.notifyEnabled = true;
                    BleHelper.pairing = false;
                    BleHelper.putStringPref(context, "address", "");
                    notifyDisconnected();
                    disconnectHandler.obtainMessage(1).sendToTarget();
                }
                // Every packet that reaches the gated branch blocks the thread for timeoutMs and
                // then clears BleHelper.showToast.
                try {
                    Thread.sleep(BleHelper.timeoutMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleHelper.showToast = false;
            }
        } else {

            String address = BleHelper.getStringPref(context, "address");
            ReceiveMessage message = new ReceiveMessage(value, context, address, quitActivity);

            message.parseVersionInfo();
            // On the retry path, fault codes 16, 17 (0x11) and 18 each send "stopAlarm"; every
            // other code sends nothing.
            if (message.getFaultCode() == 16 || message.getFaultCode() == 0x11 || message.getFaultCode() == 18) {
                if (byteWriter != null) {
                    byteWriter.send("stopAlarm".getBytes());
                }
            }

        }

    }

    /**
     * The three hooks below are empty and are called only from StateReceiver; subclasses override
     * them.
     */
    public void onAdapterStateChanged(int state) {

    }

    public void onConnectionState(int status) {

    }

    public void onDataReceived(byte[] data) {

    }


    //代表Http请求
    public JSONObject fetchJson(String newUrl) {
        // Sends a GET with an 8000 ms connection timeout and joins the body lines with no
        // separators before parsing, which is enough for JSON. Any exception, including a body
        // that is not a JSON object, returns null, and the connection manager is shut down on
        // every path.
        HttpClient httpclient = new DefaultHttpClient();
        String result = "";
        StringBuilder sb = new StringBuilder();
        HttpGet httpGet = new HttpGet(newUrl);

        try {
            // 设置连接超时时间，这里设置的是8秒
            HttpParams httpParams = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
            // 链接
            HttpResponse HttpResponse = httpclient.execute(httpGet);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            HttpResponse.getEntity().getContent()));

            String str = "";
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
            reader.close();
            result = sb.toString();
            JSONObject myJsonObject = new JSONObject(result);
            return myJsonObject;
        } catch (Exception e) {
            System.out.println("异常-》下载转化JSON");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Same as showMessage but takes a string resource; any exception from the toast is caught and
     * logged.
     */
    public void showToastResource(int resId) {
        try {
            if (toast != null) {
                toast.setText(resId);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the response in 1024-byte chunks into Baobiao.apk at the root of external storage,
     * sending a progress percentage after each chunk. For example, with a total of 2048, the first
     * chunk gives 1024 * 100 / 2048 = 50.
     */
    public void downloadApk(String urlPath) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(urlPath);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            // getContentLength returns -1 when the length is unknown; the total > 0 check below
            // then suppresses progress messages without dividing by zero.
            int total = (int) entity.getContentLength();

            inputStream = entity.getContent();
            if (inputStream != null) {
                File file = new File(Environment.getExternalStorageDirectory(), "Baobiao.apk");
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int ch = 0;
                int count = 0;
                while ((ch = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, ch);
                    count += ch;
                    if (total > 0) {
                        // The 100L makes the multiplication long, so count * 100 cannot overflow
                        // int on files larger than about 21 MB.
                        sendMessage(1, (int) (count * 100L / total));
                    }
                }

            }
            // Code 2 is posted as soon as the stream ends; any exception posts -1, and the finally
            // block closes both streams again.
            sendMessage(2, 0);
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            sendMessage(-1, 0);
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpClient.getConnectionManager().shutdown();
        }
    }

    //记录版本更新内容
    void fetchUpdateContent(String label) {
        // Only logs updateContent under the given label; it fetches nothing.
        Log.i(tag, label + ":" + updateContent);
    }

    public void showMessage(String value) {
        if (toast != null) {
            toast.setText(value);
            toast.show();
        }
    }


    //展示更新进度
    public void showUpdateProgressDialog() {
        // Uses context, so it must run after onCreate; the dialog's negative button hands control
        // to StartVersionServiceListener, and DelayedRunThread starts as soon as the dialog is
        // shown.
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.layout_loadapk, null);
        downloadProgressBar = (ProgressBar) linearLayout.findViewById(R.id.down_pb);
        progressText = (TextView) linearLayout.findViewById(R.id.tv);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(linearLayout);
        builder.setTitle("版本更新进度提示");
        builder.setNegativeButton("后台下载", new StartVersionServiceListener(this));
        updateDialog = builder.show();
        DelayedRunThread runThread = new DelayedRunThread(this);
        runThread.start();
    }

    void loadVersionInfo() {
        //1.获得包管理器
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode = pi.versionCode;
        versionName = pi.versionName;
    }

    public void notifyDisconnected() {
        // Sends the literal bytes of "disconnected" through byteWriter; with byteWriter null,
        // nothing is sent.
        if (byteWriter != null) {
            byteWriter.send("disconnected".getBytes());
        }
    }

    //检查电话状态
    public boolean isInCall() {
        // Offhook and ringing count as in a call; idle and any other state return false. onKeyDown
        // uses this to block the volume-down command during a call.
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telMgr.getCallState();
        switch (callState) {
            case TelephonyManager.CALL_STATE_IDLE:
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                return true;
            case TelephonyManager.CALL_STATE_RINGING:
                return true;
        }
        return false;
    }

    //上传本地保存的故障记录
    protected void reportBrokenRecords() {
        // Starts one upload per stored record, all in the same loop, and passes the store so that
        // each callback can update it.
        BrokenRecordStore store = new BrokenRecordStore(context);
        List<ConnectionInfo> records = store.queryAll();
        Log.e(tag, "Local broken size: " + records.size());
        for (ConnectionInfo info : records) {
            uploadBreakdown(info.getMac(), info.getName(), info.getUuid(), store);
        }
    }

    /**
     * Returns without a request when there is no stored user or its getAge value is 0. Otherwise
     * it builds the form, with sign = uppercase of Hasher.hash("smartphone" + email), and posts to
     * the breakdowns endpoint, whose base comes from the api.user.url system property.
     */
    void uploadBreakdown(final String macAddress, final String name, final String uuid, final BrokenRecordStore store) {
        final HttpRequestHelper helper = new HttpRequestHelper(BaseActivity.this);
        // A new lock for each call, shared by the helper, the response callback and the second
        // callback, so separate uploads never share one.
        final Object lock = new Object();
        com.calritra.yuqiling.buletooth.entity.UserInfo userInfo = UserPrefs.getUser2(this);
        if (userInfo == null || userInfo.getAge() == 0) {

            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + userInfo.getAge());
        params.put("product_key", "YOUR_PRODUCT_KEY");
        params.put("framenum", userInfo.getPhone());
        params.put("mobile", userInfo.getNickname());
        params.put("content", "");
        params.put("cause", macAddress);
        params.put("mac", name);
        params.put("lat", "0.0");
        params.put("lon", "0.0");
        params.put("location", "");
        params.put("record_date", uuid);
        String text = "smartphone" + userInfo.getEmail();
        text = CaseConverter.toUpperCase(Hasher.hash(text));
        params.put("sign", text);
        ResponseCallbackListener callback = new ResponseCallbackListener(this, store, uuid, userInfo, macAddress, name, helper, lock);
        BoundCallbackWithArg arg = new BoundCallbackWithArg(this, helper, lock);
        String url = System.getProperty("api.user.url", "http://yunfangdao.example") + "/index.php?g=Api&m=User&a=Breakdowns&";

        helper.postRequest(lock, url, callback, arg, params);
    }

    void login(UserInfo info, final String macAddress, final String name, final String uuid, final BrokenRecordStore store) {
        final Object lock = new Object();
        // Sends nothing unless a user is present with getAge above 0 and the network is connected;
        // the record data is passed on to LoginResponseCallback.
        if (info != null && info.getAge() > 0) {
            final String city = info.getCity();
            final String mobile = info.getPhone();
            if (NetworkChecker.isConnected(BaseActivity.this)) {
                final HttpRequestHelper helper = new HttpRequestHelper(BaseActivity.this);
                final String password = info.getPassword();
                Map<String, String> params = new HashMap<>();
                params.put("product_key", "YOUR_PRODUCT_KEY");
                params.put("mobile", info.getNickname());
                params.put("member_pass", password);
                String url = System.getProperty("api.user.url", "https://yunfangdao.example") + "/index.php?g=Api&m=User&a=Login&";
                LoginResponseCallback callback = new LoginResponseCallback(this, macAddress, name, uuid, store, password, city, mobile, helper, lock);
                DataApplyCallback arg = new DataApplyCallback(this, helper, lock);
                helper.postRequest(lock, url, callback, arg, params);
            }
        }
    }

    /**
     * Asks only for the permissions filterDeniedPermissions returns, under request code 0, which
     * onRequestPermissionsResult checks for.
     */
    void requestPermissions(String... permissions) {
        List<String> needRequest = filterDeniedPermissions(permissions);
        if (needRequest != null && needRequest.size() > 0) {
            ActivityCompat.requestPermissions(this, needRequest.toArray(new String[needRequest.size()]), 0);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == 0) {
            if (!allGranted(grantResults)) {
                permissionsGranted = false;
            }
        }
    }

    private boolean allGranted(int[] grantResults) {
        // Returns true for an empty result array, such as a cancelled request.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private List<String> filterDeniedPermissions(String[] permissions) {
        List<String> need = new ArrayList<>();
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(this, permission);
            // Adds a permission when it is not granted or when the system says a rationale should
            // be shown for it.
            if (result != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                need.add(permission);
            }
        }
        return need;

    }


    //加入获取时间的方式
    private void recordCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long mills = System.currentTimeMillis();
        Date date = new Date(mills);
        currentTime = formatter.format(date);
        System.out.println("时间:" + currentTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从允许安装未知来源的设置页返回
        if (resultCode == RESULT_OK && requestCode == 21) {
            boolean b = context.getPackageManager().canRequestPackageInstalls();
            if (b) {
                // installIntent is launched only when at least one activity resolves it; otherwise
                // nothing happens.
                List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(installIntent, 0);
                if (resolveInfos.size() > 0) {
                    context.startActivity(installIntent);
                }
            } else {
                ToastUtils.showToast(context, "请打开安装未知应用权限");
            }
        }
    }

    /**
     * 跳转到设置-允许安装未知来源-页面
     */
    void openUnknownAppSourcesSettings() {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Opens the "install unknown apps" page for this package; onActivityResult picks up its
        // result under 0x15 (21).
        startActivityForResult(intent, 0x15);
    }

    /**
     * 获取指定包的版本号
     */
    public int getPackageVersionCode(Context context, String packageName) {
        // Returns -1 when the package is not installed.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            //不处理
        }
        return versionCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateReceiver = new BaseActivity.StateReceiver();
        // The three actions match the cases in StateReceiver; because it is registered with
        // LocalBroadcastManager, it gets only intents sent through that manager.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("com.tuner168.bodyguards.connect.DATA");
        intentFilter.addAction("com.tuner168.bodyguards.connect.STATE");
        // context must be set before the receiver registration and toast creation below, which
        // both use it.
        context = this;
        loadVersionInfo();
        //加入时间记录器
        recordCurrentTime();
        vehicleId = LoginInfoStore.getInstance().getString("VEHICLE_ID", "");
        memberId = LoginInfoStore.getInstance().getString("memberId", "");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, intentFilter);
        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        byteWriter = this;
        byteReceiver = this;

        // The version check runs only when BleHelper.lightEnabled is set and the network is up;
        // installedVersionCode is filled first.
        boolean isLightVersion = BleHelper.lightEnabled;
        if (isLightVersion && isNetworkConnected(context)) {
            installedVersionCode = getPackageVersionCode(context, "com.calritra.yuqiling");
            VersionCheckThread checkThread = new VersionCheckThread(this);
            checkThread.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // The volume keys send mode commands only when the stored "isBat" flag is true;
                // volume-down is skipped during a call. The event still goes to super, so the
                // system volume changes as usual.
                if (LoginInfoStore.getInstance().getBoolean("isBat", false) == true && !isInCall()) {
                    MyApp.getBleController().sendMessage(BleCommands.cmdMode3, true);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (LoginInfoStore.getInstance().getBoolean("isBat", false) == true) {
                    MyApp.getBleController().sendMessage(BleCommands.cmdMode2, true);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asks again on every resume until a denial turns permissionsGranted off.
        if (permissionsGranted) {
            requestPermissions(internetPermission);
        }
    }

    /**
     * Dispatches by action string: the adapter state is read from the adapter rather than from the
     * intent, the data comes from the "data" extra, and the connection state comes from the
     * "state" extra with a default of 0.
     */
    class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "android.bluetooth.adapter.action.STATE_CHANGED":
                    BluetoothAdapter adapter = MyApp.getBluetoothAdapter();
                    int state = adapter.getState();
                    BaseActivity.this.onAdapterStateChanged(state);
                    break;

                case "com.tuner168.bodyguards.connect.DATA":
                    byte[] data = intent.getByteArrayExtra("data");
                    BaseActivity.this.onDataReceived(data);
                    Log.e(tag, "走了这里");
                    break;

                case "com.tuner168.bodyguards.connect.STATE":
                    int stateData = intent.getIntExtra("state", 0);
                    Log.e(tag, "哈哈哈" + stateData);
                    BaseActivity.this.onConnectionState(stateData);
                    break;
            }
        }
    }

}
