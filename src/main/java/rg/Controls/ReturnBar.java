/*
 * Makes a SeekBar spring back to its centre. Progress runs from 0 to 2·range, with range as zero,
 * and the listener gets progress minus range. After release, a self-restarting timer moves the
 * thumb a tenth of the way home every ms milliseconds, and dragging pauses it.
 */
package rg.Controls;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.SeekBar;

public class ReturnBar {
    private float stat = 0;
    OnChangeListener onChangeListener;
    public interface OnChangeListener{
        void onChange(View view, int progress);
    }
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }
    SeekBar seekBar;
    CountDownTimer timer;
    public ReturnBar(SeekBar bar, int range, int ms) {
        this.seekBar = bar;
        bar.setMax(2 * range);
        // Runs before the change listener is attached, so this centring is reported to no one.
        seekBar.setProgress(range);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves set stat. The timer's own setProgress calls arrive with fromUser
                // false, so they reach the listener without overwriting the decaying value.
                if (fromUser) {
                    stat = progress - range;
                }
                if (onChangeListener != null) {
                    onChangeListener.onChange(seekBar, progress - range);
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

        timer = new CountDownTimer(ms, ms) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                // With range 100, a release at 150 gives stat 50, then 45, then 40.5. The int cast
                // truncates toward zero, so the thumb reaches the centre once stat is below 1.
                stat -= stat / 10.0F;
                ReturnBar.this.seekBar.setProgress(range + (int) stat);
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
