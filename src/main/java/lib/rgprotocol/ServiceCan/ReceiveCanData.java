package lib.rgprotocol.ServiceCan;

import java.nio.ByteBuffer;

/**
 * Only the first sizeCan bytes of dataCan carry data.
 */
public interface ReceiveCanData {
    /** приём данных
     * @param interfaceNumber Номер CAN-интерфейса
     * @param idCan Номер параметра
     * @param dataCan Массив данных
     * @param sizeCan Колличество байт данных
     */
    void receiveCanData(int interfaceNumber, int idCan, ByteBuffer dataCan, int sizeCan);
}
