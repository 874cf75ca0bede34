/*
 * Holds a current value and runs a callback only when a new value differs from it, optionally
 * thinning updates or ignoring small float changes.
 */
package lib.helpers;

public class ManagerView<T> {
    public interface Callback<T> {
        void execute(T value);
    }
    private T value;
    private Float delta;
    private ManagerView.Callback<T> callback;
    private int count = 0;
    public ManagerView(T value, ManagerView.Callback<T> callback, boolean runAtOnce) {
        this.value = value;
        delta = 0.0f;
        this.callback = callback;
        if (runAtOnce) callback.execute(value);
    }
    public ManagerView(T value, ManagerView.Callback<T> callback) {
        this(value, callback, false);
    }

    /**
     * With a skip count n, the else binds to the inner if, so calls are dropped until count
     * reaches n and the next call resets count to 0. With n = 2, only every third call is checked.
     * An equal value never triggers the callback.
     */
    public void setValue (T newValue, int...skipValue){
        if (skipValue.length > 0)
            if (count++ < skipValue[0]) return;
        else  count = 0;
        if (value.equals(newValue)) return;
        value = newValue;
        callback.execute(newValue);
    }
    /**
     * Works only when T is Float; otherwise the cast throws. The dead band is 2% of the value
     * being replaced: from 100, a change to 101 passes because delta is 0 and sets delta to 2, so
     * a later 102 is ignored.
     */
    public void setResistantValue (T newValue){
        Float fValue = (Float)value;
        Float newfValue = (Float)newValue;
        if (newfValue > fValue + delta || newfValue < fValue - delta){
            delta = fValue*0.02f;
            value = newValue;
            callback.execute(newValue);
        }
    }
}
