/*
 * Checks the Wi-Fi connection helper and its button under Robolectric. The helper's status
 * callback is compared with the connection info Android reports, and the button's text colour is
 * checked in each of its three states. The first test runs the scan, disconnect and unregister
 * cycle twice, calling Start.prepareDevice before the helper is built and again at the end of each
 * round, so that it also covers registering again after unregistering.
 */
package lib.WiFiConnect2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import rg.setuper.Start;

@RunWith(RobolectricTestRunner.class)
public class WiFiTest {

    @Test
    public void theStatusFollowsTheNetworkAndAScanOpensTheSettingsAgainAfterUnregistering() throws Exception {
        Start.prepareDevice();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> status = new ArrayList<>();
        // The constructor reports the current status at once, so the list already holds one entry
        // before any scan.
        ConnectWiFiAndroidMeans wifi = new ConnectWiFiAndroidMeans(host, (s, ssid) -> status.add(s + " " + ssid));
        assertEquals(List.of("ACTIVE \"RG-Service\""), status);

        for (int round = 0; round < 2; round++) {
            status.clear();
            wifi.scanWiFi();
            // scanWiFi is expected to start the system Wi-Fi settings screen for a result, and
            // each round takes that started activity off the shadow's queue.
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
            // The user leaves the network; Android tells the app.
            shadowOf(host.getSystemService(WifiManager.class)).setConnectionInfo(ShadowWifiInfo.newInstance());
            host.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            ShadowLooper.idleMainLooper();
            // After the clear, the round expects exactly two reports, and the second is the
            // disconnected one from the broadcast. An empty ShadowWifiInfo is what yields the
            // unknown SSID text.
            assertEquals(2, status.size());
            assertEquals("INACTIVE <unknown ssid>", status.get(1));
            wifi.unregisterBroadcastReceiver();
            // Preparing again before the next round makes the second pass start from the same
            // prepared state, after the receiver was unregistered.
            Start.prepareDevice();
        }
    }

    @Test
    public void theButtonShowsItsStatesInItsTextColour() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The button accepts a null second argument, and its text is checked before any state
        // method runs.
        ButtonWiFi button = new ButtonWiFi(host, null);
        assertEquals("Wi-Fi", button.getText().toString());
        button.setActive();
        assertEquals(0xff2020ff, button.getCurrentTextColor());
        button.setWait();
        assertEquals(0xffffc107, button.getCurrentTextColor());
        button.setInactive();
        assertEquals(0xff808080, button.getCurrentTextColor());
    }
}
