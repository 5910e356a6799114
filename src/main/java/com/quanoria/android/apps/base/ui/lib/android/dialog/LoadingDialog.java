/*
 * Shows and hides loading dialogs keyed by fragment tag. The static activeTags set records which
 * keys should be visible: show adds the key before displaying, and dismiss removes it before
 * dismissing. onResume then dismisses any dialog whose key has left the set, which catches a
 * dismiss that ran before the dialog could be found under its tag.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog;

import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.os.Bundle;

import res.DialogLayouts;
import res.DialogViewIds;

import java.util.LinkedHashSet;

public final class LoadingDialog extends BaseDialog {
    /**
     * Static, so one set serves every activity, and a key stands for the same loader everywhere.
     */
    public static final LinkedHashSet activeTags = new LinkedHashSet();

    @Override // com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog
    public final DialogData getDialogData() {
        return new DialogData(false, null, null, null, null, null, null, Integer.valueOf(DialogLayouts.base_loading_dialog), true);
    }

    @Override // com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog
    public final View inflateView(FragmentActivity inflater) {
        TextView tvLoading;
        View inflateView = super.inflateView(inflater);
        // Text comes from the "text" argument; with no arguments the label is set to null, leaving
        // it empty.
        if (inflateView != null && (tvLoading = (TextView) inflateView.findViewById(DialogViewIds.loadingText)) != null) {
            String str = null;
            BaseBundle arguments = getArguments();
            if (arguments != null) {
                str = arguments.getString("text");
            }
            tvLoading.setText(str);
        }
        return inflateView;
    }

    /**
     * Lists the key and shows the loader with the text under it, once the activity is started.
     */
    public static void show(FragmentActivity activity, String key, String text) {
        activeTags.add(key);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag(key);
        LoadingDialog dialog = existing instanceof LoadingDialog ? (LoadingDialog) existing : new LoadingDialog();
        // Arguments are set only on a dialog that has none, so a dialog already under this key
        // keeps its first text. For example, show(a, "k", "A") followed by show(a, "k", "B") still
        // displays A.
        if (dialog.getArguments() == null) {
            Bundle arguments = new Bundle();
            arguments.putString("text", text);
            dialog.setArguments(arguments);
        }
        dialog.showWhenStarted(fragmentManager, activity, key);
    }

    /**
     * Ends the key's loader: it is no longer listed, and a shown one is dismissed.
     */
    public static void dismiss(FragmentActivity activity, String key) {
        activeTags.remove(key);
        Fragment existing = activity.getSupportFragmentManager().findFragmentByTag(key);
        if (existing instanceof LoadingDialog) {
            ((LoadingDialog) existing).dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean contains = activeTags.contains(getDialogKey());
        if (!contains) {
            dismiss();
        }
    }
}
