/*
 * Keeps the last payload of each configured CAN id and reports frames whose id is in a separate
 * error list. setParameters turns raw bytes into unsigned ints, passes error ids to the handler,
 * then copies the frame into the matching Parameter, which packs up to eight bytes into a
 * little-endian long. Readers use getParameter or getParameterBuf, and getListCanIdJ1939 lists
 * every id the instance handles.
 */
package lib.rgprotocol;

import java.util.ArrayList;
import java.util.List;

public class ProtocolJ1939 {
    private final Parameter[] mParameters;
    private final int[] ERROR_CAN_ID_J1939;
    private final int mSize;

    private Onj1939ErrorHandler onj1939ErrorHandler;

    // обработчик событий
    public interface Onj1939ErrorHandler {
        void onNewJ1939Error(int id, int[] data);
    }

    public void setOnj1939ErrorHandler(Onj1939ErrorHandler onj1939ErrorHandler) {
        this.onj1939ErrorHandler = onj1939ErrorHandler;
    }

    /**
     * Both arrays must be non-null: can_id.length is read here and setParameters iterates
     * canErrorID, which is kept by reference.
     */
    public ProtocolJ1939(int[] can_id, int[] canErrorID)  {
        mSize = can_id.length;
        mParameters = new Parameter[mSize];
        for (int i = 0; i < mSize; i++) {
            mParameters[i] = new Parameter(can_id[i]);
        }
        ERROR_CAN_ID_J1939 = canErrorID;

    }

    /**
     * Returns the packed value of the first Parameter with this id, or -1 when the id is not
     * configured.
     */
    public long getParameter(int id) {
        for (int i = 0; i < mSize; i++) {
            if (mParameters[i].getID() == id) {
                return mParameters[i].getLong();
            }
        }
        return -1;
    }

    // весь буфер в виде массива, без упаковки в LONG
    public int[] getParameterBuf(int id) {
        for (int i = 0; i < mSize; i++) {
            if (mParameters[i].getID() == id) {
                // The stored array itself is returned, so writes by the caller change what later
                // calls see, but not the packed long until the next setData.
                return mParameters[i].getData();
            }
        }
        return null;
    }

    /**
     * size must not exceed data.length; only the first size bytes are converted.
     */
    public void setParameters(int id, byte[] data, int size) {
        setParameters(id, getIntArray(data, size));
    }

    public void setParameters(int id, int[] data) {
        // An id in both lists reaches the handler and is also stored; the break stops a repeated
        // error id from firing twice.
        for (int errorID : ERROR_CAN_ID_J1939) {
            if (errorID == id) {
                if (onj1939ErrorHandler != null) {
                    onj1939ErrorHandler.onNewJ1939Error(id, data);
                }
                break;
            }
        }
        for (int i = 0; i < mSize; i++) {
            // With duplicate configured ids only the first Parameter is updated, which is also the
            // one getParameter reads.
            if (mParameters[i].getID() == id) {
                mParameters[i].setData(data);
                break;
            }
        }
    }

    public List<Integer> getListCanIdJ1939() {
        if (ERROR_CAN_ID_J1939 != null || mParameters != null)  {
            List<Integer> listCanIdJ1939 = new ArrayList<>();
            if (ERROR_CAN_ID_J1939 != null) {
                for (int i : ERROR_CAN_ID_J1939) {
                    listCanIdJ1939.add(i);
                }
            }
            if (mParameters != null) {
                for (Parameter parameter : mParameters) {
                    listCanIdJ1939.add(parameter.getID());
                }
            }
            return listCanIdJ1939;
        }
        else
            return null;
    }

    private int[] getIntArray(byte[] byteArray, int length) {
        int[] intArray = new int[length];
        for (int i = 0; i < length; i++) {
            intArray[i] = byteArray[i] & 0xFF;//для того чтобы убрать минусы т.к. byte у нас signed
        }
        return intArray;
    }

    /**
     * Внутренний класс Parameter
     */
    private static class Parameter {
        private final int mID;
        private long mLong;
        private final int[] mData;

        Parameter(int ID) {
            mID = ID;
            mData = new int[8];
        }

        public int getID() {
            return mID;
        }

        public int[] getData() {
            return mData;
        }

        long getLong() {
            return mLong;
        }

        public void setData(int[] data) {
            // A payload shorter than eight leaves the later slots holding earlier values, and
            // these still enter the packed long.
            int size = Math.min(data.length, 8);
            System.arraycopy(data, 0, mData, 0, size);
            // Little-endian packing reads the kept mData[0] to mData[7].
            // Example: 0x34, 0x12, then zeros gives 0x1234.
            mLong = (long) (
                    (long) mData[0] | ((long) mData[1] << 8) |
                            ((long) mData[2] << 16) | ((long) mData[3] << 24) |
                            ((long) mData[4] << 32) | ((long) mData[5] << 40) |
                            ((long) mData[6] << 48) | ((long) mData[7] << 56)
            );

        }
    }
}
