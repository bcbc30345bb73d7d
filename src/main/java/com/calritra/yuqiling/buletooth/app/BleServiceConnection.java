package com.calritra.yuqiling.buletooth.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calritra.yuqiling.buletooth.service.BleProxy;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

class BleServiceConnection implements ServiceConnection {
    final MyApp app;
    BleServiceConnection(MyApp app) { this.app = app; }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // onServiceDisconnected sets bleController to null, so a reconnect fetches it again.
        if (MyApp.bleController == null) {
            MyApp.bleController = BleProxy.getInstance(MyApp.getAppContext());
        }
        MyApp.bleController.initBleService(service);

        //主线程启动前台服务
        MyApp.bleController.startForegroundNotification();
        String add=BleHelper.getStringPref(MyApp.getAppContext(),"address");  //取已登记的蓝牙地址，若"address"为空会是""
        // This is the only place serviceBound becomes true, and it gates unbinding in onTerminate.
        app.serviceBound=true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Until the service connects again, send ignores every command, because getBleController()
        // returns null.
        MyApp.bleController = null;
    }
}
