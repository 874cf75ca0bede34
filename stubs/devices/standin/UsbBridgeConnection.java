// Part of the USB bridge stand-in (not rebuilt): the UsbDeviceConnection that Robolectric opens is
// joined to the bridge. Robolectric's own shadow writes every buffer, IN or OUT, to one pipe, so it
// cannot feed the bridge's IN reads; this one goes by the endpoint's direction. It is registered in
// robolectric.properties.
package standin;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.TimeUnit;

@Implements(UsbDeviceConnection.class)
public class UsbBridgeConnection {
    /** The bridge this connection was opened to. */
    private UsbBridge bridge;

    @Implementation
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
        bridge = UsbBridge.attached;
        return bridge != null;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface usbInterface) {
        return true;
    }

    @Implementation
    protected void close() {
    }

    /**
     * OUT hands the report to the bridge; IN waits for the bridge's next report, -1 past timeout.
     * Each transfer takes the endpoint's polling interval, as on the bus.
     */
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) throws InterruptedException {
        if (bridge == null) return -1;
        Thread.sleep(endpoint.getInterval());
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            bridge.fromHost(java.util.Arrays.copyOf(buffer, length));
            return length;
        }
        byte[] report = bridge.toHost.poll(timeout, TimeUnit.MILLISECONDS);
        if (report == null) return -1;
        int n = Math.min(length, report.length);
        System.arraycopy(report, 0, buffer, 0, n);
        return n;
    }
}
