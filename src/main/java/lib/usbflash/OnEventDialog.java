/*
 * Receives the dialog's Yes press, and No presses made while an update runs.
 */
package lib.usbflash;

public interface OnEventDialog {
    public void onYesEvent();
    public void onNoEvent();
}
