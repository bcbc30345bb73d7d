/*
 * Runs one update as a small state machine over an int state, with 0 as idle. start records the
 * target and connects. BleStateListener then reacts to each BleGattManager callback: on connect it
 * requests OTA mode, on a step result it either checks the device state or sends the file, and
 * when the device reappears under a shifted address it reconnects. onFinished and onFailed end a
 * run and reset the state to 0.
 */
package app.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import app.ota.gatt.BleStateCallback;
import app.ota.core.upgrade.callback.OtaCallback;
import app.ota.hex.UpdateType;

public class OtaUpdater {
	
	String address;
	String firmwarePath;
	UpdateType updateType;
	OtaCallback callback;
	BleGattManager bleManager;
	/**
	 * The constants below are the possible values of state; they are compared, never changed.
	 */
	int state = 0;
	int stateEnterOta = 1;
	int stateOtaReady = 2;
	int stateSending = 3;
	int stateConnected = 4;
	int stateResource = 5;
	int stateDone = 6;
	private BleStateCallback stateListener;

	public OtaUpdater(Context context, OtaCallback callback) {
		this.callback = callback;

		this.stateListener = new BleStateListener();
		this.bleManager = new BleGattManager(context, this.stateListener);
	}

	final void onFinished() {
		this.state = 0;
		this.callback.onFinished();
	}

	final void onFailed(int errorCode) {
		this.state = 0;
		this.callback.onError(errorCode);
	}

	/**
	 * updateType is always reset to OTA here, so the RESOURCE branches run only if updateType is
	 * changed by other code.
	 */
	public void start(String address, String firmwarePath) {
		this.address = address;
		this.firmwarePath = firmwarePath;
		this.updateType = UpdateType.OTA;
		this.state = 0;
		this.bleManager.connect(address);
	}
	
	private final class BleStateListener implements BleStateCallback {
		
		private BleStateListener() {}

		@Override
		public final void onConnected() {
			OtaUpdater.this.state = OtaUpdater.this.stateConnected;
		    OtaUpdater.this.bleManager.enterOtaMode();
		}

		@Override
		public final void onError(int errorCode) {
			Log.d("onError", "error:" + errorCode);
			OtaUpdater.this.onFailed(errorCode);
		}

		@Override
		public final void onOtaModeEntered() {
		}

		@Override
		public final void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Only the two mode-switching states wait for the device to reappear; adverts in other
			// states are ignored.
			if(OtaUpdater.this.state == OtaUpdater.this.stateEnterOta || OtaUpdater.this.state == OtaUpdater.this.stateResource) {
				// After switching mode the device advertises with the last address byte incremented by one
				String testTargetAddress = device.getAddress();
				String oldAddress = OtaUpdater.this.address;
				// Keeps the first 15 characters and adds one to the last two hex digits modulo 256
				// with uppercase output, so "1A" becomes "1B" and "FF" becomes "00".
				String newAddress = oldAddress.substring(0, 15) + String.format("%02X", Integer.valueOf((Integer.valueOf(oldAddress.substring(15), 16).intValue() + 1 & 255)));
				if(testTargetAddress.equals(newAddress)) { 
					OtaUpdater.this.bleManager.release();
					OtaUpdater.this.bleManager.connect(device.getAddress());
					// Once the new link reports onStepResult(true), the stateOtaReady branch sends
					// the file.
					OtaUpdater.this.state = OtaUpdater.this.stateOtaReady;
				}
			}
		}

		@Override
		public final void onStepResult(boolean isUpgrading) {
			if(isUpgrading) {
				if(OtaUpdater.this.state == 0) {
					if(OtaUpdater.this.updateType == UpdateType.OTA) {
						// The state is set first, because the check can report back before it returns.
						OtaUpdater.this.state = OtaUpdater.this.stateEnterOta;
						OtaUpdater.this.bleManager.checkOtaState();
					}
					else if(OtaUpdater.this.updateType == UpdateType.RESOURCE) {
						OtaUpdater.this.bleManager.checkResourceState();
						OtaUpdater.this.state = OtaUpdater.this.stateResource;
					}
				}
				else if(OtaUpdater.this.state == OtaUpdater.this.stateOtaReady) {
					if(OtaUpdater.this.updateType == UpdateType.OTA) {
						OtaUpdater.this.state = OtaUpdater.this.stateSending;
						OtaUpdater.this.bleManager.sendOtaFile(OtaUpdater.this.firmwarePath);
					}
					else if(OtaUpdater.this.updateType == UpdateType.RESOURCE) {
						OtaUpdater.this.bleManager.sendResource(OtaUpdater.this.firmwarePath);
						OtaUpdater.this.state = OtaUpdater.this.stateDone;
					}
				}
				else {
					// A successful step in any other state is only logged.
					Log.d("STATUS", "error:" + OtaUpdater.this.state);
				}
			}
			else if(OtaUpdater.this.state == OtaUpdater.this.stateEnterOta || OtaUpdater.this.state == OtaUpdater.this.stateResource) {
				// A disconnect while switching mode ends the session rather than failing, and the
				// run continues when onDeviceFound sees the new address.
				OtaUpdater.this.bleManager.abort();
			}
			else if(OtaUpdater.this.state == OtaUpdater.this.stateOtaReady) {
				OtaUpdater.this.onFailed(1001);
			}
			else if(OtaUpdater.this.state == OtaUpdater.this.stateConnected) {
				// A disconnect right after connecting counts as success.
				OtaUpdater.this.onFinished();
			}
			else if(OtaUpdater.this.state == OtaUpdater.this.stateSending || OtaUpdater.this.state == OtaUpdater.this.stateDone) {
				OtaUpdater.this.onFailed(1001);
			}
			else {
				// Covers state 0 and any unknown state.
				OtaUpdater.this.onFailed(1006);
			}
		}

		@Override
		public final void onReady() {
			OtaUpdater.this.state = OtaUpdater.this.stateConnected;
		    OtaUpdater.this.bleManager.enterOtaMode();
		}

		@Override
		public final void onResourceReady(boolean isUpgrading) {
			if(isUpgrading) {
				OtaUpdater.this.bleManager.sendResource(OtaUpdater.this.firmwarePath);
				OtaUpdater.this.state = OtaUpdater.this.stateDone;
			}
		}

		@Override
		public final void onOtaReady(boolean isUpgrading) {
			// A false value needs no action here, because the mode switch continues through the
			// disconnect and onDeviceFound.
			if(isUpgrading) {
				OtaUpdater.this.state = OtaUpdater.this.stateSending;
				OtaUpdater.this.bleManager.sendOtaFile(OtaUpdater.this.firmwarePath);
			}
		}
		
		@Override
		public final void onProgress(float progress) {
			OtaUpdater.this.callback.onProgress(progress);
		}
	}

}
