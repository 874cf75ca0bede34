/*
 * Adds tick and setup handling on top of RgProtocol. The constructor sets the CAN ids, sets a 100
 * ms tick, and stores itself as the static instance that getInstance returns. initRgProtocol must
 * be called to register the two incoming parameters. startVisualLoop starts a background thread
 * that posts handleTickEvent through runOnUiThread and then sleeps for the tick time. It repeats
 * this while isDestroyed() is false, and setTickTime can change the interval while it runs.
 */
package rg.RgProtocol;

import lib.rgprotocol.IdController;
import lib.rgprotocol.Parameters;
import lib.rgprotocol.ServiceRgProtocol.RgProtocol;

public abstract  class MainRG extends RgProtocol implements MainLoop {

    public static final String strVersionSoft = "RG Setuper 0.3a0";

    private static MainRG instance = null;

    public Parameters.IntParam KdmVersionController = new Parameters.IntParam(256,
            Parameters.Instructions.Manual);
    public CustomParameters.ArrayCharParam
            versionController = new CustomParameters.ArrayCharParam(1024,
            Parameters.Instructions.Manual, IdController.First, new int[0]);

    public MainRG(){
        sendIdCan = 0x201;
        receiveIdCan = 0x02;
        sendIdCanSecond = 0x1FFF0A01;
        receiveIdCanSecond = 0x1FFF0002;
        time = 100;
        // The most recently constructed instance replaces any earlier one, and getInstance returns
        // it.
        instance= this;
    }

    public void initRgProtocol() {
        addInData(KdmVersionController);
        addInData(versionController);
    }

    /**
     * Volatile so the screenTick thread sees a value written by setTickTime on another thread at
     * its next sleep.
     */
    private volatile long time;

    public void setTickTime(long time){
        this.time = time;
    }

    /**
     * Throws NullPointerException when no MainRG has been constructed yet.
     */
    public static MainRG getInstance() throws NullPointerException{
        if(instance != null){
            return instance;
        }
        throw new NullPointerException();
    }

    public void startVisualLoop(){
        // A Thread can be started only once, so a second call throws IllegalThreadStateException.
        screenTick.start();
    }

    Thread screenTick = new Thread(() -> {
        while(!isDestroyed()){
            runOnUiThread(this::handleTickEvent);
            try {
                // An interrupt only prints the stack trace, and the loop continues until
                // isDestroyed() is true.
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    });

    @Override
    public void sendInitAfterStartSystem() {

    }

    @Override
    public void handlerAllNewInData() {

    }

    @Override
    public void j1939ErrorHandler(int idCan, int[] bufCan) {

    }

    @Override
    public SaveState handleSaveEvent(SaveState state) {
        // Returns null whatever state is passed; subclasses override it to report a state.
        return null;
    }
}
