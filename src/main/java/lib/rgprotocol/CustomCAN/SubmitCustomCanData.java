/*
 * Describes one outgoing CAN frame with an 8-byte zeroed payload; interfaceType is 0x01 when the
 * 29-bit flag is true, else 0x81, and both shorter constructors pick 29-bit.
 */
package lib.rgprotocol.CustomCAN;

public class SubmitCustomCanData {
    public int id;
    public byte interfaceType;
    public byte[] data;

   public SubmitCustomCanData(){
        this(0, true);
   }

   public SubmitCustomCanData(int id){
        this (id, true);
   }

   public SubmitCustomCanData(int id, boolean interfaceType29bit){
        this.id = id;
        this.interfaceType = interfaceType29bit ? (byte) 0x01 : (byte) 0x81;
        this.data = new byte[8];
   }
}
