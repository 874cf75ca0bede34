package lib.helpers;

/**
 * CRC-32 as the STM32 CRC unit computes it: polynomial 0x04C11DB7, initial value 0xFFFFFFFF, bits
 * taken most significant first, no reflection and no final XOR. Bytes are fed one at a time.
 */
public class crc32 {
    private static final int POLYNOMIAL = 0x04C11DB7;

    /** CRC of buf[offset .. offset + len), starting from init (-1 for a new CRC). */
    public int crc32_stm32(byte[] buf, int init, int offset, int len) {
        int crc = init;
        for (int i = offset; i < offset + len; i++) {
            crc ^= (buf[i] & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc < 0) ? (crc << 1) ^ POLYNOMIAL : crc << 1;
            }
        }
        return crc;
    }

    /** CRC of buf[0 .. len). */
    public int crc32_stm32_byte(byte[] buf, int len) {
        return crc32_stm32(buf, -1, 0, len);
    }

    /** Continues crc over buf[start .. buf.length). */
    public int crc32_stm32_byte_init(byte[] buf, int crc, int start) {
        return crc32_stm32(buf, crc, start, buf.length - start);
    }
}
