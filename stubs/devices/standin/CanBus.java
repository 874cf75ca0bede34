// Stand-in for the CAN bus that the devices share (a device, not rebuilt): what one node sends,
// every other node receives. The app reaches it through UartLink (or the USB bridge stand-in).
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CanBus {

    /** One CAN frame: an 11- or 29-bit id and 0 to 8 data bytes. */
    public static final class Frame {
        public final int id;
        public final boolean extended;
        public final byte[] data;

        public Frame(int id, boolean extended, byte[] data) {
            this.id = id;
            this.extended = extended;
            this.data = data;
        }
    }

    public interface Node {
        void receive(Frame frame);
    }

    private final List<Node> nodes = new CopyOnWriteArrayList<>();

    public void attach(Node node) {
        nodes.add(node);
    }

    public void send(Node from, Frame frame) {
        for (Node node : nodes)
            if (node != from) node.receive(frame);
    }
}
