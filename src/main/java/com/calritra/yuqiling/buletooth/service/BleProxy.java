/*
 * Owns the BLE link to one device: initBleService binds the library service with a
 * BleGattCallback, connect() starts a connection, and the callback fills gatt and address, which
 * the remaining methods use to read, write and subscribe to characteristics under services 1000
 * and 1100. Once notify is on, a Timer running ReactionSendTask writes BleCommands.cmdZero every
 * 200 ms while BleHelper flags and the "reaction" preference allow it. gatt, address and context
 * are shared with BleGattCallback, which clears gatt on teardown, so each method using gatt checks
 * it for null and returns false or does nothing when it is absent.
 */
package com.calritra.yuqiling.buletooth.service;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import com.ble.api.EncodeUtil;
import com.ble.ble.BleService;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BleProxy {
    /**
     * Created lazily without locking; the context from the first call is kept and later callers'
     * contexts are ignored.
     */
    private static BleProxy instance;//单例类
    BluetoothGatt gatt;
    /**
     * Neither clearGatt nor disconnect resets it, so after a disconnect getConnectionState and an
     * error-path reconnect still use the last device.
     */
    String address;
    Context context;
    /**
     * One instance encodes in sendMessage and decodes the same frames in BleGattCallback's write
     * override.
     */
    EncodeUtil encoder = new EncodeUtil();
    public BleService bleService;
    /**
     * Read by ReactionSendTask on each tick, so a change applies from the next 200 ms tick.
     */
    private boolean sendEnabled = true;
    private Timer sendTimer;

    /**
     * 启动发送定时器，取代之前的定时器
     */
    private synchronized void startSendTimer() {
        // synchronized because ConnectStepTask calls this from its own Timer thread; cancelling
        // first keeps at most one send timer alive.
        if (this.sendTimer != null) {
            this.sendTimer.cancel();
        }
        this.sendTimer = new Timer();
        this.sendTimer.schedule(new ReactionSendTask(), 0L, 200L);
    }

    private final com.ble.ble.a_2 callback;

    private BleProxy(Context context) {
        this.callback = new BleGattCallback(this);
        this.context = context;
    }

    /**
     * 获取单例
     */
    public static BleProxy getInstance(Context context) {
        if (instance == null) {
            instance = new BleProxy(context);
        }
        return instance;
    }

    /**
     * 断开地址的方法
     */
    final void disconnectAddress(String address) {
        if (this.bleService != null) {
            this.bleService.d(address);
        }

    }

    /**
     * 清除Gatt的方法
     */
    final void clearGatt() {
        if (this.gatt != null) {
            this.gatt = null;
        }

    }

    /**
     * 读取1000服务下的1003特征
     */
    private boolean readFwVersion() {
        // Returns true only when BluetoothGatt accepted the read request, since the value arrives
        // asynchronously; each failure case logs one message and returns false.
        String error;
        // Local copy so a clearGatt on another thread between the null check and
        // readCharacteristic cannot leave this method holding null.
        BluetoothGatt gatt = this.gatt;
        if (gatt == null) {
            error = "readFwVersion() - mGatt == null";
        } else {
            BluetoothGattService service = gatt.getService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"));
            if (service == null) {
                error = "readFwVersion() - No service: 00001000-0000-1000-8000-00805f9b34fb";
            } else {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("00001003-0000-1000-8000-00805f9b34fb"));
                if (characteristic != null) {
                    return gatt.readCharacteristic(characteristic);
                }

                error = "readFwVersion() - No characteristic: 00001000-0000-1000-8000-00805f9b34fb";
            }
        }
        Log.e("LeProxy", error);
        return false;
    }

    /**
     * 初始化蓝牙服务
     */
    public void initBleService(IBinder binder) {
        // The binder must come from the library's BleService or the cast throws
        // ClassCastException; until this runs bleService is null and connect, disconnect and the
        // other service calls do nothing or return false.
        this.bleService = ((BleService.a_2) binder).a(this.callback);
        this.bleService.b();
        this.bleService.a(false);
        this.bleService.c(1);
        this.bleService.b(5000);
        Log.e("LeProxy", "initBleService() - mBleService=" + this.bleService);
    }

    public void setSendEnabled(boolean enabled) {
        this.sendEnabled = enabled;
    }

    /**
     * 重新初始化蓝牙服务（例如打开蓝牙之后）；服务绑定之前什么也不做
     */
    public void start() {
        if (this.bleService != null) {
            this.bleService.b();
        }
    }

    /**
     * Called for every frame the home page receives. The proxy holds nothing per frame, so there
     * is nothing to release.
     */
    public void release() {
    }

    /**
     * 读取1100服务下的1101特征
     *
     * @return 返回的是成功还是失败的标志
     */
    boolean readSecondaryVersion() {
        // Same steps as readFwVersion against service 1100 and characteristic 1101;
        // ConnectStepTask issues both reads back to back.
        String error;
        BluetoothGatt gatt = this.gatt;
        if (gatt == null) {
            error = "readFwVersion() - mGatt == null";
        } else {
            BluetoothGattService service = gatt.getService(UUID.fromString("00001100-0000-1000-8000-00805f9b34fb"));
            if (service == null) {
                error = "readFwVersion() - No service: 00001100-0000-1000-8000-00805f9b34fb";
            } else {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
                if (characteristic != null) {
                    return gatt.readCharacteristic(characteristic);
                }

                error = "readFwVersion() - No characteristic: 00001101-0000-1000-8000-00805f9b34fb";
            }
        }
        Log.e("LeProxy", error);
        return false;

    }

    /**
     * 打开1002特征的通知，并启动发送定时器
     */
    public boolean enableNotify(BluetoothGatt gatt) {
        // Works on the gatt passed in, not the field; the send timer starts whenever service 1000
        // is found, even if setCharacteristicNotification returns false, and the return value
        // reports only that call.
        String error;
        if (gatt == null) {
            error = "notify gatt == null";
        } else {
            BluetoothGattService service = gatt.getService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"));
            if (service != null) {
                boolean result = gatt.setCharacteristicNotification(service.getCharacteristic(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb")), true);
                // Each call replaces the previous 200 ms timer.
                startSendTimer();
                return result;
            }

            error = "notify service == null";
        }
        Log.e("LeProxy", error);
        return false;
    }

    /**
     * 连接指定地址的设备
     */
    public boolean connect(String address) {
        if (this.bleService != null) {
            // autoConnect is always false here; connectAuto passes the caller's flag through.
            boolean result = this.bleService.a(address, false);
            Log.e("LeProxy", "connect() - " + address + " " + result);
            return result;
        } else {
            return false;
        }
    }

    public boolean connectAuto(String address, boolean autoConnect) {
        if (this.bleService != null) {
            Log.e("LeProxy", "connect() - " + address + ", autoConnect=" + autoConnect);
            return this.bleService.a(address, autoConnect);
        } else {
            return false;
        }
    }

    /**
     * 发包的方法
     */
    public boolean sendMessage(byte[] message, boolean encode) {
        try {
            // A missing gatt, a null message or an empty one all log one line and return false.
            if (this.gatt != null && message != null && message.length != 0) {
                BluetoothGattService service = this.gatt.getService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"));
                if (service == null) {
                    Log.e("LeProxy", "sendMessage() - No service: 00001000-0000-1000-8000-00805f9b34fb");
                    return false;
                }

                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"));
                if (characteristic == null) {
                    Log.e("LeProxy", "sendMessage() - No characteristic: 00001001-0000-1000-8000-00805f9b34fb");
                    return false;
                }

                if (encode) {
                    // With encode set, the bytes sent are EncodeUtil's frame, which
                    // BleGattCallback's write override decodes again for logging.
                    characteristic.setValue(this.encoder.encodeMessage(message));
                } else {
                    characteristic.setValue(message);
                }

                // Write without response: the returned flag says only whether the write was
                // queued, not that the device received it.
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                boolean result = this.gatt.writeCharacteristic(characteristic);
                return result;
            }

            Log.e("LeProxy", "sendMessage() - mGatt == null || message == null || message.length == 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 断开相连的
     */
    public void disconnect() {
        if (this.address != null && this.bleService != null) {
            Log.e("LeProxy", "disconnect() - " + this.address);
            this.bleService.b(this.address, false);
            this.bleService.a(this.address);
            // Resetting logEnabled here stops ReactionSendTask from sending without waiting for a
            // disconnect callback.
            BleHelper.logEnabled = false;
            this.clearGatt();
        }

    }

    /**
     * 打开或关闭1000服务下指定特征的通知
     */
    public boolean enableCharacteristicNotify(String uuid, boolean enable) {
        // Unlike enableNotify this goes through bleService and starts no send timer; a malformed
        // uuid makes UUID.fromString throw IllegalArgumentException, which is not caught.
        String error;
        BluetoothGatt gatt = this.gatt;
        if (gatt == null) {
            error = "notify() -  mGatt == null";
        } else {
            BluetoothGattService service = gatt.getService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"));
            if (service == null) {
                error = "notify() - No service: 00001000-0000-1000-8000-00805f9b34fb";
            } else {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
                if (characteristic != null) {
                    return this.bleService.a(gatt, characteristic, enable);
                }

                error = "notify() - No characteristic: " + uuid;
            }
        }
        Log.e("LeProxy", error);
        return false;

    }

    /**
     * 得到连接状态的方法
     */
    public int getConnectionState() {
        // Returns 0 until both the service is bound and a device address has been stored.
        if (this.bleService != null && this.address != null) {
            return this.bleService.c(this.address);
        }
        Log.e("LeProxy", "mBleService=" + this.bleService + ", mAddress=" + this.address);
        return 0;
    }

    /**
     * 读取信号的强度
     */
    public boolean readRssi() {
        BluetoothGatt gatt = this.gatt;
        return gatt == null ? false : gatt.readRemoteRssi();
    }

    /**
     * 以前台服务方式运行蓝牙服务
     */
    public void startForegroundNotification() {
        if (this.bleService != null) {
            this.bleService.startForeground(1, new Notification());
        }

    }

    /**
     * 周期性地向设备发送数据
     */
    private class ReactionSendTask extends TimerTask {
        /**
         * Each tick sends only when the service is bound, logEnabled and retrying are both true,
         * the "reaction" preference is empty or "true", and sendEnabled is set; a preference of
         * "false" skips every tick.
         */
        @Override
        public void run() {
            if (BleProxy.this.bleService == null) {
                Log.e("LeProxy", "onServicesDiscovered() - cancel send timer");
                this.cancel();
            } else if (BleHelper.logEnabled && BleHelper.retrying) {
                String reaction = BleHelper.getStringPref(MyApp.getAppContext(), "reaction");
                if (("".equals(reaction) || "true".equals(reaction)) && BleProxy.this.sendEnabled) {
                    BleProxy.this.sendMessage(BleCommands.cmdZero, true);
                }
            }

        }
    }

    /**
     * 发现服务后分步骤执行的初始化
     */
    class ConnectStepTask extends TimerTask {

        /**
         * Counts runs: with BleGattCallback's 500 ms schedule, step 0 at 500 ms turns on 1002
         * notify, 1 at 1000 ms reads both versions, 2 at 1500 ms starts the send timer, and 3 at
         * 2000 ms cancels.
         */
        int step = 0;

        @Override
        public void run() {
            switch(this.step) {
                case 0:
                    enableCharacteristicNotify("00001002-0000-1000-8000-00805f9b34fb", true);
                    break;
                case 1:
                    // Both reads go out back to back and their results are ignored; state 12 is
                    // broadcast whether or not either read started.
                    readSecondaryVersion();
                    readFwVersion();
                    Log.i("LeProxy", "onServicesDiscovered() - send broadcast");
                    BleHelper.sendStateBroadcast("com.tuner168.bodyguards.connect.STATE", 12, context);
                    break;
                case 2:
                    startSendTimer();
                    break;
                default:
                    // BleGattCallback's cancel override also stops the Timer, so no further runs
                    // arrive.
                    this.cancel();
            }

            ++this.step;
        }
    }

}
