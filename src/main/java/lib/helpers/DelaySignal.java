/*
 * Debounces a boolean: the output turns true only after the input has stayed true for the given
 * number of seconds, and turns false as soon as the input does. For example, with 3, true at 0 s
 * and again at 2 s gives true from 3 s, while false at 2 s restarts the wait.
 */
package lib.helpers;

import android.os.CountDownTimer;

/**
 * Логика ожидания срабатывания реакция на сигнал.
 */

public class DelaySignal {
    private boolean onSignal;
    private boolean timerStart;
    private CountDownTimer timerDelay;

    public DelaySignal(int valueDelaySec) {
        final int delayMillis = valueDelaySec*1000;
        onSignal = false;
        timerStart = false;

        timerDelay = new CountDownTimer(delayMillis, delayMillis) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                onSignal = true;
                timerStart = false;
            }
        };
    }

    public void setSignal(boolean signal){
        if( signal ){
            if (!timerStart){
                timerStart = true;
                timerDelay.start();
            }
        }else{
            onSignal = false;
            if (timerStart){
                timerDelay.cancel();
                timerStart = false;
            }
        }
    }

    public boolean setAndGetSignal(boolean signal){
        setSignal(signal);
        return onSignal;
    }
    public boolean getOnSignal(){
        return onSignal;
    }

}
