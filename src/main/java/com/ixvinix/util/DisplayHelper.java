package com.ixvinix.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvinix.myVideo.R;
import com.solnonia.video.api.model.ContentDetail;
import com.solnonia.video.api.model.ContentItem;
import com.solnonia.video.api.model.PackingDetail;

/**
 * Text sizes of the older screens, given for a screen whose shorter side is 720 pixels and
 * scaled to the shorter side of this one, so the screens keep their proportions on any device;
 * and their rating marks.
 */
public class DisplayHelper {

    private static final float BASE_WIDTH = 720f;

    public static void setTextSize(Context context, float size, TextView... views) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float px = size * Math.min(metrics.widthPixels, metrics.heightPixels) / BASE_WIDTH;
        for (TextView view : views) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /**
     * Fills a content's detail views: title, subtitle and overview as given; actors, directors,
     * producer, size and category each in its labelled line, hidden when empty.
     */
    public static void bindContentDetail(Context context, TextView title, TextView subTitle, TextView actor,
            TextView director, TextView produce, TextView size, TextView category, TextView overview,
            TextView overviewSmall, ContentDetail detail) {
        ContentItem item = detail.getContentItem();
        title.setText(item.getTitle());
        subTitle.setText(item.getSubtitle());
        bindLine(context, actor, R.string.film_actor, item.getActors());
        bindLine(context, director, R.string.film_director, item.getDirectors());
        bindLine(context, produce, R.string.produce, item.getProducer());
        bindLine(context, size, R.string.film_size, item.getSize() > 0 ? String.valueOf(item.getSize()) : null);
        bindLine(context, category, R.string.film_category, item.getCategory());
        overview.setText(item.getOverview());
        overviewSmall.setText(item.getOverview());
    }

    /** Fills a package's detail views, as bindContentDetail does for those a package has. */
    public static void bindPackingDetail(Context context, TextView title, TextView subTitle, TextView category,
            TextView overview, TextView overviewSmall, PackingDetail detail) {
        ContentItem item = detail.getContentItem();
        title.setText(item.getTitle());
        subTitle.setText(item.getSubtitle());
        bindLine(context, category, R.string.film_category, item.getCategory());
        overview.setText(item.getOverview());
        overviewSmall.setText(item.getOverview());
    }

    private static void bindLine(Context context, TextView view, int format, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(ResourceUtils.formatString(context, format, value));
        }
    }

    /** The rating mark of a grade code (R, PG-15, PG-12, PG); any other code is general. */
    public static void setGradeImage(ImageView view, String grade) {
        if ("R".equalsIgnoreCase(grade)) {
            view.setImageResource(R.drawable.grade_restricted);
        } else if ("PG-15".equalsIgnoreCase(grade)) {
            view.setImageResource(R.drawable.grade_parental15);
        } else if ("PG-12".equalsIgnoreCase(grade)) {
            view.setImageResource(R.drawable.grade_parental12);
        } else if ("PG".equalsIgnoreCase(grade)) {
            view.setImageResource(R.drawable.grade_protected);
        } else {
            view.setImageResource(R.drawable.grade_general);
        }
    }

    /** The rating mark of an item's grade. */
    public static void showGradeIcon(ImageView view, com.solnonia.andromedo.core.model.ContentItem item) {
        setGradeImage(view, item.getGrade());
    }

    /** Keeps the screen of the activity on, or lets it sleep again. */
    public static void setKeepScreenOn(android.app.Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** The HD mark shows for a content of quality "HD" only. */
    public static void showHdIcon(ImageView view, String quality) {
        view.setVisibility("HD".equalsIgnoreCase(quality) ? View.VISIBLE : View.GONE);
    }
}
