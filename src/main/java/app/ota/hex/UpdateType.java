/*
 * Selects which kind of image BleGattManager prepares and which path OtaUpdater follows.
 */
package app.ota.hex;

public enum UpdateType {
	OTA,
	RESOURCE;
}
