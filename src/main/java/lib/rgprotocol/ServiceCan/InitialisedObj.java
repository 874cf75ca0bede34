package lib.rgprotocol.ServiceCan;

import java.util.List;

/** Класс для запроса инициализации сервиса, передачи параметров фильтров.
 */
public class InitialisedObj {
    /**
     * Путь COM-порта
     */
    public String pathUART;
    /**
     * baud rate
     */
    public int baudRate;
    /**
     * Передаваемые параметры фильтров
     */
    public List <CanFilterMask> canFilterMaskList;
    /**
     * Используется или нет USBBridge
     */
    public boolean useUSB;

    /** Новый конструктор для запроса инициализации сервиса, передачи параметров фильтров. <br><br>
     * @param pathUART Путь COM-порта;
     * @param baudRate baud rate;
     * @param canFilterMaskList Передаваемые параметры фильтров;
     */
    public InitialisedObj(String pathUART, int baudRate, List <CanFilterMask> canFilterMaskList){
        this.pathUART = pathUART;
        this.baudRate = baudRate;
        this.canFilterMaskList = canFilterMaskList;

        // This is an output field. The service overwrites it with the transport it picked and
        // sends this same object back in the MSG_INIT_SERVICE reply.
        useUSB = false;
    }
}
