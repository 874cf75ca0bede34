// Starts the device stand-ins (devices, not rebuilt) on one CanBus, reached by the app through
// the UART framing on a pty pair that socat makes, or through the USB bridge stand-in. The app's
// end of the pair is handed to it in the rg.uart system property, which BridgeService reads for its
// pathUART. The configurable angle sensor and the weight sensor are on the bus but with "none".
// Kinds (the -Ddevice setting of the start): "rg" an RG controller with the angle sensors,
// "agp" an AGP Simple controller with them, "joystick" a joystick PWM controller on 11-bit ids,
// "joystick-ext" one on 29-bit ids, "joystick-twin" two on 11-bit ids, "sensors" only the
// configurable angle sensor and the weight sensor, "none" nothing on the bus.
package standin;

import java.io.File;
import java.nio.file.Files;

public class Devices implements AutoCloseable {
    public final CanBus bus = new CanBus();
    public RgController controller, second;
    public AngleSensors sensors;
    public AngleSensor angleSensor;
    public WeightSensor weightSensor;
    public UsbBridge bridge;
    private final Process socat;

    private Devices(String kind, boolean usb) throws Exception {
        File dir = Files.createTempDirectory("rg-pty").toFile();
        File app = new File(dir, "app"), device = new File(dir, "device");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + app, "pty,raw,echo=0,link=" + device)
                .redirectErrorStream(true).redirectOutput(new File(dir, "socat.log")).start();
        for (int i = 0; i < 100 && !(app.exists() && device.exists()); i++) Thread.sleep(50);
        if (!device.exists()) throw new IllegalStateException("socat made no pty pair");
        System.setProperty("rg.uart", app.getPath());
        if (usb) bridge = new UsbBridge(bus, true);
        else new UartLink(bus, device);
        if (kind.equals("none")) return;
        angleSensor = new AngleSensor(bus);
        weightSensor = new WeightSensor(bus);
        if (kind.equals("rg") || kind.equals("agp")) {
            controller = new RgController(bus, 0x201, 0x002, kind.equals("agp") ? "AGP Simple 1.0" : "RG Controller 1.0");
            sensors = new AngleSensors(bus);
        } else if (kind.equals("joystick") || kind.equals("joystick-twin")) {
            controller = new RgController(bus, 0x201, 0x002, "JoystickPWM", true);
            if (kind.equals("joystick-twin")) second = new RgController(bus, 0xA01, 0x00A, "JoystickPWM", true);
        } else if (kind.equals("joystick-ext")) {
            controller = new RgController(bus, 0x1FFF0201, 0x1FFF0002, "JoystickPWM", true);
        }
    }

    public static Devices start(String kind) throws Exception {
        return new Devices(kind, false);
    }

    /** With usb, the app reaches the bus through the USB bridge stand-in instead of the UART. */
    public static Devices start(String kind, boolean usb) throws Exception {
        return new Devices(kind, usb);
    }

    @Override
    public void close() {
        if (controller != null) controller.stop();
        if (second != null) second.stop();
        if (bridge != null) bridge.stop();
        if (weightSensor != null) weightSensor.stop();
        if (sensors != null) sensors.stop();
        socat.destroy();
    }
}
