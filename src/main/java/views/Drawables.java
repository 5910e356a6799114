package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** View lookups the bindings use for their included layouts. */
public final class Drawables {
    private Drawables() {
    }

    /** The child of rootView with the id, or null. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        // The root itself is skipped; a root that is not a ViewGroup gives null.
        return ViewBindings.findChildViewById(rootView, id);
    }
}
