package lib.urlfirmware;

public interface OnEventUrlDownload {
    void OnUrlDownload(byte[] urlData);
}
