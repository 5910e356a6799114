package views;

import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

/** Text setters of the bindings: a text is set only when it differs from the one shown. */
public final class TextBindings {
    private TextBindings() {
    }

    /**
     * All comparison is done by the adapter; this only forwards both arguments.
     */
    public static void setText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }
}
