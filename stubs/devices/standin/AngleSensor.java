// Stand-in for a configurable angle sensor on the CAN bus (a device, not rebuilt). It takes its
// settings frames on its own id (0x18FF2021 until its CAN page says otherwise) and answers on it:
// read 0x70 with 0x71 and write 0x72 with 0x73, from the pages it keeps. Byte 1 names the page:
// 0x02 CAN (speed, flags, its id LE32), 0x01 sensor, 0x03 radio, 0x0A filters. A filter frame has
// the filter number (0..25) in byte 2, flags in byte 3 (bit 3: bytes 4..7 hold the id, else the
// mask; bit 4: read them all) and the id or mask; a filter is read back as an id and a mask frame.
package standin;

import java.util.HashMap;
import java.util.Map;

public class AngleSensor implements CanBus.Node {
    private final CanBus bus;
    public final Map<Integer, byte[]> pages = new HashMap<>();
    public final int[] filterFlags = new int[26], filterId = new int[26], filterMask = new int[26];

    public AngleSensor(CanBus bus) {
        this.bus = bus;
        pages.put(0x02, new byte[] {6, 0x21, 0x21, 0x20, (byte) 0xFF, 0x18});
        pages.put(0x01, new byte[] {0x11, 10, 0, 0, 0, 0});
        pages.put(0x03, new byte[] {0, 0, 0, 0, 0, 0});
        bus.attach(this);
    }

    public synchronized int id() {
        byte[] can = pages.get(0x02);
        return (can[2] & 0xFF) | (can[3] & 0xFF) << 8 | (can[4] & 0xFF) << 16 | (can[5] & 0xFF) << 24;
    }

    private void answer(byte[] data) {
        bus.send(this, new CanBus.Frame(id(), true, data));
    }

    private byte[] filterFrame(int opcode, int n, boolean id) {
        int value = id ? filterId[n] : filterMask[n];
        return new byte[] {(byte) opcode, 0x0A, (byte) n, (byte) (filterFlags[n] | (id ? 8 : 0)),
                (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    @Override
    public void receive(CanBus.Frame frame) {
        byte[] d = frame.data;
        if (frame.id != id() || d.length < 8 || (d[0] != 0x70 && d[0] != 0x72)) return;
        int opcode = d[0] + 1, page = d[1];
        byte[] out;
        synchronized (this) {
            if (page == 0x0A) {
                int n = d[2];
                if (n < 0 || n >= 26) return;
                boolean id = (d[3] & 8) != 0;
                if (d[0] == 0x72) {
                    filterFlags[n] = d[3] & 7;
                    int value = (d[4] & 0xFF) | (d[5] & 0xFF) << 8 | (d[6] & 0xFF) << 16 | (d[7] & 0xFF) << 24;
                    if (id) filterId[n] = value; else filterMask[n] = value;
                    answer(filterFrame(opcode, n, id));
                } else {
                    for (int i = (d[3] & 16) != 0 ? 0 : n; i <= ((d[3] & 16) != 0 ? 25 : n); i++) {
                        answer(filterFrame(opcode, i, true));
                        answer(filterFrame(opcode, i, false));
                    }
                }
                return;
            }
            byte[] stored = pages.get(page);
            if (stored == null) return;
            out = new byte[8];
            out[0] = (byte) opcode;
            out[1] = (byte) page;
            if (d[0] == 0x72) System.arraycopy(d, 2, stored, 0, 6);
            System.arraycopy(stored, 0, out, 2, 6);
        }
        answer(out);
    }
}
