/*
 * Checks the CRC against the standard check string "123456789": computed whole, resumed from a
 * partial CRC, and read from an offset.
 */
package lib.helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class crc32Test {
    private final byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void matchesTheCatalogueCheckValueOfThisCrc() {
        // CRC-32/MPEG-2 (poly 0x04C11DB7, init 0xFFFFFFFF, no reflection, no final XOR).
        assertEquals(0x0376E6E7, new crc32().crc32_stm32_byte(check, check.length));
    }

    @Test
    public void continuingFromAPartGivesTheWholeAndAnOffsetPartMatches() {
        crc32 crc = new crc32();
        // The CRC of the first four bytes is fed in as the start value from index 4. It must equal
        // the one-pass result, because with no final XOR the running value carries over unchanged.
        assertEquals(0x0376E6E7, crc.crc32_stm32_byte_init(check, crc.crc32_stm32_byte(check, 4), 4));
        byte[] padded = new byte[check.length + 6];
        System.arraycopy(check, 0, padded, 6, check.length);
        assertEquals(0x0376E6E7, crc.crc32_stm32(padded, -1, 6, check.length));
    }
}
