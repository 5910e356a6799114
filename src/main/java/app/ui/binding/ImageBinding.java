/*
 * Binds a layout that holds one large image in a constraint container; it observes no values, so a
 * bind only clears the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;

public final class ImageBinding extends AbstractImageBinding {

    @NonNull
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(IdRes.imgBigView, 1);
    }

    public long mDirtyFlags;

    /**
     * Stores the views without clearing tags, setting the root tag or requesting a rebind; the
     * constructor that takes only the root does those steps.
     */
    public ImageBinding(@NonNull final View root, @NonNull final ConstraintLayout container, @NonNull final AppCompatImageView imageView) {
        super(root, container, imageView);
    }

    public ImageBinding(@NonNull final View root) {
        this(root, mapBindings(null, root, 2, null, sViewsWithIds));
    }

    private ImageBinding(final View root, final Object[] bindings) {
        this(root, (ConstraintLayout) bindings[0], (AppCompatImageView) bindings[1]);
        container.setTag(null);
        // The binding is kept on the root view, so code holding only the view can find it.
        setRootTag(root);
        requestRebind();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every write shown here stores 0, so invalidateAll cannot make hasPendingBindings
            // return true; the rebind it requests runs an executeBindings that touches no view.
            this.mDirtyFlags = 0L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
