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

import java.util.ArrayList;

import lib.j1939.R;

import rg.setuper.databinding.FilterSettingsFragmentBinding;

/**
 * Edits 26 CAN filters, one selected at a time. Each filter's index in listCanFilters equals its
 * numFilt and its spinner row.
 */
public class FilterSettingsFragment extends Fragment {

    private ArrayList<CanFilter> listCanFilters = new ArrayList<>();
    private ArrayList<String> spinnerDataFilters = new ArrayList<>();
    private ArrayAdapter<String> spinnerAdapter;
    private int currentFilter = 0; //текущий номер фильтра для работы
    private byte operationCode = 0x72; //режим (запис-чтение)
    private boolean readMultiplyFilter = false;
    private boolean dataIsChanged; //Вспомогательный флаг дял обработки изменений.
    private boolean isReq = false;
    private AngleSensorSettings angleSensorSettings;

    //Операции со входящим пакетом
    private byte recvOperationCode = 0x73; //код принятого пакета
    boolean isChangedSpinner = false;

    private byte[] outputBuffer = new byte[8]; //Выходной массив байт для отправки пакета
    private boolean idCanOrMsk = true; //Режим записи ID / MASK (ID = true), для работы с локальной переменной при записи
    private boolean isFilterChangedExt = false; // Требуется ли обновлять фильтр.


    /*Хранение обновленного значения фильтра штатами адаптера.
     * */
    class CanFilter {
        private int numFilt; //Номер фильтра
        private boolean idScale; //Разделение ID и MASK [1-разделение, 0-объединение]
        private boolean activeFilt; //Активность фильтра [1-активен, 0-не активен]
        private boolean filterMode; //Режим фильтрации пакета по маске [0-маска, 1-список]
        private int canID; //ID
        private int canMsk; //MASK
        private boolean isChanged;

        public CanFilter(int filtNum, int CAN_ID, int CAN_Msk, boolean isIdScale,
                         boolean isActive, boolean isFiltMask) {
            this.numFilt = filtNum;
            this.idScale = isIdScale;
            this.activeFilt = isActive;
            this.filterMode = isFiltMask;
            this.canID = CAN_ID;
            this.canMsk = CAN_Msk;
            this.isChanged = false;
        }

        private String getFilterString() {
            // Two spaces after numbers 0..9 keep the columns aligned with two-digit numbers.
            return "NUM: " + numFilt + (numFilt > 9 ? "" : "  ") + "\t" +
                    "ID: 0x" + angleSensorSettings.getStringId(listCanFilters.get(numFilt).canID, idScale) + "\t" +
                    "MASK: 0x" + angleSensorSettings.getStringId(listCanFilters.get(numFilt).canMsk, idScale) + "\t" +
                    "MODE: " + (listCanFilters.get(numFilt).filterMode ? "LIST" : "MASK") + " - " + (listCanFilters.get(numFilt).activeFilt ? "ENABLED" : "DISABLED");
        }
    }

    public FilterSettingsFragmentBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FilterSettingsFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // The host must be an AngleSensorSettings; any other host throws ClassCastException.
        angleSensorSettings = (AngleSensorSettings) getHost();
        initFragmentView();
        return view;
    }


    private void initFragmentView() {

        // Checked means read (0x70), unchecked means write (0x72). operationCode starts at 0x72,
        // so the toggle starts unchecked.
        binding.toggleOperation.setChecked(operationCode == 0x70); //Устанавливаем начальное значение
        binding.toggleOperation.setEnabled(true);
        binding.toggleOperation.setOnClickListener(view -> {
            //Устанавливаем временный код операции
            operationCode = ((ToggleButton) view).isChecked() ? (byte) 0x70 : (byte) 0x72;
            // The count row is shown only in read mode.
            binding.countLayout.setVisibility(operationCode == 0x72 ? View.GONE : View.VISIBLE);
        });

        /*
         * Класс набора фильтров. Инициализируем CAN фильтров (всего их 26 штук)    */
        for (byte filterNum = 0; filterNum < 26; filterNum++) {
            // The filter must be in the list before getFilterString runs, because that method
            // looks itself up by numFilt.
            listCanFilters.add(filterNum, new CanFilter(filterNum, 0, 0, false, false, false));

            //Заполнение данных для спиннера
            spinnerDataFilters.add(filterNum, listCanFilters.get(filterNum).getFilterString());
        }
        spinnerAdapter = new ArrayAdapter<>((AngleSensorSettings) getContext(),
                R.layout.support_simple_spinner_dropdown_item, spinnerDataFilters);
        spinnerAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        binding.spinnerCANFilter.setAdapter(spinnerAdapter);
        binding.spinnerCANFilter.setTextAlignment(View.TEXT_ALIGNMENT_CENTER); //Выравниваем текст

        AdapterView.OnItemSelectedListener spinnerFilterListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // This holds because the spinner rows were added in filter order 0..25.
                currentFilter = position; //Индекс в массиве = номер фильтра
                binding.toggleFiltActASF.setChecked(listCanFilters.get(currentFilter).activeFilt);
                binding.maskLayout.setVisibility(listCanFilters.get(currentFilter).filterMode ? View.GONE : View.VISIBLE);
                binding.toggleIdScaleASF.setChecked(listCanFilters.get(currentFilter).idScale);
                binding.toggleFiltModeASF.setChecked(listCanFilters.get(currentFilter).filterMode);
                binding.editTextCanIDASF.setText(angleSensorSettings.getStringId(listCanFilters.get(currentFilter).canID, listCanFilters.get(currentFilter).idScale));
                binding.editTextCanMskASF.setText(angleSensorSettings.getStringId(listCanFilters.get(currentFilter).canMsk, listCanFilters.get(currentFilter).idScale));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
        binding.spinnerCANFilter.setOnItemSelectedListener(spinnerFilterListener);

        binding.toggleReadModeASF.setEnabled(true);
        binding.toggleReadModeASF.setOnClickListener(view -> readMultiplyFilter = ((ToggleButton) view).isChecked());

        binding.toggleFiltActASF.setChecked(listCanFilters.get(currentFilter).activeFilt);
        binding.toggleFiltActASF.setEnabled(true);
        binding.toggleFiltActASF.setOnClickListener(view -> {
            listCanFilters.get(currentFilter).activeFilt = ((ToggleButton) view).isChecked();
            dataIsChanged = true;
        });

        binding.toggleIdScaleASF.setChecked(listCanFilters.get(currentFilter).idScale);
        binding.toggleIdScaleASF.setEnabled(true);
        binding.toggleIdScaleASF.setOnClickListener(view -> {
            listCanFilters.get(currentFilter).idScale = ((ToggleButton) view).isChecked();
            binding.editTextCanIDASF.setText(angleSensorSettings.
                    getStringId(listCanFilters.get(currentFilter).canID, listCanFilters.get(currentFilter).idScale));
            binding.editTextCanMskASF.setText(angleSensorSettings.
                    getStringId(listCanFilters.get(currentFilter).canMsk, listCanFilters.get(currentFilter).idScale));

            // Both fields were just re-rendered with the new scale. Reading them back makes the
            // stored ID and MASK follow the new format.
            listCanFilters.get(currentFilter).canID = Integer.valueOf(binding.editTextCanIDASF.getText().toString(), 16);
            listCanFilters.get(currentFilter).canMsk = Integer.valueOf(binding.editTextCanMskASF.getText().toString(), 16);
            dataIsChanged = true;

        });

        binding.toggleFiltModeASF.setChecked(listCanFilters.get(currentFilter).filterMode);
        binding.toggleFiltModeASF.setEnabled(true);
        binding.toggleFiltModeASF.setOnClickListener(view -> {
            listCanFilters.get(currentFilter).filterMode = ((ToggleButton) view).isChecked();
            binding.maskLayout.setVisibility(listCanFilters.get(currentFilter).filterMode ? View.GONE : View.VISIBLE);
            dataIsChanged = true;
        });
        // The mask field is shown only in mask mode, when filterMode is false.
        binding.maskLayout.setVisibility(!listCanFilters.get(currentFilter).filterMode ? View.VISIBLE : View.GONE);

        binding.editTextCanIDASF.setOnEditorActionListener(this::onEnteredIDCAN);
        binding.editTextCanIDASF.setText(angleSensorSettings.getStringId(
                listCanFilters.get(currentFilter).canID, listCanFilters.get(currentFilter).idScale));
        binding.editTextCanIDASF.setFilters(angleSensorSettings.getFilter());
        binding.editTextCanIDASF.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        binding.editTextCanMskASF.setOnEditorActionListener(this::onEnteredMSKCAN);
        binding.editTextCanMskASF.setText(angleSensorSettings.getStringId(
                listCanFilters.get(currentFilter).canMsk, listCanFilters.get(currentFilter).idScale));
        binding.editTextCanMskASF.setFilters(angleSensorSettings.getFilter());
        binding.editTextCanMskASF.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        binding.buttonApplyASF.setEnabled(true);
        binding.buttonApplyASF.setOnClickListener(view -> {
            //Отправка запроса

            idCanOrMsk = true; //Режим записи ID
            angleSensorSettings.sendOutputPacket(angleSensorSettings.getSettingsCanId(), true, getFilterSettingsBuf());
            binding.textViewErrorASF.setText("Отправка запроса на " + (operationCode == 0x70 ? "чтение" : "запись") + "...");
            // Unchecked means write (0x72). A read sends only the first packet.
            if (!binding.toggleOperation.isChecked()) {
                // This is an assignment, not a comparison. In list mode the flag becomes true and
                // only the ID packet is sent. In mask mode it becomes false, so the next buffer
                // carries the MASK.
                if (idCanOrMsk = listCanFilters.get(currentFilter).filterMode) {   //Режим записи MASK
                    return;
                } else {
                    try {
                        // Gap between the ID packet and the MASK packet of one write.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // The mask is taken from the field text, so a value typed without pressing the
                // editor action is still sent. An empty field sends the stored mask.
                try {
                    listCanFilters.get(currentFilter).canMsk = Integer.valueOf(binding.editTextCanMskASF.getText().toString(), 16);
                } catch (NumberFormatException e) {
                    // the stored mask stays
                }
                angleSensorSettings.sendOutputPacket(angleSensorSettings.getSettingsCanId(), true, getFilterSettingsBuf());
                // Restores the ID flag so the next buffer carries the ID again.
                idCanOrMsk = true; //Режим записи ID
            }
        });
    }

    /*
     * Метод обработки корректности ввода ID.
     * Осуществляется ввод значение в виде hex. [0x00 ; 0x1FFFFFFF]*/
    private boolean onEnteredIDCAN(TextView v, int actionId, KeyEvent event) {
        long canIdentifier;

        // Parsing as long lets values above the int range reach the range check instead of failing
        // in the parse.
        try {
            canIdentifier = Long.valueOf(binding.editTextCanIDASF.getText().toString(), 16);
        } catch (NumberFormatException e) {
            // empty or malformed input is reported as out of range
            canIdentifier = -1L;
        }
        if (!angleSensorSettings.isInRangeNum(0x00000000, 0x1FFFFFFF, canIdentifier)) {
            angleSensorSettings.setScreenAlert("Incorrect CAN_ID value, please try again. Value must be in range [0x00;0x1FFFFFFF]");
            binding.editTextCanIDASF.setText("");
        } else {
            angleSensorSettings.setScreenAlert("Calculated CAN_ID value is 0x" + binding.editTextCanIDASF.getText());
            // The cast loses nothing after the range check, since the value is at most 0x1FFFFFFF.
            // The field is reformatted for the current idScale and parsed back, so the stored ID
            // is the value the field shows.
            binding.editTextCanIDASF.setText(angleSensorSettings.getStringId((int) canIdentifier, listCanFilters.get(currentFilter).idScale)); //преобразовали
            listCanFilters.get(currentFilter).canID = Integer.valueOf(binding.editTextCanIDASF.getText().toString(), 16);

            //Присвоение значения при изменении
            dataIsChanged = true;
            // Only ID entry sets isReq; mask entry does not.
            isReq = true;
        }
        // Returning true consumes the editor action, for rejected input as well.
        return true;
    }

    /*
     * Метод обработки корректности ввода MASK.
     * Осуществляется ввод значение в виде hex. [0x00 ; 0x1FFFFFFF]
     * */
    private boolean onEnteredMSKCAN(TextView v, int actionId, KeyEvent event) {
        long canMsk = 0;

        try {
            canMsk = Long.valueOf(binding.editTextCanMskASF.getText().toString(), 16); //Перевели в DEC
        } catch (NumberFormatException e) {
            // empty or malformed input is reported as out of range
            canMsk = -1L;
        }
        if (!angleSensorSettings.isInRangeNum(0x00000000, 0x1FFFFFFF, canMsk)) {
            angleSensorSettings.setScreenAlert("Incorrect MASK value, please try again. Value must be in range [0x00;0x1FFFFFFF]");
            binding.editTextCanMskASF.setText("");
        } else {
            angleSensorSettings.setScreenAlert("Calculated MASK value is 0x" + binding.editTextCanMskASF.getText());
            // Same reformat-and-parse-back as for the ID, so the stored mask matches the field.
            binding.editTextCanMskASF.setText(angleSensorSettings.getStringId((int) canMsk, listCanFilters.get(currentFilter).idScale)); //преобразовали
            listCanFilters.get(currentFilter).canMsk = Integer.valueOf(binding.editTextCanMskASF.getText().toString(), 16);

            //Присвоение значения при изменении
            dataIsChanged = true;
        }
        return true;
    }


    /**
     * Обновляет строки спиннера и элементы текущего фильтра после приема ответа.
     */
    public void setFiltersValue() {
        //Меняем строки-связки в спинере
        for (byte i = 0; i < listCanFilters.size(); i++) {
            if (listCanFilters.get(i).isChanged) {
                spinnerDataFilters.set(listCanFilters.get(i).numFilt, listCanFilters.get(i).getFilterString());
                // Cleared so each row is rebuilt only once per received change.
                listCanFilters.get(i).isChanged = false;
                isChangedSpinner = true;
            }
        }
        // Spinner text and the current filter's controls are refreshed only when setReceivedData
        // marked some entry.
        if (isChangedSpinner) {
            spinnerAdapter.notifyDataSetChanged();

            //Обновляем текущее окошко
            binding.toggleFiltActASF.setChecked(listCanFilters.get(currentFilter).activeFilt);
            binding.maskLayout.setVisibility(listCanFilters.get(currentFilter).filterMode ? View.GONE : View.VISIBLE);
            binding.toggleIdScaleASF.setChecked(listCanFilters.get(currentFilter).idScale);
            binding.toggleFiltModeASF.setChecked(listCanFilters.get(currentFilter).filterMode);
            binding.editTextCanIDASF.setText(
                    angleSensorSettings.getStringId(listCanFilters.get(currentFilter).canID, listCanFilters.get(currentFilter).idScale)); //преобразовали
            binding.editTextCanMskASF.setText(
                    angleSensorSettings.getStringId(listCanFilters.get(currentFilter).canMsk, listCanFilters.get(currentFilter).idScale));
        }
        isChangedSpinner = false;
        // Operation code 0x71 is shown as a read reply; any other code is shown as a write reply.
        binding.textViewErrorASF.setText("Получен ответ на " + (recvOperationCode == 0x71 ? "чтение" : "запись") + "...");

    }

    /*
     * Формирует полезную нагрузку пакета настроек текущего фильтра.
     */
    private byte[] getFilterSettingsBuf() {

        outputBuffer[0] = operationCode; //код операции
        outputBuffer[1] = 10; //Размер полезной нагрузки
        outputBuffer[2] = (byte) (currentFilter); //Передаемй текущий номер фильтра

        // Byte 3 holds flags: bit 0 active, bit 1 idScale, bit 2 list mode, bit 3 ID (1) or MASK
        // (0) payload, bit 4 multiple read. Each bit is set or cleared explicitly because
        // outputBuffer is reused and keeps the previous call's bits. Bits 5..7 are never set.
        if (listCanFilters.get(currentFilter).activeFilt) outputBuffer[3] |= (1 << 0);
        else outputBuffer[3] &= ~(1 << 0);

        if (listCanFilters.get(currentFilter).idScale) outputBuffer[3] |= (1 << 1);
        else outputBuffer[3] &= ~(1 << 1);

        if (listCanFilters.get(currentFilter).filterMode) outputBuffer[3] |= (1 << 2);
        else outputBuffer[3] &= ~(1 << 2);

        if (idCanOrMsk) outputBuffer[3] |= (1 << 3);
        else outputBuffer[3] &= ~(1 << 3);

        if (readMultiplyFilter) outputBuffer[3] |= (1 << 4);
        else outputBuffer[3] &= ~(1 << 4);


        // Bytes 4..7 carry either the ID or the MASK, chosen by bit 3 of byte 3, so a filter in
        // mask mode needs two packets to be written in full. For example, 0x18FEF100 is sent as 00
        // F1 FE 18.
        int canData = idCanOrMsk ? listCanFilters.get(currentFilter).canID : listCanFilters.get(currentFilter).canMsk;
        //Little Endian: от младшего к старшему
        outputBuffer[4] = (byte) (canData & 0xFF);
        outputBuffer[5] = (byte) ((canData >> 8) & 0xFF);
        outputBuffer[6] = (byte) ((canData >> 16) & 0xFF);
        outputBuffer[7] = (byte) ((canData >> 24) & 0xFF);

        return outputBuffer;
    }


    /**
     * Компаратор, вернет false, если фильтры отличаются с сравнении CanFilter1 -  CanFilter2.
     *
     * @param canFilter1 - эталонный
     * @param canFilter2 - сравниваемый
     * @return true - идентичны, false - не одинаковы
     */
    private boolean compareCanFilters(CanFilter canFilter1, CanFilter canFilter2) {
        if ((canFilter1.numFilt == canFilter2.numFilt) &&
                (canFilter1.idScale == canFilter2.idScale) &&
                (canFilter1.activeFilt == canFilter2.activeFilt) &&
                (canFilter1.filterMode == canFilter2.filterMode) &&
                (canFilter1.canID == canFilter2.canID) &&
                (canFilter1.canMsk == canFilter2.canMsk)) return true;

        else return false;
    }

    /**
     * Обновляет локальный фильтр значениями принятого фильтра.
     *
     * @param canFilterIn  - принятый фильтр
     * @param canFilterOut - локальный фильтр из списка, который нужно обновить.
     * @param idISMsg      - тип принятых данных (true - ID, false - MASK)
     * @return true - номера фильтров совпадают, false - разные.
     */
    private boolean remapFilterValue(CanFilter canFilterIn, CanFilter canFilterOut, boolean idISMsg) {
        //Проверка совпадения номеров фильтров
        if (canFilterIn.numFilt != canFilterOut.numFilt) {
            return false;
        } else {
            // Both ID and MASK are compared although a packet carries only one. An ID packet
            // therefore marks the entry changed whenever the local mask is nonzero, for example a
            // local mask of 0x7FF against the received 0.
            if (!compareCanFilters(canFilterIn, canFilterOut)) {
                canFilterOut.isChanged = true;

                //Если ID не совпадает напрямую, нужно обновить на новое из списка. Иначе, обновляем MASK
                if (idISMsg) {
                    if (canFilterIn.canID != canFilterOut.canID) {
                        canFilterOut.canID = canFilterIn.canID;
                    }
                } else if (canFilterIn.canMsk != canFilterOut.canMsk) {
                    canFilterOut.canMsk = canFilterIn.canMsk;
                }

                if (canFilterIn.filterMode != canFilterOut.filterMode) {
                    canFilterOut.filterMode = canFilterIn.filterMode;
                }
                if (canFilterIn.activeFilt != canFilterOut.activeFilt) {
                    canFilterOut.activeFilt = canFilterIn.activeFilt;
                }
                if (canFilterIn.idScale != canFilterOut.idScale) {
                    canFilterOut.idScale = canFilterIn.idScale;
                }

                // The entry was already updated in place, so this stores the same object at its
                // own index. The method returns true either way.
                if (compareCanFilters(canFilterIn, canFilterOut)) {
                     listCanFilters.set(canFilterOut.numFilt, canFilterOut);
                    return true;
                }
            }
        }
        return true;
    }

    public void setReceivedData(byte[] data, boolean readHst) {
        //Отработка прийнятого пакета
        CanFilter recvCanFilter = new CanFilter(0, 0, 0, false, false, false);
        recvOperationCode = data[0]; //сохраняем код операции
        recvCanFilter.numFilt = data[2]; //сохранили номер фильтра для рабоыт
        recvCanFilter.activeFilt = ((data[3] >> 0) & 0x01) == 0x01; //Парсим байт флагов принятого сообщения. Смотрим активность фильтра
        recvCanFilter.idScale = ((data[3] >> 1) & 0x01) == 0x01; //Парсим байт флагов принятого сообщения. Смотрим объединения / разделения ID и MASK
        recvCanFilter.filterMode = ((data[3] >> 2) & 0x01) == 0x01; //Парсим байт флагов принятого сообщения. Смотрим режим фильтрации (маска, список)
        boolean idReqMsg = ((data[3] >> 3) & 0x01) == 0x01; //Парсим байт флагов принятого сообщения. Статус группы: (ID или MASK)
        if (idReqMsg) { //содержиться значение ID фильтра
            recvCanFilter.canID = ((data[4] & 0xFF)    //младший
                    | (data[5] & 0xFF) << 8
                    | (data[6] & 0xFF) << 16
                    | (data[7] & 0xFF) << 24);
        } else { //Значение MASK фильтра
            recvCanFilter.canMsk = ((data[4] & 0xFF)    //младший
                    | (data[5] & 0xFF) << 8
                    | (data[6] & 0xFF) << 16
                    | (data[7] & 0xFF) << 24);
        }
        //Обновляем фильтр в связке.
        if (remapFilterValue(recvCanFilter, listCanFilters.get(recvCanFilter.numFilt), idReqMsg)) {
            isFilterChangedExt = true;
        }
    }


}
