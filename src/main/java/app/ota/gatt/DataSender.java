package app.ota.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import java.util.List;

import app.ota.hex.DataBlock;
import app.ota.hex.HexFile;
import app.ota.hex.UpdateType;
import app.ota.util.GattUtils;
import app.ota.util.HexUtils;

/**
 * The GATT side of an update: the BluetoothGattCallback of BleGattManager's link. Once the link
 * is up it finds the services and switches the NOTIFY answers on, then reports
 * onConnectionChanged(true); a dropped link reports onConnectionChanged(false).
 * After prepare(file) and the start command "01 nn 00", the device answers (hex, on NOTIFY):
 * "0081" start accepted: the first block's info goes to COMMAND, "02" + index (1 byte) + address
 * (4 bytes) + length in bytes (4 bytes);
 * "0084" block info accepted, and "0087" group received: the block's next group of lines (16
 * lines of up to 20 bytes, DataBlock.getLines()) goes to DATA, one write after the other;
 * "0085" block received: the next block's info, if any;
 * "0083" file received: onReady().
 * Any other answer reports onError(1006), a refused or failed write onError(1003); progress is the
 * share of the file's bytes written, 0 to 100.
 */
public class DataSender extends BluetoothGattCallback {
	private GattEventCallback listener;
	private HexFile file;
	private int blockIndex;
	private int groupIndex;
	private List<String> group;
	private int lineIndex;
	private long sentBytes;
	private long totalBytes;

	public void setListener(GattEventCallback listener) {
		this.listener = listener;
	}

	public synchronized void prepare(HexFile file, UpdateType type) {
		this.file = file;
		this.blockIndex = 0;
		this.groupIndex = 0;
		this.group = null;
		this.sentBytes = 0;
		this.totalBytes = file.getTotalLength();
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if(newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
			if(!gatt.discoverServices()) {
				this.listener.onError(1006);
			}
		}
		else if(newState == BluetoothProfile.STATE_DISCONNECTED) {
			gatt.close();
			this.listener.onConnectionChanged(false);
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		BluetoothGattCharacteristic notify = GattUtils.characteristic(gatt, GattUtils.NOTIFY);
		BluetoothGattDescriptor descriptor = notify == null ? null : notify.getDescriptor(GattUtils.CCCD);
		if(descriptor != null && gatt.setCharacteristicNotification(notify, true)) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			if(gatt.writeDescriptor(descriptor)) {
				return;
			}
		}
		this.listener.onConnectionChanged(true);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		if(GattUtils.CCCD.equals(descriptor.getUuid())) {
			this.listener.onConnectionChanged(true);
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		if(!GattUtils.NOTIFY.equals(characteristic.getUuid()) || characteristic.getValue() == null) {
			return;
		}
		String answer = HexUtils.toHexString(characteristic.getValue());
		synchronized(this) {
			if(this.file == null) {
				return;
			}
			List<DataBlock> blocks = this.file.getBlocks();
			if("0081".equals(answer)) {
				this.blockIndex = 0;
				this.sendBlockInfo(gatt, blocks);
			}
			else if("0084".equals(answer) || "0087".equals(answer)) {
				this.sendGroup(gatt, blocks.get(this.blockIndex));
			}
			else if("0085".equals(answer)) {
				this.blockIndex++;
				this.groupIndex = 0;
				if(this.blockIndex < blocks.size()) {
					this.sendBlockInfo(gatt, blocks);
				}
			}
			else if("0083".equals(answer)) {
				this.file = null;
				this.listener.onReady();
			}
			else {
				this.listener.onError(1006);
			}
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		if(status != BluetoothGatt.GATT_SUCCESS) {
			this.listener.onError(1003);
			return;
		}
		if(GattUtils.DATA.equals(characteristic.getUuid())) {
			synchronized(this) {
				this.sentBytes += characteristic.getValue().length;
				if(this.totalBytes > 0) {
					this.listener.onProgress(this.sentBytes * 100f / this.totalBytes);
				}
				this.writeNextLine(gatt);
			}
		}
	}

	private void sendBlockInfo(BluetoothGatt gatt, List<DataBlock> blocks) {
		DataBlock block = blocks.get(this.blockIndex);
		this.groupIndex = 0;
		String address = block.getAddress();
		while(address.length() < 8) {
			address = address + "0";
		}
		String info = "02" + HexUtils.toHexByte(this.blockIndex) + address + String.format("%08x", block.getLength());
		if(!GattUtils.writeCommand(gatt, info, true)) {
			this.listener.onError(1003);
		}
	}

	private void sendGroup(BluetoothGatt gatt, DataBlock block) {
		if(this.groupIndex >= block.getLines().size()) {
			return;
		}
		this.group = block.getLines().get(this.groupIndex++);
		this.lineIndex = 0;
		this.writeNextLine(gatt);
	}

	private void writeNextLine(BluetoothGatt gatt) {
		if(this.group == null || this.lineIndex >= this.group.size()) {
			this.group = null;
			return;
		}
		BluetoothGattCharacteristic data = GattUtils.characteristic(gatt, GattUtils.DATA);
		if(data == null) {
			this.listener.onError(1008);
			return;
		}
		data.setValue(HexUtils.hexToBytes(this.group.get(this.lineIndex++)));
		if(!gatt.writeCharacteristic(data)) {
			this.listener.onError(1003);
		}
	}
}
