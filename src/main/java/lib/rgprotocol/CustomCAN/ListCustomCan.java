/*
 * The first constructor sets the mask to 0x1FFFFFFF, all 29 bits, with a null common callback; the
 * second leaves typeCustomCAN and onNewDataCustomCAN null and fills only the inherited fields.
 */
package lib.rgprotocol.CustomCAN;

public class ListCustomCan extends ListCommonCan{
    public TypeCustomCAN typeCustomCAN;
    public OnNewDataCustomCAN onNewDataCustomCAN;



    public ListCustomCan(int idCAN, TypeCustomCAN typeCustomCAN, OnNewDataCustomCAN onNewDataCustomCAN){
        super(idCAN, 0x1FFFFFFF, null);
        this.typeCustomCAN = typeCustomCAN;
        this.onNewDataCustomCAN = onNewDataCustomCAN;
    }

    public ListCustomCan(int idCAN, int idMask, OnNewDataCommonCAN onNewDataCommonCAN) {
        super(idCAN, idMask, onNewDataCommonCAN);
    }
}
