/*
 * Callback receiving the downloaded bytes in memory, or null.
 */
package lib.urlfirmware;

public interface OnEventUrlDownload {
    void onUrlDownload(byte[] urlData);
}
