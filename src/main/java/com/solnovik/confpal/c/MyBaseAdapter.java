package com.solnovik.confpal.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter with a fixed number of rows: each row is built by buildView, then set up by
 * customView and filled by fillDataToView.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	// the list's name, as its screen gives it
	protected String name;
	private int count;
	private boolean useCachedView = true;

	public MyBaseAdapter(Context context, int count, String name) {
		this.count = count;
		this.name = name;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * With false, every row is built anew instead of reusing the view the list hands back.
	 */
	public void setUseCachedView(boolean useCachedView) {
		this.useCachedView = useCachedView;
	}

	@Override
	public int getCount() {
		// Fixed when the adapter is built; a different row count needs a new adapter.
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are the positions themselves; the row data lives with the subclass.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row still goes through customView and fillDataToView, so together they must
		// reset everything a row shows.
		View view = (useCachedView && convertView != null) ? convertView : buildView(position);
		customView(view, position);
		fillDataToView(view, position);
		return view;
	}

	protected abstract View buildView(int pos);

	protected abstract void customView(View view, int position);

	protected abstract void fillDataToView(View view, int position);
}
