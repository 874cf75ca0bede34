/*
 * Repeats a callback while a button is held: once on press, again after a first pause, then at a
 * fixed interval until stopped. myStart stores the value, calls the callback and starts the inner
 * first-pause timer. That timer's onFinish calls the callback and starts this outer timer, whose
 * own onFinish calls the callback and restarts itself. With pauses of 0.5 and 0.1 seconds, calls
 * come at 0, at 500 ms and then about every 100 ms.
 */
package lib.helpers;

import android.os.CountDownTimer;

public class RepeatPressButton<T> extends CountDownTimer {
    public interface Callback<T> {void execute(T value);}
    /**
     * The flag is false for the press call and the first-pause call, and true for the repeated
     * calls.
     */
    public interface CallbackFast<T> {void execute(T value, boolean start);}

    private Callback<T> callback;
    private CallbackFast<T> callbackFast;
    private final CountDownTimer countDownTimer;
    private final boolean isFast;
    /**
     * Captured at myStart, so every repeat delivers the same value.
     */
    private T value;

    public RepeatPressButton(float firstPauseFloatSec, float nextPauseFloatSec, Callback<T> callback) {
        super((int)(nextPauseFloatSec*1000), (int)(nextPauseFloatSec*1000));
        this.callback = callback;
        this.isFast = false;
        this.countDownTimer = new CountDownTimer((int) (firstPauseFloatSec*1000), (int) (firstPauseFloatSec*1000)) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {callback.execute(value);superStart(); }
        };
    }
    public RepeatPressButton(float firstPauseFloatSec, float nextPauseFloatSec, CallbackFast<T> callbackFast) {
        super((int)(nextPauseFloatSec*1000), (int)(nextPauseFloatSec*1000));
        this.callbackFast = callbackFast;
        this.isFast = true;
        this.countDownTimer = new CountDownTimer((int) (firstPauseFloatSec*1000), (int) (firstPauseFloatSec*1000)) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {callbackFast.execute(value, false); superStart(); }
        };
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {if (isFast) callbackFast.execute(value, true); else callback.execute(value);
                            superStart();}



    /**
     * Inside the anonymous timer, an unqualified start() would restart that inner timer, so this
     * helper is needed to start the outer one.
     */
    private void superStart(){super.start();}
    public void myStart(T value) {
        this.value = value;
        if (isFast) callbackFast.execute(value, false);
        else callback.execute(value);
        countDownTimer.start();
    }
    /**
     * Both timers are cancelled, because either one may be pending depending on whether the first
     * pause has passed.
     */
    public void myStop() {
        super.cancel();
        countDownTimer.cancel();

    }
}
