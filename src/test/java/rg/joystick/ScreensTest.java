/*
 * Checks that each non-launcher screen can be created from an intent and has its generated view
 * binding match its layout. opens() builds the screen with scale and density extras, binds the
 * content view's first child, and then destroys the screen. The joystick screens are opened while
 * a JoystickActivity is running, after the service has been prepared and bound.
 */
package rg.joystick;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Function;

import rg.setuper.AGPSimpleActivity;
import rg.setuper.Start;
import rg.setuper.databinding.ActivityAgpSimpleBinding;
import rg.setuper.databinding.ActivityAngleSenseBinding;
import rg.setuper.databinding.ActivityCanMonitorBinding;
import rg.setuper.databinding.ActivityFirmwareUpdateBinding;
import rg.setuper.databinding.ActivityTensorSettingsBinding;

/** Each screen other than the two launchers opens from its intent with its layout bound. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static void opens(Class<? extends Activity> screen, Function<View, Object> bind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("screen_scale", 0.8f).putExtra("screen_density", 1f);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // Binding the content's first child fails when the layout lacks a view the binding
        // requires, so a non-null result shows the layout matches.
        assertNotNull(bind.apply(((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0)));
        // Destroyed before the next screen opens, so only one of these screens is live at a time.
        controller.pause().stop().destroy();
    }

    @Test
    public void eachScreenOpensWithItsLayoutBound() throws Exception {
        Start.prepareDevice();
        Start.bindServiceCan();
        opens(AGPSimpleActivity.class, ActivityAgpSimpleBinding::bind);
        // The joystick setup's screens work with the running JoystickActivity, so that one starts first.
        ActivityController<JoystickActivity> joystick = Robolectric.buildActivity(JoystickActivity.class).setup();
        opens(CanMonitorActivity.class, ActivityCanMonitorBinding::bind);
        opens(FirmwareActivity.class, ActivityFirmwareUpdateBinding::bind);
        opens(AngleSensorSettings.class, ActivityAngleSenseBinding::bind);
        opens(WeightSensor.class, ActivityTensorSettingsBinding::bind);
        // JoystickActivity is destroyed last, after the screens that depend on it.
        joystick.pause().stop().destroy();
        Start.close();
    }
}
