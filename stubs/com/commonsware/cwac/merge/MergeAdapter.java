/*
 * Stand-in for MergeAdapter of the cwac-merge library (com.commonsware.cwac.merge), which no
 * package registry serves. Written from this app's callers: only the members they use.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Shows several adapters one after another as one list: positions run through the first
 * adapter's items, then the second's, and so on. A change in any of them refreshes the whole.
 * Adapters are added before the merge is set on its view.
 */
public class MergeAdapter extends BaseAdapter {

	private final ArrayList<ListAdapter> mPieces = new ArrayList<ListAdapter>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addAdapter(ListAdapter adapter) {
		mPieces.add(adapter);
		adapter.registerDataSetObserver(mObserver);
	}

	@Override
	public int getCount() {
		int total = 0;
		for (ListAdapter piece : mPieces) {
			total += piece.getCount();
		}
		return total;
	}

	/**
	 * The piece holding the position (null past the end); position[0] is turned into the position
	 * inside it.
	 */
	private ListAdapter pieceAt(int[] position) {
		for (ListAdapter piece : mPieces) {
			int size = piece.getCount();
			if (position[0] < size)
				return piece;
			position[0] -= size;
		}
		return null;
	}

	@Override
	public Object getItem(int position) {
		int[] p = { position };
		ListAdapter piece = pieceAt(p);
		return piece == null ? null : piece.getItem(p[0]);
	}

	/** Android also asks for the id of a position past the end (a selection in an empty grid): none. */
	@Override
	public long getItemId(int position) {
		int[] p = { position };
		ListAdapter piece = pieceAt(p);
		return piece == null ? AdapterView.INVALID_ROW_ID : piece.getItemId(p[0]);
	}

	@Override
	public int getViewTypeCount() {
		int total = 0;
		for (ListAdapter piece : mPieces) {
			total += piece.getViewTypeCount();
		}
		return Math.max(total, 1);
	}

	/**
	 * Each piece's view types are numbered after those of the pieces before it, so views are only
	 * recycled within their own piece.
	 */
	@Override
	public int getItemViewType(int position) {
		int offset = 0;
		for (ListAdapter piece : mPieces) {
			int size = piece.getCount();
			if (position < size) {
				int type = piece.getItemViewType(position);
				return type < 0 ? type : offset + type;
			}
			position -= size;
			offset += piece.getViewTypeCount();
		}
		throw new IndexOutOfBoundsException();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int[] p = { position };
		return pieceAt(p).isEnabled(p[0]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] p = { position };
		return pieceAt(p).getView(p[0], convertView, parent);
	}
}
