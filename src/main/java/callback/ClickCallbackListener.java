package callback;

/** A binding that handles the clicks of its ClickCallbacks, told apart by their source ids. */
public interface ClickCallbackListener {
    void onCallbackClick(int sourceId);
}
