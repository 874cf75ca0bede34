/*
 * Outgoing frame holder whose defaults are an empty buffer with sizeBuffer 0, interface 1,
 * extended addressing and id 0x1FFFFFFF.
 */
package lib.rgprotocol;

public class SendDataFromRgProtocol {
    public byte[] buffer;
    public int interfaceNumber;
    public boolean extensionAddress;
    public int idCan;
    public int sizeBuffer;

    public SendDataFromRgProtocol(){
        buffer = new byte[0];
        interfaceNumber = 1;
        extensionAddress = true;
        idCan = 0x1FFFFFFF;
        sizeBuffer = 0;
    }
}
