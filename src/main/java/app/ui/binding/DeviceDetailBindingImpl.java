/*
 * Binds a device-detail layout to UserDeviceViewModel through two LiveData slots. The constructor
 * clears view tags, sets dirty bit 8 and requests a rebind. executeBindings runs d(), which
 * snapshots the dirty bits, re-registers the LiveData and copies their values into the text views.
 * LiveData changes come back through onFieldChange into j(), which sets bit 1 or 2 for the next
 * pass. g() reports whether any bit remains.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import views.ViewBindingListener;

public final class DeviceDetailBindingImpl extends DeviceDetailBinding {
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public long dirtyFlags;

	public DeviceDetailBindingImpl(View view, TextView firstText, TextView secondText, ViewBindingListener progressView, RecyclerView shiftsList, ImageView statusIcon) {
		super(view, firstText, secondText, progressView, shiftsList, statusIcon);
	}

	public DeviceDetailBindingImpl(View view) {
		this(view, mapBindings((DataBindingComponent) null, view, 8, null, sViewsWithIds));
	}

	/**
	 * firstText comes from slot 2 and secondText from slot 1. d() writes the usage text into
	 * firstText and the device name into secondText.
	 */
	private DeviceDetailBindingImpl(View view, Object[] bindings) {
		// Slots 4 and 6 (the separators) are not kept.
		this(view, (TextView) bindings[2], (TextView) bindings[1],
				bindings[3] != null ? ViewBindingListener.bind((View) bindings[3]) : null,
				(RecyclerView) bindings[7], (ImageView) bindings[5]);
		firstText.setTag(null);
		secondText.setTag(null);
		((ConstraintLayout) bindings[0]).setTag(null);
		setRootTag(view);
		synchronized(this) {
			// Bit 8 lies in both masks 13 and 14, so the first d() fills both texts before any
			// LiveData has changed.
			dirtyFlags = 8L;
		}
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		d();
	}

	@Override
	public final boolean hasPendingBindings() {
		return g();
	}

	@Override
	protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return j(localFieldId, object, fieldId);
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			dirtyFlags = 8L;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		// Assigning the viewModel field sets no dirty bit, so the texts follow a new model only
		// after a pass with dirty bits, such as one after invalidateAll().
		return false;
	}

	/** Observes the LiveData in the binding's slot. */
	private boolean p(int localFieldId, LiveData<?> liveData) {
		return updateLiveDataRegistration(localFieldId, liveData);
	}

	/** Text setters under their short name. */
	private static final class a_2 {
		static void l0(TextView view, CharSequence text) {
			views.TextBindings.setText(view, text);
		}
	}

	static {
		sViewsWithIds.put(IdRes.progress, 3);
		sViewsWithIds.put(IdRes.separator1, 4);
		sViewsWithIds.put(IdRes.statusIcon, 5);
		sViewsWithIds.put(IdRes.separator2, 6);
		sViewsWithIds.put(IdRes.shiftsList, 7);
	}

	public final void d() {
		long flags;
		synchronized(this) {
			// The bits are read and zeroed under the lock. A LiveData change during the pass sets
			// its bit again and is handled by the next pass instead of being lost.
			flags = dirtyFlags;
			dirtyFlags = 0;
		}
		var viewModel = this.viewModel;
		String deviceName = null;
		String usageText = null;
		// 13 = 1|4|8 governs the device name and 14 = 2|4|8 the usage text. For example, flags 2
		// from a usage-text change give 2&13 = 0 and 2&14 = 2, so only firstText is rewritten.
		if(((flags & 15) != 0)) {
			if((flags & 13) != 0) {
				{
					// With no view model the LiveData is null, the slot is registered with null,
					// and the text is set to null.
					var deviceNameLive = viewModel != null? viewModel.getDeviceName() : null;
					p(0, deviceNameLive);
					if(deviceNameLive != null) {
						deviceName = (String)deviceNameLive.getValue();
					}
				}
			}
			if((flags & 14) != 0) {
				{
					var usageTextLive = viewModel != null? viewModel.getUsageText() : null;
					p(1, usageTextLive);
					if(usageTextLive != null) {
						usageText = (String)usageTextLive.getValue();
					}
				}
			}
		}
		if((flags & 14) != 0) {
			a_2.l0(firstText, usageText);
		}
		if((flags & 13) != 0) {
			a_2.l0(secondText, deviceName);
		}
	}

	public final boolean g() {
		synchronized(this) {
			if(dirtyFlags == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only fieldId 0 marks anything: slot 0 sets bit 1 and slot 1 sets bit 2, and returning true
	 * signals that a rebind is needed.
	 */
	public final boolean j(int localFieldId, Object object, int fieldId) {
		switch(localFieldId) {
			case 0:
				{
					var _observable = (LiveData<?>)object;
					if(fieldId == 0) {
						synchronized(this) {
							dirtyFlags |= 1;
						}
						return true;
					}
					return false;
				}
			case 1:
				{
					var _observable = (LiveData<?>)object;
					if(fieldId == 0) {
						synchronized(this) {
							dirtyFlags |= 2;
						}
						return true;
					}
					return false;
				}
		}
		return false;
	}
}
