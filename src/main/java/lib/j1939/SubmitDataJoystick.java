/*
 * Holds an outgoing CAN frame: an id, an eight-element data buffer and an interface-type byte,
 * which is 1 when extension is true.
 */
package lib.j1939;

public class SubmitDataJoystick{

    public int id;
    public int[] data;
    public byte interfaceType;

    public SubmitDataJoystick(){
        this(0);
    }

    public SubmitDataJoystick(int id){
        this(id, true);
    }

    public SubmitDataJoystick(int id, boolean extension){
        this.id = id;
        if(extension) interfaceType = (byte) 1; else interfaceType = (byte) -127;
        data = new int[8];
    }
}
