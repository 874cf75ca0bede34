/*
 * Hosts four settings pages for a CAN-connected device (CAN, sensor, RSSI and filter) as fragments
 * in one container, with arrow buttons stepping through them and only the current page shown.
 * Received frames reach updateRxCAN and are kept only when their id equals idCanAngleSense. A kept
 * frame goes to the visible page when byte 0 holds an answer op code and byte 1 holds that page's
 * section code. A timer running every 1 ms copies the CAN page's id into idCanAngleSense and
 * refreshes the visible page on the UI thread. The file button parses a JSON file from external
 * storage into 8-byte frames with the same layout and loads them into the visible page. Public
 * helpers supply a hex input filter, an inclusive range check and id-to-text formatting.
 */
package rg.joystick;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.helpers.UtilityMain;

import org.json.JSONException;
import org.json.JSONObject;

import rg.setuper.R;
import rg.setuper.databinding.ActivityAngleSenseBinding;

/**
 * UI-side state (pages, counter, arrows) is touched only on the UI thread; the timer thread does
 * no view work itself and posts everything back.
 */
public class AngleSensorSettings extends AppCompatActivity {

    /**
     * Created and scheduled once in onCreate; it keeps idCanAngleSense in step with the CAN page
     * and redraws the visible page.
     */
    private AngleSensorSettings.AngleSenseTask angleSenseTask;

    /**
     * Reused field: every method that changes page visibility begins a fresh transaction into it
     * and commits it before returning.
     */
    private FragmentTransaction fragmentTransaction;
    private SensorSettingsFragment sensorSettingsFragment;
    private CanSettingsFragment canSettingsFragment;
    private RSSISettingsFragment rssiSettingsFragment;
    private FilterSettingsFragment filterSettingsFragment;

    private JoystickActivity joystickActivity;

    /**
     * Assigned as a side effect each time getFilter builds a new hex filter, so it holds the most
     * recent one.
     */
    InputFilter inputFilterText;

    /**
     * Runs angleSenseTask on the Timer's own background thread; cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Passes received frames to updateRxCAN once onResume has initialised it, and sends the frames
     * given to sendOutputPacket.
     */
    private CanService canService;

    private ActivityAngleSenseBinding binding;

    /**
     * Pages in arrow order: 0 CAN, 1 sensor, 2 RSSI, 3 filter. fragmentCounter indexes this list,
     * and checkArrows uses its size to find the last page.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Index into fragmentList of the page on screen, kept between 0 and size - 1 by the arrow
     * handlers; onResume reapplies visibility from it.
     */
    private int fragmentCounter = 0;

    /**
     * Op codes carried in byte 0 of each 8-byte frame. updateRxCAN passes on only the two answer
     * codes, 0x71 and 0x73; frames with a request code never reach a page.
     */
    public static final byte READ_REQ = (byte)0x70;
    public static final byte READ_ANSW = (byte)0x71;
    public static final byte SEND_REQ = (byte)0x72;
    public static final byte SEND_ANSW = (byte)0x73;

    /**
     * Id that updateRxCAN compares each frame against and getSettingsCanId returns; written only
     * by the timer task, on the UI thread, from the CAN page.
     */
    int idCanAngleSense;

    /**
     * Builds the UI, creates the four pages and the CAN service, and starts the timer; reception
     * itself is set up later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = ActivityAngleSenseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getSupportActionBar().hide();

        joystickActivity = (JoystickActivity) JoystickActivity.getInstance();

        initViewComponents();

        canSettingsFragment = new CanSettingsFragment();
        sensorSettingsFragment = new SensorSettingsFragment();
        rssiSettingsFragment = new RSSISettingsFragment();
        filterSettingsFragment = new FilterSettingsFragment();

        // All four pages go into the same container in one transaction and start out visible;
        // onResume then hides every page except fragmentList[fragmentCounter].
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.add(R.id.fragment_layout, canSettingsFragment);
        fragmentTransaction.add(R.id.fragment_layout, sensorSettingsFragment);
        fragmentTransaction.add(R.id.fragment_layout, rssiSettingsFragment);
        fragmentTransaction.add(R.id.fragment_layout, filterSettingsFragment);
        fragmentTransaction.commit();

        // Scaling runs only when the starting intent carries extras; getFloat yields 0f for an
        // absent key, and that 0 is passed on to reSizeAllComponents as it is.
        Bundle arguments = getIntent().getExtras();
        if(arguments!=null) {
            float screen_scale = arguments.getFloat("screen_scale");
            float screen_density = arguments.getFloat("screen_density");

            reSizeAllComponents(screen_scale, screen_density);

        }

        // Explicit indices build the list in arrow order; this list, not the fragment manager,
        // decides which page each arrow reaches.
        fragmentList.add(0, canSettingsFragment);
        fragmentList.add(1, sensorSettingsFragment);
        fragmentList.add(2, rssiSettingsFragment);
        fragmentList.add(3, filterSettingsFragment);

        // Created here but only given its receive callback in onResume.
        canService = new CanService();

        timer = new Timer();
        angleSenseTask = new AngleSensorSettings.AngleSenseTask();

        // With fragmentCounter still 0 this hides the left arrow and shows the right one.
        checkArrows();

        // The first run is after 1000 ms, then every 1 ms. Until that first run idCanAngleSense is
        // still 0, so updateRxCAN only matches frames with CAN id 0.
        timer.schedule(angleSenseTask, 1000, 1);
    }

    /**
     * Reapplies page visibility from fragmentCounter, refreshes the arrows, then starts reception:
     * initCanService registers updateRxCAN and setFilter is given the CAN page's current id.
     */
    @Override
    protected void onResume() {
        super.onResume();

        byte counter_fragments = 0;

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Example with fragmentCounter 2: pages 0, 1 and 3 are hidden and the RSSI page is shown,
        // all in one commit.
        for(counter_fragments = 0; counter_fragments < fragmentList.size(); counter_fragments++) {
            if(counter_fragments == fragmentCounter)
                fragmentTransaction.show(fragmentList.get(counter_fragments));
            else
                fragmentTransaction.hide(fragmentList.get(counter_fragments));
        }

        fragmentTransaction.commit();

        checkArrows();

        canService.initCanService(this::updateRxCAN);
        // The mask 0x1FFFFFFF spans all 29 bits of an extended CAN identifier. The id is read from
        // the CAN page now, so a later change on that page reaches setFilter only at the next
        // onResume, while updateRxCAN follows it through the timer.
        canService.setFilter(canSettingsFragment.getCanId(), 0x1FFFFFFF, true, true);
    }

    /**
     * Payload of the last frame whose id matched idCanAngleSense, filled by updateRxCAN; it is 8
     * bytes, so a frame len above 8 makes the arraycopy throw.
     */
    private byte[] dataAngleSense = new byte[8];

    /**
     * Cancels the timer first so no further runs start, then tears down the service and calls
     * setFilter with the same id and mask as onResume but with the last flag false.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        timer.cancel();
        canService.deInitCanService();
        canService.setFilter(canSettingsFragment.getCanId(), 0x1FFFFFFF, true, false);
    }

    /**
     * Receive callback handed to initCanService. A frame passes only if its id equals
     * idCanAngleSense; it is stored in dataAngleSense, then given to the visible page only if byte
     * 1 is that page's section code: 0x02 CAN, 0x0A filter, 0x03 RSSI, 0x01 sensor, the same codes
     * the JSON frame builders below write into byte 1.
     */
    private void updateRxCAN(int interfaceNumber, int id_scale, int canId, byte[] buffer, int len) {

        if(canId == idCanAngleSense) {

            // Copies len bytes whatever the op code, so dataAngleSense also holds request frames
            // and frames meant for hidden pages.
            System.arraycopy(buffer, 0, dataAngleSense, 0, len);

            // The arrow handlers keep one page visible, so at most one branch runs; a frame for a
            // page that is hidden is dropped, not queued.
            if(canSettingsFragment != null && canSettingsFragment.isVisible()) {
                // Example: a frame starting 71 02 reaches the CAN page; one starting 71 03 while
                // the CAN page is shown goes nowhere.
                if((((buffer[0] == READ_ANSW) || (buffer[0] == SEND_ANSW))) && (buffer[1] == (byte)0x02)) {
                    canSettingsFragment.setReceivedData(buffer, false);

                }
            }
            else if(filterSettingsFragment != null && filterSettingsFragment.isVisible()) {

                if((((buffer[0] == READ_ANSW) || (buffer[0] == SEND_ANSW))) && (buffer[1] == (byte)0x0A)) {
                    filterSettingsFragment.setReceivedData(buffer, false);
                }
            }
            else if(rssiSettingsFragment != null && rssiSettingsFragment.isVisible()) {

                if((((buffer[0] == READ_ANSW) || (buffer[0] == SEND_ANSW))) && (buffer[1] == (byte)0x03)) {
                    rssiSettingsFragment.setReceivedData(buffer, false);
                }
            }
            else if(sensorSettingsFragment != null && sensorSettingsFragment.isVisible()) {

                if((((buffer[0] == READ_ANSW) || (buffer[0] == SEND_ANSW))) && (buffer[1] == (byte)0x01)) {
                    sensorSettingsFragment.setReceivedData(buffer, false);
                }
            }
        }
    }

    /**
     * Busy-waits: retries sendCanPacket with no pause until it returns true, so the calling thread
     * stays blocked for as long as sending fails.
     */
    public void sendOutputPacket(int canId, boolean id_scale, byte[] buffer) {
        while(!canService.sendCanPacket(canId,id_scale, buffer));
    }

    /**
     * Returns the id last copied from the CAN page by the timer task, so it trails that page by up
     * to one timer run.
     */
    public int getSettingsCanId() {
        return idCanAngleSense;
    }

    /**
     * Both arrows start enabled; checkArrows, run later in onCreate, hides and disables whichever
     * one sits at an end.
     */
    private void initViewComponents() {
        binding.buttonChangeFragmentLeft.setEnabled(true);
        binding.buttonChangeFragmentLeft.setOnClickListener(this::setPreviousFragment);
        binding.buttonChangeFragmentRight.setEnabled(true);
        binding.buttonChangeFragmentRight.setOnClickListener(this::setNextFragment);
        binding.buttonFileConfig.setOnClickListener(this::onClickedReadFromJSON);
    }

    /**
     * run is called on the Timer thread every 1 ms after a 1 s delay; fragment views may only be
     * touched on the UI thread, so all work is posted there, including the write to
     * idCanAngleSense.
     */
    class AngleSenseTask extends TimerTask {

        public void run() {
            runOnUiThread(new Runnable( )
            {
                public void run( )
                {
                    // Refreshed before the branches, so updateRxCAN compares against the CAN
                    // page's id whichever page is visible.
                    idCanAngleSense = canSettingsFragment.getCanId();

                    // Same priority order as updateRxCAN; only the visible page is redrawn, the
                    // filter page through setFiltersValue and the others through setReceivedView.
                    if(canSettingsFragment != null && canSettingsFragment.isVisible())
                        canSettingsFragment.setReceivedView();
                    else if(filterSettingsFragment != null && filterSettingsFragment.isVisible())
                        filterSettingsFragment.setFiltersValue();
                    else if(rssiSettingsFragment != null && rssiSettingsFragment.isVisible())
                        rssiSettingsFragment.setReceivedView();
                    else if(sensorSettingsFragment != null && sensorSettingsFragment.isVisible())
                        sensorSettingsFragment.setReceivedView();
                }
            });
        }
    }


    /**
     * Shows a short toast; AngleSenseSettings uses it to report whether the JSON file was read.
     */
    public void setScreenAlert(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Arrow states by index with four pages: 0 shows only the right arrow, 3 only the left, 1 and
     * 2 both. A hidden arrow is disabled as well as made invisible.
     */
    private void checkArrows()
    {
        if(fragmentCounter == 0) {
            binding.buttonChangeFragmentLeft.setVisibility(View.INVISIBLE);
            binding.buttonChangeFragmentLeft.setEnabled(false);
            binding.buttonChangeFragmentRight.setVisibility(View.VISIBLE);
            binding.buttonChangeFragmentRight.setEnabled(true);
        }
        else if(fragmentCounter == (fragmentList.size() - 1)) {
            binding.buttonChangeFragmentLeft.setVisibility(View.VISIBLE);
            binding.buttonChangeFragmentLeft.setEnabled(true);
            binding.buttonChangeFragmentRight.setVisibility(View.INVISIBLE);
            binding.buttonChangeFragmentRight.setEnabled(false);
        }
        else {
            binding.buttonChangeFragmentLeft.setVisibility(View.VISIBLE);
            binding.buttonChangeFragmentLeft.setEnabled(true);
            binding.buttonChangeFragmentRight.setVisibility(View.VISIBLE);
            binding.buttonChangeFragmentRight.setEnabled(true);
        }
    }

    /**
     * Reads the JSON file afresh on every tap and loads only the section that matches the visible
     * page; the other parsed sections are discarded with the loader.
     */
    public void onClickedReadFromJSON(View view) {

        AngleSenseSettings angleSenseSettings = new AngleSenseSettings(getBaseContext());

        // True only when every section parsed, because any caught parse error resets jsonRoot to
        // null.
        if(angleSenseSettings.isInitConfig()) {

            // The CAN, RSSI and sensor pages each get one frame with true as the second argument;
            // the filter page gets two frames per filter with false.
            if(canSettingsFragment != null && canSettingsFragment.isVisible())
                canSettingsFragment.setReceivedData(angleSenseSettings.getCanSettings().getCanSettingsBuf(), true);
            else if(filterSettingsFragment != null && filterSettingsFragment.isVisible()) {
                // For each filter the id frame (bit 3 of byte 3 set) goes first, then the mask
                // frame (bit 3 clear); with 2 filters the page receives id0, mask0, id1, mask1.
                for(byte curr_filter = 0; curr_filter < angleSenseSettings.getListCanFilters().size(); curr_filter++) {
                    filterSettingsFragment.setReceivedData(angleSenseSettings.getListCanFilters().get(curr_filter).getFilterSettingsBuf(true), false);
                    filterSettingsFragment.setReceivedData(angleSenseSettings.getListCanFilters().get(curr_filter).getFilterSettingsBuf(false), false);
                }
            }
            else if(rssiSettingsFragment != null && rssiSettingsFragment.isVisible())
                rssiSettingsFragment.setReceivedData(angleSenseSettings.getRadioSettings().getRadioSettingsBuf(), true);
            else if(sensorSettingsFragment != null && sensorSettingsFragment.isVisible())
                sensorSettingsFragment.setReceivedData(angleSenseSettings.getSensorSettings().getSensorSettingsBuf(), true);
        }
    }

    /**
     * Does nothing at index 0; otherwise hides the current page, decrements the counter before the
     * get, and shows that earlier page in one commit, then updates the arrows.
     */
    private void setPreviousFragment(View view) {

        if(fragmentCounter == 0) {
            return;
        }

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(fragmentList.get(fragmentCounter));
        fragmentTransaction.show(fragmentList.get(--fragmentCounter));
        fragmentTransaction.commit();

        checkArrows();
    }
    /**
     * Mirror of setPreviousFragment: returns at the last index, else hides the current page and
     * shows the next. Example: from index 1 the sensor page is hidden and the RSSI page shown,
     * then checkArrows leaves both arrows on.
     */
    private void setNextFragment(View view) {

        if(fragmentCounter == (fragmentList.size() - 1)) {
            return;
        }

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(fragmentList.get(fragmentCounter));
        fragmentTransaction.show(fragmentList.get(++fragmentCounter));
        fragmentTransaction.commit();

        checkArrows();
    }

    /**
     * Sizes controls in pixels from screen_scale: arrows 100 square, file button and page controls
     * 500 by 50, Apply buttons 190 by 40, text 22 * scale / density. Example: scale 1.5 and
     * density 2 give 150 px arrows, 750 by 75 controls, 285 by 60 Apply buttons and text size
     * 16.5.
     */
    private void reSizeAllComponents(float screen_scale, float density) {

        // One-element array so the lambda can change the flag; a captured local cannot be
        // reassigned inside it.
        final boolean[] first_scale = {false};

        View activityRootView = (View)findViewById(R.id.global_angle_sense_layout);

        ViewTreeObserver viewTreeObserver = activityRootView.getViewTreeObserver();

        // The listener stays registered and fires on every layout pass; the flag lets only the
        // first pass apply sizes. The pages' binding fields are read when that pass runs, not at
        // registration time.
        viewTreeObserver.addOnGlobalLayoutListener(
                () -> {

                    if(!first_scale[0]) {

                        // Each call replaces the view's whole LayoutParams with a LinearLayout one
                        // of fixed width and height, so margins, weight and gravity from the
                        // layout file are not kept.
                        binding.buttonChangeFragmentLeft.setLayoutParams(new LinearLayout.LayoutParams((int) (100 * screen_scale), (int) (100 * screen_scale)));
                        binding.buttonChangeFragmentRight.setLayoutParams(new LinearLayout.LayoutParams((int) (100 * screen_scale), (int) (100 * screen_scale)));
                        binding.buttonFileConfig.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        // setTextSize with one float takes sp, which Android multiplies by
                        // density, so 22 * scale / density sp comes out near 22 * scale px at the
                        // default font scale, in line with the pixel sizes above.
                        binding.buttonFileConfig.setTextSize(22 * screen_scale / density);
                        binding.textViewArrows.setTextSize(22 * screen_scale / density);

                        // Sensor page: toggles and edit fields get 500 by 50 and the scaled text;
                        // its Apply button is only resized, and labels only get the text size.
                        sensorSettingsFragment.binding.toggleOperation.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        sensorSettingsFragment.binding.toggleOperation.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.toggleAxisASS.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        sensorSettingsFragment.binding.toggleAxisASS.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.toggleInversionASS.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        sensorSettingsFragment.binding.toggleInversionASS.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.toggleStabilizerModeASS.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        sensorSettingsFragment.binding.toggleStabilizerModeASS.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.toggleStabilizerActASS.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        sensorSettingsFragment.binding.toggleStabilizerActASS.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.toggleCalibrateASS.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        sensorSettingsFragment.binding.toggleCalibrateASS.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.toggleSensorEnASS.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        sensorSettingsFragment.binding.toggleSensorEnASS.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.editTextSendTimeASS.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        sensorSettingsFragment.binding.editTextSendTimeASS.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.toggleIdScaleASS.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        sensorSettingsFragment.binding.toggleIdScaleASS.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.editTextCanIDASS.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        sensorSettingsFragment.binding.editTextCanIDASS.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.buttonApplyASS.setLayoutParams(new LinearLayout.LayoutParams(((int) (190 * screen_scale)), ((int) (40 * screen_scale))));
                        sensorSettingsFragment.binding.textView.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.textViewOpCode.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.textViewAxis.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.textViewInversion.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.textViewStabilizerMode.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.textViewStabilizerAct.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.textViewCalibrate.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.textViewSensorEn.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.textViewSendTime.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.textViewCANID.setTextSize(22 * screen_scale / density);
                        sensorSettingsFragment.binding.textViewErrorASS.setTextSize(22 * screen_scale / density);

                        // RSSI page, same scheme: inputs 500 by 50, Apply button 190 by 40 with no
                        // text change, labels text size only.
                        rssiSettingsFragment.binding.toggleOperation.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        rssiSettingsFragment.binding.toggleOperation.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.toggleModeASR.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        rssiSettingsFragment.binding.toggleModeASR.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.toggleRadioEnASR.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        rssiSettingsFragment.binding.toggleRadioEnASR.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.toggleSearchASR.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        rssiSettingsFragment.binding.toggleSearchASR.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.toggleBindingASR.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        rssiSettingsFragment.binding.toggleBindingASR.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.toggleIdScaleASR.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        rssiSettingsFragment.binding.toggleIdScaleASR.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.editTextSendTimeASR.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        rssiSettingsFragment.binding.editTextSendTimeASR.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.editTextCanIDASR.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        rssiSettingsFragment.binding.editTextCanIDASR.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.buttonApplyASR.setLayoutParams(new LinearLayout.LayoutParams(((int) (190 * screen_scale)), (int) (40 * screen_scale)));
                        rssiSettingsFragment.binding.textView.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.textViewOpCode.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.textViewState.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.textViewMode.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.textViewRadioEn.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.textViewSearch.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.textViewBinding.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.textViewSendTime.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.textViewCANIdScale.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.textViewCANID.setTextSize(22 * screen_scale / density);
                        rssiSettingsFragment.binding.textViewErrorASR.setTextSize(22 * screen_scale / density);

                        // CAN page, same scheme, including the default-id edit field sized like
                        // the toggles.
                        canSettingsFragment.binding.toggleOperation.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        canSettingsFragment.binding.toggleOperation.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.editTextDefaultCANID.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        canSettingsFragment.binding.editTextDefaultCANID.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.toggleCANENASC.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        canSettingsFragment.binding.toggleCANENASC.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.toggleCANTermASC.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        canSettingsFragment.binding.toggleCANTermASC.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.toggleRebootASC.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        canSettingsFragment.binding.toggleRebootASC.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.toggleUpdateASC.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        canSettingsFragment.binding.toggleUpdateASC.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.toggleIdScaleASC.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        canSettingsFragment.binding.toggleIdScaleASC.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.editTextCanIDASC.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        canSettingsFragment.binding.editTextCanIDASC.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.buttonApplyASC.setLayoutParams(new LinearLayout.LayoutParams(((int) (190 * screen_scale)), (int) (40 * screen_scale)));
                        canSettingsFragment.binding.textView.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.textViewOpCode.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.textViewDefaultCANID.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.textViewCANSpeed.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.textViewCANEN.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.textViewCANTerm.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.textViewReboot.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.textViewUpdate.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.textViewCANID.setTextSize(22 * screen_scale / density);
                        canSettingsFragment.binding.textViewErrorASC.setTextSize(22 * screen_scale / density);

                        // Filter page, same scheme; the id and mask edit fields are sized like the
                        // toggles.
                        filterSettingsFragment.binding.toggleOperation.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        filterSettingsFragment.binding.toggleOperation.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.toggleReadModeASF.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        filterSettingsFragment.binding.toggleReadModeASF.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.toggleFiltActASF.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        filterSettingsFragment.binding.toggleFiltActASF.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.toggleIdScaleASF.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        filterSettingsFragment.binding.toggleIdScaleASF.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.toggleFiltModeASF.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        filterSettingsFragment.binding.toggleFiltModeASF.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.editTextCanIDASF.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        filterSettingsFragment.binding.editTextCanIDASF.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.editTextCanMskASF.setLayoutParams(new LinearLayout.LayoutParams((int) (500 * screen_scale), (int) (50 * screen_scale)));
                        filterSettingsFragment.binding.editTextCanMskASF.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.buttonApplyASF.setLayoutParams(new LinearLayout.LayoutParams(((int) (190 * screen_scale)), (int) (40 * screen_scale)));
                        filterSettingsFragment.binding.textView.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.textViewOpCode.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.textViewCANFilter.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.textViewReadMode.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.textViewFiltAct.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.textViewCANIdScale.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.textViewFiltMode.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.textViewCanId.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.textViewCANMsk.setTextSize(22 * screen_scale / density);
                        filterSettingsFragment.binding.textViewErrorASF.setTextSize(22 * screen_scale / density);

                        // Set after all resizing, so later layout passes skip the whole block.
                        first_scale[0] = true;
                    }
                });
    }

    private UtilityMain utilityMain = new UtilityMain();

    byte[] angleData;

    /**
     * Builds a new two-filter array on each call: a hex filter, then an 8-character limit, so a
     * field using it holds at most 8 hex digits (32 bits). Filters run in array order, so the
     * length limit sees the uppercased text.
     */
    public InputFilter[] getFilter() {

        InputFilter[] inputFiltersIdCan = {
                inputFilterText = (source, start, end, dest, dstart, dend) -> {
                    // Compiled on every edit; since each character is tested alone, it matches one
                    // hex digit, 0-9, a-f or A-F.
                    Pattern pattern = Pattern.compile("^\\p{XDigit}+$");
                    StringBuilder stringBuilder = new StringBuilder();
                    // Example: typing "1a" becomes "1A"; pasting "1a f" is rejected whole because
                    // the space fails the hex test. One bad character cancels the entire insert,
                    // not just that character.
                    for (int i = start; i < end; i++) {
                        // Lets letters, digits and spaces on to the hex test; every character it
                        // rejects would also fail that test, so the hex test alone decides.
                        if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.isSpaceChar(source.charAt(i))) {
                            // An empty result replaces the inserted text with nothing, cancelling
                            // the edit.
                            return "";
                        }
                        Matcher matcher = pattern.matcher(String.valueOf(source.charAt(i)));
                        if (!matcher.matches()) {
                            return "";
                        }
                        stringBuilder.append(source.charAt(i));
                    }
                    // The non-null result replaces the inserted text. For a deletion start equals
                    // end, the loop does not run and "" is returned, which leaves the deletion as
                    // it is.
                    return stringBuilder.toString().toUpperCase();
                },
                new InputFilter.LengthFilter(8)
        };

        return inputFiltersIdCan;
    }

    /**
     * Inclusive range test that accepts the bounds in either order. Example: (10, 5, 7) takes the
     * else branch and gives true; (5, 10, 10) gives true; equal bounds accept only that one value.
     */
    public boolean isInRangeNum(long bound1, long bound2, long value) {

        boolean cond;

        if(bound2 > bound1) {
            cond = (value >= bound1) && (value <= bound2);
        }
        else {
            cond = (value >= bound2) && (value <= bound1);
        }
        return cond;
    }

    /**
     * Loader for AngleSensorSettings.json: the constructor reads and parses it and toasts the
     * outcome, and each section becomes an object that packs one 8-byte frame in the layout
     * updateRxCAN accepts from the device.
     */
    private class AngleSenseSettings {

        /**
         * One entry per filter, in file order; stays empty if parsing stops before the filter
         * section.
         */
        private ArrayList<FilterSettings> listCanFilters = new ArrayList<>();
        private boolean isInitConfig = false;
        /**
         * Doubles as the success flag: non-null only after every section parsed, which is what
         * isInitConfig() reports.
         */
        JSONObject jsonRoot;
        private CanSettings canSettings;
        private SensorSettings sensorSettings;
        private RadioSettings radioSettings;

        AngleSenseSettings(Context context) {

            // A missing or unreadable file gives null, which skips parsing and shows the error
            // toast.
            String jsonText = readJSON();

            try {
                if(jsonText != null) {

                    // Assigned before the sections are read, so a later failure must be undone in
                    // the catch for isInitConfig() to report false.
                    jsonRoot = new JSONObject(jsonText);

                    JSONObject jsonCanSettings = jsonRoot.getJSONObject("CanSettings");
                    // The id strings are parsed as hex, so "7FF" gives 2047. A value above
                    // 7FFFFFFF, or one with a non-hex character, throws NumberFormatException,
                    // which the catch below handles as well.
                    canSettings = new CanSettings(
                            jsonCanSettings.getInt("opCode"),
                            jsonCanSettings.getInt("speed"),
                            jsonCanSettings.getBoolean("enableCAN"),
                            jsonCanSettings.getBoolean("enableTerm"),
                            jsonCanSettings.getBoolean("idScale"),
                            jsonCanSettings.getBoolean("reboot"),
                            jsonCanSettings.getBoolean("updateMode"),
                            Integer.valueOf(jsonCanSettings.getString("idCANValue"), 16));

                    // A missing key makes getBoolean or getInt throw JSONException. periodValue is
                    // cast to byte and keeps only its low 8 bits, so 300 (0x12C) becomes 44
                    // (0x2C).
                    JSONObject jsonSensorSettings = jsonRoot.getJSONObject("AngleSensorSettings");
                    sensorSettings = new SensorSettings(
                            jsonSensorSettings.getInt("opCode"),
                            jsonSensorSettings.getBoolean("axisEnable"),
                            jsonSensorSettings.getBoolean("inversionEnable"),
                            jsonSensorSettings.getBoolean("speedStab"),
                            jsonSensorSettings.getBoolean("enableStab"),
                            jsonSensorSettings.getBoolean("calibrationEnable"),
                            jsonSensorSettings.getBoolean("enableSensor"),
                            jsonSensorSettings.getBoolean("idScale"),
                            (byte) jsonSensorSettings.getInt("periodValue"),
                            Integer.valueOf(jsonSensorSettings.getString("idCANValue"), 16));

                    // state is read as a full int and later ORed into byte 2 by
                    // getRadioSettingsBuf; periodValue is cut to 8 bits as in the sensor section.
                    JSONObject jsonRadioSettings = jsonRoot.getJSONObject("RadioSettings");
                    radioSettings = new RadioSettings(
                            jsonRadioSettings.getInt("opCode"),
                            jsonRadioSettings.getInt("state"),
                            jsonRadioSettings.getBoolean("mode"),
                            jsonRadioSettings.getBoolean("enableRadio"),
                            jsonRadioSettings.getBoolean("search"),
                            jsonRadioSettings.getBoolean("binding"),
                            jsonRadioSettings.getBoolean("idScale"),
                            (byte) jsonRadioSettings.getInt("periodValue"),
                            Integer.valueOf(jsonRadioSettings.getString("idCANValue"), 16));

                    JSONObject jsonFilterSettings = jsonRoot.getJSONObject("FilterSettings");
                    // filtersCount drives the loop, not the array length. A count larger than the
                    // "filter" array makes get throw JSONException, and the file is not taken.
                    for(int curr_filt = 0; curr_filt < jsonFilterSettings.getInt("filtersCount"); curr_filt++) {
                        // get returns Object; an entry that is not a JSON object fails the cast
                        // with ClassCastException, which the catch below does not list.
                        JSONObject curr_filter = (JSONObject) jsonFilterSettings.getJSONArray("filter").get(curr_filt);
                        // the op code is shared by all filters
                        listCanFilters.add(curr_filt, new FilterSettings(
                                (byte) jsonFilterSettings.getInt("opCode"),
                                (byte) curr_filter.getInt("numfilt"),
                                curr_filter.getBoolean("enableFilter"),
                                curr_filter.getBoolean("idScale"),
                                curr_filter.getBoolean("mode"),
                                Integer.valueOf(curr_filter.getString("idCANValue"), 16),
                                Integer.valueOf(curr_filter.getString("mskCANValue"), 16)));
                    }

                    // Reached only when every section parsed; this flag is set and toasted but is
                    // cleared again after the try.
                    isInitConfig = true;
                    setScreenAlert("Файл конфигурации прочитан успешно");
                }
                else
                    setScreenAlert("Ошибка чтения файла конфигурации");
            } catch (JSONException | NumberFormatException e) {
                // Filter entries added before the failure stay in listCanFilters;
                // onClickedReadFromJSON checks isInitConfig() before using any of them.
                e.printStackTrace();
                // A missing section or key, or a bad id, leaves the settings unread.
                jsonRoot = null;
                setScreenAlert("Ошибка чтения файла конфигурации");
            }

            // isInitConfig() reports on jsonRoot, not on this flag
            isInitConfig = false;
        }

        /**
         * True only after a full parse; a null file or any caught parse error leaves jsonRoot
         * null.
         */
        public boolean isInitConfig() {
            return jsonRoot != null;
        }

        public CanSettings getCanSettings() {
            return canSettings;
        }

        public SensorSettings getSensorSettings() {
            return sensorSettings;
        }

        private RadioSettings getRadioSettings() {
            return radioSettings;
        }

        private ArrayList<FilterSettings> getListCanFilters() {
            return listCanFilters;
        }

        /**
         * Reads the file from the root of external storage line by line; a missing or unreadable
         * file prints the stack trace and gives null.
         */
        private String readJSON() {

            File myFile = new File(Environment.getExternalStorageDirectory().toString(), "AngleSensorSettings.json");

            try {
                FileInputStream inputStream = new FileInputStream(myFile.toString());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String string;
                // readLine strips line endings, so each line gets "\n" back; the JSON parser
                // treats it as whitespace.
                while((string = bufferedReader.readLine()) != null) {
                    stringBuilder.append(string);
                    stringBuilder.append("\n");
                }
                return stringBuilder.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                isInitConfig = false;
            } catch (IOException e) {
                e.printStackTrace();
                isInitConfig = false;
            }
            return null;
        }

        public CanSettings readJSONCANSettings(Context context) throws IOException, JSONException {
            return null;
        }

        /**
         * One CAN filter from the file; getFilterSettingsBuf packs either its id or its mask into
         * a frame.
         */
        private class FilterSettings {
            private byte opCode;
            private byte numfilt;
            private boolean enableFilter;
            private boolean idScale;
            private boolean mode;
            private int idCanValue;
            private int mskCanValue;

            FilterSettings(byte opCode, byte numfilt, boolean enableFilter, boolean idScale, boolean mode, int idCanValue, int mskCanValue) {
                this.opCode = opCode;
                this.numfilt = numfilt;
                this.enableFilter = enableFilter;
                this.idScale = idScale;
                this.mode = mode;
                this.idCanValue = idCanValue;
                this.mskCanValue = mskCanValue;
            }

            // idOrMask: true packs the filter id, false packs the mask
            private byte[] getFilterSettingsBuf(boolean idOrMask) {

                // A new buffer starts at all zeros, so each &= ~ branch below only keeps a bit
                // clear; bits 4 to 7 of byte 3 stay 0.
                byte[] outputBuffer = new byte[8];

                outputBuffer[0] = opCode;

                // Section code 0x0A, the one updateRxCAN routes to the filter page.
                outputBuffer[1] = (byte)0x0A;

                outputBuffer[2] = numfilt;

                // Byte 3 flags: bit 0 enable, bit 1 idScale, bit 2 mode, bit 3 id (1) or mask (0).
                // Example: enabled, idScale off, mode on, id frame gives 0b1101 = 0x0D.
                if(enableFilter)
                    outputBuffer[3] |= (1 << 0);
                else
                    outputBuffer[3] &= ~(1 << 0);

                if(idScale)
                    outputBuffer[3] |= (1 << 1);
                else
                    outputBuffer[3] &= ~(1 << 1);

                if(mode)
                    outputBuffer[3] |= (1 << 2);
                else
                    outputBuffer[3] &= ~(1 << 2);

                if(idOrMask)
                    outputBuffer[3] |= (1 << 3);
                else
                    outputBuffer[3] &= ~(1 << 3);

                int canIdToSend;
                if(idOrMask)
                    canIdToSend = idCanValue;
                else
                    canIdToSend = mskCanValue;

                // Value stored little-endian in bytes 4 to 7: id 0x7FF gives FF 07 00 00.
                outputBuffer[4] = (byte)(canIdToSend & 0xff);
                outputBuffer[5] = (byte)((canIdToSend >> 8) & 0xff);
                outputBuffer[6] = (byte)((canIdToSend >> 16) & 0xff);
                outputBuffer[7] = (byte)((canIdToSend >> 24) & 0xff);

                return outputBuffer;
            }
        }

        /**
         * Radio section of the file; getRadioSettingsBuf packs it into one frame.
         */
        private class RadioSettings {
            private byte opCode;
            private int state;
            private boolean mode;
            private boolean enableRadio;
            private boolean search;
            private boolean binding;
            private boolean idScale;
            private byte periodValue;
            private int idCANValue;

            RadioSettings(int opCode, int state, boolean mode, boolean enableRadio, boolean search, boolean binding, boolean idScale, byte periodValue, int idCANValue) {
                this.opCode = (byte) opCode;
                this.state = state;
                this.mode = mode;
                this.enableRadio = enableRadio;
                this.search = search;
                this.binding = binding;
                this.idScale = idScale;
                this.periodValue = periodValue;
                this.idCANValue = idCANValue;
            }

            private byte[] getRadioSettingsBuf() {

                byte[] outputBuffer = new byte[8];

                outputBuffer[0] = opCode;

                // Section code 0x03, routed to the RSSI page.
                outputBuffer[1] = (byte)0x03;

                // state is ORed in without a mask, so it stays in bits 0 and 1 only for values 0
                // to 3; 5 would also set bit 2, which no other field here sets.
                outputBuffer[2] &= ~0x3;
                outputBuffer[2] |= (byte) state;

                if(mode)
                    outputBuffer[2] |= (1 << 3);
                else
                    outputBuffer[2] &= ~(1 << 3);

                if(enableRadio)
                    outputBuffer[2] |= (1 << 4);
                else
                    outputBuffer[2] &= ~(1 << 4);

                if(idScale)
                    outputBuffer[2] |= (1 << 5);
                else
                    outputBuffer[2] &= ~(1 << 5);

                // The search bit is set only when mode is also true. Example: state 1, mode, radio
                // enabled, search, idScale and binding off gives 0x01 | 0x08 | 0x10 | 0x40 = 0x59.
                if(mode && search)
                    outputBuffer[2] |= (1 << 6);
                else
                    outputBuffer[2] &= ~(1 << 6);

                if(binding)
                    outputBuffer[2] |= (1 << 7);
                else
                    outputBuffer[2] &= ~(1 << 7);

                // Period in byte 3, already cut to 8 bits when read from the file; id follows in
                // bytes 4 to 7, little-endian.
                outputBuffer[3] = periodValue;

                outputBuffer[4] = (byte)(idCANValue & 0xff);
                outputBuffer[5] = (byte)((idCANValue >> 8) & 0xff);
                outputBuffer[6] = (byte)((idCANValue >> 16) & 0xff);
                outputBuffer[7] = (byte)((idCANValue >> 24) & 0xff);

                return outputBuffer;
            }
        }

        /**
         * Sensor section of the file; getSensorSettingsBuf packs it into one frame.
         */
        private class SensorSettings {
            private byte opCode;
            private boolean axisEnable;
            private boolean inversionEnable;
            private boolean speedStab;
            private boolean enableStab;
            private boolean calibrationEnable;
            private boolean enableSensor;
            private boolean idScale;
            private byte periodValue;
            private int idCANValue;

            SensorSettings(int opCode, boolean axisEnable, boolean inversionEnable, boolean speedStab, boolean enableStab, boolean calibrationEnable, boolean enableSensor, boolean idScale, byte periodValue, int idCANValue) {
                this.opCode = (byte) opCode;
                this.axisEnable = axisEnable;
                this.inversionEnable = inversionEnable;
                this.speedStab = speedStab;
                this.enableStab = enableStab;
                this.calibrationEnable = calibrationEnable;
                this.enableSensor = enableSensor;
                this.idScale = idScale;
                this.periodValue = periodValue;
                this.idCANValue = idCANValue;
            }

            private byte[] getSensorSettingsBuf() {

                byte[] outputBuffer = new byte[8];

                outputBuffer[0] = opCode;

                // Section code 0x01, routed to the sensor page.
                outputBuffer[1] = (byte)0x01;

                // Byte 2 flags: bit 0 axis, 1 inversion, 2 speedStab, 3 enableStab, 4
                // enableSensor, 5 idScale, 7 calibration; bit 6 stays 0. Example: axis, sensor and
                // calibration on, rest off, gives 0x01 | 0x10 | 0x80 = 0x91.
                if(axisEnable)
                    outputBuffer[2] |= (1 << 0);
                else
                    outputBuffer[2] &= ~(1 << 0);

                if(inversionEnable)
                    outputBuffer[2] |= (1 << 1);
                else
                    outputBuffer[2] &= ~(1 << 1);

                if(speedStab)
                    outputBuffer[2] |= (1 << 2);
                else
                    outputBuffer[2] &= ~(1 << 2);

                if(enableStab)
                    outputBuffer[2] |= (1 << 3);
                else
                    outputBuffer[2] &= ~(1 << 3);

                if(enableSensor)
                    outputBuffer[2] |= (1 << 4);
                else
                    outputBuffer[2] &= ~(1 << 4);

                if(idScale)
                    outputBuffer[2] |= (1 << 5);
                else
                    outputBuffer[2] &= ~(1 << 5);

                if(calibrationEnable)
                    outputBuffer[2] |= (1 << 7);
                else
                    outputBuffer[2] &= ~(1 << 7);

                // Byte 3 period and bytes 4 to 7 id little-endian, the same layout as the radio
                // frame from byte 3 on.
                outputBuffer[3] = periodValue;

                outputBuffer[4] = (byte)(idCANValue & 0xff);
                outputBuffer[5] = (byte)((idCANValue >> 8) & 0xff);
                outputBuffer[6] = (byte)((idCANValue >> 16) & 0xff);
                outputBuffer[7] = (byte)((idCANValue >> 24) & 0xff);

                return outputBuffer;
            }
        }

        /**
         * CAN section of the file; getCanSettingsBuf packs it into one frame.
         */
        private class CanSettings {
            private byte opCode;
            private int speed;
            private boolean enableCAN;
            private boolean enableTerm;
            private boolean idScale;
            private boolean reboot;
            private boolean updateMode;
            private int idCANValue;

            CanSettings(int opCode, int speed, boolean enableCAN, boolean enableTerm, boolean idScale, boolean reboot, boolean updateMode, int idCANValue) {
                this.opCode = (byte) opCode;
                this.speed = speed;
                this.enableCAN = enableCAN;
                this.enableTerm = enableTerm;
                this.idScale = idScale;
                this.reboot = reboot;
                this.updateMode = updateMode;
                this.idCANValue = idCANValue;
            }

            private byte[] getCanSettingsBuf() {

                byte[] outputBuffer = new byte[8];

                outputBuffer[0] = opCode;

                // Section code 0x02, routed to the CAN page.
                outputBuffer[1] = (byte)0x02;

                // speed keeps only its low 8 bits in byte 2.
                outputBuffer[2] = (byte) speed;

                // Byte 3 flags: bit 0 enableCAN, 1 enableTerm, 5 idScale, 6 reboot, 7 updateMode;
                // bits 2 to 4 stay 0. Example: CAN and termination on, the rest off, gives 0x03.
                if(enableCAN)
                    outputBuffer[3] |= (1 << 0);
                else
                    outputBuffer[3] &= ~(1 << 0);

                if(enableTerm)
                    outputBuffer[3] |= (1 << 1);
                else
                    outputBuffer[3] &= ~(1 << 1);

                if(idScale)
                    outputBuffer[3] |= (1 << 5);
                else
                    outputBuffer[3] &= ~(1 << 5);

                if(reboot)
                    outputBuffer[3] |= (1 << 6);
                else
                    outputBuffer[3] &= ~(1 << 6);

                if(updateMode)
                    outputBuffer[3] |= (1 << 7);
                else
                    outputBuffer[3] &= ~(1 << 7);

                // id in bytes 4 to 7, little-endian; this frame has no period byte.
                outputBuffer[4] = (byte)(idCANValue & 0xff);
                outputBuffer[5] = (byte)((idCANValue >> 8) & 0xff);
                outputBuffer[6] = (byte)((idCANValue >> 16) & 0xff);
                outputBuffer[7] = (byte)((idCANValue >> 24) & 0xff);

                return outputBuffer;
            }
        }
    }

    /**
     * Holder for one frame's id and an 8-byte payload.
     */
    public static class AngleSensorData {
        private int canId;
        private byte[] buffer = new byte[8];

        public void setCanId(int canId) {
            this.canId = canId;
        }

        public int getCanId() {
            return this.canId;
        }

        /**
         * Copies buffer.length bytes into the fixed 8-byte array; a longer buffer throws
         * ArrayIndexOutOfBoundsException, and a shorter one leaves the tail bytes from earlier
         * calls in place.
         */
        public void setCanBuf(byte[] buffer) {
            System.arraycopy(buffer, 0, this.buffer, 0, buffer.length);
        }

        /**
         * Returns the internal array itself, so changes made by the caller show up here.
         */
        public byte[] getBuffer() {
            return this.buffer;
        }
    }

    /**
     * Keeps a frame's id scale, id, size and a 16-byte copy of its data.
     */
    public class ListData {

        private int id_scale;
        private int id_can;
        private int size_data;
        private ByteBuffer data_buffer;

        public ListData(int id_scale, int id_can, int size_data, byte dataBuf[], long currTime, long lastTime, long messCount) {

            // Fixed 16 bytes: a dataBuf longer than 16 throws BufferOverflowException on the put.
            data_buffer = ByteBuffer.allocate(16);

            this.id_scale = id_scale;
            this.id_can = id_can;
            this.size_data = size_data;
            data_buffer.position(0);
            data_buffer.put(dataBuf, 0, dataBuf.length);
            // Set after the put; single-byte puts ignore order, so it only affects later
            // multi-byte reads and writes.
            data_buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
    }


    /**
     * Hex text of a CAN id. With scaleId false the id is capped at 2047 (0x7FF, the top 11-bit
     * standard id) and the hex text is cut to its last n characters, n being the decimal digit
     * count of the capped id; with scaleId true the first conversion is returned as is.
     */
    public String getStringId(int canId, boolean scaleId) {
        String str_id_can;
        str_id_can = UtilityMain.intToStrHex(canId);
        if(!scaleId) {
            if(canId >= 2047)
                canId = 2047;
            str_id_can = UtilityMain.intToStrHex(canId);
            // The cut length counts decimal digits of canId: 2047 keeps 4 characters, 10 keeps 2,
            // 0 keeps 1.
            str_id_can = str_id_can.substring(str_id_can.length() - getCountsOfDigits(canId));
        }
        return str_id_can;
    }

    /**
     * Counts decimal digits by repeated division by 10; 0 gives 1 through the explicit check, and
     * the sign is not counted, so -45 gives 2.
     */
    private int getCountsOfDigits(long num) {

        int digits = 0;

        if (num == 0) digits = 1;
        for (; num != 0; digits++) {
            num /= 10;
        }

        return digits;
    }

}
