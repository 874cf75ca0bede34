package lib.urlfirmware;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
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

    @Test
    public void aCutDownloadResumesFromWhereItStopped() throws Exception {
        Start.prepareDevice();
        File root = Start.firmwareFiles();
        byte[] whole = Files.readAllBytes(new File(root, "JoystickPWM.apk").toPath());
        File part = new File(Environment.getExternalStorageDirectory(), "Download/JoystickPWM.apk.part");
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), Arrays.copyOf(whole, 1000));
        String[] result = new String[1];
        try (FirmwareServer server = new FirmwareServer(root)) {
            ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
            new UrlDownload(server.url(), "JoystickPWM.apk", caller.get(), path -> result[0] = path, null).downloadFile();
            Start.run(caller, 100);
            for (int i = 0; i < 50 && result[0] == null; i++) Start.run(100);
        }
        assertArrayEquals(whole, Files.readAllBytes(new File(result[0]).toPath()));
    }
}
