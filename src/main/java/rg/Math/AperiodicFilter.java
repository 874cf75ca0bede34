package rg.Math;

import android.os.SystemClock;

public class AperiodicFilter {
    long previous_time = SystemClock.uptimeMillis();
    float previous_value;
    float dt;

    public AperiodicFilter(float time_const, float init_value) {
        dt = time_const;
        previous_value = init_value;
    }

    public void set(float value){
        previous_time = SystemClock.uptimeMillis();
        previous_value = value;
    }
    public float get() {
        return previous_value;
    }
    /**
     * aperiodic filter
     * @param value - integrated value
     * @return filtered value
     * */
    public float calc(float value) {
        // The blend weight is elapsed seconds divided by the time constant, so 100 ms with a time
        // constant of 1 weights the new value 0.1. Gaps longer than the time constant take the
        // new value whole.
        float delta_time = Math.min((float) (SystemClock.uptimeMillis() - previous_time) / 1000 / dt, 1);
        // A second call in the same millisecond returns the old value and does not move the clock.
        if (delta_time == 0) return previous_value;


        // A NaN state is reset to 0 so it cannot persist.
        if (Float.isNaN(previous_value)) previous_value = 0;
        previous_time = SystemClock.uptimeMillis();
        previous_value = previous_value * (1 - delta_time) + value * delta_time;
        return previous_value;
    }

}
