package lib.rgprotocol.CustomCAN;

/**
 * Same shape as OnNewDataCommonCAN, but used by ListCustomCan2 entries.
 */
public interface OnNewDataCustomCAN2 {
    //id - переданя из канов, data - данные
    /*
    * @param id - Ид посылки
    * @param data - массив данных
    * */
    void onSignalHandler(int id, byte[] data);
}
