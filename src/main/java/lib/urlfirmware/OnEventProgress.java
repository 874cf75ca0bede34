/*
 * Callback receiving download percentage and number of blocks read.
 */
package lib.urlfirmware;

public interface OnEventProgress {
    void onProgress(int progress, int page);
}
