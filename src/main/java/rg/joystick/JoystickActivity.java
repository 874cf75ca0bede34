/*
 * Runs a screen for editing a joystick response curve and exchanging it with one or two
 * controllers through the JoystickPWMMainRG base class. onCreate builds the views, listeners,
 * dialogs and the DrawView in a fixed order. handleTickEvent first counts ticks while it looks for
 * a controller by received CAN id, then configures the setup it found once, and after that polls
 * the selected controller's eight joystick parameter sets. The pixel points x2/y2 and x3/y3 are
 * shared by the DrawView, the edit fields, the outgoing buf and the incoming answers. The sendReq
 * and sendParam flags make the tick handler send again until the matching answer arrives.
 */
package rg.joystick;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import lib.helpers.UtilityMain;

import rg.RgProtocol.CustomParameters;
import rg.RgProtocol.JoystickPWMMainRG;
import rg.setuper.R;
import rg.setuper.databinding.ActivityJoystickPwmBinding;

public class JoystickActivity extends JoystickPWMMainRG {

    private boolean drawLayerCreated = false;
    private ActivityJoystickPwmBinding binding;

    /**
     * Seven outgoing bytes: [0] is the command (SEND_REQ or 0), [1]..[4] are the two movable
     * points as values 0..100, [5] is smooth_coeff and [6] is tortoise_mode. Answers from the
     * controller use the same layout, and onSaveInstanceState keeps this array.
     */
    private byte[] buf;//message to sending
    /**
     * x1/y1 is the fixed start of the curve; x2/y2 and x3/y3 are the two draggable points. All are
     * in view pixels already multiplied by screen_scale.
     */
    private float x1, x2, x3;
    private float y1, y2, y3;

    private SettingsActivity settings_menu;
    private DialogActivity dialog;
    /**
     * screen_scale is the smaller of the display/1280 and display/800 ratios; density is the
     * display density, used to turn scaled pixel sizes into text sizes.
     */
    private float screen_scale, density;
    /**
     * smooth_coeff is kept in 0..10 and tortoise_mode in 0..100 by their edit listeners; answers
     * from the controller overwrite both directly.
     */
    private int smooth_coeff, tortoise_mode;
    private ToggleButton[] joy_buttons = null;
    /**
     * Tick counter for the controller search, with values up to 100 matching the progress bar
     * maximum; values above 100 mean configuration is done.
     */
    private  int check_iter = 0;

    /**
     * Layout sizes in pixels of the 1280x800 reference layout; reSizeAllComponents multiplies each
     * by screen_scale.
     */
    private static final int DEFAULT_BUTTONS_WIDTH = 190;
    private static final int DEFAULT_CHANGE_JOY_HEIGHT = 65;
    private static final int DEFAULT_EDIT_TEXT_WIDTH = 230;
    private static final int DEFAULT_SEEK_BAR_WIDTH = 270;
    private static final int DEFAULT_STICK_SIZE = 20;
    private static final int DEFAULT_PLAIN_SIZE = 559;
    private static final int DEFAULT_LOGO_WIDTH = 165;
    private static final int DEFAULT_CNG_JOY_BTN_SIZE = 40;
    private static final int DEFAULT_HEIGHT = 40;
    private static final int DEFAULT_RIGHT_TEXT_HEIGHT = 45;
    private static final int DEFAULT_XY_TEXT_WIDTH = 40;

    /**
     * Command codes carried in byte 0: the two requests go out with viewJoy_cmd and setDataBuf,
     * and the two answers are matched in handleTickEvent.
     */
    private static final byte READ_REQ = 112;
    private static final byte READ_ANSW = 113;
    private static final byte SEND_REQ = 114;
    private static final byte SEND_ANSW = 115;

    /**
     * view_joys_req_flag is set once a read has been requested for a selected joystick; joy_view
     * is the selected toggle number 1..8, or 0 when none is checked.
     */
    private boolean view_joys_req_flag;
    private byte joy_view;
    /**
     * Cached result of calcScreenScale; 0 means not yet computed.
     */
    private float newScreenScale = 0;
    private static final String bufKey = "RG_BUFFER";
    private static final String maskKey = "RG_JOYSTICK_MASK";
    /**
     * Set in onStart; handleTickEvent does nothing until it is true.
     */
    private boolean started;

    private BluetoothSocket clientSocket;
    private InputStream bluetoothInputStream;
    private byte[] btBuffer;

    /**
     * Eight entries each: index i belongs to joystick i+1 and to bit 1<<i of the dialog mask. The
     * second array serves the second controller.
     */
    public CustomParameters.JoysParam[] joysParams;
    public CustomParameters.JoysParam[] joysParams_Second;

    /**
     * Computes screen_scale, density and newScreenScale only while newScreenScale is still 0, so
     * later calls return the cached value. On a 1920x1080 display the x ratio is 1.5 and the y
     * ratio is 1.35, so screen_scale becomes 1.35 and the whole layout fits the shorter side.
     */
    private float calcScreenScale() {
        if(newScreenScale == 0){
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            density = getResources().getDisplayMetrics().density;
            // Исходные границы экрана когда приложение нарисовано
            float screen_scale_x;
            float screen_scale_y;
            screen_scale_x = (float) size.x / (float) 1280;
            screen_scale_y = (float) size.y / (float) 800;
            screen_scale = Math.min(screen_scale_x, screen_scale_y);
            // For a 1920x1200 display this gives 1280/1920 * 800/1200 = 0.444; onCreate does not
            // use the returned value.
            newScreenScale = (float)1280/(float)size.x * ((float) 800 / (float) size.y);
        }
        return newScreenScale;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The binding must be inflated before any init method, since each of them reaches views
        // through it.
        binding = ActivityJoystickPwmBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Any permissions not yet granted are requested here; on newer systems this may also open
        // the all-files-access settings screen on top of this activity.
        requestOtherPermission();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().hide();

        // This must run before everything below that reads screen_scale or density: the dialogs,
        // the coordinate listeners, the DrawView defaults and the layout pass.
        calcScreenScale();

        showStartWindow();

        // buf must exist before the Apply listener or the tick handler can call setDataBuf.
        buf = new byte[7];
        smooth_coeff = 0;
        initEditText();
        init_JoyParams();
        initButtons();
        // joy_buttons is filled here before reSizeAllComponents, whose layout listener loops over
        // that array.
        initJoyButtons();
        initTortoise();
        initOtherActivity();
        initService();
        reSizeAllComponents();
        // The DrawView's init sets x1..y3 to their default corners, overwriting any coordinates
        // set earlier.
        showDrawPlain();
        btBuffer = new byte[1024];

    }

    /**
     * The error line reports binding status. When doBindService fails, the unavailable text stays
     * and no loop is started; otherwise the UART speed toggle is disabled and the visual loop
     * begins.
     */
    private void initService(){
        initRgProtocol();
        binding.textViewError.setVisibility(View.VISIBLE);
        if(!doBindService())
        {
            binding.textViewError.setText("РГС" +
                                         "ервис не доступен!");
        }
        else
        {
            binding.textViewError.setText("Подключение...");
            disableToggleSpeedUART();
            startVisualLoop();
        }
    }
    private void initOtherActivity(){
        dialog = new DialogActivity(this, screen_scale);
        settings_menu = new SettingsActivity(this, screen_scale, density);

    }
    private DrawView drawLayer;
    private void showDrawPlain(){
        // A DrawView is created only while drawLayerCreated is false. Its init sets the flag, so later
        // calls reuse the first instance.
        if (!drawLayerCreated) {
            drawLayer = new DrawView(this);
        }
        binding.frameLayout.addView(drawLayer);
    }
    /**
     * Copies the current references from the base-class fields; resetParams reads the same fields
     * again after the CAN configuration step.
     */
    private void init_JoyParams(){
        joysParams = new CustomParameters.JoysParam[]{
                inJoy_1_Param, inJoy_2_Param, inJoy_3_Param, inJoy_4_Param, inJoy_5_Param, inJoy_6_Param, inJoy_7_Param, inJoy_8_Param
        };
        joysParams_Second = new CustomParameters.JoysParam[]{
                inJoy_1_Param_second, inJoy_2_Param_second, inJoy_3_Param_second, inJoy_4_Param_second, inJoy_5_Param_second, inJoy_6_Param_second, inJoy_7_Param_second, inJoy_8_Param_second
        };
    }
    /**
     * initparams is set once the configuration step in handleTickEvent has run. current_controller
     * is true for the first controller and false for the second, and it chooses which array is
     * polled and which controller viewJoy_cmd and setDataBuf address.
     */
    boolean initparams;
    private boolean current_controller;
    /**
     * The three tool-launch buttons start disabled and hidden; handleTickEvent shows them only
     * when no controller is found.
     */
    private void initButtons(){
        binding.buttonReset.setEnabled(true);
        binding.buttonChangeJoy.setEnabled(true);
        binding.buttonSettingsMenu.setEnabled(true);
        binding.buttonFirstController.setChecked(true); current_controller = true;

        binding.buttonSetViewJoy.setEnabled(true);
        binding.buttonApply.setEnabled(true);
        binding.buttonMonitorCanStart.setEnabled(false); binding.buttonMonitorCanStart.setVisibility(View.INVISIBLE);
        binding.buttonAngleSenseStart.setEnabled(false); binding.buttonAngleSenseStart.setVisibility(View.INVISIBLE);
        binding.buttonTensorStart.setEnabled(false); binding.buttonTensorStart.setVisibility(View.INVISIBLE);

        setOnClickListeners();

    }
    private void setOnClickListeners(){
        binding.buttonReset.setOnClickListener(view -> {
            drawLayer.resetDraw();
        });

        binding.buttonChangeJoy.setOnClickListener(view -> {
            buttonOpenDialogClicked();
        });


        binding.buttonSettingsMenu.setOnClickListener(view -> {
            settings_menu.show();
        });

        // The two controller buttons act as a pair: each click checks one, unchecks the other and
        // switches which parameter array the tick handler polls.
        binding.buttonFirstController.setOnClickListener(view -> {
            binding.buttonFirstController.setChecked(true);
            binding.buttonSecondController.setChecked(false);
            current_controller = true;
        });

        binding.buttonSecondController.setOnClickListener(view -> {
            binding.buttonFirstController.setChecked(false);
            binding.buttonSecondController.setChecked(true);
            current_controller = false;
        });
        // A read needs a checked joystick toggle. It sends READ_REQ for joy_view to the current
        // controller and disables Apply until a READ_ANSW re-enables it; sendReq lets the tick
        // handler repeat the read while that joystick reports no new data.
        binding.buttonSetViewJoy.setOnClickListener(view -> {
            if(joy_view == 0){
                setScreenAlert("Нет выбранных элементов для отображения");
                view_joys_req_flag = false;
                binding.buttonApply.setEnabled(true);
            }
            else{
                view_joys_req_flag = true;
                viewJoy_cmd(READ_REQ, joy_view, current_controller);
                binding.buttonApply.setEnabled(false);
                setScreenAlert("Идёт запрос состояния " + joy_view + "-го джойстика...");
                sendReq = true;

            }
        });
        binding.buttonApply.setOnClickListener(view -> {
            // Bit mask of the joysticks chosen in the dialog; 0 means none, so nothing is sent.
            byte temp = dialog.getJoysParam();
            if(temp != 0){
                // Each of the eight bits of the dialog mask gets its own setDataBuf call: SEND_REQ
                // if its bit is set, 0 otherwise. For mask 0b0101, num_joy 1 and 4 get SEND_REQ,
                // while 2 and 8 get 0.
                for(int i = 0; i < 8; i++){
                    setDataBuf((byte) (1 << i), ((1 << i) & temp) != 0);
                    binding.textViewError.setText("Отправка запроса на изменение...");
                }
            }
            else{
                setScreenAlert("Не выбран джойстик для настройки");
            }

        });
        // Each tool activity receives the scale and density so it can size its views the same way.
        binding.buttonMonitorCanStart.setOnClickListener(view -> {
            Intent intent = new Intent(this, CanMonitorActivity.class);
            intent.putExtra("screen_scale", screen_scale);
            intent.putExtra("screen_density", density);
            startActivity(intent);
        });
        binding.buttonAngleSenseStart.setOnClickListener(view -> {
            Intent intent = new Intent(this, AngleSensorSettings.class);
            intent.putExtra("screen_scale", screen_scale);
            intent.putExtra("screen_density", density);
            startActivity(intent);
        });
        binding.buttonTensorStart.setOnClickListener(view -> {
            Intent intent = new Intent(this, WeightSensor.class);
            intent.putExtra("screen_scale", screen_scale);
            intent.putExtra("screen_density", density);
            startActivity(intent);
        });
    }
    private void initTortoise(){
        binding.editTextTortoise.setOnEditorActionListener((view, actionId, event) -> {
            int temp;
            try {
                temp = Integer.parseInt(((EditText) view).getText().toString());
            } catch (NumberFormatException e) {
                temp = -1;   // an empty field is out of range
            }
            // For an input of 150 the alert is shown and tortoise_mode keeps its old value, which
            // the next line writes back into the field. The listener returns false, so the event
            // is not marked as consumed.
            if(temp <= 100 && temp >= 0)
                tortoise_mode = temp;
            else
                setScreenAlert("Ошибка: Некорректное значение черепахи! [0;100]");
            ((EditText) view).setText(String.valueOf(tortoise_mode));
            setScreenAlert("Режим черепаха - " + tortoise_mode + "%");
            return false;
        });
        // Default tortoise value; resetDraw restores the same 50.
        tortoise_mode = 50;
        binding.editTextTortoise.setText(String.valueOf(tortoise_mode));
    }
    /**
     * The eight toggles work as an exclusive group. Checking button i sets joy_view to i+1 and
     * unchecks the rest; unchecking it sets joy_view to 0. If a read was already requested,
     * checking a new joystick disables Apply.
     */
    private void initJoyButtons(){
        joy_buttons = new ToggleButton[]{binding.buttonViewJoy1,
                                             binding.buttonViewJoy2,
                                             binding.buttonViewJoy3,
                                             binding.buttonViewJoy4,
                                             binding.buttonViewJoy5,
                                             binding.buttonViewJoy6,
                                             binding.buttonViewJoy7,
                                             binding.buttonViewJoy8};
        for(int i = 0; i < joy_buttons.length; i++){
            joy_buttons[i].setEnabled(true);
            // The lambda needs an effectively final copy of the loop index.
            int finalI = i;
            joy_buttons[i].setOnClickListener(view -> {
                if(((ToggleButton)view).isChecked()) {
                    joy_view = (byte) (finalI + 1);
                    if(view_joys_req_flag) binding.buttonApply.setEnabled(false);
                }
                else
                    joy_view = 0;
                for(int k = 0; k < joy_buttons.length; k++) {
                    if(k != finalI)
                        joy_buttons[k].setChecked(false);
                }

            });

        }
    }
    /**
     * The progress maximum of 100 matches the check_iter limit of the controller search.
     */
    private void showStartWindow(){
        binding.progressBarSearch.setMax(100);
        binding.progressBarSearch.setProgress(0);
        binding.controllerSearch.bringToFront();
        binding.controllerSearch.setVisibility(View.VISIBLE);
    }
    private void hideStartWindow() {
        binding.controllerSearch.setVisibility(View.INVISIBLE);
    }
    /**
     * Each coordinate field takes a value 0..100 and turns it into pixels; an unparsable or
     * out-of-range entry only shows an alert. At scale 1, X1 = 50 gives x2 = 50*4.25 + 40 = 252.5
     * and Y1 = 50 gives y2 = 475 - 212.5 = 262.5. The fields are rewritten from the pixels on the
     * next onDraw.
     */
    private void initEditText(){
        binding.textViewError.setVisibility(View.INVISIBLE);
        binding.editTextX1.setOnEditorActionListener((textView, i, keyEvent) ->{
            float temp;
            try {
                temp = Float.parseFloat(binding.editTextX1.getText().toString());
            } catch (NumberFormatException e) {
                temp = -1;   // an empty field is out of range
            }
            if(temp > 100 || temp < 0)
                setScreenAlert("Ошибка: Некорректное значение координат! [0;100]");
            else
                x2 = (float) (temp * 4.25 * screen_scale + 40 * screen_scale);
            return false;
        });
        binding.editTextY1.setOnEditorActionListener((textView, i, keyEvent) -> {
            float temp;
            try {
                temp = Float.parseFloat(binding.editTextY1.getText().toString());
            } catch (NumberFormatException e) {
                temp = -1;   // an empty field is out of range
            }
            if(temp > 100 || temp < 0)
                setScreenAlert("Ошибка: Некорректное значение координат! [0;100]");
            else
                y2 = (float) (475 * screen_scale - temp * 4.25 * screen_scale);
            return false;
        });
        binding.editTextX2.setOnEditorActionListener((textView, i, keyEvent) -> {
            float temp;
            try {
                temp = Float.parseFloat(binding.editTextX2.getText().toString());
            } catch (NumberFormatException e) {
                temp = -1;   // an empty field is out of range
            }
            if(temp > 100 || temp < 0)
                setScreenAlert("Ошибка: Некорректное значение координат! [0;100]");
            else
                x3 = (float) (temp * 4.25 * screen_scale + 40 * screen_scale);
            return false;
        });
        binding.editTextY2.setOnEditorActionListener((textView, i, keyEvent) -> {
            float temp;
            try {
                temp = Float.parseFloat(binding.editTextY2.getText().toString());
            } catch (NumberFormatException e) {
                temp = -1;   // an empty field is out of range
            }
            if(temp > 100 || temp < 0)
                setScreenAlert("Ошибка: Некорректное значение координат! [0;100]");
            else
                y3 = (float) (475 * screen_scale - temp * 4.25 * screen_scale);
            return false;
        });
        binding.editTextSmooth.setOnEditorActionListener((v, actionId, event) -> {
            int temp;
            try {
                temp = Integer.parseInt(binding.editTextSmooth.getText().toString());
            } catch (NumberFormatException e) {
                temp = -1;   // an empty field is out of range
            }
            // Only 0..10 is accepted; anything else clears the field and leaves smooth_coeff
            // unchanged.
            if(temp <= 10 && temp >= 0) {
                setScreenAlert("Коэффициент плавности установлен val=" + temp);
                smooth_coeff = temp;
            }
            else{
                binding.editTextSmooth.setText("");
                setScreenAlert("Ошибка: Некорректное значение коэффициента! [0;10]");
            }

            return false;
        });
        binding.editTextSmooth.setText(String.valueOf(smooth_coeff));
    }
    /**
     * Sizes all views on the first global layout pass only. The flag is a one-element array
     * because the lambda cannot assign a local variable, and the listener stays registered but
     * does nothing on later passes.
     */
    private void reSizeAllComponents(){
        final boolean[] first_scale = {false};
        ViewTreeObserver viewTreeObserver = binding.getRoot().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(() -> {
            if(!first_scale[0]){
                // setTextSize(float) takes SP, so dividing the scaled pixel size by density gives
                // about 22*screen_scale pixels at the default font scale; with scale 1.5 and
                // density 2 the value is 16.5.
                binding.textViewSearch.setTextSize(( 22 * screen_scale )/ density);

                binding.progressBarSearch.setLayoutParams(new LinearLayout.LayoutParams((int)(800 * screen_scale),(int) (20 * screen_scale), Gravity.CENTER));
                binding.buttonMonitorCanStart.setLayoutParams(new LinearLayout.LayoutParams((int) (280 * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.buttonAngleSenseStart.setLayoutParams(new LinearLayout.LayoutParams((int) (280 * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.buttonTensorStart.setLayoutParams(new LinearLayout.LayoutParams((int) (280 * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.plain.setLayoutParams(new FrameLayout.LayoutParams((int) (DEFAULT_PLAIN_SIZE * screen_scale), (int) (DEFAULT_PLAIN_SIZE * screen_scale)));
                binding.stick1.setLayoutParams(new FrameLayout.LayoutParams((int) (DEFAULT_STICK_SIZE * screen_scale), (int) (DEFAULT_STICK_SIZE * screen_scale)));
                binding.stick2.setLayoutParams(new FrameLayout.LayoutParams((int) (DEFAULT_STICK_SIZE * screen_scale), (int) (DEFAULT_STICK_SIZE * screen_scale)));
                binding.stick3.setLayoutParams(new FrameLayout.LayoutParams((int) (DEFAULT_STICK_SIZE * screen_scale), (int) (DEFAULT_STICK_SIZE * screen_scale)));
                binding.buttonApply.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_BUTTONS_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.buttonSettingsMenu.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_CNG_JOY_BTN_SIZE * screen_scale),(int) (DEFAULT_CNG_JOY_BTN_SIZE * screen_scale)));
                binding.linearLayoutButtonLogo.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_PLAIN_SIZE * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.imageViewLogo.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_LOGO_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.linearLayoutCentrMenu.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_SEEK_BAR_WIDTH * screen_scale),(int) (DEFAULT_PLAIN_SIZE * screen_scale)));
                binding.imageViewX1.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_HEIGHT * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.editTextX1.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_EDIT_TEXT_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.imageViewY1.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_HEIGHT * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.editTextY1.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_EDIT_TEXT_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.imageViewX2.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_HEIGHT * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.editTextX2.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_EDIT_TEXT_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.imageViewY2.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_HEIGHT * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.editTextY2.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_EDIT_TEXT_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.editTextTortoise.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_SEEK_BAR_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.controllerButtonsLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_SEEK_BAR_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.controllerTextLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_SEEK_BAR_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.editTextTortoise.setTextSize(( 22 * screen_scale )/ density);
                binding.textViewTortoise.setTextSize(( 22 * screen_scale ) / density);
                binding.editTextX1.setTextSize((22 * screen_scale )/ density);
                binding.editTextY1.setTextSize((22 * screen_scale )/ density);
                binding.editTextX2.setTextSize((22 * screen_scale )/ density);
                binding.editTextY2.setTextSize(( 22 * screen_scale )/ density);

                binding.linearLayoutRightMenu.setLayoutParams(new LinearLayout.LayoutParams((int) (DEFAULT_BUTTONS_WIDTH * screen_scale),(int) (DEFAULT_PLAIN_SIZE * screen_scale)));
                binding.buttonChangeJoy.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_BUTTONS_WIDTH * screen_scale),(int) (DEFAULT_CHANGE_JOY_HEIGHT * screen_scale)));
                // This relies on initJoyButtons having run before this listener fires.
                for(int i = 0; i < joy_buttons.length; i++)
                    joy_buttons[i].setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_CNG_JOY_BTN_SIZE * screen_scale),(int) (DEFAULT_CNG_JOY_BTN_SIZE * screen_scale)));
                binding.buttonSetViewJoy.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_BUTTONS_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.imageViewTextJoyView.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_BUTTONS_WIDTH * screen_scale),(int) (DEFAULT_RIGHT_TEXT_HEIGHT * screen_scale)));
                binding.imageViewTextSmoothCoeff.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_BUTTONS_WIDTH * screen_scale),(int) (DEFAULT_RIGHT_TEXT_HEIGHT * screen_scale)));
                binding.editTextSmooth.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_BUTTONS_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.editTextSmooth.setTextSize(( 22 * screen_scale )/density);

                binding.buttonReset.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_BUTTONS_WIDTH * screen_scale),(int) (DEFAULT_HEIGHT * screen_scale)));
                binding.buttonFirstController.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_CNG_JOY_BTN_SIZE * screen_scale),(int) (DEFAULT_CNG_JOY_BTN_SIZE * screen_scale)));
                binding.buttonSecondController.setLayoutParams(new LinearLayout.LayoutParams((int)(DEFAULT_CNG_JOY_BTN_SIZE * screen_scale),(int) (DEFAULT_CNG_JOY_BTN_SIZE * screen_scale)));

                binding.textViewController.setTextSize((22 * screen_scale )/ density);
                binding.textViewError.setTextSize((22 * screen_scale )/ density);
                binding.textViewName.setTextSize((22 * screen_scale )/ density);

                first_scale[0] = true;
            }
        });
    }
    /**
     * All permissions are requested together with request code 1 if any single one is missing.
     */
    private void requestOtherPermission(){
        final String[] PERMISSIONS = {
                android.Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_SETTINGS,
                android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.CHANGE_WIFI_STATE,
                android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.BLUETOOTH_ADMIN,
                android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT,
        };
        if(!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1 );
        }
        // API level 30 and above grant all-files access only through a settings screen, which
        // enableStorageNewDevices opens when access is not held.
        if (Build.VERSION.SDK_INT >= 30){
            enableStorageNewDevices();
        }
    }

    private void enableStorageNewDevices(){
        if (!Environment.isExternalStorageManager()){
            Intent permissionIntent = new Intent();
            permissionIntent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            permissionIntent.setData(uri);
            startActivity(permissionIntent);
        }

    }

    /**
     * Returns false as soon as any one permission is not granted. A null context or a null array
     * skips the check and yields true.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The Bundle has no call for this byte array here, so the bytes are widened into ints;
        // onRestoreInstanceState narrows them back.
        int[] temp_buf = new int[7];
        for(int i = 0; i< 7; i++){temp_buf[i] = buf[i];}
        outState.putIntArray(bufKey, temp_buf);
        // The dialog's joystick mask is saved next to buf so the selection survives recreation.
        outState.putByte(maskKey, dialog.getJoysParam());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int[] temp_buf;
        temp_buf = savedInstanceState.getIntArray(bufKey);
        for(int i = 0; i< 7; i++){buf[i] = (byte) temp_buf[i];}
        dialog.show(); dialog.dismiss();
        dialog.setJoysParam(savedInstanceState.getByte(maskKey));
        smooth_coeff = buf[5];
        tortoise_mode = buf[6];
        x2 = (float) (buf[1] * 4.25 * screen_scale + 40 * screen_scale); y2 = (float) (475 * screen_scale - buf[2] * 4.25 * screen_scale);
        x3 = (float) (buf[3] * 4.25 * screen_scale + 40 * screen_scale); y3 = (float) (475 * screen_scale - buf[4] * 4.25 * screen_scale);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // This opens the gate at the top of handleTickEvent.
        started = true;
    }


    private final ArrayList<BluetoothDevice> listItems = new ArrayList<>();
    /**
     * Adds a device only if the list does not already contain an equal one.
     */
    private void updateLeScan(BluetoothDevice device){
        if(!listItems.contains(device))
            listItems.add(device);
    }

    /**
     * Pending-operation flags: sendReq for a read and sendParam for a write. The tick handler
     * repeats the request while they are set, and clears them on READ_ANSW or on a matching
     * SEND_ANSW.
     */
    private boolean sendReq, sendParam;
    /**
     * Converts the pixel points back to 0..100 with the inverse of the edit-field formula; at
     * scale 1, x2 = 252.5 gives round(212.5 / 4.25) = 50. It then hands buf, the joystick bit and
     * the current controller to the base-class overload, and marks a write as pending.
     */
    private void setDataBuf(byte num_joy, boolean active) {
        buf[0] = active ? (byte) SEND_REQ : (byte) 0x0;
        buf[1] = (byte) Math.round((x2 - 40 * screen_scale) / (4.25 * screen_scale));
        buf[2] = (byte) Math.round((475 * screen_scale - y2) / (4.25 * screen_scale));
        buf[3] = (byte) Math.round((x3 - 40 * screen_scale) / (4.25 * screen_scale));
        buf[4] = (byte) Math.round((475 * screen_scale - y3) / (4.25 * screen_scale));
        buf[5] = (byte) smooth_coeff;
        buf[6] = (byte) tortoise_mode;
        sendParam = true;
        setDataBuf(buf ,num_joy, current_controller);
    }
    private void setScreenAlert(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
    private void buttonOpenDialogClicked(){
        dialog.show();
    }

    /**
     * Reads the eight base-class joystick fields again, after resetCANIds; the second array is
     * refreshed only for a twin setup.
     */
    private void resetParams(boolean twinController){
        joysParams[0] = inJoy_1_Param; joysParams[1] = inJoy_2_Param;
        joysParams[2] = inJoy_3_Param; joysParams[3] = inJoy_4_Param;
        joysParams[4] = inJoy_5_Param; joysParams[5] = inJoy_6_Param;
        joysParams[6] = inJoy_7_Param; joysParams[7] = inJoy_8_Param;
        if(twinController){
            joysParams_Second[0] = inJoy_1_Param_second; joysParams_Second[1] = inJoy_2_Param_second;
            joysParams_Second[2] = inJoy_3_Param_second; joysParams_Second[3] = inJoy_4_Param_second;
            joysParams_Second[4] = inJoy_5_Param_second; joysParams_Second[5] = inJoy_6_Param_second;
            joysParams_Second[6] = inJoy_7_Param_second; joysParams_Second[7] = inJoy_8_Param_second;
        }
    }

    /**
     * These are static, so names, versions and the approved flags persist across instances of this
     * activity in the same process.
     */
    public static String controllerVersion, controllerVersionSecond, nameProj, nameProj_second;
    static boolean versionApproved = false;
    static boolean nameApproved= false;
    static boolean versionApproved_second = false;
    static boolean nameApproved_second= false;
    /**
     * Setups the search can pick: Simple0002 and SipleDouble on the path triggered by CAN id 2,
     * and J1939FFF2 and J1939Double on the path triggered by id 536805378.
     */
    public enum Controller{
        Simple0002,
        SipleDouble,
        J1939FFF2,
        J1939Double
    }

    @Override
    public void handleSetupEvent() {

    }
    /**
     * Splits the int into four bytes from high to low, so 0x01020304 gives major 1, minor 2, type
     * 3 and subMinor 4. UtilityMain.intToStr renders each byte, with "." passed for the first
     * three. An optional true flag writes the second controller's text instead.
     */
    void setVersionController(Integer val, boolean... flg){
        boolean second = (flg.length != 0) && flg[0];
        byte major = (byte)(val>>>24);
        byte minor = (byte)(val>>>16);
        byte type = (byte)(val>>>8);
        byte subMinor = val.byteValue();
        String str_temp = UtilityMain.intToStr(major, ".") + UtilityMain.intToStr(minor, ".") + UtilityMain.intToStr(type, ".") + UtilityMain.intToStr(subMinor);
        if(!second)
            controllerVersion =  " Controller: UC" + str_temp;
        else
            controllerVersionSecond =  " Controller №2: UC" + str_temp;
    }

    /**
     * found0hdr is set when the id-2 path starts and foundFhdr when the id-536805378 path starts;
     * each one blocks the other path. The find_second flags mean the first controller was seen and
     * the search now waits for a second one.
     */
    private boolean found0hdr;

    private boolean foundFhdr;
    private boolean find_second_controller0 = false;
    private boolean find_second_controllerF = false;
    private Controller current_controller_config;

    /**
     * Does nothing before onStart. After configuration (check_iter above 100) it refreshes the
     * controller texts and handles joystick answers. Below 100 it runs the search, and at 100 it
     * runs the one-time configuration step.
     */
    @Override
    public void handleTickEvent() {
        if (started){
            // A second controller found during the search sets check_iter straight to 100, so the
            // configuration block below runs on the next tick.
            if( check_iter > 100 )
            {
                // The first controller's name and version are taken on every new-data report,
                // while the second controller's are taken only once, guarded by its approved
                // flags.
                if(nameProject.getNewData()){
                    nameProj = new String(nameProject.buf, StandardCharsets.US_ASCII);
                    nameApproved = true;
                }
                if(versionController.getNewData()){
                    setVersionController(versionController.getInt());
                    versionApproved = true;
                }
                binding.textViewController1.setText(nameProj + controllerVersion);
                binding.textViewController1.setVisibility(View.VISIBLE);
                if(getTwinController()){
                    if(!nameApproved_second && nameProject_second.getNewData()){
                        nameProj_second = new String(nameProject_second.buf, StandardCharsets.US_ASCII);
                        nameApproved_second = true;
                    }
                    if(!versionApproved_second && versionController_second.getNewData()){
                        setVersionController(versionController_second.getInt(), true);
                        versionApproved_second = true;
                    }
                    binding.textViewController2.setText(nameProj_second + controllerVersionSecond);
                    binding.textViewController2.setVisibility(View.VISIBLE);
                    // Once both names are known, different project names drop twin mode.
                    if(nameApproved && nameApproved_second && !nameProj.equals(nameProj_second)){
                        setScreenAlert("Ошибка контроллера. 1)" +nameProj + "2)" + nameProj_second + ". Пожалуйста отключите один из контроллеров.");
                        setTwinController(false);
                    }
                }
                setActiveUpdate(updateControllerInProcess);
                // Only the joysticks of the currently selected controller are polled
                if(current_controller) {
                    for (int i = 0; i < joysParams.length; i++) {
                        if(joysParams[i] != null) {
                            if (joysParams[i].getNewData()) {
                                // The answer uses the buf layout: byte 0 is the answer code, bytes
                                // 1..4 the points and bytes 5..6 smoothing and tortoise.
                                byte[] temp = joysParams[i].getParam();
                                if (temp[0] != 0){
                                    switch (temp[0]) {
                                        // A read answer loads the controller's values into the UI,
                                        // redraws the curve, enables Apply again and ends the
                                        // pending read.
                                        case READ_ANSW:
                                            smooth_coeff = temp[5];
                                            tortoise_mode = temp[6];
                                            x2 = (float) (temp[1] * 4.25 * screen_scale + 40 * screen_scale);
                                            y2 = (float) (475 * screen_scale - temp[2] * 4.25 * screen_scale);
                                            x3 = (float) (temp[3] * 4.25 * screen_scale + 40 * screen_scale);
                                            y3 = (float) (475 * screen_scale - temp[4] * 4.25 * screen_scale);

                                            binding.editTextTortoise.setText(String.valueOf(tortoise_mode));
                                            binding.editTextSmooth.setText(String.valueOf(smooth_coeff));
                                            drawLayer.reDraw();
                                            binding.buttonApply.setEnabled(true);
                                            sendReq = false;
                                            break;
                                        case SEND_ANSW:
                                            boolean applied = true;
                                            // Bytes 1..6 of the answer must equal what was sent;
                                            // for example, an echoed smoothing value of 3 against
                                            // a sent 2 leaves applied false and sendParam set, so
                                            // the next tick without new data sends again.
                                            for (int j = 1; j < 7; j++) applied &= temp[j] == buf[j];
                                            if (!applied) {
                                                binding.textViewError.setText("Ошибка внесения изменений!");
                                            } else {
                                                binding.textViewError.setText("Изменения применены успешно!");
                                                sendParam = false;
                                                binding.buttonApply.setEnabled(true);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                            } else {
                                // While a write is pending, every joystick in the dialog mask that
                                // reported no new data gets its buffer sent again; otherwise, a
                                // pending read for a checked toggle is repeated.
                                if ((sendParam) && (((dialog.getJoysParam()) & (1 << i)) != 0)) {
                                    binding.buttonApply.setEnabled(true);
                                    setDataBuf((byte) (1 << i), true);
                                } else if (sendReq && (joy_buttons[i].isChecked())) {
                                    binding.buttonApply.setEnabled(false);
                                    viewJoy_cmd(READ_REQ, (byte) (i + 1), current_controller);
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < joysParams_Second.length; i++) {
                        if(joysParams_Second[i] != null) {
                            if (joysParams_Second[i].getNewData()) {
                                byte[] temp = joysParams_Second[i].getParam();
                                if (temp[0] != 0){
                                    switch (temp[0]) {
                                        case READ_ANSW:
                                            smooth_coeff = temp[5];
                                            tortoise_mode = temp[6];
                                            x2 = (float) (temp[1] * 4.25 * screen_scale + 40 * screen_scale);
                                            y2 = (float) (475 * screen_scale - temp[2] * 4.25 * screen_scale);
                                            x3 = (float) (temp[3] * 4.25 * screen_scale + 40 * screen_scale);
                                            y3 = (float) (475 * screen_scale - temp[4] * 4.25 * screen_scale);

                                            binding.editTextTortoise.setText(String.valueOf(tortoise_mode));
                                            binding.editTextSmooth.setText(String.valueOf(smooth_coeff));
                                            drawLayer.reDraw();
                                            binding.buttonApply.setEnabled(true);
                                            sendReq = false;
                                            break;
                                        case SEND_ANSW:
                                            boolean applied = true;
                                            for (int j = 1; j < 7; j++) applied &= temp[j] == buf[j];
                                            // Unlike the first controller's branch, a mismatch
                                            // here leaves the error line unchanged; sendParam
                                            // simply stays set.
                                            if (applied) {
                                                sendParam = false;
                                                binding.buttonApply.setEnabled(true);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                            } else {
                                if ((sendParam) && (((dialog.getJoysParam()) & (1 << i)) != 0)) {
                                    binding.buttonApply.setEnabled(true);
                                    setDataBuf((byte) (1 << i), true);
                                } else if (sendReq && (joy_buttons[i].isChecked())) {
                                    binding.buttonApply.setEnabled(false);
                                    viewJoy_cmd(READ_REQ, (byte) (i + 1), current_controller);
                                }
                            }
                        }
                    }
                }


            }
            // If no matching id arrives, check_iter rises by one per tick and reaches 100 after
            // 100 ticks. After id 2 is first seen, every later tick enters the first branch
            // whatever the id, adds 1, and either sees id 10, which jumps check_iter to 99 and
            // then 100 for SipleDouble, or runs out at 100 with Simple0002 still chosen.
            if(check_iter < 100){
                binding.textViewError.setText("Поиск контроллера в системе...");
                if(!foundFhdr && (getCurrRecvIdCAN() == 2 || find_second_controller0))
                {
                    if(find_second_controller0)
                    {
                        if(getCurrRecvIdCAN() == 10)
                        {
                            current_controller_config = Controller.SipleDouble;
                            check_iter = 99;
                        }
                        check_iter ++;
                    }
                    else
                    {
                        binding.textViewSearch.setText("Первый контроллер с STDID обнаружен, поиск второго контроллера.");
                        find_second_controller0 = true;
                        remapCanIds(Controller.Simple0002);   //STDID start
                        current_controller_config = Controller.Simple0002;
                        check_iter ++;
                        found0hdr =true;
                    }
                }
                else if(!found0hdr && ((getCurrRecvIdCAN() == 536805378)||(find_second_controllerF)))
                {
                    if(find_second_controllerF)
                    {
                        if(getCurrRecvIdCAN()==536805386)
                        {
                            current_controller_config = Controller.J1939Double;
                            check_iter = 99;
                        }
                        check_iter ++;
                    }
                    else
                    {
                        binding.textViewSearch.setText("Первый контроллер с EXTID обнаружен, поиск второго контроллера.");
                        find_second_controllerF = true;
                        remapCanIds(Controller.J1939FFF2);   //EXTID start
                        current_controller_config = Controller.J1939FFF2;
                        check_iter ++;
                        foundFhdr = true;
                    }
                }
                else if(!found0hdr && !foundFhdr)
                {
                    check_iter ++;
                }
                binding.progressBarSearch.setProgress(check_iter);

            }
            else if(check_iter >= 100 && !initparams){

                // No controller was found, so check_iter stays at 100. This branch then repeats on
                // every tick and the block above 100 never runs.
                if(!found0hdr && !foundFhdr )
                {
                    binding.textViewSearch.setText("Контроллер не найден. Проверьте подключение CAN-Адаптера и перезапустите приложение.");
                    binding.buttonMonitorCanStart.setEnabled(true); binding.buttonMonitorCanStart.setVisibility(View.VISIBLE);
                    binding.buttonAngleSenseStart.setEnabled(true); binding.buttonAngleSenseStart.setVisibility(View.VISIBLE);
                    binding.buttonTensorStart.setEnabled(true); binding.buttonTensorStart.setVisibility(View.VISIBLE);

                }
                else
                {                    
                    // This configuration step runs once per activity instance.
                    resetCANIds(current_controller_config);
                    if(getTwinController())
                        binding.textViewController2.setVisibility(View.VISIBLE);
                    else
                        binding.textViewController2.setVisibility(View.INVISIBLE);
                    binding.textViewError.setText("Определение текущей конфигурации системы");
                    // Moving check_iter to 101 enables the polling block from the next tick
                    // onward.
                    check_iter ++;
                    initparams=true;
                    hideStartWindow();
                    // The twin setups also switch the settings menu to twin mode and show the
                    // controller selector; the single setups keep the second array as it was.
                    switch(current_controller_config)
                    {
                        case Simple0002:
                        {
                            binding.textViewError.setText("Обнаружен один контроллер с STDID");
                            resetParams(false);
                        }
                        break;
                        case SipleDouble:
                        {
                            binding.textViewError.setText("Обнаружены два контроллера с STDID");
                            settings_menu.setTwinController();
                            resetParams(true);
                            binding.controllerLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                        case J1939FFF2:
                        {
                            binding.textViewError.setText("Обнаружен один контроллер с EXTID");
                            resetParams(false);
                        }
                        break;
                        case J1939Double:
                        {
                            binding.textViewError.setText("Обнаружены два контроллера с EXTID");
                            settings_menu.setTwinController();
                            resetParams(true);
                            binding.controllerLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                        default:
                        {
                            binding.textViewError.setText("Контроллер не обнаружен, перезапустите систему.");
                            binding.buttonMonitorCanStart.setEnabled(true); binding.buttonMonitorCanStart.setVisibility(View.VISIBLE);
                            binding.buttonAngleSenseStart.setEnabled(true); binding.buttonAngleSenseStart.setVisibility(View.VISIBLE);
                            binding.buttonTensorStart.setEnabled(true); binding.buttonTensorStart.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

    }
    /**
     * Draws a curve from the fixed point through the two draggable points, moves the three stick
     * views onto those points, and writes the 0..100 values back into the coordinate fields.
     * Dragging changes the shared x2/y2 and x3/y3.
     */
    private class DrawView extends View {
        private boolean drag;
        private int currPoint;
        private int radius;
        private Paint mPaint;
        private Path mPath;

        public DrawView(Context context) {
            super(context);
            init();
        }

        public DrawView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public DrawView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }
        /**
         * At scale 1 the defaults put the start at (40,475), which is value (0,0), point 2 at
         * (465,475), which is (100,0), and point 3 at (465,50), which is (100,100). Setting
         * drawLayerCreated tells showDrawPlain to reuse this view.
         */
        private void init(){
            mPaint = new Paint();
            mPath = new Path();
            x1 = 40 * screen_scale;
            y1 = 475 * screen_scale;
            x2 = 465 * screen_scale;
            y2 = 475 * screen_scale;
            x3 = 465 * screen_scale;
            y3 = 50 * screen_scale;
            radius = (int) (10 * screen_scale);
            drag = false;
            currPoint = 0;
            mPaint.setStyle(Paint.Style.STROKE);
            drawLayerCreated = true;
        }
        /**
         * Restores the default points and also resets tortoise_mode to 50 and smooth_coeff to 0,
         * both in the fields and in memory, then redraws.
         */
        public void resetDraw(){
            x1 = 40 * screen_scale;
            y1 = 475 * screen_scale;
            x2 = 465 * screen_scale;
            y2 = 475 * screen_scale;
            x3 = 465 * screen_scale;
            y3 = 50 * screen_scale;
            radius = (int) (10 * screen_scale);
            drag = false;
            currPoint = 0;
            tortoise_mode = 50; binding.editTextTortoise.setText(String.valueOf(tortoise_mode));
            smooth_coeff = 0; binding.editTextSmooth.setText(String.valueOf(smooth_coeff));
            reDraw();
        }
        public void reDraw(){
            // invalidate only schedules onDraw, so repeated calls before a frame cause a single
            // redraw.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mPaint.setColor(getResources().getColor(R.color.RGColor));
            mPaint.setStrokeWidth(4 * screen_scale);
            mPath.moveTo(x1, y1);
            // The first control point equals the start point, so the shape is set by the two
            // movable points alone.
            mPath.cubicTo(x1, y1, x2, y2, x3, y3);
            canvas.drawPath(mPath, mPaint);
            // Clearing the path keeps the next frame from drawing the old segments again.
            mPath.reset();
            // The offset of 10*scale is half of DEFAULT_STICK_SIZE (20), which centres each
            // 20-pixel stick view on its point.
            binding.stick3.setTranslationX(x3 - 10 * screen_scale);
            binding.stick2.setTranslationX(x2 - 10 * screen_scale);
            binding.stick1.setTranslationX(x1 - 10 * screen_scale);
            binding.stick3.setTranslationY(y3 - 10 * screen_scale);
            binding.stick2.setTranslationY(y2 - 10 * screen_scale);
            binding.stick1.setTranslationY(y1 - 10 * screen_scale);

            // These use the same pixel-to-value formula as setDataBuf, so the fields show exactly
            // what would be sent.
            binding.editTextX1.setText("" + (int) Math.round((x2 - 40 * screen_scale) / (4.25 * screen_scale)));
            binding.editTextY1.setText("" + (int) Math.round((475 * screen_scale - y2) / (4.25 * screen_scale)));
            binding.editTextX2.setText("" + (int) Math.round((x3 - 40 * screen_scale) / (4.25 * screen_scale)));
            binding.editTextY2.setText("" + (int) Math.round((475 * screen_scale - y3) / (4.25 * screen_scale)));
        }
        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            float evX = event.getX();
            float evY = event.getY();
            int delta = 20;
            if (evX < (30 * screen_scale - delta) || evX > (475 * screen_scale + delta)
                    || evY > (485 * screen_scale + delta) || evY < (40 * screen_scale - delta)) {
                drag = false;
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The four quadrant tests together form a square with a half-width of
                        // radius+delta around the point, which is ±30 px at scale 1. Point 2 is
                        // tested first, so it wins where both squares overlap.
                        if((evX >= x2 && evX <= (x2 + radius + delta) && evY >= y2 && evY <= (y2 + radius + delta)) ||
                                (evX <= x2 && evX >= (x2 - radius - delta) && evY <= y2 && evY >= (y2 - radius - delta)) ||
                                (evX <= x2 && evX >= (x2 - radius - delta) && evY >= y2 && evY <= (y2 + radius + delta)) ||
                                (evX >= x2 && evX <= (x2 + radius + delta) && evY <= y2 && evY >= (y2 - radius - delta))){
                            drag = true;
                            currPoint = 1;

                        }else if((evX >= x3 && evX <= (x3 + radius + delta) && evY >= y3 && evY <= (y3 + radius + delta)) ||
                                (evX <= x3 && evX >= (x3 - radius - delta) && evY <= y3 && evY >= (y3 - radius - delta)) ||
                                (evX <= x3 && evX >= (x3 - radius - delta) && evY >= y3 && evY <= (y3 + radius + delta)) ||
                                (evX >= x3 && evX <= (x3 + radius + delta) && evY <= y3 && evY >= (y3 - radius - delta))){
                            drag = true;
                            currPoint = 2;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        drag = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if(drag){
                            // Clamping keeps the dragged point inside 40..465 by 50..475 (times
                            // scale), so its converted values stay within 0..100 and fit buf.
                            if(evX < 40 * screen_scale) evX = 40 * screen_scale;
                            else if(evX > 465 * screen_scale) evX = 465 * screen_scale;
                            if(evY < 50 * screen_scale) evY = 50 * screen_scale;
                            else if(evY > 475 * screen_scale) evY = 475 * screen_scale;
                            if(currPoint == 1){
                                x2 = evX; y2 = evY;
                            }else if(currPoint == 2){
                                x3 = evX; y3 = evY;
                            }
                            invalidate();
                        }
                        break;
                }
            }
            return true;
        }
    }

}
