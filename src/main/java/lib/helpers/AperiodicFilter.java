package lib.helpers;

import android.os.SystemClock;

/** Аперилдический фильтр. <pre> Запуск:
 * <i>aperiodicFilter =  new AperiodicFilter( 0.1f, 0);</i>
 *  ...
 * <i>aperiodicFilter.reset(value);</i>
 * <i>value = aperiodicFilter.calc(unfilteredValue);</i> -- приоритетная процедура
 * <i>value = aperiodicFilter.calcInt(unfilteredValue);</i> -- приведение значения к типу int
 * <i> time run = TIME_CONST * 10;</i>
 * </pre>
 */
public class AperiodicFilter {
    private final float TIME_CONST;
    private long previousTime;
    private float previousValue;

    public AperiodicFilter(float timeConst, int initValue) {
        this(timeConst, (float)initValue);
    }

    public AperiodicFilter(float timeConst, float initValue) {
        TIME_CONST = timeConst;
        reset(initValue);
    }

    public void reset(int value) {
        reset((float)value);
    }
    public void reset(float value) {
        previousTime = SystemClock.uptimeMillis();
        previousValue = value;
    }

    /**
     * The result is truncated toward zero by the int cast.
     */
    public int calc(int value) {
        return (int) calc((float)value);
    }

    public int calcInt(float value){
        return (int) calc(value);
    }

    /**
     * First-order low-pass step. Example: TIME_CONST 0.1 s and 20 ms since the last call give
     * alpha 0.2; previous value 10 and input 20 give 12.
     */
    public float calc(float value) {
        // Calculate the elapsed time in seconds since the previous call
        final float dt = (SystemClock.uptimeMillis() - previousTime) / 1000.0F;
        // Calculate the smoothing factor based on the ratio of elapsed time / time constant

        // Apply a simple smoothing formula
        // Alpha is the smoothing factor, ranges from 0 to 1
        final float alpha = Math.min(dt / TIME_CONST, 1);

        // No time has passed. previousTime is kept, so elapsed time builds up for the next call.
        if (alpha == 0)
            return previousValue;

        // A NaN state restarts from 0 instead of staying NaN for good.
        if (Float.isNaN(previousValue))
            previousValue = 0;

        previousTime = SystemClock.uptimeMillis();
        previousValue = (1 - alpha) * previousValue + alpha * value;
        return previousValue;
    }
}
