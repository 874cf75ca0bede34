/*
 * One-shot countdown that runs a callback when it expires and tracks whether it is running, with
 * an optional immediate callback on the first start.
 */
package lib.helpers;

import android.os.CountDownTimer;

public class MyDownTimer extends CountDownTimer {
    public interface Callback {
        void execute();
    }
    private final Callback callback;
    /**
     * Set by myStart and myReset, and cleared by onFinish and myCancel. It keeps myStart from
     * restarting a countdown that is already running.
     */
    private boolean timerStart;
    private boolean atOnce;

    public MyDownTimer(int downSec, MyDownTimer.Callback callback, boolean...atOnce){
        // Multiplying by 1000L keeps the milliseconds in long arithmetic.
        super(downSec*1000L, downSec*1000L);
        this.callback = callback;
        if (atOnce.length > 0) this.atOnce = atOnce[0];
    }
    public MyDownTimer(float downSecFloat, MyDownTimer.Callback callback, boolean...atOnce){
        // Fractional seconds are truncated to whole milliseconds; for example, 0.5 gives 500 ms.
        super((long)(downSecFloat*1000), (long)(downSecFloat*1000));
        this.callback = callback;
        if (atOnce.length > 0) this.atOnce = atOnce[0];
    }
    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // The flag is cleared before the callback runs, so the callback can call myStart again to
        // repeat the countdown.
        timerStart = false;
        callback.execute();
    }


    /**
     * atOnce fires only once, because it is cleared on the first call. Calling this while the
     * timer is running does not restart the countdown.
     */
    public void myStart() {
        if(atOnce){
            atOnce = false;
            callback.execute();
        }
        if(!timerStart){
            timerStart = true;
            super.start();
        }
    }
    /**
     * Unlike myStart, this always restarts the full countdown from now.
     */
    public void myReset() {
        if(!timerStart) timerStart = true;
        else super.cancel();
        super.start();
    }
    public void myCancel() {
        if(timerStart) {
            super.cancel();
            timerStart = false;
        }
    }
    public boolean isStarted(){
        return timerStart;
    }

    //Однократный вызов через заданное число секунд
    public static void quickStart(int downSec, MyDownTimer.Callback callback){
        // No reference is kept, so this timer cannot be cancelled.
        new MyDownTimer(downSec, callback).myStart();
    }
    //Однократный вызов через заданное число секунд
    public static void quickStart(float downSec, MyDownTimer.Callback callback){
        new MyDownTimer(downSec, callback).myStart();
    }

}
