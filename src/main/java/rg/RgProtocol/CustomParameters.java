/*
 * Parameter types that each hold a fixed-size byte buffer and convert it to and from the values
 * callers use: one byte, a 7-byte joystick frame, little-endian 16-bit coil values, or 256 bytes
 * of ASCII text. Each constructor delegates to the Parameters.Parameter constructor, then sets
 * segmentType and allocates buf; the shorter constructors pass null for a missing OnInputData or
 * IdController. The getParam methods copy or decode buf and call processedNewData. The setParam
 * and setValue methods fill buf and then call sendAtOnce.
 */
package rg.RgProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import lib.rgprotocol.IdController;
import lib.rgprotocol.OnInputData;
import lib.rgprotocol.Parameters;

public class CustomParameters extends Parameters {

    public static class ByteParam extends Parameters.ByteParam {

        /**
         * The IdController argument is accepted but neither constructor passes it to the
         * superclass.
         */
        public ByteParam( int id, Instructions handleInstruction, OnInputData onInputData,  int... args){
            this( id, handleInstruction, onInputData, null, args );
        }
        public ByteParam( int id, Instructions handleInstruction, OnInputData onInputData, IdController senderId,  int... args){
            super( id, handleInstruction, onInputData, args );
            // Uses a Single segment with a one-byte buffer. processedNewData is called once here
            // at construction, while the other types call it only when read.
            segmentType = SegmentType.Single;
            buf = new byte[ 1 ];
            processedNewData();
        }

        /**
         * Overwrites the only byte and then calls sendAtOnce; in this document
         * AGPSimpleMainRG.setSave is the caller.
         */
        public void setValue( byte val ){
            buf[0] = val;
            sendAtOnce();
        }

    }

    public static class JoysParam extends Parameters.Parameter{

        /**
         * Frame size in bytes. getParam and setParam copy exactly this many, so setParam throws
         * ArrayIndexOutOfBoundsException for an array shorter than 7 and ignores bytes past index
         * 6.
         */
        private int length = 7;

        /**
         * Joystick parameter
         * @param id which custom id set
         * @param handleInstruction custom instruction
         * @param sender not used
         * @param args CAN ids
         */
        public JoysParam(int id, Instructions handleInstruction, OnInputData onInputData, IdController sender, int... args) {
            super(id, handleInstruction, onInputData, args );
            segmentType = SegmentType.Array;
            buf = new byte[ length ];
        }

        public JoysParam(int id, Instructions handleInstruction, OnInputData onInputData, int... args){
            this(id, handleInstruction, onInputData, null, args);
        }

        public JoysParam(int id, Instructions handleInstruction, IdController sender, int... args){
            this(id, handleInstruction, null, sender , args);
        }

        public JoysParam(int id, Instructions handleInstruction, int... args){
            this(id, handleInstruction, null, null, args);
        }

        public byte[] getParam() {

            // Returns a new array, so later writes to buf do not alter what the caller holds.
            byte[] data = new byte[ length  ];
            for( int i = 0; i < length; i++ ){
                data[ i ] = buf[ i ];
            }
            processedNewData();
            return data;
        }

        public void setParam( byte[] data ) {

            for( int i = 0; i < length; i++ ){
                buf[ i ] = data[ i ];
            }
            sendAtOnce();
        }

    }


    public static class PwmCoilParam extends Parameters.Parameter{

        /**
         * Count of 16-bit values; buf holds twice this many bytes.
         */
        private final int numberOfCoil;

        public PwmCoilParam( int numberOfCoil, int id, Instructions handleInstruction, OnInputData onInputData, int... args){
            this(numberOfCoil, id, handleInstruction, onInputData, null ,  args);
        }

        public PwmCoilParam( int id, Instructions handleInstruction, IdController sender, int... args){
            // Defaults to four coils, which gives an 8-byte buffer.
            this(4, id, handleInstruction, null, sender,  args);
        }

        public PwmCoilParam( int numberOfCoil, int id, Instructions handleInstruction, IdController sender, int... args){
            this(numberOfCoil, id, handleInstruction, null, sender,  args);
        }

        /**
         * PWM coil parameter
         * @param numberOfCoil which contain number of the coil
         * @param id which custom id set
         * @param handleInstruction custom instruction
         * @param sender not used
         * @param args CAN ids
         */
        public PwmCoilParam( int numberOfCoil, int id, Instructions handleInstruction, OnInputData onInputData, IdController sender, int... args){
            super(id, handleInstruction, onInputData, args );
            segmentType = SegmentType.Array;
            this.numberOfCoil = numberOfCoil;
            // Each coil takes two bytes; for example, 8 coils give a 16-byte buffer.
            buf = new byte[ 2 * numberOfCoil ];
        }

        public PwmCoilParam( int numberOfCoil, int id, Instructions handleInstruction, int... args){
            this(numberOfCoil, id, handleInstruction, null, null,  args);
        }

        /**
         *
         * @return coil value in short array
         */
        public short[] getParam() {

            short[] data = new short[ numberOfCoil  ];

            // wrap is backed by buf itself, and each getShort advances two bytes. With
            // LITTLE_ENDIAN, leading bytes 0x34 0x12 decode to 0x1234 for coil 0.
            ByteBuffer bb = ByteBuffer.wrap( buf );
            bb.order( ByteOrder.LITTLE_ENDIAN );
            for(int i = 0; i < numberOfCoil; i++  )
                data[i] = bb.getShort();
            processedNewData();
            return data;
        }

        /**
         *
         * @param data set this coil values to controller
         */
        public void setParam( short[] data ) {

            // putShort writes straight into buf through the wrapped buffer, low byte first, so
            // 0x1234 is stored as 0x34 then 0x12. data needs at least numberOfCoil entries or the
            // loop throws ArrayIndexOutOfBoundsException; extra entries are ignored.
            ByteBuffer bb = ByteBuffer.wrap( buf );
            bb.order( ByteOrder.LITTLE_ENDIAN );
            for ( int i = 0; i < numberOfCoil; i++ ){
                bb.putShort(data[ i ]);
            }
            sendAtOnce();
        }
    }

    public static class ArrayCharParam extends Parameters.Parameter{


        public ArrayCharParam(int id, Instructions handleInstruction, int... args){
            this(id, handleInstruction, null, null, args);
        }

        public ArrayCharParam(int id, Instructions handleInstruction, IdController sender, int... args){
            this(id, handleInstruction, null, sender, args);
        }

        /**
         * ASCII text parameter
         * @param id which custom id set
         * @param handleInstruction custom instruction
         * @param sender not used
         * @param args CAN ids
         */
        public ArrayCharParam(int id, Instructions handleInstruction,   OnInputData onInputData, IdController sender, int... args) {
            super(id, handleInstruction, onInputData, args );
            segmentType = SegmentType.Array;
            // Fixed 256-byte buffer, whatever length of text is received.
            buf = new byte[  256 ];
        }

        public String getParam() {
            processedNewData();
            // Decodes all 256 bytes, so the result is always 256 characters long. Unused zero
            // bytes come through as U+0000 characters, and bytes above 0x7F become the replacement
            // character.
            return new String(  buf, StandardCharsets.US_ASCII );
        }
    }

}
