/*
 * Turns a Button into a repeat control: a tap calls the listener once, and holding past the wait
 * period keeps calling it every repeat interval until the finger lifts or the gesture is
 * cancelled. Both handlers are installed only by setOnTurnListener, so without that call the
 * button does nothing.
 */
package rg.Controls;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class IncrementButton {
    public interface OnTurnListener{
        void onTurn(View view);
    }
    Button button;
    boolean longPress;
    int waitMillis, autoIncMillis;
    CountDownTimer pressTimer;
    IncrementButton.OnTurnListener onTurnListener;
    public void setOnTurnListener(IncrementButton.OnTurnListener onTurnListener) {
        this.onTurnListener = onTurnListener;

        // Returning false leaves the event to the Button's own handling, so a tap still reaches
        // the click listener set below.
        button.setOnTouchListener((View v, MotionEvent event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    longPress = false;
                    pressTimer.cancel();
                    break;
                case MotionEvent.ACTION_DOWN: {
                    pressTimer.start();
                    break;
                }
            }
            return false;
        });

        button.setOnClickListener(v -> onTurnListener.onTurn(button));

    }
    public IncrementButton(Button baseButton){
        this(baseButton,1000,50);
    }
    public IncrementButton(final Button baseButton,int wait_ms,int repeat_ms){
        button = baseButton;
        autoIncMillis = repeat_ms;
        waitMillis = wait_ms;
        longPress = false;

        baseButton.setLongClickable(true);
        onTurnListener = null;
        // While longPress is false, ticks do nothing; onFinish marks the long press and restarts
        // the timer, so later ticks call the listener. With the defaults, a 1000 ms hold comes
        // first, then a call about every 50 ms.
        pressTimer = new CountDownTimer(waitMillis, autoIncMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (longPress && onTurnListener != null) {
                    onTurnListener.onTurn(button);
                }
            }
            @Override
            public void onFinish() {
                longPress = true;
                this.start();
            }
        };

    }
}
