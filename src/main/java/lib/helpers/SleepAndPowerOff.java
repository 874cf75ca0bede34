/*
 * Puts the device to sleep when the ignition goes off and wakes it when the ignition returns, by
 * sending the power key through su. It can also power the device off once it has slept a set
 * number of hours. tracePower records each ignition change and runs changeIgnition either at once
 * or through a short timer. A screen on/off broadcast receiver keeps sleepMode in step with the
 * real screen state, so the key is sent only when the screen and the ignition disagree.
 * unRegisterReceiver undoes the registration the constructor makes.
 */
package lib.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.util.Objects;

@SuppressWarnings("unused")
public class SleepAndPowerOff {
    /**
     * Power-off delay in seconds, hours times 3600; 0 means no power-off timer is created.
     */
    private final int TIME_FOR_POWER_OFF;
    private Context context;
    private BroadcastReceiver screenMode;
    /** Функция задержки при которой сработает переключение сна */
    private MyDownTimer timerChangeIgnition;
    /** Функция задержки для отключения автомагнитолы */
    private MyDownTimer timerPowerOff;
    private boolean sleepMode;
    private boolean noContactBounce;
    private boolean ignitionOn;

    public SleepAndPowerOff(Context context) {
        this(context, 0, false);
    }

    public SleepAndPowerOff(Context context, int hourForPowerOff) {
        this(context, hourForPowerOff, false);
    }

    public SleepAndPowerOff(Context context, boolean noContactBounce) {
        this(context, 0, noContactBounce);
    }

    public SleepAndPowerOff(Context context, int hourForPowerOff, boolean noContactBounce) {
        this.context = context;
        // Negative hours count like positive ones, so -2 and 2 both give 7200.
        TIME_FOR_POWER_OFF = Math.abs(hourForPowerOff) * 3600;
        this.noContactBounce = noContactBounce;

        sleepMode = false;
        ignitionOn = true;

        timerChangeIgnition = new MyDownTimer(1, this::changeIgnition);
        // timerPowerOff stays null when the delay is 0, which is why every use of it first checks
        // TIME_FOR_POWER_OFF > 0.
        if (TIME_FOR_POWER_OFF > 0) {
            timerPowerOff = new MyDownTimer(TIME_FOR_POWER_OFF, this::goPowerOff);
        }

        initBroadcastReceiver();
    }

    /** Вызывать при изменении состояния зажигания */
    public void tracePower(boolean ignitionOn) {
        // Only a real change acts. With noContactBounce the switch happens at once; otherwise it
        // is left to timerChangeIgnition, and changeIgnition then reads ignitionOn as it stands
        // when it runs, not as it was at this call.
        if (this.ignitionOn != ignitionOn) {
            this.ignitionOn = ignitionOn;
            if (noContactBounce) changeIgnition();
            else timerChangeIgnition.myReset();
        }
    }

    private void changeIgnition() {
        // Waking cancels a pending power-off and going to sleep starts one, so the power-off only
        // runs after an unbroken sleep.
        if (ignitionOn) {
            if (sleepMode) {
                sleepMode = false;
                goClickPowerButton();
                if (TIME_FOR_POWER_OFF > 0) timerPowerOff.myCancel();
            }
        } else {
            if (!sleepMode) {
                sleepMode = true;
                goClickPowerButton();
                if (TIME_FOR_POWER_OFF > 0) timerPowerOff.myStart();
            }
        }
    }

    public void goClickPowerButton() {
        try {
            Runtime.getRuntime().exec(new String[]{"/system/xbin/su", "-c", "input keyevent KEYCODE_POWER"});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void goPowerOff() {
        try {
            Runtime.getRuntime().exec(new String[]{"/system/xbin/su", "-c", "reboot -p"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBroadcastReceiver() {
        screenMode = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_SCREEN_OFF sets sleepMode and ACTION_SCREEN_ON clears it, so a screen
                // switched off some other way is not toggled a second time by changeIgnition.
                setSleepMode(Objects.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF));
            }
        };
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenMode, intentFilter);
    }

    public void unRegisterReceiver() {
        context.unregisterReceiver(screenMode);
    }

    private void setSleepMode(boolean sleepMode) {
        this.sleepMode = sleepMode;
    }
}
