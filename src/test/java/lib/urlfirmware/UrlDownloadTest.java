/*
 * Downloads through UrlDownload and CustomApkLoadAndSetup from a local FirmwareServer serving the
 * files from Start.firmwareFiles. The tests cover resuming a cut download from its .part file with
 * and without range support, downloading to bytes or to null for a missing file, the no-free-space
 * event for a file larger than the storage, and handing a custom APK to the installer through the
 * app's content provider. Most tests poll Start.run until a callback fires or a bound passes, and
 * stop closes what Start opened.
 */
package lib.urlfirmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import rg.setuper.Start;
import standin.FirmwareServer;

@RunWith(RobolectricTestRunner.class)
public class UrlDownloadTest {

    @org.junit.After
    public void stop() {
        Start.close();
    }


    @Test
    public void aCutDownloadResumesFromWhereItStopped() throws Exception {
        Start.prepareDevice();
        File root = Start.firmwareFiles();
        byte[] whole = Files.readAllBytes(new File(root, "JoystickPWM.apk").toPath());
        File part = new File(Environment.getExternalStorageDirectory(), "Download/JoystickPWM.apk.part");
        part.getParentFile().mkdirs();
        // The first 1000 bytes of the APK written here make a cut download, which the test expects
        // UrlDownload to continue from byte 1000.
        Files.write(part.toPath(), Arrays.copyOf(whole, 1000));
        String[] result = new String[1];
        try (FirmwareServer server = new FirmwareServer(root)) {
            ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
            new UrlDownload(server.url(), "JoystickPWM.apk", caller.get(), path -> result[0] = path, null).downloadFile();
            Start.run(caller, 100);
            // Up to 50 more rounds of 100 ms each, stopping early once the callback has reported a
            // path.
            for (int i = 0; i < 50 && result[0] == null; i++) Start.run(100);
        }
        // The result must equal the original byte for byte, so the 1000 kept bytes and the rest
        // join with no gap and no overlap.
        assertArrayEquals(whole, Files.readAllBytes(new File(result[0]).toPath()));

        // A server that ignores the range sends the whole file again.
        Files.write(part.toPath(), Arrays.copyOf(whole, 1000));
        result[0] = null;
        try (FirmwareServer server = new FirmwareServer(root)) {
            // Without range support the server sends the whole file, and the result must still
            // match, so the first 1000 bytes must not appear twice.
            server.honoursRange = false;
            ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
            new UrlDownload(server.url(), "JoystickPWM.apk", caller.get(), path -> result[0] = path, null).downloadFile();
            Start.run(caller, 100);
            for (int i = 0; i < 50 && result[0] == null; i++) Start.run(100);
        }
        assertArrayEquals(whole, Files.readAllBytes(new File(result[0]).toPath()));
    }

    @Test
    public void aDownloadToBytesGetsTheFileOrNullWhenTheServerHasNone() throws Exception {
        Start.prepareDevice();
        File root = Start.firmwareFiles();
        // got[1] starts as non-null, so the assertNull below shows that the callback ran with null
        // for the missing file, not merely that it never ran.
        byte[][] got = {null, {1}};
        try (FirmwareServer server = new FirmwareServer(root)) {
            ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
            // The casts pick the constructor that delivers bytes instead of a path. The last
            // argument names the server folder JoystickPWM, which holds Controller_UC_full.bin.
            new UrlDownload(server.url(), "user", "password", "Controller_UC_full.bin", caller.get(),
                    (OnEventUrlDownload) bytes -> got[0] = bytes, null, "JoystickPWM").downloadFile();
            new UrlDownload(server.url(), "user", "password", "Missing.bin", caller.get(),
                    (OnEventUrlDownload) bytes -> got[1] = bytes, null, "JoystickPWM").downloadFile();
            Start.run(caller, 2000);
        }
        assertArrayEquals(Files.readAllBytes(new File(root, "JoystickPWM/Controller_UC_full.bin").toPath()), got[0]);
        assertNull(got[1]);
    }

    @Test
    public void aFileLargerThanTheFreeSpaceRaisesTheNoFreeSpaceEvent() throws Exception {
        Start.prepareDevice();
        File root = Start.firmwareFiles();
        try (java.io.RandomAccessFile huge = new java.io.RandomAccessFile(new File(root, "Huge.bin"), "rw")) {
            // setLength makes the file 1 GiB (1 << 30 bytes) larger than the storage's current
            // free space.
            huge.setLength(Environment.getExternalStorageDirectory().getFreeSpace() + (1L << 30));
        }
        String[] full = new String[1];
        try (FirmwareServer server = new FirmwareServer(root)) {
            ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
            UrlDownload download = new UrlDownload(server.url(), "user", "password", "Huge.bin", caller.get(),
                    (OnEventUrlDownloadInFile) path -> full[0] = "downloaded", null);
            // The no-free-space listener receives the file name. If the array held "downloaded",
            // the download callback would have run instead.
            download.setOnEventNoFreeSpace(file -> full[0] = file);
            download.downloadFile();
            Start.run(caller, 1000);
        } finally {
            // The file is deleted in finally so that the oversized file does not remain in the
            // server folder.
            new File(root, "Huge.bin").delete();
        }
        assertEquals("Huge.bin", full[0]);
    }

    @Test
    public void aCustomApkIsDownloadedAndHandedToTheInstaller() throws Exception {
        Start.prepareDevice();
        File root = Start.firmwareFiles();
        // Custom applications lie in the server's CUSTOM_APK folder.
        new File(root, "CUSTOM_APK").mkdirs();
        Files.copy(new File(root, "JoystickPWM.apk").toPath(), new File(root, "CUSTOM_APK/JoystickPWM.apk").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        try (FirmwareServer server = new FirmwareServer(root)) {
            ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
            // Only the file name is passed, and the server's copy is the one placed in CUSTOM_APK
            // above.
            CustomApkLoadAndSetup.run(caller.get(), server.url(), "user", "password", "JoystickPWM.apk");
            Start.run(caller, 2500);
        }
        // Start.others collects the intents the app started, and the installer intent is expected
        // to be the first.
        Intent install = Start.others.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Android 7 and later take the file only through the app's content provider.
        String provider = "content://rg.setuper.provider/root";
        assertTrue(install.getData().toString().startsWith(provider));
        // The path after the provider prefix is read as a file, so the downloaded APK must equal
        // the server's copy byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(root, "JoystickPWM.apk").toPath()),
                Files.readAllBytes(new File(install.getData().toString().substring(provider.length())).toPath()));
    }
}
