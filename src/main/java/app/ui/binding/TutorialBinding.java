package app.ui.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.k_2;

public abstract class TutorialBinding extends k_2 {
	public final ComposeView composeView;

	/**
	 * Count 0: this layout has no observable slots.
	 */
	public TutorialBinding(View rootRef, ComposeView composeView) {
		super(null, rootRef, 0);
		this.composeView = composeView;
	}
}
