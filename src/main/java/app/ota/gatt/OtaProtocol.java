package app.ota.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * The scan side of an update. After "0102"/"0103" the device restarts in OTA mode and advertises
 * under its address plus one, so when the link drops, abort() starts an LE scan that reports every
 * device seen through onDeviceFound; release() stops it once the wanted device is found.
 */
public class OtaProtocol {
    private final Context context;
    private final GattEventCallback callback;
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            OtaProtocol.this.callback.onDeviceFound(device, rssi, scanRecord);
        }
    };
    private boolean scanning;

    public OtaProtocol(Context context, GattEventCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public void abort() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || this.scanning) {
            return;
        }
        this.scanning = adapter.startLeScan(this.scanCallback);
    }

    public void release() {
        BluetoothAdapter adapter = adapter();
        if (adapter != null && this.scanning) {
            adapter.stopLeScan(this.scanCallback);
        }
        this.scanning = false;
    }
}
