package lib.WiFiConnect2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/** Подключение к Wi-Fi "сетью" средствами Android-а.
 *  Необходимо через TextView отобразить состояние ее работы. -место отображения должно быть отображено для пользователя.
 *  В AndroidManifest.xml:
 * <pre>
 *     &lt;uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
 *     &lt;uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />
 *     &lt;uses-permission android:name="android.permission.CHANGE_WIFI_STATE" />
 *     &lt;uses-permission android:name="android.permission.CHANGE_NETWORK_STATE" />
 *     &lt;uses-permission  android:name="android.permission.CHANGE_WIFI_MULTICAST_STATE" /&gt;
 *     &lt;uses-permission  android:name="android.permission.INTERNET" /&gt;
 * </pre>
 * Умеет сбрасывать свой статус и отключить Wi-Fi.
 * Если Wi-Fi не включен, попытается его активировать.
 */
public class ConnectWiFiAndroidMeans {

    public enum Status{INACTIVE, WAIT, ACTIVE}

    /** Интерфейс, который необходимо реализовать принимающей стороне события.
     * <pre>
     * <b>
     *@Override
     * public void onConnectWiFi(ConnectWiFiAndroidMeans.Status active, String msg) { ... }
     *</b>
     * </pre>  */
    public interface OnEventConnectWiFi {
        void onConnectWiFi(Status active, String msg);
    }

    private final WifiManager wifiManager;
    private String ssidWiFi = "";

    private BroadcastReceiver wifiConnected;

    private final OnEventConnectWiFi onEventConnectWiFi;
    private final Context context;
    private final Activity activity;

    /**
     * context must be an Activity, since it is cast here and later used to open Wi-Fi settings.
     * The listener may be called before the constructor returns.
     */
    public ConnectWiFiAndroidMeans(Context context, OnEventConnectWiFi onEventConnectWiFi){
        this.context = context;
        this.activity = (Activity)context;
        this.onEventConnectWiFi = onEventConnectWiFi;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if( wifiManager == null ){
            onEventConnectWiFi.onConnectWiFi(Status.INACTIVE, ssidWiFi);
        }else if( !(wifiManager.isWifiEnabled())){
            // When Wi-Fi is off, no status is reported here; the listener hears nothing until
            // scanWiFi is called.
            setWifiEnabled(true);
        }else{
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssidWiFi = wifiInfo.getSSID();
            onEventConnectWiFi.onConnectWiFi((isError(ssidWiFi))? Status.INACTIVE: Status.ACTIVE, ssidWiFi);
        }
    }

    /**
     * On newer versions the request is skipped without notice, so the user has to switch Wi-Fi on
     * in settings.
     */
    private void setWifiEnabled(boolean enabled){
        // Switching Wi-Fi programmatically is only attempted up to Android 10
        if( wifiManager != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q )
            wifiManager.setWifiEnabled(enabled);
    }
    /**
     * Either marker counts as no connection and is reported as INACTIVE.
     */
    private boolean isError(String ssid){
        final String SSID_UNKNOWN = "<unknown ssid>";
        final String SSID_ERROR = "0x";
        return ssid.equals(SSID_UNKNOWN) || ssid.equals(SSID_ERROR);
    }

    /**
     * Reports WAIT first and then opens the system Wi-Fi settings. The final status comes from the
     * receiver on each network state change. The receiver is registered only once and reused on
     * later calls.
     */
    public void scanWiFi() {
        onEventConnectWiFi.onConnectWiFi(Status.WAIT, ssidWiFi);
        if( wifiManager != null && !(wifiManager.isWifiEnabled()))
            setWifiEnabled(true);

        activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
        if (wifiConnected == null){
            wifiConnected = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    ssidWiFi = wifiInfo.getSSID();
                    onEventConnectWiFi.onConnectWiFi((isError(ssidWiFi))? Status.INACTIVE: Status.ACTIVE, ssidWiFi);
                }
            };
            context.registerReceiver(wifiConnected, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
    }

    public void disableWiFi(){
        if( wifiManager.isWifiEnabled() )
            setWifiEnabled(false);
    }
    /**
     * Any exception from unregistering is swallowed.
     */
    public void unregisterBroadcastReceiver(){
        try {
            context.unregisterReceiver(wifiConnected);
        }catch (Exception e){
            // nothing;
        }
        wifiConnected = null;
    }

}
