/*
 * Tests the RG Setuper start screen, MainActivity, and the AGP Simple screen against the devices
 * that Devices runs. start() attaches a listener that records every bus frame in sent, binds the
 * service, and returns whatever activity is in front after 2.5 s. Tests check the shown texts and
 * rotations, the sent frame ids, and the values the devices hold. stop() closes Start and the
 * devices after each test.
 */
package rg.setuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import standin.CanBus;
import standin.Devices;

/** RG Setuper with the stand-in devices on the bus, over the UART. */
@RunWith(RobolectricTestRunner.class)
public class RgSetuperTest {
    private Devices devices;
    /**
     * A copy-on-write list lets sent() iterate while the bus listener is still adding frames.
     */
    private final List<CanBus.Frame> sent = new CopyOnWriteArrayList<>();

    private Activity start(String device) throws Exception {
        devices = Devices.start(device);
        devices.bus.attach(sent::add);
        Start.bindServiceCan();
        // For an AGP controller the returned front activity is AGPSimpleActivity, not
        // MainActivity.
        return Start.run(Robolectric.buildActivity(MainActivity.class).setup(), 2500);
    }

    @After
    public void stop() {
        Start.close();
        if (devices != null) devices.close();
    }

    private static String text(Activity a, int id) {
        // Trimmed, so spaces around the shown text do not affect the comparisons.
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private boolean sent(int id) {
        // True when any recorded frame has this id, no matter how many times it was sent.
        for (CanBus.Frame f : sent) if (f.id == id) return true;
        return false;
    }

    @Test
    public void showsTheControllersVersion() throws Exception {
        Activity main = start("rg");
        assertEquals("RG Controller 1.0", text(main, R.id.textVersion));
    }

    @Test
    public void theArmFollowsTheAngleSensors() throws Exception {
        MainActivity main = (MainActivity) start("rg");
        // Sensor pitches 20, 10 and 0 degrees; the arm is drawn at pitch - 90, link 1 at pitch,
        // link 2 at pitch + 90.
        assertEquals(-70, main.findViewById(R.id.imageArrow).getRotation(), 0.5);
        assertEquals(10, main.findViewById(R.id.imageLink1).getRotation(), 0.5);
        assertEquals(90, main.findViewById(R.id.imageLink2).getRotation(), 0.5);
    }

    @Test
    public void draggingALinkAndLettingGoSendsTheStandFrameAndItsTarget() throws Exception {
        MainActivity main = (MainActivity) start("rg");
        View link1 = main.findViewById(R.id.imageLink1);
        long t = SystemClock.uptimeMillis();
        link1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        link1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 120, 0));
        link1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 120, 0));
        // The expected target is link 1's angle in tenths of a degree, capped at 85°; for example,
        // 30.4° gives 304 and 90° gives 850.
        int target = (int) (Math.min(Math.toDegrees(main.link1.getAngle()), 85) * 10);
        Start.run(500);
        assertTrue(sent(0x18FE3322));
        assertEquals(target, devices.sensors.target[1], 2);
        // The first target is left at 200, which matches the 20° first pitch on the same tenths
        // scale.
        assertEquals(200, devices.sensors.target[0], 2);
    }

    @Test
    public void anAgpSimpleControllerOpensItsScreenAndTheSetuperLetsGoOfTheService() throws Exception {
        Activity front = start("agp");
        assertTrue(front instanceof AGPSimpleActivity);
        assertEquals("AGP Simple 1.0", text(front, R.id.textVersion));
        // Exactly one unbound connection shows that the setuper released its service binding when
        // the AGP screen opened.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void theVersionOpensTheAgpScreenOnceWhileTheSetuperFinishes() throws Exception {
        devices = Devices.start("agp");
        Start.bindServiceCan();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Android has not yet destroyed the finishing screen: its ticks go on, and a version comes each second.
        for (int i = 0; i < 250; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(AGPSimpleActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // A second version must not start the AGP screen again, so the queue must be empty after
        // one start.
        assertNull(app.getNextStartedActivity());
        main.pause().stop().destroy();
    }

    @Test
    public void agpSimpleShowsItsCoilsSendsTheSlidersAndSavesAndReads() throws Exception {
        AGPSimpleActivity agp = (AGPSimpleActivity) start("agp");
        View coil = agp.findViewById(R.id.coilAxis1);
        // The screen shows PWM limits in whole units, and the device holds them in tenths.
        assertEquals("80", ((TextView) coil.findViewById(R.id.textMaxPWM)).getText().toString());
        assertEquals("20", ((TextView) coil.findViewById(R.id.textMinPWM)).getText().toString());
        assertEquals("50", ((TextView) coil.findViewById(R.id.textReject)).getText().toString());

        SeekBar max = coil.findViewById(R.id.seekbarMaxPWM);
        max.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        Start.run(500);
        // One DPAD_LEFT on the max slider lowers the shown 80 by one unit, which the device gets
        // as 790.
        assertEquals(790, devices.controller.max[0]);

        View write = agp.findViewById(R.id.buttonWrite), read = agp.findViewById(R.id.buttonRead);
        assertTrue(write.isEnabled());
        write.performClick();
        Start.run(1500);
        // Write is disabled after it has been used.
        assertFalse(write.isEnabled());
        assertEquals(0, devices.controller.save);

        max.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        Start.run(500);
        // The second left press sends 780 but does not save it.
        assertEquals(780, devices.controller.max[0]);
        read.performClick();
        Start.run(1500);
        // Read brings the device back to the written 790, and the screen then shows 79.
        assertEquals(790, devices.controller.max[0]);
        assertEquals("79", ((TextView) coil.findViewById(R.id.textMaxPWM)).getText().toString());
        assertTrue(read.isEnabled());

        // The link goes: the no-link text and Return show, and Return opens RG Setuper.
        devices.controller.stop();
        Start.run(300);   // frames already on their way come in before the silence
        // Five seconds of silence on the main looper makes the screen report that the link is
        // lost.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Start.run(300);
        assertEquals("Нет связи!", text(agp, R.id.textVersion));
        View back = agp.findViewById(R.id.buttonReturn);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // Return brings MainActivity to the front.
        assertTrue(Start.run(300) instanceof MainActivity);
    }
}
