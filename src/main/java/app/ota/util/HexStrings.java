/*
 * Reorders and pads hex strings held as text.
 */
package app.ota.util;

public final class HexStrings {
	
	/**
	 * Reverses the order of two-character pairs, so "AABBCC" gives "CCBBAA"; an odd last character
	 * is dropped.
	 */
	public static String reverseBytePairs(String hex) {
		String result = "";
		
		for(int i = 0; i < hex.length() / 2; ++i) {
			int start = i * 2;
			String pair = hex.substring(start, start + 2);
			result = pair + result;
		}
		
		return result;
	}
	
	/**
	 * Pads on the left to width; "A" with width 4 gives "000A", and a longer value is returned
	 * unchanged.
	 */
	public static String padWithZeros(String value, int width) {
		int length = value.length();
		StringBuffer buffer = new StringBuffer("");
		
		for(int i = 0; i < width - length; ++i) {
			buffer.append("0");
		}
		
		buffer.append(value);
		return buffer.toString();
	}

}
