/*
 * Robolectric tests for the rg touch controls, math helpers, the AnalogCoil view, the cartoon
 * activity and fragment, and the protocol parameter types. Time is driven by after, which advances
 * the main looper's clock so posted timers run without real waiting. The cartoon tests also sleep
 * in short steps, because their first tick comes from a thread of their own and must be let onto
 * the main looper. The host activity and calls list are instance fields, so JUnit gives each test
 * fresh ones.
 */
package rg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.rgprotocol.CartoonForActivity.HideBottomCartoonActivity;
import lib.rgprotocol.CartoonForActivity.ScreenCartoonFragment;
import lib.rgprotocol.Parameters;
import lib.rgprotocol.ProtocolJ1939;
import rg.Controls.IncrementButton;
import rg.Controls.Joystick;
import rg.Controls.ReturnBar;
import rg.Controls.ReturnSeekBar;
import rg.Math.BinaryCountFilter;
import rg.Math.BinaryTimeFilter;
import rg.Math.Cinematic;
import rg.Math.Discret;
import rg.Math.Link;
import rg.Math.Scale;
import rg.Math.Vector2d;
import rg.Views.AnalogCoil;
import rg.setuper.R;

/** rg.Controls, rg.Math, rg.Views.AnalogCoil and lib.rgprotocol's cartoon screens and parameter types. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then, which is
     * how the controls' return and repeat timers fire.
     */
    private static void after(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Down time and event time are the same instant, with no meta state.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void controlsFollowTheUserAndReturnOnTheClock() {
        View pad = new View(host), stick = new View(host);
        // The pad is laid out 200 by 200, so the touch at (200, 100) is the middle of its right
        // edge and reads as (1, 0).
        pad.layout(0, 0, 200, 200);
        Joystick joystick = new Joystick(pad, stick);
        float[] xy = new float[2];
        joystick.setOnMoveListener((v, x, y) -> { xy[0] = x; xy[1] = y; });
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 100));
        assertArrayEquals(new float[] {1, 0}, xy, 0.001f);
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 100));
        after(100);
        assertEquals(0.5, xy[0], 0.001);   // halved every 100 ms with a regress of 2
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 100));
        // ACTION_CANCEL must start the same return as ACTION_UP.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 200, 100));
        after(100);
        assertEquals(0.5, xy[0], 0.001);   // a cancelled touch returns as well
        // Off the screen the pad stops its timer.
        host.addContentView(pad, new ViewGroup.LayoutParams(200, 200));
        ((ViewGroup) pad.getParent()).removeView(pad);
        // A marker value: any further move callback would overwrite 7, so still seeing 7 after 300
        // ms shows no return ran.
        xy[0] = 7;
        after(300);
        assertEquals(7, xy[0], 0.001);

        SeekBar bar = new SeekBar(host), seek = new SeekBar(host);
        ReturnBar returnBar = new ReturnBar(bar, 50, 100);
        new ReturnSeekBar(seek, 50, 100);
        int[] change = new int[1];
        returnBar.setOnChangeListener((v, progress) -> change[0] = progress);
        for (int i = 0; i < 4; i++) {   // 5 a key press
            // onKeyDown is called directly, so no focus is needed, and both bars get the same four
            // presses.
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // Four presses at a step of 5 give 20 as the last reported value.
        assertEquals(20, change[0]);
        after(3000);
        // After 3 s both controls have gone back: the reported value is under 2 and the plain
        // bar's progress is within 2 of 50.
        assertTrue(change[0] < 2);
        assertTrue(Math.abs(seek.getProgress() - 50) < 2);
        for (SeekBar b : new SeekBar[] {bar, seek}) {   // off the screen the bars stop their timers
            host.addContentView(b, new ViewGroup.LayoutParams(100, 20));
            ((ViewGroup) b.getParent()).removeView(b);
            // Set after detaching; with no timer running, nothing pulls the value back from 80
            // during the next 500 ms.
            b.setProgress(80);
        }
        after(500);
        assertEquals(80, bar.getProgress());
        assertEquals(80, seek.getProgress());

        Button button = new Button(host);
        IncrementButton increment = new IncrementButton(button, 1000, 100);
        increment.setOnTurnListener(v -> calls.add("turn"));
        // A plain click counts as one turn.
        button.performClick();
        assertEquals(1, calls.size());
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        // Held for 1.55 s the button keeps turning, and together with the click the total after
        // release lies between 4 and 7.
        after(1550);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1));
        after(500);
        assertTrue(calls.size() >= 4 && calls.size() <= 7);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        after(1550);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 1, 1));
        // The count at the moment of cancel; it must not grow over the next 500 ms.
        int held = calls.size();
        after(500);
        assertEquals(held, calls.size());   // a cancelled press stops repeating
    }

    @Test
    public void theMathOfVectorsLinksScalesBitsAndFilters() {
        Vector2d v = new Vector2d(3, 4);
        // The 3-4-5 triangle: sqrt(9 + 16) = 5.
        assertEquals(5, v.length(), 1e-9);
        // A quarter turn counter-clockwise takes (1, 0) to (0, 1).
        Vector2d turned = Vector2d.rotate(new Vector2d(1, 0), Math.PI / 2);
        assertEquals(0, turned.x, 1e-9);
        assertEquals(1, turned.y, 1e-9);
        // A vector along negative x has angle π, not -π.
        assertEquals(Math.PI, new Vector2d(-2, 0).getAngle(), 1e-9);
        Vector2d normal = v.orthogonal();
        assertEquals(0, v.x * normal.x + v.y * normal.y, 1e-9);
        // The end is the start plus the link's vector: (1, 1) + (2, 0) gives x = 3, and a vector
        // along x has angle 0.
        Link link = new Link(new Vector2d(1, 1), new Vector2d(2, 0));
        assertEquals(3, link.getVectorEnd().x, 1e-9);
        assertEquals(0, link.getAngle(), 1e-9);
        link.setVectorEnd(new Vector2d(4, 5));
        assertEquals(4, link.getVectorEnd().x, 1e-9);
        assertEquals(5, link.getVectorEnd().y, 1e-9);

        // A linear map of 0..10 onto 100..200: 5 is halfway, so 100 + 0.5 × 100 = 150, and
        // calcLimit keeps 20, which would map to 300, at the top, 200.
        Scale scale = new Scale(0, 10, 100, 200);
        assertEquals(150, scale.calc(5), 1e-6);
        assertEquals(200, scale.calcLimit(20), 1e-6);
        assertTrue(Discret.bit(0b100, 2));
        // Setting bit 1 of 0b100 gives 0b110, returned boxed as an Integer.
        assertEquals(Integer.valueOf(0b110), Discret.bit(0b100, 1, true));

        // Two circles of radius 5 around (0,0) and (8,0) meet at (4,3) and (4,-3); apart, not at all.
        Vector2d[] points = Cinematic.vectorLinkPoint(new Vector2d(0, 0), 5, new Vector2d(8, 0), 5);
        assertEquals(4, points[0].x, 1e-9);
        assertEquals(3, Math.abs(points[0].y), 1e-9);
        assertEquals(-points[0].y, points[1].y, 1e-9);
        // Centres 8 apart with radii 1 and 1 cannot meet, since 1 + 1 < 8, and the answer is null
        // rather than an empty array.
        assertNull(Cinematic.vectorLinkPoint(new Vector2d(0, 0), 1, new Vector2d(8, 0), 1));

        // With a count of 2, three steady trues are still held back and the fourth call lets true
        // through.
        BinaryCountFilter count = new BinaryCountFilter(2);
        assertFalse(count.calc(false));
        for (int i = 0; i < 3; i++) assertFalse(count.calc(true));
        assertTrue(count.calc(true));   // a change passes once it has held past the count
        // A change to true is held until it has lasted 500 ms; 600 ms later the same input passes.
        BinaryTimeFilter time = new BinaryTimeFilter(500);
        assertFalse(time.calc(true));
        after(600);
        assertTrue(time.calc(true));
        // With a time constant of 1 s and a start of 0, 250 ms moves the output a quarter of the
        // way: 0 + (100 - 0) × 0.25 = 25.
        rg.Math.AperiodicFilter filter = new rg.Math.AperiodicFilter(1, 0);
        after(250);
        assertEquals(25, filter.calc(100), 0.01);
        after(2000);   // a gap longer than the time constant takes the new value, no further
        // From 25, a 2 s gap is twice the time constant, and the output lands on 0 rather than
        // past it.
        assertEquals(0, filter.calc(0), 0.01);
    }

    @Test
    public void anAnalogCoilKeepsMinBelowMaxAndReportsOnlyTheUsersChanges() {
        AnalogCoil coil = new AnalogCoil(host);
        coil.setOnSeekCallbackMax(v -> calls.add("max " + v));
        coil.setOnSeekCallbackMin(v -> calls.add("min " + v));
        // Max is set first, at 50, so the min of 40 is below it.
        coil.setMaxPWM(50);
        coil.setMinPWM(40);
        SeekBar max = coil.findViewById(R.id.seekbarMaxPWM);
        // Fifteen presses lower max by one each, from 50 to 35, below min's 40, so min is pushed
        // down to 35 as well.
        for (int i = 0; i < 15; i++)
            max.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(35, coil.getMaxPWM());
        assertEquals(35, coil.getMinPWM());
        // Only the user's move on the max bar is reported; the forced change of min makes no
        // callback.
        assertEquals("max 35", calls.get(calls.size() - 1));
        assertFalse(calls.contains("min 35"));
        coil.setCurrentJoy(-250);
        assertEquals("-250", ((TextView) coil.findViewById(R.id.textJoy)).getText().toString());
    }

    /**
     * Counts ticks after the base class has handled each one.
     */
    public static class Cartoon extends HideBottomCartoonActivity {
        int ticks;

        @Override
        public void handleTickEvent() {
            super.handleTickEvent();
            ticks++;
        }
    }

    @Test
    public void aCartoonScreenTicksOnItsUiThreadUntilDestroyedAndHidesTheBottomPanel() {
        ActivityController<Cartoon> controller = Robolectric.buildActivity(Cartoon.class).setup();
        Cartoon cartoon = controller.get();
        cartoon.StartHide(100, cartoon.getWindow().getDecorView());
        for (int i = 0; i < 200 && cartoon.ticks == 0; i++) {   // the first tick comes from its own thread
            // Each pass sleeps 10 ms and then runs whatever was posted, for up to 2 s, until the
            // first tick has landed.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
            ShadowLooper.idleMainLooper();
        }
        // Half a second of looper time in 100 ms steps, of which at least 3 ticks must have run.
        for (int i = 0; i < 5; i++) after(100);
        assertTrue(cartoon.ticks >= 3);
        assertTrue((cartoon.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        controller.pause().stop().destroy();
        int ticks = cartoon.ticks;
        after(500);
        // One tick posted before destroy may still run; any more would mean the chain outlived the
        // activity.
        assertTrue(cartoon.ticks <= ticks + 1);
    }

    public static class CartoonFragment extends ScreenCartoonFragment {
        int ticks;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Asks for a tick every 100 ms as soon as the fragment is created.
            creatingCartoons(100, true);
        }

        @Override
        public void handleTickEvent() {
            ticks++;
        }
    }

    @Test
    public void aCartoonFragmentTicksOnceEvery100msAfterAPauseShortOrLong() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        CartoonFragment cartoon = new CartoonFragment();
        // commitNow runs onCreate before the next line, so the ticks start here.
        host.get().getSupportFragmentManager().beginTransaction().add(cartoon, "cartoon").commitNow();
        for (int i = 0; i < 200 && cartoon.ticks == 0; i++) {   // the first tick comes from its own thread
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
            ShadowLooper.idleMainLooper();
        }
        // Moves 50 ms off the tick boundary before the pauses.
        after(50);
        for (long pause : new long[] {0, 300}) {   // within one tick, and longer
            host.pause();
            after(pause);
            host.resume();
            int ticks = cartoon.ticks;
            for (int i = 0; i < 200 && cartoon.ticks == ticks; i++) {   // the chain goes on from its own thread
                try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
                ShadowLooper.idleMainLooper();
            }
            ticks = cartoon.ticks;
            after(1000);
            // 1000 ms at one tick per 100 ms gives 10, with one either way depending on where the
            // second starts.
            assertTrue(cartoon.ticks - ticks >= 9 && cartoon.ticks - ticks <= 11);   // one tick every 100 ms
        }
    }

    @Test
    public void newDataParametersReportOnlyChangedValues() {
        Parameters.ByteParamNewData param = new Parameters.ByteParamNewData(1, Parameters.Instructions.Manual);
        param.buf[0] = 5;
        param.getNewDataArray()[0] = true;
        assertTrue(param.getNewData());
        assertEquals(5, param.getByte());
        param.getNewDataArray()[0] = true;
        // The flag is raised again with the unchanged 5, and getNewData reports only a value that
        // differs from the one seen before.
        assertFalse(param.getNewData());   // the same value again is no news

        Parameters.FloatParam value = new Parameters.FloatParam(2, Parameters.Instructions.Manual);
        value.setValue(1.5f);
        // A float round trip through the parameter's storage.
        assertEquals(1.5f, value.getFloat(), 0);

        ProtocolJ1939 j1939 = new ProtocolJ1939(new int[] {0x100}, new int[0]);
        // The low byte comes first: 0x34 + 0x12 × 256 = 0x1234.
        j1939.setParameters(0x100, new int[] {0x34, 0x12});   // a frame of two bytes
        assertEquals(0x1234, j1939.getParameter(0x100));
    }
}
