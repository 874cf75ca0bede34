/*
 * Runs a bound Android service that relays CAN frames between client Messengers and either a USB
 * bridge or a serial UART. Clients bind, register their reply Messenger, then send
 * MSG_INIT_SERVICE, which opens the USB bridge if it can and otherwise falls back to the UART at
 * the requested speed. The reply echoes the same InitialisedObj with useUSB filled in.
 * MSG_SEND_DATA frames go out through the chosen path, and frames received from the bridge
 * callback or the UART read thread are sent to every registered client as MSG_SEND_DATA. The
 * register, unregister, error and receive paths lock the service instance while they touch the
 * client list.
 */
package lib.rgprotocol.ServiceCan;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import lib.rgprotocol.SerialPort;
import lib.rgprotocol.UsbCan.USBBridge;

public class ServiceCan extends Service{

    private USBBridge usbBridge;
    public CanMonitorRxCallback canMonitorRxCallback;

    /**
     * Set by each constructor call, so getServiceCan returns the most recently created instance,
     * or null before any exists.
     */
    private static ServiceCan serviceCan;

    public ServiceCan() {
        // Little-endian order makes putInt and putChar in sendToUART write the CAN ID and the
        // checksum low byte first, which is how findSentence reads them back.
        dataUART.order(ByteOrder.LITTLE_ENDIAN);
        serviceCan = this;
    }

    public static ServiceCan getServiceCan(){
        return  serviceCan;
    }

    public USBBridge getUsbBridge(){
        return usbBridge;
    }

    public void setCanMonitorRxCallback(CanMonitorRxCallback canMonitorRxCallback) {
        this.canMonitorRxCallback = canMonitorRxCallback;
    }

    public CanMonitorRxCallback getCanMonitorRxCallback() {
        return canMonitorRxCallback;
    }

    // обработчик входящих сообщений от клиентов
    Messenger mMessenger;
    /**
     * Сообщение инициации операции регистрации клиента для отсылки сообщени
     */
    public static final int MSG_REGISTER_CLIENT = 1;

    /**
     * Сообщение инициации операции отмены регистрации клиента для отсылки сообщений
     */
    public static final int MSG_UNREGISTER_CLIENT = 2;

    /**
     * Инициализация сервиса
     */
    public static final int MSG_INIT_SERVICE = 3;

    /**
     * Отправка, приём данных
     */
    public static final int MSG_SEND_DATA = 4;

    /**
     * Ошибка сервиса
     */
    public static final int MSG_ERROR_SERVICE = 5;


    /**
     * Optional tap on received traffic: sendMessageObjForClients calls it at most once per frame,
     * passing the bridge's getId_scale() value, or 0 when no bridge is open.
     */
    public interface CanMonitorRxCallback {
        void callback(int interfaceNumber, int scaleID, int canID, byte[] data, int dataSize);
    }

    // Массив, который хранит зарегистрированных клиентов.
    private final List<Messenger> mClients = new ArrayList<>();
    private SerialPort mSerialPort = null;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mRecThread;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // closeUART copes with a UART that was never opened: a failed interrupt on a null thread
        // is swallowed, and the port is closed only if it exists.
        closeUART();
        try {
            if (usbBridge != null)
                usbBridge.Close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a fresh handler. Its messages run on the looper of the thread calling
        // onBind, which is the main thread for a service, so init and send requests are handled
        // one at a time.
        mMessenger = new Messenger(new IncomingHandler(this));
        return mMessenger.getBinder();
    }

    class IncomingHandler extends Handler {

        private final Context applicationContext;
        /**
         * Last speed applied to the UART; later inits compare against it so the port is
         * reconfigured only when the requested rate changes.
         */
        private int baudRate;

        IncomingHandler(Context context) {
            applicationContext = context.getApplicationContext();
        }

        @Override
        public void handleMessage(Message msg) {
            InitialisedObj initialisedObj;
            MessageObj messageObjRec;
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    // replyTo is the client's Messenger; the list allows duplicates, so a client
                    // registered twice gets every message twice.
                    synchronized (ServiceCan.this) { mClients.add(msg.replyTo); }
                    break;
                case MSG_UNREGISTER_CLIENT:
                    synchronized (ServiceCan.this) { mClients.remove(msg.replyTo); }
                    Log.d("ОТКЛЮЧЕНИЕ КЛИЕНТА", "КЛИЕНТ ОТКЛЮЧЕН");
                    break;
                case MSG_INIT_SERVICE:
                    initialisedObj = (InitialisedObj) msg.obj;

                    // Any earlier bridge is closed first, so each init works on a freshly opened
                    // bridge; a close failure is only logged.
                    if (usbBridge != null) {
                        try {
                            usbBridge.Close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // A null result means no bridge is available, which selects the UART branch
                    // below.
                    usbBridge = USBBridge.Open(applicationContext);
                    if (usbBridge != null) {

                        // USB and UART are exclusive: an open serial port is closed, and its read
                        // thread stopped, before the bridge takes over.
                        if (mSerialPort != null) closeUART();

                        // Set before the setup reports, so their answers are not dropped.
                        usbBridge.setCanRxCallback(this::rxCANPack);
                        // CAN1 is always set to the bridge's BAUDRATE_250 value;
                        // InitialisedObj.baudRate is used only for the UART.
                        usbBridge.setCANChannel(USBBridge.CAN1, USBBridge.BAUDRATE_250, true);
                        int can_channel;
                        for (CanFilterMask canFilterMask :
                                initialisedObj.canFilterMaskList) {
                            can_channel = canFilterMask.canNumber;
                            // The int codes from CanFilterMask serve directly as enum ordinals, so
                            // they must match the order of the USBBridge enums; an out-of-range
                            // code throws ArrayIndexOutOfBoundsException and ends this message's
                            // handling before any later filter or the reply.
                            USBBridge.CANMaskID canMaskID = USBBridge.CANMaskID.values()[canFilterMask.canMaskID];
                            USBBridge.CANExtID canExtension = USBBridge.CANExtID.values()[canFilterMask.canExtension];
                            USBBridge.FilterMode canFilterMode = USBBridge.FilterMode.values()[canFilterMask.canFilterMode];
                            // For each list entry the filter is first deleted and then set with
                            // the same arguments; an empty list leaves only the CAN1 channel
                            // setup.
                            usbBridge.delCANFilter(can_channel, canMaskID, canFilterMask.canFilter, canFilterMask.canMask, canExtension, canFilterMode);
                            usbBridge.setCANFilter(can_channel, canMaskID, canFilterMask.canFilter, canFilterMask.canMask, canExtension, canFilterMode);
                        }


                        // Bridge errors reported after this point reach clients as
                        // MSG_ERROR_SERVICE through errorUSBCallback.
                        usbBridge.setErrorUSBCallback(this::errorUSBCallback);

                        useUSB = true;
                        Log.d("ServiceCAN", "USB Bridge started");
                    }
                    else {
                        useUSB = false;

                        if (mSerialPort == null){
                            baudRate = initialisedObj.baudRate;
                            // noPresentUART is set only after a failed open and is never cleared
                            // in this class, so one failure makes every later init and send skip
                            // the UART for the life of the service.
                            if (!noPresentUART) {
                                if (!openUART(initialisedObj.pathUART, baudRate)) {
                                    noPresentUART = true;
                                    // openUART may have assigned mSerialPort before failing, so it
                                    // is reset here to keep the null check above meaningful on the
                                    // next init.
                                    mSerialPort = null;
                                }
                            }
                        }
                        else
                            if (baudRate != initialisedObj.baudRate) {
                                baudRate = initialisedObj.baudRate;
                                // Only the speed changes; a different pathUART in a later request
                                // is ignored while a port is open.
                                mSerialPort.setSpeed(baudRate);
                            }
                    }
                    // The request object itself goes back to the clients, so useUSB tells them
                    // which transport was chosen.
                    initialisedObj.useUSB = useUSB;

                    // сообщаем об полученных настройках клиенту
                    for (int i = mClients.size() - 1; i >= 0; i--) {
                        // Walking the list from its end lets a dead client be removed at i without
                        // skipping the next one.
                        try {
                            mClients.get(i).send(Message.obtain(null, MSG_INIT_SERVICE, initialisedObj));
                        } catch (RemoteException e) {
                            // клиента нет в списке.
                            mClients.remove(i);
                            Log.d("ОТКЛЮЧЕНИЕ КЛИЕНТА", "КЛИЕНТ ОТКЛЮЧЕН");
                        }
                    }

                    break;
                case MSG_SEND_DATA:
                    messageObjRec = (MessageObj) msg.obj;

                    // With neither the bridge nor a working UART, the frame is silently dropped.
                    if(useUSB)
                        sendToUSB(messageObjRec);
                    else if (!noPresentUART)
                        sendToUART(messageObjRec);

                    break;
                default:
                    super.handleMessage(msg);
            }
        }

        /**
         * Takes the service-instance lock, the same one sendMessageObjForClients holds, while
         * walking and pruning the client list; all clients share one ErrorObj in which only
         * errorUsb is set.
         */
        private void errorUSBCallback() {
            ErrorObj errorObj = new ErrorObj();
            errorObj.errorUsb = true;
            synchronized (ServiceCan.this) {
                for (int i = mClients.size() - 1; i >= 0; i--) {
                    try {
                        mClients.get(i).send(Message.obtain(null, MSG_ERROR_SERVICE, errorObj));
                    } catch (RemoteException e) {
                        // клиента нет в списке.
                        mClients.remove(i);
                        Log.d("ОТКЛЮЧЕНИЕ КЛИЕНТА", "КЛИЕНТ ОТКЛЮЧЕН");
                    }
                }
            }
        }

        private void sendToUART(MessageObj messageObjRec){
            int crc;
            // Reuses the 19-byte buffer from position 0. A frame is symbolSTAR, a length byte, the
            // interface byte, a 4-byte ID, sizeCan data bytes, a 2-byte checksum, symbolR and
            // symbolG, which is sizeCan + 11 bytes, so a sizeCan above 8 throws
            // BufferOverflowException.
            dataUART.position(0);
            dataUART.put(symbolSTAR);

            // The length byte counts interface, ID and data: for 2 data bytes it is 7, inside the
            // 5..13 range that findSentence accepts.
            dataUART.put((byte)(messageObjRec.sizeCan + 5));

            dataUART.put((byte) messageObjRec.interfaceNumber);

            dataUART.putInt(messageObjRec.idCan);

            dataUART.put(messageObjRec.dataCan,0, messageObjRec.sizeCan);

            crc = 0;
            // The checksum is the plain sum of the bytes from index 2 (interface, ID, data), as
            // many as the length byte says; putChar keeps its low 16 bits and writes the low byte
            // first.
            for (int i = 0; i < dataUART.get(1); i++) {
                crc += dataUART.get(i+2) & 0xff;
            }
            dataUART.putChar((char) crc);
            dataUART.put(symbolR);
            dataUART.put(symbolG);

            try {
                // Only the current frame is written, not the rest of the 19-byte array.
                mOutputStream.write(dataUART.array(), 0, dataUART.position());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void sendToUSB(MessageObj messageObjRec){
            USBBridge.CANExtID ext;
            if(messageObjRec.extensionAddress)
                ext = USBBridge.CANExtID.EXTENSION;
            else
                ext =  USBBridge.CANExtID.NORMAL;
            // Only the first sizeCan bytes are passed on; Arrays.copyOf pads with zeros if sizeCan
            // is larger than dataCan.
            usbBridge.sendCANPacket(messageObjRec.interfaceNumber, messageObjRec.idCan, ext, Arrays.copyOf(messageObjRec.dataCan, messageObjRec.sizeCan));
        }

        /**
         * Payloads are clamped to 8 bytes and empty ones are dropped.
         */
        public void rxCANPack(int interfaceNumber, int idCan, byte[] data) {
            int len = data.length;
            if(len > 8)
                len = 8;
            if(len <= 0)
                return;

            // The whole array is handed on and cloned, and only the count is clamped, so receivers
            // must read just sizeCan bytes.
            sendMessageObjForClients(interfaceNumber, idCan, data, len);

        }
    }

    /**
     * Synchronized on the service instance, the same lock used by the register and error paths. It
     * is reached from ReadThread through findSentence and from rxCANPack.
     */
    private synchronized void sendMessageObjForClients(int interfaceNumber, int idCan, byte[] data, int len) {
        MessageObj messageObjSend = new MessageObj();
        messageObjSend.interfaceNumber = interfaceNumber;
        messageObjSend.idCan = idCan;
        // Cloning is needed because findSentence passes its reused outByte array, which the next
        // frame overwrites; every client's message then shares this one MessageObj.
        messageObjSend.dataCan = data.clone();
        messageObjSend.sizeCan = len;

        for (int i = mClients.size() - 1; i >= 0; i--) {
            try {
                Message msg = Message.obtain(null, MSG_SEND_DATA, messageObjSend);
                Messenger client = mClients.get(i);
                client.send(msg);
                if(mClients.get(i).getBinder() != null){
                    mClients.set(i, client);
                }
                // i == size - 1 holds only at the first successful send counted from the end of
                // the list. Later iterations keep i below size - 1 even as failures shrink the
                // list, so the callback fires at most once per frame, and never when there are no
                // clients.
                if(canMonitorRxCallback != null && i == mClients.size() - 1)
                    canMonitorRxCallback.callback(interfaceNumber, usbBridge != null ? usbBridge.getId_scale() : 0, idCan, data, len);

            } catch (RemoteException e) {
                // клиента нет в списке.
                mClients.remove(i);
            }
        }    }

    private boolean useUSB;

    /**
     * Once set, it stops further UART opens and UART sends.
     */
    private boolean noPresentUART;

    /**
     * On success the port, both streams and a started ReadThread are in place. Any exception from
     * the file, port or stream calls returns false, and the caller then resets mSerialPort.
     */
    private boolean openUART(String pathUART, int baudRate){
        File device;
        try {
            device = new File(pathUART);
            mSerialPort = new SerialPort(null, device, baudRate, 0);

            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();

            mRecThread = new ReadThread();
            mRecThread.start();
            Log.d("ServiceCAN", "UART stream started");

            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    private void closeUART() {
        try {
            // The interrupt asks ReadThread to stop at its next loop check; with no thread, the
            // resulting NullPointerException is swallowed.
            mRecThread.interrupt();
        }catch (Exception e){
        }
        mRecThread = null;

        try {
            if (mSerialPort != null) {
                mSerialPort.Close();
                mSerialPort = null;
            }
        }catch (Exception e){
        }
    }

    private final byte symbolSTAR = 42;
    private final byte symbolR = 82;
    private final byte symbolG = 71;

    /**
     * Holds a frame's bytes after symbolSTAR: length L at index 0, the interface, 4 ID bytes, L -
     * 5 data bytes, 2 checksum bytes, symbolR and symbolG, ending at index L + 4, which is 17 when
     * L is 13.
     */
    private final byte[] bufferSTAR_RG = new byte[18];
    private boolean findSymbolSTAR = false;
    private int index_STAR_RG = 0;
    private int sizeRawData = 0;
    private final byte[] outByte = new byte[8];

    /**
     * Parser state lives in fields, so a frame split across several calls is reassembled, and one
     * call can complete several frames.
     */
    public void findSentence(byte[] buffer, int length){
        int interfaceNumber, idCan, sizeCan, crc;
        for (int k = 0; k < length; k++) {
            if (findSymbolSTAR) {
                // A backstop only: with L limited to 13, the frame ends at index 17 before this
                // bound is reached.
                if(index_STAR_RG >= bufferSTAR_RG.length) {
                    findSymbolSTAR = false;
                    Log.e(tag, "Out of index buffer!");
                    continue;
                }

                bufferSTAR_RG[index_STAR_RG] = buffer[k];

                if(index_STAR_RG == 0) {
                    sizeRawData = (bufferSTAR_RG[0] & 0xFF);
                    // A length outside 5..13 drops the frame at once, and the search for
                    // symbolSTAR resumes from the next byte.
                    if ((sizeRawData > 13) || (sizeRawData < 5)) {
                        findSymbolSTAR = false;
                        Log.e(tag, "Out of size read UART RAW data! Size=" + sizeRawData);
                        continue;
                    }
                    // sizeRawData becomes the index of the final symbolG, L + 4: for L = 7 (2 data
                    // bytes) the frame fills indices 0..11.
                    sizeRawData += 5;
                    sizeRawData -= 1; // минус один байт
                }

                if (index_STAR_RG < sizeRawData)
                    index_STAR_RG++;
                else {
                    findSymbolSTAR = false;
                    // For L = 7, symbolR and symbolG must sit at indices 10 and 11. Otherwise the
                    // frame is discarded, and its bytes are not rescanned for another start
                    // symbol.
                    if ((bufferSTAR_RG[index_STAR_RG - 1] == symbolR) && (bufferSTAR_RG[index_STAR_RG] == symbolG)) {
                        // Reset to L, so the checks below work from the length byte again rather
                        // than from the last index.
                        sizeRawData = (bufferSTAR_RG[0] & 0xFF);
                        if ((sizeRawData > 13) || (sizeRawData < 5))
                            continue;

                        crc = 0;
                        // Same sum as sendToUART, over indices 1..L. It is at most 13 * 255 =
                        // 3315, so it never wraps, and it is compared with the value stored low
                        // byte first at L + 1 and L + 2; the & 0xFFFF strips sign extension from
                        // the high byte.
                        for (int j = 1; j <= sizeRawData; j++)
                            crc += (bufferSTAR_RG[j] & 0xFF);
                        if (crc != (((bufferSTAR_RG[sizeRawData + 2] << 8) & 0xFFFF | (bufferSTAR_RG[sizeRawData + 1] & 0xFF))))
                            continue;

                        // The ID is rebuilt little-endian from indices 2..5; the top byte is
                        // shifted without a mask, so its sign becomes the sign of the int.
                        interfaceNumber = (bufferSTAR_RG[1] & 0xFF);
                        idCan = (bufferSTAR_RG[2] & 0xFF);
                        idCan |= ((bufferSTAR_RG[3] << 8) & 0xFFFF);
                        idCan |= ((bufferSTAR_RG[4] << 16) & 0xFFFFFF);
                        idCan |= (bufferSTAR_RG[5] << 24);
                        sizeCan = sizeRawData - 5;
                        try {
                            // Data starts at index 6, and outByte holds 8 bytes, which matches the
                            // largest L - 5 = 8.
                            System.arraycopy(bufferSTAR_RG, 6, outByte, 0, sizeCan);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // outByte is shared across frames; sendMessageObjForClients clones it
                        // before passing it on.
                        sendMessageObjForClients(interfaceNumber, idCan, outByte, sizeCan);
                    }
                }
            }
            else if(buffer[k] == symbolSTAR){
                // The start symbol itself is not stored; index 0 receives the next byte, which is
                // the length.
                findSymbolSTAR = true;
                index_STAR_RG = 0;
                sizeRawData = 0;
            }
        }
    }

    // быфер для отсылки данных на юарт
    protected final ByteBuffer dataUART = ByteBuffer.allocate(19);

    private final String tag = "ServiceCAN";

    private class ReadThread extends Thread {
        /**
         * One read may hold several frames or only part of one; findSentence carries its state
         * across reads.
         */
        final byte[] buffer = new byte[250];

        @Override
        public void run() {
            super.run();
            // The loop ends on an interrupt, a null input stream or the first IOException.
            while (!isInterrupted()) {
                try {
                    if (mInputStream == null) return;
                    int length = mInputStream.read(buffer);
                    if(length > 0)
                        findSentence(buffer, length);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

            }
        }
    }

    /**
     * At construction it connects to the first bonded device whose name matches the literal below,
     * over an insecure RFCOMM socket, and then polls the link from a Timer.
     */
    private class BluetoothService {
        BluetoothDevice hc06Device;

        private BluetoothSocket bluetoothSocket = null;

        private UUID myUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        private BluetoothAdapter bluetoothAdapter =  BluetoothAdapter.getDefaultAdapter();
        private boolean btConnected;
        private Timer timer;
        private BluetoothTask bluetoothTask;

        public boolean isBtConnected() {
            return btConnected;
        }

        public BluetoothService() {
            if (bluetoothAdapter == null) {
                return;
            }
            else {
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                if (pairedDevices.size() != 0) {
                    // There are paired devices.
                    for (BluetoothDevice device: pairedDevices) {
                        String deviceName = device.getName();
                        if (deviceName != null) {
                            // btConnected is set before connect is tried, so it stays true even if
                            // connecting fails, and it keeps later matching devices from being
                            // used.
                            if (deviceName.equals("HC-06") && !btConnected) {
                                btConnected = true;
                                try {
                                    bluetoothSocket = device.createInsecureRfcommSocketToServiceRecord(myUUID);// Serial Port Service ID

                                    hc06Device = device;

                                    bluetoothSocket.connect();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                timer = new Timer();
                                bluetoothTask = new BluetoothTask();
                                // The check first runs after 1000 ms and then every 1 ms, on the
                                // Timer's own thread.
                                timer.schedule(bluetoothTask, 1000, 1);
                            }
                        }
                    }
                }
            }
        }

        private class BluetoothTask extends TimerTask {

            @Override
            public void run() {
                // While the socket is disconnected the task alternates: one tick clears the flag
                // and retries a blocking connect, and the next tick sets the flag again, so a
                // retry happens every second tick; while connected, the flag just stays true.
                boolean connected = bluetoothSocket.isConnected();

                if (btConnected && !connected) {
                    btConnected = false;
                    try {
                        bluetoothSocket.connect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else
                    btConnected = true;
            }
        }

        public BluetoothSocket getBluetoothSocket() {
            return bluetoothSocket;
        }
    }

}
