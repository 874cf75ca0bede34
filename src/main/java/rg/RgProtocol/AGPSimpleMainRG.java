/*
 * Adds PWM coil settings and a one-byte save command to the protocol set up by MainRG.
 * initRgProtocol registers six incoming parameters and four outgoing ones. The outgoing min, max,
 * reject and save parameters use the same ids (0x0411 to 0x0414) as incoming ones, but they are
 * separate objects with their own buffers, so writing one does not change the matching incoming
 * object. setMinPwm, setMaxPwm and setReject pack coil values into the outgoing parameters, and
 * setSave encodes a save state into one byte. An incoming save byte is decoded back into a state
 * and handed to handleSaveEvent on the UI thread.
 */
package rg.RgProtocol;

import lib.rgprotocol.IdController;
import lib.rgprotocol.Parameters;

public abstract class AGPSimpleMainRG extends MainRG {

    /**
     * Built with the constructor that defaults to four coils, so its buffer is 8 bytes;
     * currentPWMCoilParam below asks for 8 coils, which gives a 16-byte buffer.
     */
    public CustomParameters.PwmCoilParam currentJoyParam = new CustomParameters.PwmCoilParam( 0x0409, Parameters.Instructions.Manual, IdController.First);
    public CustomParameters.PwmCoilParam currentPWMCoilParam = new CustomParameters.PwmCoilParam( 8, 0x0410, Parameters.Instructions.Manual, IdController.First );
    public CustomParameters.PwmCoilParam minPWMCoilParam = new CustomParameters.PwmCoilParam( 0x0411, Parameters.Instructions.Manual, IdController.First);
    public CustomParameters.PwmCoilParam outMinPWMCoilParam = new CustomParameters.PwmCoilParam( 0x0411, Parameters.Instructions.Manual, IdController.First);
    public CustomParameters.PwmCoilParam maxPWMCoilParam = new CustomParameters.PwmCoilParam( 0x0412, Parameters.Instructions.Manual, IdController.First);
    public CustomParameters.PwmCoilParam outMaxPWMCoilParam = new CustomParameters.PwmCoilParam( 0x0412, Parameters.Instructions.Manual, IdController.First);
    public CustomParameters.PwmCoilParam rejectJoystickParam = new CustomParameters.PwmCoilParam( 0x0413, Parameters.Instructions.Manual, IdController.First);
    public CustomParameters.PwmCoilParam outRejectJoystickParam = new CustomParameters.PwmCoilParam( 0x0413, Parameters.Instructions.Manual, IdController.First);
    /**
     * Both save parameters are given handlerSaveParam, but only saveParam is passed to addInData.
     */
    public CustomParameters.ByteParam saveParam = new CustomParameters.ByteParam(0x0414, Parameters.Instructions.Manual, this::handlerSaveParam, IdController.First);
    public CustomParameters.ByteParam outSaveParam = new CustomParameters.ByteParam(0x0414, Parameters.Instructions.Manual, this::handlerSaveParam, IdController.First);


    @Override
    public void initRgProtocol() {
        super.initRgProtocol();
        addInData( currentJoyParam );
        addInData( currentPWMCoilParam );
        addInData( maxPWMCoilParam );
        addInData( minPWMCoilParam );
        addInData( rejectJoystickParam );
        addInData( saveParam );

        addOutData( NOT_SEND,  outRejectJoystickParam );
        addOutData( NOT_SEND,  outMinPWMCoilParam );
        addOutData( NOT_SEND,  outMaxPWMCoilParam );
        // The save parameter is registered with 5 where the other outgoing parameters use
        // NOT_SEND.
        addOutData( 5,  outSaveParam );
    }

    // 0xA5 requests a write, 0x5A a read; anything else means no save action
    void handlerSaveParam(Parameters.Parameter p ){

        MainLoop.SaveState state = MainLoop.SaveState.NONE;
        switch ( ( (Parameters.ByteParam) p ).getByte() ){
            case (byte)0xA5: state = MainLoop.SaveState.WRITE; break;
            case (byte)0x5A: state = MainLoop.SaveState.READ; break;
        }
        // Copied into a final local because state is reassigned in the switch, and the lambda can
        // only capture effectively final variables.
        MainLoop.SaveState finalState = state;
        // handleSaveEvent runs on the UI thread, not on the thread that delivered the byte.
        runOnUiThread(() -> handleSaveEvent(finalState));
    }

    /**
     * Inverse of handlerSaveParam: WRITE becomes 0xA5, READ becomes 0x5A and NONE becomes 0. The
     * byte goes through setValue, which also calls sendAtOnce.
     */
    public void setSave(MainLoop.SaveState state )     {
        byte val = 0;
        switch ( state ) {
            case WRITE: val = (byte)0xA5; break;
            case READ: val = (byte)0x5A; break;
            case NONE: val = 0; break;
        }
        outSaveParam.setValue( val );
    }

    /**
     * These outgoing parameters were built with four coils, so only the first four entries are
     * used; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void setMaxPwm( short[] buf ){
        outMaxPWMCoilParam.setParam( buf );
    }
    public void setMinPwm( short[] buf ){
        outMinPWMCoilParam.setParam( buf );
    }

    public void setReject( short[] buf ){
        outRejectJoystickParam.setParam( buf );
    }

}
