/*
 * Callback type stored in each Parameter's onInputData field and passed a Parameter.
 */
package lib.rgprotocol;

public interface OnInputData {
    void onNewInData(Parameters.Parameter parameter);
}
