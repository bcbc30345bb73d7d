/*
 * Checks that HexFile parses Intel HEX records into address blocks, that DataBlock splits data
 * into 40-character lines grouped 16 at a time, and the status for a missing file.
 */
package app.ota.hex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class HexFileTest {

    @Test
    public void parsesBlocksFromIntelHexRecords() throws Exception {
        File file = File.createTempFile("firmware", ".hex");
        file.deleteOnExit();
        // The two type-04 records set the upper address to 0800 and then 0801. The 16-byte and
        // 4-byte data records form one 20-byte block at 08000000, and the 2-byte record forms a
        // second block, 22 bytes in all.
        Files.writeString(file.toPath(), String.join("\n",
                ":020000040800F2",
                ":10000000000102030405060708090A0B0C0D0E0F78",
                ":04001000101112139E",
                ":020000040801F1",
                ":0200000055AAFF",
                ":00000001FF"));

        HexFile hex = new HexFile(file.getPath());

        assertEquals(200, hex.getStatus());
        assertEquals(2, hex.getBlocks().size());
        DataBlock first = hex.getBlocks().get(0);
        assertEquals("08000000", first.getAddress());
        assertEquals("000102030405060708090A0B0C0D0E0F10111213", first.getData());
        assertEquals(20, first.getLength());
        assertEquals("08010000", hex.getBlocks().get(1).getAddress());
        assertEquals(22, hex.getTotalLength());
    }

    @Test
    public void splitsDataIntoFortyCharacterLinesSixteenPerGroup() {
        StringBuilder data = new StringBuilder();
        // 682 characters make 17 full 40-character lines plus one of 2: the first group takes 16
        // lines, and the second takes the 17th line and the 2-character rest.
        for (int i = 0; i < 17 * 40 + 2; i++) {
            data.append('A');
        }
        DataBlock block = new DataBlock("00000000", data.toString());
        assertEquals(2, block.getLines().size());
        assertEquals(16, block.getLines().get(0).size());
        assertEquals(2, block.getLines().get(1).size());
        assertEquals(2, block.getLines().get(1).get(1).length());
    }

    @Test
    public void missingFileGivesStatus100() {
        // A file that can't be read leaves status 100 instead of 200.
        assertEquals(100, new HexFile("/nonexistent/fw.hex").getStatus());
    }
}
