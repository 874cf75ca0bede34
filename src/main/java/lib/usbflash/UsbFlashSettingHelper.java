package lib.usbflash;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/** Keeps a settings object as JSON in a file on the USB stick that UsbFlash finds. */
public class UsbFlashSettingHelper<T> {
    private final UsbFlash usbFlash;
    private final Gson gson = new Gson();

    public UsbFlashSettingHelper(Context context) {
        usbFlash = new UsbFlash(context);
    }

    /** The object's file on the stick that UsbFlash finds, or else on the device's USB mount. */
    private File getFile(T item) {
        String name = item.getClass().getSimpleName() + ".json";
        File file = usbFlash.getFileUsbFlash(name);
        if (file != null) return file;
        usbFlash.setDirectoryMnt();
        return usbFlash.getFileUsbFlash(name);
    }

    public boolean saveFlashSetting(T item) {
        File file = getFile(item);
        if (file == null) return false;
        try (Writer writer = new FileWriter(file)) {
            gson.toJson(item, writer);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Reads an object of item's class from the stick, or returns null. */
    @SuppressWarnings("unchecked")
    public T readFlashSetting(T item) {
        File file = getFile(item);
        if (file == null || !file.canRead()) return null;
        try (Reader reader = new FileReader(file)) {
            return (T) gson.fromJson(reader, item.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
