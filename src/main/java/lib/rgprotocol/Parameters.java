/*
 * Models protocol parameters as small little-endian byte buffers, each keyed by an id shifted into
 * a System, Device or Manual range. Each Parameter subclass fixes its buffer size and SegmentType,
 * then either decodes reads from buf or encodes writes into it. Readers clear a shared one-element
 * new-data flag, and the NewData variants also compare buf against a snapshot of the bytes they
 * last returned. Setters that must go out immediately call sendAtOnce, which raises the priority
 * flag and notifies the one static OnHighPriority listener shared by every parameter. buf and the
 * flag arrays are public, so code outside these classes can fill them, and the getters only read
 * what is there.
 */
package lib.rgprotocol;

import lib.helpers.UtilityMain;

public class Parameters {
    /**
     * One listener shared by every Parameter instance; setting it replaces the previous one, and
     * null makes sendAtOnce skip notification.
     */
    private static OnHighPriority onHighPriority;

    /**
     * Assembles four bytes little-endian. The masks strip the sign extension of the lower three
     * bytes, while buf[3] supplies the sign. Example: {0x01,0x02,0x03,0x04} gives 0x04030201, and
     * {0xFF,0xFF,0xFF,0x7F} gives Integer.MAX_VALUE. The buffer needs at least four bytes.
     */
    private static int bytesToInt(byte[] buf) {
        return (buf[3] << 24) | ((buf[2] << 16) & 0x00FF_FFFF) | ((buf[1] << 8) & 0x0000_FFFF) | (buf[0] & 0x0000_00FF);
    }

    /**
     * Decodes a signed little-endian 16-bit value: buf[0] is masked to 0..255 and buf[1] keeps its
     * sign. Example: {0x34,0x12} gives 4660 and {0xFF,0xFF} gives -1.
     */
    private static short bytesToShort(byte[] buf) {
        return (short) ((buf[1] << 8) | (buf[0] & 0x00FF));
    }

    /**
     * Keeps the low byte of each argument, with the first argument least significant. Example:
     * packByteToInt(1, 2) gives 0x0201 = 513. Bytes not supplied stay zero, and a fifth argument
     * overruns the four-byte buffer with ArrayIndexOutOfBoundsException.
     */
    public static int packByteToInt(int... value) {
        byte[] buf = new byte[4];
        for (int i = 0; i < value.length; i++) {
            buf[i] = (byte) value[i];
        }
        return bytesToInt(buf);
    }

    /**
     * Splits the value into unsigned 16-bit halves, low half first; the unsigned shift and the
     * mask keep both in 0..65535. Example: 0xFFFF0002 gives {2, 65535}.
     */
    public static int[] unpackIntToTwoShort(int value) {
        return new int[]{(value & 0x0000_FFFF), ((value >>> 16) & 0x0000_FFFF)};
    }

    public static void setOnHighPriority(OnHighPriority onHighPriority) {
        Parameters.onHighPriority = onHighPriority;
    }

    /**
     * Base that holds the raw payload and the flags; each subclass must assign buf and segmentType
     * in its constructor.
     */
    public abstract static class Parameter {
        /**
         * These offsets are added to the caller's id so that the three instruction groups occupy
         * separate id ranges.
         */
        private static final int offsetSystem = 0x0000_0000;
        private static final int offsetDevice = 0x0000_0100;
        private static final int offsetManual = 0x0000_0400;
        public int id;
        public SegmentType segmentType;
        public byte[] buf;
        /**
         * The flags are one-element arrays so the references handed out by the get...Array methods
         * stay shared with this object; writes through them are seen by getErrorSensor, getNewData
         * and sendAtOnce.
         */
        public boolean[] bufError;
        public boolean[] newData;
        public boolean[] highPriority;
        public int idCan;
        public OnInputData onInputData;

        public Parameter(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public Parameter(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            int offset;
            // Manual and any other value fall to the default branch. Example: id 5 with Device
            // yields 0x105 = 261, and with Manual it yields 0x405 = 1029.
            switch (instructions) {
                case System:
                    offset = offsetSystem;
                    break;
                case Device:
                    offset = offsetDevice;
                    break;
                case Manual:
                default:
                    offset = offsetManual;
                    break;
            }
            this.id = offset + id;
            bufError = new boolean[]{false};
            newData = new boolean[]{false};
            highPriority = new boolean[]{false};
            // Only the first idCan value is used; any extra values are ignored, and an empty list
            // gives 0.
            if (idCan.length > 0) {
                this.idCan = idCan[0];
            } else {
                this.idCan = 0;
            }
            this.onInputData = onInputData;
        }

        public int getId() {
            return id;
        }

        public SegmentType getSegmentType() {
            return segmentType;
        }

        /**
         * Returns the live buffer rather than a copy, so writing to it changes the parameter; the
         * one-byte zero array covers a buf that was never set.
         */
        public byte[] getArray() {
            return buf != null ? buf : new byte[]{0};
        }

        public boolean[] getErrorArray() {
            return bufError;
        }

        public boolean[] getNewDataArray() {
            return newData;
        }

        public boolean[] getPriorityArray() {
            return highPriority;
        }

        public boolean getErrorSensor() {
            return bufError[0];
        }

        /**
         * Checks the base flag only; the NewData subclasses override this to also require that the
         * bytes changed.
         */
        public boolean getNewData() {
            return newData[0];
        }

        public void processedNewData() {
            newData[0] = false;
        }

        /**
         * The flag is raised before the listener runs, so the listener sees it set; nothing in
         * these classes clears it again.
         */
        protected void sendAtOnce() {
            highPriority[0] = true;
            if (onHighPriority != null) {
                onHighPriority.onSetHighPriority(this);
            }
        }
    }

    /**
     * Reports new data only when the flag is set and the byte differs from the value returned by
     * the last getByte call.
     */
    public static class ByteParamNewData extends Parameter {
        private final int LENGTH = 1;
        private final byte[] oldBuf = new byte[LENGTH];

        public ByteParamNewData(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Single;
            buf = new byte[1];
        }

        public ByteParamNewData(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public byte getByte() {
            // The snapshot is taken first so that the next getNewData compares against what this
            // call returns; the flag is then cleared.
            oldBuf[0] = buf[0];
            processedNewData();
            return buf[0];
        }

        @Override
        public boolean getNewData() {
            if (super.getNewData()) {
                // Example: last read 7, buf now 7 with the flag set gives false; buf 8 gives true.
                return oldBuf[0] != buf[0];
            }
            return false;
        }
    }

    public static class ByteParam extends Parameter {
        public ByteParam(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public ByteParam(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Single;
            buf = new byte[1];
        }

        /**
         * Reading clears the new-data flag, so getNewData stays false after this call until the
         * flag is set again.
         */
        public byte getByte() {
            processedNewData();
            return buf[0];
        }
    }

    public static class ShortParamNewData extends Parameter {
        private final int LENGTH = 2;
        private final byte[] oldBuf = new byte[LENGTH];

        public ShortParamNewData(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Double;
            buf = new byte[2];
        }

        public ShortParamNewData(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public short getShort() {
            // Both bytes are copied so that getNewData can detect a change in either one.
            System.arraycopy(buf, 0, oldBuf, 0, LENGTH);
            processedNewData();
            return bytesToShort(buf);
        }

        @Override
        public boolean getNewData() {
            if (super.getNewData()) {
                boolean newData = false;
                // The loop stops at the first differing byte; if every byte is equal, the result
                // is false even with the flag set.
                for (int i = 0; i < LENGTH; i++) {
                    if (buf[i] != oldBuf[i]) {
                        newData = true;
                        break;
                    }
                }
                return newData;
            }
            return false;
        }
    }

    public static class ShortParam extends Parameter {
        public ShortParam(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public ShortParam(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Double;
            buf = new byte[2];
        }

        public short getShort() {
            processedNewData();
            return bytesToShort(buf);
        }

        /**
         * @return short data
         */
        @Deprecated
        public short getFloat() {
            // Gives the same result as getShort: the two bytes are read as a signed short, with no
            // float conversion.
            processedNewData();
            return bytesToShort(buf);
        }
    }

    public static class FloatParamNewData extends Parameter {
        private final int LENGTH = 4;
        private final byte[] oldBuf = new byte[LENGTH];

        public FloatParamNewData(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Quad;
            buf = new byte[4];
        }

        public FloatParamNewData(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public float getFloat() {
            System.arraycopy(buf, 0, oldBuf, 0, LENGTH);
            processedNewData();
            // The bytes are reinterpreted as IEEE 754 bits, little-endian: {0x00,0x00,0x80,0x3F}
            // is 0x3F800000, which is 1.0f.
            return Float.intBitsToFloat(bytesToInt(buf));
        }

        @Override
        public boolean getNewData() {
            if (super.getNewData()) {
                boolean newData = false;
                for (int i = 0; i < LENGTH; i++) {
                    if (buf[i] != oldBuf[i]) {
                        newData = true;
                        break;
                    }
                }
                return newData;
            }
            return false;
        }
    }

    public static class FloatParam extends Parameter {
        public FloatParam(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public FloatParam(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Quad;
            buf = new byte[4];
        }

        public float getFloat() {
            processedNewData();
            return Float.intBitsToFloat(bytesToInt(buf));
        }

        // Writes the IEEE 754 bits of the value and sends it at once
        public void setValue(float value) {
            // The little-endian split mirrors bytesToInt, so getFloat returns the same value; for
            // example, 1.0f is stored as {0x00,0x00,0x80,0x3F}.
            int valueInt = Float.floatToIntBits(value);
            buf[0] = (byte) valueInt;
            buf[1] = (byte) (valueInt >>> 8);
            buf[2] = (byte) (valueInt >>> 16);
            buf[3] = (byte) (valueInt >>> 24);
            super.sendAtOnce();
        }
    }

    public static class IntParamNewData extends Parameter {
        private final int LENGTH = 4;
        private final byte[] oldBuf = new byte[LENGTH];

        public IntParamNewData(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Quad;
            buf = new byte[4];
        }

        public IntParamNewData(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public int getInt() {
            System.arraycopy(buf, 0, oldBuf, 0, LENGTH);
            processedNewData();
            // Signed result from four little-endian bytes, for example {0xFF,0xFF,0xFF,0xFF} gives
            // -1.
            return bytesToInt(buf);
        }

        @Override
        public boolean getNewData() {
            if (super.getNewData()) {
                boolean newData = false;
                for (int i = 0; i < LENGTH; i++) {
                    if (buf[i] != oldBuf[i]) {
                        newData = true;
                        break;
                    }
                }
                return newData;
            }
            return false;
        }
    }

    public static class IntParam extends Parameter {
        public IntParam(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public IntParam(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Quad;
            buf = new byte[4];
        }

        public int getInt() {
            processedNewData();
            return bytesToInt(buf);
        }

        /**
         * @return integer data
         */
        @Deprecated
        public int getIntgr() {
            // Same decoding and flag clearing as getInt.
            processedNewData();
            return bytesToInt(buf);
        }
    }

    public static class BooleanParamTwin extends BooleanParam {

        public BooleanParamTwin(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public BooleanParamTwin(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
        }

        public void setTrueBool() {
            // Writes the value and clears the new-data flag but does not call sendAtOnce, so no
            // listener is notified.
            buf[0] = 1;
            processedNewData();
        }

        public void setFalseBool() {
            buf[0] = 0;
            processedNewData();
        }
    }

    public static class BooleanParamNewData extends Parameter {
        private final int LENGTH = 1;
        private final byte[] oldBuf = new byte[LENGTH];

        public BooleanParamNewData(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Single;
            buf = new byte[1];
        }

        public BooleanParamNewData(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public boolean getBool() {
            // The snapshot is taken before the flag is cleared; any non-zero byte reads as true.
            oldBuf[0] = buf[0];
            processedNewData();
            return buf[0] != 0;
        }

        @Override
        public boolean getNewData() {
            if (super.getNewData()) {
                return oldBuf[0] != buf[0];
            }
            return false;
        }

        /**
         * Flips the lowest bit of the snapshot, which reverses the next getNewData while buf holds
         * 0 or 1 and the flag is set. Example: buf 1 with snapshot 1 gives false; after inversion
         * the snapshot is 0 and the result is true.
         */
        public void invertNewData() {
            oldBuf[0] ^= 1;
        }
    }

    public static class BooleanParam extends Parameter {
        public BooleanParam(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public BooleanParam(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Single;
            buf = new byte[1];
        }

        public boolean getBool() {
            processedNewData();
            return buf[0] != 0;
        }
    }

    public static class MbDiscrete extends Parameter {
        /**
         * Kept alongside buf and changed only by the setters here; setValue(boolean...) starts
         * from this field, not from buf.
         */
        int value;

        public MbDiscrete(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
            segmentType = SegmentType.Quad;
            buf = new byte[4];
            value = 0;
        }

        /**
         * Encodes value little-endian into buf; neither setter notifies the listener.
         */
        private void setArray() {
            buf[0] = (byte) value;
            buf[1] = (byte) (value >>> 8);
            buf[2] = (byte) (value >>> 16);
            buf[3] = (byte) (value >>> 24);
        }

        public void setValue(int value) {
            this.value = value;
            setArray();
        }

        /**
         * Set value of the each bits of parameter MbDiscrete
         *
         * @param boolValue Values of bits
         */
        public void setValue(boolean... boolValue) {
            for (int i = 0; i < boolValue.length; i++) {
                // Element i is passed to UtilityMain as position i + 1, applied on top of the
                // current value, so positions past the array's length keep their previous state.
                value = boolValue[i] ? UtilityMain.setBit(i + 1, value) : UtilityMain.resetBit(i + 1, value);
            }
            setArray();
        }
    }

    /**
     * Only the int setter is overridden to notify; the inherited float setter stores the value
     * without calling sendAtOnce.
     */
    public static class QuadParamLossSensor extends QuadParam {

        public QuadParamLossSensor(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            super.sendAtOnce();
        }
    }

    public static class QuadParamAtOnce extends QuadParam {

        public QuadParamAtOnce(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            super.sendAtOnce();
        }

        @Override
        public void setValue(float value) {
            super.setValue(value);
            super.sendAtOnce();
        }
    }

    /**
     * A four-byte writable value whose setters only store; notifying is added by the AtOnce and
     * LossSensor subclasses.
     */
    public static class QuadParam extends Parameter {
        public QuadParam(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
            segmentType = SegmentType.Quad;
            buf = new byte[4];
        }

        private void setArray(int value) {
            buf[0] = (byte) value;
            buf[1] = (byte) (value >>> 8);
            buf[2] = (byte) (value >>> 16);
            buf[3] = (byte) (value >>> 24);
        }

        public void setValue(int value) {
            setArray(value);
        }

        public void setValue(float value) {
            // The raw IEEE 754 bits are stored, so getInt then returns those bits: 1.0f reads back
            // as 1065353216.
            setArray(Float.floatToIntBits(value));
        }

        public int getInt() {
            // Unlike the reader classes, this leaves the new-data flag untouched.
            return Parameters.bytesToInt(buf);
        }
    }

    /**
     * All three setter overloads are overridden, so every write here notifies the listener.
     */
    public static class DoubleParamAtOnce extends DoubleParam {

        public DoubleParamAtOnce(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            super.sendAtOnce();
        }

        @Override
        public void setValue(short value) {
            super.setValue(value);
            super.sendAtOnce();
        }

        @Override
        public void setValue(float value) {
            super.setValue(value);
            super.sendAtOnce();
        }
    }

    public static class DoubleParam extends Parameter {
        public DoubleParam(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
            segmentType = SegmentType.Double;
            buf = new byte[2];
        }

        /**
         * Keeps only the low 16 bits: 70000 (0x11170) becomes {0x70,0x11} and reads back as 4464.
         */
        private void setArray(int value) {
            buf[0] = (byte) value;
            buf[1] = (byte) (value >>> 8);
        }

        public void setValue(int value) {
            setArray(value);
        }

        public void setValue(short value) {
            setArray(value);
        }

        public void setValue(float value) {
            // The cast truncates toward zero before the 16-bit store: 3.9f is stored as 3 and
            // -3.9f as -3.
            setArray((int) value);
        }

        public short getShort() {
            return bytesToShort(buf);
        }

        public int getInt() {
            // The value is sign-extended: {0xFF,0xFF} gives -1, not 65535.
            return bytesToShort(buf);
        }
    }

    /**
     * Only the boolean setter notifies; the inherited byte, int, short and float setters store
     * without sendAtOnce.
     */
    public static class SingleParamVentRec extends SingleParam {
        public SingleParamVentRec(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
        }

        @Override
        public void setValue(boolean value) {
            super.setValue(value);
            super.sendAtOnce();
        }
    }

    /**
     * Same behavior as SingleParamVentRec: boolean writes notify, numeric writes do not.
     */
    public static class SingleParamAtOnce extends SingleParam {
        public SingleParamAtOnce(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
        }

        @Override
        public void setValue(boolean value) {
            super.setValue(value);
            super.sendAtOnce();
        }
    }

    /**
     * Also notifies on boolean writes only.
     */
    public static class SingleParamCamera extends SingleParam {

        public SingleParamCamera(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
        }

        @Override
        public void setValue(boolean value) {
            super.setValue(value);
            super.sendAtOnce();
        }
    }

    public static class SingleParam extends Parameter {
        public SingleParam(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
            segmentType = SegmentType.Single;
            buf = new byte[1];
        }

        private void setArray(byte value) {
            buf[0] = value;
        }

        public void setValue(byte value) {
            setArray(value);
        }

        public void setValue(int value) {
            // Keeps the low byte: 256 becomes 0 and 300 becomes 44.
            setArray((byte) value);
        }

        public void setValue(short value) {
            setArray((byte) value);
        }

        public void setValue(float value) {
            // Truncates to int and then keeps the low byte: 300.7f becomes 300 and is stored as
            // 44.
            setArray((byte) (int) value);
        }

        public void setValue(boolean value) {
            setArray((byte) (value ? 1 : 0));
        }

        public byte getByte() {
            // Does not touch the new-data flag.
            return buf[0];
        }
    }

    public static class TypeSensorSecond extends Parameter {
        public TypeSensorSecond(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
            segmentType = SegmentType.Array;
            buf = new byte[5];
        }

        public void setValue(byte... value) {
            // Shorter input is ignored, with no write and no notification; longer input
            // contributes only its first five bytes.
            if (value.length < buf.length) return;
            System.arraycopy(value, 0, buf, 0, buf.length);
            sendAtOnce();
        }
    }

    public static class TypeSensorFirst extends Parameter {
        public TypeSensorFirst(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
            segmentType = SegmentType.Array;
            buf = new byte[3];
        }

        public void setValue(byte... value) {
            // Same rule as TypeSensorSecond, with three bytes.
            if (value.length < buf.length) return;
            System.arraycopy(value, 0, buf, 0, buf.length);
            sendAtOnce();
        }
    }

    public static class SimplePID extends Parameter {
        float point;
        boolean autoEn;

        public SimplePID(int id, Instructions instructions, int... idCan) {
            this(id, 0, false, instructions, idCan);
        }

        /**
         * @param point  The value of set point
         * @param autoEn On/OFF the set point
         */
        public SimplePID(int id, float point, boolean autoEn, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
            segmentType = SegmentType.Array;
            // Only the fields are set here; buf stays all zero until a setter runs, and because
            // the getters decode buf, a getPoint right after construction returns 0.0 and
            // overwrites the field.
            this.point = point;
            this.autoEn = autoEn;
            buf = new byte[5];
        }

        private void setArray() {
            // Layout: bytes 0..3 hold point's IEEE 754 bits little-endian and byte 4 holds 1 or 0
            // for autoEn; every setter passes through here and therefore notifies.
            int intPoint = Float.floatToIntBits(point);
            buf[0] = (byte) intPoint;
            buf[1] = (byte) (intPoint >>> 8);
            buf[2] = (byte) (intPoint >>> 16);
            buf[3] = (byte) (intPoint >>> 24);
            buf[4] = (byte) (autoEn ? 1 : 0);

            super.sendAtOnce();
        }

        private void unpackArrayToClass() {
            // Reloads both fields from buf, so the getters reflect the current bytes rather than
            // the last setter argument whenever the two differ.
            point = Float.intBitsToFloat(bytesToInt(buf));
            autoEn = buf[4] != 0;
        }

        public void setValue(float point) {
            this.point = point;
            setArray();
        }

        public void setValue(boolean autoEn) {
            this.autoEn = autoEn;
            setArray();
        }

        public void setValue(float point, boolean autoEn) {
            this.point = point;
            this.autoEn = autoEn;
            setArray();
        }

        @Override
        public byte[] getArray() {
            // Returns the same live buffer as the base method.
            return super.getArray();
        }

        public float getPoint() {
            unpackArrayToClass();
            return point;
        }

        public boolean getAutoEn() {
            unpackArrayToClass();
            return autoEn;
        }
    }

    public static class ControllerPID extends Parameter {
        /**
         * Three floats sit at byte offsets 0, 4 and 8 of the 12-byte buffer.
         */
        private final int P_POINTER = 0;
        private final int I_POINTER = 4;
        private final int D_POINTER = 8;

        public ControllerPID(int id, Instructions instructions, int... idCan) {
            super(id, instructions, idCan);
            segmentType = SegmentType.Array;
            buf = new byte[12];
        }

        private void setAnyPID(float value, int pointer) {
            // Example: setI(1.0f) writes {0x00,0x00,0x80,0x3F} into bytes 4..7.
            int valueInt = Float.floatToIntBits(value);
            buf[pointer] = (byte) valueInt;
            buf[pointer + 1] = (byte) (valueInt >>> 8);
            buf[pointer + 2] = (byte) (valueInt >>> 16);
            buf[pointer + 3] = (byte) (valueInt >>> 24);
        }

        public void setP(float value) {
            setAnyPID(value, P_POINTER);
            super.sendAtOnce();
        }

        public void setI(float value) {
            setAnyPID(value, I_POINTER);
            super.sendAtOnce();
        }

        public void setD(float value) {
            setAnyPID(value, D_POINTER);
            super.sendAtOnce();
        }

        public void setPid(float valueP, float valueI, float valueD) {
            // All three values are written before a single notification, so the listener sees a
            // complete buffer.
            setAnyPID(valueP, P_POINTER);
            setAnyPID(valueI, I_POINTER);
            setAnyPID(valueD, D_POINTER);
            super.sendAtOnce();
        }
    }

    public static class TwinFloatParam extends Parameter {
        /**
         * Snapshots refreshed by the getters; the first float is in buf bytes 0..3 and the second
         * in bytes 4..7.
         */
        byte[] bufFirst = new byte[4];
        byte[] bufSecond = new byte[4];

        public TwinFloatParam(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public TwinFloatParam(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Array;
            buf = new byte[8];
        }

        public float getFirstFloat() {
            // Only the first snapshot is refreshed, yet the flag shared by both halves is cleared.
            System.arraycopy(buf, 0, bufFirst, 0, 4);
            processedNewData();
            return Float.intBitsToFloat(bytesToInt(bufFirst));
        }

        public float getSecondFloat() {
            System.arraycopy(buf, 4, bufSecond, 0, 4);
            processedNewData();
            return Float.intBitsToFloat(bytesToInt(bufSecond));
        }

        public void resetNewData() {
            // Clears the flag without refreshing either snapshot.
            processedNewData();
        }

        @Override
        public boolean getNewData() {
            if (super.getNewData()) {
                boolean newData = false;
                // Bytes 0..3 are compared with bufFirst and bytes 4..7 with bufSecond; a half that
                // was never read keeps its zero snapshot, so any non-zero value there counts as
                // changed.
                for (int i = 0; i < 8; i++) {
                    if (i < LENGTH) {
                        if (buf[i] != bufFirst[i]) {
                            newData = true;
                            break;
                        }
                    } else {
                        if (buf[i] != bufSecond[i - LENGTH]) {
                            newData = true;
                            break;
                        }
                    }
                }
                return newData;
            }
            return false;
        }

        /**
         * Used above its declaration, which is legal because it is a static constant.
         */
        private static final int LENGTH = 4;
    }

    public static class RequestPage extends Parameter {
        public RequestPage(int id, Instructions instructions, int... idCan) {
            this(id, instructions, null, idCan);
        }

        public RequestPage(int id, Instructions instructions, OnInputData onInputData, int... idCan) {
            super(id, instructions, onInputData, idCan);
            segmentType = SegmentType.Double;
            buf = new byte[2];
        }

        public int getPage() {
            processedNewData();
            // Sign-extended to int: {0x02,0x00} gives 2 and {0xFF,0xFF} gives -1.
            return bytesToShort(buf);
        }
    }

    /**
     * Called synchronously from sendAtOnce, on the thread that ran the setter, after the priority
     * flag is raised.
     */
    public interface OnHighPriority {
        void onSetHighPriority(Parameter parameter);
    }

    /**
     * Chooses the id offset added in the Parameter constructor.
     */
    public enum Instructions {
        System,
        Device,
        Manual
    }

    /**
     * The classes here use Single (1 byte), Double (2), Quad (4) and Array (3, 5, 8 or 12 bytes).
     */
    public enum SegmentType {
        Get,
        Set,
        Single,
        Double,
        Quad,
        Array,
        Command,
        Error
    }
}
