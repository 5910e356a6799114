/*
 * Binds a layout whose only mapped view is the ComposeView in slot 1, with no variables or
 * observed fields. The constructor clears the root tag, sets bit 1 and requests a rebind.
 * executeBindings only clears the bits, so a pass ends pending work without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;

public final class TutorialBindingImpl extends TutorialBinding {
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	/**
	 * Set to 1 in the constructor, so hasPendingBindings() reports pending work until the first executeBindings().
	 */
	public long dirtyFlags = -1;

	public TutorialBindingImpl(View view) {
		this(view, mapBindings(null, view, 2, null, sViewsWithIds));
	}

	private TutorialBindingImpl(View view, Object[] bindings) {
		super(view, (ComposeView)bindings[1]);
		((ConstraintLayout)bindings[0]).setTag(null);
		setRootTag(view);
		synchronized(this) {
			dirtyFlags = 1;
		}
		requestRebind();
	}

	static {
		// Slot 0 is the root ConstraintLayout, whose tag the constructor clears; slot 1 is found
		// by this id.
		sViewsWithIds.put(IdRes.tutorialView, 1);
	}

	@Override
	protected final void executeBindings() {
		synchronized(this) {
			dirtyFlags = 0;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		// Refuses every variable, whatever its id.
		return false;
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if(dirtyFlags == 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
