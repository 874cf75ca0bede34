/*
 * Callback pair: a download request carrying a T value, and a back request.
 */
package lib.usbflash;

public interface OnEventSetting<T> {
    public void onDownloadEvent(T object);
    public void onBackEvent();
}
