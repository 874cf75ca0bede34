/*
 * Callback told the file name when free storage is too low.
 */
package lib.urlfirmware;

public interface OnEventNoFreeSpace {
    void onNoFreeSpace(String file);
}
