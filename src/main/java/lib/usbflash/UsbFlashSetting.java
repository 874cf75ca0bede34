/*
 * Shows a panel that saves (Upload) or loads (Download) a settings object of type T to or from USB
 * flash through UsbFlashSettingHelper. initAndVisible must be called first to supply the item and
 * a helper; until then both buttons do nothing. Each action runs synchronously on the click. The
 * row str1 shows the result, and a loaded object is handed to onEventSetting. setStage tracks
 * whether the last action failed, and after a failure it creates a fresh helper at the next stage
 * change.
 */
package lib.usbflash;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UsbFlashSetting<T> extends LinearLayout {
    public enum StageMsg{
        Wait,
        Success,
        Error
    }

    /**
     * Set by the Error stage and cleared by the Success stage. While it is true, the next setStage
     * call replaces the helper.
     */
    private boolean errorUsbFlash;

    View viewUsbFlashSetting;
    TextView textUpload;
    TextView textDownload;
    TextView textMsg;

    LineMsg str1;

    UsbFlashSettingHelper<T> usbFlashSettingHelper = null;
    T classItem = null;

    private int fonColor = Color.BLUE;
    private int textColor = Color.WHITE;

    OnEventSetting<T> onEventSetting;

    Context context;

    public void setOnEventSetting(OnEventSetting<T> onEventSetting) {
        this.onEventSetting = onEventSetting;
    }

    public UsbFlashSetting(Context context) {
        super(context);
        init(null, 0, context);
    }

    public UsbFlashSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, context);
    }

    public UsbFlashSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, context);
    }

    private void init(AttributeSet attrs, int defStyle, Context context) {
        this.context = context;

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.UsbFlashSetting, defStyle, 0);

        // Unlike the other attributes, the title has no default and is applied only when the
        // attribute is set.
        String name = a.getString(
                R.styleable.UsbFlashSetting_name);
        fonColor = a.getColor(R.styleable.UsbFlashSetting_fonColor, fonColor);
        textColor = a.getColor(R.styleable.UsbFlashSetting_textColor, textColor);
        a.recycle();

        viewUsbFlashSetting = inflate(context, R.layout.layout_usb_flash_setting, this);

        if(name != null){
            TextView textViewName = findViewById(R.id.textName);
            textViewName.setText(name);
        }

        textUpload = findViewById(R.id.textUpload);
        textDownload = findViewById(R.id.textDownload);

        TextView textBack = findViewById(R.id.textBack);

        textMsg = findViewById(R.id.textMsg);
        textMsg.setVisibility(View.VISIBLE);

        str1 = findViewById(R.id.str1);

        textUpload.setOnClickListener(this::onUploadClick);
        textDownload.setOnClickListener(this::onDownloadClick);
        textBack.setOnClickListener(this::onBackClick);
    }

    private void onUploadClick(View v) {
        // Ignored until initAndVisible has supplied an item.
        if(classItem == null) return;

        str1.setTextMsg(R.string.msg_1_setting);
        setStage(StageMsg.Wait);

        // The other button is hidden and this one disabled during the save. endWorkSetting
        // restores both on Success and on Error.
        textUpload.setEnabled(false);
        textDownload.setVisibility(View.INVISIBLE);

        if(usbFlashSettingHelper.saveFlashSetting(classItem)){
            setStage(StageMsg.Success);
        }else
            setStage(StageMsg.Error);
    }

    private void onDownloadClick(View v) {
        if(classItem == null) return;

        str1.setTextMsg(R.string.msg_2_setting);
        setStage(StageMsg.Wait);

        textDownload.setEnabled(false);
        textUpload.setVisibility(View.INVISIBLE);

        // The helper receives classItem and returns null on failure, which selects the Error
        // stage.
        T item = usbFlashSettingHelper.readFlashSetting(classItem);
        if(item != null){
            setStage(StageMsg.Success);

            if(onEventSetting != null){
                // Only a successfully read item reaches the listener.
                onEventSetting.onDownloadEvent(item);
            }
        }else
            setStage(StageMsg.Error);
    }

    private void onBackClick(View v){
        // The prompt text is shown again, so the panel opens in its initial state next time.
        viewUsbFlashSetting.setVisibility(View.INVISIBLE);
        textMsg.setVisibility(View.VISIBLE);

        if(onEventSetting != null){
            onEventSetting.onBackEvent();
        }
    }

    private void setStage(StageMsg stageMsg){
        // For example, a failed save sets the flag. On the next click, the Wait stage creates a
        // new helper before saving or reading.
        if(errorUsbFlash){
            usbFlashSettingHelper = new UsbFlashSettingHelper<>(context);
        }

        switch (stageMsg){
            case Wait:
                textMsg.setVisibility(View.GONE);
                str1.showWait();
                str1.setVisibility(View.VISIBLE);
                break;

            case Success:
                str1.showSuccess();
                errorUsbFlash = false;
                endWorkSetting();
                break;

            case Error:
                // The prompt text is shown again only on Error. Success leaves it hidden.
                textMsg.setVisibility(View.VISIBLE);
                str1.hideProcess();
                str1.showError();
                errorUsbFlash = true;
                endWorkSetting();
                break;
        }
    }

    private void endWorkSetting(){
        textUpload.setEnabled(true);
        textUpload.setVisibility(View.VISIBLE);

        textDownload.setEnabled(true);
        textDownload.setVisibility(View.VISIBLE);
    }

    public void initAndVisible(T classItem){
        this.classItem = classItem;
        // A new helper is created on each call, and the result row from any earlier action is
        // hidden.
        usbFlashSettingHelper = new UsbFlashSettingHelper<>(context);

        str1.setVisibility(View.GONE);

        viewUsbFlashSetting.setVisibility(View.VISIBLE);
    }
}
