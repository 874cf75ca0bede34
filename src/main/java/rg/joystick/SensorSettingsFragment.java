/*
 * Edits one 8-byte angle sensor settings record through a screen hosted by AngleSensorSettings.
 * The controls write straight into this fragment's fields. The apply button packs those fields
 * with getSensorSettingsBuf and sends them through the host, marking a request as pending.
 * setReceivedData unpacks a reply or a file configuration into the same fields and raises
 * received_data. setReceivedView then shows those values on the controls once and clears the flag.
 */
package rg.joystick;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import rg.setuper.databinding.SensorSettingsFragmentBinding;

public class SensorSettingsFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SensorSettingsFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // The host must be an AngleSensorSettings. It is stored before initFragmentView because
        // the CAN ID filter, text and listeners call into it.
        angleSensorSettings = (AngleSensorSettings) getHost();
        initFragmentView();
        return view;
    }

    private void initFragmentView() {
        // Checked maps to operation code 0x70 and unchecked to 0x72, the default.
        binding.toggleOperation.setChecked(operationCode == (byte) 0x70);
        binding.toggleOperation.setEnabled(true);
        binding.toggleOperation.setOnClickListener(view -> {
            operationCode = ((ToggleButton) view).isChecked() ? (byte) 0x70 : (byte) 0x72;
        });

        binding.toggleAxisASS.setChecked(axisEnable);
        binding.toggleAxisASS.setEnabled(true);
        binding.toggleAxisASS.setOnClickListener(view -> axisEnable = ((ToggleButton) view).isChecked());

        binding.toggleInversionASS.setChecked(inversionAxis);
        binding.toggleInversionASS.setEnabled(true);
        binding.toggleInversionASS.setOnClickListener(view -> inversionAxis = ((ToggleButton) view).isChecked());

        binding.toggleStabilizerModeASS.setChecked(stabilizerMode);
        binding.toggleStabilizerModeASS.setEnabled(true);
        binding.toggleStabilizerModeASS.setOnClickListener(view -> stabilizerMode = ((ToggleButton) view).isChecked());

        binding.toggleStabilizerActASS.setChecked(stabilizerEn);
        binding.toggleStabilizerActASS.setEnabled(true);
        binding.toggleStabilizerActASS.setOnClickListener(view -> stabilizerEn = ((ToggleButton) view).isChecked());

        binding.toggleCalibrateASS.setChecked(calibrate);
        binding.toggleCalibrateASS.setEnabled(true);
        binding.toggleCalibrateASS.setOnClickListener(view -> calibrate = ((ToggleButton) view).isChecked());

        binding.toggleSensorEnASS.setChecked(sensorEnable);
        binding.toggleSensorEnASS.setEnabled(true);
        binding.toggleSensorEnASS.setOnClickListener(view -> sensorEnable = ((ToggleButton) view).isChecked());

        binding.toggleIdScaleASS.setChecked(canIdScale);
        binding.toggleIdScaleASS.setEnabled(true);
        binding.toggleIdScaleASS.setOnClickListener(view -> {
            canIdScale = ((ToggleButton) view).isChecked();
            // The text is rebuilt with getStringId for the new flag and parsed back as
            // hexadecimal, so canId becomes the value that text shows.
            binding.editTextCanIDASS.setText(angleSensorSettings.getStringId(this.canId, canIdScale));
            this.canId = Integer.valueOf(binding.editTextCanIDASS.getText().toString(), 16);
        });

        binding.editTextSendTimeASS.setOnEditorActionListener(this::onEnteredPeriodCAN);
        binding.editTextSendTimeASS.setText(String.valueOf(this.periodCAN));
        binding.editTextCanIDASS.setOnEditorActionListener(this::onEnteredIDCAN);
        binding.editTextCanIDASS.setFilters(angleSensorSettings.getFilter());
        binding.editTextCanIDASS.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The first display always formats with the flag true, whatever canIdScale holds.
        binding.editTextCanIDASS.setText(angleSensorSettings.getStringId(this.canId, true));

        binding.buttonApplyASS.setEnabled(true);
        binding.buttonApplyASS.setOnClickListener(view -> {
            // The record is sent to the host's settings CAN ID. isReq then lets setReceivedData
            // accept the next incoming record.
            angleSensorSettings.sendOutputPacket(angleSensorSettings.getSettingsCanId(),
                    true, getSensorSettingsBuf());
            isReq = true;
            binding.textViewErrorASS.setText("Отправка запроса на " + (operationCode == 0x70 ? "чтение" : "запись") + "...");
        });
    }

    public void setReceivedView() {
        // Acts only after setReceivedData has decoded a record, and shows it just once.
        if(received_data) {
            binding.toggleAxisASS.setChecked(axisEnable);
            binding.toggleInversionASS.setChecked(inversionAxis);
            binding.toggleStabilizerModeASS.setChecked(stabilizerMode);
            binding.toggleStabilizerActASS.setChecked(stabilizerEn);
            binding.toggleCalibrateASS.setChecked(calibrate);
            binding.toggleSensorEnASS.setChecked(sensorEnable);
            binding.editTextSendTimeASS.setText(String.valueOf(this.periodCAN));
            binding.editTextCanIDASS.setText(angleSensorSettings.getStringId(this.canId, canIdScale));
            binding.textViewErrorASS.setText("Получен ответ на " + (recvOperationCode == 0x71 ? "чтение" : "запись") + "...");
            received_data = false;
        }
    }

    /**
     * Accepts decimal values from 0 to 255 so that periodCAN fits byte 3. Empty or malformed text
     * becomes -1 and is rejected, which clears the field and keeps the old period. For example,
     * "20" stores 20, sent as 0x14.
     */
    private boolean onEnteredPeriodCAN(TextView view, int actionId, KeyEvent event) {
        int period;
        try {
            period = Integer.valueOf(binding.editTextSendTimeASS.getText().toString(), 10);
        } catch (NumberFormatException e) {
            // empty or malformed input is reported as out of range
            period = -1;
        }
        if (!angleSensorSettings.isInRangeNum(0, 255, period)) {
            angleSensorSettings.setScreenAlert("Incorrect period value [0; 255]");
            binding.editTextSendTimeASS.setText("");
        } else {
            this.periodCAN = period;
            angleSensorSettings.setScreenAlert("Calculated period value is " + this.periodCAN);
        }
        return true;
    }

    /**
     * Accepts hexadecimal from 0 to 0x1FFFFFFF. Unlike the scale toggle, the parsed value is
     * stored directly rather than reparsed from the redrawn text. Rejected or unparsable input
     * clears the field and keeps canId.
     */
    private boolean onEnteredIDCAN(TextView view, int actionId, KeyEvent event) {
        long value;
        try {
            value = Long.parseLong(binding.editTextCanIDASS.getText().toString(), 16);
        } catch (NumberFormatException e) {
            // empty or malformed input is reported as out of range
            value = -1L;
        }
        if (angleSensorSettings.isInRangeNum(0x00000000L, 0x1FFFFFFFL, value)) {
            angleSensorSettings.setScreenAlert("Calculated CAN_ID value is 0x" + binding.editTextCanIDASS.getText());
            binding.editTextCanIDASS.setText(angleSensorSettings.getStringId((int) value, true));
            this.canId = (int) value;
        } else {
            angleSensorSettings.setScreenAlert("Incorrect CAN_ID value, please try again. Value must be in range [0x00;0x1FFFFFFF]");
            binding.editTextCanIDASS.setText("");
        }
        return true;
    }

    /**
     * Writes into the shared outputBuffer and returns that same array. Byte 1 is the constant 1.
     * Byte 2 carries flags in bits 0 to 5 and bit 7, while bit 6 is never touched and keeps its
     * earlier content. Bytes 4 to 7 hold canId least significant byte first.
     */
    public byte[] getSensorSettingsBuf() {
        outputBuffer[0] = operationCode;
        outputBuffer[1] = 1;
        if (axisEnable) outputBuffer[2] |= 0b1;
        else outputBuffer[2] &= ~0b1;
        if (inversionAxis) outputBuffer[2] |= 0b10;
        else outputBuffer[2] &= ~0b10;
        if (stabilizerMode) outputBuffer[2] |= 0b100;
        else outputBuffer[2] &= ~0b100;
        if (stabilizerEn) outputBuffer[2] |= 0b1000;
        else outputBuffer[2] &= ~0b1000;
        if (sensorEnable) outputBuffer[2] |= 0b10000;
        else outputBuffer[2] &= ~0b10000;
        if (canIdScale) outputBuffer[2] |= 0b100000;
        else outputBuffer[2] &= ~0b100000;
        if(calibrate) outputBuffer[2] |= 0b10000000;
        else outputBuffer[2] &= ~0b10000000;

        outputBuffer[3] = (byte)this.periodCAN;
        // With the default 0x18FF2024, bytes 4 to 7 become 0x24, 0x20, 0xFF and 0x18.
        outputBuffer[4] = (byte)(canId & 0xFF);
        outputBuffer[5] = (byte)((canId >> 8) & 0xFF);
        outputBuffer[6] = (byte)((canId >> 16) & 0xFF);
        outputBuffer[7] = (byte)((canId >> 24) & 0xFF);
        return outputBuffer;
    }

    /**
     * Decodes the layout written by getSensorSettingsBuf and needs at least 8 bytes. It applies
     * the record only while a request is pending or when fileConfig is true. Bit 6 of byte 2 is
     * not read.
     */
    public void setReceivedData(byte[] buffer, boolean fileConfig) {
        if(isReq || fileConfig) {
            recvOperationCode = buffer[0];
            axisEnable          = ((buffer[2] & 0b1)    == 0b1);
            inversionAxis       = ((buffer[2] >> 1 & 0b1) == 0b1);
            stabilizerMode      = ((buffer[2] >> 2 & 0b1) == 0b1);
            stabilizerEn        = ((buffer[2] >> 3 & 0b1) == 0b1);
            sensorEnable        = ((buffer[2] >> 4 & 0b1) == 0b1);
            canIdScale          = ((buffer[2] >> 5 & 0b1) == 0b1);
            calibrate           = ((buffer[2] >> 7 & 0b1) == 0b1);
            // The 0xFF mask keeps the period from 0 to 255; for example, 0xC8 gives 200.
            periodCAN           = buffer[3] & 0xFF;
            // Each byte is masked before shifting so that sign extension cannot spill into higher
            // bits. The bytes 0x24, 0x20, 0xFF and 0x18 rebuild 0x18FF2024.
            canId = (buffer[4] & 0xFF) | ((buffer[5] & 0xFF) << 8) | ((buffer[6] & 0xFF) << 16) | ((buffer[7] & 0xFF) << 24);
            // Only a real reply clears the pending request; a file load leaves it pending.
            if(!fileConfig) isReq = false;
            received_data = true;
        }
    }

    private boolean axisEnable = true;
    private boolean inversionAxis = false;
    private boolean stabilizerMode = false;
    private boolean stabilizerEn = false;
    private boolean sensorEnable = false,
                    canIdScale = true,
                    calibrate = false,
                    received_data;
    private byte operationCode = 0x72;
    private AngleSensorSettings angleSensorSettings;
    private int canId = 0x18FF2024, periodCAN = 0x14;
    public SensorSettingsFragmentBinding binding;
    /**
     * Reused across calls, so an earlier returned array changes on the next packing.
     */
    byte[] outputBuffer = new byte[8];
    private boolean isReq = false;
    private byte recvOperationCode = 0x73;
}
