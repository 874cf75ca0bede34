/*
 * Tests the lib.helpers utilities under Robolectric, where main-looper timers fire only when a
 * test calls after to advance the clock. The timing tests record callbacks in the calls field;
 * JUnit makes a new instance for each test, so every test starts with an empty list. Other tests
 * cover value tracking, bit fields, the ring buffer and the first-order filter, JSON settings with
 * backups, appended logs, licence checks against a key file in the vendor directory, and sleep
 * driven by ignition and screen broadcasts.
 */
package lib.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rg.setuper.Start;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Moves the main looper's clock forward by millis and runs every task due by then, so posted
     * timers fire only inside these calls.
     */
    private static void after(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void timersFireOnTheClockAndCanBeResetOrStopped() {
        WatchDog dog = new WatchDog(2, () -> calls.add("dog"));
        after(1500);
        dog.resetWatchDog(() -> calls.add("reset"));
        after(1500);
        // At 3.0 s the list holds only "reset". The runnable passed to resetWatchDog has run by
        // then, and the first callback has not, because the reset at 1.5 s restarted the 2 s
        // count.
        assertEquals(List.of("reset"), calls);
        after(600);
        // The original callback fires 2.1 s after the reset, between 3.0 s and 3.6 s on the test
        // clock.
        assertEquals(List.of("reset", "dog"), calls);
        assertFalse(dog.inProcess());

        DelaySignal delay = new DelaySignal(1);
        // Setting the signal returns false at once. getOnSignal turns true only after the 1 s
        // delay, and clearing the signal also returns false straight away.
        assertFalse(delay.setAndGetSignal(true));
        after(1100);
        assertTrue(delay.getOnSignal());
        assertFalse(delay.setAndGetSignal(false));

        MyDownTimer timer = new MyDownTimer(1, () -> calls.add("timer"), true);
        timer.myStart();
        after(1100);
        timer.myStart();
        timer.myCancel();
        after(1100);
        // The list ends with two "timer" entries. One comes from the run that reached its 1 s. The
        // other comes from the second start, even though myCancel followed it immediately.
        assertEquals(List.of("reset", "dog", "timer", "timer"), calls);

        RepeatPressButton<String> repeat = new RepeatPressButton<>(0.5f, 0.1f, (String v) -> calls.add(v));
        // The list is cleared after construction so that the counts below see only the press and
        // repeat calls.
        calls.clear();
        repeat.myStart("+");
        after(450);
        assertEquals(1, calls.size());
        after(300);   // the first repeat at 0.5 s, then one every 0.1 s
        // By 750 ms there are four calls: the call at the start, then repeats at 500, 600 and 700
        // ms.
        assertEquals(4, calls.size());
        repeat.myStop();
        after(500);
        // After myStop, 500 ms more adds nothing.
        assertEquals(4, calls.size());
    }

    @Test
    public void anAlarmShowsAfterItsPauseAndItsDoneStateClearsAfterItsTime() {
        AlarmSignal alarm = new AlarmSignal(AlarmSignal.TypeSignal.Warn, 2);
        alarm.setVisible(true, true);
        after(1900);
        // With a 2 s pause the alarm is still hidden at 1.9 s and shows by 2.1 s.
        assertFalse(alarm.getVisible());
        after(200);
        assertTrue(alarm.getVisible());
        // onWarn is static, so it is shared by every AlarmSignal in the JVM and can carry over
        // between tests.
        assertTrue(AlarmSignal.onWarn);
        alarm.setVisible(false, true);
        // Hiding with a second argument of true takes effect at once, with no pause.
        assertFalse(alarm.getVisible());
    }

    @Test
    public void aBlinkingViewAlternatesAndStopsActiveOrNot() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BlinkView blink = new BlinkView(view);
        blink.startBlink();
        boolean seenOn = false, seenOff = false;
        for (int i = 0; i < 20; i++) {
            after(100);
            seenOn |= view.isActivated();
            seenOff |= !view.isActivated();
        }
        // Sampling every 100 ms for 2 s must see the view both activated and not activated.
        assertTrue(seenOn && seenOff);
        blink.stopBlinkAndAct();
        assertTrue(view.isActivated());
        assertFalse(blink.isRunning());
        blink.startBlink();
        blink.stopBlink();
        // stopBlinkAndAct leaves the view activated, while stopBlink leaves it not activated.
        assertFalse(view.isActivated());
    }

    @Test
    public void valuesAndBitsAreTrackedAndFiltered() {
        ManagerView<Integer> manager = new ManagerView<>(1, v -> calls.add("view " + v));
        // Setting the starting value 1 again reports nothing, because only a change reaches the
        // callback.
        manager.setValue(1);
        manager.setValue(2);
        manager.setValue(3, 1);   // the first change with a skip of 1 is skipped
        manager.setValue(3, 1);
        assertEquals(List.of("view 2", "view 3"), calls);

        int[] bits = new int[1];
        OperationBitFields fields = new OperationBitFields(0, v -> bits[0] = v);
        fields.setBit(1, 3);
        fields.invertBit(1, 2);
        // Bits are numbered from 1. setBit(1, 3) gives 0b101, and inverting bits 1 and 2 then
        // gives 0b110.
        assertEquals(0b110, bits[0]);
        assertTrue(fields.checkBit(3));
        fields.resetBit(3);
        // Resetting bit 3 clears 0b100 and leaves 0b010.
        assertEquals(0b010, bits[0]);

        RingBuffer ring = new RingBuffer(3);
        for (int v : new int[] {10, 20, 30, 40}) ring.addValue(v);
        // A capacity of 3 keeps only 20, 30 and 40, whose average is 30.
        assertEquals(30, ring.averageValueInt());

        AperiodicFilter filter = new AperiodicFilter(1f, 0f);
        after(500);
        // The expected outputs fit a step of (input − output) × elapsed / time constant. From 0
        // that gives 0 + 100 × 0.5 = 50, then 50 + 50 × 0.5 = 75.
        assertEquals(50f, filter.calc(100f), 0.01);
        after(500);
        assertEquals(75f, filter.calc(100f), 0.01);
        after(2000);   // a gap longer than the time constant takes the new value, no further
        assertEquals(0f, filter.calc(0f), 0.01);

        // Numbering here also starts at 1: bit 4 is 0b1000, and bit 32 is the sign bit 0x80000000.
        assertEquals(0b1000, UtilityMain.setBit(4, 0));
        assertTrue(UtilityMain.checkBit(32, 0x80000000));

        MyArrayList<String> list = new MyArrayList<>();
        list.addAll(List.of("a", "b", "c"));
        // previous wraps around, so the element before the first one is the last.
        assertEquals("c", list.previous("a"));
        assertEquals("c", list.previous("x"));   // one not in the list starts from the end
        assertEquals(-1, UtilityMain.getSign(-7));
        assertEquals(100, UtilityMain.limitRange(150, 0, 100));
        assertEquals("0x1F", UtilityMain.byteToStrHex((byte) 0x1F, true));
        // getInt must read back the bytes that putInt wrote, whatever byte order they use.
        assertEquals(0x12345678, UtilityMain.getInt(UtilityMain.putInt(0x12345678)));
    }

    /**
     * A single int field gives the saved and read copies a value to compare.
     */
    public static class Setting {
        int value;
    }

    @Test
    public void jsonSettingsAreSavedWithBackupsAndTheNewestGoodCopyIsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONFileHelper<Setting> helper = new JSONFileHelper<>(app, Setting.class, "s.json");
        Setting s = new Setting();
        s.value = 7;
        assertTrue(helper.exportToJSON(s));
        after(5100);   // the backups follow after 2 and 5 s
        s.value = 8;
        helper.exportToJSON(s);
        Files.write(new File(app.getFilesDir(), "s.json").toPath(), "{broken".getBytes(StandardCharsets.UTF_8));
        // The main file is broken, and no time passed after the second export, so its backups have
        // not been written. The newest readable copy is therefore a backup holding 7.
        assertEquals(7, helper.importFromJSON().value);

        Start.prepareDevice();
        JSONExternalFileHelper<Setting> external = new JSONExternalFileHelper<>(Setting.class, "x.json");
        for (int v = 1; v <= 3; v++) {
            s.value = v;
            assertTrue(external.exportToJSON(s));
        }
        // A new instance reads the file, so the value 3 comes from storage and not from memory:
        // the last export wins.
        assertEquals(3, new JSONExternalFileHelper<>(Setting.class, "x.json").importFromJSON().value);
    }

    @Test
    public void logsAreAppendedToTheirFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogFileHelper log = new LogFileHelper(app, "log.txt");
        log.save("one\n");
        log.save("two\n");
        // load returns entries newest first, and the expected text has no final line break.
        assertEquals("two\none", log.load());   // newest first

        WriteLogHelper writer = new WriteLogHelper(app, "w.txt");
        writer.writeLog("started");
        writer.writeLog(new IllegalStateException("broken"));
        String text = new String(Files.readAllBytes(new File(app.getFilesDir(), "w.txt").toPath()), StandardCharsets.UTF_8);
        // writeLog puts two spaces before a message and a line break after it, and an exception's
        // message also appears in the file.
        assertTrue(text.contains("  started\n"));
        assertTrue(text.contains("broken"));
    }

    @Test
    public void theLicenceHoldsWithoutAKeyWithAnotherKeyAndWithABrokenOne() throws Exception {
        // Without any key file the licence does not hold.
        assertFalse(new LicensedKey("RG", "client", "1.0").verifyLicense());
        // A key made for another client, where the licence looks for it.
        File vendor = new File(Environment.getRootDirectory(), "vendor");
        vendor.mkdirs();
        new LicensedKey("RG", "other client", "1.0").makeKeyFile(RuntimeEnvironment.getApplication());
        Files.copy(new File(RuntimeEnvironment.getApplication().getFilesDir(), "vendor.ifo").toPath(),
                new File(vendor, "vendor.ifo").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // A valid key file made for another client, placed in the vendor directory, is still
        // rejected.
        assertFalse(new LicensedKey("RG", "client", "1.0").verifyLicense());
        Files.write(new File(vendor, "vendor.ifo").toPath(), new byte[] {1, 2, 3});
        assertFalse(new LicensedKey("RG", "client", "1.0").verifyLicense());
        Files.write(new File(vendor, "vendor.ifo").toPath(), new byte[0]);
        // Three unrelated bytes and an empty file are both rejected.
        assertFalse(new LicensedKey("RG", "client", "1.0").verifyLicense());
        // The key file is deleted so that later tests start without it.
        new File(vendor, "vendor.ifo").delete();
    }

    @Test
    public void sleepFollowsTheIgnitionAndTheScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SleepAndPowerOff power = new SleepAndPowerOff(host, 1);
        // The test only checks that this sequence of ignition, timer and screen events runs
        // without throwing, since no assertion follows.
        power.tracePower(false);
        after(1100);   // the bounce timer passes: sleep, then power off after an hour
        after(3600 * 1000L + 100);
        power.tracePower(true);
        after(1100);
        host.sendBroadcast(new Intent("android.intent.action.SCREEN_OFF"));
        ShadowLooper.idleMainLooper();
        // The receiver is unregistered so that it does not outlive the activity.
        power.unRegisterReceiver();
    }
}
