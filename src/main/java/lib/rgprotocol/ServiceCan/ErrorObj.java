/*
 * Holds error flags; ServiceCan sets errorUsb and sends it to clients.
 */
package lib.rgprotocol.ServiceCan;

public class ErrorObj {
    public boolean errorUart;

    /**
     * Ошибка USBBridge
     */
    public boolean errorUsb;

    /**
     * Зарезервировано
     */
    public boolean errorGeneral;
}
