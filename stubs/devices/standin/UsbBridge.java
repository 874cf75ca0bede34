// Stand-in for the RG USB bridge (VID 0x0483, PID 0x5741; a device, not rebuilt). It appears on
// Robolectric's ShadowUsbManager with one HID interface of two 16-byte interrupt endpoints, and
// UsbBridgeConnection hands it the reports. Reports:
//   CAN frame, both ways: channel 1..4, 4 for a 29-bit id else 0, counter, length, id LE32, data.
//   0xFC baud rate: a rate code and an on byte for each of CAN1..CAN4; answered with a code each.
//   0xFD filter: channel, 1 id / 0 mask, 29-bit flag, id LE32, mask LE32, 1 set / 0 delete, soft;
//        answered with a code. Frames from the bus reach the app only through a matching filter
//        (or with none set), and only on a channel that is on.
//   0xFB errors, to the app once a second: channel, frames dropped, frames refused (LE32 each).
//   0xFF reset (code 0xFE): every channel off and every filter gone.
package standin;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class UsbBridge implements CanBus.Node {
    private static final byte SUCCESS = 2, FAIL = 1;
    public static volatile UsbBridge attached;

    private final CanBus bus;
    final BlockingQueue<byte[]> toHost = new LinkedBlockingQueue<>();
    private final boolean[] on = new boolean[5];
    private final byte[] counter = new byte[5];
    private final int[] dropped = new int[5], refused = new int[5];
    public final List<int[]> filters = new ArrayList<>(); // channel, id, mask, idMode
    public final UsbDevice device;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in USB bridge");
        t.setDaemon(true);
        return t;
    });

    /** Plugs the bridge in; the user has granted the app its permission when granted is set. */
    public UsbBridge(CanBus bus, boolean granted) {
        this.bus = bus;
        UsbInterface hid = new UsbInterface(0, 0, "CAN", UsbConstants.USB_CLASS_HID, 0, 0);
        hid.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 1),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 1)});
        UsbConfiguration configuration = new UsbConfiguration(1, "CAN", 0, 50);
        configuration.setInterfaces(new Parcelable[] {hid});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5741, 0, 0, 0, "RG", "RG USB-bridge",
                "1.0", new UsbConfiguration[] {configuration}, "1", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Default());
        attached = this;
        bus.attach(this);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, granted);
        clock.scheduleAtFixedRate(this::reportErrors, 1, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        clock.shutdownNow();
        attached = null;
    }

    private static byte[] report(int... bytes) {
        byte[] r = new byte[16];
        for (int i = 0; i < bytes.length; i++) r[i] = (byte) bytes[i];
        return r;
    }

    private synchronized void reportErrors() {
        ByteBuffer r = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        r.put((byte) 0xFB).put((byte) 1).putInt(dropped[1]).putInt(refused[1]);
        toHost.add(r.array());
    }

    /** A report from the app. */
    synchronized void fromHost(byte[] r) {
        ByteBuffer b = ByteBuffer.wrap(r).order(ByteOrder.LITTLE_ENDIAN);
        int type = r[0] & 0xFF;
        if (type >= 1 && type <= 4) {
            int length = r[3];
            if (!on[type] || length < 0 || length > 8) {
                refused[type]++;
                return;
            }
            byte[] data = new byte[length];
            System.arraycopy(r, 8, data, 0, length);
            bus.send(this, new CanBus.Frame(b.getInt(4), r[1] == 4, data));
        } else if (type == 0xFC) {
            byte[] answer = report(0xFC);
            for (int ch = 1; ch <= 4; ch++) {
                boolean valid = r[2 * ch - 1] >= 0 && r[2 * ch - 1] <= 7;
                on[ch] = valid && r[2 * ch] == 1;
                answer[ch] = valid ? SUCCESS : FAIL;
            }
            toHost.add(answer);
        } else if (type == 0xFD) {
            int[] filter = {r[1], b.getInt(4), b.getInt(8), r[2]};
            filters.removeIf(f -> f[0] == filter[0] && f[1] == filter[1] && f[2] == filter[2] && f[3] == filter[3]);
            if (r[12] == 1) filters.add(filter);
            toHost.add(report(0xFD, r[1] >= 1 && r[1] <= 4 ? SUCCESS : FAIL));
        } else if (type == 0xFF && r[1] == (byte) 0xFE) {
            java.util.Arrays.fill(on, false);
            filters.clear();
        }
    }

    private boolean passes(int channel, int id) {
        boolean any = false;
        for (int[] f : filters) {
            if (f[0] != channel) continue;
            any = true;
            if (f[3] == 1 ? id == f[1] : (id & f[2]) == (f[1] & f[2])) return true;
        }
        return !any;
    }

    @Override
    public synchronized void receive(CanBus.Frame frame) {
        if (!on[1] || !passes(1, frame.id)) {
            dropped[1]++;
            return;
        }
        ByteBuffer r = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        r.put((byte) 1).put((byte) (frame.extended ? 4 : 0)).put(++counter[1]).put((byte) frame.data.length)
                .putInt(frame.id).put(frame.data);
        toHost.add(r.array());
    }
}
