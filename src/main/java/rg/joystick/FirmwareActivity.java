/*
 * Drives a firmware update screen: the user picks a destination (the Android app package or the
 * controller) and a source (a network server or a USB flash drive), fetches the image, then
 * applies it. Controller images are trimmed when they are the full variant, checked against the
 * size and CRC fields in their header, and handed to MainRG, which reports progress and results
 * back through onSetStateUpdateFirmware. Those reports pass through setStageUC, which shows
 * toasts, moves the progress bar and re-enables the exit button when a run ends; with
 * twinController set, a second upload and reset stage follows the first. Android packages go to
 * the system installer. Shared fields (firmware_downloaded, ucBinFile, androidPathFile,
 * sizeFirmware) carry the download result into the update step.
 */
package rg.joystick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.net.MalformedURLException;

import lib.WiFiConnect2.ConnectWiFiAndroidMeans;
import lib.helpers.crc32;
import lib.rgprotocol.ServiceRgProtocol.RgProtocol;
import lib.urlfirmware.UrlDownload;
import lib.usbflash.OnEventDialog;
import lib.usbflash.UsbFlash;

import rg.RgProtocol.JoystickPWMMainRG;
import rg.RgProtocol.MainRG;
import rg.setuper.R;
import rg.setuper.databinding.ActivityFirmwareUpdateBinding;

public class FirmwareActivity extends AppCompatActivity {
    private ActivityFirmwareUpdateBinding binding;

    private String nameProject;
    /**
     * Steps of a controller update; setStageUC switches on these to pick the message or progress
     * action, and the Second variants are used only on twin-controller hardware.
     */
    public enum Stage {ReadFlash, VerifyFirmware, UpLoadFirmware, DownLoadFirmware, ResetUC, UpLoadFirmwareSecond, ResetUCSecond }
    public enum StageMsg {Wait, Process , Success, Error }
    /**
     * Mixes destinations (dst_) and sources (src_) in one enum; startDownload takes one of each,
     * and only the matching half is handled in each switch.
     */
    public enum Device {dst_Android, dst_UC, src_NET, src_Storage }
    private boolean dst_update = false; // true - Android, false - UC блок управления
    private boolean src_update = false; // true - NET, false - Flash карта устройства
    /**
     * Set by initFlash, handlerEventUrlDownloadAndroid or handlerEventUrlDownloadUC once an image
     * is in ucBinFile or androidPathFile; the update button does nothing but re-enable the exit
     * button while it is false.
     */
    private boolean firmware_downloaded = false;

    private boolean useWifi=false;
    private boolean download_old_ver=false;
    private boolean correct_download_file=false;

    ConnectWiFiAndroidMeans connectWiFiAndroidMeans;
    ConnectWiFiAndroidMeans.Status wifi_status;


    OnEventDialog onEventDialog;        // событие нажатия основных кнопок

    public Context context;
    private Activity parent;
    private float screen_scale;

    UrlDownload urlDownload = null;
    Class<?> clazz = null;
    private String fileName_controller_full = "Controller_UC_full.bin";
    private String fileName_controller_server = "Controller_UC_full.bin";


    private boolean stopThr;
    Thread thread;
    private boolean twinController = false; //признак двух контроллерного исполнения
    /**
     * Shared protocol singleton that performs the actual transfer to the controller and reports
     * its state back to this activity.
     */
    private final MainRG mainRG = MainRG.getInstance();

    public interface OnFirmwareUpdate{
        void onStartFirmwareUpdate(byte [] binFile);
    }

    /**
     * Set to true in doVerifyFirmware just before the image is handed to MainRG; read through
     * getStageUpdate.
     */
    public boolean activeUpdate = false;
    public boolean getStageUpdate(){
        return  activeUpdate;
    }



    OnFirmwareUpdate onFirmwareUpdate;


    public void setOnEventDialog(OnEventDialog onEventDialog){
        this.onEventDialog = onEventDialog;}

    public void setOnFirmwareUpdate(OnFirmwareUpdate onFirmwareUpdate){
        this.onFirmwareUpdate = onFirmwareUpdate;}

    /**
     * Maps each state reported by MainRG onto the handler for it; row is only used by the two
     * Process states to compute the percentage.
     */
    private void onSetStateUpdateFirmware(RgProtocol.StateUpdate stateUpdate, int row){
        switch (stateUpdate){
            case setProcess:
                setProcess(row);
                break;
            case setErrorProcess:
                setErrorProcess();
                break;
            case setSuccessProcess:
                setSuccessProcess();
                break;
            case setSuccessResetUC:
                setSuccessResetUC();
                break;
            case setProcessSecond:
                setProcessSecond(row);
                break;
            case setErrorProcessSecond:
                setErrorProcessSecond();
                break;
            case setSuccessProcessSecond:
                setSuccessProcessSecond();
                break;
            case setSuccessResetUCSecond:
                setSuccessResetUCSecond();
                break;
        }
    }

    /**
     * Must run before any update starts: it links the start callback to MainRG, subscribes to its
     * state reports, and makes the dialog's No action cancel the transfer, which setErrorProcess
     * and setErrorProcessSecond rely on when an upload fails.
     */
    public void initControllerCheck(){
        setOnFirmwareUpdate(mainRG::startFirmwareUpdate);
        mainRG.setOnNewStateUpdateFirmware(this::onSetStateUpdateFirmware);
        setOnEventDialog(new OnEventDialog() {
            @Override
            public void onYesEvent() {}
            @Override
            public void onNoEvent() {
                mainRG.cancelFirmwareUpdate();
            }
        });

    }

    /**
     * Number of leading bytes dropped from the full controller image; a 81920-byte full file
     * leaves a 65536-byte image.
     */
    private final int sizeUcFile = 16384;

    /**
     * Controller image ready to verify and upload, filled by initFlash or
     * handlerEventUrlDownloadUC as a fresh copy.
     */
    byte[] ucBinFile;

    /**
     * Path of the downloaded or found APK, passed to doInstallAndroid.
     */
    String androidPathFile;

    /**
     * Callback from ConnectWiFiAndroidMeans; it is the only place that sets the WiFi toggle's
     * checked state, and msg carries the network name shown next to it.
     */
    private void onConnectWiFi(ConnectWiFiAndroidMeans.Status status, String msg) {
        wifi_status = status;
        switch (status){
            case ACTIVE:
                binding.buttonWifi.setChecked(true);
                binding.textSSID.setText(msg);
                break;
            case INACTIVE:
                binding.buttonWifi.setChecked(false);
                binding.textSSID.setText("");

                break;
            case WAIT:
                binding.textSSID.setText(msg);
                break;
        }
    }

    ProgressBar progressBar;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedBundleInstance){
        super.onCreate(savedBundleInstance);
        binding = ActivityFirmwareUpdateBinding.inflate(getLayoutInflater());
        // Has to come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView( binding.getRoot() );
        this.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().hide();
        context = this;
        parent = this;
        initControllerCheck();
        // Twin mode is taken from the joystick protocol singleton, so the extra second-controller
        // stages follow the connected hardware.
        setTwinController(JoystickPWMMainRG.getInstance().getTwinController());

        initViewComponents();
        // After the views are set up, so that the WiFi state it reports stays shown.
        connectWiFiAndroidMeans = new ConnectWiFiAndroidMeans(this, this::onConnectWiFi);
        // Extras are optional: without them the views keep their layout sizes and nameProject
        // stays null, which is then passed to the controller download.
        Bundle arguments = getIntent().getExtras();
        if(arguments!=null){
            reSizeAllComponents(arguments.getFloat("screen_scale"), arguments.getFloat("screen_density"));
            nameProject = arguments.getString("controller_name");
        }
    }


    private void initViewComponents() {
        binding.textViewProgress.setText("Загружено: " + 0 + "%");
        binding.textSSID.setText("");
        binding.buttonWifi.setEnabled(true);
        binding.buttonWifi.setChecked(false);
        binding.buttonWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ToggleButton) view).setChecked(!((ToggleButton) view).isChecked());
                connectWiFiAndroidMeans.scanWiFi();
            }
        });

        binding.buttonUpdateAndroid.setEnabled(true);
        binding.buttonUpdateAndroid.setChecked(true);
        binding.buttonUpdateAndroid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembers the destination for the Download and Update buttons; both destination
                // buttons reveal the same source row.
                dst_update = true;
                binding.buttonUpdateUc.setChecked(false);
                binding.buttonUpdateAndroid.setChecked(true);
                binding.buttonSourceWifi.setChecked(true);
                binding.buttonSourceStorage.setChecked(true);
                binding.srcLayout.setVisibility(View.VISIBLE);
            }
        });
        binding.buttonUpdateUc.setEnabled(true);
        binding.buttonUpdateUc.setChecked(true);
        binding.buttonUpdateUc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dst_update = false;
                binding.buttonUpdateAndroid.setChecked(false);
                binding.buttonUpdateUc.setChecked(true);
                binding.buttonSourceWifi.setChecked(true);
                binding.buttonSourceStorage.setChecked(true);
                binding.srcLayout.setVisibility(View.VISIBLE);
            }
        });
        binding.buttonSourceWifi.setEnabled(true);
        binding.buttonSourceWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the network as source and reveals the download row; the storage button
                // below does the same with src_update false.
                src_update = true;
                binding.buttonSourceStorage.setChecked(false);
                binding.buttonSourceWifi.setChecked(true);
                binding.buttonDownload.setChecked(true);
                binding.buttonUpdate.setChecked(true);
                binding.buttonDownload.setEnabled(true);
                binding.buttonUpdate.setEnabled(true);
                binding.downloadLayout.setVisibility(View.VISIBLE);
            }
        });

        binding.buttonSourceStorage.setEnabled(true);
        binding.buttonSourceStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                src_update = false;
                binding.buttonSourceWifi.setChecked(false);
                binding.buttonSourceStorage.setChecked(true);
                binding.buttonDownload.setChecked(true);
                binding.buttonUpdate.setChecked(true);
                binding.buttonDownload.setEnabled(true);
                binding.buttonUpdate.setEnabled(true);
                binding.downloadLayout.setVisibility(View.VISIBLE);
            }
        });

        binding.buttonDownload.setEnabled(false);
        binding.buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags picked earlier become a destination and source pair, e.g. dst_update
                // false and src_update true download the controller image from the server.
                startDownload( dst_update ? Device.dst_Android : Device.dst_UC ,
                        src_update ? Device.src_NET : Device.src_Storage );
                // Selection buttons are locked after this so the destination and source cannot
                // change while the download runs.
                setStageUC(Stage.DownLoadFirmware, StageMsg.Wait);

                binding.buttonWifi.setEnabled(false);
                binding.buttonUpdateAndroid.setEnabled(false);
                binding.buttonUpdateUc.setEnabled(false);
                binding.buttonSourceWifi.setEnabled(false);
                binding.buttonSourceStorage.setEnabled(false);

            }
        });

        binding.buttonUpdate.setEnabled(false);
        // Locks all buttons first; when nothing was downloaded only the exit button is re-enabled,
        // otherwise the destination flag chooses install or verify-and-upload.
        binding.buttonUpdate.setOnClickListener(view -> {

            disable_buttons();

            if (firmware_downloaded) {
                if (dst_update) {
                    doUpdateFirmware(Device.dst_Android, null, androidPathFile);
                } else {

                    doUpdateFirmware(Device.dst_UC, ucBinFile, null);
                }
            } else enable_buttons();
        });
        // Despite its name, setUpdateButton drives the exit button, so this starts it disabled
        // until a download succeeds.
        setUpdateButton(false);


        binding.buttonApplyUpdate.setEnabled(false);
        binding.buttonApplyUpdate.setChecked(false);
        binding.buttonApplyUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitButtonPressed();
            }
        });

        binding.buttonCancelUpdate.setEnabled(true);
        binding.buttonCancelUpdate.setChecked(true);
        binding.buttonCancelUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitButtonPressed();
            }
        });

        binding.progressBarFirmware.setProgress(0);
        binding.progressBarFirmware.setMax(100);
    }

    private void exitButtonPressed(){
        finish();
    }

    @SuppressLint("SetTextI18n")
    private void reSizeAllComponents(float scale, float density){
        // A one-element array lets the anonymous listener change the flag, which limits resizing
        // to the first layout pass even though the listener stays registered.
        final boolean[] first_scale = {false};
        View layout = findViewById( R.id.Global_dialog_settings_layout );
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Sizes scale from a 230 by 40 base for buttons and 50 by 50 for the WiFi
                        // toggle; with scale 1.5 a button becomes 345 by 60 pixels.
                        if(!first_scale[0] ) {
                            binding.buttonUpdateAndroid.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 230), (int) (scale * 40)));
                            binding.buttonUpdateUc.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 230), (int) (scale * 40)));
                            binding.buttonSourceWifi.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 230), (int) (scale * 40)));
                            binding.buttonSourceStorage.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 230), (int) (scale * 40)));
                            binding.buttonDownload.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 230), (int) (scale * 40)));
                            binding.buttonUpdate.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 230), (int) (scale * 40)));
                            binding.buttonApplyUpdate.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 230), (int) (scale * 40)));
                            binding.buttonCancelUpdate.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 230), (int) (scale * 40)));

                            binding.buttonWifi.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 50), (int) (scale * 50), Gravity.CENTER));

                            // Text size divides by density so it scales with scale alone; scale
                            // 1.5 and density 2 give 22 * 1.5 / 2 = 16.5.
                            binding.textViewProgress.setTextSize(22 * scale / density);
                            binding.textSSID.setTextSize(22 * scale / density);
                            binding.textUpdate.setTextSize(22 * scale / density);
                            binding.textSrcDownload.setTextSize(22 * scale / density);
                            binding.textDstDownload.setTextSize(22 * scale / density);
                            binding.textDownload.setTextSize(22 * scale / density);

                            first_scale[0] = true;
                        }
                    }
                }
        );
    }

    private void startDownload(Device dst, Device src) {

        // Only the source is switched on here; each init method then branches on the destination
        // itself.
        switch (src) {
            case src_NET:
                initNet(dst);
                break;
            case src_Storage:
                initFlash(dst);
                break;
        }
    }


    /**
     * Locks download, update and both exit buttons while an install or upload is in progress;
     * enable_buttons restores only the apply-style exit button.
     */
    private void disable_buttons()
    {
        binding.buttonDownload.setEnabled(false);
        binding.buttonUpdate.setEnabled(false);
        binding.buttonCancelUpdate.setEnabled(false);
        binding.buttonCancelUpdate.setChecked(false);

        binding.buttonApplyUpdate.setEnabled(false);
        binding.buttonApplyUpdate.setChecked(false);
    }

    /**
     * Called at every end of a run (success, failure, missing callback) so the user can leave the
     * screen again.
     */
    private void enable_buttons()
    {
        binding.buttonApplyUpdate.setEnabled(true);
        binding.buttonApplyUpdate.setChecked(true);
    }


    /**
     * Enabled and checked state move together; called with true on DownLoadFirmware Success.
     */
    private void setUpdateButton(boolean enabled){
        binding.buttonApplyUpdate.setEnabled(enabled);
        binding.buttonApplyUpdate.setChecked(enabled);
    }

    public void initFlash(Device dst) {
        String fullNameFileAndroid;
        UsbFlash usbFlash = new UsbFlash(context);

        // The mount directory is chosen before any lookup, since getFullNameFile and readFile
        // below search there.
        usbFlash.setDirectoryMnt();
        String fileName_android = "JoystickPWM.apk";
        String fileName_controller = "Controller_UC.bin";

        byte[] bin;


        switch (dst){
            case dst_Android:
                fullNameFileAndroid = usbFlash.getFullNameFile(fileName_android);
                androidPathFile = fullNameFileAndroid;
                // For the APK only the path is needed; a null path means the file was not found
                // and the read error is shown.
                firmware_downloaded = fullNameFileAndroid != null;
                if (!firmware_downloaded) {
                    setStageUC(Stage.ReadFlash, StageMsg.Error);
                    break;
                }

                handlerEventProgress(100,0);
                break;
            case dst_UC:
                bin = usbFlash.readFile(fileName_controller);
                if (bin == null) {
                    // Если файла нет, пробуем полный файл и отбрасываем первые 16384 байта.
                    bin = usbFlash.readFile(fileName_controller_full);
                    // The full image must be longer than the 16384-byte prefix, otherwise there
                    // would be nothing left after trimming; a 20000-byte file keeps its last 3616
                    // bytes.
                    if (bin != null && bin.length > sizeUcFile) {
                        byte[] newBin = new byte[bin.length - sizeUcFile];
                        System.arraycopy(bin, sizeUcFile, newBin, 0, newBin.length);
                        bin = newBin;
                    }else {
                        setStageUC(Stage.ReadFlash, StageMsg.Error);
                    }
                }
                if (bin != null) {
                    firmware_downloaded = true;
                    // The image is copied into a new ucBinFile and progress jumps to 100% since
                    // the whole file was read at once.
                    System.arraycopy(bin, 0, ucBinFile = new byte[bin.length], 0, bin.length);

                    handlerEventProgress(100,0);

                }
                break;
            default:

        }
    }

    public void initNet(Device dst) {
        Activity activity = (Activity) context;
        urlDownload = null;
        setStageAndroid(StageMsg.Wait);
        // Unless the rg.firmware.url system property is set, a built-in default server address is
        // used.
        String server_NET_addr = System.getProperty("rg.firmware.url", "https://appupdate.vendor.example/firmwares");

        String username_server = "<USERNAME>";
        String userpass_server = "<PASSWORD>";
        switch (dst){
            case dst_Android:
                try {
                    String fileName_android_server = "JoystickPWM.apk";
                    urlDownload = new UrlDownload(server_NET_addr, username_server , userpass_server , fileName_android_server, activity,this::handlerEventUrlDownloadAndroid, this::handlerEventProgress);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                break;
            case dst_UC:
                try {
                    // The controller download also passes nameProject, unlike the APK download; if
                    // the URL is malformed the exception is printed and urlDownload stays null, so
                    // nothing is downloaded.
                    urlDownload = new UrlDownload(server_NET_addr, username_server , userpass_server , fileName_controller_server, activity,this::handlerEventUrlDownloadUC, this::handlerEventProgress, nameProject);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                break;
        }


        if (urlDownload != null){

            // resetPauseThread runs before downloadFile unless stopThr is set.
            if(!stopThr) urlDownload.resetPauseThread();
            urlDownload.downloadFile();
        }
    }

    /**
     * Completion callback for the APK download; a null path, or no parent activity, counts as
     * failure and leaves firmware_downloaded unchanged.
     */
    void  handlerEventUrlDownloadAndroid(String path){
        if (path == null || parent == null)
        {
            setStageAndroid(StageMsg.Error);
        }
        else
        {
            setStageAndroid(StageMsg.Success);
            androidPathFile = path;
            firmware_downloaded = true;
        }
    }

    /**
     * May be called from download threads, so the views are updated through runOnUiThread; nums is
     * shown directly as a percentage and max is ignored.
     */
    void  handlerEventProgress(int nums, int max){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.progressBarFirmware.setProgress(nums);
                binding.textViewProgress.setText("Загружено "+ nums +"%");
            }
        });
    }

    void  handlerEventUrlDownloadUC(byte[] bin){
        if (bin != null) {
            // Trimming depends on the requested file name matching the full-image name
            // case-insensitively, so a file at or under 16384 bytes is rejected before the prefix
            // is dropped.
            if (fileName_controller_server.toLowerCase().equals(fileName_controller_full.toLowerCase())) {
                // Для полного файла отбрасываем первые 16384 байта.
                if (bin.length <= sizeUcFile) {
                    setStageUC(Stage.ReadFlash, StageMsg.Error);
                    return;
                }
                byte[] newBin = new byte[bin.length - sizeUcFile];
                System.arraycopy(bin, sizeUcFile, newBin, 0, newBin.length);
                bin = newBin;
            }
            // After copying, DownLoadFirmware Success enables the exit button; the Update button
            // checks firmware_downloaded.
            firmware_downloaded = true;
            System.arraycopy(bin, 0, ucBinFile = new byte[bin.length], 0, bin.length);
            setStageUC(Stage.DownLoadFirmware, StageMsg.Success);
        }else{
            setStageUC(Stage.ReadFlash, StageMsg.Error);
        }
    }

    private void setStageAndroid(StageMsg msg){
        switch (msg) {
            case Wait:
                Toast.makeText(context, "Ожидание загрузки обновления с сервера.", Toast.LENGTH_SHORT).show();
                break;
            case Success:
                Toast.makeText(context, "Обновление загружено успешно.", Toast.LENGTH_SHORT).show();
                break;
            case Error:
                Toast.makeText(context, "Ошибка загрузки обновления с сервера.", Toast.LENGTH_SHORT).show();
                break;
        }


    }

    // ============ Загрузка обновлений ==================
    private void doUpdateFirmware(Device dst, byte[] bin, String filePath) {

        // A null path or image makes this a no-op, which leaves every button disabled by the
        // Update click.
        switch (dst) {
            case dst_Android:
                if (filePath!=null) {
                    doInstallAndroid(filePath);
                }
                break;
            case dst_UC:
                if (bin!=null) {
                    doVerifyFirmware(bin);
                }
                break;
        }
    }

    private void doVerifyFirmware(byte[] binFile){
        // Marks reading as done before verification starts, so the stage toasts appear in order.
        setStageUC(Stage.ReadFlash, StageMsg.Success);
        setStageUC(Stage.VerifyFirmware, StageMsg.Wait);


        // On a CRC mismatch the upload is never started and only the exit button comes back.
        if (!verifyCrcBinFile(binFile)) {
            Toast.makeText(context, "Ошибка чтения контрольной суммы файла.", Toast.LENGTH_SHORT).show();
            enable_buttons();
        } else {
            setStageUC(Stage.VerifyFirmware, StageMsg.Success);
            setStageUC(Stage.UpLoadFirmware, StageMsg.Wait);
            Toast.makeText(context, "Контрольные суммы сошлись.", Toast.LENGTH_SHORT).show();

            // activeUpdate is set before the callback runs, so it is already true when MainRG
            // begins reporting progress.
            activeUpdate = true;
            if (onFirmwareUpdate!=null) {
                onFirmwareUpdate.onStartFirmwareUpdate(binFile);
                Toast.makeText(context, "Инициализация обновления", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, "Ошибка инициализации обновления", Toast.LENGTH_SHORT).show();
                enable_buttons();

            }
        }

    }



    private int sizeFirmware;
    // Размер файла хранится по смещению 0x184, CRC - по смещению 0x188
    private boolean verifyCrcBinFile(byte[] binFile) {
        // Accepts images of 500 to 1032192 bytes; the 500-byte minimum keeps the header fields at
        // 0x184 to 0x18B inside the array.
        boolean hasError = binFile.length < 500 || binFile.length > 1032192;
        int crc = 0;
        int crc_size = 0;
        if (!hasError) {
            // sizeFirmware is assigned only here, so setProcess and setProcessSecond rely on
            // verification having run first; the declared size must equal the file length exactly.
            sizeFirmware = getInt(binFile, 0x184);
            hasError = binFile.length != sizeFirmware;
        }
        if (!hasError) {
            crc_size = getInt(binFile, 0x188);
            crc32 crc32 = new crc32();
            int indexStart = 0x184;
            // The CRC is computed in two calls: first with index 0x184, then continued from 0x18C
            // seeded with the first result, while the size and CRC fields sit in the eight bytes
            // at 0x184 to 0x18B.
            crc = crc32.crc32_stm32_byte(binFile, indexStart);

            crc = crc32.crc32_stm32_byte_init(binFile, crc,0x18C);

            hasError = crc != crc_size;
        }

        return !hasError;
    }

    // Чтение 32-битного числа little-endian
    private int getInt(byte[] bin, int adr) {
        // Each byte is shifted into place and masked to drop the sign extension Java applies to
        // negative bytes; bytes 0x00 0x40 0x01 0x00 give 0x00014000, which is 81920.
        int bt;

        bt = bin[adr + 3];
        bt = (bt << 24) & 0xFFFFFFFF;

        int bt0 = bin[adr + 2];

        // The mask keeps only bits 0 to 23, so a byte of 0x80 (read as -128) contributes 0x800000
        // rather than a negative value.
        bt0 = (bt0 << 16) & 0xFFFFFF;
        bt = bt | bt0;

        bt0 = bin[adr + 1];
        bt0 = (bt0 << 8) & 0xFFFF;
        bt =  bt0 | bt;

        bt0 = bin[adr];
        // The & binds tighter than |, so only the low eight bits of the lowest byte are merged.
        bt = bt0 & 0xFF | bt;

        return bt;
    }



    /**
     * val carries progress values for the Process cases, which need at least two entries and
     * display the first as the percentage.
     */
    private void setStageUC(Stage stage, StageMsg msg, int ... val){
        switch (stage){
            case ReadFlash:  // ------------------ Чтение FLASH -------------------------
                switch (msg){
                    case Wait:
                        Toast.makeText(context, "Ожидание чтения Flash.", Toast.LENGTH_SHORT).show();
                        break;
                    case Error:
                        Toast.makeText(context, "Ошибка чтения Flash.", Toast.LENGTH_SHORT).show();
                        break;
                    case Success:
                        Toast.makeText(context, "Flash прочитана.", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case VerifyFirmware: // --------------- Проверка чтения файла ---------------
                switch (msg){
                    case Wait:
                        Toast.makeText(context, "Ожидание подтверждения запроса.", Toast.LENGTH_SHORT).show();
                        break;
                    case Error:
                        Toast.makeText(context, "Ошибка выполнения запроса.", Toast.LENGTH_SHORT).show();
                        break;
                    case Success:
                        Toast.makeText(context, "Запрос на обновление подтверждён.", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case UpLoadFirmware: // -------------- Передача файла контроллеру ---------
                switch (msg){
                    case Wait:
                        Toast.makeText(context, "Ожидание начала обновления.", Toast.LENGTH_SHORT).show();
                        break;
                    case Error:
                        handlerEventProgress(0, 0);
                        Toast.makeText(context, "Ошибка при выполнении обновления.", Toast.LENGTH_SHORT).show();
                        break;
                    case Process:
                        if (val.length > 1) {
                            handlerEventProgress(val[0], 0);
                        }
                        break;
                    case Success:
                        handlerEventProgress(0, 0);
                        Toast.makeText(context, "Обновление успешно загружено.", Toast.LENGTH_SHORT).show();
                        // On twin hardware the first upload's success also announces the second
                        // upload.
                        if (twinController) {
                            setStageUC(Stage.UpLoadFirmwareSecond, StageMsg.Wait);
                        }
                        break;
                }
                break;
            case DownLoadFirmware: // ---------- Загрузка прошивки ---------
                switch (msg){
                    case Wait:
                        Toast.makeText(context, "Начата загрузка...", Toast.LENGTH_SHORT).show();
                        break;
                    case Success:
                        setUpdateButton(true);
                        break;
                }
                break;
            case ResetUC: // ----------------- Перезагрузка контроллера ---------------
                switch (msg){
                    case Wait:
                        Toast.makeText(context, "Ожидание перезагрузки контроллера.", Toast.LENGTH_SHORT).show();
                        break;
                    case Error:
                        Toast.makeText(context, "Ошибка при перезагрузке контроллера.", Toast.LENGTH_SHORT).show();
                        break;
                    case Success:
                        // A single controller ends the run at this reset; twin hardware re-enables
                        // the exit button only after the second reset succeeds.
                        if (!twinController) {
                            enable_buttons();
                        }
                        Toast.makeText(context, "Контроллер перезагружен успешно.", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case UpLoadFirmwareSecond: // -------------- Передача файла второму контроллеру ---------
                switch (msg){
                    case Wait:
                        Toast.makeText(context, "Ожидание начала обновления.", Toast.LENGTH_SHORT).show();
                        break;
                    case Error:
                        handlerEventProgress(0, 0);
                        Toast.makeText(context, "Ошибка при выполнении обновления обновления.", Toast.LENGTH_SHORT).show();
                        break;
                    case Process:
                        // Same two-value rule as the first controller's Process case.
                        if (val.length > 1) {
                            handlerEventProgress(val[0], 0);
                        }
                        break;
                    case Success:
                        handlerEventProgress(0, 0);
                        Toast.makeText(context, "Обновление успешно загружено.", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case ResetUCSecond: // ----------------- Перезагрузка второго контроллера ---------------
                switch (msg){
                    case Wait:
                        Toast.makeText(context, "Ожидание перезагрузки  второго контроллера.", Toast.LENGTH_SHORT).show();
                        break;
                    case Error:
                        Toast.makeText(context, "Ошибка при перезагрузке второго контроллера.", Toast.LENGTH_SHORT).show();
                        break;
                    case Success:
                        Toast.makeText(context, "второй контроллер перезагружен успешно.", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }

    /**
     * The exit button is re-enabled first because control passes to the system installer.
     */
    private void doInstallAndroid(String fileName) {
        enable_buttons();
        Uri fileUri;
        Intent intent;
        // From Android N on, the APK is shared through a FileProvider whose authority is the
        // package name plus ".provider", with read permission granted to the installer; older
        // versions use a file URI with the APK MIME type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String packageName = context.getApplicationContext().getPackageName();
            fileUri = FileProvider.getUriForFile(context, packageName + ".provider", new File(fileName));
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(fileUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(new File(fileName));
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // On older versions this activity is finished before the installer is started, while
            // on newer ones it stays open.
            parent.finish();
        }
        parent.startActivity(intent);


    }

    public void setProcess(int row){
        // Percentage from the row count: with row 10 and sizeFirmware 51200, 10 * 25600 / 51200
        // gives 5; row is passed too so the Process case sees two values.
        int val =  row * 25600 / sizeFirmware ;
        setStageUC(Stage.UpLoadFirmware, StageMsg.Process, val, row);
    }


    public void setErrorProcess(){
        setStageUC(Stage.UpLoadFirmware, StageMsg.Error);
        // Cancels the transfer through the dialog handler set in initControllerCheck before
        // unlocking the screen.
        onEventDialog.onNoEvent();
        enable_buttons();
    }

    public void setSuccessProcess(){
        // Upload success moves straight to waiting for the controller reset, which MainRG reports
        // through setSuccessResetUC.
        setStageUC(Stage.UpLoadFirmware, StageMsg.Success);
        setStageUC(Stage.ResetUC, StageMsg.Wait);
    }

    public void setSuccessResetUC(){
        setStageUC(Stage.ResetUC, StageMsg.Success);
    }

    public void setErrorResetUC(){
        setStageUC(Stage.ResetUC, StageMsg.Error);
    }


    public void setProcessSecond(int row){
        // Same percentage formula as setProcess, applied to the second controller's upload.
        int val =  row * 25600 / sizeFirmware ;
        setStageUC(Stage.UpLoadFirmwareSecond, StageMsg.Process, val, row);
    }

    public void setErrorProcessSecond(){
        setStageUC(Stage.UpLoadFirmwareSecond, StageMsg.Error);
        onEventDialog.onNoEvent();
        enable_buttons();
    }

    public void setSuccessProcessSecond(){
        setStageUC(Stage.UpLoadFirmwareSecond, StageMsg.Success);
        setStageUC(Stage.ResetUCSecond, StageMsg.Wait);
    }

    /**
     * The last step on twin hardware, so it is the one that re-enables the exit button.
     */
    public void setSuccessResetUCSecond(){
        setStageUC(Stage.ResetUCSecond, StageMsg.Success);
        enable_buttons();
    }
    public void setErrorResetUCSecond(){
        setStageUC(Stage.ResetUCSecond, StageMsg.Error);
    }

    /**
     * Read in setStageUC to decide whether the second upload and reset stages follow the first
     * controller.
     */
    public void setTwinController(boolean f){ twinController = f;}
    public boolean getTwinController() {return twinController;}
}
