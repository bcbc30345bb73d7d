/*
 * Reads an Intel HEX text file into DataBlocks in one pass during construction, and records the
 * outcome in status. status is 200 when parsing ends normally, 100 when the file is missing, and
 * it stays 101 on other read errors. Callers such as BleGattManager check for 200 before using
 * getBlocks.
 */
package app.ota.hex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public final class HexFile {
	
	private ArrayList<DataBlock> blocks;
	private int status;
	
	public HexFile(String filePath) {
		this.blocks = new ArrayList<DataBlock>();
		this.parse(filePath);
	}
	
	// Parses Intel HEX records: type 04 starts a new block, 01/05 end the file, others carry data
	private void parse(String filePath) {
		StringBuffer sbTemp = new StringBuffer();
		File file = new File(filePath);
		BufferedReader reader = null;
		this.status = 101;
		
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = "";
			String address = "";
			int offsetAdded = 0;
			
			while((tempString = reader.readLine()) != null) {
				tempString = tempString.trim();
				// Each record is ":LLAAAATT" followed by the data; characters 1–3 give the byte
				// count LL.
				int dataLength = Integer.parseInt(tempString.substring(1, 3), 16);
				if(tempString.substring(7, 9).equals("04")) {
					if(sbTemp.length() > 0) {
						this.blocks.add(new DataBlock(address, sbTemp.toString()));
					}
					
					// The four hex digits of the 04 record become the upper half of the next block
					// address.
					address = tempString.substring(9, 13);
					sbTemp = new StringBuffer("");
					offsetAdded = 0;
				}
				else {
					if(!tempString.substring(7, 9).equals("05") && !tempString.substring(7, 9).equals("01")) {
						if(offsetAdded == 0) {
							offsetAdded = 1;
							// Only the first data record in a block supplies the lower half, so
							// "0800" and "1000" give the address "08001000".
							address += tempString.substring(3, 7);
						}
						
						// Takes LL bytes of data as 2*LL characters and drops the trailing
						// checksum.
						sbTemp.append(tempString.substring(9, dataLength * 2 + 9));
						continue;
					}
					
					this.blocks.add(new DataBlock(address, sbTemp.toString()));
					break;
				}
			}
			
			this.status = 200;
		}
		catch(FileNotFoundException exception) {
			this.status = 100;
		}
		catch(IOException e) {
		}
		finally {
			if(reader != null) {
				try {
					reader.close();
				}
				catch(IOException e) {
				}
			}
		}
	}
	
	public final int getStatus() {
		return this.status;
	}
	
	public final ArrayList<DataBlock> getBlocks() {
		return this.blocks;
	}
	
	/**
	 * Sums the byte lengths of all blocks; an empty file gives 0.
	 */
	public final long getTotalLength() {
		long totalLength = 0;
		
		for(DataBlock dataBlock : this.blocks) {
			totalLength += dataBlock.getLength();
		}
		
		return totalLength;
	}

}
