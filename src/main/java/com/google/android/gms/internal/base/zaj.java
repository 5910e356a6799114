/*
 * Subclass of s_2 whose only role is to fix the constructor argument to 10.
 */
package com.google.android.gms.internal.base;

import androidx.collection.s_2;

public final class zaj extends s_2 {
	public zaj() {
		super(10);
	}
}
