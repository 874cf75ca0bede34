package lib.rgprotocol.CustomCAN;

/**
 * data holds raw signed bytes, unlike OnNewDataCustomCAN's int array.
 */
public interface OnNewDataCommonCAN {
    //id - ид пришедшей CAN посылки, data - данные
    void onSignalHandler(int id, byte[] data);
}
