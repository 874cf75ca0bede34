/*
 * Debounces a boolean by time: the output takes a new input only after inputs have disagreed with
 * it for longer than timeUp (to true) or timeDown (to false) milliseconds.
 */
package rg.Math;

import android.os.SystemClock;

public class BinaryTimeFilter {

    int timeUp;
    int timeDown;
    int time = (int) SystemClock.uptimeMillis();
    boolean value;

    public BinaryTimeFilter(int time) { this(time,false); }

    public BinaryTimeFilter(int time, boolean init_value) { this(time,time,init_value); }

    public BinaryTimeFilter(int timeUp,int timeDown, boolean init_value) {
        this.timeUp = timeUp; this.timeDown = timeDown;
        this.value = init_value;
    }

    /**
     * binary filter time
     * @param value - integrated value
     * @return filtered value
     */
    public boolean calc(boolean value) {
        // time holds the last call where input matched output, so the gap spans the whole
        // disagreeing run.
        int delta_time = (int) SystemClock.uptimeMillis() - time;
        if (this.value == value) {
            time = (int) SystemClock.uptimeMillis();
        } else if (delta_time > (this.value ? timeDown : timeUp)) this.value = value;
        return this.value;
    }
}
