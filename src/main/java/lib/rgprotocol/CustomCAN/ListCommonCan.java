/*
 * Pairs a CAN id and mask with the callback that receives raw byte payloads, all in public mutable
 * fields.
 */
package lib.rgprotocol.CustomCAN;

public class ListCommonCan {
    public int idCAN;
    public int idMask;
    public OnNewDataCommonCAN onNewDataCommonCan;

    public ListCommonCan(int idCAN, int idMask, OnNewDataCommonCAN onNewDataCommonCan){
        this.idCAN = idCAN;
        this.idMask = idMask;
        this.onNewDataCommonCan = onNewDataCommonCan;
    }
}
