/*
 * Holds a CAN id, mask and byte-payload callback without inheriting ListCommonCan; the
 * two-argument constructor sets the mask to 0x1FFFFFFF, so all 29 id bits are set.
 */
package lib.rgprotocol.CustomCAN;

public class ListCustomCan2{
    public int idCAN;
    public int idMask;
    public OnNewDataCustomCAN2 onNewDataCustomCAN;

    public ListCustomCan2(int idCAN, OnNewDataCustomCAN2 onNewDataCustomCAN2){
        this(idCAN, 0x1FFFFFFF, onNewDataCustomCAN2);
    }

    public ListCustomCan2(int idCAN, int idMask, OnNewDataCustomCAN2 onNewDataCustomCAN2) {
        this.idCAN = idCAN;
        this.idMask = idMask;
        this.onNewDataCustomCAN = onNewDataCustomCAN2;
    }
}
