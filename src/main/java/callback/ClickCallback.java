package callback;

import android.view.View;

/** A view click handed to the binding's listener with this callback's source id. */
public final class ClickCallback implements View.OnClickListener {

    private final ClickCallbackListener listener;
    private final int sourceId;

    public ClickCallback(ClickCallbackListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        listener.onCallbackClick(sourceId);
    }
}
