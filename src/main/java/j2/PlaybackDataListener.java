package j2;

/** Told how a vendor-player view now fits its video: the view's size mode (1 fitted). */
public interface PlaybackDataListener {
    void onSizeModeChanged(int sizeMode);
}
