/*
 * Tests the joystick PWM setup screen, JoystickActivity, against the controllers that Devices
 * runs. start() restarts Start and Devices for the named setup and waits until the search reports
 * a result. Tests then act through ids with click(), type() and read(). curve() draws the window
 * before reading the six editor fields, because the fields are refreshed during drawing. Each test
 * asserts on the shown texts, on the curve string, or on the bytes in Devices' controllers. stop()
 * closes Start and the devices after every test, and start() does the same before each restart, so
 * one test can walk through several setups.
 */
package rg.joystick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import lib.rgprotocol.ServiceRgProtocol.RgProtocolTest;
import rg.setuper.R;
import rg.setuper.Start;
import standin.Devices;
import standin.RgTransfer;

/** The joystick PWM setup with the stand-in controllers, on a 1280x800 screen (scale 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class JoystickActivityTest {
    private Devices devices;
    /**
     * The activity from the latest start(); text(), click(), draw() and type() all read from it.
     */
    private JoystickActivity app;

    @After
    public void stop() {
        Start.close();
        if (devices != null) devices.close();
    }

    /** Starts the setup with the given stand-ins and lets its controller search finish. */
    private JoystickActivity start(String device) throws Exception {
        // Closing first lets a test call start() several times in a row, each time with a new
        // setup.
        Start.close();
        if (devices != null) devices.close();
        devices = Devices.start(device);
        Start.prepareDevice();
        Start.bindServiceCan();
        ActivityController<JoystickActivity> controller = Robolectric.buildActivity(JoystickActivity.class).setup();
        app = controller.get();
        // A quicker tick makes the search quicker. With two controllers the first tick after it
        // compares their names, which come with the controllers' 100 ms transfers.
        app.setTickTime(device.endsWith("twin") ? 100 : 10);
        Start.run(controller, 1500);
        // Polls in 100 ms steps, at most 150 times (about 15 s), until either the found text or
        // the not-found text shows.
        for (int i = 0; i < 150 && !text(R.id.textView_error).startsWith("Обнаружен")
                && !text(R.id.textView_search).startsWith("Контроллер не найден"); i++) Start.run(100);
        Start.run(300);
        return app;
    }

    private String text(int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        app.findViewById(id).performClick();
    }

    /** Draws the screen, as Android would: the curve's editor fields are refreshed in onDraw. */
    private void draw() {
        View root = app.getWindow().getDecorView();
        // The bitmap matches the decor view's own size, so the whole window draws once and onDraw
        // runs.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void type(int id, String value) {
        EditText field = app.findViewById(id);
        field.setText(value);
        // The value is taken on the Done action, not on text change, so setText alone would not
        // apply it.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private String curve() {
        draw();
        // Six values joined with single spaces: x1, y1, x2, y2, smoothing, tortoise; an empty
        // field leaves a double space.
        return text(R.id.editText_x1) + " " + text(R.id.editText_y1) + " " + text(R.id.editText_x2) + " "
                + text(R.id.editText_y2) + " " + text(R.id.editText_smooth) + " " + text(R.id.editText_tortoise);
    }

    private void read(int joystick) throws Exception {
        // joystick is 1-based, so read(3) clicks the third view button; values outside 1 to 8
        // throw.
        app.findViewById(new int[] {R.id.button_view_joy1, R.id.button_view_joy2, R.id.button_view_joy3,
                R.id.button_view_joy4, R.id.button_view_joy5, R.id.button_view_joy6, R.id.button_view_joy7,
                R.id.button_view_joy8}[joystick - 1]).performClick();
        click(R.id.button_set_view_joy);
        // One second is allowed for the controller's answer to fill in the curve.
        Start.run(1000);
    }

    @Test
    public void startsFromTheManifestAndShowsItsControllerSearch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "rg.joystick.JoystickActivity");
        // Resolving the launcher intent proves the manifest declares JoystickActivity as a
        // launcher entry.
        assertEquals(JoystickActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name);
        Start.prepareDevice();
        Start.bindServiceCan();
        Activity activity = Start.run(Robolectric.buildActivity(JoystickActivity.class, launcher).setup(), 500);
        // After only 500 ms the search panel is still up and shows its searching text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controller_search).getVisibility());
        assertEquals("Поиск контроллера в системе...",
                ((TextView) activity.findViewById(R.id.textView_error)).getText().toString());
    }

    @Test
    public void theSearchFindsNoneOneOnEitherIdsOrTwins() throws Exception {
        start("none");
        assertTrue(text(R.id.textView_search).startsWith("Контроллер не найден."));
        // With no controller found, the CAN monitor, angle sensor and tensor buttons stay visible.
        for (int id : new int[] {R.id.button_monitor_can_start, R.id.button_angle_sense_start, R.id.button_tensor_start})
            assertEquals(View.VISIBLE, app.findViewById(id).getVisibility());

        start("joystick");
        assertEquals("Обнаружен один контроллер с STDID", text(R.id.textView_error));
        // Once a controller is found, the search panel is hidden and the controller name line is
        // filled in.
        assertEquals(View.INVISIBLE, app.findViewById(R.id.controller_search).getVisibility());
        assertTrue(text(R.id.textView_controller_1).startsWith("JoystickPWM"));
        assertTrue(text(R.id.textView_controller_1).endsWith(" Controller: UC1.2.3.4"));

        start("joystick-ext");
        assertEquals("Обнаружен один контроллер с EXTID", text(R.id.textView_error));
        assertTrue(text(R.id.textView_controller_1).endsWith(" Controller: UC1.2.3.4"));

        start("joystick-twin");
        assertEquals("Обнаружены два контроллера с STDID", text(R.id.textView_error));
        // Only the twin setup makes the second controller's layout visible.
        assertEquals(View.VISIBLE, app.findViewById(R.id.controller_layout).getVisibility());
        assertTrue(text(R.id.textView_controller_2).endsWith(" Controller №2: UC1.2.3.4"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readingAJoystickFillsInItsCurveOfTheChosenController() throws Exception {
        start("joystick-twin");
        read(3);
        assertEquals("22 30 70 62 2 50", curve());
        for (int id : new int[] {R.id.editText_x1, R.id.editText_y1, R.id.editText_x2, R.id.editText_y2,
                R.id.editText_smooth, R.id.editText_tortoise})
            assertTrue(Start.showsWhole(app.findViewById(id)));
        // Byte 0 is not shown; bytes 1 to 6 become the six fields, as the expected "5 6 7 8 9 10"
        // shows.
        devices.second.curves[4] = new byte[] {0, 5, 6, 7, 8, 9, 10};
        // Switching controllers before reading joystick 5 proves the curve comes from the second
        // controller and not the first.
        click(R.id.button_second_controller);
        read(5);
        assertEquals("5 6 7 8 9 10", curve());
    }

    @Test
    public void theCurveIsEditedByDraggingOrTypingWithinItsLimitsAndResetRestoresIt() throws Exception {
        start("joystick");
        // A new setup shows the default curve: points (100, 0) and (100, 100), smoothing 0,
        // tortoise 50.
        assertEquals("100 0 100 100 0 50", curve());
        // Drag the middle point from (100, 0), at pixel (465, 475), to pixel (252.5, 262.5).
        ViewGroup plain = app.findViewById(R.id.frameLayout);
        // The drawing that takes the touches is the frame's last child.
        View drawing = plain.getChildAt(plain.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 465, 475, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 252.5f, 262.5f, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 252.5f, 262.5f, 0));
        // Moving 212.5 px left and 212.5 px up shifts the point by 50 units on each axis, so the
        // test expects 4.25 px per unit with y growing upward.
        assertEquals("50 50 100 100 0 50", curve());

        type(R.id.editText_x2, "80");
        type(R.id.editText_y2, "90");
        type(R.id.editText_smooth, "4");
        type(R.id.editText_tortoise, "70");
        assertEquals("50 50 80 90 4 70", curve());
        // Out of range: X over 100, smoothing over 10, tortoise over 100 are refused.
        type(R.id.editText_x1, "101");
        type(R.id.editText_smooth, "11");
        type(R.id.editText_tortoise, "101");
        // A refused smoothing field may read empty, which joins as a double space; the replace
        // turns that back into " 4 ", so an empty field and "4" both pass.
        assertEquals("50 50 80 90 4 70", curve().replace("  ", " 4 "));
        // Empty fields are refused the same way.
        for (int field : new int[] {R.id.editText_x1, R.id.editText_y1, R.id.editText_x2, R.id.editText_y2,
                R.id.editText_smooth, R.id.editText_tortoise}) type(field, "");
        assertEquals("50 50 80 90 4 70", curve().replace("  ", " 4 "));

        click(R.id.button_reset);
        // Reset brings back the default curve after every edit.
        assertEquals("100 0 100 100 0 50", curve());
    }

    @Test
    public void applyWritesTheChosenJoysticksAndTheEchoIsChecked() throws Exception {
        start("joystick");
        // The new tortoise value is typed before choosing joysticks, so it is what apply writes.
        type(R.id.editText_tortoise, "75");
        click(R.id.button_change_joy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Joysticks 2 and 8 are chosen in the dialog, which is then closed with its apply button.
        dialog.findViewById(R.id.button_dialog_view_joy2).performClick();
        dialog.findViewById(R.id.button_dialog_view_joy8).performClick();
        dialog.findViewById(R.id.button_dialog_apply).performClick();
        click(R.id.button_apply);
        Start.run(1500);
        assertEquals("Изменения применены успешно!", text(R.id.textView_error));
        for (int i = 0; i < 8; i++)
            assertEquals("joystick " + (i + 1), i == 1 || i == 7 ? 75 : 50, devices.controller.curves[i][6]);
        read(8);
        // Reading joystick 8 back shows the written 75 with the rest of the default curve.
        assertEquals("100 0 100 100 0 75", curve());

        // An echo that differs from what was sent in its last byte only is an error.
        devices.controller.stop();
        Start.run(200);
        click(R.id.button_apply);
        // Bytes 1 to 6 read as the curve 100 0 100 100 0 76, with tortoise one above the 75 that
        // was sent.
        byte[] echo = {115, 100, 0, 100, 100, 0, 76};
        RgProtocolTest.receive(app, RgTransfer.encode(new RgTransfer.Writer().array(0x5F5, echo).bytes()));
        Start.run(200);
        assertEquals("Ошибка внесения изменений!", text(R.id.textView_error));
    }

    @Test
    public void theSettingsDialogOpensEachScreenAndNamesTheOthersUnavailable() throws Exception {
        start("joystick");
        click(R.id.button_settings_menu);
        Dialog settings = ShadowDialog.getLatestDialog();
        // buttons and screens are parallel arrays; entry i must open screens[i].
        int[] buttons = {R.id.button_firmware_update_menu, R.id.button_monitor_can, R.id.button_angle_sence, R.id.button_tensor_settings};
        Class<?>[] screens = {FirmwareActivity.class, CanMonitorActivity.class, AngleSensorSettings.class, WeightSensor.class};
        for (int i = 0; i < buttons.length; i++) {
            settings.findViewById(buttons[i]).performClick();
            // Each click must start exactly the next expected activity, which is taken off the
            // application's queue of started activities.
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }
        // These two buttons open nothing and only show the not-available toast.
        for (int id : new int[] {R.id.button_settings_CAN_inductors, R.id.button_monitor_modbus}) {
            settings.findViewById(id).performClick();
            assertEquals("Данная функция временно не доступна.", ShadowToast.getTextOfLatestToast());
        }
    }
}
