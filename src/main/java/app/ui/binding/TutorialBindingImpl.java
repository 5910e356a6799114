package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.k_2;

import app.res.IdRes;

public final class TutorialBindingImpl extends TutorialBinding {
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	/**
	 * Set to 1 in the constructor, so g() reports pending work until the first d().
	 */
	public long dirtyFlags = -1;

	public TutorialBindingImpl(View view) {
		// Two slots: 0 is the root ConstraintLayout and 1 is the tutorial ComposeView.
		this(view, k_2.i(view, 2, sViewsWithIds));
	}

	private TutorialBindingImpl(View view, Object[] bindings) {
		super(view, (ComposeView)bindings[1]);
		((ConstraintLayout)bindings[0]).setTag(null);
		o(view);
		synchronized(this) {
			dirtyFlags = 1;
		}
		l();
	}

	static {
		sViewsWithIds.put(IdRes.tutorialView, 1);
	}

	@Override
	public final void d() {
		// There is nothing to bind, so a pass only clears the dirty bits.
		synchronized(this) {
			dirtyFlags = 0;
		}
	}

	@Override
	public final boolean g() {
		synchronized(this) {
			if(dirtyFlags == 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean j(int localFieldId, Object object, int fieldId) {
		// No observables are registered, so no change ever marks this binding dirty.
		return false;
	}
}
