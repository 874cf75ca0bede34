package rg.Controls;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

/**
 * Maps touches on pad to -1..1 on each axis and eases stick back to the centre when the touch
 * ends.
 */
public class Joystick {


    View pad, stick;

    float valueX = 0, valueY = 0;
    float regress = 2;

    public interface OnMoveListener{void onMove(View view,float x, float y);}
    OnMoveListener onMoveListener;

    CountDownTimer countDownTimer;

    /**
     * Конструктор
     * @param pad View основание джойстика на которое надо навесить обработчик TouchListener
     * @param stick View ручка под управлением протилей
     */
    public Joystick(View pad, View stick) {
        this.pad = pad;
        this.stick = stick;
        // The timer restarts itself every 100 ms and removes 1/regress of each value each time.
        // With regress 2 the value goes 1, 0.5, 0.25. The listener keeps being called even at
        // rest. The stick moves 100 px per unit.
        countDownTimer = new CountDownTimer(100,100) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                valueX -= valueX /regress;
                valueY -= valueY /regress;
                Joystick.this.stick.setTranslationX(valueX *100);
                Joystick.this.stick.setTranslationY(valueY *100);
                if (onMoveListener != null){
                    onMoveListener.onMove(pad, valueX, valueY);
                }
                this.start();
            }
        };
        // Started here so decay runs before any touch arrives.
        countDownTimer.start();
        // Stopped while the pad is off the screen, so a closed screen is not kept running.
        pad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                countDownTimer.cancel();
            }
        });
    }

    boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Cancelled so the decay does not fight the finger.
                countDownTimer.cancel();
                //Координаты стика в пределе base
                valueX = ev.getAxisValue(MotionEvent.AXIS_X);
                // Pixels map to -1..1: 0 gives -1, the full width gives 1, and 150 on a 200-wide
                // pad gives 0.5.
                valueX = (valueX / pad.getWidth()*2)-1;
                valueY = ev.getAxisValue(MotionEvent.AXIS_Y);
                valueY = (valueY / pad.getHeight()*2)-1;


                // The stick moves before clamping, so it can follow the finger past the pad's
                // edge. The listener gets the clamped value.
                stick.setTranslationX(valueX*100);
                stick.setTranslationY(valueY*100);

                //Ограничение
                if (valueX > 1){
                    valueX = 1;
                } else if (valueX < -1) {
                    valueX = -1;
                }
                if (valueY > 1){
                    valueY = 1;
                } else if (valueY < -1) {
                    valueY = -1;
                }
                if (onMoveListener != null){
                    onMoveListener.onMove(pad, valueX, valueY);
                }
            } break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                //Плавный возврат в 0 по таймеру
                countDownTimer.start();
            } break;
        }
        return true;
    }
    /**
     * This value is a divisor and must be nonzero. A value of 1 zeroes the stick in one step.
     */
    public void setRegress(float inertTime) {
        this.regress = inertTime;
    }

    public float getRegress() {
        return regress;
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
        // pad reacts to touches only after a listener is set.
        pad.setOnTouchListener(this::onTouch);
    }
}
