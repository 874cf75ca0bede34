package lib.usbflash;

/**
 * событие запуска программирования
 */
public interface OnFirmwareUpdate {
    /**
     * Событие после проверки файла прошивки - сделали, запускаем на прошивку
     */
    public void onStartFirmwareUpdate(byte[] binFile);
}
