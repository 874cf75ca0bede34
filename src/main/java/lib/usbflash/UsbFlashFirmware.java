/*
 * Compound view that drives a controller firmware update as a dialog with up to six progress rows.
 * Pressing Yes reads an image from USB flash through UsbFlash or from a server through
 * UrlDownload, strips the boot area from a full image, and checks its length, size field and CRC.
 * A verified image is passed to the OnFirmwareUpdate listener. The host doing the upload reports
 * back through the public setProcess, setSuccess and setError methods, which advance rows three
 * and four, and with twinController rows five and six for a second controller. setStage alone maps
 * each stage and status to row and button state.
 */
package lib.usbflash;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.MalformedURLException;

import lib.helpers.WatchDog;
import lib.helpers.crc32;
import lib.urlfirmware.OnEventUrlDownload;
import lib.urlfirmware.UrlDownload;

public class UsbFlashFirmware extends LinearLayout{
    private String name = "Обновление ПО контроллера:";
    private int fonColor = Color.BLUE, textColor = Color.WHITE;
    private String nameFile = "Base.bin";
    private String nameFileKdmUcFull = "KDM_UC_full.bin";
    /**
     * Set by verifyCrcBinFile from the image header and used as the divisor by setProcess and
     * setProcessSecond, so a verification must come before any progress report.
     */
    private int sizeFirmware;
    /**
     * Length of the leading boot area cut from a full image before verification; a full image is
     * only cut when it is longer than this.
     */
    private final int sizeUcBootBin = 16384;//0x4000
    /**
     * Kept so that onNoClick can cancel a running download; cleared at each network start.
     */
    UrlDownload urlDownload = null;
    private String siteNet = "http://telematic.example";
    private String userNet = "user";
    private String passwordNet = "PASSWORD_PLACEHOLDER";
    private String fileFirmwareNet = "kdm_uc_full.bin";
    private String oldVerNet = "OLD_VER";

    Context context;
    /**
     * Set by the layout attribute or setTwinController; it makes a successful first reset wait for
     * rows five and six instead of ending the run.
     */
    private boolean twinController;
    private boolean useNet;
    /**
     * Chooses the UrlDownload constructor that also receives oldVerNet.
     */
    private boolean useOldVerNet;

    private TextView textName;
    private TextView textYes, textNo;
    /**
     * One value per row, str1 to str6 in that order.
     */
    public enum Stage{ReadFlash, VerifyFirmware, UpLoadFirmware, ResetUC, UpLoadFirmwareSecond, ResetUCSecond}
    /**
     * Process is handled only for the two upload stages; the other stages ignore it.
     */
    public enum StageMsg{Wait, Process, Success, Error}
    private TextView textMsg;

    private LineMsg str1, str2, str3, str4, str5, str6;

    OnEventDialog onEventDialog;
    public void setOnEventDialog(OnEventDialog onEventDialog) {
        this.onEventDialog = onEventDialog;
    }

    OnFirmwareUpdate onFirmwareUpdate;
    /**
     * событие запуска программирования
     */
    public void setOnFirmwareUpdate(OnFirmwareUpdate onFirmwareUpdate) {
        this.onFirmwareUpdate = onFirmwareUpdate;
    }

    public UsbFlashFirmware(Context context) {
        super(context);
        init(null, 0, context);
    }

    public UsbFlashFirmware(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, context);
    }

    public UsbFlashFirmware(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, context);
    }

    /**
     * Reads attributes before inflating; the name attribute replaces the default label only when
     * it is present. Ends with clearLog, so only the intro message and the Yes/No buttons are
     * shown.
     */
    private void init(AttributeSet attrs, int defStyle, Context context) {
        this.context = context;
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UsbFlashFirmware, defStyle, 0);
        name = a.getString(R.styleable.UsbFlashFirmware_name) != null ? a.getString(R.styleable.UsbFlashFirmware_name) : name;
        fonColor  = a.getColor(R.styleable.UsbFlashFirmware_fonColor, fonColor);
        textColor  = a.getColor(R.styleable.UsbFlashFirmware_textColor, textColor);
        twinController  = a.getBoolean(R.styleable.UsbFlashFirmware_twinController, false);
        a.recycle();

        // With this view as root, inflate returns this view itself, so viewUsbFlash is the whole
        // dialog that onNoClick hides.
        viewUsbFlash = inflate(context, R.layout.layout_usb_flash_firmware, this);
        // Returning true consumes every touch on the dialog so that it never reaches views beneath
        // it.
        viewUsbFlash.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        textName = findViewById(R.id.textName);
        textName.setText(name);

        textYes = findViewById(R.id.textYes);
        textNo = findViewById(R.id.textNo);

        textMsg = findViewById(R.id.textMsg);
        textMsg.setVisibility(VISIBLE);

        str1 = findViewById(R.id.str1);
        str2 = findViewById(R.id.str2);
        str3 = findViewById(R.id.str3);
        str4 = findViewById(R.id.str4);
        str5 = findViewById(R.id.str5);
        str6 = findViewById(R.id.str6);

        clearLog();

        textYes.setOnClickListener(this::onYesClick);
        textNo.setOnClickListener(this::onNoClick);
    }

    /**
     * Timer created by onNoClick that shows Yes again; clearLog stops one that is still pending.
     */
    WatchDog pauseYes = null;

    /**
     * Hides all six rows, shows Yes and resets the label of No, putting the dialog back into its
     * question state.
     */
    private void clearLog(){
        if(pauseYes != null){
            pauseYes.stopWatchDog();
        }
        str1.setVisibility(GONE);
        str2.setVisibility(GONE);
        str3.setVisibility(GONE);
        str4.setVisibility(GONE);
        str5.setVisibility(GONE);
        str6.setVisibility(GONE);

        textYes.setVisibility(VISIBLE);
        textNo.setText(R.string.No);
    }

    /**
     * Notifies the listener first, then resets the rows and marks row one as waiting before
     * starting the read. Yes stays INVISIBLE during the run, which is how onNoClick tells a
     * started update from the initial question.
     */
    private void onYesClick(View v) {
        if(onEventDialog != null){
            onEventDialog.onYesEvent();
        }
        clearLog();
        setStage(Stage.ReadFlash, StageMsg.Wait);
        textYes.setVisibility(INVISIBLE);
        if(!useNet) {
            initFlash();
        }else{
            initNet();
        }
    }

    /**
     * While Yes is INVISIBLE, No notifies the listener and leaves the dialog shown. Otherwise,
     * including after success when Yes is GONE, it hides the dialog. Either way any download is
     * cancelled and a WatchDog is started with a callback that makes Yes visible.
     */
    private void onNoClick(View v) {
        if(textYes.getVisibility() == INVISIBLE){
            if(onEventDialog != null){
                onEventDialog.onNoEvent();
            }
        }else {
            viewUsbFlash.setVisibility(INVISIBLE);
        }
        if(urlDownload != null){
            urlDownload.downloadCanceled();
        }
        pauseYes = new WatchDog(1, () -> {textYes.setVisibility(VISIBLE);});
    }

    /**
     * Установить признак в строке
     */
    private void setStage(Stage stage, StageMsg stageMsg, int... process){
        // process carries the percent and then the page, and is applied only when both are given;
        // Wait, Success and Error calls pass neither.
        switch (stage){
            case ReadFlash:
                switch (stageMsg){
                    case Wait:
                        // The intro text is hidden once the first row appears; resetUpdate brings
                        // it back.
                        textMsg.setVisibility(GONE);
                        str1.showWait();
                        str1.setVisibility(VISIBLE);
                        break;
                    case Success:
                        str1.showSuccess();
                        break;
                    case Error:
                        // Row one may still show download counters from handlerEventProgress, so
                        // they are hidden before the red error text.
                        str1.hideProcess();
                        str1.showError();
                        break;
                }
                break;

            case VerifyFirmware:
                switch (stageMsg){
                    case Wait:
                        str2.showWait();
                        str2.setVisibility(VISIBLE);
                        break;
                    case Success:
                        str2.showSuccess();
                        break;
                    case Error:
                        str2.showError();
                        break;
                }
                break;

            case UpLoadFirmware:
                switch (stageMsg){
                    case Wait:
                        str3.showWait();
                        str3.setVisibility(VISIBLE);
                        str3.showProcess();
                        break;
                    case Success:
                        str3.showSuccess();
                        str3.clearProcess();
                        // With two controllers the second upload row opens as soon as the first
                        // upload succeeds, before the first reset row opens.
                        if(twinController){
                            setStage(Stage.UpLoadFirmwareSecond, StageMsg.Wait);
                        }
                        break;
                    case Error:
                        str3.showError();
                        str3.clearProcess();
                        break;
                    case Process:
                        str3.showProcess();
                        if (process.length > 1) {
                            str3.setPercent(process[0]);
                            str3.setPage(process[1]);
                        }
                        break;
                }
                break;

            case ResetUC:
                switch (stageMsg){
                    case Wait:
                        str4.showWait();
                        str4.setVisibility(VISIBLE);
                        break;
                    case Success:
                        str4.showSuccess();
                        // Only a single-controller run ends here. Yes disappears and No becomes
                        // Ok, which then closes the dialog because Yes is GONE rather than
                        // INVISIBLE.
                        if(!twinController){
                            textYes.setVisibility(GONE);
                            textNo.setText(R.string.Ok);
                        }

                        break;
                    case Error:
                        str4.showError();
                        // Showing Yes again allows a retry for a single controller; with two
                        // controllers the run's end is left to row six.
                        if(!twinController){
                            textYes.setVisibility(VISIBLE);
                        }
                        break;
                }
                break;

            case UpLoadFirmwareSecond:
                switch (stageMsg){
                    case Wait:
                        str5.showWait();
                        str5.setVisibility(VISIBLE);
                        str5.showProcess();
                        break;
                    case Success:
                        str5.showSuccess();
                        str5.clearProcess();
                        break;
                    case Error:
                        str5.showError();
                        str5.clearProcess();
                        break;
                    case Process:
                        str5.showProcess();
                        if (process.length > 1) {
                            str5.setPercent(process[0]);
                            str5.setPage(process[1]);
                        }
                        break;
                }
                break;

            case ResetUCSecond:
                switch (stageMsg){
                    case Wait:
                        str6.showWait();
                        str6.setVisibility(VISIBLE);
                        break;
                    case Success:
                        str6.showSuccess();
                        // Last step of a twin run, ending it the same way as a single-controller
                        // reset.
                        textYes.setVisibility(GONE);
                        textNo.setText(R.string.Ok);
                        break;
                    case Error:
                        str6.showError();
                        textYes.setVisibility(VISIBLE);
                        break;
                }
                break;
        }
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    /**
     * Only turns twin mode on; no method here turns it off.
     */
    public void setTwinController(){
        this.twinController = true;
    }

    public boolean getTwinController(){
        return this.twinController;
    }

    /**
     * Сброс ошибок для повторного нажатия на запуск основного контроллера (после второго)
     */
    public void resetUpdate(){
        // Shows the intro text again, which the first Wait on row one had hidden, then restores
        // the question state.
        textMsg.setVisibility(VISIBLE);
        clearLog();
    }

    View viewUsbFlash;

    /**
     * Процесс пошел 0..100%
     */
    public void setProcess(int stepFM){
        // Integer percent of sizeFirmware: stepFM 100 with a 51200-byte image gives 100 * 25600 /
        // 51200 = 50. stepFM itself is shown as the page, and values over 100 are clamped by
        // LineMsg.setPercent.
        int percent = ((stepFM * 25600) / sizeFirmware) ;
        setStage(Stage.UpLoadFirmware, StageMsg.Process, percent, stepFM);
    }

    public void setErrorProcess(){
        setStage(Stage.UpLoadFirmware, StageMsg.Error);
    }

    public void setSuccessProcess(){
        // Marks the upload done and opens the reset row; the host reports the reset outcome in a
        // separate call.
        setStage(Stage.UpLoadFirmware, StageMsg.Success);
        setStage(Stage.ResetUC, StageMsg.Wait);
    }

    public void setSuccessResetUC(){
        setStage(Stage.ResetUC, StageMsg.Success);
    }

    public void setErrorResetUC(){
        setStage(Stage.ResetUC, StageMsg.Error);
    }

    /**
     * Процесс пошел 0..100%
     */
    public void setProcessSecond(int stepFM){
        // Uses the same sizeFirmware as setProcess, from the one verified image that serves both
        // controllers.
        int percent = ((stepFM * 25600) / sizeFirmware) ;
        setStage(Stage.UpLoadFirmwareSecond, StageMsg.Process, percent, stepFM);
    }

    public void setErrorProcessSecond(){
        setStage(Stage.UpLoadFirmwareSecond, StageMsg.Error);
    }

    public void setSuccessProcessSecond(){
        setStage(Stage.UpLoadFirmwareSecond, StageMsg.Success);
        setStage(Stage.ResetUCSecond, StageMsg.Wait);
    }

    public void setSuccessResetUCSecond(){
        setStage(Stage.ResetUCSecond, StageMsg.Success);
    }

    public void setErrorResetUCSecond(){
        setStage(Stage.ResetUCSecond, StageMsg.Error);
    }

    /**
     * Creates a new UsbFlash on each run, so the mounts are scanned again. nameFile is tried first
     * and used as is. Only if it can't be read is the full image tried with its first 16384 bytes
     * dropped, so a 20000-byte file leaves 3616. A missing or too short full image fails row one
     * and stops the run.
     */
    private void initFlash(){
        UsbFlash usbFlash = new UsbFlash(context);
        byte[] binFile = usbFlash.readFile(nameFile);
        if(binFile == null){
            binFile = usbFlash.readFile(nameFileKdmUcFull);
            if(binFile != null && binFile.length > sizeUcBootBin){//0x4000
                byte[] tmp = new byte[binFile.length - sizeUcBootBin];
                System.arraycopy(binFile, sizeUcBootBin, tmp, 0, tmp.length);
                binFile = tmp;
            }else {
                setStage(Stage.ReadFlash, StageMsg.Error);
            }
        }
        if(binFile != null){
            doVerifyFirmware(binFile);
        }
    }


    /**
     * Запуск команд для скачивания из сети
     */
    private void initNet(){
        // стираем прочитанное
        str1.clearProcess();
        // Row one shows the download percent and page while the file arrives.
        str1.showProcess();
        // The context must be an Activity; any other context throws ClassCastException here.
        Activity activity = (Activity) context;
        urlDownload = null;
        try {
            if(!useOldVerNet) {
                urlDownload = new UrlDownload(siteNet, userNet, passwordNet
                        , fileFirmwareNet, activity, this::handlerEventUrlDownload, this::handlerEventProgress, null);
            }else{
                // This constructor also passes oldVerNet.
                urlDownload = new UrlDownload(siteNet, userNet, passwordNet
                        , fileFirmwareNet, oldVerNet, activity, (OnEventUrlDownload)this::handlerEventUrlDownload, this::handlerEventProgress);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed address fails row one and leaves urlDownload null, so no download
            // starts.
            setStage(Stage.ReadFlash, StageMsg.Error);
        }
        if(urlDownload != null){
            urlDownload.downloadFile();
        }
    }

    /**
     * Событие на получение результата из сети
     */
    void handlerEventUrlDownload(byte[] binFile){

        // A null result fails row one. The boot area is stripped only when the requested name
        // equals the full image name, ignoring case, and the data is longer than 16384 bytes.
        // Otherwise the bytes go to verification unchanged.
        if(binFile != null){
            // это основной пакет? Отрежем бутлоадер
            if(fileFirmwareNet.toLowerCase().equals(nameFileKdmUcFull.toLowerCase()) && binFile.length > sizeUcBootBin){//0x4000
                byte[] tmp = new byte[binFile.length - sizeUcBootBin];
                System.arraycopy(binFile, sizeUcBootBin, tmp, 0, tmp.length);
                binFile = tmp;
            }
            doVerifyFirmware(binFile);
        }else{
            setStage(UsbFlashFirmware.Stage.ReadFlash, UsbFlashFirmware.StageMsg.Error);
        }
    }

    /**
     * Когда мы читаем файл, то показываем процент чтения
     */
    void handlerEventProgress(int percent, int page){
        // Called while the download runs; LineMsg clamps values outside 0..100.
        str1.setPercent(percent);
        str1.setPage(page);
    }

    /**
     * Called only after a successful read, so row one is marked done first. A bad file turns row
     * two red and ends the run with Yes still hidden. On success, row three opens before the
     * listener is called, so the host's progress calls find the upload row already shown.
     */
    private void doVerifyFirmware(byte[] binFile) {
        // файл уже успешно прочитан
        setStage(Stage.ReadFlash, StageMsg.Success);
        // Подготовили окно к проверке файла
        setStage(Stage.VerifyFirmware, StageMsg.Wait);
        // проверим файл CRC
        if (!verifyCrcBinFile(binFile)) {
            setStage(Stage.VerifyFirmware, StageMsg.Error);
            // файл ошибочный - уходим.
        } else {
            // файл считан правильно и это прошивка
            setStage(Stage.VerifyFirmware, StageMsg.Success);
            setStage(Stage.UpLoadFirmware, StageMsg.Wait);
            if (onFirmwareUpdate != null) {
                onFirmwareUpdate.onStartFirmwareUpdate(binFile);
            }
        }
    }

    /**
     * True - корректный файл
     * @param binFile файл
     */
    private boolean verifyCrcBinFile(byte[] binFile){
        // Three checks, each skipped once an earlier one fails. The length must lie between 500
        // and 1032192 bytes (512 * 2016). The little-endian size field at offset 388 must equal
        // the length. The CRC stored at offset 392 must match the one computed. sizeFirmware is
        // updated even when the size check fails.
        boolean error = false;
        if(binFile.length < 500 || binFile.length > (512 * 2016)){
            error = true;
        }
        if(!error) {
            int size = getInt(binFile, 388);
            sizeFirmware = size;
            if (binFile.length != sizeFirmware) {
                error = true;
            }
        }
        if(!error) {
            int crc = getInt(binFile, 392);
            crc32 crc32 = new crc32();
            // CRC of the first 388 bytes, then continued from offset 396 (skipping size and CRC fields)
            int crcCalc = crc32.crc32_stm32_byte_init(binFile, crc32.crc32_stm32_byte(binFile, 388), 396);
            if (crcCalc != crc) {
                error = true;
            }
        }
        return  !error;
    }

    /**
     * Получить 4 байта как int
     */
    private int getInt(byte[] chBuff, int adr){
        // Little-endian, with byte adr as the lowest. The masks drop the sign-extended bits of
        // each shifted byte, so bytes 00 C8 00 00 give 0x0000C800 = 51200. It reads adr + 3, which
        // the 500-byte minimum covers for offsets 388 and 392.
        return (chBuff[adr + 3] << 24) & 0XFFFfffff | (chBuff[adr + 2] << 16) & 0XFFFfff | (chBuff[adr + 1] << 8) & 0XFFFf | 0xFF & chBuff[adr];
    }

    /**
     * Switches the source used by the next Yes press and relabels the intro text and row one to
     * match.
     */
    public void setUseNet(){
        useNet = true;
        setNetOrUSB();
    }

    public void setUseUSB(){
        useNet = false;
        setNetOrUSB();
    }

    private void setNetOrUSB(){
        if(useNet){
            textMsg.setText(R.string.msg_net);
            str1.setTextMsg(R.string.msg_1_net);
        }else{
            textMsg.setText(R.string.msg);
            str1.setTextMsg(R.string.msg_1);
        }
    }

    public void setSiteNet(String siteNet) {
        // Surrounding whitespace is trimmed; a null argument throws NullPointerException.
        this.siteNet = siteNet.trim();
    }

    public void setUserNet(String userNet) {
        this.userNet = userNet.trim();
    }

    public void setPasswordNet(String passwordNet) {
        this.passwordNet = passwordNet.trim();
    }

    public void setFileFirmwareNet(String fileFirmwareNet) {
        // Stored lowercased and trimmed; handlerEventUrlDownload compares it with the full image
        // name ignoring case.
        this.fileFirmwareNet = fileFirmwareNet.toLowerCase().trim();
    }

    public void setOldVerNet(String oldVerNet) {
        this.oldVerNet = oldVerNet;
    }

    public void setUseOldVerNet() {
        // Makes the next network start use the UrlDownload constructor that also receives
        // oldVerNet.
        this.useOldVerNet = true;
    }

    public void setUseNewVerNet() {
        this.useOldVerNet = false;
    }
}
