/*
 * Keeps an int of bit flags and reports the whole value to a callback after each change. The set,
 * reset and invert methods pass each bit number in turn through the matching UtilityMain helper.
 * Each then calls the callback once with the final value, even when no bit numbers are given.
 */
package lib.helpers;

public class OperationBitFields {
    public interface Callback {
        void execute(int value);}
    private Callback callback;
    private int intBitFields;

    public OperationBitFields(int intBitFields, OperationBitFields.Callback callback){
        this.intBitFields = intBitFields;
        this.callback = callback;
    }

    public void setBit(int...numBit){
        for (int nBit:numBit) intBitFields = UtilityMain.setBit(nBit, intBitFields);
        callback.execute(intBitFields);
    }
    public void resetBit(int...numBit){
        for (int nBit:numBit) intBitFields = UtilityMain.resetBit(nBit, intBitFields);
        callback.execute(intBitFields);
    }
    public void invertBit(int...numBit){
        for (int nBit:numBit) intBitFields = UtilityMain.invertBit(nBit, intBitFields);
        callback.execute(intBitFields);
    }
    public boolean checkBit(int numBit){
        return UtilityMain.checkBit(numBit, intBitFields);
    }
    /**
     * Reports the current value without changing it, for example to push the initial state, which
     * the constructor does not send.
     */
    public void runCallback(){
        callback.execute(intBitFields);
    }

}
