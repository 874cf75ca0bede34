/*
 * Bridges an activity to the CAN service over Android Messengers. Binding sends the UART path,
 * baud rate and filter masks, then starts two worker threads. One thread splits outgoing protocol
 * buffers into a header frame plus 8-byte data frames, and sends single custom frames between
 * those transfers. The other thread drains frames queued by the incoming handler and hands each
 * one to setData. A watchdog, reset by each received frame, switches the UART between two baud
 * rates while traffic is absent. doBindService must run first, because it creates the watchdog and
 * the init object that the connection uses.
 */
package lib.rgprotocol.ServiceRgProtocol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import lib.helpers.WatchDog;
import lib.helpers.crc32;
import lib.j1939.SubmitDataJoystick;
import lib.rgprotocol.SendDataFromRgProtocol;
import lib.rgprotocol.ServiceCan.CanFilterMask;
import lib.rgprotocol.ServiceCan.ErrorObj;
import lib.rgprotocol.ServiceCan.InitialisedObj;
import lib.rgprotocol.ServiceCan.MessageObj;
import lib.rgprotocol.ServiceCan.ServiceCan;

public abstract class BridgeService extends AppCompatActivity implements RunIntoRgProtocol {
    private static final String tag = "BridgeService";

    /**
     * DISPATCH_PERIOD is the gap between frames of one transfer and also the receive thread's idle
     * poll. The two pauses separate whole transfers, using the shorter one when the service
     * reports USB.
     */
    private static final int DISPATCH_PERIOD = 10; //dispatch in milliseconds
    private static final int DISPATCH_PAUSE = 100; //dispatch pause in milliseconds
    private static final int DISPATCH_PAUSE_USB = 80; //dispatch pause in milliseconds

    //internal variable
    protected final int BUFFER_MAX_SIZE = 266;
    /**
     * Mixed into the header's check byte and stored in header byte 2.
     */
    protected final byte KEY = -122;
    protected crc32 crc32_Send = new crc32();

    //variable from Activity
    protected boolean useUsbCan = false;
    /**
     * Device path read from the rg.uart system property, falling back to /dev/ttyS1. It travels to
     * the service in the init object.
     */
    protected String pathUART = System.getProperty("rg.uart", "/dev/ttyS1");
    //variable for customSend
    public boolean doSendCanCustomData;
    /**
     * Filled in by callers together with doSendCanCustomData; SendThread sends it once, between
     * transfers.
     */
    public SubmitDataJoystick submitCustomData = new SubmitDataJoystick();

    public boolean CAN_Error;
    public boolean CAN_Error_Second;

    protected boolean fastSpeed;
    public boolean toggleSpeedUartAfterCAN_Error;
    // A thread runs while it is the current one, so a reconnect's new threads replace the old.
    private volatile SendThread mSendThread;
    private volatile SetDataThread mSetDataThread;

    /**
     * Received frames, added by IncomingHandler and drained by SetDataThread, always under this
     * list's own monitor.
     */
    final List<MessageObj> messageObjList = new ArrayList<>();

    protected boolean updateControllerInProcess = false;

    private static final int SPEED_UART_HI = 500000;
    private static final int SPEED_UART_LOW = 115200;
    /**
     * Records which of the two speeds toggleSpeedUART requested last.
     */
    private boolean speedUartLow;
    protected boolean toggleSpeedUartDisabled;
    protected WatchDog watchDogToggleSpeedUART;

    /**
     * Shared init settings. setSpeedUartToService changes baudRate in place, so a re-init after a
     * bridge error reuses the last speed.
     */
    private InitialisedObj initialisedObj;
    /**
     * Multi-frame send state carried between sendPackage calls. currentPackage 0 means no transfer
     * is in progress; otherwise it counts the frames sent so far, including the header.
     * currentSizeBuf holds the payload bytes not yet sent.
     */
    private int currentSizeBuf;
    private byte[] bufData;
    private int currentPackage;
    private int idCan;
    /**
     * Ends both worker loops; each new connection clears it again.
     */
    private boolean mStopped;

    Messenger mService = null;
    boolean mIsBound;
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    public boolean doBindService() {
        // Created before binding because onServiceConnected and the handler reset it.
        watchDogToggleSpeedUART = new WatchDog(1, this::toggleSpeedUART);
        List<CanFilterMask> canFilterMaskList = getCanFilterMaskList();
        initialisedObj = new InitialisedObj(pathUART, SPEED_UART_HI, canFilterMaskList);
        // mIsBound keeps bindService's result, so doUnbindService unbinds only after a successful
        // bind.
        return mIsBound = bindService(new Intent(BridgeService.this, ServiceCan.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        doUnbindService();
        super.onDestroy();
    }

    public void doUnbindService() {
        mStopped = true;
        try {
            // Interrupting cuts a sleep short so the loop soon sees mStopped. If no connection
            // ever created the threads, the resulting exception lands in the catch.
            mSendThread.interrupt();
            mSetDataThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the fields also makes any running loop fail its identity check.
        mSendThread = null;
        mSetDataThread = null;
        if (mIsBound) {
            if (mService != null) {
                try {
                    // Asks the service to stop replying to mMessenger before the binding is
                    // dropped.
                    Message msg = Message.obtain(null, ServiceCan.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = mMessenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }

            unbindService(mConnection);
            mIsBound = false;
            // The speed watchdog and the messenger end with the binding; a new connection sets them again.
            watchDogToggleSpeedUART.stopWatchDog();
            mService = null;
        }
    }


    /**
     * Copies and empties the queue in one locked step, so frames added afterwards wait for the
     * next call. Returns null rather than an empty list when nothing is queued.
     */
    List<MessageObj> getListSetData() {
        List<MessageObj> li = null;
        synchronized (messageObjList) {
            if (messageObjList.size() > 0) {
                li = new ArrayList<>(messageObjList);
                messageObjList.clear();
            }
        }
        return li;
    }

    /**
     * Each call sends at most one frame. With currentPackage 0 it fetches a new buffer and sends
     * the header. Later calls send 8 payload bytes from offset (currentPackage-1)*8 until the last
     * frame resets currentPackage. For 20 bytes: header, bytes 0-7 (12 left), bytes 8-15 (4 left),
     * then bytes 16-19 with sizeCan 4.
     */
    public void sendPackage() {
        int sizeBuffer;
        MessageObj messageObjSend = new MessageObj();
        if (currentPackage == 0) {
            SendDataFromRgProtocol sendData = getDataToSend();
            // Sizes below 2 or above 266 send nothing and leave currentPackage at 0, so the next
            // call asks getDataToSend again.
            if ((sizeBuffer = sendData.sizeBuffer) < 2 || sizeBuffer > BUFFER_MAX_SIZE) return;
            messageObjSend.idCan = idCan = sendData.idCan;
            bufData = sendData.buffer;
            int crc32Data = crc32_Send.crc32_stm32_byte(bufData, currentSizeBuf = sendData.sizeBuffer);
            messageObjSend.sizeCan = 8;
            // Header layout: bytes 0-1 hold the size low byte first, byte 2 is KEY, byte 3 is a
            // check byte, and bytes 4-7 hold the CRC low byte first.
            messageObjSend.dataCan[0] = (byte) currentSizeBuf;
            messageObjSend.dataCan[1] = (byte) (currentSizeBuf >>> 8);
            messageObjSend.dataCan[2] = KEY;
            // The check byte is the low 8 bits of (size low byte XOR KEY) + (KEY XOR size high
            // byte). For size 20 this is -110 + -122 = -232, stored as 24.
            messageObjSend.dataCan[3] = (byte) ((messageObjSend.dataCan[0] ^ (int) KEY) + ((int)KEY ^ messageObjSend.dataCan[1]));
            messageObjSend.dataCan[4] = (byte) crc32Data;
            messageObjSend.dataCan[5] = (byte) (crc32Data >>> 8);
            messageObjSend.dataCan[6] = (byte) (crc32Data >>> 16);
            messageObjSend.dataCan[7] = (byte) (crc32Data >>> 24);
            currentPackage++;
        } else {
            // Exactly 8 remaining bytes fall to the next branch, so a 16-byte buffer ends with a
            // full 8-byte last frame.
            if (currentSizeBuf > 8) {
                messageObjSend.idCan = idCan;
                messageObjSend.sizeCan = 8;
                System.arraycopy(bufData, (currentPackage - 1) * 8, messageObjSend.dataCan, 0, 8);
                currentSizeBuf -= 8;
                currentPackage++;
            } else if (currentSizeBuf > 0) {
                messageObjSend.idCan = idCan;
                messageObjSend.sizeCan = currentSizeBuf;
                System.arraycopy(bufData, (currentPackage - 1) * 8, messageObjSend.dataCan, 0, currentSizeBuf);
                // The value -1, together with currentPackage 0, marks the transfer as finished.
                currentSizeBuf = -1;
                currentPackage = 0;
            } else {
                currentPackage = 0;
                return;
            }
        }
        Message msg = Message.obtain(null, ServiceCan.MSG_SEND_DATA, messageObjSend);
        // After an unexpected disconnect mService is null and the frame is dropped.
        Messenger mService = this.mService;
        if (mService != null) {
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one frame from submitCustomData only while doSendCanCustomData is set, then clears the
     * flag so each request goes out once. Bytes past the eighth are dropped, and interfaceType is
     * masked to 0..255.
     */
    public void sendCustomCanPackage(SubmitDataJoystick submitCustomData) {
        if (!doSendCanCustomData) return;
        MessageObj messageObjSend = new MessageObj();
        int dataLength = Math.min(submitCustomData.data.length, 8);
        messageObjSend.sizeCan = dataLength;
        messageObjSend.interfaceNumber = submitCustomData.interfaceType & 0xFF;
        messageObjSend.idCan = submitCustomData.id;
        for (int i = 0; i < dataLength; i++) {
            messageObjSend.dataCan[i] = (byte) submitCustomData.data[i];
        }
        doSendCanCustomData = false;
        Message msg = Message.obtain(null, ServiceCan.MSG_SEND_DATA, messageObjSend);
        // After an unexpected disconnect mService is null and the frame is dropped.
        Messenger mService = this.mService;
        if (mService != null) {
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends bufData as a single frame right away, outside SendThread's pacing. extension selects
     * interfaceNumber 1, otherwise -127. Does nothing after doUnbindService until the next
     * connect.
     */
    public void sendCanPackage(int idCan, boolean extension, byte[] bufData) {
        if (mStopped) return;
        MessageObj messageObjSend = new MessageObj();
        messageObjSend.sizeCan = bufData.length;
        messageObjSend.interfaceNumber = extension ? 1 : -127;
        messageObjSend.idCan = idCan;
        for (int i = 0; i < bufData.length; i++) {
            messageObjSend.dataCan[i] = bufData[i];
        }
        Message msg = Message.obtain(null, ServiceCan.MSG_SEND_DATA, messageObjSend);
        Messenger mService = this.mService;
        if (mService != null) {
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the looper of the thread that constructed the activity, since mMessenger is built
     * during field initialisation.
     */
    class IncomingHandler extends Handler {
        MessageObj messageObjRec;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ServiceCan.MSG_INIT_SERVICE:
                    InitialisedObj initialisedObj = (InitialisedObj) msg.obj;
                    // Makes SendThread use the 80 ms pause between transfers instead of 100 ms.
                    useUsbCan = initialisedObj.useUSB;
                    break;
                case ServiceCan.MSG_SEND_DATA:
                    // Each received frame postpones the watchdog, so speeds toggle only while no
                    // frames arrive. The watchdog is left alone when toggling is disabled or
                    // toggleSpeedUartAfterCAN_Error is set.
                    if (!toggleSpeedUartDisabled && !toggleSpeedUartAfterCAN_Error) {
                        watchDogToggleSpeedUART.resetWatchDog();
                    }
                    messageObjRec = (MessageObj) msg.obj;
                    synchronized (messageObjList) {
                        messageObjList.add(messageObjRec);
                    }
                    break;
                case ServiceCan.MSG_ERROR_SERVICE:
                    // The bridge failed: the service is set up again and takes the bridge or the UART anew.
                    if (((ErrorObj) msg.obj).errorUsb) setSpeedUartToService(BridgeService.this.initialisedObj.baudRate);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Stores speed in the shared init object and resends that object as MSG_INIT_SERVICE. With no
     * service connected, nothing is stored or sent.
     */
    public void setSpeedUartToService(int speed) {
        if (mService == null) return;
        initialisedObj.baudRate = speed;
        Message msg = Message.obtain(null, ServiceCan.MSG_INIT_SERVICE, initialisedObj);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void toggleSpeedUART() {
        // speedUartLow starts false while the initial speed is SPEED_UART_HI, so the first toggle
        // goes to SPEED_UART_LOW.
        speedUartLow = !speedUartLow;
        if (speedUartLow) {
            setSpeedUartToService(SPEED_UART_LOW);
        } else {
            setSpeedUartToService(SPEED_UART_HI);
        }
        // Re-arms the watchdog, so the speed keeps alternating for as long as frames stay absent.
        watchDogToggleSpeedUART.resetWatchDog();
    }

    /**
     * Stops the watchdog; while the flag is set, the handler also skips its resets.
     */
    protected void disableToggleSpeedUART() {
        toggleSpeedUartDisabled = true;
        watchDogToggleSpeedUART.stopWatchDog();
    }

    protected void enableToggleSpeedUART() {
        toggleSpeedUartDisabled = false;
        watchDogToggleSpeedUART.resetWatchDog();
    }

    private class SetDataThread extends Thread {
        final ByteBuffer dataCan = ByteBuffer.allocate(8);

        {
            // Byte order affects the multi-byte reads setData may make; it does not affect the raw
            // byte put.
            dataCan.order(ByteOrder.LITTLE_ENDIAN);
        }

        @Override
        public void run() {
            while (!mStopped && mSetDataThread == this) {
                List<MessageObj> messageObjList = getListSetData();
                if (messageObjList != null) {
                    for (MessageObj messageObjRec : messageObjList) {
                        ((Buffer) dataCan).position(0);
                        // The same buffer is rewound and refilled for each frame. setData receives
                        // it with position at sizeCan, and any bytes past that point come from
                        // earlier, longer frames.
                        setData(messageObjRec.interfaceNumber, messageObjRec.idCan, dataCan.put(messageObjRec.dataCan, 0, messageObjRec.sizeCan), messageObjRec.sizeCan);
                    }
                } else {
                    try {
                        // An interrupt is only printed; the loop condition decides whether the
                        // thread exits.
                        sleep(DISPATCH_PERIOD);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private class SendThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!mStopped && mSendThread == this) {
                // Custom frames go out only between transfers, never inside a multi-frame
                // sequence.
                if (doSendCanCustomData && currentPackage == 0) {
                    sendCustomCanPackage(submitCustomData);
                } else {
                    sendPackage();
                }
                try {
                    // Waits 10 ms between frames of one transfer, otherwise 80 ms (USB) or 100 ms
                    // before the next transfer or retry.
                    sleep(currentPackage != 0 ? DISPATCH_PERIOD : useUsbCan ? DISPATCH_PAUSE_USB : DISPATCH_PAUSE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Class for interacting with the main interface of the service.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the object we can use to
            // interact with the service.  We are communicating with the
            // service using a Messenger, so here we get a client-side
            // representation of that from the raw IBinder object.
            mService = new Messenger(service);
            try {
                // Registers mMessenger as the reply target, then sends the init settings prepared
                // in doBindService.
                Message msg = Message.obtain(null,
                        ServiceCan.MSG_REGISTER_CLIENT);
                msg.replyTo = mMessenger;
                mService.send(msg);
                msg = Message.obtain(null,
                        ServiceCan.MSG_INIT_SERVICE, initialisedObj);
                mService.send(msg);
            } catch (RemoteException e) {
                // In this case the service has crashed before we could even
                // do anything with it; we can count on soon being
                // disconnected (and then reconnected if it can be restarted)
                // so there is no need to do anything here.
            }
            try {
                // Fresh threads replace any left from an earlier connection; older ones exit on
                // the identity check.
                mStopped = false;
                mSendThread = new SendThread();
                mSendThread.start();
                mSetDataThread = new SetDataThread();
                mSetDataThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Starts the speed watchdog unless toggling has been disabled.
            if (!toggleSpeedUartDisabled) {
                watchDogToggleSpeedUART.resetWatchDog();
            }
        }

        // Only the messenger is cleared. The threads keep running, and their frames are dropped
        // until a reconnect.
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService = null;
        }
    };

}
