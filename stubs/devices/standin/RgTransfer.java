// Part of the device stand-ins (not rebuilt): the RG protocol's transfer as the controller sees it.
// A transfer is a header frame (length LE16, key 0x86, check byte, CRC-32 LE32) and then the
// payload in 8-byte frames. The CRC is the STM32 unit's: poly 0x04C11DB7, init 0xFFFFFFFF, MSB
// first, no final XOR. The payload is a run of segments: a LE16 header (type << 13 | id), then
// 1 byte (Single), 2 (Double), 4 (Quad), LE16 length and data (Array), 1 byte (Error) or nothing
// (Command). Types in order: Get, Set, Single, Double, Quad, Array, Command, Error.
package standin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RgTransfer {
    public static final int SINGLE = 2, DOUBLE = 3, QUAD = 4, ARRAY = 5, COMMAND = 6;
    private static final int KEY = 0x86;
    private static final int[] TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int c = i << 24;
            for (int k = 0; k < 8; k++) c = (c & 0x80000000) != 0 ? (c << 1) ^ 0x04C11DB7 : c << 1;
            TABLE[i] = c;
        }
    }

    public static int crc(byte[] data, int offset, int length) {
        int c = 0xFFFFFFFF;
        for (int i = offset; i < offset + length; i++) c = crcByte(c, data[i]);
        return c;
    }

    static int crcByte(int c, byte b) {
        return (c << 8) ^ TABLE[((c >>> 24) ^ b) & 0xFF];
    }

    static int check(int lengthLow, int lengthHigh) {
        return ((lengthLow ^ KEY) + (lengthHigh ^ KEY)) & 0xFF;
    }

    /** The frames' data of one transfer. */
    public static List<byte[]> encode(byte[] payload) {
        List<byte[]> frames = new ArrayList<>();
        int n = payload.length, c = crc(payload, 0, n);
        frames.add(new byte[] {(byte) n, (byte) (n >>> 8), (byte) KEY, (byte) check(n & 0xFF, (n >>> 8) & 0xFF),
                (byte) c, (byte) (c >>> 8), (byte) (c >>> 16), (byte) (c >>> 24)});
        for (int i = 0; i < n; i += 8) frames.add(Arrays.copyOfRange(payload, i, Math.min(n, i + 8)));
        return frames;
    }

    /** Builds a payload from segments. */
    public static class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        private Writer header(int type, int id) {
            int h = type << 13 | (id & 0x1FFF);
            out.write(h);
            out.write(h >>> 8);
            return this;
        }

        public Writer array(int id, byte[] data) {
            header(ARRAY, id);
            out.write(data.length);
            out.write(data.length >>> 8);
            out.write(data, 0, data.length);
            return this;
        }

        public Writer single(int id, int value) {
            header(SINGLE, id);
            out.write(value);
            return this;
        }

        public Writer twoBytes(int id, int value) {
            header(DOUBLE, id);
            out.write(value);
            out.write(value >>> 8);
            return this;
        }

        public Writer quad(int id, int value) {
            header(QUAD, id);
            for (int i = 0; i < 4; i++) out.write(value >>> (8 * i));
            return this;
        }

        public Writer command(int id) {
            return header(COMMAND, id);
        }

        public byte[] bytes() {
            return out.toByteArray();
        }
    }

    public interface Segments {
        void segment(int type, int id, byte[] data);
    }

    /** Calls back once a segment for each segment of payload. */
    public static void read(byte[] payload, Segments sink) {
        int pos = 0;
        while (pos + 2 <= payload.length) {
            int h = (payload[pos] & 0xFF) | (payload[pos + 1] & 0xFF) << 8;
            int type = h >>> 13, id = h & 0x1FFF, size;
            pos += 2;
            if (h == 0) return;
            switch (type) {
                case SINGLE: size = 1; break;
                case DOUBLE: size = 2; break;
                case QUAD: size = 4; break;
                case ARRAY:
                    size = (payload[pos] & 0xFF) | (payload[pos + 1] & 0xFF) << 8;
                    pos += 2;
                    break;
                case COMMAND: size = 0; break;
                case 7: size = 1; break;
                default: return;
            }
            sink.segment(type, id, Arrays.copyOfRange(payload, pos, pos + size));
            pos += size;
        }
    }

    /** Joins the frames of one sender into payloads: a bad check byte or CRC drops the transfer. */
    public static class Assembler {
        private byte[] payload;
        private int filled, crc;

        /** Returns the payload once the frame completes one, else null. */
        public byte[] add(byte[] data) {
            if (payload == null) {
                if (data.length < 8 || (data[2] & 0xFF) != KEY || (data[3] & 0xFF) != check(data[0] & 0xFF, data[1] & 0xFF))
                    return null;
                int n = (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
                if (n < 2) return null;
                payload = new byte[n];
                filled = 0;
                crc = (data[4] & 0xFF) | (data[5] & 0xFF) << 8 | (data[6] & 0xFF) << 16 | (data[7] & 0xFF) << 24;
                return null;
            }
            int take = Math.min(data.length, payload.length - filled);
            System.arraycopy(data, 0, payload, filled, take);
            filled += take;
            if (filled < payload.length) return null;
            byte[] done = payload;
            payload = null;
            return crc(done, 0, done.length) == crc ? done : null;
        }
    }
}
