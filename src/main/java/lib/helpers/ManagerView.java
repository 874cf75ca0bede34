package lib.helpers;

public class ManagerView<T> {
    public interface Callback<T> {
        void execute(T value);
    }
    private T Value;
    private Float delta;
    private ManagerView.Callback<T> callback;
    private int count = 0;
    public ManagerView(T value, ManagerView.Callback<T> callback, boolean runAtOnce) {
        Value = value;
        delta = 0.0f;
        this.callback = callback;
        if (runAtOnce) callback.execute(Value);
    }
    public ManagerView(T value, ManagerView.Callback<T> callback) {
        this(value, callback, false);
    }

    public void SetValue (T newValue, int...skipValue){
        if (skipValue.length > 0)
            if (count++ < skipValue[0]) return;
        else  count = 0;
        if (Value.equals(newValue)) return;
        Value = newValue;
        callback.execute(newValue);
    }
    public void SetResistantValue (T newValue){
        Float fValue = (Float)Value;
        Float newfValue = (Float)newValue;
        if (newfValue > fValue + delta || newfValue < fValue - delta){
            delta = fValue*0.02f;
            Value = newValue;
            callback.execute(newValue);
        }
    }
}
