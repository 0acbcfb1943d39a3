/*
 * Manages a channel's like control and like count. checkStatus shows the like area and fetches the
 * count once when the channel has play right and its like-count flag is "Y"; otherwise it hides
 * the area. Fetch and like requests each run on a new thread and post a success or failure code to
 * a Handler that updates the count text. A click on the area sends a like, with the button
 * disabled until its result arrives. init must supply a layout containing the button and count
 * view, and stopUpdate flags both threads and drops their queued results.
 */
package com.ixvinix.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvinix.R;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.twmGwDaoImpl;

public class LiveLikeModel {
    private ChannelV2 mChannelV2 = null;
    private Fragment fragment = null;

    private RelativeLayout mLikeRelativeLayout = null; // like
    private ImageButton mLikeImageButton = null; // like
    private TextView mLikeCountTextView = null; // like

    private LikeChannelThread mLikeChannelThread = null;

    private FindOnlineAndLikeCountThread mFindOnlineAndLikeCountThread = null;

    private final Handler mLikeChannelHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Every like result, success or failure, re-enables the button disabled in
            // startLikeChannel.
            if (mLikeImageButton != null) {
                mLikeImageButton.setEnabled(true);
            }

            if (msg.what == 5000) {
                // Example: "12345" is parsed and shown as "12,345" using the default locale's
                // grouping; non-numeric text makes Integer.parseInt throw here.
                final String likeCount = (String) msg.obj;

                if (!TextUtils.isEmpty(likeCount)) {
                    final int nLikeCount = Integer.parseInt(likeCount);
                    if (mLikeCountTextView != null) {
                        mLikeCountTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                mLikeCountTextView.setText(String.format("%,d", nLikeCount));
                                mLikeCountTextView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            } else {
                // A failed like hides the count rather than keeping the old value.
                if (mLikeCountTextView != null) {
                    mLikeCountTextView.setVisibility(View.GONE);
                }
            }

            super.handleMessage(msg);
        }
    }; // like

    private View.OnClickListener mLikeEvent = new View.OnClickListener() { // like
        @Override
        public void onClick(View v) {
            if (fragment == null || fragment.isRemoving() || fragment.isHidden() ||
                    fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            startLikeChannel();
        }
    };

    private Handler mFindOnlineAndLikeCountHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Same formatting as the like result, but set directly because this runs on the
            // Handler's looper thread.
            if (msg.what == 5000) {
                final String likeCount = (String) msg.obj;

                if (!TextUtils.isEmpty(likeCount)) {
                    int nLikeCount = Integer.parseInt(likeCount);
                    if (mLikeCountTextView != null) {
                        mLikeCountTextView.setText(String.format("%,d", nLikeCount));
                        mLikeCountTextView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (mLikeCountTextView != null) {
                    mLikeCountTextView.setVisibility(View.GONE);
                }
            }

            super.handleMessage(msg);
        }
    }; // online

    public LiveLikeModel() {

    }

    private synchronized void startLikeChannel() {
        if (mChannelV2 == null) {
            return;
        }

        // Likes are sent only when the channel's like flag is "Y"; otherwise the click does
        // nothing and the button stays enabled.
        if (!"Y".equalsIgnoreCase(mChannelV2.getIsLike())) {
            return;
        }

        if (mLikeImageButton != null) {
            mLikeImageButton.setEnabled(false);
        }

        // The previous like thread is flagged and its queued result removed before a new one
        // starts.
        stopLikeChannel();

        mLikeChannelThread = new LikeChannelThread();
        mLikeChannelThread.start();
    } // like

    private void stopFindOnlineAndLikeCount() {
        // Locks the same object the fetch thread holds while posting, so once this returns, a
        // flagged thread cannot post a result.
        synchronized (mFindOnlineAndLikeCountHandler) {
            if (mFindOnlineAndLikeCountThread != null) {
                mFindOnlineAndLikeCountThread.stop = true;
            }

            mFindOnlineAndLikeCountHandler.removeCallbacksAndMessages(null);
        }
    } // online

    private void stopLikeChannel() {
        if (mLikeChannelThread != null) {
            mLikeChannelThread.stop = true;
        }

        mLikeChannelHandler.removeCallbacksAndMessages(null);
    } // like

    public synchronized void checkStatus(ChannelV2 channelV2) {
        if (channelV2 == null)
            return;

        mChannelV2 = channelV2;

        // The area is shown and the count fetched only with play right and the like-count flag
        // "Y".
        if (mChannelV2.getHasPlayRight() && "Y".equalsIgnoreCase(mChannelV2.getIsShowLikeCount())) { // show
            if (mLikeRelativeLayout != null) {
                mLikeRelativeLayout.setVisibility(View.VISIBLE);
            }
            startFindOnlineAndLikeCount();
        } else { // hide
            if (mLikeRelativeLayout != null) {
                mLikeRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    public synchronized void init(Fragment fragment, RelativeLayout relativeLayout_like) {
        this.fragment = fragment;
        mLikeRelativeLayout = relativeLayout_like;
        mLikeImageButton = (ImageButton) mLikeRelativeLayout.findViewById(R.id.live_like_imageButton);
        // The click listener goes on the whole layout, not the image button.
        mLikeRelativeLayout.setOnClickListener(mLikeEvent);
        mLikeCountTextView = (TextView) mLikeRelativeLayout.findViewById(R.id.live_like_count_textView);
    }

    /**
     * Fetches once per call; nothing here repeats it.
     */
    public void startFindOnlineAndLikeCount() {
        stopFindOnlineAndLikeCount();

        if (mLikeRelativeLayout == null || mChannelV2 == null) {
            return;
        }

        mFindOnlineAndLikeCountThread = new FindOnlineAndLikeCountThread();
        mFindOnlineAndLikeCountThread.start();
    } // online

    public void stopUpdate() {
        stopLikeChannel();
        stopFindOnlineAndLikeCount();
    }

    public class FindOnlineAndLikeCountThread extends Thread {

        /**
         * volatile so a flag set on another thread is seen by the worker.
         */
        volatile boolean stop = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                // The early exit posts 5001, which hides the count.
                if (stop || mChannelV2 == null || TextUtils.isEmpty(mChannelV2.getContentId())) {
                    mFindOnlineAndLikeCountHandler.sendMessage(msg);
                    return;
                }

                String sLikeCount = twmGwDaoImpl.getInstance().findOnlineAndLikeCount(mChannelV2.getContentId());

                if (sLikeCount != null) { // success
                    msg.what = 5000;
                    msg.obj = sLikeCount;
                }
            } catch (Exception e) {
                e.printStackTrace();

                msg.obj = e.getMessage();
            }

            // Checked under the lock shared with stopFindOnlineAndLikeCount, so a stop that has
            // already run suppresses this result.
            synchronized (mFindOnlineAndLikeCountHandler) {
                if (!stop) {
                    mFindOnlineAndLikeCountHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Always posts a result so the like button is re-enabled even on failure.
     */
    public class LikeChannelThread extends Thread {

        boolean stop = false;

        @Override
        public void run() {
            Message msg = new Message();
            // Stays 5001 if the count is null or the call throws.
            msg.what = 5001;

            try {
                if (stop || mChannelV2 == null || TextUtils.isEmpty(mChannelV2.getContentId())) {
                    mLikeChannelHandler.sendMessage(msg);
                    return;
                }

                String sLikeCount = twmGwDaoImpl.getInstance().likeChannel(mChannelV2.getContentId());

                if (sLikeCount != null) { // success
                    msg.what = 5000;
                    msg.obj = sLikeCount;
                }
            } catch (Exception e) {
                e.printStackTrace();

                msg.obj = e.getMessage();
            }

            mLikeChannelHandler.sendMessage(msg);
        }
    }
}
