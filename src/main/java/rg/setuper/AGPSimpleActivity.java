/*
 * Lets the user view and edit four coil axes' maximum PWM, minimum PWM and reject values through
 * the protocol base class. onCreate finds the views, initialises the protocol and binds the
 * service, and only if binding succeeds does it start the visual loop and attach the seek
 * callbacks. Each callback rebuilds a full four-element array from what the views currently show,
 * overwrites its own axis's slot, pushes the array with setMaxPwm, setMinPwm or setReject, and
 * enables Write. handleTickEvent copies newly arrived parameters into the views, or fills them
 * with fixed values on CAN_Error, while handleSaveEvent turns save-state changes into button
 * states.
 */
package rg.setuper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import rg.RgProtocol.AGPSimpleMainRG;
import rg.RgProtocol.MainLoop;
import rg.Views.AnalogCoil;

public class AGPSimpleActivity extends AGPSimpleMainRG {

    // === view ===
    Button 			buttonWrite, buttonRead, buttonReturn;
    AnalogCoil      coilAxis1, coilAxis2, coilAxis3, coilAxis4;
    // === state ===
    short[]         txReject = {0, 0, 0, 0},
                    txMin    = {0, 0, 0, 0},
                    txMax    = {0, 0, 0, 0};

    // === method ===
    short [] getMaxPwm () {
        return  new short[] {
                (short)(coilAxis1.getMaxPWM() * 10),
                (short)(coilAxis2.getMaxPWM() * 10),
                (short)(coilAxis3.getMaxPWM() * 10),
                (short)(coilAxis4.getMaxPWM() * 10)
        };
    }
    /**
     * Same scaling by 10 as getMaxPwm, mirroring the division in updateMinPwm.
     */
    short [] getMinPwm () {
        return new short[] {
                (short)(coilAxis1.getMinPWM() * 10),
                (short)(coilAxis2.getMinPWM() * 10),
                (short)(coilAxis3.getMinPWM() * 10),
                (short)(coilAxis4.getMinPWM() * 10)
        };
    }

    /**
     * Reject values are sent unscaled, matching updateReject, which does not divide either.
     */
    short [] getReject () {
        return new short[]{
                (short)coilAxis1.getReject(),
                (short)coilAxis2.getReject(),
                (short)coilAxis3.getReject(),
                (short)coilAxis4.getReject()
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agp_simple);

        ((TextView)findViewById(R.id.textVersionSoftware))
                .setText(strVersionSoft);
        
        buttonWrite = findViewById(R.id.buttonWrite);
        buttonRead  = findViewById(R.id.buttonRead);
        // Write stays disabled until some slider callback changes a value.
        buttonWrite.setEnabled(false);
        // Read asks for a READ save state and stays disabled until handleSaveEvent reaches its
        // default branch.
        buttonRead.setOnClickListener(view -> {
            setSave(MainLoop.SaveState.READ);
            buttonRead.setEnabled(false);
        });

        buttonReturn = findViewById(R.id.buttonReturn);
        buttonReturn.setOnClickListener(view -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        // Return stays hidden until the tick handler reports a CAN error or a firmware string
        // without "AGP Simple ".
        buttonReturn.setVisibility(View.INVISIBLE);

        coilAxis1   = findViewById(R.id.coilAxis1);
        coilAxis2   = findViewById(R.id.coilAxis2);
        coilAxis3   = findViewById(R.id.coilAxis3);
        coilAxis4   = findViewById(R.id.coilAxis4);

        // The protocol must be initialised before doBindService is called.
        initRgProtocol();
        boolean result = doBindService();

        if(!result){
            ( (TextView)findViewById(R.id.textVersion) )
                    .setText("РГСервис не доступен!");
        }else {
            startVisualLoop();
            // Write and the slider callbacks are attached only when the service is bound, so
            // without a service no value can be pushed.
            buttonWrite.setOnClickListener(v -> setSave(MainLoop.SaveState.WRITE));

            // Example: dragging axis 1's maximum to 60 reads all four current maxima, sets slot 0
            // to 600 and sends the whole array, leaving the other axes unchanged.
            coilAxis1.setOnSeekCallbackMax(curr -> {
                txMax = getMaxPwm();
                txMax[0] = (short) (curr * 10);
                setMaxPwm(txMax);
                buttonWrite.setEnabled(true);
            });
            coilAxis1.setOnSeekCallbackMin(curr -> {
                txMin = getMinPwm();
                txMin[0] = (short) (curr * 10);
                setMinPwm(txMin);
                buttonWrite.setEnabled(true);
            });
            coilAxis1.setOnSeekCallbackReject(curr -> {
                txReject = getReject();
                txReject[0] = (short) curr;
                setReject(txReject);
                buttonWrite.setEnabled(true);
            });
            // Axis 2 follows the same pattern, writing slot 1; axes 3 and 4 use slots 2 and 3.
            coilAxis2.setOnSeekCallbackMax(curr -> {
                txMax = getMaxPwm();
                txMax[1] = (short) (curr * 10);
                setMaxPwm(txMax);
                buttonWrite.setEnabled(true);
            });
            coilAxis2.setOnSeekCallbackMin(curr -> {
                txMin = getMinPwm();
                txMin[1] = (short) (curr * 10);
                setMinPwm(txMin);
                buttonWrite.setEnabled(true);
            });
            coilAxis2.setOnSeekCallbackReject(curr -> {
                txReject = getReject();
                txReject[1] = (short) curr;
                setReject(txReject);
                buttonWrite.setEnabled(true);
            });
            coilAxis3.setOnSeekCallbackMax(curr -> {
                txMax = getMaxPwm();
                txMax[2] = (short) (curr * 10);
                setMaxPwm(txMax);
                buttonWrite.setEnabled(true);
            });
            coilAxis3.setOnSeekCallbackMin(curr -> {
                txMin = getMinPwm();
                txMin[2] = (short) (curr * 10);
                setMinPwm(txMin);
                buttonWrite.setEnabled(true);
            });
            coilAxis3.setOnSeekCallbackReject(curr -> {
                txReject = getReject();
                txReject[2] = (short) curr;
                setReject(txReject);
                buttonWrite.setEnabled(true);
            });
            coilAxis4.setOnSeekCallbackMax(curr -> {
                txMax = getMaxPwm();
                txMax[3] = (short) (curr * 10);
                setMaxPwm(txMax);
                buttonWrite.setEnabled(true);
            });
            coilAxis4.setOnSeekCallbackMin(curr -> {
                txMin = getMinPwm();
                txMin[3] = (short) (curr * 10);
                setMinPwm(txMin);
                buttonWrite.setEnabled(true);
            });
            coilAxis4.setOnSeekCallbackReject(curr -> {
                txReject = getReject();
                txReject[3] = (short) curr;
                setReject(txReject);
                buttonWrite.setEnabled(true);
            });
        }
    }

    @Override
    public void handleSetupEvent() {
    }

    @Override
    public void handleTickEvent() {

        // With no connection, every joystick is set to -1000 and the limits, rejects and all eight
        // current PWM entries to zero, and Return is shown so the user can go back.
        if (CAN_Error) {
            ((TextView) findViewById(R.id.textVersion)).setText("Нет связи!");
            updateJoystick(new short[]{-1000, -1000, -1000, -1000});
            updateMaxPwm(new short[]{0, 0, 0, 0});
            updateMinPwm(new short[]{0, 0, 0, 0});
            updateReject(new short[]{0, 0, 0, 0});
            updateCurrentPwm(new short[]{0, 0 ,0 ,0, 0, 0, 0, 0});
            buttonReturn.setVisibility(View.VISIBLE);
        } else {
            if (versionController.getNewData()) {
                String firmwareUCVersion = versionController.getParam();
                ((TextView) findViewById(R.id.textVersion)).setText(firmwareUCVersion);
                // A firmware string containing "AGP Simple " hides Return; any other string shows
                // it.
                if (firmwareUCVersion.contains("AGP Simple ")) {
                    buttonReturn.setVisibility(View.INVISIBLE);
                }
                else
                    buttonReturn.setVisibility(View.VISIBLE);
            }

            //CurrentPwmCoil
            if (currentPWMCoilParam.getNewData()) {
                // Each parameter holder is checked on its own, so only the values that changed
                // since the last tick are redrawn.
                updateCurrentPwm(currentPWMCoilParam.getParam());
            }

            //CurrentJoy
            if (currentJoyParam.getNewData()) {
                updateJoystick(currentJoyParam.getParam());
            }

            //Reject
            if (rejectJoystickParam.getNewData()) {
                updateReject(rejectJoystickParam.getParam());
            }

            //MaxPwm
            if (maxPWMCoilParam.getNewData()) {
                updateMaxPwm(maxPWMCoilParam.getParam());
            }

            // MinPWm
            if (minPWMCoilParam.getNewData()) {
                updateMinPwm(minPWMCoilParam.getParam());
            }
        }
    }

    @Override
    public MainLoop.SaveState handleSaveEvent(MainLoop.SaveState s) {
        // Every branch returns NONE; only the button states and the stored save state depend on
        // the input.
        MainLoop.SaveState ret = MainLoop.SaveState.NONE;
        switch (s) {
            // After a write, Write is disabled until the next edit and the save state is reset to
            // NONE.
            case WRITE:
                buttonWrite.setEnabled(false);
                setSave(MainLoop.SaveState.NONE);
                break;
            case READ:
                buttonRead.setEnabled(false);
                buttonWrite.setEnabled(false);
                setSave(MainLoop.SaveState.NONE);
                break;
            // Any other state, NONE included, re-enables Read.
            default:
                buttonRead.setEnabled(true);
                break;
        }
        return ret;
    }

    private void updateJoystick(short[] currentJoystick) {
        coilAxis1.setCurrentJoy(currentJoystick[0]);
        coilAxis2.setCurrentJoy(currentJoystick[1]);
        coilAxis3.setCurrentJoy(currentJoystick[2]);
        coilAxis4.setCurrentJoy(currentJoystick[3]);
    }

    // нечетные индексы - source, четные - drain
    private void updateCurrentPwm(short[] currentPWM) {
        coilAxis1.setCurrentPwmSource(currentPWM[1] / 10);
        coilAxis1.setCurrentPwmDrain(currentPWM[0] / 10);
        coilAxis2.setCurrentPwmSource(currentPWM[3] / 10);
        coilAxis2.setCurrentPwmDrain(currentPWM[2] / 10);
        coilAxis3.setCurrentPwmSource(currentPWM[5] / 10);
        coilAxis3.setCurrentPwmDrain(currentPWM[4] / 10);
        coilAxis4.setCurrentPwmSource(currentPWM[7] / 10);
        coilAxis4.setCurrentPwmDrain(currentPWM[6] / 10);
    }

    private void updateReject(short[] reject) {
        coilAxis1.setReject(reject[0]);
        coilAxis2.setReject(reject[1]);
        coilAxis3.setReject(reject[2]);
        coilAxis4.setReject(reject[3]);
    }
    	
    /**
     * Integer division by 10 truncates, so 455 is shown as 45.
     */
    private void updateMinPwm(short[] minPWM) {
        coilAxis1.setMinPWM(minPWM[0] / 10);
        coilAxis2.setMinPWM(minPWM[1] / 10);
        coilAxis3.setMinPWM(minPWM[2] / 10);
        coilAxis4.setMinPWM(minPWM[3] / 10);
    }
    /**
     * Same truncating division by 10 as updateMinPwm.
     */
    private void updateMaxPwm (short[] maxPWM) {
        coilAxis1.setMaxPWM(maxPWM[0] / 10);
        coilAxis2.setMaxPWM(maxPWM[1] / 10);
        coilAxis3.setMaxPWM(maxPWM[2] / 10);
        coilAxis4.setMaxPWM(maxPWM[3] / 10);
    }
}
