// Stand-in for the arm's three angle sensors on the CAN bus (a device, not rebuilt). Every 100 ms
// each sends its pitch (0.1 degree, LE16 in bytes 2-3) from 0x18FF2022, 0x18FF2023 and 0x18FF2024.
// A target (0x18FF2A32/33/34, 0.1 degree in bytes 0-1) makes its link move toward it at 20 degrees
// a second; the stand frame (0x18FE3222, 0x18FE3322, 0x18FE3022) stops it where it is.
package standin;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AngleSensors implements CanBus.Node {
    private static final int[] PITCH = {0x18FF2022, 0x18FF2023, 0x18FF2024};
    private static final int[] TARGET = {0x18FF2A32, 0x18FF2A33, 0x18FF2A34};
    private static final int[] STAND = {0x18FE3222, 0x18FE3322, 0x18FE3022};
    private static final int STEP = 20;

    private final CanBus bus;
    final int[] pitch = {200, 100, 0};
    public final Integer[] target = new Integer[3];
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in angle sensors");
        t.setDaemon(true);
        return t;
    });

    public AngleSensors(CanBus bus) {
        this.bus = bus;
        bus.attach(this);
        clock.scheduleAtFixedRate(this::cycle, 100, 100, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        clock.shutdownNow();
    }

    @Override
    public synchronized void receive(CanBus.Frame frame) {
        for (int i = 0; i < 3; i++) {
            if (frame.id == TARGET[i] && frame.data.length >= 2)
                target[i] = (int) (short) ((frame.data[0] & 0xFF) | (frame.data[1] & 0xFF) << 8);
            else if (frame.id == STAND[i])
                target[i] = null;
        }
    }

    private void cycle() {
        for (int i = 0; i < 3; i++) {
            int p;
            synchronized (this) {
                if (target[i] != null) pitch[i] += Math.max(-STEP, Math.min(STEP, target[i] - pitch[i]));
                p = pitch[i];
            }
            bus.send(this, new CanBus.Frame(PITCH[i], true, new byte[] {0, 0, (byte) p, (byte) (p >> 8), 0, 0, 0, 0}));
        }
    }
}
