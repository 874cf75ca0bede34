// Stand-in for the UART side of the CAN adapter (a device, not rebuilt): it reads and writes
// ServiceCan's UART framing on the device end of a pty pair, and joins the frames to the CanBus.
// Frame: '*', len = 5 + data length, iface, id (LE32), data, sum16 (LE) of the len bytes, 'R', 'G'.
// iface bit 7 marks an 11-bit id.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class UartLink implements CanBus.Node {
    private final CanBus bus;
    private final OutputStream out;
    private final InputStream in;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public UartLink(CanBus bus, File pty) throws IOException {
        this.bus = bus;
        out = new FileOutputStream(pty);
        in = new FileInputStream(pty);
        bus.attach(this);
        Thread reader = new Thread(this::read, "stand-in UART");
        reader.setDaemon(true);
        reader.start();
    }

    public static byte[] encode(CanBus.Frame frame) {
        int n = frame.data.length;
        byte[] b = new byte[n + 11];
        b[0] = '*';
        b[1] = (byte) (n + 5);
        b[2] = (byte) (frame.extended ? 1 : 0x81);
        for (int i = 0; i < 4; i++) b[3 + i] = (byte) (frame.id >>> (8 * i));
        System.arraycopy(frame.data, 0, b, 7, n);
        int sum = 0;
        for (int i = 2; i < n + 7; i++) sum += b[i] & 0xFF;
        b[n + 7] = (byte) sum;
        b[n + 8] = (byte) (sum >>> 8);
        b[n + 9] = 'R';
        b[n + 10] = 'G';
        return b;
    }

    /**
     * Takes the frames found at the start of buf and returns how many bytes were used. A '*' that
     * does not start a valid frame is skipped, and the search goes on from the next byte.
     */
    static int decode(byte[] buf, int length, java.util.function.Consumer<CanBus.Frame> sink) {
        int pos = 0;
        while (pos < length) {
            if (buf[pos] != '*') { pos++; continue; }
            if (pos + 1 >= length) break;
            int len = buf[pos + 1] & 0xFF;
            if (len < 5 || len > 13) { pos++; continue; }
            if (pos + len + 6 > length) break;
            int sum = 0;
            for (int i = 0; i < len; i++) sum += buf[pos + 2 + i] & 0xFF;
            int given = (buf[pos + len + 2] & 0xFF) | (buf[pos + len + 3] & 0xFF) << 8;
            if (given != sum || buf[pos + len + 4] != 'R' || buf[pos + len + 5] != 'G') { pos++; continue; }
            int id = 0;
            for (int i = 0; i < 4; i++) id |= (buf[pos + 3 + i] & 0xFF) << (8 * i);
            boolean extended = (buf[pos + 2] & 0x80) == 0;
            sink.accept(new CanBus.Frame(id, extended, Arrays.copyOfRange(buf, pos + 7, pos + len + 2)));
            pos += len + 6;
        }
        return pos;
    }

    private void read() {
        byte[] chunk = new byte[256];
        try {
            int n;
            while ((n = in.read(chunk)) > 0) {
                pending.write(chunk, 0, n);
                byte[] buf = pending.toByteArray();
                int used = decode(buf, buf.length, frame -> bus.send(this, frame));
                pending.reset();
                pending.write(buf, used, buf.length - used);
            }
        } catch (IOException e) {
            // the pty was closed
        }
    }

    @Override
    public synchronized void receive(CanBus.Frame frame) {
        try {
            out.write(encode(frame));
            out.flush();
        } catch (IOException e) {
            // the pty was closed
        }
    }
}
