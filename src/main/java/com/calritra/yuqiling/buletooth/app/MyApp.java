/*
 * Sets up Bluetooth LE control for the app and routes outgoing commands. onCreate fills the static
 * context, adapter, user and BleProxy fields, binds BleService only in the main process, and sets
 * dataListener to this object. send picks an action from the byte length of a command: it starts a
 * connect, disconnect, mode-burst or speed-burst thread, or passes the bytes straight to the
 * proxy. MainHandler and the worker threads read the static and package fields declared here, so
 * each static getter returns null until onCreate has assigned its field.
 */
package com.calritra.yuqiling.buletooth.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Process;
import android.os.Vibrator;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ble.ble.BleService;
import com.calritra.yuqiling.common.listener.CommandSender;
import com.calritra.yuqiling.buletooth.entity.UserInfo;
import com.calritra.yuqiling.buletooth.service.BleProxy;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.UserPrefs;

import java.util.ArrayList;
import java.util.Timer;

public class MyApp extends Application implements CommandSender {

    private static Context appContext;
    private static BluetoothAdapter bluetoothAdapter;
    public static UserInfo userInfo;
    /**
     * Public and shared with BleServiceConnection, which sets it to null when the service
     * disconnects and fetches the proxy again on reconnect. Every caller must therefore expect
     * null.
     */
    public static BleProxy bleController;
    private static ArrayList<Activity> activities = new ArrayList<>();
    private SensorManager sensorManager;
    /**
     * Assigned only in onCreate. DelayedSendThread sends through it and skips sending while it is
     * still null.
     */
    protected CommandSender dataListener;
    private Vibrator vibrator;
    Timer timer;        //定时器
    /**
     * Set to true by MainHandler when it handles message 10, just before it cancels the timer.
     */
    static boolean timerStopped = false;   //定时器停止标识
    /**
     * Set by BleServiceConnection once the service connects. onTerminate unbinds only when this is
     * true, so an unbind never runs for a bind that never completed.
     */
    boolean serviceBound = false; //蓝牙服务绑定标识
    private final String logTag = "MyApp";
    public static int delayMillis = 3000;
    private int counter = 0;
    public float threshold = 26.0f;
    /**
     * A no-argument Handler attaches to the looper of the thread that runs the field initialisers.
     * This is the thread that constructs the Application, so MainHandler's messages are handled
     * there.
     */
    Handler handler = new MainHandler(this);  //主线程消息处理

    public MyApp() {
    }

    public static BluetoothAdapter getBluetoothAdapter(){
        return bluetoothAdapter;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /*
       蓝牙控制器,类型为BleProxy
     */
    public static BleProxy getBleController() {
        return bleController;
    }

    /*
    静态上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    /*
    取消定时器
     */
    final void cancelTimer() {
        // Sets timer to null after cancelling it, so a second call, for example a repeated message
        // 10, does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /*
    获取进程名
     */
    public static String getProcessName() {
        // Looks through the running processes for the entry with this process's pid and returns
        // its name. If none matches, the method returns null, never the empty initial value.
        int pid = Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) MyApp.getAppContext().getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            try {
                if (process.pid == pid) {
                    processName = process.processName;
                    return processName;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * 发送蓝牙指令，按指令长度分别处理
     */
    @Override
    public void send(byte[] data) {
        // With no controller, before onCreate or after the service disconnects, the whole command
        // is dropped without any log.
        if(getBleController()!=null){   //bleController
            String msg = new String(data);
            // The byte length picks the branch. "operation" and "landscape" are 9 bytes,
            // "disconnected" is 12 bytes, any 17-byte text goes to connect, 10 bytes does nothing,
            // and every other length is sent as raw bytes.
            switch (data.length){
                case 9    /*命令长度*/:
                    if("operation".equals(msg)){  //模式1  开始/停止
                        // The 9-byte operation command acts only while logEnabled is on. Otherwise
                        // it falls through to break and nothing is sent.
                        if(BleHelper.logEnabled){
                            //全局，保证后续的循环操作可执行(重置标记)
                            BleHelper.retrying=true;
                            BleHelper.pairing=false;
                            BleHelper.writing=false;
                            BleHelper.verified=false;
                            BleHelper.notifyEnabled=false;
                            String go= BleHelper.getStringPref(this,"reaction");  //检查模式下的反应操作
                            // Sends the mode burst only when the stored reaction value is neither
                            // "true" nor "". When the value is "true" or empty, the speed burst is
                            // sent instead.
                            if(!"true".equals(go)&&!"".equals(go)){
                                //发送模式命令
                                Thread t = new SendCommandThread(this);
                                t.start();
                            }else{
                                //读取档位，发送速度
                                int speed = BleHelper.getIntPref(this,"seekBar");  //读进度,若没有，则为默认：2
                                // Treats -1 as no stored level. Example: with no seekBar value the
                                // speed becomes 2, and SendLevelThread sends the speed-2 command
                                // five times.
                                if(speed==-1) speed=2;
                                int x = speed;                       //x为发送速度数据
                                Thread t = new SendLevelThread(this,x);
                                t.start();//发送
                            }
                        }
                        break;
                    }
                    /*模式2*///横屏
                    if("landscape".equals(msg)){
                        break;
                    }
                    break;
                case 10    /*命令长度*/:
                    break;
                case 12    /*命令长度*/:
                    //断开连接
                    Thread p = new DisconnectThread(this,msg);
                    p.start();
                    break;
                case 17    /*命令长度*/:
                    // Returns without connecting while Bluetooth is off. Any 17-byte message is
                    // handed to connect as text.
                    if(!getBluetoothAdapter().isEnabled()) return;
                    //连接设备
                    Thread t = new SendStringThread(this,msg);
                    t.start();
                    break;
                default:        /*命令未被识别，则透传*/
                    // sendMessage returns true or false. Only success is logged, so a failed
                    // pass-through leaves no trace here.
                    boolean is = getBleController().sendMessage(data,true);
                    if(is) Log.i(logTag,"send success");
                    break;
            }
        }
    }

    /*
     蓝牙服务连接，仅主进程绑定
    */
    private final ServiceConnection serviceConnection = new BleServiceConnection(this);

    /*
      判断是否为主进程
     */
    public boolean isMainProcess() {
        // Compares the process name with the package name, ignoring case. A null name gives false,
        // and so does any process named with a suffix after the package, such as "pkg:remote", so
        // only the main process binds the service.
        String processName = getProcessName();
        if (processName != null && processName.equalsIgnoreCase(this.getPackageName())) {
            return true;
        }
        return false;
    }

    /*
     开启APP
    */
    @Override
    public void onCreate() { // 程序启动后运行
        super.onCreate();
        Log.d("MyApp","开启MyAPP");
        // AppInitializer runs before appContext is assigned, so getAppContext still returns null
        // during this call.
        AppInitializer.getInstance().init(this);    //初始化各个组件
        appContext = this;   //获取上下文
        //获取蓝牙适配器
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        userInfo = UserPrefs.getUser2(this);    //UserInfo对象
        //获取ble代理
        bleController = BleProxy.getInstance(appContext);   //appContext（上下文，确保与单例配套）
        //---- 蓝牙连接状态与设备管理，仅主进程执行
        if (isMainProcess()) {
            Intent bleServiceIntent = new Intent(this, BleService.class);
            // BIND_AUTO_CREATE creates the service if needed. The connection callback arrives
            // later on the main thread, so initBleService and serviceBound=true happen after
            // onCreate returns.
            bindService(bleServiceIntent, serviceConnection, BIND_AUTO_CREATE);
        }
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);  //获取传感器服务
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // DelayedSendThread sends through this field, so its commands loop back into send.
        dataListener = this;
        //推送
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);            // 初始化 JPush
        // Resumes JPush delivery right after init, so pushes are received even if they had been
        // paused before.
        JPushInterface.resumePush(getApplicationContext());
        Log.d("MyApp","好气啊2开启MyAPP" );
    }



    /*
    关闭APP
    */
    @Override
    public void onTerminate() {
        Log.d("MyApp","好气啊1关闭MyAPP");
        // The service is unbound only if a connection was recorded, and serviceBound is cleared so
        // a repeated call does nothing.
        if(serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onTerminate();

        Log.d("MyApp","好气啊关闭MyAPP");
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Every trim level, whatever its value, sets both sound flags to true.
        BleHelper.soundEnabled = true;
        BleHelper.soundOnConnect=true;
        Log.i("MyApp","后台");
    }


}
