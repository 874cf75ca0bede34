package lib.rgprotocol.RgParameters;

//значение ПИД регулятора
public class RgControllerPID extends RgNumber {
    /**
     * setPid raises highPriority like setValueAndSend does, while both constructors leave it
     * false.
     */
    public float value1_P;
    public float value2_I;
    public float value3_D;

    public RgControllerPID(){
        this(0, 0, 0);
    }

    public RgControllerPID(float valueP, float valueI, float valueD){
        value1_P = valueP;
        value2_I = valueI;
        value3_D = valueD;
    }

    public void setPid(float valueP, float valueI, float valueD){
        value1_P = valueP;
        value2_I = valueI;
        value3_D = valueD;
        highPriority = true;
    }
}
