package app.ui.binding;

import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

/** The data binding text adapters the measurement bindings call. */
final class TextBindings {
    private TextBindings() {}

    /**
     * The adapter skips text equal to the current text, so unchanged values do not reset the view.
     */
    static void setText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    static void setTextWatcher(TextView view, InverseBindingListener listener) {
        // Only listener is given; the three null slots add no other callbacks.
        TextViewBindingAdapter.setTextWatcher(view, null, null, null, listener);
    }
}
