/*
 * Robolectric tests that open the CAN monitor, angle sensor and weight sensor screens from
 * JoystickActivity's tool buttons, which appear when the search finds no controller. The screens
 * are checked against the simulated devices on a CanBus. Every test goes through open: it starts
 * the devices, attaches a node that records each frame on the bus, calls Start.prepareDevice and
 * bindServiceCan, runs the search and clicks a button. The started screen is kept in screen for
 * the helpers. Start.run lets time and background work go on, the checks read the screen's views
 * and the devices' state, and stop closes Start and the devices after each test.
 */
package rg.joystick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rg.setuper.R;
import rg.setuper.Start;
import standin.CanBus;
import standin.Devices;

/** The screens that talk CAN through the USB bridge, opened from the joystick setup's search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class BridgeScreensTest {
    /**
     * Null until open runs, which is why stop checks it.
     */
    private Devices devices;
    /**
     * Copy-on-write, so sentTo and the stream search iterate a snapshot even while the bus is
     * adding frames.
     */
    private final List<CanBus.Frame> sent = new CopyOnWriteArrayList<>();
    /**
     * A node whose only job is to record: every frame it receives goes to sent.
     */
    private final CanBus.Node tester = sent::add;
    private Activity screen;

    @After
    public void stop() {
        Start.close();
        if (devices != null) devices.close();
    }

    /** With no controller found, the search offers the tools; this opens one of them. */
    private Activity open(int button) throws Exception {
        // The devices start and the recorder is attached before any screen exists, so frames from
        // the first exchange are counted too.
        devices = Devices.start("sensors", true);
        devices.bus.attach(tester);
        Start.prepareDevice();
        Start.bindServiceCan();
        ActivityController<JoystickActivity> controller = Robolectric.buildActivity(JoystickActivity.class).setup();
        controller.get().setTickTime(10);
        Start.run(controller, 2000);
        controller.get().findViewById(button).performClick();
        // The second run returns the activity the click started; it is kept in screen for text,
        // type and lamp.
        return screen = Start.run(1500);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        EditText field = screen.findViewById(id);
        // The done action follows the text, the way a soft keyboard would finish the entry.
        field.setText(value);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Counts recorded frames with the given id, whatever their data or length.
     */
    private int sentTo(int id) {
        int n = 0;
        for (CanBus.Frame f : sent) if (f.id == id) n++;
        return n;
    }

    /**
     * Runs with Robolectric's native graphics, so text is measured and views are laid out and
     * drawn for real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void canMonitorShowsTheFramesClearsSendsAndReturns() throws Exception {
        assertTrue(open(R.id.button_monitor_can_start) instanceof CanMonitorActivity);
        // The send fields show their digits whole, each under its label.
        for (int[] column : new int[][] {{R.id.textView_Send_canID, R.id.editText_Send_canID},
                {R.id.textView_Send_DLC, R.id.editText_Send_DLC}, {R.id.textView_Send_Data, R.id.editText_Send_Data_0},
                {R.id.textView_Send_Time, R.id.editText_Send_Time}, {R.id.textView_Send_Count, R.id.editText_Send_Count}}) {
            TextView label = screen.findViewById(column[0]), field = screen.findViewById(column[1]);
            assertTrue(Start.showsWhole(field));
            int[] at = new int[2], labelAt = new int[2];
            field.getLocationOnScreen(at);
            label.getLocationOnScreen(labelAt);
            // The field starts at its label's left edge, and the label's top is above it.
            assertEquals(at[0], labelAt[0]);
            assertTrue(labelAt[1] < at[1]);
        }
        // VID and PID are shown in decimal.
        assertTrue(text(R.id.text_error).contains("RG USB-bridge connected. VID: 1155 PID: 22337"));
        // The weight sensor's frames fill the first row.
        for (int i = 0; i < 30 && text(R.id.text_TypeId_1).isEmpty(); i++) Start.run(100);
        Start.run(600);
        assertEquals("ExtID", text(R.id.text_TypeId_1));
        assertEquals("18FF2020", text(R.id.text_CANId_1));
        assertEquals("8", text(R.id.text_DLC_1));
        assertTrue(Integer.parseInt(text(R.id.text_Count_1)) >= 5);
        // On a quiet bus Clear empties the table at once.
        devices.weightSensor.stop();
        // Waiting 300 ms with the sensor stopped lets its last frames arrive, so the table is not
        // refilled right after Clear.
        Start.run(300);
        screen.findViewById(R.id.clear_table_button).performClick();
        assertEquals("", text(R.id.text_CANId_1));

        type(R.id.editText_Send_canID, "123");
        type(R.id.editText_Send_DLC, "8");
        // DLC is typed as 8 and then 2; the later value wins, so the frame carries two bytes.
        type(R.id.editText_Send_DLC, "2");
        type(R.id.editText_Send_Data_0, "AB");
        type(R.id.editText_Send_Data_1, "CD");
        type(R.id.editText_Send_Count, "1");
        screen.findViewById(R.id.button_send).performClick();
        Start.run(300);
        // A count of 1 sends exactly one frame, and a three-digit id goes out as a standard frame,
        // not an extended one.
        assertEquals(1, sentTo(0x123));
        CanBus.Frame frame = sent.stream().filter(f -> f.id == 0x123).findFirst().get();
        assertFalse(frame.extended);
        assertEquals(2, frame.data.length);
        assertEquals((byte) 0xCD, frame.data[1]);

        // With a 50 ms period and a count of 3, three more frames follow within 600 ms, 4 in all.
        type(R.id.editText_Send_Time, "50");
        type(R.id.editText_Send_Count, "3");
        screen.findViewById(R.id.button_send).performClick();
        Start.run(600);
        assertEquals(4, sentTo(0x123));
        // Empty fields are refused or keep their value, and a standard id above 7FF is sent as 7FF.
        for (int field : new int[] {R.id.editText_Send_canID, R.id.editText_Send_DLC, R.id.editText_Send_Data_0,
                R.id.editText_Send_Time, R.id.editText_Send_Count}) type(field, "");
        // 800 hex is one past 7FF, the largest 11-bit id (2047); the other fields keep the values
        // they had before being emptied.
        type(R.id.editText_Send_canID, "800");
        assertEquals("07FF", text(R.id.editText_Send_canID));
        screen.findViewById(R.id.button_send).performClick();
        Start.run(600);
        assertEquals(1, sentTo(0x7FF));
        // The screen pauses and resumes with its table running.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Going through Instrumentation makes the activity's own onPause and onResume run.
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);

        screen.findViewById(R.id.return_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void angleSensorPagesReadAndWriteTheSensorAndTheFileFillsThePage() throws Exception {
        assertTrue(open(R.id.button_angle_sense_start) instanceof AngleSensorSettings);
        // The CAN page reads the sensor.
        screen.findViewById(R.id.toggle_operation).performClick();
        screen.findViewById(R.id.button_apply_ASC).performClick();
        Start.run(500);
        assertEquals("18FF2021", text(R.id.editText_canID_ASC));
        // The sensor page is written.
        screen.findViewById(R.id.button_change_fragment_right).performClick();
        Start.run(200);
        ToggleButton sensorEnable = screen.findViewById(R.id.toggle_Sensor_En_ASS);
        assertTrue(screen.findViewById(R.id.button_apply_ASS).isShown());
        type(R.id.editText_Send_Time_ASS, "25");
        sensorEnable.performClick();
        screen.findViewById(R.id.button_apply_ASS).performClick();
        Start.run(500);
        // pages maps a page number to its bytes; the period typed as 25 lands in byte 1 of page
        // 0x01.
        assertEquals(25, devices.angleSensor.pages.get(0x01)[1]);
        // The config file fills in the visible page.
        File json = new File(Environment.getExternalStorageDirectory(), "AngleSensorSettings.json");
        // One JSON object with a section per page; the checks below show that only the visible
        // page's section is used.
        String config = "{\"CanSettings\":{\"opCode\":113,\"speed\":6,\"enableCAN\":true,\"enableTerm\":false,"
                + "\"idScale\":true,\"reboot\":false,\"updateMode\":false,\"idCANValue\":\"18FF2021\"},"
                + "\"AngleSensorSettings\":{\"opCode\":113,\"axisEnable\":true,\"inversionEnable\":false,\"speedStab\":false,"
                + "\"enableStab\":false,\"calibrationEnable\":false,\"enableSensor\":true,\"idScale\":true,\"periodValue\":40,"
                + "\"idCANValue\":\"18FF3000\"},\"RadioSettings\":{\"opCode\":113,\"state\":0,\"mode\":false,\"enableRadio\":false,"
                + "\"search\":false,\"binding\":false,\"idScale\":true,\"periodValue\":10,\"idCANValue\":\"18FF2021\"},"
                + "\"FilterSettings\":{\"opCode\":113,\"filtersCount\":0,\"filter\":[]}}";
        Files.write(json.toPath(), config.getBytes(StandardCharsets.UTF_8));
        screen.findViewById(R.id.button_file_config).performClick();
        Start.run(300);
        // The sensor page takes periodValue 40 and its own id 18FF3000, not the CAN section's.
        assertEquals("40", text(R.id.editText_Send_Time_ASS));
        assertEquals("18FF3000", text(R.id.editText_canID_ASS));
        // The radio page reads the sensor's period, and the file's.
        devices.angleSensor.pages.get(0x03)[1] = 77;
        screen.findViewById(R.id.button_change_fragment_right).performClick();
        Start.run(200);
        // The radio page is reached through its fragment's binding, found by type among the
        // activity's fragments.
        RSSISettingsFragment radio = (RSSISettingsFragment) ((AngleSensorSettings) screen).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof RSSISettingsFragment).findFirst().get();
        radio.binding.toggleOperation.performClick();
        radio.binding.buttonApplyASR.performClick();
        Start.run(500);
        assertEquals("77", radio.binding.editTextSendTimeASR.getText().toString());
        screen.findViewById(R.id.button_file_config).performClick();
        Start.run(300);
        assertEquals("10", radio.binding.editTextSendTimeASR.getText().toString());
        // A file with a bad id, or without the page's section, is not taken.
        for (String broken : new String[] {config.replace("10,\"idCANValue\":\"18FF2021", "20,\"idCANValue\":\"XYZ"),
                config.replace("RadioSettings", "Radio")}) {
            Files.write(json.toPath(), broken.getBytes(StandardCharsets.UTF_8));
            screen.findViewById(R.id.button_file_config).performClick();
            Start.run(300);
            assertEquals("10", radio.binding.editTextSendTimeASR.getText().toString());
        }
        // Empty fields are refused with the range alert, and a write sends the stored mask.
        type(R.id.editText_Send_Time_ASS, "");
        type(R.id.editText_canID_ASS, "");
        type(R.id.editText_Send_Time_ASR, "");
        type(R.id.editText_canID_ASR, "");
        screen.findViewById(R.id.button_change_fragment_right).performClick();
        Start.run(200);
        type(R.id.editText_canID_ASF, "");
        type(R.id.editText_canMsk_ASF, "");
        // Emptying the mask field shows the range alert, read back as the latest toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Incorrect MASK"));
        // Frames to the settings id are counted before apply, so the check below counts only new
        // ones.
        int settingsId = ((AngleSensorSettings) screen).getSettingsCanId(), filterWrites = sentTo(settingsId);
        screen.findViewById(R.id.button_apply_ASF).performClick();
        Start.run(500);
        assertTrue(sentTo(settingsId) >= filterWrites + 2);   // the id, then the mask
    }

    /** The colour in the middle of a lamp, as it is drawn. */
    private int lamp(int id) {
        View lamp = screen.findViewById(id);
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(lamp.getWidth(), lamp.getHeight(), Bitmap.Config.ARGB_8888);
        lamp.draw(new Canvas(bitmap));
        return bitmap.getPixel(lamp.getWidth() / 2, lamp.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weightSensorShowsItsValuesAndApplySendsScaleMaxAndCalibration() throws Exception {
        assertTrue(open(R.id.button_tensor_start) instanceof WeightSensor);
        for (int i = 0; i < 30 && text(R.id.editText_curr_weight).isEmpty(); i++) Start.run(100);
        // The shown weight only needs to be within 300 of the sensor's.
        assertEquals(devices.weightSensor.weight(), Integer.parseInt(text(R.id.editText_curr_weight)), 300);
        // The load passes a max of 500: the overweight lamp turns red, the others stay off.
        type(R.id.editText_Weight_Max, "500");
        screen.findViewById(R.id.button_apply).performClick();
        Start.run(500);
        // Red 211, 47, 47 marks a lit lamp, and white an unlit one.
        assertEquals(Color.rgb(211, 47, 47), lamp(R.id.indicator_overweight_error));
        assertEquals(Color.WHITE, lamp(R.id.indicator_calibration_error));
        type(R.id.editText_Weight_Scale, "1000");
        type(R.id.editText_Weight_Max, "5000");
        screen.findViewById(R.id.toggle_calibrate_en).performClick();
        screen.findViewById(R.id.toggle_calibrate_zero).performClick();
        screen.findViewById(R.id.button_apply).performClick();
        Start.run(500);
        assertEquals(1000, devices.weightSensor.scale);
        assertEquals(5000, devices.weightSensor.max);
        // Of the flags, the low two bits must read 01 after both toggles and the apply.
        assertEquals(1, devices.weightSensor.flags & 3);
        assertEquals(Color.rgb(211, 47, 47), lamp(R.id.indicator_calibration_zero_process));
        // The frame holds the max in two bytes: a larger one is refused.
        type(R.id.editText_Weight_Max, "70000");
        screen.findViewById(R.id.button_apply).performClick();
        Start.run(500);
        assertEquals(5000, devices.weightSensor.max);
    }
}
