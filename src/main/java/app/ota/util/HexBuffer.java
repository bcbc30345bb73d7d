/*
 * A growable byte array used by HexUtils.hexToBytes: bytes is the capacity, and size counts the
 * filled slots.
 */
package app.ota.util;

public final class HexBuffer {
	
	byte[] bytes;
	int size;
	
	public HexBuffer(int size) {
		this.bytes = null;
		this.size = 0;
		this.bytes = new byte[size];
	}
	
	@Override
	public final String toString() {
		// Hex-encodes the whole backing array in lowercase.
		return HexUtils.toHexString(this.bytes);
	}

}
