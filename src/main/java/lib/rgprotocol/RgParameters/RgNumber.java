package lib.rgprotocol.RgParameters;

/**
 * getValue clears isNewData and isNewDataAndChanged, never isChanged or highPriority.
 */
public abstract class RgNumber {
    //вот какие то параметры которые мы еще не придумали
    public boolean isNewData;
    public boolean isNewDataAndChanged;
    public boolean isChanged;

    public boolean highPriority; //высокий приорит данные
    public boolean isErrorSensor; //ошибка датчика
}
