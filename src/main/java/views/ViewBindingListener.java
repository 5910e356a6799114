package views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of an included progress layout: its root is the progress view, shown while loading.
 */
public final class ViewBindingListener implements ViewBinding {
    @NonNull
    public final View progressView;
    @NonNull
    public final View loadingView;

    /**
     * Both fields hold the root, so progressView, loadingView and getRoot return one view.
     */
    private ViewBindingListener(@NonNull View rootView) {
        this.progressView = rootView;
        this.loadingView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return progressView;
    }

    @NonNull
    public static ViewBindingListener bind(@NonNull View view) {
        // No child lookup is made, so binding cannot fail on any view.
        return new ViewBindingListener(view);
    }
}
