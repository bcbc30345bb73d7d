/*
 * Holds one contiguous run of hex data from a HexFile with its start address, and splits the data
 * into transfer-sized lines when constructed.
 */
package app.ota.hex;

import java.util.ArrayList;
import java.util.List;

public final class DataBlock {
	
	private String address;
	private int length;
	private String data;
	private List<List<String>> lines;
	
	public DataBlock(String address, String data) {
		this.lines = new ArrayList<List<String>>();
		this.address = address;
		this.data = data;
		// The data is hex text, so the length in bytes is half its characters; "0A0B" gives 2.
		this.length = data.length() / 2;
		this.splitLines(data);
	}
	
	// Splits the data into 40-character lines, grouped 16 lines per list
	private void splitLines(String data) {
		List<String> dataLine = null;
		String temp = data;
		
		// Each full list holds 16 lines of 40 characters, and only the last line can be shorter.
		// For 680 characters the first list gets 16 lines and the second gets the remaining 40
		// characters. Empty data gives one list with one empty string.
		while(true) {
			int count = 0;
			do {
				if(count == 0) {
					dataLine = new ArrayList<String>();
				}
				
				if(temp.length() <= 40) {
					dataLine.add(temp);
					this.lines.add(dataLine);
					return;
				}
				
				String dataItem = temp.substring(0, 40);
				temp = temp.substring(40, temp.length());
				dataLine.add(dataItem);
				count++;
			} while(dataLine.size() != 16);
			
			this.lines.add(dataLine);
		}
	}
	
	public final String getAddress() {
		return this.address;
	}
	
	public final String getData() {
		return this.data;
	}
	
	public final int getLength() {
		return this.length;
	}
	
	public final List<List<String>> getLines() {
		return this.lines;
	}

}
