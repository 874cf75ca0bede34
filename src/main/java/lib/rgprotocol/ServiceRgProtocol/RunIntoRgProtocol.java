/*
 * Supplies outgoing protocol buffers and CAN filter masks, and receives each incoming frame's
 * interface, id, data and size.
 */
package lib.rgprotocol.ServiceRgProtocol;

import java.nio.ByteBuffer;
import java.util.List;

import lib.rgprotocol.SendDataFromRgProtocol;
import lib.rgprotocol.ServiceCan.CanFilterMask;

public interface RunIntoRgProtocol {
    public SendDataFromRgProtocol getDataToSend();
    public void setData(int interfaceType, int id, ByteBuffer data, int size);
    List<CanFilterMask> getCanFilterMaskList();
}
