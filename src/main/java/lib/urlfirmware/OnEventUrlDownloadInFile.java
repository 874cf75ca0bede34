/*
 * Callback receiving the saved file path, or null on failure.
 */
package lib.urlfirmware;

public interface OnEventUrlDownloadInFile {
    void onUrlDownload(String pathFile);
}
