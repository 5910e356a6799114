/*
 * Wraps one ConstraintLayout in a final field; HomeBindingImpl builds it for the internal error
 * container after checking for its guideline child.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintLayoutHolder {
	public final ConstraintLayout layout;

	public ConstraintLayoutHolder(ConstraintLayout layout) {
		this.layout = layout;
	}
}
