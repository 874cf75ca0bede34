/*
 * Runs ServiceCan over a UsbBridge attached to the Devices bus. The first test expects the bridge
 * to be chosen and its channel and filter answers recorded. It also expects an RG controller
 * transfer and angle-sensor frames to be read, and frames to be sent through it. The second test
 * starts without USB permission and expects the controller data only after the permission
 * broadcast. After stops any bridge that UsbBridge.attached still holds, since that static field
 * outlives a single test.
 */
package lib.rgprotocol.ServiceRgProtocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.rgprotocol.ServiceCan.ServiceCan;
import rg.setuper.MainActivity;
import rg.setuper.R;
import rg.setuper.Start;
import standin.CanBus;
import standin.Devices;
import standin.UsbBridge;

/** ServiceCan over the RG USB bridge stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UsbBridgeTest {
    private Devices devices;

    @After
    public void stop() {
        Start.close();
        if (devices != null) devices.close();
        if (UsbBridge.attached != null) UsbBridge.attached.stop();
    }

    @Test
    public void anAttachedBridgeIsChosenSetUpAndCarriesFramesAndTransfersBothWays() throws Exception {
        devices = Devices.start("rg", true);
        List<CanBus.Frame> sent = new CopyOnWriteArrayList<>();
        devices.bus.attach(sent::add);
        Start.bindServiceCan();
        // The 2500 ms cover opening the bridge, setting its channels and filters, and the first
        // transfer.
        MainActivity main = (MainActivity) Start.run(Robolectric.buildActivity(MainActivity.class).setup(), 2500);
        assertTrue(main.useUsbCan);
        assertEquals(2, ServiceCan.getServiceCan().getUsbBridge().getCANStat(1));
        // A value of 2 from getCANStat(1) and getFilterAns is what this test expects once set-up
        // is complete.
        assertEquals(2, ServiceCan.getServiceCan().getUsbBridge().getFilterAns());
        // The controller's transfer and the angle sensors' frames pass the bridge's filters.
        assertEquals("RG Controller 1.0", ((TextView) main.findViewById(R.id.textVersion)).getText().toString().trim());
        assertEquals(-70, main.findViewById(R.id.imageArrow).getRotation(), 0.5);

        main.sendCanPackage(0x18FF0001, true, new byte[] {1, 2, 3});
        Start.run(300);
        CanBus.Frame frame = sent.stream().filter(f -> f.id == 0x18FF0001).findFirst().get();
        assertEquals(3, frame.data.length);
        // Each channel gets its answer, the last one too.
        ServiceCan.getServiceCan().getUsbBridge().setCANChannel(4, (byte) 5, true);
        Start.run(300);
        assertEquals(2, ServiceCan.getServiceCan().getUsbBridge().getCANStat(4));
    }

    @Test
    public void withoutPermissionTheBridgeOpensOnceTheUserGrantsIt() throws Exception {
        devices = Devices.start("rg");
        UsbBridge bridge = new UsbBridge(devices.bus, false);
        Start.bindServiceCan();
        MainActivity main = (MainActivity) Start.run(Robolectric.buildActivity(MainActivity.class).setup(), 1000);
        assertTrue(main.useUsbCan);
        // Without permission no controller version is shown, and the text stays empty.
        assertEquals("", ((TextView) main.findViewById(R.id.textVersion)).getText().toString());
        // The user grants it; Android answers the request with its broadcast.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(bridge.device, true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.example.USB_PERMISSION"));
        Start.run(1500);
        assertEquals("RG Controller 1.0", ((TextView) main.findViewById(R.id.textVersion)).getText().toString().trim());
    }
}
