package rg.joystick;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rg.setuper.R;
import rg.setuper.Start;

@RunWith(RobolectricTestRunner.class)
public class JoystickActivityTest {

    @Test
    public void startsFromTheManifestAndShowsItsControllerSearch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "rg.joystick.JoystickActivity");
        assertEquals(JoystickActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name);
        Start.grantPermissions();
        Start.bindServiceCan();
        Activity activity = Start.run(Robolectric.buildActivity(JoystickActivity.class, launcher).setup(), 500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controller_search).getVisibility());
        assertEquals("Поиск контроллера в системе...",
                ((TextView) activity.findViewById(R.id.textView_error)).getText().toString());
    }
}
