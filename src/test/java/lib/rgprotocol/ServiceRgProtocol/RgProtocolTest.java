/*
 * Covers ServiceCan and the RG protocol layer. Two tests run the app against a Devices set with a
 * real pty: frames pass both ways through the UART framing, the line speed alternates while
 * nothing arrives, and a transfer round-trips with its CRC. The remaining tests build
 * AGPSimpleActivity without starting it, call initRgProtocol, and drive the protocol directly.
 * receive hands encoded frames to setData, and getDataToSend is polled directly, with RgTransfer
 * encoding and parsing the payloads.
 */
package lib.rgprotocol.ServiceRgProtocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import lib.rgprotocol.Parameters;
import org.robolectric.shadows.ShadowLooper;
import rg.setuper.AGPSimpleActivity;
import rg.setuper.MainActivity;
import rg.setuper.Start;
import standin.CanBus;
import standin.Devices;
import standin.RgTransfer;

/** ServiceCan's UART framing and the RG protocol, with the stand-ins as the devices. */
@RunWith(RobolectricTestRunner.class)
public class RgProtocolTest {
    private Devices devices;

    @After
    public void stop() {
        Start.close();
        if (devices != null) devices.close();
    }

    /**
     * Reads the pty's current baud rate with stty; given only the speed operand, stty prints just
     * the number, which is compared as it is.
     */
    private static String speed(String pty) throws Exception {
        Process p = new ProcessBuilder("stty", "-F", pty, "speed").start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            return r.readLine();
        }
    }

    @Test
    public void uartFramesGoBothWaysAndTheSpeedTogglesWhileTheLineIsSilent() throws Exception {
        devices = Devices.start("none");
        List<CanBus.Frame> sent = new CopyOnWriteArrayList<>();
        CanBus.Node tester = sent::add;
        devices.bus.attach(tester);
        Start.bindServiceCan();
        MainActivity main = (MainActivity) Start.run(Robolectric.buildActivity(MainActivity.class).setup(), 300);
        byte[][] got = new byte[1][];
        // The mask 0x1FFFFFFF compares all 29 bits of an extended ID, so only 0x18FF1234 reaches
        // this callback.
        main.addCommonCan(0x18FF1234, 0x1FFFFFFF, (id, data) -> got[0] = data);

        main.sendCanPackage(0x123, false, new byte[] {1, 2, 3});
        devices.bus.send(tester, new CanBus.Frame(0x18FF1234, true, new byte[] {9, 8, 7, 6, 5}));
        Start.run(300);
        // Exactly one frame reaches the tester: the app's own, with an 11-bit ID. The tester's own
        // frame is not delivered back to it.
        assertEquals(1, sent.size());
        assertEquals(0x123, sent.get(0).id);
        assertFalse(sent.get(0).extended);
        assertArrayEquals(new byte[] {1, 2, 3}, sent.get(0).data);
        assertArrayEquals(new byte[] {9, 8, 7, 6, 5}, got[0]);

        String pty = System.getProperty("rg.uart");
        // The pty path comes from the rg.uart system property. The line starts at 500000, is at
        // 115200 after 1.1 s without traffic, and is back at 500000 after another 1.1 s.
        assertEquals("500000", speed(pty));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Start.run(200);
        assertEquals("115200", speed(pty));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Start.run(200);
        assertEquals("500000", speed(pty));
    }

    @Test
    public void aTransferGoesBothWaysWithItsCrc() throws Exception {
        devices = Devices.start("agp");
        Start.bindServiceCan();
        AGPSimpleActivity agp = (AGPSimpleActivity) Start.run(
                Robolectric.buildActivity(AGPSimpleActivity.class).setup(), 500);
        agp.setReject(new short[] {11, 22, 33, 44});
        Start.run(500);
        assertArrayEquals(new short[] {11, 22, 33, 44}, devices.controller.reject);
        // After 500 ms both the controller and the activity's parameter must hold the four values
        // that setReject sent.
        assertArrayEquals(new short[] {11, 22, 33, 44}, agp.rejectJoystickParam.getParam());
    }

    /** Hands the frames of one transfer from 0x002 to the app as its receive thread would. */
    public static void receive(RgProtocol app, List<byte[]> frames) {
        for (byte[] frame : frames) {
            // The buffer is always 8 bytes, the CAN maximum, so the frame's real length is passed
            // separately.
            ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(frame);
            app.setData(1, 0x002, b, frame.length);
        }
    }

    @Test
    public void eachSegmentTypeIsReadAndABadCheckByteOrCrcDropsTheTransfer() {
        AGPSimpleActivity agp = Robolectric.buildActivity(AGPSimpleActivity.class).get();
        agp.initRgProtocol();
        // One 16-bit header, 0xA800, carries both the Array type and the ID 0x800.
        assertEquals(Parameters.SegmentType.Array, new RgProtocol.SegmentHeader(0xA800).type);
        assertEquals(0x800, new RgProtocol.SegmentHeader(0xA800).ID);
        // The payload holds one segment of each kind: a four-byte value, a one-byte value, a
        // command, and a byte array.
        byte[] payload = new RgTransfer.Writer().quad(0x500, 0x01020304).single(0x814, 0xA5)
                .command(3).array(0x800, "AGP Simple 2".getBytes(StandardCharsets.US_ASCII)).bytes();

        List<byte[]> badCheck = RgTransfer.encode(payload);
        badCheck.get(0)[3]++;
        receive(agp, badCheck);
        List<byte[]> badCrc = RgTransfer.encode(payload);
        badCrc.get(0)[4]++;
        receive(agp, badCrc);
        // Neither damaged transfer may raise the new-data flag. Only the intact transfer after
        // them fills the parameters.
        assertFalse(agp.versionController.getNewData());

        receive(agp, RgTransfer.encode(payload));
        assertEquals(0x01020304, agp.KdmVersionController.getInt());
        assertEquals((byte) 0xA5, agp.saveParam.getByte());
        // startsWith allows the array parameter to be longer than the 12 bytes sent.
        assertTrue(agp.versionController.getParam().startsWith("AGP Simple 2"));
    }

    @Test
    public void theSameParameterOnTheTwinsDefaultReceiveIdsKeepsEachControllersData() {
        AGPSimpleActivity agp = Robolectric.buildActivity(AGPSimpleActivity.class).get();
        agp.initRgProtocol();
        Parameters.IntParam first = new Parameters.IntParam(0x501, Parameters.Instructions.Manual, 0x0002);
        Parameters.IntParam second = new Parameters.IntParam(0x501, Parameters.Instructions.Manual, 0x1FFF0002);
        agp.addInData(first, second);
        receive(agp, RgTransfer.encode(new RgTransfer.Writer().quad(first.id, 7).bytes()));   // from 0x0002
        assertEquals(7, first.getInt());
        // Both parameters use segment 0x501 and differ only in the third argument. The transfer
        // from 0x002 lands only in the one given 0x0002, and the other stays 0.
        assertEquals(0, second.getInt());
    }

    @Test
    public void cancellingAnUpdateResetsBothTwinControllers() {
        AGPSimpleActivity agp = Robolectric.buildActivity(AGPSimpleActivity.class).get();
        agp.initRgProtocol();
        agp.setTwinController(true);
        agp.cancelFirmwareUpdate();
        List<Integer> resets = new java.util.ArrayList<>();
        for (int i = 0; i < 3; i++) {   // the send thread's turns, a while apart
            lib.rgprotocol.SendDataFromRgProtocol data = agp.getDataToSend();
            RgTransfer.read(java.util.Arrays.copyOf(data.buffer, data.sizeBuffer), (type, id, bytes) -> {
                if (type == RgTransfer.COMMAND && id == RgProtocol.UCcommandsID.Reset) resets.add(data.idCan);
            });
            org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // In twin mode, cancelling an update must send one Reset command to each controller. Three
        // polls 600 ms apart collect the CAN IDs of the Reset transfers, expected in the order
        // sendIdCan, then sendIdCanSecond.
        assertEquals(List.of(agp.sendIdCan, agp.sendIdCanSecond), resets);
    }

    /**
     * Counts segments with the given ID over the given number of getDataToSend calls, parsing each
     * call's buffer only up to sizeBuffer.
     */
    private static int sendsOf(RgProtocol app, int rounds, int segmentId) {
        int count = 0;
        for (int i = 0; i < rounds; i++) {
            lib.rgprotocol.SendDataFromRgProtocol data = app.getDataToSend();
            byte[] payload = java.util.Arrays.copyOf(data.buffer, data.sizeBuffer);
            int[] found = {0};
            RgTransfer.read(payload, (type, id, bytes) -> found[0] += id == segmentId ? 1 : 0);
            count += found[0];
        }
        return count;
    }

    @Test
    public void cyclicParametersGoOutByPriorityAndUnsentOnesOnlyWhenFlagged() {
        AGPSimpleActivity agp = Robolectric.buildActivity(AGPSimpleActivity.class).get();
        agp.initRgProtocol();
        // The save byte has priority 5: once in five rounds. Max PWM (101) goes only when set.
        assertEquals(20, sendsOf(agp, 100, 0x814));
        assertEquals(0, sendsOf(agp, 100, 0x812));
        agp.setMaxPwm(new short[] {1, 2, 3, 4});
        // After setMaxPwm the segment goes out once and then no more, so 100 rounds count 1.
        assertEquals(1, sendsOf(agp, 100, 0x812));
    }
}
