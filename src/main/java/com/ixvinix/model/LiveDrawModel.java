/*
 * Drives a channel's draw button. checkStatus decides from the channel whether to poll. A Timer
 * task calls findDrawActivity off the UI thread and posts the result to Handlers, which show or
 * hide an animated button. processDraw replaces a set of countdown Timers that later start or stop
 * that animation. A click runs joinDrawActivity on its own thread and shows the result in a
 * dialog. init supplies the fragment and views that the tasks and animation methods read, and
 * stopUpdate cancels threads, timers and queued messages.
 */
package com.ixvinix.model;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ixvinix.R;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.Draw;
import com.solnonia.VOD_lib.domain.DrawActivity;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveDrawModel {
    /**
     * 31 * 60 * 1000 = 1,860,000 ms between polls; the first poll runs at once because the timer
     * is scheduled with delay 0.
     */
    private static final long DRAW_CHECK_PERIOD = 31 * 60 * 1000L; // ms

    private ChannelV2 mChannelV2 = null;
    private Fragment fragment = null;

    private LinearLayout mDrawLinearLayout = null; // draw
    private ImageButton mDrawImageButton = null; // draw
    /**
     * Activities from the latest successful poll, replaced each time processDraw sees a non-empty
     * array.
     */
    private DrawActivity[] mDrawActivities = null;
    /**
     * One Timer per scheduled countdown. Cancelled and cleared on each processDraw so polls do not
     * stack timers; set to null only by stopUpdate.
     */
    private List<Timer> mCountdownTimers = null;

    /**
     * Latest join thread. stopDrawActivity only sets its flag, which run checks once before the
     * network call.
     */
    private DrawActivityThread mDrawActivityThread = null;

    private Timer mFindDrawActivityTimer = null; // draw
    private FindDrawActivityTimerTask mFindDrawActivityTimerTask = null; // draw

    /**
     * The no-argument Handler binds to the looper of the thread that builds this model, and
     * handleMessage touches views, so the model is expected to be built on the UI thread; the same
     * holds for the other Handlers.
     */
    private Handler mDrawActivityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String sDrawId;

            // getString and getContext need an attached fragment, so results that arrive after
            // detach are dropped.
            if (!fragment.isAdded()) {
                return;
            }

            // Code 5000 is set only when joinDrawActivity returned a non-null id. Any other code
            // shows the generic resource string, so an exception message carried in obj is not
            // displayed.
            if (msg.what == 5000) {
                sDrawId = (String) msg.obj; // draw id
                stopAnimationForDraw();
            } else {
                sDrawId = fragment.getString(R.string.draw_process_error);
            }

            // The dialog shows either the returned draw id or the error text; its button only
            // dismisses it.
            VodAlert.getInstance().showSimpleMessageDialog(fragment.getContext(), sDrawId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            super.handleMessage(msg);
        }
    }; // draw

    private View.OnClickListener mDrawEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks while the fragment is leaving, hidden or its activity is finishing.
            if (fragment == null || fragment.isRemoving() || fragment.isHidden() ||
                    fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            startDrawActivity();
        }
    }; // draw

    /**
     * Countdown Timer threads post here so the animation change runs on this Handler's looper
     * rather than the Timer thread.
     */
    private Handler mStartCountdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startAnimationForDraw();
            super.handleMessage(msg);
        }
    }; // draw
    private Handler mEndCountdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopAnimationForDraw();
            super.handleMessage(msg);
        }
    }; // draw
    private Handler mFindDrawActivityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result is applied only while the poll timer field is non-null, so a result queued
            // before stopFindDrawActivityTimer ran is ignored. 5001, the failure code, leaves the
            // button as it is.
            if (msg.what == 5000 && mFindDrawActivityTimer != null) {
                Draw draw = (Draw) msg.obj;
                processDraw(draw);
            } else if (msg.what == 5003) {
                // 5003 means no customer id, so polling ends and the button is hidden.
                stopFindDrawActivityTimer(); // 未登入時不再執行
                stopAnimationForDraw();
            }

            super.handleMessage(msg);
        }
    }; // draw

    public LiveDrawModel() {

    }


    private void processDraw(Draw draw) {
        // A null draw changes nothing, including existing countdown timers.
        if (draw == null)
            return;

        // hasDraw and not started shows and animates the button; started, or no draw, hides it.
        if (draw.hasDraw()) { // 抽獎
            if (draw.hasStarted()) {
                stopAnimationForDraw();
            } else {
                startAnimationForDraw();
            }
        } else { // 未抽獎
            stopAnimationForDraw();
        }

        // Old countdowns are cancelled first so each poll leaves only the timers for the current
        // activities.
        if (mCountdownTimers != null) {
            for (int i = 0; i < mCountdownTimers.size(); i++) {
                Timer timer = mCountdownTimers.get(i);

                timer.cancel();
                timer.purge();
            }

            mCountdownTimers.clear();
        }
        if (draw.getDrawActivities() != null && draw.getDrawActivities().length > 0) {
            if (mCountdownTimers == null) {
                mCountdownTimers = new ArrayList<Timer>();
            }

            // Example: an activity with start 120 and end 600 gets two timers, animating the
            // button 120,000 ms and hiding it 600,000 ms after this poll; a value of zero or less
            // schedules nothing.
            mDrawActivities = draw.getDrawActivities();
            DrawActivity drawActivity = null;

            for (int i = 0; i < mDrawActivities.length; i++) {
                drawActivity = mDrawActivities[i];

                if (drawActivity.getStartCountdownSecond() > 0) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mStartCountdownHandler.sendEmptyMessage(0);
                        }
                    }, drawActivity.getStartCountdownSecond() * 1000);

                    mCountdownTimers.add(timer);
                }

                if (drawActivity.getEndCountdownSecond() > 0) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mEndCountdownHandler.sendEmptyMessage(0);
                        }
                    }, (drawActivity.getEndCountdownSecond()) * 1000);

                    mCountdownTimers.add(timer);
                }
            }
        } else {
            // With no activities the button is hidden, even if the hasDraw branch above showed it.
            stopAnimationForDraw();
        }
    }

    /**
     * Synchronized so two fast clicks cannot interleave; the old thread is flagged and queued
     * results removed before a new join starts.
     */
    private synchronized void startDrawActivity() {
        stopDrawActivity();

        mDrawActivityThread = new DrawActivityThread();
        mDrawActivityThread.start();
    } // draw

    private void startFindDrawActivityTimer() {
        // Restarting replaces the schedule, so each qualifying checkStatus call polls immediately.
        stopFindDrawActivityTimer();

        mFindDrawActivityTimer = new Timer();
        mFindDrawActivityTimerTask = new FindDrawActivityTimerTask();
        mFindDrawActivityTimer.schedule(mFindDrawActivityTimerTask, 0, DRAW_CHECK_PERIOD);
    } // draw

    private void stopDrawActivity() {
        if (mDrawActivityThread != null) {
            mDrawActivityThread.stop = true;
        }

        mDrawActivityHandler.removeCallbacksAndMessages(null);
    } // draw

    private void stopFindDrawActivityTimer() {
        if (mFindDrawActivityTimer != null) {
            // The task is cancelled as well as the timer so a pending run does not fire.
            if (mFindDrawActivityTimerTask != null) {
                mFindDrawActivityTimerTask.cancel();
            }
            mFindDrawActivityTimer.cancel();
            mFindDrawActivityTimer.purge();
            // Nulling the field is what makes mFindDrawActivityHandler ignore late 5000 results.
            mFindDrawActivityTimer = null;
        }

        mFindDrawActivityHandler.removeCallbacksAndMessages(null);
    } // draw

    /**
     * Polling starts only with play right and IsDrawActivity "Y" in any case. The else branch
     * hides the button and stops any running poll.
     */
    public synchronized void checkStatus(ChannelV2 channelV2) {
        // A null channel is ignored and the current polling state is kept.
        if (channelV2 == null)
            return;

        mChannelV2 = channelV2;

        if (mChannelV2.getHasPlayRight() && "Y".equalsIgnoreCase(mChannelV2.getIsDrawActivity())) {
            startFindDrawActivityTimer();
        } else {
            stopFindDrawActivityTimer();
            stopAnimationForDraw();
        }
    }

    public synchronized void init(Fragment fragment, LinearLayout drawLinearLayout) {
        this.fragment = fragment;
        this.mDrawLinearLayout = drawLinearLayout;
        // The layout must contain live_draw_imageButton, otherwise setOnClickListener fails on
        // null.
        mDrawImageButton = (ImageButton) mDrawLinearLayout.findViewById(R.id.live_draw_imageButton);
        mDrawImageButton.setOnClickListener(mDrawEvent);
    }

    /**
     * The layout is shown at once; the button change is posted so it runs on the UI thread. stop
     * then start restarts the frame animation from the first frame. The background must be a
     * StateListDrawable or the cast throws.
     */
    public void startAnimationForDraw() {
        if (mDrawLinearLayout == null || mDrawImageButton == null)
            return;

        mDrawLinearLayout.setVisibility(View.VISIBLE);
        mDrawImageButton.post(new Runnable() {
            @Override
            public void run() {
                if (mDrawImageButton != null) {
                    mDrawImageButton.setVisibility(View.VISIBLE);
                    StateListDrawable backgroundStateListDrawable = (StateListDrawable) mDrawImageButton.getBackground();
                    Drawable drawable = backgroundStateListDrawable.getCurrent();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animation = (AnimationDrawable) drawable;
                        animation.stop();
                        animation.start();
                    }
                }
            }
        });
    }

    /**
     * Posted like startAnimationForDraw; the layout itself is hidden immediately, before the
     * posted button change runs.
     */
    public void stopAnimationForDraw() {
        if (mDrawLinearLayout == null || mDrawImageButton == null)
            return;

        mDrawImageButton.post(new Runnable() {
            @Override
            public void run() {
                if (mDrawImageButton != null) {
                    mDrawImageButton.setVisibility(View.GONE);
                    StateListDrawable backgroundStateListDrawable = (StateListDrawable) mDrawImageButton.getBackground();
                    Drawable drawable = backgroundStateListDrawable.getCurrent();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animation = (AnimationDrawable) drawable;
                        animation.stop();
                    }
                }
            }
        });

        mDrawLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Also ends pending countdowns and drops the list; a later processDraw creates a new one.
     */
    public void stopUpdate() {
        stopDrawActivity();
        stopFindDrawActivityTimer();
        stopAnimationForDraw();

        if (mCountdownTimers != null) {
            for (int i = 0; i < mCountdownTimers.size(); i++) {
                Timer timer = mCountdownTimers.get(i);
                timer.cancel();
                timer.purge();
            }

            mCountdownTimers.clear();
            mCountdownTimers = null;
        }
    }

    // -----------------------------------------------------------------------------------------------
    public class DrawActivityThread extends Thread {

        /**
         * Set by stopDrawActivity from another thread.
         */
        boolean stop = false;

        @Override
        public void run() {
            // Stays 5001 if the id is null or the call throws.
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (stop) {
                    return;
                }

                String sCustomerID = VodUtility.getUid(fragment.getContext());
                String vodtype = VodUtility.getSsoSession(fragment.getContext());
                String sDrawId = twmGwDaoImpl.getInstance().joinDrawActivity(sCustomerID, vodtype);

                if (sDrawId != null) { // success
                    msg.what = 5000;
                    msg.obj = sDrawId;
                }
            } catch (Exception e) {
                e.printStackTrace();

                msg.obj = e.getMessage();
            }

            mDrawActivityHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the poll Timer's thread, so results go through mFindDrawActivityHandler.
     */
    public class FindDrawActivityTimerTask extends TimerTask {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                String customerID = VodUtility.getUid(fragment.getContext());

                // No logged-in user yields 5003, which ends polling.
                if (TextUtils.isEmpty(customerID)) { // no login
                    msg.what = 5003;
                    mFindDrawActivityHandler.sendMessage(msg);
                    return;
                }

                String vodtype = VodUtility.getSsoSession(fragment.getContext());
                Draw draw = twmGwDaoImpl.getInstance().findDrawActivity(customerID, vodtype);

                // A null draw leaves 5001, which the handler ignores.
                if (draw != null) { // success
                    msg.what = 5000;
                    msg.obj = draw;
                }
            } catch (Exception e) {
                e.printStackTrace();

                msg.obj = e.getMessage();
            }

            mFindDrawActivityHandler.sendMessage(msg);
        }
    }
}
