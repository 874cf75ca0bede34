package lib.rgprotocol.CustomCAN;

/**
 * data arrives as ints, and type names the device format used.
 */
public interface OnNewDataCustomCAN {
    //id - ид так пришедшей CAN посылки, data - данные, и нажно понимать что это уже формат вашего устройства
    /*
     * @param type - в каком формате переданы данные наш апи преобразованные
     * @param id - айди посылки
     * @param data - массив данных
    * */
    void onSignalHandler(TypeCustomCAN type, int id, int[] data);
}
