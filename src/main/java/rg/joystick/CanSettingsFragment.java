/*
 * A fragment for editing an angle sensor's CAN settings. Its widgets write into fields; Apply
 * packs those fields into an 8-byte frame with getSensorSettingsBuf and sends it through the
 * host's sendOutputPacket to getSettingsCanId. Incoming frames reach setReceivedData, which
 * accepts one only after Apply or when loading from a file, decodes the same layout and raises
 * received_data. setReceivedView then copies the decoded fields into the widgets and clears that
 * flag. The host must be an AngleSensorSettings, because onCreateView and the spinner adapter both
 * cast to it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lib.j1939.R;

import rg.setuper.databinding.CanSettingsFragmentBinding;

public class CanSettingsFragment extends Fragment {

    public CanSettingsFragmentBinding binding;

    private AngleSensorSettings angleSensorSettings;

    /**
     * The spinner position is the speed code sent in byte 2, so the default code 5 selects "250
     * кб/с".
     */
    private final String[] speed_counters = {"10 кб/с",
                                       "20 кб/с",
                                       "50 кб/с",
                                       "100 кб/с",
                                       "125 кб/с",
                                       "250 кб/с",
                                       "500 кб/с",
                                       "1000 кб/с"};
    private boolean canEnable = true;
    private boolean terminatorCan = true;
    private boolean canIdScale = true;
    private boolean rebootAS = false;
    private boolean updateAS = false;
    /**
     * 0x72 is sent while the operation toggle is off and 0x70 while it is on, and Apply's status
     * text calls 0x70 a read.
     */
    private byte sendOperationCode = 0x72; //r
    /**
     * A reply code of 0x71 is shown as a read reply; any other code is shown as a write reply.
     */
    private byte recvOperationCode = 0x73; //s
    private byte currSpeedCAN = 5;
    private int canId = 0x18FF2021;
    /**
     * idCanToSend starts at canId's initial value. It changes only through onEnteredDefaultIDCAN
     * and is what getCanId returns, while canId is the id packed into bytes 4-7.
     */
    private int idCanToSend = canId;
    private boolean canIdIsChanged = false;
    private boolean isReq = false;
    private boolean received_data;
    public AngleSensorSettings.AngleSensorData angleSensorData = new AngleSensorSettings.AngleSensorData();
    private boolean defaultCanIdIsChanged = false;
    private int previousCanId = 0;

    public int getCanId(){return idCanToSend;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = CanSettingsFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // getHost must return an AngleSensorSettings, otherwise this cast throws
        // ClassCastException.
        angleSensorSettings = (AngleSensorSettings) getHost();
        angleSensorData.setCanId(idCanToSend);
        initFragmentView();
        return view;
    }

    private void initFragmentView() {
        // The toggle is checked only when the current code is 0x70, the read code.
        binding.toggleOperation.setChecked(sendOperationCode == 0x70);
        binding.toggleOperation.setEnabled(true);
        binding.toggleOperation.setOnClickListener(v -> {

            sendOperationCode = ((ToggleButton) v).isChecked() ? (byte)0x70 : (byte)0x72;

        });

        binding.editTextDefaultCANID.setFilters(angleSensorSettings.getFilter());
        binding.editTextDefaultCANID.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        binding.editTextDefaultCANID.setOnEditorActionListener(this::onEnteredDefaultIDCAN);
        binding.editTextDefaultCANID.setText(angleSensorSettings.getStringId(idCanToSend, true));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>((AngleSensorSettings) getContext(),
                R.layout.support_simple_spinner_dropdown_item,
            speed_counters);

        spinnerAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        binding.spinnerCANSpeed.setAdapter(spinnerAdapter);
        binding.spinnerCANSpeed.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        AdapterView.OnItemSelectedListener itemSelectedListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int curr_pos, long id) {
                    currSpeedCAN = (byte) curr_pos;
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            };

        binding.spinnerCANSpeed.setOnItemSelectedListener(itemSelectedListener);
        // The position equals the byte value, so currSpeedCAN must stay within 0-7.
        binding.spinnerCANSpeed.setSelection(currSpeedCAN);

        binding.toggleCANENASC.setChecked(canEnable);
        binding.toggleCANENASC.setOnClickListener(v -> {
            canEnable = ((ToggleButton) v).isChecked();
        });

        binding.toggleCANTermASC.setChecked(terminatorCan);
        binding.toggleCANTermASC.setOnClickListener(v -> {
            terminatorCan = ((ToggleButton) v).isChecked();
        });

        binding.toggleRebootASC.setChecked(rebootAS);
        binding.toggleRebootASC.setOnClickListener(v -> {
            rebootAS = ((ToggleButton) v).isChecked();
        });

        binding.toggleUpdateASC.setChecked(updateAS);
        binding.toggleUpdateASC.setOnClickListener(v -> {
            updateAS = ((ToggleButton) v).isChecked();
        });

        binding.toggleIdScaleASC.setChecked(canIdScale);
        binding.toggleIdScaleASC.setEnabled(true);
        binding.toggleIdScaleASC.setOnClickListener(v -> {
            canIdScale = ((ToggleButton) v).isChecked();
            // canId is re-parsed as hex from the text getStringId produced for the new scale, so
            // it changes whenever that text is not canId's plain hex form.
            binding.editTextCanIDASC.setText(angleSensorSettings.getStringId(canId, canIdScale));
            canId = Integer.valueOf(binding.editTextCanIDASC.getText().toString(), 16).intValue();

        });

        binding.editTextCanIDASC.setFilters(angleSensorSettings.getFilter());
        binding.editTextCanIDASC.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        binding.editTextCanIDASC.setOnEditorActionListener(this::onEnteredIDCAN);
        binding.editTextCanIDASC.setText(angleSensorSettings.getStringId(idCanToSend, true));

        binding.buttonApplyASC.setEnabled(true);
        binding.buttonApplyASC.setOnClickListener(v -> {
            angleSensorSettings.sendOutputPacket(angleSensorSettings.getSettingsCanId(), true, getSensorSettingsBuf());
            // isReq lets the next live frame through setReceivedData, which clears it again.
            isReq = true;
            binding.textViewErrorASC.setText("Отправка запроса на " +
                    (sendOperationCode == 0x70 ? "чтение" : "запись")+"...");
        });

    }

    /**
     * Call this after setReceivedData. It does nothing until a frame has been accepted and runs
     * once for each accepted frame.
     */
    public void setReceivedView() {

        if(received_data) {
            binding.spinnerCANSpeed.setSelection(currSpeedCAN);
            binding.toggleCANENASC.setChecked(canEnable);
            binding.toggleCANTermASC.setChecked(terminatorCan);
            binding.toggleUpdateASC.setChecked(updateAS);
            binding.toggleRebootASC.setChecked(rebootAS);
            binding.editTextCanIDASC.setText(angleSensorSettings.getStringId(canId, canIdScale));
            // The default-id field is refreshed only after the user entered a default id and the
            // received id differs from the id held before that frame.
            if (defaultCanIdIsChanged && (prevCanId != canId)) {
                defaultCanIdIsChanged = false;
                binding.editTextDefaultCANID.setText(angleSensorSettings.getStringId(canId, canIdScale));
            }
            received_data = false;
            binding.textViewErrorASC.setText("Получен ответ на " +
                    (recvOperationCode == (byte)0x71 ? "чтение" : "запись")+"...");
        }
    }

    /**
     * The action and key event are ignored, so any editor action validates. The range is 29 bits:
     * "1FFFFFFF" parses to 536870911 and is accepted, while "20000000" is rejected and the field
     * is cleared.
     */
    private boolean onEnteredDefaultIDCAN(TextView view, int action, KeyEvent keyEvent) {
        long value;
        try {
            value = Long.parseLong(binding.editTextDefaultCANID.getText().toString(), 16);
        } catch (NumberFormatException e) {
            // empty or malformed input is reported as out of range
            value = -1L;
        }
        if (angleSensorSettings.isInRangeNum(0L, 536870911L, value)) {
            angleSensorSettings.setScreenAlert("Calculated Default CAN_ID value is 0x"+binding.editTextDefaultCANID.getText());
            this.binding.editTextDefaultCANID.setText(angleSensorSettings.getStringId((int) value, true));
            idCanToSend = (int) value;
            defaultCanIdIsChanged = true;
        }else{
            angleSensorSettings.setScreenAlert("Incorrect CAN_ID value, please try again. Value must be in range [0x00;0x1FFFFFFF]");
            this.binding.editTextDefaultCANID.setText("");
        }
        return true;
    }

    /**
     * Same check as the default id, but it updates canId, the value sent in bytes 4-7, and saves
     * the old value in previousCanId.
     */
    private boolean onEnteredIDCAN(TextView view, int action, KeyEvent keyEvent) {
        long value;
        try {
            value = Long.parseLong(binding.editTextCanIDASC.getText().toString(), 16);
        } catch (NumberFormatException e) {
            // empty or malformed input is reported as out of range
            value = -1L;
        }
        if (angleSensorSettings.isInRangeNum(0L, 536870911L, value)) {
            angleSensorSettings.setScreenAlert("Calculated CAN_ID value is 0x"+binding.editTextCanIDASC.getText());
            this.binding.editTextCanIDASC.setText(angleSensorSettings.getStringId((int) value, true));
            previousCanId = canId;
            canId = (int) value;
            canIdIsChanged = true;
        }else{
            angleSensorSettings.setScreenAlert("Incorrect CAN_ID value, please try again. Value must be in range [0x00;0x1FFFFFFF]");
            this.binding.editTextCanIDASC.setText("");
        }
        return true;
    }

    /**
     * One array is reused and returned on every call. Byte 3 bits are set or cleared one by one,
     * so bits 2-4 are never touched and stay 0.
     */
    byte[] outputBuffer = new byte[8];

    private byte[] getSensorSettingsBuf() {
        outputBuffer[0] = sendOperationCode;
        // Byte 1 is always 2, and setReceivedData ignores it on the way back.
        outputBuffer[1] = 2;
        outputBuffer[2] = currSpeedCAN;
        if (canEnable) {
            // Byte 3 bit layout: bit 0 is CAN enable, bit 1 the terminator, bit 5 the id scale,
            // bit 6 reboot and bit 7 update.
            outputBuffer[3] |= 0x1;
        } else {
            outputBuffer[3] &= ~0x1;
        }
        if (terminatorCan) {
            outputBuffer[3] |= 0x2;
        } else {
            outputBuffer[3] &= ~0x2;
        }
        if (canIdScale) {
            outputBuffer[3] |= 0x20;
        } else {
            outputBuffer[3] &= ~0x20;
        }
        if (rebootAS) {
            outputBuffer[3] |= 0x40;
        } else {
            outputBuffer[3] &= ~0x40;
        }
        if (updateAS) {
            outputBuffer[3] |= 0x80;
        } else {
            outputBuffer[3] &= ~0x80;
        }

        // Little-endian, so canId 0x18FF2021 goes out as bytes 21 20 FF 18 in positions 4-7.
        outputBuffer[4] = (byte) (canId & 0xff);
        outputBuffer[5] = (byte) ((canId >> 8) & 0xff);
        outputBuffer[6] = (byte) ((canId >> 16) & 0xff);
        outputBuffer[7] = (byte) ((canId >> 24) & 0xff);
        return outputBuffer;
    }

    int prevCanId = 0;

    /**
     * The buffer must hold at least 8 bytes. A file load does not clear isReq, so a pending live
     * reply is still accepted afterwards.
     */
    public void setReceivedData(byte[] buffer, boolean fromFile) {
        if (isReq || fromFile) {
            recvOperationCode = buffer[0];
            currSpeedCAN = buffer[2];
            canEnable = (buffer[3] & 0x1) == 0x1;
            terminatorCan = ((buffer[3] >> 1) & 0x1) == 0x1;
            canIdScale = ((buffer[3] >> 5) & 0x1) == 0x1;
            rebootAS = ((buffer[3] >> 6) & 0x1) == 0x1;
            updateAS = ((buffer[3] >> 7) & 0x1) == 0x1;
            // Saved so setReceivedView can tell whether this frame changed the id.
            prevCanId = canId;
            // This is the reverse of getSensorSettingsBuf: bytes 21 20 FF 18 give 0x18FF2021. The
            // & 0xff stops negative bytes from sign-extending into the higher bits.
            canId = (buffer[4] & 0xff) | ((buffer[5] & 0xff) << 8) | ((buffer[6] & 0xff) << 16) | ((buffer[7] & 0xff) << 24);
            if(!fromFile) {
                isReq = false;
            }
            received_data = true;
        }
    }
}
