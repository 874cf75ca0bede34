// Stand-in for an RG controller on the CAN bus (a device, not rebuilt). It takes RG-protocol
// transfers sent to its id, keeps its parameters, and every 100 ms or so answers from its own id with a transfer
// of them. Its version string (array 0x800) goes out once a second.
// As an "AGP Simple" controller it drives four coils: joystick 0x809 (a slow sweep, -1000..1000),
// PWM 0x810 (drain and source per coil, 0.1 %), min 0x811 and max 0x812 PWM (0.1 %), reject 0x813
// (a dead zone in joystick units), and the save byte 0x814: 0xA5 stores min, max and reject in its
// flash, 0x5A loads them back; it echoes the byte it got.
// As a joystick PWM controller it holds its name (array 0x800), its version (quad 0x500) and eight
// joystick curves (arrays 0x5F4..0x5FB of 7 bytes: command, X1, Y1, X2, Y2, smoothing, tortoise).
// Read (112) is answered with 113 and the stored curve, write (114) stores the curve and is
// answered with 115 and what was stored, once each.
// Each has the bootloader: the update request (array 832: size, CRC-32) starts it; it asks for the
// pages (833, double) one by one, keeps each page (array 834: CRC-32, number, 256 bytes) whose CRC
// is right, checks the whole image (size at 0x184, CRC-32 at 0x188 over the rest) and answers
// ready (command 836) or check failed (834); on update (837) it takes the image and reports it
// updated (838).
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RgController implements CanBus.Node {
    private final CanBus bus;
    private final int listenId, answerId;
    private final String version;
    private final boolean agp, joystickPwm;
    private final RgTransfer.Assembler assembler = new RgTransfer.Assembler();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in RG controller");
        t.setDaemon(true);
        return t;
    });
    private int tick;
    private static final int PERIOD = 100;
    private final java.util.Random jitter = new java.util.Random();

    // AGP Simple state
    public final short[] joystick = new short[4], min = {200, 200, 200, 200}, max = {800, 800, 800, 800}, reject = {50, 50, 50, 50};
    private final short[] flashMin = min.clone(), flashMax = max.clone(), flashReject = reject.clone();
    public int save;

    // bootloader state
    public byte[] firmware;
    private byte[] loading;
    private int loadingCrc;
    private Integer requestPage, bootCommand;

    // joystick PWM state
    public final byte[][] curves = new byte[8][];
    private final boolean[] answer = new boolean[8];

    public RgController(CanBus bus, int listenId, int answerId, String version) {
        this(bus, listenId, answerId, version, false);
    }

    /** With joystickPwm, version is the controller's name. */
    public RgController(CanBus bus, int listenId, int answerId, String version, boolean joystickPwm) {
        this.bus = bus;
        this.listenId = listenId;
        this.answerId = answerId;
        this.version = version;
        this.agp = version.startsWith("AGP Simple ");
        this.joystickPwm = joystickPwm;
        for (int i = 0; i < 8; i++) curves[i] = new byte[] {0, (byte) (20 + i), 30, 70, (byte) (60 + i), 2, 50};
        bus.attach(this);
        clock.schedule(this::cycle, PERIOD, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        clock.shutdownNow();
    }

    @Override
    public void receive(CanBus.Frame frame) {
        if (frame.id != listenId) return;
        byte[] payload;
        synchronized (assembler) {
            payload = assembler.add(frame.data);
        }
        if (payload != null) RgTransfer.read(payload, this::segment);
    }

    private static int le(byte[] d, int at, int bytes) {
        int v = 0;
        for (int i = 0; i < bytes; i++) v |= (d[at + i] & 0xFF) << (8 * i);
        return v;
    }

    private boolean imageIsRight() {
        int crc = RgTransfer.crc(loading, 0, 0x184);
        for (int i = 0x18C; i < loading.length; i++) crc = RgTransfer.crcByte(crc, loading[i]);
        return loading.length > 0x18C && le(loading, 0x184, 4) == loading.length && le(loading, 0x188, 4) == crc
                && crc == loadingCrc;
    }

    private void bootloader(int type, int id, byte[] data) {
        if (type == RgTransfer.ARRAY && id == 832 && data.length == 8) {
            loading = new byte[le(data, 0, 4)];
            loadingCrc = le(data, 4, 4);
            requestPage = 0;
        } else if (type == RgTransfer.ARRAY && id == 834 && loading != null && data.length > 6) {
            int page = le(data, 4, 2), n = data.length - 6;
            if (RgTransfer.crc(data, 6, n) != le(data, 0, 4) || page * 256 + n > loading.length) {
                requestPage = page;
                return;
            }
            System.arraycopy(data, 6, loading, page * 256, n);
            if (page * 256 + n < loading.length) requestPage = page + 1;
            else bootCommand = imageIsRight() ? 836 : 834;
        } else if (type == RgTransfer.COMMAND && id == 837 && loading != null) {
            firmware = loading;
            loading = null;
            bootCommand = 838;
        }
    }

    private synchronized void segment(int type, int id, byte[] data) {
        bootloader(type, id, data);
        if (joystickPwm && type == RgTransfer.ARRAY && id >= 0x5F4 && id <= 0x5FB && data.length == 7) {
            int i = id - 0x5F4;
            if (data[0] == 114) System.arraycopy(data, 1, curves[i], 1, 6);
            if (data[0] == 112 || data[0] == 114) {
                curves[i][0] = (byte) (data[0] + 1);
                answer[i] = true;
            }
        }
        if (!agp) return;
        if (type == RgTransfer.ARRAY && id >= 0x811 && id <= 0x813) {
            short[] into = id == 0x811 ? min : id == 0x812 ? max : reject;
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(into, 0, Math.min(4, data.length / 2));
        } else if (type == RgTransfer.SINGLE && id == 0x814) {
            save = data[0] & 0xFF;
            if (save == 0xA5) {
                System.arraycopy(min, 0, flashMin, 0, 4);
                System.arraycopy(max, 0, flashMax, 0, 4);
                System.arraycopy(reject, 0, flashReject, 0, 4);
            } else if (save == 0x5A) {
                System.arraycopy(flashMin, 0, min, 0, 4);
                System.arraycopy(flashMax, 0, max, 0, 4);
                System.arraycopy(flashReject, 0, reject, 0, 4);
            }
        }
    }

    private static byte[] le(short[] values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short v : values) b.putShort(v);
        return b.array();
    }

    /** PWM of each coil's drain (even) and source (odd) side for the joystick positions. */
    short[] pwm() {
        short[] out = new short[8];
        for (int i = 0; i < 4; i++) {
            int j = Math.abs(joystick[i]);
            if (j <= reject[i]) continue;
            int value = min[i] + (max[i] - min[i]) * (j - reject[i]) / (1000 - reject[i]);
            out[2 * i + (joystick[i] > 0 ? 1 : 0)] = (short) value;
        }
        return out;
    }

    private synchronized byte[] status() {
        RgTransfer.Writer w = new RgTransfer.Writer();
        if (requestPage != null) w.twoBytes(0x341, requestPage);
        if (bootCommand != null) w.command(bootCommand);
        requestPage = bootCommand = null;
        if (joystickPwm) {
            w.array(0x800, version.getBytes(StandardCharsets.US_ASCII)).quad(0x500, 0x01020304);
            for (int i = 0; i < 8; i++)
                if (answer[i]) {
                    w.array(0x5F4 + i, curves[i].clone());
                    answer[i] = false;
                }
            return w.bytes();
        }
        if (tick % 10 == 1) w.array(0x800, version.getBytes(StandardCharsets.US_ASCII));
        if (agp) {
            for (int i = 0; i < 4; i++)
                joystick[i] = (short) (1000 * Math.sin((tick + 25 * i) * Math.PI / 50));
            w.array(0x809, le(joystick)).array(0x810, le(pwm())).array(0x811, le(min)).array(0x812, le(max))
                    .array(0x813, le(reject)).single(0x814, save);
        }
        return w.bytes();
    }

    /** One period on average, with the jitter of a real controller's clock. */
    private void cycle() {
        clock.schedule(this::cycle, PERIOD / 2 + jitter.nextInt(PERIOD), TimeUnit.MILLISECONDS);
        tick++;
        byte[] payload = status();
        if (payload.length == 0) return;
        for (byte[] data : RgTransfer.encode(payload))
            bus.send(this, new CanBus.Frame(answerId, answerId > 0x7FF, data));
    }
}
