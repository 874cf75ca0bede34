/*
 * Shows a live CAN bus monitor and a frame sender on one Android screen. Received frames reach
 * updateRxCAN through the callback registered with CanService in onResume, which keeps the latest
 * frame per CAN id in listData, indexed through idToPos. A Timer task then redraws the ten-row
 * receive table on the UI thread whenever packCount has moved. CAN_Msg_Tx reads the send form's
 * id, DLC, data bytes, period and count from editor actions, then sends one frame or runs a
 * background loop through CanService. Both view holders look up their views when they are built,
 * so they must be created after setContentView, as onCreate does.
 */
package rg.joystick;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.helpers.UtilityMain;
import lib.rgprotocol.UsbCan.USBBridge;

import rg.setuper.R;

public class CanMonitorActivity extends AppCompatActivity {

    private CAN_Msg_Rx canMsgRx;
    private CAN_Msg_Tx canMsgTx;
    CanService canService;
    /**
     * Next free index in listData, equal to the number of distinct ids seen since the last clear;
     * the clear button resets it together with idToPos and listData.
     */
    private int count_ids = 0;
    private TextView textView_error;
    private ImageButton returnButton;
    /**
     * One entry per distinct CAN id, in order of first arrival; the entry at index n is drawn in
     * row n of the receive table.
     */
    private ArrayList<ListData> listData = new ArrayList<ListData>();
    /**
     * Maps a CAN id to its index in listData; updateRxCAN reads a missing id as -1.
     */
    private SparseIntArray idToPos = new SparseIntArray();
    private CANTimerTask canTimerTask;
    private Timer timer;
    private USBBridge usbBridge;
    private UtilityMain utilityMain = new UtilityMain();
    /**
     * Incremented for every received frame; updateRxTable compares it with packCountLast, which
     * starts at -1 so the first tick does not skip.
     */
    int packCount = 0;
    int packCountLast = -1;

    /**
     * Overridden with an empty body and no call to super, so the system back key does not close
     * this screen; the return button, which calls finish, is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view holders below are built, because their field
        // initializers and constructors call findViewById.
        setContentView(R.layout.activity_can_monitor);
        //Hide the action bar
        ActionBar actionBar = getSupportActionBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        actionBar.hide();
        // canMsgTx must exist before the first timer tick, because both updateRxTable and
        // CANTimerTask use it.
        canMsgRx = new CAN_Msg_Rx();
        canMsgTx = new CAN_Msg_Tx();
        canService = new CanService();
        textView_error = findViewById(R.id.text_error);
        returnButton = findViewById(R.id.return_button);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitButtonPressed();
            }
        });
        // Scaling runs only when the starting intent carries extras; a missing screen_scale or
        // screen_density reads as 0.0f from Bundle.getFloat.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            float screen_scale = arguments.getFloat("screen_scale");
            float screen_density = arguments.getFloat("screen_density");
            reSizeAllComponents(screen_scale, screen_density);
        }
        // Timer and task are created once per activity; onResume schedules the task only when the
        // service reports itself active.
        timer = new Timer();
        canTimerTask = new CANTimerTask();
    }

    private void exitButtonPressed() {
        finish();
    }

    /**
     * Rescales every header, table cell and button once, on the first global layout pass after the
     * call. Widths are design sizes times screen_scale with a height of 40 times screen_scale, and
     * text size is 22 times screen_scale divided by density, passed to setTextSize in sp. For
     * example scale 1.5 and density 3 give a type cell 150 px wide and 60 px high, with 11 sp
     * text.
     */
    private void reSizeAllComponents(final float screen_scale,final float density) {
        // A one-element array holds the flag so the anonymous listener, which can capture only
        // effectively final locals, can still change it; later layout passes then do nothing while
        // the listener stays registered.
        final boolean[] first_scale = {false};
        View rootView = findViewById(R.id.global_cam_monitor_layout);
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!first_scale[0]) {
                    // Ten rows and eight data cells per row match the array sizes in CAN_Msg_Rx.
                    for (int i = 0; i < 10; i++) {
                        //Size of RX table elements
                        canMsgRx.idType[i].setLayoutParams(new LinearLayout.LayoutParams((int) (100 * screen_scale), (int) (40 * screen_scale)));
                        canMsgRx.idType[i].setTextSize(22 * screen_scale / density);
                        canMsgRx.idCAN[i].setLayoutParams(new LinearLayout.LayoutParams((int) (150 * screen_scale), (int) (40 * screen_scale)));
                        canMsgRx.idCAN[i].setTextSize(22 * screen_scale / density);
                        canMsgRx.sizeData[i].setLayoutParams(new LinearLayout.LayoutParams((int) (50 * screen_scale), (int) (40 * screen_scale)));
                        canMsgRx.sizeData[i].setTextSize(22 * screen_scale / density);
                        canMsgRx.timeMessage[i].setLayoutParams(new LinearLayout.LayoutParams((int) (70 * screen_scale), (int) (40 * screen_scale)));
                        canMsgRx.timeMessage[i].setTextSize(22 * screen_scale / density);
                        for (int j = 0; j < 8; j++) {
                            canMsgRx.dataCAN[i][j].setLayoutParams(new LinearLayout.LayoutParams((int) (50 * screen_scale), (int) (40 * screen_scale)));
                            canMsgRx.dataCAN[i][j].setTextSize(22 * screen_scale / density);
                        }
                        canMsgRx.messCount[i].setLayoutParams(new LinearLayout.LayoutParams((int) (100 * screen_scale), (int) (40 * screen_scale)));
                        canMsgRx.messCount[i].setTextSize(22 * screen_scale / density);
                    }
                    canMsgRx.clearButton.setLayoutParams(new LinearLayout.LayoutParams((int)(150 * screen_scale), (int)(40 * screen_scale)));
                    findViewById(R.id.text_CountHdr).setLayoutParams(new LinearLayout.LayoutParams((int)(100 * screen_scale), (int)(40 * screen_scale)));
                    ((TextView) findViewById(R.id.text_CountHdr)).setTextSize(22 * screen_scale / density);
                    findViewById(R.id.text_TypeIdHdr).setLayoutParams(new LinearLayout.LayoutParams((int)(100 * screen_scale), (int)(40 * screen_scale)));
                    ((TextView) findViewById(R.id.text_TypeIdHdr)).setTextSize(22 * screen_scale / density);
                    findViewById(R.id.text_CANIdHdr).setLayoutParams(new LinearLayout.LayoutParams((int)(150 * screen_scale), (int)(40 * screen_scale)));
                    ((TextView) findViewById(R.id.text_CANIdHdr)).setTextSize(22 * screen_scale / density);
                    findViewById(R.id.text_DLCHdr).setLayoutParams(new LinearLayout.LayoutParams((int)(50 * screen_scale), (int)(40 * screen_scale)));
                    ((TextView) findViewById(R.id.text_DLCHdr)).setTextSize(22 * screen_scale / density);
                    // The data header is 400 wide, the width of the eight 50-wide data cells
                    // beneath it.
                    findViewById(R.id.text_DataHdr).setLayoutParams(new LinearLayout.LayoutParams((int)(400 * screen_scale), (int)(40 * screen_scale)));
                    ((TextView) findViewById(R.id.text_DataHdr)).setTextSize(22 * screen_scale / density);
                    findViewById(R.id.text_TimeHdr).setLayoutParams(new LinearLayout.LayoutParams((int)(70 * screen_scale), (int)(40 * screen_scale)));
                    ((TextView) findViewById(R.id.text_TimeHdr)).setTextSize(22 * screen_scale / density);
                    //Size objects Header
                    ((TextView) findViewById(R.id.textView_title)).setTextSize(22 * screen_scale / density);
                    textView_error.setTextSize(22 * screen_scale / density);
                    //Size of button
                    returnButton.setLayoutParams(new LinearLayout.LayoutParams((int)(150 * screen_scale), (int)(40 * screen_scale)));
                    canMsgTx.idTypeButton.setLayoutParams(new LinearLayout.LayoutParams((int)(150 * screen_scale), (int)(40 * screen_scale)));
                    //Size of TX table elements
                    canMsgTx.idCan.setLayoutParams(new LinearLayout.LayoutParams((int)(150 * screen_scale), (int)(40 * screen_scale)));
                    canMsgTx.idCan.setTextSize(22 * screen_scale / density);
                    canMsgTx.sizeData.setLayoutParams(new LinearLayout.LayoutParams((int)(50 * screen_scale), (int)(40 * screen_scale)));
                    canMsgTx.sizeData.setTextSize(22 * screen_scale / density);
                    for (int i = 0; i < canMsgTx.dataCAN.length; i++) {
                        canMsgTx.dataCAN[i].setLayoutParams(new LinearLayout.LayoutParams((int)(50 * screen_scale), (int)(40 * screen_scale)));
                        canMsgTx.dataCAN[i].setTextSize(22 * screen_scale / density);
                    }
                    canMsgTx.timeMessage.setLayoutParams(new LinearLayout.LayoutParams((int)(100 * screen_scale), (int)(40 * screen_scale)));
                    canMsgTx.timeMessage.setTextSize(22 * screen_scale / density);
                    canMsgTx.countMessage.setLayoutParams(new LinearLayout.LayoutParams((int)(100 * screen_scale), (int)(40 * screen_scale)));
                    canMsgTx.countMessage.setTextSize(22 * screen_scale / density);
                    canMsgTx.sendButton.setLayoutParams(new LinearLayout.LayoutParams((int)(150 * screen_scale), (int)(40 * screen_scale)));
                    canMsgTx.sendModeButton.setLayoutParams(new LinearLayout.LayoutParams((int)(150 * screen_scale), (int)(40 * screen_scale)));
                    ((TextView) findViewById(R.id.textView_Send_canID)).setTextSize(22 * screen_scale / density);
                    ((TextView) findViewById(R.id.textView_Send_DLC)).setTextSize(22 * screen_scale / density);
                    ((TextView) findViewById(R.id.textView_Send_Data)).setTextSize(22 * screen_scale / density);
                    ((TextView) findViewById(R.id.textView_Send_Time)).setTextSize(22 * screen_scale / density);
                    ((TextView) findViewById(R.id.textView_Send_Count)).setTextSize(22 * screen_scale / density);
                    first_scale[0] = true;
                }
            }
        });
    }
    /**
     * Receive callback registered with CanService in onResume. It stores the newest frame for each
     * CAN id: an unseen id is appended at index count_ids and recorded in idToPos, while a known
     * id replaces its entry, carrying the previous arrival time into lastTime and adding one to
     * messCount. For example the first frame of id 0x100 goes to index 0 with count 0, and its
     * next frame keeps index 0 with count 1. id_scale is stored as given; updateRxTable treats 4
     * as an extended id.
     */
    private void updateRxCAN(int interfaceNumber,int id_scale,int canId, byte[] buffer,int len) {

        int buf_pos;
        boolean newData=false;
        buf_pos = idToPos.get(canId, -1);
        // The arrival time is taken here in milliseconds, and a new entry starts with lastTime and
        // messCount at 0.
        ListData input_data=new ListData(id_scale,canId, len, buffer, System.currentTimeMillis(),0,0);
        if(buf_pos == -1 || newData) {
            listData.add(input_data);
            // SparseIntArray.append accepts ids smaller than those already stored as well; it only
            // saves time when the key is the largest so far.
            idToPos.append(canId, count_ids);
            count_ids++;
        } else {
            input_data.lastTime=listData.get(buf_pos).currTime;
            input_data.messCount=listData.get(buf_pos).messCount+1;
            listData.set(buf_pos, input_data);
        }
        // Lets updateRxTable tell whether anything arrived since its last run.
        packCount++;
    }
    /**
     * Redraws the receive table from listData, called on the UI thread by each CANTimerTask tick.
     * It returns early when the holder is missing or when packCount has not changed since the last
     * redraw, so idle ticks touch no views. Otherwise it blanks all rows and refills one row per
     * stored id, up to the table's ten rows, with type, id, DLC, data bytes in hex, the gap in
     * milliseconds between the last two frames and the repeat count.
     */
    private void updateRxTable() {

        int size_of_list;
        ListData current_listdata;
        if(canMsgRx == null){
            return;
        }
        // An unchanged counter means no frame arrived since the last redraw; the clear button
        // blanks the views itself, so skipping here leaves that state on screen.
        if(packCountLast==packCount){
            return;
        }
        packCountLast=packCount;
        // Rows are blanked first so a row whose DLC shrank shows no stale bytes past its new
        // length.
        canMsgRx.clear_values();
        if(listData.size() == 0){
            return;
        }
        ListData data;
        data = listData.get(0);
        // The loop bound is the number of mapped ids, which matches listData.size() because both
        // grow together and are cleared together.
        size_of_list = idToPos.size();
        for (int current_id = 0; current_id < size_of_list; current_id++) {
            // Ids beyond the tenth stay in listData and keep being counted, but are not shown.
            if(current_id>=canMsgRx.idCAN.length){
                break;
            }
            current_listdata=listData.get(current_id);
            canMsgRx.sizeData[current_id].setText(String.valueOf(current_listdata.size_data));
            canMsgRx.idType[current_id].setText(current_listdata.id_scale == 4?"ExtID":"StdID");
            // A row has eight data cells, so size_data is expected to be at most 8 here.
            for (int i = 0; i < current_listdata.size_data; i ++) {
                canMsgRx.dataCAN[current_id][i].setText(UtilityMain.byteToStrHex(current_listdata.data_buffer.get(i)));
            }
            // canMsgTx supplies the id formatting, so it must exist before the first tick.
            canMsgRx.idCAN[current_id].setText(canMsgTx.getStringId(current_listdata.id_can, current_listdata.id_scale == 4));
            // For a first frame lastTime is 0, so the cell shows the full currentTimeMillis value
            // rather than a gap.
            canMsgRx.timeMessage[current_id].setText(String.valueOf(current_listdata.currTime-current_listdata.lastTime));
            canMsgRx.messCount[current_id].setText(String.valueOf(current_listdata.messCount));
        }
    }
    /**
     * Registers updateRxCAN as the receive callback on every resume; any status text returned by
     * initCanService is appended to the error line rather than replacing it.
     */
    @Override
    public void onResume() {
        super.onResume();
        String status = canService.initCanService(this::updateRxCAN);
        if (status != null) textView_error.setText(textView_error.getText() + status);
        if(canService.isServiceActive()) {
            // The first tick comes after 1000 ms, then one every 1 ms. A TimerTask can be
            // scheduled only once, and Timer throws IllegalStateException if this same task is
            // scheduled again, so a later resume keeps the running task.
            try {
                timer.schedule(canTimerTask, 1000, 1);
            } catch (IllegalStateException e) {
                // scheduled on an earlier resume
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer and any send loop are stopped only when deInitCanService reports success and
        // the service is no longer active.
        if(canService.deInitCanService()) {
            if (!canService.isServiceActive()) {
                timer.cancel();
                // The send loop in startMultiTx polls stopThread and leaves at its next pass.
                canMsgTx.stopThread = true;
            }
        }

    }
    private void setScreenAlert(CharSequence text) {
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(this, text, duration);
        toast.show();
    }
    /**
     * Runs on the Timer thread and hands its work to the UI thread, since the table views may only
     * be changed there. Each tick redraws the table and, while no send loop is running, sets the
     * send button back to checked.
     */
    class CANTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRxTable();
                    if(!canMsgTx.threadStarted) {
                        canMsgTx.sendButton.setChecked(true);
                    }
                }
            });
        }
    }
    /**
     * Holds the views of the ten-row receive table, one array per column, with dataCAN holding
     * eight byte cells per row. Every lookup happens in a field initializer while the holder is
     * built, so it must be constructed after setContentView.
     */
    public class CAN_Msg_Rx {

        private TextView[] idType = {
                findViewById(R.id.text_TypeId_1),
                findViewById(R.id.text_TypeId_2),
                findViewById(R.id.text_TypeId_3),
                findViewById(R.id.text_TypeId_4),
                findViewById(R.id.text_TypeId_5),
                findViewById(R.id.text_TypeId_6),
                findViewById(R.id.text_TypeId_7),
                findViewById(R.id.text_TypeId_8),
                findViewById(R.id.text_TypeId_9),
                findViewById(R.id.text_TypeId_10)
        };

        private TextView[] idCAN = {
                findViewById(R.id.text_CANId_1),
                findViewById(R.id.text_CANId_2),
                findViewById(R.id.text_CANId_3),
                findViewById(R.id.text_CANId_4),
                findViewById(R.id.text_CANId_5),
                findViewById(R.id.text_CANId_6),
                findViewById(R.id.text_CANId_7),
                findViewById(R.id.text_CANId_8),
                findViewById(R.id.text_CANId_9),
                findViewById(R.id.text_CANId_10)
        };

        private TextView[] sizeData= {
                findViewById(R.id.text_DLC_1),
                findViewById(R.id.text_DLC_2),
                findViewById(R.id.text_DLC_3),
                findViewById(R.id.text_DLC_4),
                findViewById(R.id.text_DLC_5),
                findViewById(R.id.text_DLC_6),
                findViewById(R.id.text_DLC_7),
                findViewById(R.id.text_DLC_8),
                findViewById(R.id.text_DLC_9),
                findViewById(R.id.text_DLC_10)

        };

        private TextView[][] dataCAN = {
                {
                    findViewById(R.id.text_Data_1_0),
                    findViewById(R.id.text_Data_1_1),
                    findViewById(R.id.text_Data_1_2),
                    findViewById(R.id.text_Data_1_3),
                    findViewById(R.id.text_Data_1_4),
                    findViewById(R.id.text_Data_1_5),
                    findViewById(R.id.text_Data_1_6),
                    findViewById(R.id.text_Data_1_7)
                },
                {
                    findViewById(R.id.text_Data_2_0),
                    findViewById(R.id.text_Data_2_1),
                    findViewById(R.id.text_Data_2_2),
                    findViewById(R.id.text_Data_2_3),
                    findViewById(R.id.text_Data_2_4),
                    findViewById(R.id.text_Data_2_5),
                    findViewById(R.id.text_Data_2_6),
                    findViewById(R.id.text_Data_2_7)
                },
                {
                    findViewById(R.id.text_Data_3_0),
                    findViewById(R.id.text_Data_3_1),
                    findViewById(R.id.text_Data_3_2),
                    findViewById(R.id.text_Data_3_3),
                    findViewById(R.id.text_Data_3_4),
                    findViewById(R.id.text_Data_3_5),
                    findViewById(R.id.text_Data_3_6),
                    findViewById(R.id.text_Data_3_7)
                },
                {
                        findViewById(R.id.text_Data_4_0),
                        findViewById(R.id.text_Data_4_1),
                        findViewById(R.id.text_Data_4_2),
                        findViewById(R.id.text_Data_4_3),
                        findViewById(R.id.text_Data_4_4),
                        findViewById(R.id.text_Data_4_5),
                        findViewById(R.id.text_Data_4_6),
                        findViewById(R.id.text_Data_4_7)
                },
                {
                        findViewById(R.id.text_Data_5_0),
                        findViewById(R.id.text_Data_5_1),
                        findViewById(R.id.text_Data_5_2),
                        findViewById(R.id.text_Data_5_3),
                        findViewById(R.id.text_Data_5_4),
                        findViewById(R.id.text_Data_5_5),
                        findViewById(R.id.text_Data_5_6),
                        findViewById(R.id.text_Data_5_7)
                },
                {
                        findViewById(R.id.text_Data_6_0),
                        findViewById(R.id.text_Data_6_1),
                        findViewById(R.id.text_Data_6_2),
                        findViewById(R.id.text_Data_6_3),
                        findViewById(R.id.text_Data_6_4),
                        findViewById(R.id.text_Data_6_5),
                        findViewById(R.id.text_Data_6_6),
                        findViewById(R.id.text_Data_6_7)
                },
                {
                        findViewById(R.id.text_Data_7_0),
                        findViewById(R.id.text_Data_7_1),
                        findViewById(R.id.text_Data_7_2),
                        findViewById(R.id.text_Data_7_3),
                        findViewById(R.id.text_Data_7_4),
                        findViewById(R.id.text_Data_7_5),
                        findViewById(R.id.text_Data_7_6),
                        findViewById(R.id.text_Data_7_7)
                },
                {
                        findViewById(R.id.text_Data_8_0),
                        findViewById(R.id.text_Data_8_1),
                        findViewById(R.id.text_Data_8_2),
                        findViewById(R.id.text_Data_8_3),
                        findViewById(R.id.text_Data_8_4),
                        findViewById(R.id.text_Data_8_5),
                        findViewById(R.id.text_Data_8_6),
                        findViewById(R.id.text_Data_8_7)
                },
                {
                        findViewById(R.id.text_Data_9_0),
                        findViewById(R.id.text_Data_9_1),
                        findViewById(R.id.text_Data_9_2),
                        findViewById(R.id.text_Data_9_3),
                        findViewById(R.id.text_Data_9_4),
                        findViewById(R.id.text_Data_9_5),
                        findViewById(R.id.text_Data_9_6),
                        findViewById(R.id.text_Data_9_7)
                },
                {
                        findViewById(R.id.text_Data_10_0),
                        findViewById(R.id.text_Data_10_1),
                        findViewById(R.id.text_Data_10_2),
                        findViewById(R.id.text_Data_10_3),
                        findViewById(R.id.text_Data_10_4),
                        findViewById(R.id.text_Data_10_5),
                        findViewById(R.id.text_Data_10_6),
                        findViewById(R.id.text_Data_10_7)
                }
        };

        private TextView[] timeMessage= {
                findViewById(R.id.text_Time_1),
                findViewById(R.id.text_Time_2),
                findViewById(R.id.text_Time_3),
                findViewById(R.id.text_Time_4),
                findViewById(R.id.text_Time_5),
                findViewById(R.id.text_Time_6),
                findViewById(R.id.text_Time_7),
                findViewById(R.id.text_Time_8),
                findViewById(R.id.text_Time_9),
                findViewById(R.id.text_Time_10)

        };

        private TextView[] messCount= {
                findViewById(R.id.text_Count_1),
                findViewById(R.id.text_Count_2),
                findViewById(R.id.text_Count_3),
                findViewById(R.id.text_Count_4),
                findViewById(R.id.text_Count_5),
                findViewById(R.id.text_Count_6),
                findViewById(R.id.text_Count_7),
                findViewById(R.id.text_Count_8),
                findViewById(R.id.text_Count_9),
                findViewById(R.id.text_Count_10)
        };
        private ImageButton clearButton = findViewById(R.id.clear_table_button);

        /**
         * Blanks every cell of all ten rows without touching the stored frames, so updateRxTable
         * can refill the rows on its next redraw.
         */
        public void clear_values() {
            for(int i=0;i<10;i++) {
                idType[i].setText("");
                idCAN[i].setText("");
                sizeData[i].setText("");
                timeMessage[i].setText("");
                messCount[i].setText("");
                for (int j = 0; j < 8; j++) {
                    dataCAN[i][j].setText("");
                }
            }
        }
        /**
         * The clear button resets the stored frames as well as the views, so ids seen afterwards
         * start again from row 0.
         */
        public CAN_Msg_Rx() {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map, counter and list are reset together to keep them in step, and the
                    // table is emptied at once, without waiting for the next frame.
                    idToPos.clear();
                    count_ids=0;
                    listData.clear();
                    clear_values();
                }
            });

        }
        public void set_Value(TextView text_view, String hex_value) {
            text_view.setText(hex_value);
        }

    }
    /**
     * One received frame kept per CAN id: its id type value, id, DLC, a copy of the payload, and
     * the timing and repeat figures that updateRxTable prints.
     */
    class ListData {

        private int id_scale;
        private int id_can;
        private int size_data;
        /**
         * Fixed 16-byte store; a payload longer than 16 bytes makes put throw
         * BufferOverflowException.
         */
        private ByteBuffer data_buffer = ByteBuffer.allocate(16);
        private long currTime;
        private long lastTime;
        private long messCount;
        /**
         * Copies the whole dataBuf, not just size bytes, to the start of the buffer. updateRxTable
         * reads with absolute get(i), so neither the position left after put nor the little-endian
         * order changes the bytes shown.
         */
        public ListData(int scale, int id,int size, byte[] dataBuf,long currTime,long lastTime,long messCount) {
            this.id_scale=scale;
            this.id_can=id;
            this.size_data=size;
            this.currTime=currTime;
            this.lastTime=lastTime;
            this.messCount=messCount;
            data_buffer.position(0);
            data_buffer.put(dataBuf,0, dataBuf.length);
            data_buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
    }
    /**
     * Binds the send form and holds the values a frame is sent with. Each field's editor action
     * parses and checks its text and stores the result in idCANValue, dataSizeValue, byteBuffer,
     * timeValue or countMessageValue. The send button then sends once or runs startMultiTx,
     * depending on multipleSend. threadStarted, stopThread and infiniteSendThread are shared
     * between the UI thread and the send thread.
     */
    public class CAN_Msg_Tx {
        private ToggleButton idTypeButton;
        private EditText idCan;
        private EditText sizeData;
        private EditText[] dataCAN;
        private EditText timeMessage;
        private EditText countMessage;
        private ToggleButton sendButton;
        private ToggleButton sendModeButton;

        private InputFilter inputFilterText;

        /**
         * Payload sent as is; its length is the DLC, and it is rebuilt whenever a new DLC is
         * accepted.
         */
        private byte[] byteBuffer;
        private int dataSizeValue;
        private int idCANValue;
        /**
         * Pause in milliseconds after each pass of the send loop, read as decimal.
         */
        private int timeValue;
        /**
         * Frames still to send in the loop; 0 typed in the form means infinite sending.
         */
        private int countMessageValue;
        private boolean multipleSend;
        private boolean infiniteSendThread;
        private boolean extIdSend;
        private boolean threadStarted;
        private boolean stopThread;

        /**
         * Starts with id 0, standard id type, DLC 0 with all eight data cells hidden, period 0,
         * count 1 and multiple-send mode on.
         */
        CAN_Msg_Tx() {
            idTypeButton = findViewById(R.id.button_type_id);
            idTypeButton.setChecked(false);
            idCan = findViewById(R.id.editText_Send_canID);
            sizeData = findViewById(R.id.editText_Send_DLC);
            dataCAN = new EditText[]{
                    findViewById(R.id.editText_Send_Data_0),
                    findViewById(R.id.editText_Send_Data_1),
                    findViewById(R.id.editText_Send_Data_2),
                    findViewById(R.id.editText_Send_Data_3),
                    findViewById(R.id.editText_Send_Data_4),
                    findViewById(R.id.editText_Send_Data_5),
                    findViewById(R.id.editText_Send_Data_6),
                    findViewById(R.id.editText_Send_Data_7)
            };
            timeMessage = findViewById(R.id.editText_Send_Time);
            countMessage = findViewById(R.id.editText_Send_Count);

            sendButton = findViewById(R.id.button_send);
            sendButton.setChecked(true);
            sendButton.setEnabled(true);
            sendModeButton = findViewById(R.id.button_send_mode);
            sendModeButton.setChecked(true);
            sendModeButton.setEnabled(true);
            setCallbacks();
            initFilter();
            extIdSend = idTypeButton.isChecked();
            dataSizeValue = 0;
            sizeData.setText(String.valueOf(0));
            // With dataSizeValue 0 this loop does not run, and the next loop hides all eight
            // cells.
            for (int i = 0; i < dataSizeValue; i++) {
                dataCAN[i].setVisibility(View.VISIBLE);
                dataCAN[i].setText(String.valueOf(dataSizeValue));
            }
            if (8 - dataSizeValue != 0) {
                for (int i = dataSizeValue; i < 8; i++) {
                    dataCAN[i].setVisibility(View.INVISIBLE);
                    dataCAN[i].setText(String.valueOf(dataSizeValue));
                }
            }
            timeValue = 0;
            timeMessage.setText(String.valueOf(0));
            countMessageValue = 1;
            countMessage.setText(String.valueOf(1));
            idCANValue = 0;
            idCan.setText(String.valueOf(0));

            // A zero-length payload matches DLC 0.
            byteBuffer = new byte[dataSizeValue];
            multipleSend=true;
        }
        /**
         * Limits the id field to eight hex characters and each data cell to two, with typed
         * letters turned to upper case.
         */
        private void initFilter() {
            // Filters values accept: 0-9 A-F
            inputFilterText = new InputFilter() {

                // Checks each inserted character and rejects the whole insertion, by returning an
                // empty string, if any character is not a hex digit; otherwise it returns the
                // insertion in upper case. For example typing a inserts A, while pasting 1G
                // inserts nothing. The first test rejects punctuation; the pattern then rejects
                // spaces and letters past F.
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                           int dend) {
                    Pattern p = Pattern.compile("^\\p{XDigit}+$");
                    StringBuilder builder = new StringBuilder();
                    for (int i = start; i < end; i++) {

                        if (!Character.isLetterOrDigit(source.charAt(i)) &&
                                !Character.isSpaceChar(source.charAt(i))) {

                            return "";
                        }
                        Matcher matcher = p.matcher(String.valueOf(source.charAt(i)));
                        if (!matcher.matches()) {
                            return "";
                        }
                        builder.append(source.charAt(i));
                    }
                    return builder.toString().toUpperCase();
                }
            };
            InputFilter[] filtersidCan = new InputFilter[2];
            filtersidCan[0] = inputFilterText;
            // The length filter runs on the output of the hex filter, and eight characters cover
            // 1FFFFFFF, the largest 29-bit extended id.
            filtersidCan[1] = new InputFilter.LengthFilter(8);
            idCan.setFilters(filtersidCan);
            idCan.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            InputFilter[] filtersDataCan = new InputFilter[2];
            filtersDataCan[0] = inputFilterText;
            filtersDataCan[1] = new InputFilter.LengthFilter(2);
            for (int i = 0; i < dataCAN.length; i++) {
                dataCAN[i].setFilters(filtersDataCan);
                dataCAN[i].setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
        }
        /**
         * Inclusive range test that accepts the bounds in either order; isInRange(0, 255, 255) is
         * true and isInRange(0, 255, -1) is false.
         */
        private boolean isInRange(final long a, final long b, final long c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
        /**
         * Formats an id as hex through UtilityMain.intToStrHex. An extended id's text is returned
         * unchanged. For a standard id the value is first capped at 2047, the largest 11-bit id,
         * and the text is cut to its last n characters, where n is the number of decimal digits of
         * the capped value; an id of 5000 becomes 2047 and keeps four characters.
         */
        public String getStringId(int id,boolean scale_id){
            String result;
            result= UtilityMain.intToStrHex(id);
            if(!scale_id) {
                if (id >=2047) {
                    id = 2047;
                }
                result= UtilityMain.intToStrHex(id);
                result=result.substring(result.length() - getCountsOfDigits(id));
            }
            return result;
        }
        /**
         * Counts decimal digits by repeated division by 10; 2047 gives 4, and 0 gives 1 through
         * the special case.
         */
        private int getCountsOfDigits(long number) {
            int size = 0;
            while (number != 0)
            {
                number/=10;
                size++;
            }
            // Special condition for zero.
            if(size == 0) {
                size = 1;
            }
            return size;
        }
        private void setCallbacks() {
            idTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked means extended id, and this flag is what each send uses.
                    extIdSend = ((ToggleButton) view).isChecked();
                    // The typed text is re-read as hex and passed through getStringId with the new
                    // id type, so switching to standard clamps the value to 2047. An empty field
                    // is left as it is.
                    if (idCan.getText().length() == 0) return;
                    // idCANValue is parsed from the same reformatted text the field will show, so
                    // the value sent matches the display.
                    idCANValue = Integer.parseInt(String.valueOf(getStringId(Integer.parseInt(String.valueOf(idCan.getText()), 16), idTypeButton.isChecked())), 16);
                    idCan.setText(getStringId(Integer.parseInt(String.valueOf(idCan.getText()), 16), extIdSend));
                }
            });
            // Parses the id as hex into a long, so values past the int range are caught by the
            // range check instead of failing to parse. 1FFFFFFF is accepted; 20000000 is refused,
            // the field is emptied and idCANValue keeps its old value. Returning false lets the
            // editor's default action run too.
            idCan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The field is read as hex. An empty field is reported as out of range.
                    long value;
                    try {
                        value = Long.parseLong(idCan.getText().toString(), 16);
                    } catch (NumberFormatException e) {
                        value = -1;
                    }
                    // (1L << 29) - 1 is 536870911, that is 0x1FFFFFFF.
                    if (!isInRange(0, (1L << 29) - 1, value)) {
                        setScreenAlert("Incorrect CAN_ID value, please try again. Value must be in range [0x00;0x1FFFFFFF]");
                        idCan.setText("");
                    } else {
                        setScreenAlert("Calculated CAN_ID value is " + value + "  and radix " + idCan.getText());
                        idCan.setText(getStringId((int) value, idTypeButton.isChecked()));
                        // The id sent is the one shown, 7FF at most for a standard id.
                        idCANValue = Integer.parseInt(idCan.getText().toString(), 16);
                    }
                    return false;
                }
            });
            sizeData.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The DLC is read as decimal, and only the upper bound of 8 is checked. An empty
                    // field is refused as too large.
                    int value;
                    try {
                        value = Integer.parseInt(sizeData.getText().toString());
                    } catch (NumberFormatException e) {
                        value = 9;
                    }
                    // The old buffer and DLC are kept so bytes already entered survive the resize:
                    // growing from 3 to 5 gives the three old bytes followed by two zeros, and
                    // shrinking from 5 to 2 keeps the first two.
                    byte[] tempBuffer = byteBuffer;
                    int tempSizeData = dataSizeValue;
                    if (value > 8) {
                        setScreenAlert("Incorrect data value, please try again. Value must be in range [0;8]");
                    } else {
                        for (int i = 0; i < value; i++) {
                            dataCAN[i].setVisibility(View.VISIBLE);
                        }
                        if (8 - value != 0) {
                            for (int i = value; i < 8; i++) {
                                dataCAN[i].setVisibility(View.INVISIBLE);
                            }
                        }
                        // With an old DLC of 0 the old zero-length buffer is used directly and
                        // nothing is copied.
                        if (tempSizeData > 0) {
                            tempBuffer = new byte[tempSizeData];
                            System.arraycopy(byteBuffer, 0, tempBuffer, 0, tempSizeData);
                        }
                        dataSizeValue = value;
                        byteBuffer = new byte[dataSizeValue];
                        System.arraycopy(tempBuffer, 0, byteBuffer, 0, Math.min(tempSizeData, dataSizeValue));
                    }
                    return false;
                }
            });

            // Each data cell gets its own listener, with its index captured in finalI.
            for (int i = 0; i < dataCAN.length; i++) {
                final int finalI = i;
                dataCAN[i].setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Cells at or past the current DLC are ignored on confirm, since
                        // byteBuffer has no slot for them.
                        if (finalI < dataSizeValue) {
                            int value;
                            try {
                                value = Integer.parseInt(dataCAN[finalI].getText().toString(), 16);
                            } catch (NumberFormatException e) {
                                value = -1;   // an empty cell is out of range
                            }
                            if (!isInRange(0, 255, value)) {
                                setScreenAlert("Incorrect data value, please try again. Value must be in range [0x00;0x1FFFFFFF]");
                                idCan.setText("");
                            } else {
                                setScreenAlert("Data[" + finalI + "] value is " + value + "  and radix  " + dataCAN[finalI].getText());
                                // A value from 0 to 255 is stored as a signed byte, so FF becomes
                                // -1 in the array and keeps the same bit pattern when sent.
                                byteBuffer[finalI] = (byte) value;
                            }
                        }
                        return false;
                    }
                });
            }
            // The period is read as decimal milliseconds and used by the send loop's sleep, so a
            // new value applies from the loop's next pause.
            timeMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    try {
                        timeValue =Integer.parseInt(timeMessage.getText().toString());
                    } catch (NumberFormatException e) {
                        // an empty field keeps the last period
                    }
                    return false;
                }
            });
            // A count above 1 turns on multiple-send mode; 0 turns on infinite sending without
            // changing the mode; 1 or a negative value stores a count of 1 and switches to single
            // sends. The mode button is set to match multipleSend.
            countMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    int value;
                    try {
                        value = Integer.parseInt(countMessage.getText().toString());
                    } catch (NumberFormatException e) {
                        return false;   // an empty field keeps the last count
                    }
                    if (value > 1) {
                        multipleSend = true;
                        sendModeButton.setChecked(true);
                        countMessageValue = value;
                    } else if (value == 0) {
                        infiniteSendThread=true;
                        countMessageValue = value;
                    } else {
                        countMessageValue = 1;
                        multipleSend = false;
                        sendModeButton.setChecked(false);
                    }
                    return false;
                }
            });
            // In single mode one frame is sent with the current id, type and payload. In multiple
            // mode the same button starts the send loop or, if one is running, asks it to stop
            // through stopThread.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count is re-read at every press, so a value typed without confirming the
                    // editor still takes effect. A value of 0 turns on infinite sending, and an empty
                    // field sends once.
                    try {
                        countMessageValue = Integer.parseInt(countMessage.getText().toString());
                    } catch (NumberFormatException e) {
                        countMessageValue = 1;
                    }
                    if(countMessageValue==0){
                        infiniteSendThread=true;
                    }
                    // The button is held checked in single mode, so a press does not leave it
                    // toggled.
                    if (!multipleSend) {
                        ((ToggleButton) view).setChecked(true);
                        canService.sendCanPacket(idCANValue, extIdSend, byteBuffer);
                    } else {
                        if (threadStarted) {
                            stopThread = true;
                        } else {
                            startMultiTx();
                        }
                    }
                }
            });
            // Checked means multiple sends; the send loop disables this button while it runs, so
            // the mode cannot change mid-loop.
            sendModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    multipleSend = ((ToggleButton) view).isChecked();
                }
            });
        }

        private void stopTxCAN() {
            sendButton.setChecked(true);
        }

        /**
         * Runs the send loop on a new thread. Each pass sends the current frame, decrements the
         * count only when sendCanPacket reports success, then sleeps timeValue ms; the loop ends
         * when the count reaches 0 outside infinite mode, or when stopThread is set. A count of 3
         * and a period of 100 give three successful sends, each followed by a 100 ms pause. Id,
         * type and payload are read afresh on each pass, so edits made during the loop apply to
         * the next frame.
         */
        private void startMultiTx() {

            new Thread() {
                @Override
                public void run() {

                    super.run();
                    // threadStarted is set inside the new thread, and CANTimerTask leaves the send
                    // button alone while it is true.
                    threadStarted = true;
                    // Views may only change on the UI thread, so the mode button is disabled
                    // through runOnUiThread.
                    runOnUiThread(() -> {
                        sendModeButton.setEnabled(false);
                    });
                    while (countMessageValue > 0 || infiniteSendThread) {

                        if (stopThread) {
                            break;
                        }
                        if(canService.sendCanPacket(idCANValue, extIdSend, byteBuffer)){
                            countMessageValue--;
                        }
                        try {
                            sleep(timeValue);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // In infinite mode the count is reset to 1 after each pass, so only
                        // stopThread ends the loop.
                        if (infiniteSendThread) {
                            countMessageValue = 1;
                        }
                    }
                    // All three flags are cleared on exit, so the next press of the send button
                    // can start a new loop and a leftover stop request does not end it at once.
                    stopThread = false;
                    threadStarted = false;
                    infiniteSendThread = false;
                    runOnUiThread(() -> {
                        sendModeButton.setEnabled(true);
                    });
                }
            }.start();
        }
    }

}
