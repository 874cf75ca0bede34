/*
 * Sets up CAN ids and joystick parameter objects for one controller or a pair of them, and sends
 * 7-byte frames to up to eight joysticks per controller. initRgProtocol sets default ids and
 * registers four header parameters on fixed CAN ids. resetCANIds picks the ids for a controller
 * type and rebuilds the eight outgoing and incoming joystick parameters, plus page-request,
 * version and name parameters; for the double types it builds a second set on the second ids.
 * setDataBuf and viewJoy_cmd write into the outgoing joystick parameters, so resetCANIds must have
 * run first, and reaching the second controller needs a double type. Page requests are answered
 * through setNextPage only while setActiveUpdate(true) is in effect.
 */
package rg.RgProtocol;

import lib.rgprotocol.Parameters;

import rg.joystick.JoystickActivity;

public abstract class JoystickPWMMainRG extends MainRG {

    /**
     * All joystick fields stay null until resetCANIds assigns them, and the _second ones are
     * assigned only for SipleDouble or J1939Double.
     */
    public CustomParameters.JoysParam outJoy_1_Param ;
    public CustomParameters.JoysParam outJoy_1_Param_second ;
    public CustomParameters.JoysParam inJoy_1_Param;
    public CustomParameters.JoysParam inJoy_1_Param_second;

    public CustomParameters.JoysParam outJoy_2_Param;
    public CustomParameters.JoysParam outJoy_2_Param_second;
    public CustomParameters.JoysParam inJoy_2_Param;
    public CustomParameters.JoysParam inJoy_2_Param_second;

    public CustomParameters.JoysParam outJoy_3_Param ;
    public CustomParameters.JoysParam outJoy_3_Param_second ;
    public CustomParameters.JoysParam inJoy_3_Param;
    public CustomParameters.JoysParam inJoy_3_Param_second;

    public CustomParameters.JoysParam outJoy_4_Param ;
    public CustomParameters.JoysParam outJoy_4_Param_second ;
    public CustomParameters.JoysParam inJoy_4_Param ;
    public CustomParameters.JoysParam inJoy_4_Param_second ;

    public CustomParameters.JoysParam outJoy_5_Param ;
    public CustomParameters.JoysParam outJoy_5_Param_second ;
    public CustomParameters.JoysParam inJoy_5_Param ;
    public CustomParameters.JoysParam inJoy_5_Param_second ;

    public CustomParameters.JoysParam outJoy_6_Param ;
    public CustomParameters.JoysParam outJoy_6_Param_second ;
    public CustomParameters.JoysParam inJoy_6_Param;
    public CustomParameters.JoysParam inJoy_6_Param_second;

    public CustomParameters.JoysParam outJoy_7_Param ;
    public CustomParameters.JoysParam outJoy_7_Param_second ;
    public CustomParameters.JoysParam inJoy_7_Param;
    public CustomParameters.JoysParam inJoy_7_Param_second;

    public CustomParameters.JoysParam outJoy_8_Param ;
    public CustomParameters.JoysParam outJoy_8_Param_second ;
    public CustomParameters.JoysParam inJoy_8_Param ;
    public CustomParameters.JoysParam inJoy_8_Param_second ;

    /**
     * Like the joystick fields, these are built in resetCANIds; the _second ones only for the
     * double types.
     */
    public Parameters.RequestPage requestPageOne;
    public Parameters.RequestPage requestPageSecond;

    public Parameters.IntParam versionController;
    public Parameters.IntParam versionController_second;

    public CustomParameters.ArrayCharParam nameProject;
    public CustomParameters.ArrayCharParam nameProject_second;

    /**
     * Header parameters created once in initRgProtocol and not rebuilt by resetCANIds.
     */
    public CustomParameters.JoysParam hdr0002;
    public CustomParameters.JoysParam hdr000A;
    public CustomParameters.JoysParam hdrFFF2;
    public CustomParameters.JoysParam hdrFFFA;


    @Override
    public void initRgProtocol() {

        // Defaults that hold until resetCANIds or remapCanIds chooses ids for a controller type.
        receiveIdCan = 0x0002;
        sendIdCan = 0x0201;
        receiveIdCanSecond = 0x1FFF0002;
        sendIdCanSecond = 0x1FFF0201;

        // All four share parameter id 0x01FE and differ only in CAN id, so the same id is
        // registered on 0x0002, 0x000A, 0x1FFF0002 and 0x1FFF000A.
        hdr0002 = new CustomParameters.JoysParam( 0x01FE, Parameters.Instructions.Manual, 0x0002 );
        hdr000A = new CustomParameters.JoysParam( 0x01FE, Parameters.Instructions.Manual, 0x000A );
        hdrFFF2 = new CustomParameters.JoysParam( 0x01FE, Parameters.Instructions.Manual, 0x1FFF0002 );
        hdrFFFA = new CustomParameters.JoysParam( 0x01FE, Parameters.Instructions.Manual, 0x1FFF000A );
        addInData( hdr0002 );
        addInData( hdrFFF2 );
        addInData( hdr000A );
        addInData( hdrFFFA );
    }

    /**
     * Only changes the four stored ids: no parameter object is rebuilt and setTwinController is
     * not called. Parameters already built were given the earlier values as int arguments, so this
     * change does not reach them. Any controller value other than Simple0002 and J1939FFF2 leaves
     * all four ids unchanged.
     */
    public void remapCanIds( JoystickActivity.Controller controller){
        switch ( controller ){
            case Simple0002:
                receiveIdCan = 0x0002;
                sendIdCan = 0x0201;
                // Unlike resetCANIds, this sets the second ids even for the single-controller
                // types.
                receiveIdCanSecond = 0x000A;
                sendIdCanSecond = 0x0A01;
                break;
            case J1939FFF2:
                receiveIdCan = 0x1FFF0002;
                sendIdCan = 0x1FFF0201;
                receiveIdCanSecond = 0x1FFF000A;
                sendIdCanSecond = 0x1FFF0A01;
                break;
        }
    }

    /**
     * Must run before setDataBuf or viewJoy_cmd, because those dereference the outgoing joystick
     * parameters built here. Each call builds new parameter objects and passes them to addInData
     * and addOutData again. The switch has to come first, since every constructor below reads the
     * ids it sets.
     */
    public void resetCANIds(JoystickActivity.Controller controller ){

        switch (controller){
            // The single types leave receiveIdCanSecond and sendIdCanSecond at whatever they held
            // before.
            case Simple0002:
                receiveIdCan = 0x0002;
                sendIdCan = 0x0201;
                setTwinController( false );
                break;
            case J1939FFF2:
                sendIdCan = 0x1FFF0201;
                receiveIdCan = 0x1FFF0002;
                setTwinController( false );
                break;
            case SipleDouble:
                receiveIdCan = 0x0002;
                sendIdCan = 0x0201;
                receiveIdCanSecond = 0x000A;
                sendIdCanSecond = 0x0A01;
                setTwinController( true );
                break;
            // Each J1939 id is the matching simple id plus 0x1FFF0000; for example, 0x0A01 becomes
            // 0x1FFF0A01.
            case J1939Double:
                receiveIdCan = 0x1FFF0002;
                sendIdCan = 0x1FFF0201;
                receiveIdCanSecond = 0x1FFF000A;
                sendIdCanSecond = 0x1FFF0A01;
                setTwinController( true );
                break;
        }

        // The outgoing and incoming parameters for a joystick share a parameter id and differ only
        // in CAN id: out objects use sendIdCan and in objects use receiveIdCan. Joysticks 1 to 8
        // map to ids 0x01F4 to 0x01FB in order.
        outJoy_1_Param = new CustomParameters.JoysParam( 0x01F4, Parameters.Instructions.Manual, sendIdCan );
        inJoy_1_Param = new CustomParameters.JoysParam( 0x01F4, Parameters.Instructions.Manual, receiveIdCan );

        outJoy_2_Param = new CustomParameters.JoysParam( 0x01F5, Parameters.Instructions.Manual, sendIdCan );
        inJoy_2_Param = new CustomParameters.JoysParam( 0x01F5, Parameters.Instructions.Manual, receiveIdCan );

        outJoy_3_Param = new CustomParameters.JoysParam( 0x01F6, Parameters.Instructions.Manual, sendIdCan );
        inJoy_3_Param = new CustomParameters.JoysParam( 0x01F6, Parameters.Instructions.Manual, receiveIdCan );

        outJoy_4_Param = new CustomParameters.JoysParam( 0x01F7, Parameters.Instructions.Manual, sendIdCan );
        inJoy_4_Param = new CustomParameters.JoysParam( 0x01F7, Parameters.Instructions.Manual, receiveIdCan );

        outJoy_5_Param = new CustomParameters.JoysParam( 0x01F8, Parameters.Instructions.Manual, sendIdCan );
        inJoy_5_Param = new CustomParameters.JoysParam( 0x01F8, Parameters.Instructions.Manual, receiveIdCan );

        outJoy_6_Param = new CustomParameters.JoysParam( 0x01F9, Parameters.Instructions.Manual, sendIdCan );
        inJoy_6_Param = new CustomParameters.JoysParam( 0x01F9, Parameters.Instructions.Manual, receiveIdCan );

        outJoy_7_Param = new CustomParameters.JoysParam( 0x01FA, Parameters.Instructions.Manual, sendIdCan );
        inJoy_7_Param = new CustomParameters.JoysParam( 0x01FA, Parameters.Instructions.Manual, receiveIdCan );

        outJoy_8_Param = new CustomParameters.JoysParam( 0x01FB, Parameters.Instructions.Manual, sendIdCan );
        inJoy_8_Param = new CustomParameters.JoysParam( 0x01FB, Parameters.Instructions.Manual, receiveIdCan );

        // No CAN id is passed here, whereas requestPageSecond below is given receiveIdCanSecond.
        requestPageOne = new Parameters.RequestPage( 0x0241, Parameters.Instructions.Device, this::handlerRequestPageOne );

        // The version and name parameters are bound to receiveIdCan and registered only as input.
        versionController = new Parameters.IntParam( 0x100, Parameters.Instructions.Manual, receiveIdCan );

        nameProject = new CustomParameters.ArrayCharParam( 0x400, Parameters.Instructions.Manual, receiveIdCan );


        addInData( inJoy_1_Param );
        addInData( inJoy_2_Param );
        addInData( inJoy_3_Param );
        addInData( inJoy_4_Param );
        addInData( inJoy_5_Param );
        addInData( inJoy_6_Param );
        addInData( inJoy_7_Param );
        addInData( inJoy_8_Param );
        addInData( requestPageOne );
        addInData( nameProject );
        addInData( versionController );

        addOutData( NOT_SEND,  outJoy_1_Param );
        addOutData( NOT_SEND,  outJoy_2_Param );
        addOutData( NOT_SEND,  outJoy_3_Param );
        addOutData( NOT_SEND,  outJoy_4_Param );
        addOutData( NOT_SEND,  outJoy_5_Param );
        addOutData( NOT_SEND,  outJoy_6_Param );
        addOutData( NOT_SEND,  outJoy_7_Param );
        addOutData( NOT_SEND,  outJoy_8_Param );

        // The second set mirrors the first with the same parameter ids, but on sendIdCanSecond and
        // receiveIdCanSecond. For single types these fields keep their previous objects, which are
        // null on a first call.
        if ( controller == JoystickActivity.Controller.SipleDouble ||  controller == JoystickActivity.Controller.J1939Double ) {

            outJoy_1_Param_second = new CustomParameters.JoysParam(0x01F4, Parameters.Instructions.Manual, sendIdCanSecond);
            inJoy_1_Param_second = new CustomParameters.JoysParam(0x01F4, Parameters.Instructions.Manual, receiveIdCanSecond);

            outJoy_2_Param_second = new CustomParameters.JoysParam(0x01F5, Parameters.Instructions.Manual, sendIdCanSecond);
            inJoy_2_Param_second = new CustomParameters.JoysParam(0x01F5, Parameters.Instructions.Manual, receiveIdCanSecond);

            outJoy_3_Param_second = new CustomParameters.JoysParam(0x01F6, Parameters.Instructions.Manual, sendIdCanSecond);
            inJoy_3_Param_second = new CustomParameters.JoysParam(0x01F6, Parameters.Instructions.Manual, receiveIdCanSecond);

            outJoy_4_Param_second = new CustomParameters.JoysParam(0x01F7, Parameters.Instructions.Manual, sendIdCanSecond);
            inJoy_4_Param_second = new CustomParameters.JoysParam(0x01F7, Parameters.Instructions.Manual, receiveIdCanSecond);

            outJoy_5_Param_second = new CustomParameters.JoysParam(0x01F8, Parameters.Instructions.Manual, sendIdCanSecond);
            inJoy_5_Param_second = new CustomParameters.JoysParam(0x01F8, Parameters.Instructions.Manual, receiveIdCanSecond);

            outJoy_6_Param_second = new CustomParameters.JoysParam(0x01F9, Parameters.Instructions.Manual, sendIdCanSecond);
            inJoy_6_Param_second = new CustomParameters.JoysParam(0x01F9, Parameters.Instructions.Manual, receiveIdCanSecond);

            outJoy_7_Param_second = new CustomParameters.JoysParam(0x01FA, Parameters.Instructions.Manual, sendIdCanSecond);
            inJoy_7_Param_second = new CustomParameters.JoysParam(0x01FA, Parameters.Instructions.Manual, receiveIdCanSecond);

            outJoy_8_Param_second = new CustomParameters.JoysParam(0x01FB, Parameters.Instructions.Manual, sendIdCanSecond);
            inJoy_8_Param_second = new CustomParameters.JoysParam(0x01FB, Parameters.Instructions.Manual, receiveIdCanSecond);

            requestPageSecond = new Parameters.RequestPage(0x0241, Parameters.Instructions.Device, this::handlerRequestPageSecond, receiveIdCanSecond);

            versionController_second = new Parameters.IntParam(0x100, Parameters.Instructions.Manual, receiveIdCanSecond);

            nameProject_second = new CustomParameters.ArrayCharParam(0x400, Parameters.Instructions.Manual, receiveIdCanSecond);


            addInData(inJoy_1_Param_second);
            addInData(inJoy_2_Param_second);
            addInData(inJoy_3_Param_second);
            addInData(inJoy_4_Param_second);
            addInData(inJoy_5_Param_second);
            addInData(inJoy_6_Param_second);
            addInData(inJoy_7_Param_second);
            addInData(inJoy_8_Param_second);
            addInData(requestPageSecond);
            addInData(nameProject_second);
            addInData(versionController_second);

            addOutData(NOT_SEND, outJoy_1_Param_second);
            addOutData(NOT_SEND, outJoy_2_Param_second);
            addOutData(NOT_SEND, outJoy_3_Param_second);
            addOutData(NOT_SEND, outJoy_4_Param_second);
            addOutData(NOT_SEND, outJoy_5_Param_second);
            addOutData(NOT_SEND, outJoy_6_Param_second);
            addOutData(NOT_SEND, outJoy_7_Param_second);
            addOutData(NOT_SEND, outJoy_8_Param_second);
        }
    }

    /**
     * Copies bf into every joystick whose bit is set in data, from bit 0 (1) for joystick 1 up to
     * bit 7 (128) for joystick 8. For example, data 0x05 sends bf to joysticks 1 and 3, and data 0
     * sends nothing. bf must hold at least 7 bytes, the JoysParam frame size.
     */
    public void setDataBuf(byte[] bf, byte data, boolean isFirstController ){
        if( (data & 1) != 0x0){
            if( isFirstController) outJoy_1_Param.setParam( bf );
            else outJoy_1_Param_second.setParam( bf );
        }

        if( (data & 2) != 0x0){
            if( isFirstController) outJoy_2_Param.setParam( bf );
            else outJoy_2_Param_second.setParam( bf );
        }

        if( (data & 4) != 0x0){
           if( isFirstController) outJoy_3_Param.setParam( bf );
           else outJoy_3_Param_second.setParam( bf );
        }

        if( (data & 8) != 0x0) {
            if( isFirstController) outJoy_4_Param.setParam(bf);
            else outJoy_4_Param_second.setParam(bf);
        }

        if( (data & 16) != 0x0){
            if(isFirstController) outJoy_5_Param.setParam( bf );
            else outJoy_5_Param_second.setParam( bf );
        }

        if( (data & 32) != 0x0){
            if( isFirstController) outJoy_6_Param.setParam( bf );
            else  outJoy_6_Param_second.setParam( bf );
        }

        if( (data & 64) != 0x0){
            if( isFirstController)outJoy_7_Param.setParam( bf );
            else outJoy_7_Param_second.setParam( bf );
        }

        // data is a signed byte widened to int, so (byte)0x80 becomes 0xFFFFFF80; masking with 128
        // still isolates bit 7, which lets joystick 8 be reached.
        if( (data & 128) != 0x0){
            if(isFirstController) outJoy_8_Param.setParam( bf );
            else  outJoy_8_Param_second.setParam( bf );
        }

    }


    /**
     * Sends a command frame to joystick number 1 to 8 of the controller chosen by
     * isFirstController; any other number sends nothing.
     */
    public void viewJoy_cmd( byte cmd, int number, boolean isFirstController ){

        // A new array on each call. Java zero-fills it, so only byte 0 carries cmd and bytes 1 to
        // 6 are 0.
        byte[] req_buf = new byte[ 0x07 ];

        req_buf[ 0 ] = cmd;

        switch ( number ){
            case 1:
                if( isFirstController  ) outJoy_1_Param.setParam( req_buf );
                else  outJoy_1_Param_second.setParam( req_buf );
                break;
            case 2:
                if( isFirstController ) outJoy_2_Param.setParam( req_buf );
                else  outJoy_2_Param_second.setParam( req_buf );
                break;
            case 3:
                if( isFirstController ) outJoy_3_Param.setParam( req_buf );
                else  outJoy_3_Param_second.setParam( req_buf );
                break;
            case 4:
                if( isFirstController ) outJoy_4_Param.setParam( req_buf );
                else  outJoy_4_Param_second.setParam( req_buf );
                break;
            case 5:
                if( isFirstController ) outJoy_5_Param.setParam( req_buf );
                else  outJoy_5_Param_second.setParam( req_buf );
                break;
            case 6:
                if( isFirstController ) outJoy_6_Param.setParam( req_buf );
                else  outJoy_6_Param_second.setParam( req_buf );
                break;
            case 7:
                if( isFirstController ) outJoy_7_Param.setParam( req_buf );
                else  outJoy_7_Param_second.setParam( req_buf );
                break;
            case 8:
                if( isFirstController ) outJoy_8_Param.setParam( req_buf );
                else  outJoy_8_Param_second.setParam( req_buf );
                break;
        }


    }

    /**
     * Gate for both page-request handlers; while it is false, incoming page requests are ignored
     * and setNextPage is not called.
     */
    private boolean isUpdateActive = false;

    public void setActiveUpdate(boolean active ){
        isUpdateActive = active;
    }

    /**
     * Handler for requestPageOne; it passes the page number carried by the request to setNextPage.
     */
    private void     handlerRequestPageOne( Parameters.Parameter p ){
        if( isUpdateActive) {
            try {
                // Blocks the receiving thread for 2 ms before answering. An interrupt, the request
                // to stop, is kept and no page is sent.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            setNextPage(((Parameters.RequestPage) p).getPage());
        }
    }

    /**
     * Works like handlerRequestPageOne, for the request object bound to receiveIdCanSecond. Both
     * handlers call the same setNextPage, and nothing records which controller asked.
     */
    private void     handlerRequestPageSecond( Parameters.Parameter p ){
        if( isUpdateActive ) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            setNextPage(((Parameters.RequestPage) p).getPage());
        }
    }

}
