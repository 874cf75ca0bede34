/*
 * Shows a title-less settings dialog whose six image buttons either open a separate screen through
 * the hosting context or show a short notice, and then scales those buttons once the dialog has
 * been laid out. The creator passes the context, a scale factor and a density in the constructor.
 * setTwinController must be called before the firmware button is pressed for the second controller
 * name to be sent. Each screen it opens receives the scale and density as intent extras, and the
 * firmware screen also receives controller names read from JoystickActivity's static fields.
 */
package rg.joystick;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import rg.setuper.R;

public class SettingsActivity extends Dialog {
    private ImageButton firmwareUpdateButton;
    private ImageButton inductorCanSettingsButton;
    private ImageButton angleSenseButton;
    private ImageButton monitorCANButton;
    private ImageButton monitorModbusButton;
    private ImageButton tensorSettingsButton;

    /**
     * Set only by setTwinController and never cleared, so once true every later firmware launch
     * adds the second controller name.
     */
    private boolean twinController;
    private boolean updateIsActive = false;
    private FirmwareActivity firmwareActivity;
    /**
     * Screens are started through this context because the dialog itself is not an activity;
     * startActivity runs through whatever context the creator supplied.
     */
    public  Context context;
    /**
     * Multiplied with fixed base sizes, for example 280 by 40 for each button, to get pixel sizes;
     * it is also forwarded unchanged to each opened screen.
     */
    private float screen_scale;
    private float density;


    //--- Interface section ---
    public interface deInitUSBInf{
        void deInit();
    }
    private deInitUSBInf deInitUSBInf;
    //-------------------------


    public SettingsActivity(Context context, float screen_scale, float density){
        super(context);
        this.context=context;
        this.screen_scale = screen_scale;
        this.density = density;
    }

    public void setTwinController(){
        twinController = true;
    }

    public void setDeInitUsbFunc(SettingsActivity.deInitUSBInf function){
        deInitUSBInf = function;
    }

    /**
     * Delegates to the registered FirmwareActivity and returns false until setUpdateOk has stored
     * one.
     */
    public boolean getStageUpdate(){
        if(firmwareActivity != null){
            return firmwareActivity.getStageUpdate();
        }
        return false;
    }

    /**
     * The argument is cast, so it must be a FirmwareActivity instance or a ClassCastException is
     * thrown here.
     */
    public void setUpdateOk(Context context){
        firmwareActivity = (FirmwareActivity) context;
    }

    public Context getMainContext(){
        return this.context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features can only be requested before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        // Lets a tap outside the dialog dismiss it.
        setCanceledOnTouchOutside(true);


        //If user click on firmware update button
        firmwareUpdateButton = findViewById(R.id.button_firmware_update_menu);
        firmwareUpdateButton.setEnabled(true);
        firmwareUpdateButton.setBackgroundResource(R.drawable.button_firmware_active);
        firmwareUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is started from the stored context rather than from the dialog, and
                // the extras keys must match the ones FirmwareActivity reads.
                Intent intent = new Intent(SettingsActivity.this.context,FirmwareActivity.class);
                intent.putExtra("screen_scale",screen_scale);
                intent.putExtra("screen_density", density);
                intent.putExtra("controller_name", JoystickActivity.nameProj);
                // Only added when setTwinController was called before this click.
                if(twinController){
                    intent.putExtra("controller_name_second", JoystickActivity.nameProj_second);
                }
                SettingsActivity.this.context.startActivity(intent);
            }
        });

        //If user click on can monitor button
        monitorCANButton = findViewById(R.id.button_monitor_can);
        monitorCANButton.setEnabled(true);
        monitorCANButton.setBackgroundResource(R.drawable.button_can_monitor_active);
        monitorCANButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this.context,CanMonitorActivity.class);
                intent.putExtra("screen_scale",screen_scale);
                intent.putExtra("screen_density",density);
                SettingsActivity.this.context.startActivity(intent);
            }
        });

        //If user click on settings can inductors button
        inductorCanSettingsButton = findViewById(R.id.button_settings_CAN_inductors);
        inductorCanSettingsButton.setEnabled(true);
        inductorCanSettingsButton.setBackgroundResource(R.drawable.button_can_inductor_inactive);
        inductorCanSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a notice instead of opening a screen; the button background uses the
                // inactive drawable to match.
                Toast.makeText(SettingsActivity.this.context, "Данная функция временно не доступна.", Toast.LENGTH_SHORT).show();
            }
        });

        //If user click on modbus monitor button
        monitorModbusButton = findViewById(R.id.button_monitor_modbus);
        monitorModbusButton.setEnabled(true);
        monitorModbusButton.setBackgroundResource(R.drawable.button_modbus_monitor_inactive);
        monitorModbusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SettingsActivity.this.context, "Данная функция временно не доступна.", Toast.LENGTH_SHORT).show();
            }
        });

        //If user click on angle sensor settings menu
        angleSenseButton = findViewById(R.id.button_angle_sence);
        angleSenseButton.setEnabled(true);
        angleSenseButton.setBackgroundResource(R.drawable.button_angle_sense_active);
        angleSenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this.context,AngleSensorSettings.class);
                intent.putExtra("screen_scale",screen_scale);
                intent.putExtra("screen_density",density);
                SettingsActivity.this.context.startActivity(intent);
            }
        });

        //If user click on tensor sensor settings menu
        tensorSettingsButton = findViewById(R.id.button_tensor_settings);
        tensorSettingsButton.setEnabled(true);
        tensorSettingsButton.setBackgroundResource(R.drawable.button_tensor_settings_active);
        tensorSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this.context,WeightSensor.class);
                intent.putExtra("screen_scale",screen_scale);
                intent.putExtra("screen_density",density);
                SettingsActivity.this.context.startActivity(intent);
            }
        });


        //----- !!!Code for init screen parameters after main parent init!!! -----
        boolean[] first_scale = new boolean[]{false};
        View thisView = findViewById(R.id.Global_dialog_settings_layout);
        ViewTreeObserver viewTreeObserver = thisView.getViewTreeObserver();
        // The listener is added and never removed, so it runs on every global layout pass of the
        // dialog.
        viewTreeObserver.addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // Setting layout params requests a new layout, so without this guard each pass
                // would set the params again and trigger yet another pass; the flag limits the
                // work to the first pass.
                if(!first_scale[0]){
                    //----- Set new parameters to controls -----
                    firmwareUpdateButton.setLayoutParams(new LinearLayout.LayoutParams((int)(280.f * screen_scale), (int)(40.f * screen_scale)));
                    monitorCANButton.setLayoutParams(new LinearLayout.LayoutParams((int)(280.f * screen_scale), (int)(40.f * screen_scale)));
                    inductorCanSettingsButton.setLayoutParams(new LinearLayout.LayoutParams((int)(280.f * screen_scale), (int)(40.f * screen_scale)));
                    monitorModbusButton.setLayoutParams(new LinearLayout.LayoutParams((int)(280.f * screen_scale), (int)(40.f * screen_scale)));
                    angleSenseButton.setLayoutParams(new LinearLayout.LayoutParams((int)(280.f * screen_scale), (int)(40.f * screen_scale)));
                    tensorSettingsButton.setLayoutParams(new LinearLayout.LayoutParams((int)(280.f * screen_scale), (int)(40.f * screen_scale)));

                    //Title set new parameters
                    findViewById(R.id.imageView_settings_text).setLayoutParams(new LinearLayout.LayoutParams((int)(140.f * screen_scale), (int)(40.f * screen_scale)));

                    first_scale[0] = true;
                }
            }
        });


    }
}
