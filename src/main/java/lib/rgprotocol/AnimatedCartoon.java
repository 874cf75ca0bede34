/*
 * Single-method callback interface that is handed a tick event to handle.
 */
package lib.rgprotocol;

public interface AnimatedCartoon {
    void handleTickEvent();
}
