/*
 * Locates a mounted USB storage volume and reads files from it. The constructor calls
 * initUsbDevice, which takes a mount point found in /proc/mounts. It stores that point as
 * directory only when the USB manager lists an attached device whose class is per-interface. The
 * other methods read through that shared directory and return null or a message when it is missing
 * or unreadable. setDirectoryMnt overwrites the directory with a fixed path.
 */
package lib.usbflash;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class UsbFlash {
    private Context context;
    /**
     * Stays null until initUsbDevice or setDirectoryMnt assigns it.
     */
    private File directory = null;


    public UsbFlash(Context context){
        this.context = context;
        initUsbDevice();
    }

    /**
     * Can be called again later. If no mount or matching device is found, the previous directory
     * is kept. Several per-interface devices all assign the same path.
     */
    public void initUsbDevice(){
        String pathMountUsb = getUsbFlashPath();
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if(pathMountUsb != null && manager != null){
            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            if(deviceList != null){
                for (UsbDevice usbDevice : deviceList.values()) {
                    switch (usbDevice.getDeviceClass()) {
                        case UsbConstants.USB_CLASS_PER_INTERFACE:
                            directory = new File(pathMountUsb);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Scans /proc/mounts line by line; the second whitespace-separated field of each line is its
     * mount point. The first line that names a vold block device and mentions usb and vfat wins.
     * If that point contains media_rw, the scan continues from the next line for a /dev/fuse usb
     * mount, whose point replaces it. Returns null when nothing matches or reading fails before a
     * match.
     */
    private String getUsbFlashPath(){
        String usbFlashPath = null;
        FileReader fr = null;
        try {
            fr = new FileReader(new File("/proc/mounts"));
            BufferedReader br = new BufferedReader(fr);

            String line;
            while((line = br.readLine()) != null) {
                if (line.contains("/dev/block/vold/") && line.contains("usb") && line.contains("vfat")) {
                    // For a line such as "/dev/block/vold/x /mnt/media_rw/usb vfat rw 0 0",
                    // pars[1] is /mnt/media_rw/usb.
                    String[] pars = line.split("\\s");
                    if (pars.length > 1) {
                        usbFlashPath = pars[1];
                        break;
                    }
                }
            }

            if (usbFlashPath != null && usbFlashPath.contains("media_rw")){
                while((line = br.readLine()) != null) {
                    if (line.contains("/dev/fuse") && line.contains("usb")) {
                        String[] pars = line.split("\\s");
                        if (pars.length > 1) {
                            usbFlashPath = pars[1];
                            break;
                        }
                    }
                }
            }

            fr.close();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  usbFlashPath;
    }


    /**
     * Lists entry names in directory. When the directory is null or unreadable, returns a
     * one-element array holding an error message instead of null.
     */
    public String[] getDir(){
        if (directory != null && directory.canRead()) {
            return directory.list();
        }else{
            return new String[] {"Ошибка чтения USB Flash."};
        }
    }

    public void setDirectoryMnt(){
        directory = new File("mnt/usb_storage/");
    }

    /**
     * Reads the whole file into an array sized by available(), which for a file on disk is its
     * remaining length; readFully throws if fewer bytes arrive. Returns null when the directory is
     * unusable or any IOException occurs, including a missing file.
     */
    public byte[] readFile(String nameFile){
        FileInputStream fis = null;
        byte[] bFile = null;
        File file = new File(directory, nameFile);
        if(directory != null && directory.canRead()) {
            try {
                fis = new FileInputStream(file.toString());
                bFile = new byte[fis.available()];
                new DataInputStream(fis).readFully(bFile);
            } catch (IOException e) {
                e.printStackTrace();
                bFile = null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return  bFile;
    }

    public String getFullNameFile(String nameFile){
        String fileName = null;
        File file = new File(directory, nameFile);
        // Gives the absolute path only when both the directory and the file are readable;
        // otherwise returns null.
        if(directory != null && directory.canRead() && file.canRead()) {
            fileName = file.getAbsolutePath();
        }
        return fileName;
    }

    /**
     * Получить файл с USB Flash
     */
    public File getFileUsbFlash(String nameFile){
        // Requires the directory to be readable and writable but does not check that the file
        // exists, so the result may name a file not yet created.
        File fileUsb = null;
        File file = new File(directory, nameFile);
        if(directory !=  null && directory.canRead() && directory.canWrite()){
            fileUsb = file;
        }
        return fileUsb;
    }
}
