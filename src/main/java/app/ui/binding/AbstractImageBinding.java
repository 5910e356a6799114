/*
 * Base binding for a layout with one image inside a constraint container; it keeps both views for
 * ImageBinding to supply.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractImageBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppCompatImageView imageView;

    public AbstractImageBinding(@NonNull View view, @NonNull ConstraintLayout container, @NonNull AppCompatImageView imageView) {
        // No observable slots are reserved, because ImageBinding watches no values.
        super(null, view, 0);
        this.container = container;
        this.imageView = imageView;
    }
}
