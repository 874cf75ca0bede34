/*
 * Edits one 8-byte RSSI settings record through a screen hosted by AngleSensorSettings, and
 * exchanges that record with the host. onCreateView takes the host and wires each control so that
 * user actions write straight into this fragment's fields. The apply button packs those fields
 * with getRSSISettingsBuf, sends them through the host and marks a request as pending.
 * setReceivedData unpacks a reply or a file configuration into the same fields and flags it, and
 * setReceivedView then copies the flagged values back onto the controls. The fields are therefore
 * the one state that the controls, the packer and the unpacker all share.
 */
package rg.joystick;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import lib.j1939.R;

import rg.setuper.databinding.RssiSettingsFragmentBinding;

public class RSSISettingsFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RssiSettingsFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // The host must be an AngleSensorSettings or the cast fails. It is stored before
        // initFragmentView because the listeners and the CAN ID text both call into it.
        angleSensorSettings = (AngleSensorSettings) getHost();
        initFragmentView();
        return view;
    }

    private void initFragmentView() {
        // Checked stands for operation code 0x70 and unchecked for 0x72, so the default 0x72
        // starts the toggle unchecked.
        binding.toggleOperation.setChecked(operationCode == (byte) 0x70);
        binding.toggleOperation.setEnabled(true);
        binding.toggleOperation.setOnClickListener(view -> {
            operationCode = ((ToggleButton) view).isChecked() ? (byte) 0x70 : (byte) 0x72;

        });

        // The spinner lists the four rssi_mode_counters entries, so positions run from 0 to 3 and
        // fit the two low bits that getRSSISettingsBuf gives to workingMode.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>((AngleSensorSettings) getContext(), R.layout.support_simple_spinner_dropdown_item, rssi_mode_counters);
        spinnerAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        binding.spinnerRSSIState.setAdapter(spinnerAdapter);
        binding.spinnerRSSIState.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int curr_pos, long id) {
                workingMode = (byte) curr_pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
        binding.spinnerRSSIState.setOnItemSelectedListener(itemSelectedListener);
        // Restores the stored mode, which is 0 on first creation or whatever the last
        // setReceivedData decoded.
        binding.spinnerRSSIState.setSelection(workingMode);

        binding.toggleModeASR.setChecked(rssiMode);
        binding.toggleModeASR.setEnabled(true);
        binding.toggleModeASR.setOnClickListener(view -> {
            rssiMode = ((ToggleButton) view).isChecked();
        });

        binding.toggleRadioEnASR.setChecked(radioEnable);
        binding.toggleRadioEnASR.setEnabled(true);
        binding.toggleRadioEnASR.setOnClickListener(view -> radioEnable = ((ToggleButton) view).isChecked());

        binding.toggleSearchASR.setChecked(rssiSearch);
        binding.toggleSearchASR.setEnabled(true);
        binding.toggleSearchASR.setOnClickListener(view -> rssiSearch = ((ToggleButton) view).isChecked());

        binding.toggleBindingASR.setChecked(rssiBinding);
        binding.toggleBindingASR.setEnabled(true);
        binding.toggleBindingASR.setOnClickListener(view -> rssiBinding = ((ToggleButton) view).isChecked());

        binding.toggleIdScaleASR.setChecked(canIdScale);
        binding.toggleIdScaleASR.setEnabled(true);
        binding.toggleIdScaleASR.setOnClickListener(view -> {
            canIdScale = ((ToggleButton) view).isChecked();
            // The text is rebuilt through getStringId for the new scale flag and parsed back as
            // hexadecimal, so canId follows whatever value that text shows.
            binding.editTextCanIDASR.setText(angleSensorSettings.getStringId(this.canId, canIdScale));
            this.canId = Integer.valueOf(binding.editTextCanIDASR.getText().toString(), 16);
        });
        binding.editTextSendTimeASR.setText(String.valueOf(this.periodCAN));
        binding.editTextSendTimeASR.setOnEditorActionListener(this::onEnteredPeriodCAN);
        binding.editTextCanIDASR.setOnEditorActionListener(this::onEnteredIDCAN);
        binding.editTextCanIDASR.setText(angleSensorSettings.getStringId(this.canId, canIdScale));
        binding.editTextCanIDASR.setFilters(angleSensorSettings.getFilter());
        binding.editTextCanIDASR.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        binding.buttonApplyASR.setEnabled(true);
        binding.buttonApplyASR.setOnClickListener(view -> {
            // The packed record goes to the host's settings CAN ID. isReq is raised afterwards so
            // that setReceivedData accepts the next incoming record.
            angleSensorSettings.sendOutputPacket(angleSensorSettings.getSettingsCanId(),
                    true, getRSSISettingsBuf());
            isReq = true;
            binding.textViewErrorASR.setText("Отправка запроса на " + (operationCode == 0x70 ? "чтение" : "запись") + "...");
        });
    }

    public void setReceivedView() {
        // Runs only once per decoded record, because received_data is cleared at the end of the
        // block.
        if(received_data) {
            binding.spinnerRSSIState.setSelection(workingMode);
            binding.toggleModeASR.setChecked(rssiMode);
            binding.toggleRadioEnASR.setChecked(radioEnable);
            binding.toggleIdScaleASR.setChecked(canIdScale);
            binding.toggleSearchASR.setChecked(rssiSearch);
            binding.toggleBindingASR.setChecked(rssiBinding);
            binding.editTextCanIDASR.setText(angleSensorSettings.getStringId(this.canId, canIdScale));
            binding.editTextSendTimeASR.setText(String.valueOf(this.periodCAN));
            received_data = false;
            // The wording depends only on whether the reply's byte 0 was 0x71.
            binding.textViewErrorASR.setText("Получен ответ на " + (recvOperationCode == 0x71 ? "чтение" : "запись") + "...");
        }
    }

    /**
     * Parses decimal text; empty or malformed text becomes -1 and so fails the check. For example,
     * "20" is accepted and later packs as 0x14. A rejected entry clears the field but keeps the
     * previous periodCAN. The method returns true in both cases.
     */
    private boolean onEnteredPeriodCAN(TextView v, int actionId, KeyEvent event) {
        int period;
        try {
            period = Integer.valueOf(binding.editTextSendTimeASR.getText().toString(), 10);
        } catch (NumberFormatException e) {
            // empty or malformed input is reported as out of range
            period = -1;
        }
        if (!angleSensorSettings.isInRangeNum(0, 255, period)) {
            angleSensorSettings.setScreenAlert("Incorrect period value [0; 255]");
            binding.editTextSendTimeASR.setText("");
        } else {
            this.periodCAN = period;
            angleSensorSettings.setScreenAlert("Calculated period value is " + this.periodCAN);
        }
        return true;
    }

    /**
     * Parsing as a long lets any hexadecimal text be read before the 0 to 0x1FFFFFFF check, so
     * nothing wider than 29 bits is accepted. An accepted value is redrawn by getStringId and
     * canId is parsed back from that text. A rejected value clears the field and leaves canId
     * unchanged.
     */
    private boolean onEnteredIDCAN(TextView v, int actionId, KeyEvent event) {
        long value;
        try {
            value = Long.valueOf(binding.editTextCanIDASR.getText().toString(), 16);
        } catch (NumberFormatException e) {
            // empty or malformed input is reported as out of range
            value = -1L;
        }
        if (angleSensorSettings.isInRangeNum(0x00000000L, 0x1FFFFFFFL, value)) {
            angleSensorSettings.setScreenAlert("Calculated CAN_ID value is 0x" + binding.editTextCanIDASR.getText());
            binding.editTextCanIDASR.setText(angleSensorSettings.getStringId((int)value, canIdScale));
            this.canId = Integer.valueOf(binding.editTextCanIDASR.getText().toString(), 16);
        } else {
            angleSensorSettings.setScreenAlert("Incorrect CAN_ID value, please try again. Value must be in range [0x00;0x1FFFFFFF]");
            binding.editTextCanIDASR.setText("");
        }
        return true;
    }

    /**
     * Fills the shared outputBuffer and returns that same array. Byte 0 holds the operation code,
     * byte 1 the constant 3, byte 2 the flags, byte 3 the period, and bytes 4 to 7 canId, least
     * significant byte first.
     */
    public byte[] getRSSISettingsBuf() {
        outputBuffer[0] = operationCode;
        outputBuffer[1] = 3;
        // Clears bits 0 and 1 before ORing in workingMode. Bit 2 is neither set nor cleared here,
        // so it keeps its earlier value.
        outputBuffer[2] &= 0b11111100;
        outputBuffer[2] |= (workingMode);
        if (rssiMode)   outputBuffer[2] |=   0b1000;
        else            outputBuffer[2] &=  ~0b1000;
        if (radioEnable)outputBuffer[2] |=   0b10000;
        else            outputBuffer[2] &= ~0b10000;
        if (canIdScale) outputBuffer[2] |=   0b100000;
        else            outputBuffer[2] &= ~0b100000;
        // Bit 6 is set only when rssiMode and rssiSearch are both true; rssiSearch alone gives 0.
        if (rssiMode && rssiSearch) outputBuffer[2] |= 0b1000000;
        else                        outputBuffer[2] &= ~0b1000000;
        if (rssiBinding)outputBuffer[2] |=   0b10000000;
        else            outputBuffer[2] &= ~0b10000000;

        outputBuffer[3] = (byte)this.periodCAN;
        // With the default 0x18FF2025, bytes 4 to 7 become 0x25, 0x20, 0xFF and 0x18.
        outputBuffer[4] = (byte)(canId & 0xFF);
        outputBuffer[5] = (byte)((canId >> 8) & 0xFF);
        outputBuffer[6] = (byte)((canId >> 16) & 0xFF);
        outputBuffer[7] = (byte)((canId >> 24) & 0xFF);
        return outputBuffer;
    }

    /**
     * Decodes the layout written by getRSSISettingsBuf. It needs at least 8 bytes, and it ignores
     * data unless a request is pending or fileConfig is true.
     */
    public void setReceivedData(byte[] data, boolean fileConfig) {
        if(isReq || fileConfig) {
            recvOperationCode = data[0];
            // Masking with ~0b11111100 is the same as masking with 0b11, so only the two mode bits
            // remain.
            workingMode = (byte) (data[2] & ~0b11111100);
            rssiMode    = ((data[2] >> 3) & 0b1) == 0b1;
            radioEnable = ((data[2] >> 4) & 0b1) == 0b1;
            canIdScale  = ((data[2] >> 5) & 0b1) == 0b1;
            rssiSearch  = ((data[2] >> 6) & 0b1) == 0b1;
            rssiBinding = ((data[2] >> 7) & 0b1) == 0b1;
            // The 0xFF mask undoes sign extension, so the byte 0xC8 gives 200 rather than -56.
            periodCAN = data[3] & 0xFF;
            canId = (data[4] & 0xFF) | ((data[5] & 0xFF) << 8) | ((data[6] & 0xFF) << 16) | ((data[7] & 0xFF) << 24);
            received_data = true;
            // A file load leaves a pending request pending, so a later reply is still accepted.
            if(!fileConfig) isReq = false;
        }
    }

    /**
     * received_data is set by setReceivedData and cleared by setReceivedView.
     */
    private boolean radioEnable = false,
            received_data;
    private boolean rssiSearch = false;
    private boolean rssiBinding = false;
    private boolean canIdScale = true;
    private byte workingMode = 0;
    private byte operationCode = 0x72;
    private final String[] rssi_mode_counters = new String[]{"Поиск устройства для привязки",
            "Привязка устройства",
            "Подключение устройства(Обмен каналами)",
            "Обмен данными"};
    private boolean rssiMode = false;
    private AngleSensorSettings angleSensorSettings;
    private int canId = 0x18FF2025;
    private int periodCAN = 0x14;
    /**
     * The buffer is reused on every packing, so a holder of an earlier returned array sees it
     * change.
     */
    byte[] outputBuffer = new byte[8];
    private boolean isReq = false;
    /**
     * Byte 0 of the last accepted record; setReceivedView reads it to pick its status wording.
     */
    private byte recvOperationCode = 0x73;

    public RssiSettingsFragmentBinding binding;
}
