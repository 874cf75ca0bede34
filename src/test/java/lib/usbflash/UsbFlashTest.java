/*
 * Robolectric tests that put each usbflash panel into a bare Activity, drive it through its
 * setters and through clicks on its own views, and then check texts and visibility. The firmware
 * and monitor cases serve prepared files from a local FirmwareServer and click the panel's yes
 * view. They let Start.run advance the host while the server is still open, and read the results
 * only after it closes. Start.close is called after every test.
 */
package lib.usbflash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import rg.setuper.Start;
import standin.FirmwareServer;

/** The usbflash panels as a host screen places them, with their attributes. */
@RunWith(RobolectricTestRunner.class)
public class UsbFlashTest {

    @org.junit.After
    public void stop() {
        Start.close();
    }


    /**
     * Reads a child TextView of any panel by id; the cast throws ClassCastException if the id
     * names another kind of view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aLineShowsWaitProgressSuccessAndError() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set gives the line its message and colour the way a layout would, so the
        // constructor's attribute reading is what gets tested.
        LineMsg line = new LineMsg(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textMessage, "Чтение").addAttribute(R.attr.textColor, "#FF000000").build());
        assertEquals("Чтение", text(line, R.id.textMsg));
        line.showWait();
        assertEquals("Ждите…", text(line, R.id.textWait));
        line.showProcess();
        // 150 is past the top and the text expected below is 100%, so the line caps its percent at
        // 100.
        line.setPercent(150);
        line.setPage(3);
        assertEquals("100%", text(line, R.id.textPercent));
        assertEquals("3pg", text(line, R.id.textPage));
        line.showSuccess();
        assertEquals(View.VISIBLE, line.findViewById(R.id.imgChek).getVisibility());
        // The error text goes into the same view that held "Ждите…".
        line.showError();
        assertEquals("Ошибка!", text(line, R.id.textWait));
    }

    @Test
    public void theFirmwarePanelReadsChecksAndHandsOnTheImageThenMovesItsLines() throws Exception {
        File root = Start.firmwareFiles();
        byte[] image = FirmwareServer.makeFiles(root, "JoystickPWM");
        // The panel's own name for the full file, bootloader part first.
        java.nio.file.Files.copy(new File(root, "Controller_UC_full.bin").toPath(), new File(root, "KDM_UC_full.bin").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        UsbFlashFirmware panel = new UsbFlashFirmware(host.get(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.name, "Контроллер").build());
        host.get().setContentView(panel);
        assertEquals("Контроллер", text(panel, R.id.textName));
        // A one-slot array lets the lambda store the handed image while the variable itself stays
        // effectively final.
        byte[][] handed = new byte[1][];
        panel.setOnFirmwareUpdate(bin -> handed[0] = bin);
        try (FirmwareServer server = new FirmwareServer(root)) {
            panel.setUseNet();
            panel.setSiteNet(server.url());
            panel.setUserNet("user");
            panel.setPasswordNet("password");
            // The name given is the copy made above, so the panel fetches the full file with the
            // bootloader part first.
            panel.setFileFirmwareNet("KDM_UC_full.bin");
            panel.findViewById(R.id.textYes).performClick();
            // The click only starts the work; waiting inside the try keeps the server up while the
            // panel fetches and checks the file.
            Start.run(host, 2000);
        }
        assertArrayEquals(image, handed[0]);
        View verified = panel.findViewById(R.id.str2), upload = panel.findViewById(R.id.str3);
        assertEquals(View.VISIBLE, verified.findViewById(R.id.imgChek).getVisibility());
        // The expected 50% pins how the panel turns a step count of 4 into a percent on the upload
        // line.
        panel.setProcess(4);
        assertEquals("50%", text(upload, R.id.textPercent));
        panel.setSuccessProcess();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.imgChek).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.str4).getVisibility());
        panel.setSuccessResetUC();
        assertEquals("Ок", text(panel, R.id.textNo));
    }

    @Test
    public void theMonitorPanelHandsTheDownloadedApkToTheInstaller() throws Exception {
        File root = Start.firmwareFiles();
        Start.prepareDevice();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // A null attribute set builds the monitor panel as code would, with no layout attributes
        // to read.
        UsbFlashMonitor panel = new UsbFlashMonitor(host.get(), null);
        host.get().setContentView(panel);
        // Set before the click, because the panel starts the install with this activity.
        panel.setActivity(host.get());
        try (FirmwareServer server = new FirmwareServer(root)) {
            panel.setUseNet();
            panel.setSiteNet(server.url());
            panel.setUserNet("user");
            panel.setPasswordNet("password");
            panel.setFileMonitorNet("JoystickPWM.apk");
            panel.findViewById(R.id.textYes).performClick();
            Start.run(host, 2500);
        }
        // The first intent in Start.others must be the install request for the downloaded apk.
        Intent install = Start.others.get(0);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue(install.getData().toString().endsWith("Download/JoystickPWM.apk"));
    }

    /**
     * Plain fields with no accessors: the setting panel saves and restores them by field, and
     * names the file after the class, Settings.json.
     */
    public static class Settings {
        int speed;
        String name;
    }

    @Test
    public void theSettingPanelSavesAndLoadsAnObjectOnTheStick() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        UsbFlashSetting<Settings> panel = new UsbFlashSetting<>(host.get());
        host.get().setContentView(panel);
        Settings mine = new Settings();
        mine.speed = 250;
        mine.name = "CAN1";
        panel.initAndVisible(mine);
        panel.findViewById(R.id.textUpload).performClick();
        // A relative path, so it resolves against the test's working directory.
        assertTrue(new File("mnt/usb_storage/Settings.json").isFile());
        Settings[] loaded = new Settings[1];
        // The listener is set only after the upload, so only the download reports through it.
        panel.setOnEventSetting(new OnEventSetting<Settings>() {
            public void onDownloadEvent(Settings item) { loaded[0] = item; }
            public void onBackEvent() { }
        });
        panel.findViewById(R.id.textDownload).performClick();
        assertEquals(250, loaded[0].speed);
        assertEquals("CAN1", loaded[0].name);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.str1).findViewById(R.id.imgChek).getVisibility());
    }
}
