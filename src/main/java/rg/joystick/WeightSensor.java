/*
 * Reads a weight sensor's status frames from CAN, shows the decoded weight, the raw ADC value and
 * flag indicators, and sends scale, maximum and calibration commands back. onCreate builds the
 * views, the packets, the CanService and a timer. onResume registers updateRxCAN with the service
 * and enables a filter for the receive identifier, and onDestroy cancels the timer and releases
 * the service. updateRxCAN decodes each matching frame into rxTensorPackage, and every 100 ms
 * TensorSensorTask copies those fields to the views on the UI thread. User input is stored in
 * txTensorPackage and is only sent when Apply encodes it into a five-byte frame.
 */
package rg.joystick;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import rg.setuper.R;
import rg.setuper.databinding.ActivityTensorSettingsBinding;

public class WeightSensor extends AppCompatActivity {

    private ActivityTensorSettingsBinding binding;

    private CanService canService;
    private Timer timer;
    private TensorSensorTask tensorSensorTask;
    private RxTensorPackage rxTensorPackage;
    private TxTensorPackage txTensorPackage;
    private JoystickActivity joystickActivity;
    private int counter = 0;


    /**
     * Holds the latest received payload. Each frame overwrites only its first size bytes, so a
     * shorter frame leaves older bytes in place.
     */
    private byte[] dataTensorSettings = new byte[8];

    /**
     * Set when a matching frame arrives, and cleared both by Apply and by the timer task on every
     * sixth tick.
     */
    private boolean isRxMess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTensorSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().hide();

        this.joystickActivity = (JoystickActivity) JoystickActivity.getInstance();

        //----- Receive parameters from calling activity and set parameters to control -----
        Bundle extras = getIntent().getExtras();
        // Without extras no resize listener is registered and the layout keeps its XML sizes.
        if(extras != null){
            reSizeAllComponents(extras.getFloat("screen_scale"),extras.getFloat("screen_density"));
        }

        this.rxTensorPackage = new RxTensorPackage();
        this.txTensorPackage = new TxTensorPackage();

        initViewComponents();

        this.canService = new CanService();

        this.timer = new Timer();
        this.tensorSensorTask = new TensorSensorTask();
        // The first run comes after 100 ms, then one every 100 ms until onDestroy cancels the
        // timer.
        this.timer.schedule(tensorSensorTask, 100, 100);
    }

    @Override
    protected void onResume(){
        super.onResume();
        //----- Initialize Joystick CAN service and set function for update device buffer -----
        canService.initCanService(this::updateRxCAN);
        // The mask 0x1FFFFFFF covers all 29 bits of an extended identifier, so only frames with
        // exactly 0x18FF2020 pass. The last argument enables the filter here and disables it in
        // onDestroy.
        canService.setFilter(rxTensorPackage.idCan, 0x1FFFFFFF, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //----- Release CAN service and disable the receive filter -----
        timer.cancel();
        canService.deInitCanService();
        canService.setFilter(rxTensorPackage.idCan, 0x1FFFFFFF, true, false);
    }

    /**
     * Frames with any other identifier are ignored. size must not exceed 8, or arraycopy throws,
     * because dataTensorSettings holds eight bytes.
     */
    private void updateRxCAN(int InfId, int id_scale, int CanId, byte[] bufRx, int size){
        if(CanId == rxTensorPackage.idCan){
            // The flag flips on each matching frame, so the online indicator alternates colours
            // while frames keep arriving and stays on one colour once they stop.
            rxTensorPackage.isOnline = !rxTensorPackage.isOnline;
            System.arraycopy(bufRx,0,dataTensorSettings,0,size);
            rxTensorPackage.setRxBuffer(dataTensorSettings);
            isRxMess = true;
        }
    }


    private void reSizeAllComponents(float screen_scale, float density){
        boolean[] first_scale = new boolean[]{false};
        View thisView = findViewById(R.id.global_tensor_settings_layout);
        ViewTreeObserver viewTreeObserver = thisView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(() ->{
            // Changing layout params requests another layout pass, so the flag limits the resizing
            // to the first pass.
            if(!first_scale[0]){


                binding.editTextWeightScale.setLayoutParams(new LinearLayout.LayoutParams((int)(500.f*screen_scale), (int)(50.f*screen_scale)));
                // setTextSize(float) takes scaled pixels, which Android multiplies by the display
                // density, so dividing by density leaves about 22 times screen_scale pixels; for
                // example, scale 3 and density 2 give 33.
                binding.editTextWeightScale.setTextSize(22.f*screen_scale/density);

                binding.editTextWeightMax.setLayoutParams(new LinearLayout.LayoutParams((int)(500.f*screen_scale), (int)(50.f*screen_scale)));
                binding.editTextWeightMax.setTextSize(22.f*screen_scale/density);

                binding.toggleCalibrateEn.setLayoutParams(new LinearLayout.LayoutParams((int)(500.f*screen_scale), (int)(50.f*screen_scale)));
                binding.toggleCalibrateEn.setTextSize(22.f*screen_scale/density);

                binding.buttonApply.setLayoutParams(new LinearLayout.LayoutParams((int)(190.f*screen_scale), (int)(40.f*screen_scale)));

                binding.toggleCalibrateZero.setLayoutParams(new LinearLayout.LayoutParams((int)(500.f*screen_scale), (int)(50.f*screen_scale)));
                binding.toggleCalibrateZero.setTextSize(22.f*screen_scale/density);

                binding.toggleCalibrateWeight.setLayoutParams(new LinearLayout.LayoutParams((int)(500.f*screen_scale), (int)(50.f*screen_scale)));
                binding.toggleCalibrateWeight.setTextSize(22.f*screen_scale/density);

                binding.indicatorOnline.setLayoutParams(new LinearLayout.LayoutParams((int)(40.f*screen_scale), (int)(40.f*screen_scale)));

                binding.editTextCurrWeight.setLayoutParams(new LinearLayout.LayoutParams((int)(200.f*screen_scale), (int)(50.f*screen_scale)));

                binding.editTextAdcValue.setLayoutParams(new LinearLayout.LayoutParams((int)(200.f*screen_scale), (int)(50.f*screen_scale)));

                binding.indicatorCalibrationError.setLayoutParams(new LinearLayout.LayoutParams((int)(40.f*screen_scale), (int)(40.f*screen_scale)));

                binding.indicatorCalibrationProcess.setLayoutParams(new LinearLayout.LayoutParams((int)(40.f*screen_scale), (int)(40.f*screen_scale)));

                binding.indicatorCalibrationZeroProcess.setLayoutParams(new LinearLayout.LayoutParams((int)(40.f*screen_scale), (int)(40.f*screen_scale)));

                binding.indicatorOverweightError.setLayoutParams(new LinearLayout.LayoutParams((int)(40.f*screen_scale), (int)(40.f*screen_scale)));

                binding.textViewOnline.setTextSize(22.f*screen_scale/density);
                binding.textViewTensorHead.setTextSize(22.f*screen_scale/density);
                binding.textViewWeightScale.setTextSize(22.f*screen_scale/density);
                binding.textViewWeightMax.setTextSize(22.f*screen_scale/density);
                binding.textViewCalibrateEn.setTextSize(22.f*screen_scale/density);
                binding.textViewCalibrateZero.setTextSize(22.f*screen_scale/density);
                binding.textViewCalibrateWeight.setTextSize(22.f*screen_scale/density);
                binding.textViewCurrWeight.setTextSize(22.f*screen_scale/density);
                binding.textViewAdcValue.setTextSize(22.f*screen_scale/density);
                binding.textViewOverweightError.setTextSize(22.f*screen_scale/density);
                binding.textViewCalibrationError.setTextSize(22.f*screen_scale/density);
                binding.textViewCalibrationProcess.setTextSize(22.f*screen_scale/density);
                binding.textViewCalibrationZeroProcess.setTextSize(22.f*screen_scale/density);

                first_scale[0] = true;
            }
        });

    }



    private void initViewComponents(){
        // Each editor action is handed to the packet, which parses and range-checks the text;
        // returning true there consumes the action.
        binding.editTextWeightScale.setOnEditorActionListener((v, actionId, event)-> txTensorPackage.onEnteredWeightScale(v,actionId,event));
        binding.editTextWeightMax.setOnEditorActionListener((v, actionId, event)-> txTensorPackage.onEnteredWeightMax(v,actionId,event));
        binding.toggleCalibrateEn.setOnClickListener(view -> {
            boolean enableCalibration = ((ToggleButton)view).isChecked();
            binding.calibrationZeroLayout.setVisibility(enableCalibration? View.VISIBLE:View.GONE);
            binding.calibrationWeightLayout.setVisibility(enableCalibration? View.VISIBLE:View.GONE);
            // Turning calibration off also unchecks both calibration toggles and clears both
            // transmit flags, so the next Apply sends neither calibration bit.
            if(!enableCalibration){
                binding.toggleCalibrateZero.setChecked(false);
                binding.toggleCalibrateWeight.setChecked(false);
                txTensorPackage.calibrateWeight = false;
                txTensorPackage.calibrateZero = false;
            }
        });
        binding.toggleCalibrateZero.setOnClickListener(view -> txTensorPackage.onClickedCalibrationZero(view));
        binding.toggleCalibrateWeight.setOnClickListener(view -> txTensorPackage.onClickedCalibrationWeight(view));
        // The weight and ADC fields are display only, and the timer task fills them.
        binding.editTextAdcValue.setEnabled(false);
        binding.editTextCurrWeight.setEnabled(false);
        // Sends the current settings at once. If both calibration flags were set, getTxBuffer
        // clears them first, so isReq stays false in that case.
        binding.buttonApply.setOnClickListener(v -> {
            sendOutputPacket(txTensorPackage.idCan,true,txTensorPackage.getTxBuffer());
            if(txTensorPackage.calibrateWeight || txTensorPackage.calibrateZero){
                isReq = true;
            }
            isRxMess = false;
        });
    }
    boolean isReq = false;
    private class RxTensorPackage {
        private int calculatedWeight;
        private int tensorADCValue;
        private boolean isOnline;
        private byte[] inputBuffer = new byte[8];
        private boolean dataIsChanged;
        private boolean overweightingError;
        private boolean calibrateError;
        private boolean calibrateWeight;
        private boolean calibrateZero;
        /**
         * Also used as the CAN filter identifier in onResume and onDestroy.
         */
        private int idCan = 0x18FF2020;


        /**
         * The incoming buffer needs at least six bytes, since byte 5 holds the status flags.
         */
        public void setRxBuffer(byte[] inputBuffer){
            if(!this.inputBuffer.equals(inputBuffer)){
                this.dataIsChanged = true;
                System.arraycopy(inputBuffer,0,this.inputBuffer,0,inputBuffer.length);
            }
            // Little-endian: bytes 0x34 then 0x12 give 0x1234, which is 4660. Masking with 0xFF
            // stops negative bytes from sign-extending.
            calculatedWeight = (inputBuffer[0] & 0xFF) | ((inputBuffer[1] & 0xFF) << 8);
            // Three bytes give a range of 0 to 16777215; for example, bytes 0x01, 0x00, 0x01 give
            // 65537.
            tensorADCValue = (inputBuffer[2] & 0xFF) | ((inputBuffer[3] & 0xFF) << 8) | ((inputBuffer[4] & 0xFF) << 16);
            // In byte 5, bit 3 is the calibration error, bit 2 is overweight, bit 1 is weight
            // calibration in progress and bit 0 is zero calibration in progress; for example, 0x0A
            // sets calibrateError and calibrateWeight.
            calibrateError = ((inputBuffer[5] >> 3)& 0x01) == 1 ? true : false;
            overweightingError = ((inputBuffer[5] >> 2)& 0x01) == 1 ? true : false;
            calibrateWeight = ((inputBuffer[5] >> 1)& 0x01) == 1 ? true : false;
            calibrateZero = ((inputBuffer[5] >> 0)& 0x01) == 1 ? true : false;
        }
    }

    private class TxTensorPackage {

        private int weightScale;
        private int weightMax;
        private boolean calibrateWeight;
        private boolean calibrateZero;
        /**
         * Five bytes: the scale in bytes 0 and 1, the maximum in bytes 2 and 3, and the
         * calibration bits in byte 4.
         */
        private byte[] outputBuffer = new byte[5];
        private int idCan = 0x18FF2030;

        /**
         * Input that is not an integer or lies outside 0 to 65535 shows an alert, empties the
         * field and keeps the previous weightScale; for example, 70000 is rejected while 65535 is
         * stored.
         */
        private boolean onEnteredWeightScale(TextView view,int actionId,KeyEvent event){
            int calculatedParameters;
            try {
                calculatedParameters = Integer.parseInt(view.getText().toString());
            } catch (NumberFormatException e) {
                setScreenAlert("Incorrect scale weight value [0; 65535]");
                view.setText("");
                return true;
            }
            if(isInRangeNum(0,65535, calculatedParameters)){
                weightScale = calculatedParameters;
                setScreenAlert("Calculated scale weight value is " + calculatedParameters);
            }else{
                setScreenAlert("Incorrect scale weight value [0; 65535]");
                view.setText("");
            }
            return true;
        }

        /**
         * Same rules for the maximum weight: a rejected entry leaves weightMax unchanged.
         */
        private boolean onEnteredWeightMax(TextView view,int actionId,KeyEvent event){
            int calculatedParameters;
            try {
                calculatedParameters = Integer.parseInt(view.getText().toString());
            } catch (NumberFormatException e) {
                setScreenAlert("Incorrect max weight value [0; 65535]");
                view.setText("");
                return true;
            }
            if(isInRangeNum(0,65535, calculatedParameters)){
                weightMax = calculatedParameters;
                setScreenAlert("Calculated max weight value is " + calculatedParameters);
            }else{
                setScreenAlert("Incorrect max weight value [0; 65535]");
                view.setText("");
            }
            return true;
        }

        private void onClickedCalibrationZero(View view){
            boolean calibrationProcess = ((ToggleButton)view).isChecked();
            calibrateZero = calibrationProcess;
        }

        private void onClickedCalibrationWeight(View view){
            boolean calibrationProcess = ((ToggleButton)view).isChecked();
            calibrateWeight = calibrationProcess;
        }

        /**
         * Encodes little-endian; for example, weightScale 1000 (0x03E8) gives 0xE8 in byte 0 and
         * 0x03 in byte 1. The input checks keep both values within 16 bits.
         */
        public byte[] getTxBuffer(){
            outputBuffer[0] = (byte) (weightScale & 0xFF);
            outputBuffer[1] = (byte)((weightScale >> 8) & 0xFF);

            outputBuffer[2] = (byte)(weightMax & 0xFF);
            outputBuffer[3] = (byte)((weightMax >> 8) & 0xFF);

            // Both calibrations at once are not sent: both flags are cleared here, so byte 4 gets
            // neither bit, and they stay cleared for later frames.
            if(calibrateWeight && calibrateZero){
                calibrateWeight = false;
                calibrateZero = false;
            }


            // Only bits 0 and 1 of byte 4 are changed; the other bits keep their value, which is
            // zero since nothing else writes them.
            if(calibrateWeight){
                outputBuffer[4] |= 0x02;
            }else{
                outputBuffer[4] &= ~0x02;
            }

            if(calibrateZero){
                outputBuffer[4] |= 0x01;
            }else{
                outputBuffer[4] &= ~0x01;
            }


            return outputBuffer;
        }

    }

    /**
     * Retries on the calling thread, here the UI thread from Apply, until sendCanPacket returns
     * true.
     */
    public void sendOutputPacket(int idCan, boolean isExtId, byte[] data){
        while(!canService.sendCanPacket(idCan,isExtId, data));
    }

    class TensorSensorTask extends TimerTask {
        @Override
        public void run() {
            WeightSensor.this.runOnUiThread(new Runnable() {
                public void run() {
                    // The value views change only when a frame has marked the data as changed; the
                    // online indicator and the counter update on every tick.
                    if(rxTensorPackage.dataIsChanged){
                        binding.editTextCurrWeight.setText(String.valueOf(rxTensorPackage.calculatedWeight));
                        binding.editTextAdcValue.setText(String.valueOf(rxTensorPackage.tensorADCValue));
                        binding.indicatorOverweightError.setBackgroundResource(rxTensorPackage.overweightingError?R.drawable.red_indicator:R.drawable.white_indicator);
                        binding.indicatorCalibrationError.setBackgroundResource(rxTensorPackage.calibrateError?R.drawable.red_indicator:R.drawable.white_indicator);
                        binding.indicatorCalibrationProcess.setBackgroundResource(rxTensorPackage.calibrateWeight?R.drawable.red_indicator:R.drawable.white_indicator);
                        binding.indicatorCalibrationZeroProcess.setBackgroundResource(rxTensorPackage.calibrateZero?R.drawable.red_indicator:R.drawable.white_indicator);
                    }
                    // Green while isOnline is false, red while it is true.
                    binding.indicatorOnline.setBackgroundResource(!rxTensorPackage.isOnline?R.drawable.green_indicator:R.drawable.red_indicator);
                    // The counter runs from 0 to 5, so isRxMess is cleared on every sixth tick,
                    // about every 600 ms.
                    if(counter > 4){
                        counter = 0;
                        isRxMess = false;
                    }else counter++;
                }
            });
        }
    }

    /**
     * Accepts the bounds in either order and includes both ends. (0, 65535, 70000) is false, (10,
     * 0, 5) is true through the second branch, and equal bounds match only that value.
     */
    public boolean isInRangeNum(long min, long max, long value){
        if(max > min){
            return (value >= min) && (value <= max);
        }else{
            return (value >= max) && (value <= min);
        }
    }

    /**
     * Shows a short toast on this activity; its callers reach it from view listeners on the UI
     * thread.
     */
    public void setScreenAlert(CharSequence message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
