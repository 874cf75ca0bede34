/*
 * Shows a confirmation panel that, when the user taps Yes, installs an APK from one of two
 * sources: a file on USB flash found through UsbFlash, or a file downloaded from a server through
 * UrlDownload. The LineMsg row str1 shows the wait, progress, success and error states. The host
 * sets the source with setUseNet or setUseUSB and, for the network source, the server fields. It
 * must also call setActivity before Yes is tapped, because both install paths need parent. Control
 * runs onYesClick, then initFlash or initNet, then doInstallAndroid, which starts the system
 * installer from parent.
 */
package lib.usbflash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import lib.urlfirmware.OnEventUrlDownloadInFile;
import lib.urlfirmware.UrlDownload;

public class UsbFlashMonitor extends LinearLayout {
    /**
     * Stages for setStage. Process has no case there, because download progress is drawn by
     * initNet and handlerEventProgress directly.
     */
    public enum StageMsg{
        Wait,
        Process,
        Success,
        Error
    }

    private String name = "Обновление ПО монитора:";

    View viewUsbFlash;

    TextView textName;
    TextView textYes;
    TextView textNo;
    TextView textMsg;

    LineMsg str1;

    /**
     * Both install paths end in the Error stage when this is null, since doInstallAndroid needs it
     * to start the installer.
     */
    Activity parent = null; //активити от которого запущен
    Class<?> clazz = null;

    private int fonColor = Color.BLUE;
    private int textColor = Color.WHITE;

    private String nameFile = "app-debug.apk";

    OnEventDialog onEventDialog;
    OnFirmwareUpdate onFirmwareUpdate;

    Context context;

    /**
     * False by default, so onYesClick uses the USB source until setUseNet is called.
     */
    private boolean useNet;
    UrlDownload urlDownload = null;

    /**
     * When true, initNet uses the UrlDownload constructor that also takes oldVerNet.
     */
    private boolean useOldVerNet;

    private String siteNet = "http://telematic.example"; //Сылка на местоположение файла на сервере
    private String userNet = "USER"; // Имя пользователя для авторизации на site в Интернете
    private String passwordNet =  "PASSWORD"; // Пароль для авторизации на site в Интернете
    private String fileMonitorNet = "app_debug.apk"; // Имя файла на site в Интернете
    private String oldVerNet = "OLD_VER"; //Текущий номер версии программы записанной во Flash
    /**
     * Starts true in init. After resetPauseThread clears it, each later initNet call first calls
     * resetPauseThread on the new UrlDownload.
     */
    private boolean pauseThread;

    public void setOnEventDialog(OnEventDialog onEventDialog) {
        this.onEventDialog = onEventDialog;
    }

    public void setOnFirmwareUpdate(OnFirmwareUpdate onFirmwareUpdate) {
        this.onFirmwareUpdate = onFirmwareUpdate;
    }

    public UsbFlashMonitor(Context context) {
        super(context);
        init(null, 0, context);
    }

    public UsbFlashMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, context);
    }

    public UsbFlashMonitor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, context);
    }

    private void init(AttributeSet attrs, int defStyle, Context context) {
        this.context = context;
        pauseThread = true;

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.UsbFlashMonitor, defStyle, 0);

        // The attribute replaces the default title only when it is set in XML.
        name = a.getString(R.styleable.UsbFlashMonitor_name) != null ?
                a.getString(R.styleable.UsbFlashMonitor_name) :
                name;
        fonColor = a.getColor(R.styleable.UsbFlashMonitor_fonColor, fonColor);
        textColor = a.getColor(R.styleable.UsbFlashMonitor_textColor, textColor);
        // The attribute array is recycled only after every value has been read from it.
        a.recycle();

        viewUsbFlash = inflate(context, R.layout.layout_usb_flash_monitor, this);
        // A touch listener that returns true consumes every touch on the panel, so views beneath
        // it get no touches while it is shown.
        viewUsbFlash.setOnTouchListener((v, event) -> true);

        textName = findViewById(R.id.textName);
        textName.setText(name);

        textYes = findViewById(R.id.textYes);
        textNo = findViewById(R.id.textNo);
        textMsg = findViewById(R.id.textMsg);
        textMsg.setVisibility(View.VISIBLE);

        str1 = findViewById(R.id.str1);
        clearLog();

        textYes.setOnClickListener(this::onYesClick);
        textNo.setOnClickListener(this::onNoClick);
    }

    private void clearLog(){
        str1.setVisibility(View.GONE);

        textYes.setVisibility(View.VISIBLE);
        textNo.setText(R.string.No);
    }

    /**
     * Notifies the listener, resets the message row to Wait, then hides Yes. The hidden Yes is
     * also how onNoClick knows an update has started.
     */
    private void onYesClick(View v) {
        if(onEventDialog != null){
            onEventDialog.onYesEvent();
        }

        clearLog();
        setStage(StageMsg.Wait);

        textYes.setVisibility(View.INVISIBLE);

        if(!useNet){
            initFlash();
        }else
            initNet();
    }

    private void onNoClick(View v) {
        // After Yes, No only reports onNoEvent and leaves the panel shown. Before Yes, it hides
        // the whole panel.
        if(textYes.getVisibility() == View.INVISIBLE){
            if(onEventDialog != null){
                onEventDialog.onNoEvent();
            }
        }else
            viewUsbFlash.setVisibility(View.INVISIBLE);

        // Cancels the most recent download, if one was created. The reference is not cleared when
        // a download ends.
        if(urlDownload != null) {
            urlDownload.downloadCanceled();
        }

        // Yes is shown again so the user can retry.
        textYes.setVisibility(View.VISIBLE);
    }

    /**
     * Wait hides the prompt text and shows str1. Success only marks str1. Error also hides the
     * progress display.
     */
    private void setStage(StageMsg stageMsg){
        switch (stageMsg){
            case Wait:
                textMsg.setVisibility(View.GONE);
                str1.showWait();
                str1.setVisibility(View.VISIBLE);
                break;

            case Success:
                str1.showSuccess();
                break;

            case Error:
                str1.hideProcess();
                str1.showError();

                break;
        }
    }

    //Установить имя файла для установки с USB или Интернета
    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    //Для доступа на запуска программы с USB
    public void setActivity(Activity parent) {
        this.parent = parent;
    }

    //Сбросить строку обновления программы в исходное состояние
    public void resetUpdate(){
        // Shows the prompt that the Wait stage hid, and restores the Yes button.
        textMsg.setVisibility(View.VISIBLE);
        clearLog();
    }

    //Запуск установки с USB flash
    private void initFlash(){
        UsbFlash usbFlash = new UsbFlash(context);
        // A null result means the file was not found, which leads to the Error stage.
        String nameFile = usbFlash.getFullNameFile(this.nameFile);

        if(nameFile != null && parent != null){
            doInstallAndroid(nameFile);
        }else
            setStage(StageMsg.Error);
    }

    //Запуск загрузки установочного apk файла из Интернета и установка
    private void  initNet(){
        // Clears progress left over from an earlier attempt before the new download starts.
        str1.clearProcess();
        str1.showProcess();

        // The view must be created with an Activity context, or this cast throws
        // ClassCastException.
        Activity activity = (Activity)context;

        // Cleared first, so a MalformedURLException from the constructor leaves it null and no
        // download starts.
        urlDownload = null;
        try {
            if(!useOldVerNet){
                urlDownload = new UrlDownload(
                        siteNet, userNet, passwordNet, fileMonitorNet, activity,
                        this::handlerEventUrlDownloadInFile, this::handlerEventProgress);
            }else{
                urlDownload = new UrlDownload(
                        siteNet, userNet, passwordNet, fileMonitorNet, oldVerNet,
                        activity, (OnEventUrlDownloadInFile) this::handlerEventUrlDownloadInFile, this::handlerEventProgress);
            }
        }catch (MalformedURLException e){
            e.printStackTrace();
        }

        if(urlDownload != null) {
            if(!pauseThread) urlDownload.resetPauseThread();
            urlDownload.downloadFile();
        }
    }

    //Обработчик события после скачивания файла
    void handlerEventUrlDownloadInFile(String pathFile){
        // A null path means the download produced no file.
        if(pathFile != null && parent != null){
            doInstallAndroid(pathFile);
        }else
            setStage(StageMsg.Error);
    }

    //Обработчик события по скачиванию файла для отображения в процессе скачивания
    void handlerEventProgress(int percent, int size){
        // Passes the download figures straight to str1 to display.
        str1.setPercent(percent);
        str1.setPage(size);
    }

    //Установка приложения
    private void doInstallAndroid(String fullNameFile){
        // On Android N and later, the file is shared as a content Uri through FileProvider. Its
        // authority is the app package plus ".provider", for example "com.a.b" gives
        // "com.a.b.provider". The installer gets read permission on that Uri. On older versions, a
        // file Uri is opened with the APK MIME type, and parent is finished before the install
        // activity starts.
        setStage(StageMsg.Success);

        Intent intent;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() +
                            ".provider", new File(fullNameFile));
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            Uri uri = Uri.fromFile(new File(fullNameFile));
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            parent.finish();
        }

        parent.startActivity(intent);
    }

    private void doInstallScript(String fullNameFile){
        setStage(StageMsg.Success);

        String path = context.getFilesDir().getPath();
        String fileScript = "install_apk.sh";
        String fileNameScript = path + "/" + fileScript;
        String fileNameApk = fullNameFile;;
        String command = "/system/bin/su -c sh " + fileNameScript + " " + fileNameApk;
        Runtime runtime = Runtime.getRuntime();
        try {
            Process proc = runtime.exec(command);
            proc.waitFor();
            int exitVal = proc.exitValue();
            Toast.makeText(context, "exitValue= " + exitVal, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    //Выбор установки или ПО с Интернета или из памяти планшета
    public void setUseNet() {
        // Switches to the network source and swaps the prompt texts to match.
        useNet = true;
        setNetOrUSB();
    }
    public void setUseUSB() {
        useNet = false;
        setNetOrUSB();
    }
    private void setNetOrUSB() {
        if(useNet){
            textMsg.setText(R.string.msg_net);
            str1.setTextMsg(R.string.msg_1_net);
        }else{
            textMsg.setText(R.string.msg);
            str1.setTextMsg(R.string.msg_1);
        }
    }

    public void setClass(Class<?> clazz){
        this.clazz = clazz;
    }

    public void setSiteNet(String siteNet) {
        // The value is trimmed. A null argument throws NullPointerException.
        this.siteNet = siteNet.trim();
    }
    public void setUserNet(String userNet) {
        this.userNet = userNet.trim();
    }
    public void setPasswordNet(String passwordNet) {
        this.passwordNet = passwordNet.trim();
    }
    public void setFileMonitorNet(String fileMonitorNet) {
        // Stored as given, without trimming.
        this.fileMonitorNet = fileMonitorNet;
    }
    public void setOldVerNet(String oldVerNet) {
        this.oldVerNet = oldVerNet;
    }

    public void setUseOldVerNet() {
        useOldVerNet = true;
    }
    public void setUseNewVerNet() {
        useOldVerNet = false;
    }

    public void resetPauseThread(){
        // Only affects the next initNet call. It does not change a download already running.
        pauseThread = false;;
    }
}
