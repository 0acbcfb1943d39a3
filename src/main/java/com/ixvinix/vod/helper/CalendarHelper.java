package com.ixvinix.vod.helper;

import android.app.Activity;
import android.view.View;

import com.ixvinix.myVideo.R;
import com.ixvinix.vod.listener.PromotionAreaListener;
import com.solnonia.domain.model.PromotionItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The promotion area's calendar: the day shown (today at first), stepped back or forward a day
 * by its buttons, and the clicks on the promotions of that day, all handed to the listener.
 */
public class CalendarHelper implements View.OnClickListener {

    private static final String DATE_FORMAT = "yyyy/MM/dd";

    private Activity activity;
    private PromotionAreaListener listener;
    private final Calendar calendar = Calendar.getInstance();

    private CalendarHelper(Activity activity, PromotionAreaListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static CalendarHelper newInstance(Activity activity, PromotionAreaListener listener) {
        return new CalendarHelper(activity, listener);
    }

    public static String getToday() {
        return format(Calendar.getInstance());
    }

    /** The first moment of a day given as yyyy/MM/dd. */
    public static String getStartDate(String date) {
        return date + " 00:00:00";
    }

    /** The last second of a day given as yyyy/MM/dd. */
    public static String getEndDate(String date) {
        return date + " 23:59:59";
    }

    private static String format(Calendar day) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(day.getTime());
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.vodPromoAreaCalendarBackBtn || id == R.id.vodPromoAreaCalendarForwadBtn) {
            calendar.add(Calendar.DAY_OF_MONTH, id == R.id.vodPromoAreaCalendarBackBtn ? -1 : 1);
            listener.onDateSelected(format(calendar));
        } else if (view.getTag() instanceof PromotionItem) {
            listener.onPromotionClick((PromotionItem) view.getTag());
        }
    }

    public void release() {
        activity = null;
        listener = null;
    }
}
