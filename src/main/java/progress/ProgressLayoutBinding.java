package progress;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included progress layout: its root is the progress view itself.
 */
public final class ProgressLayoutBinding implements ViewBinding {
    @NonNull
    public final View progressView;

    /**
     * Private; instances come only from bind.
     */
    private ProgressLayoutBinding(@NonNull View progressView) {
        this.progressView = progressView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return progressView;
    }

    @NonNull
    public static ProgressLayoutBinding bind(@NonNull View view) {
        // Does no lookup or check; any view becomes the root.
        return new ProgressLayoutBinding(view);
    }
}
