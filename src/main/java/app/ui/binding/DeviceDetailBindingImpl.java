package app.ui.binding;

import android.support.v4.media.session.a_2;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.I_2;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import views.ViewBindingListener;

public final class DeviceDetailBindingImpl extends DeviceDetailBinding {
	/**
	 * Maps view ids to binding slot indices 3 to 7.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	/**
	 * Dirty bits: 1 is the deviceName slot and 2 is the usageText slot. 4 and 8 hit both masks
	 * used in d().
	 */
	public long dirtyFlags;

	public DeviceDetailBindingImpl(View view, TextView firstText, TextView secondText, ViewBindingListener progressView, RecyclerView shiftsList, ImageView statusIcon) {
		super(view, firstText, secondText, progressView, shiftsList, statusIcon);
	}

	static {
		sViewsWithIds.put(IdRes.progress, 3);
		sViewsWithIds.put(IdRes.separator1, 4);
		sViewsWithIds.put(IdRes.statusIcon, 5);
		sViewsWithIds.put(IdRes.separator2, 6);
		sViewsWithIds.put(IdRes.shiftsList, 7);
	}

	@Override
	public final void d() {
		long flags;
		// Snapshot and clear under the lock, so a change that arrives while binding sets its bit
		// again and is not lost.
		synchronized(this) {
			flags = dirtyFlags;
			dirtyFlags = 0;
		}
		var viewModel = this.viewModel;
		String deviceName = null;
		String usageText = null;
		// 15 is any of bits 1, 2, 4 and 8. 13 (1, 4, 8) selects deviceName and 14 (2, 4, 8)
		// selects usageText. For example, flags 1 updates only secondText, and flags 4 updates
		// both.
		if(((flags & 15) != 0)) {
			if((flags & 13) != 0) {
				{
					var deviceNameLive = viewModel != null? viewModel.deviceName : null;
					p(0, deviceNameLive);
					if(deviceNameLive != null) {
						deviceName = (String)deviceNameLive.d();
					}
				}
			}
			if((flags & 14) != 0) {
				{
					var usageTextLive = viewModel != null? viewModel.usageText : null;
					p(1, usageTextLive);
					if(usageTextLive != null) {
						usageText = (String)usageTextLive.d();
					}
				}
			}
		}
		if((flags & 14) != 0) {
			// firstText shows usageText and secondText shows deviceName. This crossed pairing is
			// what the layout receives.
			a_2.l0(firstText, usageText);
		}
		if((flags & 13) != 0) {
			a_2.l0(secondText, deviceName);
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
		switch(localFieldId) {
			case 0:
				{
					var _observable = (I_2)object;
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
					var _observable = (I_2)object;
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
