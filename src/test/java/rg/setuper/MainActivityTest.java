/*
 * Checks MainActivity with no device connected. The manifest must list both launcher entries, the
 * version text must show at start, and the no-link text must show after the main looper has been
 * idled past the timeout. stop() closes Start after the test.
 */
package rg.setuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @org.junit.After
    public void stop() {
        Start.close();
    }


    @Test
    public void startsFromTheManifestAndShowsItsVersionAndNoLink() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> launchers = new ArrayList<>();
        // All launcher activities of the app's own package are collected, so both entries can be
        // checked and the list printed on failure.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0))
            launchers.add(info.activityInfo.name);
        // The list is the failure message, so a missing entry shows what was found instead.
        assertTrue(launchers.toString(), launchers.contains("rg.setuper.MainActivity"));
        assertTrue(launchers.toString(), launchers.contains("rg.joystick.JoystickActivity"));

        Start.bindServiceCan();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = Start.run(controller, 100);
        assertEquals("RG Setuper 0.3a0", ((TextView) main.findViewById(R.id.textVersionSoftware)).getText().toString());
        // No device answers: after 4 s the no-link text shows.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The extra 300 ms lets the screen show the no-link text before it is read.
        Start.run(controller, 300);
        assertEquals("Нет связи!", ((TextView) main.findViewById(R.id.textVersion)).getText().toString());
    }
}
