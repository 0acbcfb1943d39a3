package com.ixvinix.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvinix.myVideo.R;
import com.solnonia.andromedo.core.model.ContentItem;

/**
 * View helpers of the older "my movie" screen: text sizes scaled to the screen (DisplayHelper's),
 * and a title's rating and HD marks, set as the views' background so that 0 clears them.
 */
public class ViewUtil {

	public void setTextSize(Context context, int size, TextView... views) {
		DisplayHelper.setTextSize(context, size, views);
	}

	/** The rating mark of the item's grade code (R, PG-15, PG-12, PG); any other code is general. */
	public void setGradeImage(ImageView view, ContentItem item) {
		String grade = item.getGrade();
		int mark = R.drawable.grade_general;
		if ("R".equalsIgnoreCase(grade)) {
			mark = R.drawable.grade_restricted;
		} else if ("PG-15".equalsIgnoreCase(grade)) {
			mark = R.drawable.grade_parental15;
		} else if ("PG-12".equalsIgnoreCase(grade)) {
			mark = R.drawable.grade_parental12;
		} else if ("PG".equalsIgnoreCase(grade)) {
			mark = R.drawable.grade_protected;
		}
		view.setBackgroundResource(mark);
	}

	/** The HD mark for quality "HD"; any other quality shows none. */
	public void setHdImage(ImageView view, String quality) {
		view.setBackgroundResource("HD".equalsIgnoreCase(quality) ? R.drawable.ic_icon_quality : 0);
	}
}
