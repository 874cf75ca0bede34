package lib.urlfirmware;

public interface OnEventProgress {
    void OnProgress(int progress, int page);
}
