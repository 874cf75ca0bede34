package rg.setuper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.os.Environment;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.rgprotocol.ServiceCan.ServiceCan;
import standin.Devices;
import standin.FirmwareServer;

/**
 * Starts one of the app's programs under Robolectric, as Android would, and shows what it shows.
 * mvn -q test -Dtest=Start -Dactivity=rg.setuper.MainActivity -Dseconds=10 -Dscreenshot=screen.png -Ddevice=rg
 * The device stand-ins (stubs/devices) are on the bus: -Ddevice=rg, agp, joystick, joystick-ext,
 * joystick-twin, sensors or none; -Dtransport=usb reaches them through the USB bridge instead of the UART.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Android's part of bindService: the app's intent for ServiceCan reaches the service's binder. */
    public static void bindServiceCan() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ServiceCan.class);
        service = Robolectric.buildService(ServiceCan.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, ServiceCan.class), service.get().onBind(intent));
    }

    /**
     * The device's storage and network, and what its user does when the app asks: external storage
     * is the folder that -Dsdcard names, WiFi is connected to "RG-Service", and every permission
     * the app declares is granted.
     */
    public static void prepareDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File sdcard = new File(System.getProperty("sdcard", "target/sdcard")).getAbsoluteFile();
        sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.addExternalDir(sdcard.getPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("RG-Service");
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Runs the main looper for the given real time, with the clock going along. Android's part is
     * done on the way: an activity that the app starts is created, and one that finishes is
     * destroyed. Returns the activity in front at the end.
     */
    public static Activity run(ActivityController<? extends Activity> first, long millis) throws Exception {
        screens.clear();
        others.clear();
        screens.add(first);
        return run(millis);
    }

    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The intents the app started for other apps. */
    public static final List<Intent> others = new ArrayList<>();

    private static ServiceController<ServiceCan> service;

    /** Android's part when the app's process ends: every screen still open and the service are destroyed. */
    public static void close() {
        for (ActivityController<? extends Activity> screen : screens)
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        screens.clear();
        if (service != null) service.destroy();
        service = null;
    }

    /** Goes on running the screens that the last run started with. */
    public static Activity run(long millis) throws Exception {
        long start = System.nanoTime();
        long done = 0;
        while (done < millis) {
            Thread.sleep(10);
            long now = (System.nanoTime() - start) / 1000000;
            ShadowLooper.idleMainLooper(now - done, TimeUnit.MILLISECONDS);
            done = now;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                screens.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup());
            else if (next != null) {
                // Another app's screen (the installer, the WiFi settings): it is only noted.
                others.add(next);
                System.out.println("Started: " + next);
            }
            for (ActivityController<? extends Activity> screen : new ArrayList<>(screens))
                if (screen.get().isFinishing() && screens.size() > 1) {
                    screen.pause().stop().destroy();
                    screens.remove(screen);
                }
        }
        return screens.get(screens.size() - 1).get();
    }

    /** The texts of the visible text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** Whether a text field is high enough for a line of its text, so that no digit is cut off. */
    public static boolean showsWhole(TextView field) {
        return field.getHeight() - field.getCompoundPaddingTop() - field.getCompoundPaddingBottom()
                >= field.getPaint().getFontMetricsInt(null);
    }

    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Makes the firmware files for the run on the firmware server stand-in's folder and on the USB
     * stick, the folder that UsbFlash.setDirectoryMnt() names, and points the app at the server.
     */
    public static File firmwareFiles() throws Exception {
        File root = new File("target/firmware").getAbsoluteFile();
        FirmwareServer.makeFiles(root, "JoystickPWM");
        FirmwareServer.makeFiles(new File("mnt/usb_storage"), "JoystickPWM");
        return root;
    }

    @Test
    public void start() throws Exception {
        Class<? extends Activity> program = Class.forName(System.getProperty("activity",
                MainActivity.class.getName())).asSubclass(Activity.class);
        prepareDevice();
        try (Devices devices = Devices.start(System.getProperty("device", "rg"), "usb".equals(System.getProperty("transport")));
             FirmwareServer server = new FirmwareServer(firmwareFiles())) {
            System.setProperty("rg.firmware.url", server.url());
            bindServiceCan();
            Activity shown = run(Robolectric.buildActivity(program).setup(), Long.getLong("seconds", 10) * 1000);
            System.out.println("Screen of " + shown.getClass().getName() + ":");
            for (String text : texts(shown.getWindow().getDecorView())) System.out.println("  " + text);
            File png = new File(System.getProperty("screenshot", "screen.png")).getAbsoluteFile();
            screenshot(shown, png);
            System.out.println("Screenshot: " + png);
            close();
        }
    }
}
