/*
 * Holds one ComposeView, which TutorialBindingImpl takes from slot 1, and reserves no observable
 * slots.
 */
package app.ui.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

public abstract class TutorialBinding extends ViewDataBinding {
	public final ComposeView tutorialView;

	public TutorialBinding(View rootRef, ComposeView tutorialView) {
		super(null, rootRef, 0);
		this.tutorialView = tutorialView;
	}
}
