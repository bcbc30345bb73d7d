/*
 * Converts between byte arrays, ints and hex text. The conversions from bytes give lowercase or
 * uppercase output, and the parser accepts an optional "0x" prefix and single separators.
 */
package app.ota.util;

public final class HexUtils {
	
	final static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	public static String toHexByte(int x) {
		// The mask keeps only the low byte, so 300 gives "2c" and -1 gives "ff".
		String hexString = Integer.toHexString(x & 0xFF);
		if(hexString.length() == 1) {
			hexString = '0' + hexString;
		}
		
		return hexString;
	}
	
	public static String toHexString(byte[] bytes) {
		int length = bytes.length;
		StringBuffer result = new StringBuffer(length << 1);
		
		for(int i = 0; i < length; ++i) {
			// The unsigned shift and the mask pick the high nibble even for negative bytes, so -1
			// gives "ff".
			result.append(HEX_DIGITS[bytes[i] >>> 4 & 15]);
			result.append(HEX_DIGITS[bytes[i] & 15]);
		}

		return result.toString();
	}
	
	public static byte[] hexToBytes(String hex) {
		// Capacity starts at half the input length, which covers every pair when there is no
		// prefix or separator.
		HexBuffer buffer = new HexBuffer(hex.length() / 2);
		int remaining = hex.length();
		int index = 0;
		
		if(hex.startsWith("0x")) {
			remaining -= 2;
			index = 2;
		}
		
		while(remaining > 0) {
			// A single separator character is skipped before the next digit pair
			if(!Character.isLetterOrDigit(hex.charAt(index))) {
				++index;
				--remaining;
			}
			
			if(remaining < 2) {
				throw new NumberFormatException("Odd number of hexadecimal digits");
			}
			
			String pair = hex.substring(index, index + 2);
			index += 2;
			remaining -= 2;
			// Parsing as int and casting lets pairs above 7F wrap into negative bytes, so "ff"
			// gives -1.
			byte[] value = new byte[]{(byte)Integer.parseInt(pair, 16)};
			int position = buffer.size;
			
			if(position <= position && position >= 0) {
				int newSize = position + 1;
				if(newSize > buffer.bytes.length) {
					// When full, the capacity grows to twice its size plus 2.
					int grownSize = (buffer.bytes.length << 1) + 2;
					if(newSize <= grownSize) {
						newSize = grownSize;
					}
					
					byte[] grownBytes = new byte[newSize];
					System.arraycopy(buffer.bytes, 0, grownBytes, 0, buffer.size);
					buffer.bytes = grownBytes;
				}
				
				// Appends at the end, so the shift moves zero bytes and only the new value is
				// written.
				System.arraycopy(buffer.bytes, position, buffer.bytes, position + 1, buffer.size - position);
				System.arraycopy(value, 0, buffer.bytes, position, 1);
				++buffer.size;
			}
			else {
				throw new IndexOutOfBoundsException();
			}
		}
		
		// Trims to the filled size; for "0a:ff" the result is {10, -1}.
		byte[] result = new byte[buffer.size];
		System.arraycopy(buffer.bytes, 0, result, 0, buffer.size);
		return result;
	}
	
	public static String toUpperHexString(byte[] bytes) {
		String result = "";
		
		for(int i = 0; i < bytes.length; ++i) {
			// Same pairs as toHexString, but uppercase; {0x0a} gives "0A".
			String hexByte = Integer.toHexString(bytes[i] & 255);
			if(hexByte.length() == 1) {
				hexByte = '0' + hexByte;
			}
			
			result = result + hexByte.toUpperCase();
		}
		
		return result;
	}

}
