package lib.urlfirmware;

public interface OnEventUrlDownloadInFile {
    void OnUrlDownload(String pathFile);
}
