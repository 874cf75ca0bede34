/*
 * Defines the callbacks for a periodic tick, a save step with read/write state, and a one-time
 * setup.
 */
package rg.RgProtocol;

public interface MainLoop {

    enum SaveState{
        NONE, WRITE, READ
    }

    void handleTickEvent();

    SaveState handleSaveEvent(SaveState state);

    void handleSetupEvent();
}
