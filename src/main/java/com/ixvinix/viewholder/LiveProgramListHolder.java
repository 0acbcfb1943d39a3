/*
 * Builds and drives a collapsible three-day program schedule for one channel. loadChannel starts a
 * worker thread that fetches the channel's schedule, groups it into today, tomorrow and the day
 * after by start date, and posts a message to the main-thread handler. Code 5000 refreshes the
 * summary line, the day tabs and today's list; any other code shows a centred placeholder text.
 * dayPrograms and dayLabels are written by the worker under the holder's monitor and read
 * afterwards by the UI methods. cancelLoading takes the same monitor to drop a superseded result.
 * initViews, run from the constructor, must have inflated the views before any other method
 * touches them.
 */
package com.ixvinix.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.myVideo.R;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.baseNewsProgramData;
import com.solnonia.VOD_lib.domain.programList;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.ux.domain.UxBasePanel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveProgramListHolder {

    public Context context;

    // data
    public volatile List dayPrograms = new ArrayList();
    /**
     * One label per day tab, with index 0 for today. It stays null until groupProgramsByDay runs,
     * so updateDayTabs is only reached after a schedule has arrived. dayPrograms, above, holds one
     * list per day and is replaced whole by the same method.
     */
    public String[] dayLabels;
    /**
     * The last channel accepted by loadChannel.
     */
    public ChannelV2 channel = null;

    // top-level views
    public View rootView = null;
    public LinearLayout headerLayout = null;
    public RelativeLayout summaryLayout = null;
    public TextView titleText = null;
    public TextView infoText = null;
    public ImageButton collapseButton = null;

    // expanded panel views
    public RelativeLayout expandedLayout = null;
    public LinearLayout day0Tab = null;
    public TextView day0Label = null;
    public ImageView day0Indicator = null;
    public LinearLayout day1Tab = null;
    public TextView day1Label = null;
    public ImageView day1Indicator = null;
    public LinearLayout day2Tab = null;
    public TextView day2Label = null;
    public ImageView day2Indicator = null;
    public LinearLayout dayListContainer = null;

    // async
    public FindNewsScheduleThread scheduleThread = null;
    // 5000: schedule loaded; any other code shows the empty state
    public final Handler handler = new Handler() {
        // Runs on the looper of the thread that built the holder, since the Handler is created
        // with no explicit looper.
        @Override
        public void handleMessage(Message msg) {
            // Success path. updateDayTabs must run before showDayAt, because highlightDayTab only
            // recolours tabs that updateDayTabs has made visible. The panel is left collapsed,
            // with the expanded layout gone.
            if (msg.what == 5000) {
                updateSummary();
                updateDayTabs();
                showDayAt(0);
                headerLayout.setVisibility(View.VISIBLE);
                summaryLayout.setVisibility(View.VISIBLE);
                collapseButton.setVisibility(View.VISIBLE);
                expandedLayout.setVisibility(View.GONE);
                rootView.setVisibility(View.VISIBLE);
            } else {
                // Failure, empty schedule or any non-5000 code. The header and collapse button are
                // hidden so an empty panel cannot be opened, and only the placeholder summary
                // stays.
                headerLayout.setVisibility(View.GONE);
                expandedLayout.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.VISIBLE);
                collapseButton.setVisibility(View.GONE);
                rootView.setVisibility(View.VISIBLE);
                if (infoText != null) {
                    infoText.setText(R.string.live_program_list_holder_info_text);
                    infoText.setGravity(Gravity.CENTER);
                    titleText.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public LiveProgramListHolder(Context context, UxBasePanel panel) {
        // If context is null, initViews returns at once and every view field stays null.
        this.context = context;
        initViews();
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    public View getRootView() {
        return rootView;
    }

    /**
     * Ignored for a null channel or an empty id. Any running fetch is cancelled first, so only the
     * newest request can post a result.
     */
    public void loadChannel(ChannelV2 channel) {
        if (channel == null || TextUtils.isEmpty(channel.getChannelId())) return;
        this.channel = channel;
        cancelLoading();
        scheduleThread = new FindNewsScheduleThread(channel.getChannelId());
        scheduleThread.start();
    }

    /**
     * Sets the old worker's flag and clears every queued message under the holder's monitor. The
     * worker takes the same monitor before grouping and before sending, so once this returns, that
     * worker can neither replace dayPrograms nor post.
     */
    public void cancelLoading() {
        synchronized (this) {
            if (scheduleThread != null) {
                scheduleThread.cancelled = true;
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    // -------------------------------------------------------------------------
    // Init / view setup
    // -------------------------------------------------------------------------

    public final void initViews() {
        // The layout is inflated without a parent. The caller attaches rootView via getRootView,
        // and every lookup below assumes these ids exist in that layout.
        if (context == null) return;
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.live_program_list_holder, null, false);
        headerLayout = rootView.findViewById(R.id.live_program_list_header_layout);

        // summary views
        summaryLayout = rootView.findViewById(R.id.summary_layout);
        collapseButton = summaryLayout.findViewById(R.id.collapse_button);
        // The collapse button sits in the summary row and opens the expanded panel. The expand
        // button below does the reverse.
        collapseButton.setOnClickListener(view -> expandDayPanel(view));
        titleText = summaryLayout.findViewById(R.id.title_text);
        infoText = summaryLayout.findViewById(R.id.live_program_list_info_text);

        // expanded-panel views
        expandedLayout = rootView.findViewById(R.id.expanded_layout);
        ImageButton expandButton = expandedLayout.findViewById(R.id.expand_button);
        expandButton.setOnClickListener(view -> collapseDayPanel(view));

        day0Tab = expandedLayout.findViewById(R.id.day0_tab);
        day0Tab.setOnClickListener(view -> { onDay0Click(view); });
        day0Label = day0Tab.findViewById(R.id.day0_label);
        day0Indicator = day0Tab.findViewById(R.id.day0_indicator);

        day1Tab = expandedLayout.findViewById(R.id.day1_tab);
        day1Tab.setOnClickListener(view -> { onDay1Click(view); });
        day1Label = day1Tab.findViewById(R.id.day1_label);
        day1Indicator = day1Tab.findViewById(R.id.day1_indicator);

        day2Tab = expandedLayout.findViewById(R.id.day2_tab);
        day2Tab.setOnClickListener(view -> { onDay2Click(view); });
        day2Label = day2Tab.findViewById(R.id.day2_label);
        day2Indicator = day2Tab.findViewById(R.id.day2_indicator);

        dayListContainer = expandedLayout.findViewById(R.id.day_list_container);
    }

    /**
     * Each tab is shown only when its label is non-empty. Labels from groupProgramsByDay always
     * contain a date part, so after a successful load all three tabs are visible. A null dayLabels
     * would throw here.
     */
    public final void updateDayTabs() {
        if (!TextUtils.isEmpty(dayLabels[0])) {
            day0Label.setText(dayLabels[0]);
            day0Tab.setVisibility(View.VISIBLE);
        } else {
            day0Label.setText("");
            day0Tab.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dayLabels[1])) {
            day1Label.setText(dayLabels[1]);
            day1Tab.setVisibility(View.VISIBLE);
        } else {
            day1Label.setText("");
            day1Tab.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dayLabels[2])) {
            day2Label.setText(dayLabels[2]);
            day2Tab.setVisibility(View.VISIBLE);
        } else {
            day2Label.setText("");
            day2Tab.setVisibility(View.GONE);
        }
    }

    // -------------------------------------------------------------------------
    // Show helpers
    // -------------------------------------------------------------------------

    public final void showDayAt(int index) {
        // Out-of-range or pre-load indexes are ignored. After grouping, dayPrograms always has
        // three entries, so indexes 0 to 2 always render, even when that day's list is empty.
        if (expandedLayout == null || dayListContainer == null) return;
        if (dayPrograms.size() <= 0) return;
        if (index >= dayPrograms.size()) return;
        highlightDayTab(index);
        renderDayList(index);
    }

    /**
     * Shows the first program's start time and name only when that program starts on today's date.
     * Otherwise it shows the centred placeholder.
     */
    public final void updateSummary() {
        if (summaryLayout == null) return;
        if (dayPrograms == null || dayPrograms.size() <= 0) {
            if (titleText != null) titleText.setText("");
            if (infoText != null) {
                infoText.setText(R.string.live_program_list_holder_info_text);
                infoText.setGravity(Gravity.CENTER);
                titleText.setVisibility(View.GONE);
            }
            return;
        }
        // Dates are compared as yyyy/MM/dd strings in the default time zone. Grouping and this
        // check each read the clock, so a date change between the two gives the placeholder.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String todayDate = df.format(Calendar.getInstance().getTime());
        String firstDate = "";
        if (dayPrograms.get(0) != null
                && !((List) dayPrograms.get(0)).isEmpty()
                && ((List) dayPrograms.get(0)).get(0) != null
                && ((baseNewsProgramData) ((List) dayPrograms.get(0)).get(0)).getStartDate() != null) {
            firstDate = df.format(((baseNewsProgramData) ((List) dayPrograms.get(0)).get(0)).getStartDate().getTime());
        }
        try {
            if (todayDate.equalsIgnoreCase(firstDate)) {
                // If today matches but the start time or name is empty, nothing here changes, and
                // the previous summary text stays.
                if (dayPrograms.get(0) != null && ((List) dayPrograms.get(0)).size() > 0
                        && ((List) dayPrograms.get(0)).get(0) != null
                        && !TextUtils.isEmpty(((baseNewsProgramData) ((List) dayPrograms.get(0)).get(0)).getStartTime())
                        && !TextUtils.isEmpty(((baseNewsProgramData) ((List) dayPrograms.get(0)).get(0)).getProgramName())) {
                    if (titleText != null) {
                        titleText.setText(((baseNewsProgramData) ((List) dayPrograms.get(0)).get(0)).getStartTime());
                    }
                    if (infoText != null) {
                        infoText.setText(((baseNewsProgramData) ((List) dayPrograms.get(0)).get(0)).getProgramName());
                        infoText.setGravity(Gravity.CENTER_VERTICAL);
                        titleText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (titleText != null) titleText.setText("");
                if (infoText != null) {
                    infoText.setText(R.string.live_program_list_holder_info_text);
                    infoText.setGravity(Gravity.CENTER);
                    titleText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.w("LiveProgramListHolder", Log.getStackTraceString(e));
        }
    }

    /**
     * Buckets programs by start date into three lists: today, tomorrow and the day after. Programs
     * outside that window are dropped, and input order is kept within each day. For example, a
     * program starting the day after tomorrow goes to index 2, and one three days out is
     * discarded.
     */
    public final void groupProgramsByDay(List programs) {
        if (programs == null) return;
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String[] labels = new String[3];
        Calendar today = Calendar.getInstance();
        String day0Date = dateFormat.format(today.getTime());
        labels[0] = formatDayLabel(today);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        labels[1] = formatDayLabel(tomorrow);
        String day1Date = dateFormat.format(tomorrow.getTime());
        Calendar dayAfter = Calendar.getInstance();
        dayAfter.add(Calendar.DATE, 2);
        labels[2] = formatDayLabel(dayAfter);
        String day2Date = dateFormat.format(dayAfter.getTime());
        List grouped = new ArrayList();
        List day0List = new ArrayList();
        List day1List = new ArrayList();
        List day2List = new ArrayList();
        grouped.add(day0List);
        grouped.add(day1List);
        grouped.add(day2List);
        for (int i = 0, size = programs.size(); i < size; i++) {
            // Each element must be a baseNewsProgramData with a non-null start date. Otherwise
            // this throws before the fields below are assigned, and from the worker that leaves
            // the message at 5001.
            String dateStr = dateFormat.format(((baseNewsProgramData) programs.get(i)).getStartDate().getTime());
            if (dateStr.equalsIgnoreCase(day0Date)) {
                day0List.add((baseNewsProgramData) programs.get(i));
            } else if (dateStr.equalsIgnoreCase(day1Date)) {
                day1List.add((baseNewsProgramData) programs.get(i));
            } else if (dateStr.equalsIgnoreCase(day2Date)) {
                day2List.add((baseNewsProgramData) programs.get(i));
            }
        }
        // Both fields are assigned only after the loop finishes, so a partly grouped schedule is
        // never published.
        dayLabels = labels;
        dayPrograms = grouped;
    }

    /**
     * Produces MM/dd, a space and the localised weekday name. DAY_OF_WEEK runs from 1 for Sunday
     * to 7 for Saturday, and all seven values are handled, so the weekday part is never null.
     */
    public final String formatDayLabel(Calendar cal) {
        Date date = cal.getTime();
        String datePart = new SimpleDateFormat("MM/dd").format(date);
        String dayOfWeekStr = null;
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 2:
                dayOfWeekStr = " " + context.getString(R.string.monday);
                break;
            case 3:
                dayOfWeekStr = " " + context.getString(R.string.tuesday);
                break;
            case 4:
                dayOfWeekStr = " " + context.getString(R.string.wednesday);
                break;
            case 5:
                dayOfWeekStr = " " + context.getString(R.string.thursday);
                break;
            case 6:
                dayOfWeekStr = " " + context.getString(R.string.friday);
                break;
            case 7:
                dayOfWeekStr = " " + context.getString(R.string.saturday);
                break;
            case 1:
                dayOfWeekStr = " " + context.getString(R.string.sunday);
                break;
        }
        return datePart + dayOfWeekStr;
    }

    /**
     * First resets every visible tab to the default colour, then marks the chosen one. The chosen
     * tab is marked only if visible, so an index for a hidden tab leaves none highlighted.
     */
    public final void highlightDayTab(int index) {
        int defaultColor = 0xDE666666;
        int selectedColor = 0xFFE5722A;
        if (day0Tab.getVisibility() == View.VISIBLE) {
            day0Label.setTextColor(defaultColor);
            day0Indicator.setBackgroundColor(defaultColor);
        }
        if (day1Tab.getVisibility() == View.VISIBLE) {
            day1Label.setTextColor(defaultColor);
            day1Indicator.setBackgroundColor(defaultColor);
        }
        if (day2Tab.getVisibility() == View.VISIBLE) {
            day2Label.setTextColor(defaultColor);
            day2Indicator.setBackgroundColor(defaultColor);
        }
        if (index == 0 && day0Tab.getVisibility() == View.VISIBLE) {
            day0Label.setTextColor(selectedColor);
            day0Indicator.setBackgroundColor(selectedColor);
        } else if (index == 1 && day1Tab.getVisibility() == View.VISIBLE) {
            day1Label.setTextColor(selectedColor);
            day1Indicator.setBackgroundColor(selectedColor);
        } else if (index == 2 && day2Tab.getVisibility() == View.VISIBLE) {
            day2Label.setTextColor(selectedColor);
            day2Indicator.setBackgroundColor(selectedColor);
        }
    }

    /**
     * Rebuilds the list from scratch, with one inflated row per program. The caller must guarantee
     * dayIndex is below dayPrograms.size(), as showDayAt does.
     */
    public final void renderDayList(int dayIndex) {
        if (dayListContainer.getChildCount() > 0) {
            dayListContainer.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        List programs = (List) dayPrograms.get(dayIndex);
        // An empty day gets a single placeholder row with centred text in the highlight colour and
        // the time hidden.
        if (programs == null || programs.isEmpty()) {
            View programView = inflater.inflate(R.layout.live_program_list_holder_program_view, null, false);
            TextView timeText = programView.findViewById(R.id.time_text);
            timeText.setText("");
            TextView nameText = programView.findViewById(R.id.live_program_list_name_text);
            nameText.setText(R.string.live_program_list_holder_info_text);
            nameText.setGravity(Gravity.CENTER);
            timeText.setVisibility(View.GONE);
            timeText.setTextColor(0xFFE5722A);
            nameText.setTextColor(0xFFE5722A);
            dayListContainer.addView(programView);
        } else {
            for (int i = 0; i < programs.size(); i++) {
                baseNewsProgramData programData = (baseNewsProgramData) programs.get(i);
                View programView = inflater.inflate(R.layout.live_program_list_holder_program_view, null, false);
                TextView timeText = programView.findViewById(R.id.time_text);
                timeText.setText(programData.getStartTime());
                TextView nameText = programView.findViewById(R.id.live_program_list_name_text);
                nameText.setText(programData.getProgramName());
                nameText.setGravity(Gravity.CENTER_VERTICAL);
                timeText.setVisibility(View.VISIBLE);
                // Only the first row of today, the earliest program kept for today, is
                // highlighted. Fresh rows are inflated on each render, so the other rows keep the
                // layout's colours.
                if (i == 0 && dayIndex == 0) {
                    timeText.setTextColor(0xFFE5722A);
                    nameText.setTextColor(0xFFE5722A);
                }
                dayListContainer.addView(programView);
            }
        }
    }

    // -------------------------------------------------------------------------
    // UI callbacks
    // -------------------------------------------------------------------------

    public final void expandDayPanel(View v) {
        // Swaps the summary row for the day panel. The header keeps its visibility.
        summaryLayout.setVisibility(View.GONE);
        expandedLayout.setVisibility(View.VISIBLE);
    }

    public final void collapseDayPanel(View v) {
        summaryLayout.setVisibility(View.VISIBLE);
        expandedLayout.setVisibility(View.GONE);
    }

    /**
     * Each tab click maps to its fixed day index: 0 today, 1 tomorrow, 2 the day after.
     */
    public final void onDay0Click(View v) {
        showDayAt(0);
    }

    public final void onDay1Click(View v) {
        showDayAt(1);
    }

    public final void onDay2Click(View v) {
        showDayAt(2);
    }

    // -------------------------------------------------------------------------
    // Inner thread
    // -------------------------------------------------------------------------

    public class FindNewsScheduleThread extends Thread {
        /**
         * Id passed to findNewsSchedule.
         */
        public String channelId;
        /**
         * Read and written only while holding the holder's monitor, both here and in
         * cancelLoading.
         */
        public boolean cancelled = false;

        public FindNewsScheduleThread(String channelId) {
            this.channelId = channelId;
        }

        @Override
        public void run() {
            // Defaults to 5001, the empty-state code. It becomes 5000 only when a non-empty
            // schedule was grouped while the request was still current.
            Message msg = new Message();
            msg.what = 5001;
            try {
                programList list = twmGwDaoImpl.getInstance().findNewsSchedule(channelId);
                // A null or empty program list leaves 5001, so the handler shows the placeholder.
                if (list != null && list.getPrograms() != null && list.getPrograms().size() > 0) {
                    synchronized (LiveProgramListHolder.this) {
                        if (!cancelled) {
                            groupProgramsByDay(list.getPrograms());
                            msg.what = 5000;
                        }
                    }
                }
            } catch (Exception e) {
                Log.w("LiveProgramListHolder", Log.getStackTraceString(e));
                msg.obj = e.getMessage();
            }
            // Re-checked under the monitor, because cancelLoading may run while findNewsSchedule
            // is blocking.
            synchronized (LiveProgramListHolder.this) {
                if (!cancelled) {
                    handler.sendMessage(msg);
                }
            }
        }
    }
}
