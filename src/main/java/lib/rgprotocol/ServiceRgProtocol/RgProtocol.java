/*
 * Implements a CAN packet protocol on top of BridgeService. Outgoing parameters, commands and
 * arrays are packed into segments with 2-byte headers, and getDataToSend hands them out one frame
 * at a time. Incoming frames arrive in setData. Frames on a CAN ID registered through addInData
 * are assembled by buildPackage, CRC-checked and split by parserData into parameter values, sensor
 * errors and commands; other IDs go to custom CAN listeners or to ProtocolJ1939. Commands drive
 * commandHandler, which runs the firmware update begun by startFirmwareUpdate and continued by
 * setNextPage, for one controller or, with twinController, two in turn. Watchdogs raise CAN_Error
 * flags when valid packages stop arriving.
 */
package lib.rgprotocol.ServiceRgProtocol;

import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseIntArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.helpers.UtilityMain;
import lib.helpers.WatchDog;
import lib.helpers.crc32;
import lib.rgprotocol.CustomCAN.ListCustomCan;
import lib.rgprotocol.CustomCAN.OnNewDataCommonCAN;
import lib.rgprotocol.CustomCAN.OnNewDataCustomCAN;
import lib.rgprotocol.CustomCAN.TypeCustomCAN;
import lib.rgprotocol.IdController;
import lib.rgprotocol.OnInputData;
import lib.rgprotocol.Parameters;
import lib.rgprotocol.ProtocolJ1939;
import lib.rgprotocol.SendDataFromRgProtocol;
import lib.rgprotocol.ServiceCan.CanFilterMask;

/** @noinspection CStyleArrayDeclaration, SameParameterValue*/
public abstract class RgProtocol extends BridgeService implements RunIntoMainRG {
	/**
	 * Parameter IDs sent as Array segments: startFirmwareUpdate sends
	 * BootloaderFirmwareUpdateRequest and sendNextPageFirmware sends BootloaderNextPage. The
	 * segment type sits in the top three header bits, so a number here can equal one in
	 * UCcommandsID without the two segments being confused on the wire.
	 */
	public static class UCparametersID {
		static final int InputVoltage = 576;
		static final int BootloaderStart = 832;
		static final int BootloaderFirmwareUpdateRequest = 832;
		static final int BootloaderRequestPage = 833;
		static final int BootloaderNextPage = 834;
		static final int BootloaderEnd = 834;
	}
	/**
	 * Command IDs carried in Command segments; commandHandler reacts to those received from a
	 * controller, and Reset and BootloaderUpdate are sent to one.
	 */
	public static class UCcommandsID {
		public static final int Reset = 0;
		static final int Restarted = 1;
		static final int Online = 2;
		static final int BootloaderAcknowledged = 832;
		static final int BootloaderNotAcknowledged = 833;
		static final int BootloaderCheckFailed = 834;
		static final int BootloaderAbort = 835;
		static final int BootloaderReadyToUpdate = 836;
		static final int BootloaderUpdate = 837;
		static final int BootloaderFirmwareUpdated = 838;
	}
	public static class Segment {
		/**
		 * Returns the fixed segment length in bytes including the 2-byte header: Single, Double
		 * and Quad carry 1, 2 and 4 data bytes, Array adds only its 2-byte length field, Error one
		 * byte and Command nothing. Get, Set and unlisted types give 0, which parserData treats as
		 * the end of a package.
		 */
		static int getSize(Parameters.SegmentType segmentType) {
			switch (segmentType) {
				case Get:
					return 0;
				case Set:
					return 0;
				case Single:
					return 3;
				case Double:
					return 4;
				case Quad:
					return 6;
				case Array:
					return 4;
				case Error:
					return 3;
				case Command:
					return 2;
			}
			return 0;
		}
	}
	/**
	 * Decodes a 16-bit segment header whose low 13 bits are the ID and whose top 3 bits index
	 * Parameters.SegmentType by ordinal. For header 0x2241 the ID is 0x0241 and the type index is
	 * 1.
	 */
	public static class SegmentHeader {
		int ID;
		Parameters.SegmentType type;
		int size;
		SegmentHeader() {
		}
		SegmentHeader(int header) {
			setID(header);
			setType((byte) (header >>> 13));
		}
		void setSegmentHeader(int header) {
			setID(header);
			setType((byte) (header >>> 13));
		}
		private void setID(int header) {
			ID = header & 0x1FFF;
		}
		private void setType(byte typeCode) {
			Parameters.SegmentType[] values = Parameters.SegmentType.values();
			// size is set together with type, so parserData can read both after each
			// setSegmentHeader call.
			type = values[typeCode & 0x07];
			size = Segment.getSize(type);
		}
	}
	private static final String tag = "RG-Protocol";
	/**
	 * Priority for outputs that are sent only when flagged high priority. addOutData maps any
	 * priority outside 1..100 to it, and while priorityCounter is in 1..100, priorityCounter % 101
	 * is never zero.
	 */
	protected final int NOT_SEND = 101;
    private int sizeFirmware;
    /**
     * Index of the 256-byte firmware page being sent; set by setNextPage and written into each
     * page header.
     */
    private int step;
    private byte[] FirmwareFile;
    private ProtocolJ1939 protocolJ1939 = null;
    private IdController idControllerForSend;
    private OnNewStateUpdateFirmware updateListener;
    /**
     * watchDogFirmware resends the update request, watchDogResetController waits for the first
     * controller's reset report, and watchDogDoErrorLoad turns silence after the last page into a
     * BootloaderAbort.
     */
    private WatchDog watchDogFirmware, watchDogResetController, watchDogDoErrorLoad;
    private WatchDog watchDogResetControllerSecond;
    /**
     * CAN ID of the controller being updated; the request array and page arrays go to it.
     */
    private int currentSendIdCan;
    private boolean cancelUpdate, twinController;
    /**
     * Default IDs of the first controller. Parameters registered with idCan 0 take these, and
     * commandHandler treats any receive ID other than receiveIdCan as the second controller.
     */
    public int sendIdCan = 0x0201, receiveIdCan = 0x0002;
    public int sendIdCanSecond = 0x0A01, receiveIdCanSecond = 0x1FFF0002;
    /**
     * One package assembler per registered receive CAN ID. Its keys decide which frames setData
     * hands to buildPackage and which IDs get protocol filters.
     */
    private final Map<Integer, CanBuild> canBuildMap = new HashMap<>();
    private final crc32 crc32_Read = new crc32();
	protected VarOutData varOutData = new VarOutData();
    private final VarInData varInData = new VarInData();
    private final List<ListCustomCan> listCustomCan = new ArrayList<>();
    int recv_CANID = 0;
	public enum  StateUpdate {
		setProcess, setErrorProcess, setSuccessProcess, setSuccessResetUC,
		setProcessSecond, setErrorProcessSecond, setSuccessProcessSecond, setSuccessResetUCSecond
	}
    /**
     * Wires parsed Command segments to commandHandler. varInData already exists here because field
     * initializers run before the constructor body.
     */
    protected RgProtocol(){ // constructor
		initCommandHandler();
    }
    public interface OnNewStateUpdateFirmware {
		void onSetStateUpdateFirmware(StateUpdate state, int step);
	}
    private void onNewJ1939Error(int idCan, int[] errorData) {
        j1939ErrorHandler(idCan, errorData);
    }
    /**
     * protocolJ1939 stays null until setValueProtocolJ1939 runs, so both J1939 getters need that
     * call first.
     */
    public long getJ1939Data(int idCan){ // получить данные J1939 как число
        return protocolJ1939.getParameter(idCan);
    }
    public int[] getJ1939DataBuf(int CAN_ID){ // получить данные как буфер J1939
        return protocolJ1939.getParameterBuf(CAN_ID);
    }
    /**
     * Replaces any previous J1939 decoder and routes its error reports to j1939ErrorHandler
     * through onNewJ1939Error.
     */
    public void setValueProtocolJ1939(int[] ID_CAN_cmdJ1939, int[] ID_Error_cmdJ1939){
        protocolJ1939 = new ProtocolJ1939(ID_CAN_cmdJ1939, ID_Error_cmdJ1939);
        protocolJ1939.setOnj1939ErrorHandler(this::onNewJ1939Error);
    }
    /**
     * Outgoing side: keeps the registered cyclic parameters with their priorities, one pending
     * command slot and one pending array slot, and builds each frame for getDataToSend.
     */
    protected class VarOutData {
        class ListData {
            byte[] buf, outArray;
    		int VarID;
    		boolean[] highPriorityArray;
    		boolean highPriority;
    		int size, ID, sendIdCan;
    		Parameters.SegmentType type;
            int priority;
            /**
             * Precomputes the header as (type ordinal << 13) | 13-bit ID and stores it low byte
             * first in buf, so getDataBuf only fills the payload on each send. For a 10-byte
             * Array, size is 4 + 10 = 14.
             */
            ListData(Parameters.Parameter parameter, int priority) {
    			type = parameter.getSegmentType();
                outArray = parameter.getArray();
                size = Segment.getSize(type) + (type == Parameters.SegmentType.Array ? outArray.length : 0);
    			sendIdCan = parameter.idCan;
    			ID = (parameter.id & 0x1FFF);
                this.priority = priority;
    			highPriorityArray = parameter.getPriorityArray();
                VarID = ((type.ordinal()) << 13) | ID;
                buf = new byte[size];
                if (size != 0) {
                    buf[0] = (byte) (VarID);
                    buf[1] = (byte) (VarID >>> 8);
                }
    		}
            /**
             * Copies the parameter's current bytes after the header on every call, so the latest
             * content of outArray is sent. Array segments also write their length as two bytes,
             * low first, at offsets 2 and 3. Zero-size types return null.
             */
            byte[] getDataBuf() {
                if (size == 0) return null;
                switch (type) { // заполнить остаток буфера данными
                    case Single:
                    case Double:
                    case Quad:
                        try {
                            System.arraycopy(outArray, 0, buf, 2, outArray.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case Array:
                        buf[2] = (byte) (outArray.length);
                        buf[3] = (byte) (outArray.length >>> 8);
                        try {
                            System.arraycopy(outArray, 0, buf, Segment.getSize(type), outArray.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return buf;
            }
        }
        ArrayList<ListData> listData = new ArrayList<>();
        /**
         * Maps modifyId(parameter) to its index in listData. With a duplicate key the later entry
         * is found, while both entries stay in listData.
         */
        SparseIntArray idToPos = new SparseIntArray();
        int posList = 0;
        /**
         * Running total of bytes taken by the registered cyclic segments. addOutData refuses a
         * parameter whose array is longer than BUFFER_MAX_SIZE - sizeBuf - 4.
         */
        private int sizeBuf;
        byte[] bufData = new byte[BUFFER_MAX_SIZE];
        byte[] bufCommand = new byte[2], bufArray = new byte[BUFFER_MAX_SIZE];
        int bufArrayLength;
        boolean availableArray, availableCommand;
        ArrayList<Integer> listIdCan = new ArrayList<>();
        /**
         * Keeps the distinct send CAN IDs in order of first registration; getDataToSend serves one
         * of them per cyclic frame.
         */
        void addListIdCan(int idCan) {
            if (listIdCan.size() == 0) {
                listIdCan.add(idCan);
                return;
            }
            if (!listIdCan.contains(idCan)) { // если такого элемента нет, то добавим
                listIdCan.add(idCan);
            }
        }
        /**
         * Returns the ID after curIdCan, wrapping to the first, and each wrap moves
         * priorityCounter on through 1..100 and back to 1. An ID not in the list gives indexOf -1,
         * so the first ID is returned. With IDs A and B, calls starting from A return B, then A
         * (counter +1), then B, then A (counter +1).
         */
        int getNextIdCan(int curIdCan) {
            int curPos = listIdCan.indexOf(curIdCan);
            if ((curPos + 1) == listIdCan.size()) {
                priorityCounter = (priorityCounter != 100) ? (priorityCounter + 1) : 1;
                return listIdCan.get(0);
            }
            return listIdCan.get(curPos + 1);
        }
        /**
         * Starts at the default send ID, so the first cyclic frame goes to whichever ID follows it
         * in listIdCan.
         */
        int currentIdCan = sendIdCan;
        int priorityCounter;
        /**
         * Key for idToPos: the send CAN ID shifted left by 16 and OR-ed with the parameter ID.
         */
        int modifyId(Parameters.Parameter parameter) {
            return (parameter.idCan << 16) | parameter.id;
        }
		/**
		 * Registers a cyclic output. An idCan of 0 is replaced by sendIdCan on the caller's
		 * Parameter before keying. Priority p sends the segment in rounds where priorityCounter %
		 * p == 0: with p = 5 that is rounds 5, 10, …, 100, twenty of every hundred rounds of its
		 * send ID.
		 */
		void addOutData(int priority, Parameters.Parameter parameter) {
            if (((BUFFER_MAX_SIZE - sizeBuf) - 4) < parameter.getArray().length) return;
            if (parameter.idCan == 0) {
                parameter.idCan = sendIdCan;
            }
            addListIdCan(parameter.idCan);
            priority = (priority < 1 || priority > 100) ? NOT_SEND : priority;
            listData.add(new ListData(parameter, priority));
            idToPos.append(modifyId(parameter), posList++);
            // The lookup finds the entry just added, because append stored posList before the
            // increment.
            sizeBuf += listData.get(idToPos.get(modifyId(parameter), -1)).size;
        }
        /**
         * Requests one unconditional send in the next cyclic frame of the parameter's send ID;
         * getDataToSend clears the flag. Unknown parameters are ignored.
         */
        void setHighPriority(Parameters.Parameter parameter) {
            int numField = idToPos.get(modifyId(parameter), -1);
            if (numField == -1) return;
            listData.get(numField).highPriority = true;
        }
        /**
         * Same one-shot send, but only for parameters registered as NOT_SEND; it also sets
         * highPriorityArray[0], which getDataToSend checks alongside highPriority.
         */
        void setHighPriorityIfNotSend(Parameters.Parameter parameter) {
            int numField = idToPos.get(modifyId(parameter), -1);
            if (numField == -1) return;
            if (listData.get(numField).priority == NOT_SEND) {
                listData.get(numField).highPriorityArray[0] = true;
                listData.get(numField).highPriority = true;
            }
        }
        /**
         * Fills the single command slot. A second call before getDataToSend has taken the first
         * overwrites both the header and the target ID. Without a target ID the command goes to
         * sendIdCan.
         */
        void sendCommand(int nameCmd, int... sendIdCan_) { // отправка команды
        	dynamicSendIdCanCommand = (sendIdCan_.length > 0) ? sendIdCan_[0] : sendIdCan;
            int ID = (nameCmd & (0x1FFF));
			Parameters.SegmentType type = Parameters.SegmentType.Command;
            int VarID = (type.ordinal() << 13) | ID;
			bufCommand[0] = (byte)(VarID);
            bufCommand[1] = (byte)(VarID >>> 8);
            availableCommand = true;
        }
        // отправка массива
        boolean sendArray(int nameArray, byte[] array, int... sendIdCan_) {
        	// Rejects arrays that do not fit after the 4-byte header. The slot holds one array,
        	// and a later call replaces an unsent one. Layout is header, 2-byte length (low byte
        	// first), then data, so a 10-byte array makes a 14-byte segment.
        	if ((BUFFER_MAX_SIZE - 4) < array.length) return false;
        	dynamicSendIdCanArray = (sendIdCan_.length > 0) ? sendIdCan_[0] : sendIdCan;
            int ID = (nameArray & (0x1FFF));
			Parameters.SegmentType type = Parameters.SegmentType.Array;
            int VarID = (type.ordinal() << 13) | ID;
            bufArray[0] = (byte)(VarID);
            bufArray[1] = (byte)(VarID >>> 8);
            bufArray[2] = (byte)(array.length);
            bufArray[3] = (byte)(array.length >>> 8);
            System.arraycopy(array, 0, bufArray, 4, array.length);
            bufArrayLength = array.length + 4;
            availableArray = true;
            return true;
        }
        /**
         * Target IDs stored with the pending array and command; getDataToSend uses them instead of
         * the cyclic currentIdCan.
         */
        int dynamicSendIdCanArray, dynamicSendIdCanCommand;
		SendDataFromRgProtocol sendDataFromRgProtocol = new SendDataFromRgProtocol();
		/**
		 * Returns one frame per call: the pending command first, then the pending array, then the
		 * cyclic variables of the next send ID. The returned object and buffer are reused on every
		 * call, so only sizeBuffer bytes are valid until the next call. A sizeBuffer of 0 means
		 * there is nothing to send.
		 */
		SendDataFromRgProtocol getDataToSend() {
			int indexBuf = 0;
            // The pending command goes before a pending array: while one controller's pages keep
            // the array busy, the other controller's command must not wait to be replaced.
            if (availableCommand) { // если доступна команда
                availableCommand = false;
				// fastSpeed is set true for command and array frames and false for cyclic frames.
				fastSpeed = true;
                System.arraycopy(bufCommand, indexBuf, bufData, indexBuf, 2); // добавляем ее в буфер
                indexBuf += 2;
                sendDataFromRgProtocol.idCan = dynamicSendIdCanCommand;
                sendDataFromRgProtocol.buffer = bufData;
                sendDataFromRgProtocol.sizeBuffer = indexBuf;
                return sendDataFromRgProtocol;
            } else if (availableArray) { // если доступен массив
                availableArray = false;
				fastSpeed = true;
                System.arraycopy(bufArray, indexBuf, bufData, indexBuf, bufArrayLength);
                indexBuf += bufArrayLength;
                sendDataFromRgProtocol.idCan = dynamicSendIdCanArray;
                sendDataFromRgProtocol.buffer = bufData;
                sendDataFromRgProtocol.sizeBuffer = indexBuf;
                return sendDataFromRgProtocol;
            } else { // доступен куст переменных
				fastSpeed = false;
                // With no registered outputs, sizeBuffer 0 tells the caller there is nothing to
                // send.
                if (listData.size() == 0) {
                    sendDataFromRgProtocol.sizeBuffer = 0;
                    return sendDataFromRgProtocol;
                }
                currentIdCan = getNextIdCan(currentIdCan);
                // добавляем данные в буфер на отправку
                for (ListData vData : listData) {
                    // An entry of the current send ID goes in when it is flagged high priority or
                    // when priorityCounter is a multiple of its priority. Both flags are cleared
                    // as the segment is taken, so a flagged send happens once.
                    boolean highPriority = vData.highPriority || vData.highPriorityArray[0];
                    if (vData.sendIdCan != currentIdCan) continue;
                    if (!highPriority && (priorityCounter % vData.priority) != 0) continue;
                    if (highPriority) {
                        vData.highPriorityArray[0] = false;
                        vData.highPriority = false;
                    }
                    System.arraycopy(vData.getDataBuf(), 0, bufData, indexBuf, vData.size);
                    indexBuf += vData.size;
                }
                // If no entry of this ID was due, indexBuf is still 0 and the frame carries
                // nothing.
                sendDataFromRgProtocol.idCan = currentIdCan;
                sendDataFromRgProtocol.buffer = bufData;
                sendDataFromRgProtocol.sizeBuffer = indexBuf;
                return sendDataFromRgProtocol;
            }
        }
    }
    /**
     * Incoming side: maps (receive CAN ID, parameter ID) pairs to registered input parameters,
     * assembles packages per CAN ID and applies parsed segments to them.
     */
    protected class VarInData {
        class ListData {
        	boolean[] newData, inErrorArray;
        	byte[] inArray;
        	int ID, receiveIdCan;
			private final OnInputData onInputData;
			Parameters.Parameter parameter;
            ListData(Parameters.Parameter parameter) {
                receiveIdCan = parameter.idCan;
                ID = (parameter.id & (0x1FFF));
    			inArray = parameter.getArray();
    			inErrorArray = parameter.getErrorArray();
                newData = parameter.getNewDataArray();
				onInputData = parameter.onInputData;
				this.parameter = parameter;
			}
            /**
             * Copies at most inArray.length bytes, logging when the segment is longer. It then
             * sets the new-data flag, clears the sensor error and calls onInputData on the thread
             * that called setData.
             */
            void setValueArray(byte[] inDataArray, int size) {
                if (inArray.length < size) {
                    Log.e("lib RgProtocol", "In parameter LENGTH overflow!"
							+ " id=" + UtilityMain.intToStr(ID, " length=")
							+ UtilityMain.intToStr(size, ", inArray.length=")
							+ UtilityMain.intToStr(inArray.length));
                    size = inArray.length;
                }
                try {
					if (size >= 0) System.arraycopy(inDataArray, 0, inArray, 0, size);
                    newData[0] = true;
                    resetErrorSensor();
					if (onInputData != null) onInputData.onNewInData(parameter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
            void setErrorSensor() {
                inErrorArray[0] = true;
			}
            void resetErrorSensor(){
                if (inErrorArray[0]) {
                    inErrorArray[0] = false;
                }
			}
            byte[] getValueArray() {
                return inArray;
            }
        }
        ArrayList<ListData> listData = new ArrayList<>();
        // Keyed by (receive CAN ID << 16) | parameter ID as a long, so 29-bit IDs keep all their bits.
        LongSparseArray<Integer> idToPos = new LongSparseArray<>();
        int posList = 0;
        OnCommand onCommand;
        void setOnCommand(OnCommand onCommand) {
            this.onCommand = onCommand;
        }
		/** restarts the CAN error watchdogs after a valid package from the matching CAN ID */
		private void resetCanError(int idCan) {
			// Only the receive IDs of the two controllers have a CAN_Error watchdog, while a
			// package from any registered ID restarts watchDogToggleUART.
			if (idCan == receiveIdCan) {
				watchDog.resetWatchDog(() -> {
					if (CAN_Error) CAN_Error = false;
				});
			} else {
				if (idCan == receiveIdCanSecond) {
					watchDogSecond.resetWatchDog(() -> {
						if (CAN_Error_Second) CAN_Error_Second = false;
					});
				}
			}
			watchDogToggleUART.resetWatchDog(() -> {
				if (toggleSpeedUartAfterCAN_Error) toggleSpeedUartAfterCAN_Error = false;
			});
		}
        /**
         * Rebuilds one package from consecutive frames on one CAN ID. A start frame needs at least
         * 8 bytes: bytes 0–1 hold the payload length, byte 2 equals KEY, byte 3 equals (byte0 ^
         * KEY) + (byte1 ^ KEY) cut to a byte, and bytes 4–7 hold the CRC32. The start frame's
         * bytes are not payload; later frames are appended whole. For lengthData 20 and 8-byte
         * frames, the third continuation frame brings the position to 24 and completes the
         * package.
         */
        void buildPackage(int receiveSizePackage, ByteBuffer receiveDataCan, CanBuild canBuild) { // building a packet
            if (!canBuild.newPackage) { // let's check if this package is new
				if (receiveSizePackage >= 8) { // received dataCan.length > = 8
					((Buffer) receiveDataCan).position(0);
					byte b = (byte) ((receiveDataCan.get() ^ KEY) + (receiveDataCan.get() ^ KEY));
					// A frame that fails the marker or check byte is dropped without a log, and
					// the next frame is again tried as a start frame.
					if (receiveDataCan.get() == KEY) { // the marker byte is checked
						if (b == receiveDataCan.get()) {
							canBuild.lengthData = receiveDataCan.getChar(0);
							if (canBuild.lengthData < 2) return; // if the length is less than two bytes, then this is not a package
							canBuild.crc32In = receiveDataCan.getInt(4);
							((Buffer) canBuild.receiveData).position(0);
							canBuild.newPackage = true;
						}
					}
				} else Log.e(tag, "Small first package! Length=" + receiveSizePackage);
            } else {
                // appending the continuation of the package to the receive buffer
                ((Buffer) receiveDataCan).position(0);
                try {
                    // A package longer than the receive buffer overflows here; the partial package
                    // is dropped and the next frame is treated as a start frame.
                    canBuild.receiveData.put(receiveDataCan.array(), 0, receiveSizePackage);
                } catch (Exception e) {
                    e.printStackTrace();
                    canBuild.newPackage = false;
                    return;
                }
                if (canBuild.receiveData.position() >= canBuild.lengthData) { // if the packet is received completely
                    canBuild.newPackage = false;
					// The CRC covers exactly lengthData bytes. A mismatch drops the whole package
					// without touching inputs or watchdogs.
					int crc32Calc = crc32_Read.crc32_stm32_byte(canBuild.receiveData.array(), canBuild.lengthData);
					if (canBuild.crc32In != crc32Calc) {
                        Log.e(tag, "Bad CRC package! crc32In=" + canBuild.crc32In + " crc32Calc=" + crc32Calc + " lengthData=" + canBuild.lengthData);
                    } else {
						resetCanError(canBuild.receiveIdCan); // updating timer without errors on CAN
                        parserData(canBuild.lengthData, canBuild.receiveData, canBuild.receiveIdCan);
                    }
                }
            }
        }
        /** handling packet */
        void parserData(int length, ByteBuffer receiveData, int... receiveIdCan_) {
            ((Buffer) receiveData).position(0);
            // Reads segments from the little-endian receive buffer until length bytes are
            // consumed. A zero header, or a type of size 0, ends the package, because the length
            // of what follows is unknown. Single, Double and Quad carry size - 2 data bytes, Array
            // carries a 2-byte length and then that many bytes, and Error carries one unused byte.
            while (receiveData.position() < length) {
                int header = receiveData.getChar();
                if (header == 0) break;
				segmentHeader.setSegmentHeader(header);
				if (segmentHeader.size == 0) break;
                switch (segmentHeader.type) {  // next character is type: single, array, double ...
                    case Single:
                    case Double:
                    case Quad :
						int sizeParam = segmentHeader.size - 2;
						byte[] buf = new byte[sizeParam];
                        try {
							receiveData.get(buf, 0, sizeParam);
							setValue(segmentHeader.ID, sizeParam, buf, receiveIdCan_);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case Array:
                        int size = receiveData.getChar();
                        byte[] buf1 = new byte[size];
                        try {
                            receiveData.get(buf1, 0, size);
                            setValue(segmentHeader.ID, size, buf1, receiveIdCan_);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case Error:
                        receiveData.get(); // этот байт пока не используется
                        setErrorSensor(segmentHeader.ID, receiveIdCan_);
                        break;
                    case Command:
						if (onCommand != null) {
							// The id is taken now: segmentHeader is reused for the segments after this one.
							int commandId = segmentHeader.ID;
							runOnUiThread(() -> {
								onCommand.onNewCommand(commandId, receiveIdCan_);
							});
						}
                        break;
                }
            }
            // Runs once per package, after every segment has been applied.
            handlerAllNewInData();
        }
        /**
         * Long key: the receive CAN ID shifted left by 16 and OR-ed with the parameter ID. Without
         * a given ID, the first controller's receiveIdCan is used.
         */
        long modifyId(int idParam, int... receiveIdCan_) {
        	int recIdCan = (receiveIdCan_.length > 0) ? receiveIdCan_[0] : receiveIdCan;
        	return ((long) recIdCan<<16) | idParam;
		}
        /** Registers an input parameter and the CAN ID it is received on */
        void addInData(Parameters.Parameter parameter) {
			// An idCan of 0 is replaced by receiveIdCan on the caller's Parameter. The first input
			// on a new CAN ID creates its CanBuild, which makes setData assemble packages for that
			// ID and getCanFilterMaskList include it.
			if (parameter.idCan == 0) parameter.idCan = receiveIdCan;
            listData.add(new ListData(parameter));
            idToPos.append(modifyId(parameter.id, parameter.idCan), posList++);
            if (!canBuildMap.containsKey(parameter.idCan)) {
                canBuildMap.put(parameter.idCan, new CanBuild(parameter.idCan));
            }
        }
        // setting the value of the parameter for this structure
        void setValue(int idParam, int size, byte[] buf, int... receiveIdCan_) {
        	int recIdCan = (receiveIdCan_.length > 0) ? receiveIdCan_[0] : receiveIdCan;
            // Segments for unregistered (CAN ID, parameter ID) pairs are ignored.
            int position = idToPos.get(modifyId(idParam, recIdCan), -1);
            if (position == -1) return;
            listData.get(position).setValueArray(buf, size);
        }
        void setErrorSensor(int idParam, int... receiveIdCan_) {
        	int recIdCan = (receiveIdCan_.length > 0) ? receiveIdCan_[0] : receiveIdCan;
        	int position = idToPos.get(modifyId(idParam, recIdCan), -1);
			if (position == -1) return;
			listData.get(position).setErrorSensor();
		}
        // get buffer data for this parameter
        public byte[] getDataArray(Parameters.Parameter parameter) {
            // An unregistered parameter gets a new one-byte zero array, not null.
            int position = idToPos.get(modifyId(parameter.id, parameter.idCan), -1);
            if (position == -1) return (new byte[]{0});
            return listData.get(position).getValueArray();
        }
    }
    protected void addOutData(int priority, Parameters.Parameter parameter) {
        varOutData.addOutData(priority, parameter);
    }
    protected void setHighPriority(Parameters.Parameter parameter) {
        varOutData.setHighPriority(parameter);
    }
    /**
     * Registers each given parameter as an input, in the order given.
     */
    protected void addInData(Parameters.Parameter... parameter) {
		for (Parameters.Parameter param : parameter) {
			varInData.addInData(param);
		}
    }
    public void sendCommand(int nameCmd, int... sendIdCan_) { // send command
        varOutData.sendCommand(nameCmd, sendIdCan_);
    }
    @Override
    public SendDataFromRgProtocol getDataToSend() {
        return varOutData.getDataToSend();
    }
	@Override
	public List<CanFilterMask> getCanFilterMaskList() {
        // Builds at most two protocol filters by OR-ing the registered receive IDs: IDs below
        // 0x1000 into one and the rest into another, each with mask 0x1FFFF0F0, whose bits 0–3 and
        // 8–11 are zero. For receive IDs 0x002 and 0x102 the lower filter is 0x102. A group whose
        // OR is 0 adds no filter.
        int uniformCanFilterLower = 0;
        int uniformCanFilterHigher = 0;
		List<CanFilterMask> canFilterMasksList = new ArrayList<>();
		List<Integer> listInputIdCan = new ArrayList<>(canBuildMap.keySet());
		for (int canFilter : listInputIdCan) {
			if (canFilter < 0x1000) { // is CAN standard ID
				uniformCanFilterLower |= canFilter;
			} else {
				uniformCanFilterHigher |= canFilter;
			}
		}
		if (uniformCanFilterLower > 0) {
			canFilterMasksList.add(new CanFilterMask(uniformCanFilterLower, 0x1FFFF0F0));
		}
		if (uniformCanFilterHigher > 0) {
			canFilterMasksList.add(new CanFilterMask(uniformCanFilterHigher, 0x1FFFF0F0));
		}
		addListCustomCanFilterMask(canFilterMasksList);
		return canFilterMasksList;
	}
	/**
	 * Adds one filter per custom entry with its own mask, with canExtension 1 for IDs from 0x1000
	 * up. It then adds one filter per distinct J1939 group: each J1939 ID keeps only bits 16–28
	 * and is added with mask 0x1FFF00FF unless a filter with that value already exists. 0x18FEEE00
	 * and 0x18FEF100 both give 0x18FE0000, so one filter covers both.
	 */
	public void addListCustomCanFilterMask(List<CanFilterMask> canFilterMaskList) {
		for (ListCustomCan lc : listCustomCan) {
			int canExtension;
			if (lc.idCAN < 0x1000) { // is CAN standard ID
				canExtension = 0;
			} else {
				canExtension = 1;
			}
			canFilterMaskList.add(new CanFilterMask(lc.idCAN, lc.idMask, canExtension));
        }
        if (protocolJ1939 != null) {
            List<Integer> listCanIdJ1939 = protocolJ1939.getListCanIdJ1939();
            if (listCanIdJ1939 != null) {
                for (int idJ1939 : listCanIdJ1939) {
                    int uniformCanId = idJ1939 & 0x1FFF0000;
                    boolean exist = false;
                    for (CanFilterMask canFilterMask : canFilterMaskList) {
                        if (canFilterMask.canFilter == uniformCanId) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        canFilterMaskList.add(new CanFilterMask(uniformCanId, 0x1FFF00FF)); // is CAN extended ID
                    }
                }
            }
        }
	}
	public void addCustomCan(Integer idCan, TypeCustomCAN typeJoystick, OnNewDataCustomCAN onNewDataCustomCAN) {
		listCustomCan.add(new ListCustomCan(idCan, typeJoystick, onNewDataCustomCAN));
	}
	public void addCommonCan(Integer idCan, Integer idMask, OnNewDataCommonCAN onNewDataCommonCAN) {
		listCustomCan.add(new ListCustomCan(idCan, idMask, onNewDataCommonCAN));
	}
    /**
     * Holds the CAN ID of the last protocol frame handed to buildPackage.
     */
    public void setCurrRecvIdCAN(int canid) {
        recv_CANID = canid;
    }
    public int getCurrRecvIdCAN() {
        return recv_CANID;
    }
	@Override
	public void setData(int canidType, int idCAN, ByteBuffer buf, int len) {
		boolean findIdCustomCan = false;
		// The low 7 bits of canidType pick the route. For 0x01, registered protocol IDs go to
		// buildPackage, otherwise the first matching custom entry gets the frame, and a frame
		// neither claims goes to J1939 when it is set up and no firmware update is running. 0x02
		// goes only to J1939 under the same conditions, 0x03 only to custom entries, and other
		// values are ignored.
		switch (canidType & 0x7F) {
			case 0x01: // defined custom CAN properties
            	if (!canBuildMap.containsKey(idCAN)) {
                    for (ListCustomCan lc : listCustomCan) {
						// The first match wins: the frame ID with the entry mask applied must
						// equal the entry's idCAN. Mask 0x7F0 with idCAN 0x180 accepts 11-bit IDs
						// 0x180 through 0x18F.
						if ((lc.idMask & idCAN) == lc.idCAN) {
							// A null typeCustomCAN selects the byte-array handler; otherwise the
							// typed handler gets the bytes as unsigned int values.
							if (lc.typeCustomCAN == null) {
								final byte[] buf0 = new byte[len];
								// The payload is copied before posting, so the UI-thread handler
								// does not read the frame buffer after setData returns.
								System.arraycopy(buf.array(), 0, buf0, 0, len); // copy ByteBuffer to Byte array
								runOnUiThread(() -> lc.onNewDataCommonCan.onSignalHandler(idCAN, buf0));
							} else {
								int[] buf1 = getIntArray(buf.array(), len);
								runOnUiThread(() -> lc.onNewDataCustomCAN.onSignalHandler(lc.typeCustomCAN, idCAN, buf1));
							}
							findIdCustomCan = true;
							break;
                        }
                    }
            	} else {
            		setCurrRecvIdCAN(idCAN);
                    varInData.buildPackage(len, buf, canBuildMap.get(idCAN));
					findIdCustomCan = true;
            	}
				if (protocolJ1939 != null && !findIdCustomCan && !updateControllerInProcess) {
					int[] buf0 = getIntArray(buf.array(), len);
					runOnUiThread(() -> protocolJ1939.setParameters(idCAN, buf0));
				}
				break;
			case 0x02: // non-defined custom CAN properties
				if (protocolJ1939 != null && !updateControllerInProcess) {
					int[] buf0 = getIntArray(buf.array(), len);
					runOnUiThread(() -> protocolJ1939.setParameters(idCAN, buf0));
				}
				break;
			case 0x03: // defined custom CAN properties
				for (ListCustomCan lc : listCustomCan) {
					if ((lc.idMask & idCAN) == lc.idCAN) {
						if (lc.typeCustomCAN == null) {
							final byte[] buf0 = new byte[len];
							System.arraycopy(buf.array(), 0, buf0, 0, len); // copy ByteBuffer to Byte array
							runOnUiThread(() -> lc.onNewDataCommonCan.onSignalHandler(idCAN, buf0));
						} else {
							int[] buf1 = getIntArray(buf.array(), len);
							runOnUiThread(() -> lc.onNewDataCustomCAN.onSignalHandler(lc.typeCustomCAN, idCAN, buf1));
						}
						break;
					}
				}
				break;
		}
	}
    /**
     * Converts the first len bytes to unsigned values, so byte 0xFF becomes 255 rather than -1.
     */
    private int[] getIntArray(byte[] byteBuffer, int len) {
        int[] intArray = new int[len];
        for (int i = 0; i < len; i++) {
            intArray[i] = byteBuffer[i] & 0xff;
        }
        return intArray;
    }
    /**
     * One decoder is reused for every segment, so parserData must read its fields before the next
     * setSegmentHeader call.
     */
    private final SegmentHeader segmentHeader = new SegmentHeader();
    public void setOnNewStateUpdateFirmware(OnNewStateUpdateFirmware onNewStateUpdateFirmware) {
        updateListener = onNewStateUpdateFirmware;
    }
	/**
	 * Sets CAN_Error when the first controller's watchdog, restarted by resetCanError, runs out;
	 * watchDogSecond does the same for CAN_Error_Second.
	 */
	private final WatchDog watchDog = new WatchDog(4, () -> {
		CAN_Error = true;
	});
	private final WatchDog watchDogSecond = new WatchDog(4, () -> {
		CAN_Error_Second = true;
	});
	/**
	 * Sets toggleSpeedUartAfterCAN_Error when no valid package on any registered ID has restarted
	 * it in time.
	 */
	private final WatchDog watchDogToggleUART = new WatchDog(1, () -> {
		toggleSpeedUartAfterCAN_Error = true;
	});
	private void initCommandHandler() {
		varInData.setOnCommand(this::commandHandler);
	}
    /**
     * Until a listener is set, every command is dropped, Restarted included.
     * BootloaderReadyToUpdate stops the request and error timers, sends BootloaderUpdate and arms
     * a 40-second reset timer; with twinController, the first controller's ready also starts the
     * second controller's update with the same file. BootloaderFirmwareUpdated ends the update
     * after the first controller only when there is no twin, and always after the second.
     */
    private void commandHandler(int nameCmd, int... receiveIdCan_) {
        if (updateListener == null) return;
        int recIdCan = (receiveIdCan_.length > 0) ? receiveIdCan_[0] : receiveIdCan;
		IdController idController = (recIdCan == receiveIdCan) ? IdController.First : IdController.Second;
        switch (idController) {
            case First:
                switch (nameCmd) {
                    case UCcommandsID.Restarted: // system restart
                    	sendInitAfterStartSystem();
                        break;
                    case UCcommandsID.BootloaderCheckFailed:
                    case UCcommandsID.BootloaderAbort: // Error
                        updateListener.onSetStateUpdateFirmware(StateUpdate.setErrorProcess, 0);
                        break;
                    case UCcommandsID.BootloaderReadyToUpdate: // all preparations for the update are complete
						if (watchDogDoErrorLoad != null) watchDogDoErrorLoad.stopWatchDog();
                        updateListener.onSetStateUpdateFirmware(StateUpdate.setSuccessProcess, 0);
                        watchDogFirmware.stopWatchDog();
						varOutData.sendCommand(UCcommandsID.BootloaderUpdate);
						watchDogResetController = new WatchDog(40, this::errorResetUC); // finish the update if the microcontroller does not report a successful reset within 40 seconds
						if (twinController) {
                            startFirmwareUpdate(FirmwareFile, sendIdCanSecond);
                        }
                        break;
                    case UCcommandsID.BootloaderFirmwareUpdated: // complete
						// watchDogResetController is created only on BootloaderReadyToUpdate, so
						// this case expects that command to have come first.
						watchDogResetController.stopWatchDog();
                        updateListener.onSetStateUpdateFirmware(StateUpdate.setSuccessResetUC, 0);
                        if (!twinController) {
                            FirmwareFile = null;
                            updateControllerInProcess = false;
                        }
                        break;
                }
                break;
            case Second:
                switch (nameCmd) {
                    case UCcommandsID.Restarted: // system restart
                    	sendInitAfterStartSystem();
                        break;
                    case UCcommandsID.BootloaderCheckFailed:
                    case UCcommandsID.BootloaderAbort: // Error
                        updateListener.onSetStateUpdateFirmware(StateUpdate.setErrorProcessSecond, 0);
                        break;
                    case UCcommandsID.BootloaderReadyToUpdate: // all preparations for the update are complete
						if (watchDogDoErrorLoad != null) watchDogDoErrorLoad.stopWatchDog();
						updateListener.onSetStateUpdateFirmware(StateUpdate.setSuccessProcessSecond, 0);
                        watchDogFirmware.stopWatchDog();
						varOutData.sendCommand(UCcommandsID.BootloaderUpdate, sendIdCanSecond);
						watchDogResetControllerSecond = new WatchDog(40, this::errorResetUCSecond); // finish the update if the microcontroller does not report a successful reset within 40 seconds
						break;
                    case UCcommandsID.BootloaderFirmwareUpdated: // complete
						watchDogResetControllerSecond.stopWatchDog();
                        updateListener.onSetStateUpdateFirmware(StateUpdate.setSuccessResetUCSecond, 0);
                        FirmwareFile = null;
                        updateControllerInProcess = false;
                        break;
                }
                break;
        }
    }
    private interface OnCommand {
        void onNewCommand(int commandID, int... receiveIdCan_);
    }
    /**
     * With true, the first controller's BootloaderReadyToUpdate starts the second controller's
     * update, and FirmwareFile is kept until the second finishes.
     */
    public void setTwinController(boolean twinController) {
        this.twinController = twinController;
    }
    public boolean getTwinController() {
        return this.twinController;
    }
    /**
     * Starts an update by sending the 8 bytes at file offset 388 as a
     * BootloaderFirmwareUpdateRequest array to the chosen controller, sendIdCan by default. Any
     * other send ID counts as the second controller. file must not be null; a file shorter than
     * 396 bytes makes the copy fail, and nothing is sent.
     */
    public void startFirmwareUpdate(byte[] file, int... sendIdCan_) {
        int nameCmd = UCparametersID.BootloaderFirmwareUpdateRequest;
        currentSendIdCan = (sendIdCan_.length > 0) ? sendIdCan_[0] : sendIdCan;
        idControllerForSend = (currentSendIdCan == sendIdCan) ? IdController.First : IdController.Second;
        this.FirmwareFile = file;
        sizeFirmware = file.length;
        cancelUpdate = false;
        updateControllerInProcess = true;
        int startOffset = 388;
        byte[] buf = new byte[8];
        try {
            System.arraycopy(FirmwareFile, startOffset, buf, 0, 8);
        } catch (Exception e) {
			return;
        }
        step = 0;
        varOutData.sendArray(nameCmd, buf, currentSendIdCan);
        watchDogFirmware = new WatchDog(3, () -> { // retry sending if not exactly sent within 3 seconds
			varOutData.sendArray(nameCmd, buf, currentSendIdCan);
			watchDogFirmware.resetWatchDog();
        });
    }
    /**
     * Sets the page to send and reports step + 1 as progress for the controller being updated. It
     * stops the request resend timer and sends the page; updateListener must be set.
     */
    protected void setNextPage(int nextStep) {
        step = nextStep;
        switch (idControllerForSend) {
            case First:
                updateListener.onSetStateUpdateFirmware(StateUpdate.setProcess, step + 1);
                break;
            case Second:
                updateListener.onSetStateUpdateFirmware(StateUpdate.setProcessSecond, step + 1);
                break;
        }
        if (watchDogFirmware.inProcess()) watchDogFirmware.stopWatchDog();
        sendNextPageFirmware();
    }
    /**
     * Sends page step as an Array segment holding a 4-byte CRC, a 2-byte page index, then up to
     * 256 firmware bytes. For a 1000-byte file, step 3 starts at offset 768 and sends the last 232
     * bytes in a 238-byte buffer; a step past the end sends nothing. After cancelFirmwareUpdate
     * nothing more is sent.
     */
    private void sendNextPageFirmware() {
        if (cancelUpdate) return;
        int nameCmd = UCparametersID.BootloaderNextPage;
        int offsetHeader = 6;
        int bytesToSend = 256;
        int startOffset = step * bytesToSend;
        int toSend = sizeFirmware - startOffset;
        toSend = Math.min(toSend, bytesToSend);
        if (toSend <= 0) return;
        byte[] buf = new byte[toSend + offsetHeader];
        try {
            System.arraycopy(FirmwareFile, startOffset, buf, offsetHeader, toSend);
        } catch (Exception e) {
			return;
        }
        int crc32 = crc32_Send.crc32_stm32(buf, -1, offsetHeader, toSend);
        buf[0] = (byte) crc32;
        buf[1] = (byte) (crc32 >>> 8);
        buf[2] = (byte) (crc32 >>> 16);
        buf[3] = (byte) (crc32 >>> 24);
        // Only 16 bits of step are sent, low byte first: step 300 goes as 0x2C, 0x01.
        buf[4] = (byte) (step);
        buf[5] = (byte) (step >>> 8);
		varOutData.sendArray(nameCmd, buf, currentSendIdCan);
        // Progress in percent for the pages sent so far. For a 1024-byte file, step 3 gives 4 *
        // 25600 / 1024 = 100, which arms a 15-second timer that reports BootloaderAbort for this
        // controller unless BootloaderReadyToUpdate stops it.
        int partsInPercent = (((step + 1) * (bytesToSend * 100)) / (sizeFirmware));
        if (partsInPercent == 100) {
			int receiveIdForError = (idControllerForSend == IdController.First) ? receiveIdCan : receiveIdCanSecond;
			// Pages are sent from the receive thread; the timer needs the UI thread's looper.
			runOnUiThread(() -> watchDogDoErrorLoad = new WatchDog(15, () -> commandHandler(UCcommandsID.BootloaderAbort, receiveIdForError)));
        }
    }
    /**
     * Stops page sending and sends Reset to the first controller and, with twinController, to the
     * second one second later. It then clears updateControllerInProcess, so J1939 routing in
     * setData resumes.
     */
    public void cancelFirmwareUpdate() {
        cancelUpdate = true;
		if (watchDogResetController != null) watchDogResetController.stopWatchDog();
		varOutData.sendCommand(UCcommandsID.Reset);
        if (twinController) {
            if (watchDogResetControllerSecond != null) watchDogResetControllerSecond.stopWatchDog();
			// One command is held at a time: the second controller's Reset follows once the first has gone.
			new WatchDog(1, () -> varOutData.sendCommand(UCcommandsID.Reset, sendIdCanSecond));
        }
		updateControllerInProcess = false;
	}
	/**
	 * Runs when the first controller has not reported BootloaderFirmwareUpdated within 40 seconds.
	 * It reports setSuccessResetUC, the same state as a confirmed reset, and ends the update.
	 */
	private void errorResetUC() {
        if (updateListener != null) {
            updateListener.onSetStateUpdateFirmware(StateUpdate.setSuccessResetUC, 0);
        }
		watchDogResetController.stopWatchDog();
		updateControllerInProcess = false;
	}
	/**
	 * Same timeout handling for the second controller, reporting setSuccessResetUCSecond.
	 */
	private void errorResetUCSecond() {
        if (updateListener != null) {
            updateListener.onSetStateUpdateFirmware(StateUpdate.setSuccessResetUCSecond, 0);
        }
		watchDogResetControllerSecond.stopWatchDog();
		updateControllerInProcess = false;
	}
    /**
     * Receive state for one CAN ID: newPackage is true between a valid start frame and the last
     * continuation frame, and lengthData and crc32In come from the start frame. receiveData is
     * little-endian, so parserData reads headers low byte first, matching what VarOutData writes.
     */
    private class CanBuild {
        final ByteBuffer receiveData;
        int receiveIdCan;
        boolean newPackage;
        int crc32In, lengthData;
        CanBuild(int receiveIdCan) { // структура конкретного получаемого пакета данных
            this.receiveIdCan = receiveIdCan;
            receiveData = ByteBuffer.allocate(BUFFER_MAX_SIZE);
			receiveData.order(ByteOrder.LITTLE_ENDIAN);
		}
    }
}
