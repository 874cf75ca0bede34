/*
 * Centres a SeekBar on zero and pulls it back there after the user lets go. The bar spans
 * -range..range, reported as progress minus range. A periodic timer shrinks the remaining offset
 * by one tenth per ms milliseconds, and grabbing the thumb pauses it.
 */
package rg.Controls;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.SeekBar;

public class ReturnSeekBar {
    float stat = 0;
    OnChangeListener onChangeListener;
    public interface OnChangeListener{
        void onChange(View view,int progress);
    }
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }
    SeekBar seekBar;
    CountDownTimer timer;
    public ReturnSeekBar(SeekBar bar,int range, int ms) {
        this.seekBar = bar;
        bar.setMax(2*range);
        seekBar.setProgress(range);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    // stat follows the thumb only for user drags, so the timer's programmatic
                    // setProgress does not reset the decay while the listener still sees each
                    // step.
                    stat = progress-range;
                }
                if (onChangeListener != null){
                    onChangeListener.onChange(seekBar,progress-range);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                timer.cancel();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                timer.start();
            }
        });

        // The timer restarts itself and stops while the thumb is dragged or the bar is off the screen.
        timer = new CountDownTimer(ms,ms) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                // Each step keeps nine tenths of the offset: with range 50 and a release at 90,
                // stat goes 40, 36, 32.4. The truncating cast lands exactly on the centre once
                // stat is below 1.
                stat -= stat/10.0F;
                ReturnSeekBar.this.seekBar.setProgress(range + (int) stat);
                this.start();
            }
        };
        timer.start();
        // Stopped while the bar is off the screen, so a closed screen is not kept running.
        bar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                timer.cancel();
                timer.start();
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
            }
        });
    }
}
