/*
 * Shared click listener that picks its action by the kind given at construction and casts target
 * to the type that kind expects. A kind paired with the wrong target fails with a
 * ClassCastException on click. Kinds 0 and 3 call a method on the target, 2 clears a text field,
 * and any other value toggles password masking on a TextView.
 */
package com.quanoria.android.apps.base.ui.lib.android.activity;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.MaterialDatePicker;

import y5.d_2;
import y5.j;
import y5.v_2;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditText editText;
        Editable text;
        switch (this.kind) {
            case 0:
                int stable = FullscreenActivity.$stable;
                ((FullscreenActivity) this.target).getOnBackPressedDispatcher().c();
                return;
            case 1:
                ((MaterialDatePicker) this.target).g();
                throw null;
            case 2:
                d_2 clearDelegate = (d_2) this.target;
                // When the field i is null nothing happens, q included; when only its text is
                // null, q still runs.
                editText = clearDelegate.i;
                if (editText != null) {
                    text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearDelegate.q();
                }
                return;
            case 3:
                ((j) this.target).u();
                return;
            default:
                v_2 passwordDelegate = (v_2) this.target;
                TextView textView = passwordDelegate.f;
                if (textView != null) {
                    // The selection end is read first because replacing the transformation method
                    // resets the text and the cursor with it. getSelectionEnd returns -1 without a
                    // selection, hence the check before restoring it.
                    int selection = textView.getSelectionEnd();
                    TextView textView2 = passwordDelegate.f;
                    // Masking is removed only when a PasswordTransformationMethod is already set;
                    // any other transformation, or none, is replaced by masking.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordDelegate.f.setTransformationMethod(null);
                    }
                    if (selection >= 0) {
                        passwordDelegate.f.setSelection(selection);
                    }
                    passwordDelegate.q();
                    return;
                }
                return;
        }
    }
}
