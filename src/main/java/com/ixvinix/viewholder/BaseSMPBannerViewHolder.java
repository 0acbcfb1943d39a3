/*
 * A horizontal LinearLayout that adds one child view per adapter item when setAdapter is called.
 * It reports touches on those views as item selections and scrolls an outside HorizontalScrollView
 * to an item by a fixed spacing. The selected position is static, so all instances share it.
 */
package com.ixvinix.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class BaseSMPBannerViewHolder extends LinearLayout {

	public Context context;
	public BaseAdapter adapter;
	/**
	 * Static, so every instance reads and writes the same value.
	 */
	public static int selectedItemPosition;
	public AdapterView.OnItemSelectedListener onItemSelectedListener;

	/**
	 * Stores the raw position, then scrolls to spacing times position % count. For example, with
	 * spacing 300, position 7 and count 5, it scrolls to x = 600. For the last item, it scrolls to
	 * 0 first.
	 */
	public void scrollToItem(HorizontalScrollView scrollView, int horizontalSpacing, int position, int count) {
		selectedItemPosition = position;
		position = position % count;
		if(position == (count -1)) {
			scrollView.scrollTo(0, 0);
		}
		scrollView.scrollTo(horizontalSpacing * position, 0);
	}

	public int getSelectedItemPosition() {
		return selectedItemPosition;
	}

	public BaseSMPBannerViewHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setAdapter(final BaseAdapter adapter) {
		this.adapter = adapter;

		for (int i = 0; i < adapter.getCount(); i++) {
			final int itemPosition = i == adapter.getCount() ? 0 : i;

			// Each view is built here with no convertView or parent, so the children reflect the
			// adapter's contents at this call only.
			final View view = adapter.getView(itemPosition, null, null);
			final long id = adapter.getItemId(itemPosition);
			// Returning true consumes every touch event, so each event in a gesture reports a
			// selection, with a null parent.
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (onItemSelectedListener != null) {
						onItemSelectedListener.onItemSelected(null, v, itemPosition, id);
					}
					selectedItemPosition = itemPosition;
					return true;
				}
			});

			addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setSelectedItemPosition(int position) {
		selectedItemPosition = position;
	}

}
