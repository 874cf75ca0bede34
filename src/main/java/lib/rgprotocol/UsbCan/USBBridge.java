/*
 * Drives a USB hub that carries up to four CAN channels over interrupt endpoints and two CDC
 * serial ports, with one instance per attached hub in a four-slot static table. Open builds an
 * instance whose constructor picks the first matching device not already held and asks the user
 * for permission if needed; setDevice then claims interface 0 for CAN, starts the receive thread
 * and wraps the CDC interface pairs in CDC objects. Outgoing 16-byte reports are queued through
 * sendHIDPack and written by one transmit thread per bridge. The receive thread parses incoming
 * reports, updates channel answers, the filter answer and the error counters, and calls the user
 * callbacks. Serial data flows through piped streams that per-port threads bridge to bulk
 * endpoints, and Close ends the threads by setting the stop flag and clearing the connections.
 */
package lib.rgprotocol.UsbCan;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Objects;

/**
 * <h2>RG отладочный мини-хаб USB-bridge</h2>
 * <ul>
 * 		<li>У драйвера работают следующие интерфейсы: CAN, RS232, RS485</li>
 * 		<li>Хаб поддерживает до 4 CAN интерфейсов</li>
 * 		<li>Драйвер может одновременно обслуживать до 4 USB-bridge хабов</li>
 * </ul>
 * <h3>Быстрый старт CAN</h3>
 * Для работы с интерфейсом CAN необходимо:
 * <ul>
 * <li>В вызове</li><code>USBBridge usbbridge = USBBridge.Open(this); </code>
 * <li>Назначить CAN callback, который будет вызываться при получении сообщения</li><code>usbbridge.setCanRxCallback(new CanRxCallback() {...});</code>
 * CAN callback будет получать сообщения из всех четырех интерфейсов <b>CAN1, CAN2, CAN3, CAN4</b>
* <li>Открыть нужный интерфейс по нужной скорости</li><code>usbbridge.setCANChannel(CAN1, BAUDRATE_500, true);</code>
 * <li>Послать сообщение в интерфейс</li><code>usbbridge.sendCANPacket(CAN1, 0x600030, CANExtID.EXTENSION, new byte[]{0x01, 0x5c});</code>
 * <li>Как только завершите работу закрыть интерфейс</li><code> usbbridge.Close();</code>
 * </ul>
 * <h3>Быстрый старт RS232, RS485</h3>
 * Для работы SERIAL интерфейсом задействуются системные объекты Java <b>PipedInputStream</b> и <b>PipedOutputStream</b>
 * в интерфейсе USBBridge для ввода и вывода данных.
 * <b>используются следующие вызовы</b>
 * <ul>
 * 		<li><code>
 * 		PipedInputStream inputStream = usbBridgeRS485.getRS485().getInputStream();
 * </code></li>
 *	 	<li><code>
 *		PipedOutputStream outStream = usbBridgeRS485.getRS485().getOutputStream();
 * </code></li>
 * * <li>Как только завершите закрыть RS интерфейс</li><code> usbbridge.Close();</code>
 * </ul> 
 *
 * Данного мини API хватает для полной работы с драйвером.
 */

/**
 * @version    0.9.6
 */
public class USBBridge {

    public static final String version = "RG USB-bridge driver v.0.9.6";
    private final int RG_BRIDGE_VID = 0x0483;// (USB\VID_0483) STMicroelectronics
    private final int RG_BRIDGE_PID = 0x5741;// (PID_5741) STM32 Virtual ComPort
    private static final String CLASS_ID = USBBridge.class.getSimpleName();
    private ByteBuffer answerCANFilter = ByteBuffer.wrap(new byte[]{Report.FILTER, Answer.NONE, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    /**
     * Byte 1 of the latest FILTER report from the bridge, written by the receive thread; stays 0
     * (Answer.NONE) until one arrives.
     */
    private byte filterAnswer = 0;
    // BAUDRATE report: a baud rate code and an on byte for each of CAN1..CAN4 from byte 1.
    private ByteBuffer setupReport = ByteBuffer.wrap(new byte[]{Report.BAUDRATE, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    // The bridge's answer code for each of CAN1..CAN4 from byte 1.
    private ByteBuffer setupAnswerReport = ByteBuffer.wrap(new byte[]{Report.BAUDRATE, Answer.NONE, Answer.NONE, Answer.NONE, Answer.NONE});
    /**
     * Byte 1 of the most recent CAN data report, saved just before the CAN callback runs; 0 until
     * the first one.
     */
    int id_scale = 0;
    /**
     * Six counters indexed by the interface byte of ERROR reports, 0 to 5; the receive thread
     * replaces an element with a new ErrorCount rather than updating it, so a reference taken
     * earlier through getError keeps the old numbers.
     */
    public ErrorCount[] errorCounts = {new ErrorCount(0, 0), new ErrorCount(0, 0), new ErrorCount(0, 0), new ErrorCount(0, 0), new ErrorCount(0, 0), new ErrorCount(0, 0)};

    /*
    * Класс цифрового устройства И/О
    * */
    public class IO {
    }

    /*
    * Коды ответа интерфейса
    * */
    public class Answer {
        static final byte OFF = -1; // выключен
        static final byte NONE = 0; // ничего
        static final byte FAIL = 0b000001; // ошибка запроса
        static final byte SUCCESS = 0b000010; // успех
        /**
         * WAIT is stored by setCANChannel and stays until a BAUDRATE answer from the bridge
         * overwrites that channel's slot.
         */
        static final byte WAIT = 0b000011; // ожидание ответа
    }

    /**
     * SECURE_CODE_RESET and SECURE_CODE_UPDATE travel in byte 1 of the reports built by
     * resetBridge and startBridgeFirmwareUpdate.
     */
    static final byte SECURE_CODE_RESET = -2;               //0xFE
    static final byte SECURE_CODE_UPDATE = -51;          //0xCD
    static final byte SECURE_CODE_ERR_RESET = 'Z';       //0x5A 90
    /**
     * Константы
     */
    public class Report {
        /**
         * Byte 0 of a report gives its kind; CAN data reports put the channel number there, so
         * these codes must stay distinct from CAN1..CAN4, which the receive switch tests in the
         * same byte.
         */
        static final byte RESET = -1;
        static final byte INPUT = 8;
        static final byte OUTPUT = 9;
        static final byte UPDATE = -2;
        static final byte ERROR = -5;
        static final byte BAUDRATE = -4;
        static final byte FILTER = -3;
    }

    /**
     * Channel numbers go into byte 0 of CAN data reports and index txCanCounter, setupAnswerReport
     * and the receive counters, so they must stay within 1 to 4.
     */
    public static final byte CAN1 = 1;
    public static final byte CAN2 = 2;
    public static final byte CAN3 = 3;
    public static final byte CAN4 = 4;

    /**
     * Baud rate codes are copied unchanged into setupReport; no code here converts them to a
     * speed.
     */
    public static final byte BAUDRATE_10K = 0;
    public static final byte BAUDRATE_20K = 1;
    public static final byte BAUDRATE_50K = 2;
    public static final byte BAUDRATE_100K = 3;
    public static final byte BAUDRATE_125K = 4;
    public static final byte BAUDRATE_250 = 5;
    public static final byte BAUDRATE_500 = 6;
    public static final byte BAUDRATE_1000 = 7;

    /**
     * Timeout in milliseconds for every bulk and control transfer here, so a stalled endpoint
     * holds its thread up to five seconds per call.
     */
    protected static final int USB_TIMEOUT = 5000;
    // индексируется номером канала CAN1..CAN4
    private final byte[] txCanCounter = new byte[5];
    /**
     * Up to four open bridges; the constructor's duplicate check stops at the first null, so Close
     * keeps the filled slots packed at the front.
     */
    private static final USBBridge[] instance = new USBBridge[]{null, null, null, null};
    /**
     * Reports waiting for the transmit thread; sendMessage and run lock on the deque itself, and
     * the HIDTxRun constructor offers its report before the thread starts.
     */
    private final ArrayDeque<ByteBuffer> arrayDeque = new ArrayDeque<>();
    /**
     * Index of the slot Open filled last, not a count; Close lowers it by one.
     */
    private static int instanceCount = 0;
    private UsbDevice usbDevice;
    private UsbManager usbManager;
    private UsbDeviceConnection usbDeviceConnection;
    private UsbInterface usbInterfaceCAN;
    private UsbInterface usbInterfaceRS485Cmd;
    private UsbInterface usbInterfaceRS485Data;
    private UsbInterface usbInterfaceRS232Cmd;
    private UsbInterface usbInterfaceRS232Data;
    private UsbEndpoint usbEndpointCANIn;
    private UsbEndpoint usbEndpointCANOut;
    private CanRxCallback canRxCallback;
    private RxCallback bufferRxCallback;
    private HIDRxLoop hidRxLoop;
    private HIDTxRun canSendThread;
    /**
     * Set by Close; ends the transmit loop and makes a pending permission broadcast do nothing.
     */
    private boolean mStopped;

    /**
     * Called by the receive thread after it has closed the bridge because of repeated read
     * failures.
     */
    ErrorUSBCallback errorUSBCallback;
    private CDC rs232;
    private CDC rs485;

    /**
     * The user reads serial input from rs485Input and rs232Input, which RxLoop fills, and writes
     * to rs485Output and rs232Output, which TxLoop drains.
     */
    private PipedInputStream rs485Input;
    private PipedOutputStream rs485Output;
    private PipedInputStream rs232Input;
    private PipedOutputStream rs232Output;

    /*
     * Регистрация по USB PID/VID
     * */
    private USBBridge(Context context) throws IOException {

        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
        // The broadcast with this action reaches the receiver registered below; from API level 31
        // a PendingIntent must state FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
        if (usbManager == null) {
            throw new AssertionError();
        }
        // hidErrorCount is final and is set here, before setDevice can start the receive thread
        // that writes it.
        hidErrorCount = new ErrorCount(0, 0);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

        // The label lets a device already owned by another instance skip straight to the next
        // device in the list.
        devices:
        for (UsbDevice usbDevice : deviceList.values()) {
            Log.d(CLASS_ID, "Find device VendorID: " + usbDevice.getVendorId() + " ProductID: " + usbDevice.getProductId());
            // Only the first matching device not yet opened is used; the constructor returns after
            // it whether permission is granted or only requested.
            if (usbDevice.getVendorId() == RG_BRIDGE_VID && usbDevice.getProductId() == RG_BRIDGE_PID) {
                for (USBBridge usbBridge : instance) {
                    // Slots are packed, so the first null ends the list of open bridges.
                    if (usbBridge == null) break;
                    // UsbDevice.equals compares the device names; a hub opened already is passed over.
                    if (usbDevice.equals(usbBridge.usbDevice)) continue devices;
                }
                // With permission already granted the device is opened synchronously, before Open
                // returns.
                if (usbManager.hasPermission(usbDevice)) {
                    setDevice(usbDevice);
                    return;
                }
                // The bridge is handed on now and opens once the user grants the permission.
                this.usbDevice = usbDevice;
                // Runs on the main thread when the user answers; it unregisters itself first so
                // the request is handled once, and skips opening if Close ran meanwhile or
                // permission was denied.
                BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        c.unregisterReceiver(this);
                        if (mStopped || !usbManager.hasPermission(usbDevice)) return;
                        try {
                            setDevice(usbDevice);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The export flag argument exists from API level 33; older levels take the
                // two-argument form.
                if (Build.VERSION.SDK_INT >= 33)
                    context.registerReceiver(permissionReceiver, new IntentFilter(ACTION_USB_PERMISSION), Context.RECEIVER_NOT_EXPORTED);
                else
                    context.registerReceiver(permissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));
                usbManager.requestPermission(usbDevice, mPermissionIntent);
                return;
            }
        }
        // usbDevice stays null, which is how Open knows to return null.
        Log.d(CLASS_ID, "could not find device!");
    }

    /**
     * Returns the index set by Open and lowered by Close, not the number of open bridges: with one
     * bridge in slot 0 it returns 0.
     */
    public static int getInstanceCount() {
        return instanceCount;
    }

    /**
     * Setting this also enables parsing of all incoming reports: with no CAN callback the receive
     * thread drops FILTER, BAUDRATE and ERROR answers as well as data.
     */
    public void setCanRxCallback(CanRxCallback canRxCallback) {
        this.canRxCallback = canRxCallback;
    }

    /**
     * Receives the whole raw read buffer of each accepted CAN data report, after the CAN callback
     * has run.
     */
    public void setBufferRxCallback(RxCallback bufferRxCallback) {
        this.bufferRxCallback = bufferRxCallback;
    }

    /**
     * Ключевой класс для ввода/вывода com порта RS485
     *
     * @return return usbBridge.rs485
     */
    public CDC getRS485() {
        // Null until setDevice has run, and null when the RS485 interface pair could not be
        // opened.
        return rs485;
    }

    /**
     * Ключевой класс для ввода/вывода com порта RS232
     *
     * @return return usbBridge.rs232
     */
    public CDC getRS232() {
        // Null until setDevice has run, and null when the RS232 interface pair could not be
        // opened.
        return rs232;
    }

    /**
     * CAN интерфейс USB хаба
     *
     * @return return usbBridge.usbInterfaceCAN
     */
    public UsbInterface getCAN() {
        // Interface 0 of the device, set by setDevice even when its endpoints are then rejected.
        return usbInterfaceCAN;
    }

    /**
     * Counts failures on the CAN endpoints: Tx for failed writes, Rx and RxForClose for failed
     * reads.
     */
    private final ErrorCount hidErrorCount;

    public ErrorCount getHidErrorCount() {
        return hidErrorCount;
    }

    /**
     * Runs either from the constructor or later from the permission receiver after Open has
     * returned, so callers cannot assume the CAN and serial parts exist as soon as Open returns.
     */
    private void setDevice(UsbDevice usbDevice) throws IOException {
        int interface_count = usbDevice.getInterfaceCount();
        Log.d(CLASS_ID, "setDevice " + usbDevice.getProductId() + " interface count:" + interface_count);
        // A device with no interfaces leaves every field unset and nothing is opened.
        if (usbDevice.getInterfaceCount() == 0) {
            Log.e(CLASS_ID, "could not find interface");
            return;
        }
        this.usbInterfaceCAN = usbDevice.getInterface(0);
        if (usbInterfaceCAN.getEndpointCount() == 0) {
            Log.d(CLASS_ID, "could not find CAN interface endpoint");
            return;
        }
        Log.d(CLASS_ID, "Endpoints Count: " + usbInterfaceCAN.getEndpointCount());

        // Every endpoint of interface 0 must be an interrupt endpoint; the first one of another
        // type aborts setup before the device is opened. IN endpoints become the receive endpoint
        // and any other the send endpoint, the last of each kind winning.
        for (int i = 0; i < usbInterfaceCAN.getEndpointCount(); i++) {
            if (usbInterfaceCAN.getEndpoint(i).getType() != UsbConstants.USB_ENDPOINT_XFER_INT) {
                Log.d(CLASS_ID, "no endpoints for INTERRUPT_TRANSFER");
                return;
            }
            if (usbInterfaceCAN.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                usbEndpointCANIn = usbInterfaceCAN.getEndpoint(i);
                Log.d(CLASS_ID, "IN endpoint: " + usbInterfaceCAN.getEndpoint(i));
            } else {
                usbEndpointCANOut = usbInterfaceCAN.getEndpoint(i);
                Log.d(CLASS_ID, "OUT endpoint: " + usbInterfaceCAN.getEndpoint(i));
            }
        }
        // Set only after the endpoint check, though the constructor may already have set it while
        // waiting for permission.
        this.usbDevice = usbDevice;
        usbDeviceConnection = usbManager.openDevice(usbDevice);
        if (usbDeviceConnection != null) {
            Log.d(CLASS_ID, "Device open SUCCESS");
            // The receive thread starts only when interface 0 is claimed; the transmit thread is
            // created later by the first sendHIDPack.
            if (usbDeviceConnection.claimInterface(usbInterfaceCAN, true)) {
                hidRxLoop = new HIDRxLoop();
                hidRxLoop.start();
                Log.d(CLASS_ID, "open CAN interface!");
            }

            // Command and data interfaces are paired by order: the first communication-class and
            // first data-class interface go to RS485, the second of each to RS232, and further
            // ones are ignored.
            for (int i = 0; i < interface_count; i++) {
                UsbInterface usbInterface = usbDevice.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                    if (usbInterfaceRS485Cmd == null) {
                        usbInterfaceRS485Cmd = usbInterface;
                    } else if (usbInterfaceRS232Cmd == null) {
                        usbInterfaceRS232Cmd = usbInterface;
                    }
                } else if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                    if (usbInterfaceRS485Data == null) {
                        usbInterfaceRS485Data = usbInterface;
                    } else if (usbInterfaceRS232Data == null)
                        usbInterfaceRS232Data = usbInterface;
                }
            }

            // 512-byte pipe buffer; when it is full, RxLoop's write blocks until the user reads.
            rs485Input = new PipedInputStream(512);
            rs485Output = new PipedOutputStream();
            rs485 = new CDC(usbDeviceConnection, usbInterfaceRS485Cmd, usbInterfaceRS485Data, rs485Input, rs485Output);
            // A CDC whose data interface or endpoints were missing reports false and is dropped,
            // so getRS485 then returns null.
            if (rs485.getStatus())
                Log.d(CLASS_ID, "Interface RS485 connected");
            else {
                Log.d(CLASS_ID, "Could not connected RS485 interface!");
                rs485 = null;
            }
            rs232Input = new PipedInputStream(512);
            rs232Output = new PipedOutputStream();
            rs232 = new CDC(usbDeviceConnection, usbInterfaceRS232Cmd, usbInterfaceRS232Data, rs232Input, rs232Output);
            if (rs232.getStatus())
                Log.d(CLASS_ID, "Interface RS232 connected");
            else {
                Log.d(CLASS_ID, "Could not connected RS232 interface!");
                rs232 = null;
            }
        } else Log.d(CLASS_ID, "open device FAIL!");
    }

    /**
     * Режим работы CAN фильтра
     */
    public enum FilterMode {
        /**
         * SOFT sets byte 13 of the FILTER report to 1, HARD to 0.
         */
        HARD, SOFT
    }

    /**
     * Тип CAN идентификатора
     */
    public enum CANExtID {
        /**
         * EXTENSION puts 4 in the flag byte of FILTER and CAN data reports, NORMAL puts 0.
         */
        NORMAL, EXTENSION
    }

    public enum CANMaskID {
        /**
         * ID writes 1 into byte 2 of the FILTER report, MASK writes 0.
         */
        ID, MASK
    }

    /**
     * Автоматически наполняет массив для фильтра
     *
     * @param intf    CAN интерфейс {@link #CAN1}, {@link #CAN2}, {@link #CAN3}, {@link #CAN4}
     * @param modeId  {@link CANMaskID} ID или маска.
     * @param canId   ID пакета, {@code 0} принимает все пакеты.
     * @param canMask CAN идентификатор или маска.
     * @param modeExt {@link CANExtID} расширенный режим
     * @param modeNew {@link USBBridge.FilterMode} режим работы фильтра
     *                <ul>
     *                 <li>{@link USBBridge.FilterMode#HARD}</li>
     *                 <li>{@link USBBridge.FilterMode#SOFT}</li>
     *                </ul>
     * @return Массив
     */
    private ByteBuffer fillCANFilter(int intf, final CANMaskID modeId, int canId, int canMask, CANExtID modeExt, FilterMode modeNew) {
        // Layout: byte 0 FILTER, 1 channel, 2 ID/mask flag, 3 extended flag, 4-7 canId and 8-11
        // canMask little-endian, 12 add flag, 13 soft flag, 14-15 zero. For CAN2, ID, canId 0x123,
        // EXTENSION, SOFT the bytes start FD 02 01 04 23 01 00 00, then the mask, 01, 01, 00, 00.
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(Report.FILTER);
        buffer.put((byte) intf);
        buffer.put((byte) (modeId.equals(CANMaskID.ID) ? 1 : 0));
        buffer.put((byte) (modeExt.equals(CANExtID.EXTENSION) ? 4 : 0));
        buffer.putInt(canId);
        buffer.putInt(canMask);
        // Byte 12 defaults to 1 and is overwritten by setCANFilter and delCANFilter.
        buffer.put((byte) 1);
        buffer.put((byte) (modeNew.equals(FilterMode.SOFT) ? 1 : 0));
        return buffer;
    }

    /*
     * Ответ при установке фильтра
     * */
    public byte getFilterAns() {
        return filterAnswer;
    }

    /**
     * Устанавливает CAN фильтр
     *
     * @param intf    CAN интерфейс {@link #CAN1}, {@link #CAN2}, {@link #CAN3}, {@link #CAN4}.
     * @param modeId  {@link CANMaskID} ID или маска.
     * @param canId   ID пакета, {@code 0} принимает все пакеты.
     * @param canMask CAN идентификатор или маска.
     * @param modeExt {@link CANExtID} расширенный режим
     * @param modeNew {@link USBBridge.FilterMode} режим работы фильтра
     *                <ul>
     *                 <li>{@link USBBridge.FilterMode#HARD}</li>
     *                 <li>{@link USBBridge.FilterMode#SOFT}</li>
     *                </ul>
     */
    public void setCANFilter(int intf, final CANMaskID modeId, int canId, int canMask, CANExtID modeExt, FilterMode modeNew) {
        ByteBuffer report = fillCANFilter(intf, modeId, canId, canMask, modeExt, modeNew);
        // The absolute put leaves the position alone; only the backing array is sent, so the
        // position does not matter.
        report.put(12, (byte) 1);
        sendHIDPack(report);
    }

    /**
     * Удаляет CAN фильтр
     *
     * @param intf    CAN интерфейс {@link #CAN1}, {@link #CAN2}, {@link #CAN3}, {@link #CAN4}.
     * @param modeId  {@link CANMaskID} ID или маска.
     * @param canId   ID пакета, {@code 0} принимает все пакеты.
     * @param canMask CAN идентификатор или маска.
     * @param modeExt {@link CANExtID} расширенный режим
     * @param modeNew {@link USBBridge.FilterMode} режим работы фильтра
     *                <ul>
     *                 <li>{@link USBBridge.FilterMode#HARD}</li>
     *                 <li>{@link USBBridge.FilterMode#SOFT}</li>
     *                </ul>
     */
    public void delCANFilter(int intf, final CANMaskID modeId, int canId, int canMask, CANExtID modeExt, FilterMode modeNew) {
        ByteBuffer report = fillCANFilter(intf, modeId, canId, canMask, modeExt, modeNew);
        // Same report as setCANFilter with byte 12 cleared to 0.
        report.put(12, (byte) 0);
        sendHIDPack(report);
    }

    /**
     * Включает указанный CAN интерфейс на заданной скорости
     *
     * @param intf      CAN интерфейс {@link #CAN1}, {@link #CAN2}, {@link #CAN3}, {@link #CAN4}.
     * @param baudrateN Код скорости передачи
     *                  <ul>
     *                  <li>{@link #BAUDRATE_10K}</li>
     *                  <li>{@link #BAUDRATE_20K}</li>
     *                  <li>{@link #BAUDRATE_50K}</li>
     *                  <li>{@link #BAUDRATE_100K}</li>
     *                  <li>{@link #BAUDRATE_125K}</li>
     *                  <li>{@link #BAUDRATE_250}</li>
     *                  <li>{@link #BAUDRATE_500}</li>
     *                  <li>{@link #BAUDRATE_1000}</li>
     *                  </ul>
     * @param setNew    {@code true} включить, {@code false} Выключить.
     */
    public boolean setCANChannel(int intf, byte baudrateN, boolean setNew) {
        // Channel numbers above 4 are refused; each channel owns bytes (intf-1)*2+1 and
        // (intf-1)*2+2 of setupReport. For CAN3 at BAUDRATE_500 switched on, bytes 5 and 6 become
        // 6 and 1.
        if (intf > 4) return false;
        setupReport.position((intf - 1) * 2 + 1);
        setupReport.put(baudrateN);
        setupReport.put((byte) (setNew ? 1 : 0));
        // Marks the channel as waiting; the receive thread overwrites it with the bridge's answer
        // from the next BAUDRATE report.
        setupAnswerReport.put(intf, Answer.WAIT);
        // The shared setupReport object itself is queued, so the report carries the current
        // settings of all four channels as they stand when it is transmitted.
        sendHIDPack(setupReport);
        return true;
    }

    /**
     * Статус интерфейса
     *
     * @param intf CAN интерфейс {@link #CAN1}, {@link #CAN2}, {@link #CAN3}, {@link #CAN4}.
     * @return код {@link Answer}.
     */
    public byte getCANStat(int intf) {
        // Byte intf*2 is the on byte written by setCANChannel, so a channel never switched on, or
        // switched off, reads as NONE regardless of the stored answer.
        if (intf < 1 || intf > 4 || setupReport.get(intf * 2) == 0) return Answer.NONE;
        return setupAnswerReport.get(intf);
    }

    /**
     * Запуск обновления прошивки USB bridge
     */
    public void startBridgeFirmwareUpdate() {
        // Same 16-byte shape as other reports; only bytes 0 and 1 carry data.
        byte[] buff = {Report.UPDATE, SECURE_CODE_UPDATE, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ByteBuffer report = ByteBuffer.wrap(buff);
        sendHIDPack(report);
    }

    /**
     * сброс Bridge
     */
    public void resetBridge() {
        byte[] buff = {Report.RESET, SECURE_CODE_RESET, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ByteBuffer report = ByteBuffer.wrap(buff);
        sendHIDPack(report);
    }

    private void setId_scale(int id_scale) {
        this.id_scale = id_scale;
    }

    public int getId_scale() {
        return id_scale;
    }

    /**
     * Returns the element stored for interface byte intf by the last ERROR report, or the initial
     * zero counters.
     */
    public ErrorCount getError(int intf) {
        return errorCounts[intf];
    }

    public class ErrorCount {
        /**
         * Rx and Tx come from ERROR reports, or count USB failures in hidErrorCount; RxForClose
         * counts consecutive failed reads and is reset by any read over 8 bytes.
         */
        public int Rx, Tx, RxForClose;
        // индексируется номером канала CAN1..CAN4
        public int[] Sequence = new int[5];

        public ErrorCount(int rx, int tx) {
            this.Rx = rx;
            this.Tx = tx;
            this.RxForClose = 0;
        }
    }

    public void setErrorUSBCallback(ErrorUSBCallback errorUSBCallback) {
        this.errorUSBCallback = errorUSBCallback;
    }

    public boolean sendCANPacket(int intf, int CanID, final CANExtID modeExt, byte[] buff) {
        // Refuses channels above 4 and more than 8 data bytes; an empty payload returns true
        // without sending anything.
        if (intf > 4 || buff.length > 8) return false;
        if (buff.length == 0) return true;
        // Layout: byte 0 channel, 1 extended flag, 2 running counter, 3 data length, 4-7 CAN id
        // little-endian, 8-15 data. sendCANPacket(CAN1, 0x600030, EXTENSION, {0x01, 0x5C}) gives
        // 01 04 n 02 30 00 60 00 01 5C followed by zeros.
        ByteBuffer report = ByteBuffer.allocate(16);
        report.order(ByteOrder.LITTLE_ENDIAN);
        report.put((byte) intf);
        report.put((byte) (modeExt.equals(CANExtID.EXTENSION) ? 4 : 0));
        // Per-channel byte counter, used and then incremented, wrapping from 127 to -128.
        report.put(txCanCounter[intf]++);
        report.put((byte) buff.length);
        report.putInt(CanID);
        report.put(buff);
        // True whenever queued: the report is only handed on here, and a failed transfer shows up
        // later in hidErrorCount.Tx.
        return sendHIDPack(report);
    }

    /**
     * The first call creates and starts the transmit thread with this report; later calls only
     * queue. Reports outside the accepted length are dropped without notice: the first call takes
     * 7 to 16 bytes, later calls 9 to 16.
     */
    public boolean sendHIDPack(ByteBuffer report) {
        if (canSendThread == null)
            canSendThread = new HIDTxRun(report);
        else canSendThread.sendMessage(report);
        return true;
    }

    public USBBridge getInstance() {
        // Slot at instanceCount, the one Open filled most recently unless Close has since moved
        // another bridge there.
        return instance[instanceCount];
    }

    public USBBridge getInstance(int count) {
        return instance[count];
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public UsbDevice getUsbDevice(int count) {
        return getInstance(count).usbDevice;
    }

    /**
     * Открыть device
     *
     * @param context контекст
     * @return экземпляр
     */
    public static USBBridge Open(Context context) {
        // Fills the first free slot. The instance is kept even while permission is pending,
        // because the constructor has already set usbDevice; only a bridge with no matching device
        // yields null.
        for (int i = 0; i < instance.length; i++) {
            if (instance[i] == null) {
                USBBridge usbBridge = null;
                try {
                    usbBridge = new USBBridge(context);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (usbBridge.usbDevice == null) return null;
                instance[i] = usbBridge;
                // Slots are packed, so the first free slot is one past the last used and
                // instanceCount ends up indexing the newest bridge.
                instanceCount = i;
                return instance[i];
            }
        }
        // All four slots are in use.
        return null;
    }

    /**
     * Close USB HID Connection
     *
     * @return Operation success
     */
    public boolean Close() throws IOException {
        // Set first so the transmit thread ends its loop and a pending permission receiver does
        // not open the device.
        mStopped = true;
        // Looks up this object's slot; a bridge not in the table returns false without closing
        // anything.
        for (int i = 0; i < instance.length; ++i)
            if (instance[i] == this) {
                if (usbDeviceConnection != null) {
                    if (usbInterfaceCAN != null)
                        usbDeviceConnection.releaseInterface(usbInterfaceCAN);
                    if (usbInterfaceRS485Data != null)
                        usbDeviceConnection.releaseInterface(usbInterfaceRS485Data);
                    if (usbInterfaceRS485Cmd != null)
                        usbDeviceConnection.releaseInterface(usbInterfaceRS485Cmd);
                    if (usbInterfaceRS232Data != null)
                        usbDeviceConnection.releaseInterface(usbInterfaceRS232Data);
                    if (usbInterfaceRS232Cmd != null)
                        usbDeviceConnection.releaseInterface(usbInterfaceRS232Cmd);
                    try {
                        usbDeviceConnection.close();
                    } catch (Exception ignored) {
                    }
                    // Clearing the connection ends HIDRxLoop's loop after its current transfer.
                    usbDeviceConnection = null;
                }

                // CDC.close clears each port's connection, the condition its RxLoop and TxLoop
                // threads test.
                try {
                    rs485Input.close();
                    rs485Output.close();
                    rs485.close();
                    rs232Input.close();
                    rs232Output.close();
                    rs232.close();
                } catch (Exception ignored) {
                }

                try {
                    finalize();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Keeps the table packed by moving the bridge at instanceCount into the freed
                // slot: with bridges in slots 0, 1 and 2 and instanceCount 2, closing slot 0 moves
                // slot 2 to 0 and leaves instanceCount 1.
                if (i < instanceCount) {
                    instance[i] = instance[instanceCount];
                    instance[instanceCount] = null;
                } else instance[i] = null;
                instanceCount--;
                return true;
            }
        return false;
    }

    /**
     * Only writer to the CAN OUT endpoint: drains arrayDeque until Close sets mStopped, sleeping
     * 20 ms when the queue is empty or the device is not open yet.
     */
    private class HIDTxRun extends Thread {
        /**
         * Starts itself after queuing the first report.
         */
        HIDTxRun(ByteBuffer report) {
            int length = report.array().length;
            if (length > 6 && length <= 16) {
                arrayDeque.offer(report);
            }
            this.start();
        }

        void sendMessage(ByteBuffer report) {
            final int length = report.array().length;
            if ((length <= 8) || (length > 16)) return;
            // run holds this lock during a bulk transfer, so a sender can wait up to USB_TIMEOUT
            // here.
            synchronized (arrayDeque) {
                arrayDeque.offer(report);
            }
        }

        @Override
        public void run() {

            while (!mStopped) {
                boolean pause;
                ByteBuffer report;
                synchronized (arrayDeque) {
                    // Reports wait in the queue until the device is open.
                    pause = arrayDeque.isEmpty() || usbDeviceConnection == null;
                    // The transfer runs inside the lock; a failed report is counted and discarded,
                    // not retried, and a 0-byte result is only logged.
                    if (!pause) {
                        report = arrayDeque.poll();
                        Objects.requireNonNull(report);
                        byte[] packet = report.array();
                        if (usbDeviceConnection != null) {
                            int bulk_result = usbDeviceConnection.bulkTransfer(usbEndpointCANOut, packet, packet.length, USB_TIMEOUT);
                            if (bulk_result == 0) {
                                Log.d(CLASS_ID, "sending by 0!!!");
                            } else if (bulk_result < 0) {
                                hidErrorCount.Tx++;
                                Log.d(CLASS_ID, "sending ERROR!!!");
                            }
                        }
                    }
                }
                if (pause) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /* Class for USB RX loop */
    private class HIDRxLoop extends Thread {
        // индексируется номером канала CAN1..CAN4
        private final byte[] rxPackCount = new byte[5];

        /**
         * Reads one packet per transfer until usbDeviceConnection becomes null; a timed-out or
         * failed read returns a negative count and goes to the error branch.
         */
        @Override
        public void run() {

            while (usbDeviceConnection != null) {
                // The buffer is sized to the endpoint's max packet size and allocated anew for
                // each read, so the raw buffer handed to bufferRxCallback is not reused.
                int maxPacketSize = usbEndpointCANIn.getMaxPacketSize();
                byte[] buff = new byte[maxPacketSize];

                int bulk_result = usbDeviceConnection.bulkTransfer(usbEndpointCANIn, buff, maxPacketSize, USB_TIMEOUT);
                // Only reads longer than 8 bytes are parsed; shorter positive reads are logged or
                // ignored and do not reset RxForClose.
                if (bulk_result > 8) {
                    //удаление кода ошибки, устройство работает
                    hidErrorCount.RxForClose = 0;
                    if (canRxCallback != null) {
                        ByteBuffer report = ByteBuffer.wrap(buff);
                        report.order(ByteOrder.LITTLE_ENDIAN);

                        // Byte 0 is read signed, so FILTER, BAUDRATE and ERROR match as negative
                        // values; other codes fall through untouched.
                        int type_id = report.get(0);
                        switch (type_id) {
                            case Report.FILTER:
                                filterAnswer = report.get(1);
                                break;
                            case CAN1:
                            case CAN2:
                            case CAN3:
                            case CAN4:
                                // A data length outside 1 to 8 is logged and the report skipped,
                                // leaving the sequence counter unchanged.
                                int data_len = report.get(3);
                                int id_scale = report.get(1);
                                int can_id = report.getInt(4);
                                byte pack_count = report.get(2);
                                byte[] out_buff = new byte[data_len];
                                if (data_len > 0 && data_len < 9) {
                                    report.position(8);
                                    report.get(out_buff, 0, data_len);
                                    // Byte arithmetic makes the check wrap: 127 followed by -128
                                    // gives (byte)(-256) = 0, in sequence. The counter starts at
                                    // 0, so the first report on a channel is in sequence only if
                                    // it carries 1.
                                    if ((byte) (pack_count - 1 - rxPackCount[type_id]) != 0) {
                                        Log.d(CLASS_ID, "Pack sequence crashed! last:" + (rxPackCount[type_id] & 0xFF) + "" + (pack_count & 0xFF));
                                        hidErrorCount.Sequence[type_id]++;
                                    }
                                    // Stores the received counter even after a gap, so one lost
                                    // report counts as one error rather than every later one.
                                    rxPackCount[type_id] = pack_count;
                                    if (canRxCallback != null) {
                                        // Saved before the callback so getId_scale called inside
                                        // the callback matches this report.
                                        setId_scale(id_scale);
                                        canRxCallback.callback(type_id, can_id, out_buff);
                                    }
                                    if (bufferRxCallback != null) {
                                        bufferRxCallback.execute(buff);
                                    }
                                } else Log.d(CLASS_ID, "CAN pack illegal length:" + data_len);
                                break;
                            case Report.BAUDRATE:
                                // Bytes 1 to 4 replace the answers of CAN1..CAN4, clearing any
                                // WAIT set by setCANChannel.
                                setupAnswerReport.put(1, report.get(1));
                                setupAnswerReport.put(2, report.get(2));
                                setupAnswerReport.put(3, report.get(3));
                                setupAnswerReport.put(4, report.get(4));
                                break;
                            case Report.ERROR:
                                // Rx and Tx of the new counters are little-endian ints at bytes
                                // 2-5 and 6-9; an interface byte outside 0 to 5 is logged and
                                // ignored.
                                int error_intf = report.get(1);
                                if (error_intf >= 0 && error_intf < errorCounts.length)
                                    errorCounts[error_intf] = new ErrorCount(report.getInt(2), report.getInt(6));
                                else Log.d(CLASS_ID, "Error report illegal interface:" + error_intf);
                                break;
                        }
                    }
                } else if (bulk_result > 1) {
                    Log.d(CLASS_ID, "Receive empty bulk, bulk_result=" + bulk_result);
                }
                if (bulk_result == 0) {
                    Log.d(CLASS_ID, "read by 0!!!");
                } else if (bulk_result < 0) {
                    hidErrorCount.Rx++;
                    // The 26th failed read with no longer read in between closes the bridge from
                    // this thread; Close clears the connection so this loop ends, and the error
                    // callback runs after it.
                    if (++hidErrorCount.RxForClose > 25) {
                        try {
                            Close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (errorUSBCallback != null)
                            errorUSBCallback.execute();
                    }
                    Log.d(CLASS_ID, "CAN read ERROR!!!");
                }
            }
        }
    }

    /**
     * intf is the channel 1 to 4, id the 32-bit CAN id from the report, buff a fresh copy of the
     * data bytes; called on the receive thread.
     */
    public interface CanRxCallback {
        void callback(int intf, int id, byte[] buff);
    }

    public interface RxCallback {
        void execute(byte[] buff);
    }

    public interface ErrorUSBCallback {
        void execute();
    }

    /**
     * Класс для работы с последовательным портом USB-bridge хаба
     */
    public class CDC {
        /*
         * Реализация драйвера CDC для USB-bridge
         * */

        RxCallback rxCallback;
        /**
         * The command interface's id is the wIndex of all control transfers; connection is
         * non-null only while the port is usable, and both loops stop once it clears.
         */
        UsbInterface usbInterfaceCmd;
        UsbDeviceConnection connection;
        TxLoop txLoop;
        RxLoop rxLoop;
        PipedInputStream inputStream;
        PipedOutputStream outputStream;

        /*
         * Набор данных для линии связи. Скорость, чётность...
         * */
        private final byte[] CDC_DEFAULT_LINE_CODING = {0x00, (byte) 0xC2, 0x01, 0x00, STOP_BITS_1, PARITY_NONE, DATA_BITS_8}; // 115200

        /*
         * Константы класса
         * */
        private static final int CDC_DISCONNECT_CONTROL_LINE = 2,
                CDC_DEFAULT_CONTROL_LINE = 3,

                CDC_SET_LINE_CODING = 0x20,
                CDC_SET_CONTROL_LINE_STATE = 0x22,
                CDC_REQTYPE_HOST2DEVICE = 0x21,
                CDC_GET_LINE_CODING = 0x21,
                CDC_REQTYPE_DEVICE2HOST = 0xA1;

        /* Управление потоком
         * */
        public static final int
                FLOW_CONTROL_OFF = 0,
                FLOW_CONTROL_RTS_CTS = 1,
                FLOW_CONTROL_DSR_DTR = 2,
                FLOW_CONTROL_XON_XOFF = 3,

                /* Чётность
                 * */
                PARITY_NONE = 0,
                PARITY_ODD = 1,
                PARITY_EVEN = 2,
                PARITY_MARK = 3,
                PARITY_SPACE = 4,

                /* Стоп-биты
                 * */
                STOP_BITS_1 = 1,
                STOP_BITS_15 = 3,
                STOP_BITS_2 = 2,

                /* Размер сообщения в битах
                 * */
                DATA_BITS_5 = 5,
                DATA_BITS_6 = 6,
                DATA_BITS_7 = 7,
                DATA_BITS_8 = 8;
        /**
         * Starts as the same array object as CDC_DEFAULT_LINE_CODING, so setters that write into
         * it before any getLineCoding also change that default. Layout per CDC: bytes 0-3 rate
         * little-endian, 4 stop bits, 5 parity, 6 data bits.
         */
        private byte[] lineCoding = CDC_DEFAULT_LINE_CODING;

        /**
         * Установить скорость, бод
         *
         * @param baudRate битрейт
         */
        public void setBaudRate(int baudRate) {
            // For 9600 = 0x2580 the bytes become 80 25 00 00.
            lineCoding[0] = (byte) ((baudRate) & 0xFF);
            lineCoding[1] = (byte) ((baudRate >>> 8) & 0xFF);
            lineCoding[2] = (byte) ((baudRate >>> 16) & 0xFF);
            lineCoding[3] = (byte) ((baudRate >>> 24) & 0xFF);
            setLineCoding(lineCoding);
        }

        /*
         * Cкорость интерфейса
         * */
        public int getBaudRate() {
            // Reads the current coding from the device first; for 00 C2 01 00 the sum is 0xC200 +
            // 0x010000 = 115200.
            lineCoding = getLineCoding();
            int baudRate = ((int) lineCoding[0] & 0xFF);
            baudRate += (((int) lineCoding[1] & 0xFF) << 8);
            baudRate += (((int) lineCoding[2] & 0xFF) << 16);
            baudRate += (((int) lineCoding[3] & 0xFF) << 24);
            return (baudRate);
        }

        /*
         * Уровень данных {{@link #DATA_BITS_5}{@link #DATA_BITS_6}{@link #DATA_BITS_7}{@link #DATA_BITS_8}}
         * */
        public void setDataBits(int dataBits) {
            // Writes into the cached coding without asking the device first, unlike setStopBits.
            lineCoding[6] = (byte) dataBits;
            setLineCoding(lineCoding);
        }

        public int getDataBits() {
            lineCoding = getLineCoding();
            return ((int) lineCoding[6]);
        }

        /*
         * Бит Стоп-бит {{@link #STOP_BITS_1}{@link #STOP_BITS_15}{@link #STOP_BITS_2}}
         * */
        public void setStopBits(int stopBits) {
            // Refreshes from the device first, so the other fields keep the values the device
            // reports.
            lineCoding = getLineCoding();
            lineCoding[4] = (byte) stopBits;
            setLineCoding(lineCoding);
        }

        public int getStopBits() {
            lineCoding = getLineCoding();
            return ((int) lineCoding[4]);
        }

        /*
         * Проверка чётности {@link #PARITY_EVEN} {@link #PARITY_MARK} {@link #PARITY_NONE}
         * {@link #PARITY_ODD} {@link #PARITY_SPACE}
         * */
        public void setParity(int parity) {
            // Writes into the cached coding without asking the device first, like setDataBits.
            lineCoding[5] = (byte) parity;
            setLineCoding(lineCoding);
        }

        public void setFlowControl(int flowControlMode) {
        }

        /**
         * Посылаем байт инициализации для CDC в контроллер
         *
         * @param buffer буфер для передачи {@link #CDC_DEFAULT_LINE_CODING} байт
         * @return ошибка/успех
         */
        public int setLineCoding(byte[] buffer) {
            // The cached array becomes the caller's buffer itself; returns the control transfer's
            // count, 7 on success or negative on failure.
            lineCoding = buffer;
            return setControlCommand(CDC_SET_LINE_CODING, 0, lineCoding);
        }

        /*
        7 байт
         */
        public byte[] getLineCoding() {
            byte[] data = new byte[7];
            // The array is cached and returned even when fewer than 7 bytes arrived, leaving the
            // missing bytes 0.
            int response = connection.controlTransfer(CDC_REQTYPE_DEVICE2HOST, CDC_GET_LINE_CODING, 0, usbInterfaceCmd.getId(), data, data.length, USB_TIMEOUT);
            if (response != data.length)
                Log.i(CLASS_ID, "LineCoding request Error! ");
            lineCoding = data;
            return (data);
        }

        public void setRxCallback(RxCallback rxCallback) {
            this.rxCallback = rxCallback;
        }

        /**
         * Claims the data interface, starts RxLoop and TxLoop, then sends the default line coding
         * and sets the control lines; connection stays null, so getStatus is false, when the data
         * interface is missing, cannot be claimed, or lacks an endpoint for either direction.
         */
        public CDC(UsbDeviceConnection usbDeviceConnection, UsbInterface interfaceCmd,
                   UsbInterface interfaceData, PipedInputStream in, PipedOutputStream out)
                throws IOException {
            UsbEndpoint txEndpoint = null, rxEndpoint = null;
            if (interfaceData == null)
                return;

            if (usbDeviceConnection.claimInterface(interfaceData, true)) {
                for (int i = 0; i < interfaceData.getEndpointCount(); i++) {
                    UsbEndpoint endpoint = interfaceData.getEndpoint(i);
                    // IN endpoints receive; any other endpoint sends, the last one of each kind
                    // winning.
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN)
                        rxEndpoint = endpoint;
                    else
                        txEndpoint = endpoint;
                }
                this.connection = usbDeviceConnection;
                this.usbInterfaceCmd = interfaceCmd;

                if (in == null || rxEndpoint == null) {
                    connection = null;
                    return;
                } else {
                    inputStream = in;
                    // Connects the caller's input pipe to the new RxLoop, which starts reading at
                    // once.
                    rxLoop = new RxLoop(in, rxEndpoint);
                }

                if (out == null || txEndpoint == null) {
                    connection = null;
                    return;
                } else {
                    outputStream = out;
                    txLoop = new TxLoop(out, txEndpoint);
                }

                // The line coding is sent after the loops are running; a failure here still leaves
                // getStatus true.
                int response = setControlCommand(CDC_SET_LINE_CODING, 0x0, CDC_DEFAULT_LINE_CODING);
                if (response < 0) {
                    Log.i(CLASS_ID, "CDC SET LINE CODING command could not be send correctly");
                    return;
                }

                // Value 3 sets both DTR (bit 0) and RTS (bit 1) in the CDC control line bitmap.
                if (setControlCommand(CDC_SET_CONTROL_LINE_STATE, CDC_DEFAULT_CONTROL_LINE, null) < 0) {
                    Log.i(CLASS_ID, "CDC SET CONTROL LINE STATE command could not be send correctly");
                }
            }
        }

        public boolean getStatus() {
            return connection != null;
        }

        /**
         * Only clears the connection; RxLoop and TxLoop see it on their next pass, and
         * USBBridge.Close releases the interfaces.
         */
        public void close() {
            connection = null;
        }

        public PipedInputStream getInputStream() {
            return inputStream;
        }

        public PipedOutputStream getOutputStream() {
            return outputStream;
        }

        /**
         * @param request    запрос
         * @param value      значение
         * @param controlData параметры
         * @return результат
         */
        private int setControlCommand(int request, int value, byte[] controlData) {
            int dataLength = 0;
            if (controlData != null)
                dataLength = controlData.length;

            // Class request to the command interface; with null controlData a zero-length transfer
            // is made, so success returns 0.
            int response = connection.controlTransfer(CDC_REQTYPE_HOST2DEVICE, request, value, usbInterfaceCmd.getId(), controlData, dataLength, USB_TIMEOUT);
            if (response != dataLength)
                Log.i(CLASS_ID, "Control Transfer Response: " + response);
            return response;
        }

        /*
         * Поток передачи данных из выходного потока в USB
         **/
        private class TxLoop extends Thread {
            UsbEndpoint epOut;
            PipedInputStream inputStream;
            byte[] buffer;
            int maxLength;
            int interval;

            /**
             * Polls the pipe: sends up to one max-size packet of waiting bytes per pass, and
             * sleeps one endpoint interval in milliseconds when nothing is waiting.
             */
            @Override
            public void run() {
                int lengthSend, length;
                try {
                    while (connection != null) {
                        length = inputStream.available();
                        if (length > 0) {
                            length = Math.min(length, maxLength);
                            lengthSend = inputStream.read(buffer, 0, length);
                            // Resends the same chunk while the transfer returns 0 or a positive
                            // count other than the chunk length; a negative result ends the
                            // retries and the chunk is dropped after logging.
                            do {
                                length = connection.bulkTransfer(epOut, buffer, lengthSend, USB_TIMEOUT);
                                if (length == 0)
                                    sleep(interval);
                            } while (length != lengthSend && length > 0);
                            if (length < 0)
                                Log.d(CLASS_ID, "endpoint " + epOut.getAddress() + " sending ERROR!!!");
                        } else
                            sleep(interval);
                    }
                } catch (IOException | InterruptedException e) {
                    // An IOException from the pipe, for example after it is closed, ends the
                    // thread.
                    e.printStackTrace();
                }
            }

            TxLoop(PipedOutputStream out, UsbEndpoint usbEndpoint) throws IOException {
                epOut = usbEndpoint;
                maxLength = usbEndpoint.getMaxPacketSize();
                interval = epOut.getInterval();
                buffer = new byte[maxLength];
                // This reading end joins the user's output stream, so bytes written there are
                // drained by run; its 512-byte buffer blocks the writer when full.
                inputStream = new PipedInputStream(out, 512);
                start();
            }
        }


        class RxLoop extends Thread {
            UsbEndpoint epIn;
            PipedOutputStream outputStream;
            byte[] buffer;
            int maxLength;

            /**
             * Runs until the CDC connection clears; each positive read goes to rxCallback as a
             * trimmed copy and then into the pipe, whose write blocks while the 512-byte buffer is
             * full and so delays further USB reads.
             */
            @Override
            public void run() {
                int lengthRead;
                while (connection != null) {
                    lengthRead = connection.bulkTransfer(epIn, buffer, maxLength, USB_TIMEOUT);
                    if (lengthRead > 0) {
                        if (rxCallback != null) {
                            byte[] received = new byte[lengthRead];
                            System.arraycopy(buffer, 0, received, 0, lengthRead);
                            rxCallback.execute(received);
                        }
                        try {
                            outputStream.write(buffer, 0, lengthRead);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (lengthRead < 0)
                        Log.d(CLASS_ID, "endpoint " + epIn.getAddress() + " reading ERROR!!!");
                }
            }

            RxLoop(PipedInputStream in, UsbEndpoint usbEndpoint) throws IOException {
                // With a null argument the thread is never started and the fields stay unset.
                if (usbEndpoint == null || in == null)
                    return;
                epIn = usbEndpoint;
                maxLength = usbEndpoint.getMaxPacketSize();
                buffer = new byte[maxLength];
                outputStream = new PipedOutputStream();
                // Joins the caller's input pipe to this writer; connect throws if that pipe is
                // already connected.
                in.connect(outputStream);
                start();
            }
        }
    }

}
