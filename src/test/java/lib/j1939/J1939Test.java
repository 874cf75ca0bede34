/*
 * Starts MainActivity bound to the CAN service against a Devices bus, attaches a recording node,
 * and feeds raw frames to the keypad and joystick decoders that each test registers through
 * addCustomCan. After each frame, Start.run(300) is called before events are checked. After closes
 * the app and then the devices.
 */
package lib.j1939;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.rgprotocol.CustomCAN.TypeCustomCAN;
import rg.setuper.MainActivity;
import rg.setuper.Start;
import standin.CanBus;
import standin.Devices;

/** The keypad and the joystick decoders, fed by addCustomCan from frames on the stand-in bus. */
@RunWith(RobolectricTestRunner.class)
public class J1939Test {
    private Devices devices;
    private final List<CanBus.Frame> sent = new CopyOnWriteArrayList<>();
    /**
     * The test's frames are sent from this node, and every frame the bus delivers to it, including
     * the app's output, is recorded in sent.
     */
    private final CanBus.Node device = sent::add;
    private final List<String> events = new ArrayList<>();
    private MainActivity app;

    @After
    public void stop() {
        Start.close();
        if (devices != null) devices.close();
    }

    private void start() throws Exception {
        devices = Devices.start("none");
        devices.bus.attach(device);
        Start.bindServiceCan();
        app = (MainActivity) Start.run(Robolectric.buildActivity(MainActivity.class).setup(), 300);
    }

    private void send(int id, int... data) throws Exception {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) bytes[i] = (byte) data[i];
        // An ID above 0x7FF does not fit in 11 bits, so it is sent as an extended frame.
        devices.bus.send(device, new CanBus.Frame(id, id > 0x7FF, bytes));
        Start.run(300);
    }

    @Test
    public void theKeypadReportsKeysRotationAndDirectionsAndLightsItsLamps() throws Exception {
        start();
        VaKbC004 keypad = new VaKbC004();
        keypad.setOnVaKbC004(new OnVaKbC004() {
            public void OnDownJoystick(int code) { events.add("down " + code); }
            public void OnUpJoystick(int code) { events.add("up " + code); }
            public void OnClickKey(int code) { events.add("key " + code); }
            public void OnRotation(int code, int step) { events.add("turn " + code + " " + step); }
        });
        app.addCustomCan(keypad.getIDReceiveCAN(), TypeCustomCAN.VaKbC004, (type, id, data) -> keypad.signalHandler(id, data));
        send(0x18a, 0xFA, 0xFF, 1, 0b1, 0b1);    // counter 65530 to the right, Home held, up pressed
        send(0x18a, 4, 0, 1, 0, 0);              // the counter wraps to 4, Home let go, up let go
        send(0x18a, 0, 0, 2, 0, 0);              // 4 steps to the left
        // The counter sits little-endian in the first two bytes, so 0xFFFA is 65530. Its step to 4
        // wraps to 65536 − 65530 + 4 = 10, and the drop from 4 to 0 reports 4 with code 22 because
        // the third byte is 2. Home is reported as key 1 when it is let go, and up gives 11.
        assertEquals(List.of("turn 21 65530", "down 11", "turn 21 10", "key 1", "up 11", "turn 22 4"), events);
        events.clear();
        send(0x18a, 0, 0, 0, 0, 0b1);            // up pressed
        send(0x18a, 0, 0, 0, 0, 0b10);           // up let go and down pressed in one frame
        // A single frame that releases up and presses down yields both events, with the release
        // first.
        assertEquals(List.of("down 11", "up 11", "down 12"), events);

        app.submitCustomData = keypad.lightLampHome(true);
        keypad.lightLampWarn(true);
        // The send flag is set only after both lamps are lit, so the frame sent on 0x19a already
        // carries both of them as 0b101.
        app.doSendCanCustomData = true;
        Start.run(300);
        CanBus.Frame lamps = sent.stream().filter(f -> f.id == 0x19a).findFirst().get();
        assertEquals(0b101, lamps.data[0]);
    }

    @Test
    public void theJoystickReportsItsAxesOutsideTheDeadZoneAndItsKeys() throws Exception {
        start();
        CimFj90CAN joystick = new CimFj90CAN();
        joystick.setOnCimFj90(new CimFj90CAN.OnCimFj90() {
            public void onStatePressedKey(boolean key1, boolean key2, boolean key3) { events.add("keys " + key1 + key2 + key3); }
            public void onClickKey(int code) { events.add("key " + code); }
            public void onDownJoystick(int code) { events.add("down " + code); }
            public void onUpJoystick(int code) { events.add("up " + code); }
        });
        app.addCustomCan(joystick.getIDReceiveCAN(), TypeCustomCAN.CimFj90, (type, id, data) -> joystick.signalHandler(data));
        // Read as a signed byte, 0x9C is −100, the counterpart of X's 100.
        send(joystick.getIDReceiveCAN(), 0, 0, 0, 0b10, 100, 0x9C, 50);   // X max, Y min, R in the dead zone; key 2 down
        send(joystick.getIDReceiveCAN(), 0, 0, 0, 0, 0, 0, 0);             // all back; key 2 up
        // The expected order on press is the two axis events and then the key state. On release it
        // is two axis releases, the click for key 2, and the cleared key state.
        assertEquals(List.of("down 12", "down 13", "keys falsetruefalse", "up 21", "up 22", "key 2", "keys falsefalsefalse"), events);
    }
}
