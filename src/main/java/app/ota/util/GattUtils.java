package app.ota.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * The OTA service of the meter's BLE chip (PhyPlus OTA profile): commands go to COMMAND, answers
 * come on NOTIFY, file data goes to DATA. DATA is offered only in OTA mode, which is how
 * isOtaMode tells the modes apart.
 */
public final class GattUtils {
	public static final UUID SERVICE = UUID.fromString("5833ff01-9b8b-5191-6142-22a4536ef123");
	public static final UUID COMMAND = UUID.fromString("5833ff02-9b8b-5191-6142-22a4536ef123");
	public static final UUID NOTIFY = UUID.fromString("5833ff03-9b8b-5191-6142-22a4536ef123");
	public static final UUID DATA = UUID.fromString("5833ff04-9b8b-5191-6142-22a4536ef123");
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Writes the hex text as bytes to COMMAND ("0102" gives {01, 02}), with a response when
	 * needResponse. false when the gatt, service or characteristic is missing or the write is
	 * refused.
	 */
	public static boolean writeCommand(BluetoothGatt gatt, String hex, boolean needResponse) {
		BluetoothGattCharacteristic characteristic = characteristic(gatt, COMMAND);
		if(characteristic == null) {
			return false;
		}
		characteristic.setWriteType(needResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
				: BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		characteristic.setValue(HexUtils.hexToBytes(hex));
		return gatt.writeCharacteristic(characteristic);
	}

	public static boolean isOtaMode(BluetoothGatt gatt) {
		return characteristic(gatt, DATA) != null;
	}

	public static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, UUID uuid) {
		if(gatt == null) {
			return null;
		}
		BluetoothGattService service = gatt.getService(SERVICE);
		return service == null ? null : service.getCharacteristic(uuid);
	}
}
