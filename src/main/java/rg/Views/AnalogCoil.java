/*
 * A compound view that inflates analog_coil and shows three readings and three adjustable limits.
 * The readings are joystick position, source PWM and drain PWM, each on a progress bar with a
 * number. The limits are max PWM, min PWM and reject, each on a seek bar with a number. Setters
 * move a bar and its label, and getters read the seek bar progress back. The seek bar listeners
 * keep the labels in step, hold min at or below max, and pass only user-made changes to the
 * registered callbacks. Every constructor runs init, so the child views are bound before any
 * setter is called.
 */
package rg.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import rg.setuper.R;

public class AnalogCoil extends ConstraintLayout {

    /**
     * Holds the result of inflate, which is this view once the layout has been attached to it.
     */
    private View view;
    private ProgressBar progressBarJoy;
    private ProgressBar progressBarSource;
    private ProgressBar progressBarDrain;
    private SeekBar seekBarMaxPWM;
    private SeekBar seekBarMinPWM;
    private SeekBar seekBarReject;
    private TextView textViewJoy;
    private TextView textViewPwmSource;
    private TextView textViewPwmDrain;
    private TextView textViewMaxPWM;
    private TextView textViewMinPWM;
    private TextView textViewReject;

    /**
     * These callbacks may stay null; each listener checks for null before calling one.
     */
    private OnSeekCallback onSeekCallbackMax;
    private OnSeekCallback onSeekCallbackMin;
    private OnSeekCallback onSeekCallbackReject;

    private View seekbarLayout;

    public void setOnSeekCallbackMax(OnSeekCallback onSeekCallback) {
        this.onSeekCallbackMax = onSeekCallback;
    }

    public void setOnSeekCallbackMin(OnSeekCallback onSeekCallback) {
        this.onSeekCallbackMin = onSeekCallback;
    }

    public void setOnSeekCallbackReject(OnSeekCallback onSeekCallback) {
        this.onSeekCallbackReject = onSeekCallback;
    }

    public void setCurrentJoy(int currentJoy){
        // The joystick value is shifted by 1000 so that negative positions fit the bar. For
        // example, -1000 gives progress 0, 0 gives 1000 and 250 gives 1250, while the label still
        // shows the unshifted value.
        progressBarJoy.setProgress(currentJoy+1000);
        textViewJoy.setText(String.valueOf(currentJoy));
    }

    public void setCurrentPwmSource(int currentPwmSource){
        progressBarSource.setProgress(currentPwmSource);
        textViewPwmSource.setText(String.valueOf(currentPwmSource));
    }

    public void setCurrentPwmDrain(int currentPwmDrain){
        progressBarDrain.setProgress(currentPwmDrain);
        textViewPwmDrain.setText(String.valueOf(currentPwmDrain));
    }

    /**
     * A programmatic change reaches the listener with fromUser false, so the max callback does not
     * fire. The listener may still pull min down to keep min <= max.
     */
    public void setMaxPWM(int maxPwm){
        seekBarMaxPWM.setProgress(maxPwm);
        textViewMaxPWM.setText(String.valueOf(maxPwm));
    }

    /**
     * Through the min listener this can raise max. With max at 20, setMinPWM(35) also moves max to
     * 35, and neither callback fires because both changes are programmatic.
     */
    public void setMinPWM(int minPwm){
        seekBarMinPWM.setProgress(minPwm);
        textViewMinPWM.setText(String.valueOf(minPwm));
    }

    /**
     * Reject is not coupled to the other bars, so only its label and progress change.
     */
    public void setReject(int reject){
        seekBarReject.setProgress(reject);
        textViewReject.setText(String.valueOf(reject));
    }

    /**
     * The getters return the current progress, which can differ from the last value set when the
     * min/max coupling has moved a bar.
     */
    public int getMaxPWM(){
        return seekBarMaxPWM.getProgress();
    }

    public int getMinPWM(){
        return seekBarMinPWM.getProgress();
    }

    public int getReject(){
        return seekBarReject.getProgress();
    }

    /**
     * Receives the new progress of a seek bar after the user drags it.
     */
    public interface OnSeekCallback{

        void handler(int value);
    }

    public AnalogCoil(Context context) {
        super(context);
        init(null, 0, context);
    }

    public AnalogCoil(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, context);
    }

    public AnalogCoil(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, context);
    }

    /**
     * inflate attaches the layout to this view, so the findViewById calls that follow search the
     * inflated children.
     */
    private void init(AttributeSet attrs, int defStyle, Context context) {

        view = inflate(context, R.layout.analog_coil, this);
        progressBarDrain = findViewById(R.id.progressPWMDrain);
        progressBarSource = findViewById(R.id.progressPWMSource);
        progressBarJoy = findViewById(R.id.progressJoy);
        seekBarMaxPWM = findViewById(R.id.seekbarMaxPWM);
        seekBarMinPWM = findViewById(R.id.seekbarMinPWM);
        seekBarReject = findViewById(R.id.seekbarReject);

        textViewMaxPWM = findViewById(R.id.textMaxPWM);
        textViewMinPWM = findViewById(R.id.textMinPWM);
        textViewReject = findViewById(R.id.textReject);

        textViewJoy = findViewById(R.id.textJoy);
        textViewPwmSource = findViewById(R.id.textPWMSource);
        textViewPwmDrain = findViewById(R.id.textPWMDrain);

        seekBarMaxPWM.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps min <= max. With min at 40, dragging max to 30 sets min to 30. That inner
                // setProgress arrives with fromUser false, so only the max callback reports the
                // change.
                if(seekBarMinPWM.getProgress() > progress){
                    seekBarMinPWM.setProgress(progress);
                }
                textViewMaxPWM.setText(String.valueOf(progress));
                if (fromUser && onSeekCallbackMax != null) {
                    onSeekCallbackMax.handler(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarMinPWM.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This mirrors the max listener. Dragging min to 50 while max is 40 raises max to
                // 50, and only the min callback reports it because the max change is not from the
                // user.
                if(seekBarMaxPWM.getProgress() < progress){
                    seekBarMaxPWM.setProgress(progress);
                }
                textViewMinPWM.setText(String.valueOf(progress));
                if (fromUser && onSeekCallbackMin != null) {
                    onSeekCallbackMin.handler(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarReject.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label always follows the bar, but the callback fires only on a user drag.
                textViewReject.setText(String.valueOf(progress));
                if (fromUser && onSeekCallbackReject != null) {
                    onSeekCallbackReject.handler(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

}
