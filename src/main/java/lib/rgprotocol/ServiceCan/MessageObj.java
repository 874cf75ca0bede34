package lib.rgprotocol.ServiceCan;

public class MessageObj {
    /**
     * Номер CAN-интерфейса
     */
    public int interfaceNumber;

    /**
     * признак использования интерфейса USB IP-scale
     */
    public boolean useUSB;

    /**
     * признак использования расширения для ID
     */
    public boolean extensionAddress;

    /**
     * Номер параметра
     */
    public int idCan;

    /**
     * Массив данных
     */
    public byte[] dataCan;

    /**
     * Колличество байт данных
     */
    public int sizeCan;

    /**
     * Defaults are channel 1, a 29-bit ID at its maximum 0x1FFFFFFF, and 8 data bytes. sizeCan
     * must not exceed dataCan.length, nor 8 on the UART path.
     */
    public MessageObj() {
         interfaceNumber = 1;
         extensionAddress = true;
         idCan = 0x1FFFFFFF;
         sizeCan = 8;
         dataCan = new byte[8];
         useUSB = false;
    }
}
