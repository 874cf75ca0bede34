// Stand-in for the weight sensor on the CAN bus (a device, not rebuilt). Every 100 ms it sends
// 0x18FF2020: weight LE16, ADC LE24, and flags (bit 0 zero calibration, bit 1 weight calibration,
// bit 2 overweight, bit 3 calibration error). Its load moves slowly, so the ADC follows it.
// 0x18FF2030 sets scale LE16 (the reference weight for calibration), max LE16 and in byte 4 the
// calibration bits: zero takes the present ADC as zero, weight makes the present load weigh the
// scale.
package standin;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WeightSensor implements CanBus.Node {
    private final CanBus bus;
    public int scale, max = 60000, flags, zero = 100000;
    public double perCount = 0.1;
    private int tick;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in weight sensor");
        t.setDaemon(true);
        return t;
    });

    public WeightSensor(CanBus bus) {
        this.bus = bus;
        bus.attach(this);
        clock.scheduleAtFixedRate(this::cycle, 100, 100, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        clock.shutdownNow();
    }

    synchronized int adc() {
        return 150000 + (int) (20000 * Math.sin(tick * Math.PI / 100));
    }

    public synchronized int weight() {
        return (int) Math.max(0, Math.min(65535, (adc() - zero) * perCount));
    }

    @Override
    public synchronized void receive(CanBus.Frame frame) {
        byte[] d = frame.data;
        if (frame.id != 0x18FF2030 || d.length < 5) return;
        scale = (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
        max = (d[2] & 0xFF) | (d[3] & 0xFF) << 8;
        flags = d[4] & 3;
        if ((flags & 1) != 0) zero = adc();
        if ((flags & 2) != 0) {
            if (adc() > zero) perCount = (double) scale / (adc() - zero);
            else flags |= 8;
        }
    }

    private void cycle() {
        byte[] data;
        synchronized (this) {
            tick++;
            int w = weight(), a = adc();
            int f = flags | (w > max ? 4 : 0);
            data = new byte[] {(byte) w, (byte) (w >> 8), (byte) a, (byte) (a >> 8), (byte) (a >> 16), (byte) f, 0, 0};
        }
        bus.send(this, new CanBus.Frame(0x18FF2020, true, data));
    }
}
