// Starts the device stand-ins (devices, not rebuilt) on one CanBus, reached by the app through
// the UART framing on a pty pair that socat makes. The app's end of the pair is handed to it in
// the rg.uart system property, which BridgeService reads for its pathUART.
// Kinds (the -Ddevice setting of the start): "rg" an RG controller with the angle sensors,
// "agp" an AGP Simple controller with them, "none" nothing on the bus.
package standin;

import java.io.File;
import java.nio.file.Files;

public class Devices implements AutoCloseable {
    public final CanBus bus = new CanBus();
    public RgController controller;
    public AngleSensors sensors;
    private final Process socat;

    private Devices(String kind) throws Exception {
        File dir = Files.createTempDirectory("rg-pty").toFile();
        File app = new File(dir, "app"), device = new File(dir, "device");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + app, "pty,raw,echo=0,link=" + device)
                .redirectErrorStream(true).redirectOutput(new File(dir, "socat.log")).start();
        for (int i = 0; i < 100 && !(app.exists() && device.exists()); i++) Thread.sleep(50);
        if (!device.exists()) throw new IllegalStateException("socat made no pty pair");
        System.setProperty("rg.uart", app.getPath());
        new UartLink(bus, device);
        if (kind.equals("rg") || kind.equals("agp")) {
            controller = new RgController(bus, 0x201, 0x002, kind.equals("agp") ? "AGP Simple 1.0" : "RG Controller 1.0");
            sensors = new AngleSensors(bus);
        }
    }

    public static Devices start(String kind) throws Exception {
        return new Devices(kind);
    }

    @Override
    public void close() {
        if (controller != null) controller.stop();
        if (sensors != null) sensors.stop();
        socat.destroy();
    }
}
