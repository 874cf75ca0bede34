/*
 * Tests the firmware screen under Robolectric. open() serves generated firmware files from a
 * FirmwareServer and points the rg.firmware.url property at it. It then starts Devices, waits for
 * JoystickActivity's search to report a controller, and reaches FirmwareActivity through the
 * settings dialog. Each test drives the screen by view id through download() and click(), advances
 * time with Start.run, and checks toasts, the install intent found in Start.others, or the image
 * the controller in Devices received. stop() tears everything down after each test, so every test
 * must begin with open().
 */
package rg.joystick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import rg.setuper.R;
import rg.setuper.Start;
import standin.Devices;
import standin.FirmwareServer;

/** The firmware screen, opened from the joystick setup's settings, with the stand-in server and stick. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class FirmwareActivityTest {
    /**
     * Created in open(); null when open() failed before Devices.start, which is why stop() checks
     * it.
     */
    private Devices devices;
    private FirmwareServer server;
    private Activity screen;
    /**
     * The bytes makeFiles wrote for JoystickPWM, against which every controller's received
     * firmware is compared.
     */
    private byte[] image;

    @After
    public void stop() throws Exception {
        // Start is closed first; the devices and server are checked for null because open() may
        // throw before setting them.
        Start.close();
        if (devices != null) devices.close();
        if (server != null) server.close();
    }

    private void open(String device) throws Exception {
        File root = Start.firmwareFiles();
        // The same root is used to build the files and to serve them, so the net source and the
        // stick source start from the same image.
        image = FirmwareServer.makeFiles(root, "JoystickPWM");
        server = new FirmwareServer(root);
        // Set before the activity starts, so the firmware screen downloads from this server's URL.
        System.setProperty("rg.firmware.url", server.url());
        devices = Devices.start(device);
        Start.prepareDevice();
        Start.bindServiceCan();
        ActivityController<JoystickActivity> controller = Robolectric.buildActivity(JoystickActivity.class).setup();
        // Twin setups need a 100 ms tick so both controllers' names have arrived by the
        // comparison; a single controller gets a 10 ms tick to search faster.
        controller.get().setTickTime(device.endsWith("twin") ? 100 : 10);
        Start.run(controller, 1500);
        // Polls in 100 ms steps, at most 100 times (about 10 s), until the error text starts with
        // the found-controller prefix.
        for (int i = 0; i < 100 && !((TextView) controller.get().findViewById(R.id.textView_error)).getText().toString()
                .startsWith("Обнаружен"); i++) Start.run(100);
        Start.run(300);
        controller.get().findViewById(R.id.button_settings_menu).performClick();
        // The settings menu opens as a dialog, so its firmware button is found through the latest
        // shown dialog.
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.button_firmware_update_menu).performClick();
        // Start.run returns the activity now in front, which must be the firmware screen for the
        // test to go on.
        screen = Start.run(500);
        assertTrue(screen instanceof FirmwareActivity);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /** Chooses the target and the source, then downloads. */
    private void download(int target, int source) throws Exception {
        click(target);
        click(source);
        click(R.id.button_download);
        // 2.5 s of run time is given for the download to finish before the caller checks its
        // result.
        Start.run(2500);
    }

    private Intent installIntent() {
        // Start.others can hold several intents; only the first install-package one is returned,
        // or null when none was sent.
        for (Intent intent : Start.others) if (Intent.ACTION_INSTALL_PACKAGE.equals(intent.getAction())) return intent;
        return null;
    }

    @Test
    public void showsTheWifiAndOpensItsSettings() throws Exception {
        open("joystick");
        assertTrue(((ToggleButton) screen.findViewById(R.id.button_wifi)).isChecked());
        assertEquals("\"RG-Service\"", ((TextView) screen.findViewById(R.id.text_SSID)).getText().toString());
        click(R.id.button_wifi);
        Start.run(200);
        // The Wi-Fi toggle fires no other intent first, so the settings intent is expected at
        // index 0.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Start.others.get(0).getAction());
    }

    @Test
    public void anApkFromTheNetOrTheStickGoesToTheInstallerThroughTheFileProvider() throws Exception {
        open("joystick");
        download(R.id.button_update_android, R.id.button_source_wifi);
        assertEquals("Загружено 100%", ((TextView) screen.findViewById(R.id.textView_progress)).getText().toString());
        click(R.id.button_update);
        Start.run(200);
        // The installer gets a content URI from the file provider, whose path is the provider root
        // followed by the APK's absolute path in the Download folder.
        assertEquals("content://rg.setuper.provider/root" + new File(android.os.Environment.getExternalStorageDirectory(),
                "Download/JoystickPWM.apk").getAbsolutePath(), installIntent().getData().toString());

        // Cleared so installIntent() finds the second install intent and not the one from the net
        // download.
        Start.others.clear();
        download(R.id.button_update_android, R.id.button_source_storage);
        click(R.id.button_update);
        Start.run(200);
        assertTrue(installIntent().getData().toString().endsWith("mnt/usb_storage/JoystickPWM.apk"));
    }

    @Test
    public void aMissingApkOnTheStickIsNotTakenAsDownloaded() throws Exception {
        open("joystick");
        // Removing the APK from the stick before downloading from storage makes the update fail
        // instead of sending an install intent.
        new File("mnt/usb_storage/JoystickPWM.apk").delete();
        download(R.id.button_update_android, R.id.button_source_storage);
        click(R.id.button_update);
        Start.run(200);
        assertNull(installIntent());
        assertTrue(ShadowToast.showedToast("Ошибка чтения Flash."));
    }

    @Test
    public void aControllerImageFromTheNetIsCheckedAndSentToTheController() throws Exception {
        open("joystick");
        download(R.id.button_update_uc, R.id.button_source_wifi);
        click(R.id.button_update);
        // Waits in 100 ms steps, up to 10 s, until the controller has recorded a firmware image.
        for (int i = 0; i < 100 && devices.controller.firmware == null; i++) Start.run(100);
        assertArrayEquals(image, devices.controller.firmware);
    }

    @Test
    public void aControllerImageFromTheStickGoesToTwinControllers() throws Exception {
        open("joystick-twin");
        download(R.id.button_update_uc, R.id.button_source_storage);
        click(R.id.button_update);
        // Only the second controller is awaited, for up to 20 s, since it is checked last; both
        // must then hold the same image.
        for (int i = 0; i < 200 && devices.second.firmware == null; i++) Start.run(100);
        assertArrayEquals(image, devices.controller.firmware);
        assertArrayEquals(image, devices.second.firmware);
    }

    @Test
    public void aWrongSizeCrcOrTooShortImageIsRefusedAndAMissingFileIsNotFound() throws Exception {
        open("joystick");
        File stick = new File("mnt/usb_storage/Controller_UC_full.bin");
        byte[] full = java.nio.file.Files.readAllBytes(stick.toPath());
        byte[] wrongCrc = full.clone();
        // Adds one to the byte at offset 16896 (16384 + 0x200), so size and length stay right but
        // the checksum no longer matches.
        wrongCrc[16384 + 0x200]++;
        // Four extra bytes give a size that differs from the one the file declares.
        byte[] wrongSize = java.util.Arrays.copyOf(full, full.length + 4);
        // Keeps only the first 16784 bytes.
        byte[] tooShort = java.util.Arrays.copyOf(full, 16384 + 400);
        for (byte[] bad : new byte[][] {wrongCrc, wrongSize, tooShort}) {
            java.nio.file.Files.write(stick.toPath(), bad);
            download(R.id.button_update_uc, R.id.button_source_storage);
            click(R.id.button_update);
            Start.run(300);
            assertTrue(ShadowToast.showedToast("Ошибка чтения контрольной суммы файла."));
            assertTrue(!ShadowToast.showedToast("Контрольные суммы сошлись."));
            assertTrue(screen.findViewById(R.id.button_apply_update).isEnabled());   // the screen can be left
            // Cancel goes back to the joystick screen with the settings dialog, whose firmware
            // button reopens a fresh screen for the next bad image.
            click(R.id.button_cancel_update);
            ShadowDialog.getLatestDialog().findViewById(R.id.button_firmware_update_menu).performClick();
            screen = Start.run(500);
            // Resets the toast record so the next image's checks cannot pass on a toast shown for
            // the previous one.
            ShadowToast.reset();
        }
        // Deleting the served file makes the net download fail with the flash-read toast.
        new File("target/firmware/JoystickPWM/Controller_UC_full.bin").delete();
        download(R.id.button_update_uc, R.id.button_source_wifi);
        assertTrue(ShadowToast.showedToast("Ошибка чтения Flash."));
    }
}
