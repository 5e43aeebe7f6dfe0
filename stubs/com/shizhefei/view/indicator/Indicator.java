/*
 * Stand-in for the Indicator interface of the "shizhefei" indicator library (com.shizhefei.view.indicator),
 * which no package registry serves. Written from this app's callers: only the members they use.
 */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs built from an adapter, one of them selected.
 */
public interface Indicator {

	/**
	 * Told when the user taps another tab; preSelect is -1 when none was selected.
	 */
	interface OnItemSelectedListener {
		void onItemSelected(View selectItemView, int select, int preSelect);
	}

	abstract class IndicatorAdapter {
		public abstract int getCount();

		public abstract View getView(int position, View convertView, ViewGroup parent);
	}
}
