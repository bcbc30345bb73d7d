/*
 * Wraps one Bluetooth GATT connection used to update a device. connect opens the link with the
 * DataSender as the GATT callback, and the DataSender and OtaProtocol report back through
 * BleCallbackForwarder, which passes events to the BleStateCallback and keeps the connected flag.
 * The command methods must run after onStepResult(true) has set that flag; they report 1007 when
 * not connected and 1008 when GattUtils.isOtaMode rejects the link. They also report 1003 when a
 * write fails, and 1000 when a hex file does not parse.
 */
package app.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.ota.gatt.BleStateCallback;
import app.ota.gatt.DataSender;
import app.ota.gatt.GattEventCallback;
import app.ota.gatt.OtaProtocol;
import app.ota.hex.HexFile;
import app.ota.hex.UpdateType;
import app.ota.util.GattUtils;
import app.ota.util.HexUtils;

public class BleGattManager {
	
	private Context context;
	/**
	 * Receives every result and error; OtaUpdater passes its state listener here.
	 */
	BleStateCallback listener;
	private OtaProtocol protocol;
	private DataSender dataSender;
	private BluetoothGatt gatt;
	/**
	 * Written only by BleCallbackForwarder.onConnectionChanged and read by every command method as
	 * its first check.
	 */
	boolean connected;

	public BleGattManager(Context context, BleStateCallback bleStateCallback) {
		this.context = context;
		this.listener = bleStateCallback;
		this.initProtocol();
	}
	
	/**
	 * Routes each command write through one place, so a failed write is reported as 1003 and the
	 * caller still gets false to skip its success callback.
	 */
	private boolean writeCommand(BluetoothGatt gatt, String msg, boolean needResponse) {
		boolean result = GattUtils.writeCommand(gatt, msg, needResponse);
		if(!result) {
			this.listener.onError(1003);
		}
		return result;
	}
	
	/**
	 * One forwarder instance serves both the protocol and the sender, so events from either reach
	 * the same listener.
	 */
	private void initProtocol() {
		BleCallbackForwarder bleCallbackForwarder = new BleCallbackForwarder();
		this.protocol = new OtaProtocol(this.context, bleCallbackForwarder);
		this.dataSender = new DataSender();
		this.dataSender.setListener(bleCallbackForwarder);
	}
	
	public void enterOtaMode() {
		BleStateCallback target;
		if(this.connected) {
			if(GattUtils.isOtaMode(this.gatt)) {
				// onOtaModeEntered fires only after a successful write; a failed write has already
				// reported 1003.
				boolean result = this.writeCommand(this.gatt, "04", false);
				if(result) {
					this.listener.onOtaModeEntered();
				}
				return;
			}
			target = this.listener;
			target.onError(1008);
		}
		else {
			target = this.listener;
			target.onError(1007);
		}
	}
	
	public void connect(String address) {
		// Reports success again instead of reconnecting, and the existing gatt is kept.
		if(this.connected) {
			this.listener.onStepResult(this.connected);
			return;
		}
		// Replaces the stored gatt; the connection state arrives later through the DataSender
		// callback, not from this call.
		this.gatt = ((BluetoothManager)this.context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(address).connectGatt(this.context.getApplicationContext(), false, this.dataSender);
	}
	
	public void abort() {
		this.protocol.abort();
	}
	
	public void sendOtaFile(String filePath) {
		if(this.connected) {
			if(GattUtils.isOtaMode(this.gatt)) {
				HexFile otaFile = new HexFile(filePath);
				if(otaFile.getStatus() == 200) {
					// The sender is prepared with the parsed blocks before the start command is
					// written, so the file is in place before the device can answer.
					this.dataSender.prepare(otaFile, UpdateType.OTA);
					StringBuilder sb = new StringBuilder();
					sb.append("01");
					// The block count is masked to one byte in lowercase hex, so 3 blocks give
					// "010300" and 300 blocks give "012c00".
					sb.append(HexUtils.toHexByte(otaFile.getBlocks().size()));
					sb.append("00");
					this.writeCommand(this.gatt, sb.toString(), true);
					return;
				}
				this.listener.onError(1000);
				return;
			}
			this.listener.onError(1008);
			return;
		}
		this.listener.onError(1007);
	}

	public void checkOtaState() {
		if(this.connected) {
			if(GattUtils.isOtaMode(this.gatt)) {
				// Already in the required mode, so readiness is reported at once without writing.
				this.listener.onOtaReady(true);
			}
			else {
				boolean result = this.writeCommand(this.gatt, "0102", false);
				if(result) {
					// false here means a mode-switch command was sent; the flow then goes on
					// through later connection events.
					this.listener.onOtaReady(false);
				}
			}
		}
		else {
			this.listener.onError(1007);
		}
	}
	
	public void sendResource(String filePath) {
		if(this.connected) {
			if(GattUtils.isOtaMode(this.gatt)) {
				HexFile resourceFile = new HexFile(filePath);
				if(resourceFile.getStatus() == 200) {
					this.dataSender.prepare(resourceFile, UpdateType.RESOURCE);
					StringBuilder sb = new StringBuilder();
					sb.append("01");
					sb.append(HexUtils.toHexByte(resourceFile.getBlocks().size()));
					sb.append("00");
					this.writeCommand(this.gatt, sb.toString(), true);
					return;
				}
				this.listener.onError(1000);
				return;
			}
			this.listener.onError(1008);
			return;
		}
		this.listener.onError(1007);
	}
	
	public void checkResourceState() {
		if(this.connected) {
			if(GattUtils.isOtaMode(this.gatt)) {
				this.listener.onResourceReady(true);
			}
			else {
				boolean result = this.writeCommand(this.gatt, "0103", false);
				if(result) {
					this.listener.onResourceReady(false);
				}
			}
		}
		else {
			this.listener.onError(1007);
		}
	}
	
	public void release() {
		this.protocol.release();
	}
	
	private final class BleCallbackForwarder implements GattEventCallback {
		
		private BleCallbackForwarder() {}
		
		@Override
		public final void onConnected() {
			BleGattManager.this.listener.onConnected();
		}

		@Override
		public final void onReady() {
			BleGattManager.this.listener.onReady();
		}

		@Override
		public final void onProgress(float progress) {
			BleGattManager.this.listener.onProgress(progress);
		}

		@Override
		public final void onError(int errorCode) {
			BleGattManager.this.listener.onError(errorCode);
		}

		@Override
		public final void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
			BleGattManager.this.listener.onDeviceFound(device, rssi, scanRecord);
		}

		@Override
		public final void onConnectionChanged(boolean isUpgrading) {
			// The only place the connected flag changes, and it happens before the listener sees
			// the result.
			BleGattManager.this.connected = isUpgrading;
			BleGattManager.this.listener.onStepResult(isUpgrading);
		}
		
	}

}
