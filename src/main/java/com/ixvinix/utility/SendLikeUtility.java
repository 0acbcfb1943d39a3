/*
 * Builds the long-press bottom dialog for a video and runs its like, to-view-list and favorite
 * requests on worker threads. A FindMyVideoContentBriefThread fetches the brief and posts it with
 * what 5000 to a FindVideoBriefHandler, which opens a BottomLikeDialog. Each dialog callback
 * checks the network, starts its own request thread or model, and handles the reply in a new
 * Handler that may show a Snackbar. The three worker threads start every message at 5001, switch
 * to 5000 only when the server returns a result, and send nothing once their cancelled flag is
 * set. slideUpIn and getNextLikeCode are standalone helpers.
 */
package com.ixvinix.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.LongClickBottomDlgDelegate;
import com.ixvinix.dialog.BottomLikeDialog;
import com.ixvinix.model.UpdateToViewListModel;
import com.ixvinix.myVideo.R;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.domain.LikeCount;
import com.solnonia.VOD_lib.domain.VideoContentBrief;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.ReturnStatus;

import java.lang.ref.WeakReference;

/**
 * Helpers for the like, favorite and watch-list actions of the long-press bottom dialog.
 */
public abstract class SendLikeUtility {

    /**
     * The handler made here has no delegate, so the dialog's remove action does nothing.
     */
    public static Handler createHandler(Context ctx) {
        return new SendLikeUtility.FindVideoBriefHandler(ctx, null);
    }

    /**
     * Use this form when the dialog's remove action must reach the caller through onRemoveClick.
     */
    public static Handler createDelegateHandler(Context ctx, LongClickBottomDlgDelegate delegate) {
        return new SendLikeUtility.FindVideoBriefHandler(ctx, delegate);
    }

    /**
     * Uses the implicit no-argument Handler constructor, so messages arrive on the looper of the
     * thread that built it. Only what 5000 leads to a BottomLikeDialog.
     */
    public static class FindVideoBriefHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep the context alive. Once the context has
         * been collected, every message is dropped.
         */
        public WeakReference contextRef;
        /**
         * May be null; only onRemoveAction reads it.
         */
        public LongClickBottomDlgDelegate delegate;

        public FindVideoBriefHandler(Context ctx, LongClickBottomDlgDelegate delegate) {
            this.contextRef = new WeakReference<>(ctx);
            this.delegate = delegate;
        }

        /**
         * Handle the result from finding the {@link VideoContentBrief}
         *
         * @param msg
         *            Must contain a {@link VideoContentBrief} for the {@link VideoContentBrief} field.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Checking for and using the context.
            final Context ctx = (Context) contextRef.get();
            if (ctx == null)
                return;

            // Only the success code opens the dialog.
            switch (msg.what) {
            // msg.obj must be a VideoContentBrief here, as FindMyVideoContentBriefThread sends it;
            // any other type fails the cast.
            case 5000:
                final VideoContentBrief content = (VideoContentBrief) msg.obj;
                if (content == null) {
                    return;
                }

                // A context that is not an Activity passes this check. Only an activity that is
                // already finishing skips the dialog.
                if ((ctx instanceof Activity) && ((Activity) ctx).isFinishing()) {
                    return;
                }

                // Every callback below captures this same brief and reads its like, favorite and
                // to-view-list flags at click time.
                BottomLikeDialog d = new BottomLikeDialog(content, ctx);
                d.showDialog(new BottomLikeDialog.OnLikeItemClick() {

                    @Override
                    public void onToggleFavorite(boolean beIn) {
                        // Without a network, the error dialog is shown and no request starts.
                        if (!VodUtility.isNetworkAvailable(ctx)) {
                            VodAlert.getInstance().showNetworkErrorDialog(ctx, false);
                            return;
                        }
                        if (content != null) {
                            // The next code comes from the brief's current like type and beIn. For
                            // example, type "0" with beIn true gives "1", and type "2" with beIn
                            // false gives "4".
                            String type = SendLikeUtility.getNextLikeCode(content.getLikeType(), beIn);

                            // Created inside this callback, so replies from UpdateLikeListThread
                            // are handled on the looper of the thread running it.
                            Handler handler = new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);

                                    // arg1 holds the like code that was sent, so only codes 1 and
                                    // 2 show a Snackbar. Codes 3 and 4 show nothing, and neither
                                    // do failed replies, whose arg1 stays 0.
                                    switch (msg.arg1) {
                                    case 1:
                                    case 2:
                                        // show the like result
                                        if (msg.obj instanceof LikeCount) {
                                            LikeCount countLike = (LikeCount) msg.obj;

                                            try {
                                                if (ctx instanceof Activity) {
                                                    // The Snackbar anchors to the decor view's first
                                                    // child cast to LinearLayout. A different layout
                                                    // throws here, and the catch below swallows it, so
                                                    // no message appears.
                                                    LinearLayout layout = (LinearLayout) (((ViewGroup) ((Activity) ctx).getWindow().getDecorView()).getChildAt(0));
                                                    Snackbar.make(layout, countLike.getMessage(), Snackbar.LENGTH_LONG).show();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        break;

                                    }
                                }

                            };

                            // The uid and SSO session fill the accountId and deviceId slots, and
                            // the content's type code is sent as the like type.
                            UpdateLikeListThread getVideoBrief = new UpdateLikeListThread(VodUtility.getUid(ctx),
                                    VodUtility.getSsoSession(ctx), content.getVideoDataTransfer().getContentId(), type, content
                                            .getVideoDataTransfer().getTypeCode(), handler);
                            getVideoBrief.start();
                        }

                    }

                    @Override
                    public void onSecondaryAction() {
                        if (VodUtility.isNetworkAvailable(ctx)) {
                            UpdateToViewListModel mUpdateToViewListModel = new UpdateToViewListModel(ctx);

                            // The list type is "0" only when the content type code is "0";
                            // otherwise it is "1".
                            String type = "1";
                            if ("0".equalsIgnoreCase(content.getVideoDataTransfer().getTypeCode())) {
                                type = "0";
                            }
                            // updateType is "2" when the content is already on the to-view list
                            // and "1" otherwise.
                            String updateType = "Y".equalsIgnoreCase(content.getToViewList()) ? "2" : "1";
                            Handler handler = new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);

                                    switch (msg.what) {
                                    case 5000:
                                        // This reply carries the VOD library's returnStatus, not
                                        // the csg library's ReturnStatus that the favorite handler
                                        // reads.
                                        returnStatus retStatus = (returnStatus) msg.obj;
                                        // Only return code "0" shows a message. An empty server
                                        // message falls back to one of two local strings chosen by
                                        // content.getToViewList().
                                        if ("0".equalsIgnoreCase(retStatus.getCode())) {
                                            String message = retStatus.getMessage();
                                            if (TextUtils.isEmpty(message)) {
                                                if ("Y".equalsIgnoreCase(content.getToViewList())) {
                                                    message = ctx.getString(R.string.send_like_utility_text_4);
                                                } else {
                                                    message = ctx.getString(R.string.send_like_utility_text_2);
                                                }
                                            }
                                            try {
                                                if (ctx instanceof Activity) {
                                                    LinearLayout layout = (LinearLayout) (((ViewGroup) ((Activity) ctx).getWindow().getDecorView()).getChildAt(0));
                                                    Snackbar.make(layout, message, Snackbar.LENGTH_LONG).show();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        break;
                                    }
                                }

                            };
                            // The model runs the request and replies to handler; only what 5000 is
                            // acted on.
                            mUpdateToViewListModel.startUpdate(content.getVideoDataTransfer().getContentId(), updateType, type,
                                    handler);
                        } else {
                            VodAlert.getInstance().showNetworkErrorDialog(ctx, false);
                        }
                    }

                    @Override
                    public void onPrimaryAction() {
                        if (VodUtility.isNetworkAvailable(ctx)) {
                            // updateType is "2" when the content is already a favorite and "1"
                            // otherwise. type is "0" only for type code "0".
                            String updateType = "Y".equalsIgnoreCase(content.getMyFavorite()) ? "2" : "1";
                            String type = !"0".equalsIgnoreCase(content.getVideoDataTransfer().getTypeCode()) ? "1" : "0";
                            Handler handler = new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);

                                    switch (msg.what) {
                                    case 5000:
                                        ReturnStatus retStatus = (ReturnStatus) msg.obj;
                                        if (retStatus != null) {
                                            // The local string follows the favorite state as it
                                            // was before the request. A non-empty server message
                                            // replaces it.
                                            String myFavorateString = "Y".equalsIgnoreCase(content.getMyFavorite())
                                                    ? ctx.getString(R.string.send_like_utility_text_3)
                                                    : ctx.getString(R.string.send_like_utility_text);
                                            if (!TextUtils.isEmpty(retStatus.getResultMessage())) {
                                                myFavorateString = retStatus.getResultMessage();
                                            }
                                            try {
                                                if (ctx instanceof Activity) {
                                                    LinearLayout layout = (LinearLayout) (((ViewGroup) ((Activity) ctx).getWindow().getDecorView()).getChildAt(0));
                                                    Snackbar.make(layout, myFavorateString, Snackbar.LENGTH_LONG).show();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        break;
                                    }
                                }

                            };

                            // type goes into the likeFlag slot and updateType into likeType, so
                            // updateMyFavorite receives them in that order after the video id.
                            UpdateMyFavoriteThread mUpdateMyFavoriteThread = new UpdateMyFavoriteThread(VodUtility.getUid(ctx),
                                    VodUtility.getAccount(ctx), handler, content.getVideoDataTransfer().getContentId(),
                                    type, updateType, VodUtility.getSsoSession(ctx));
                            mUpdateMyFavoriteThread.start();

                            // Both flags are raised as soon as the thread starts, whatever result
                            // the server later returns.
                            VodUtility.favoriteChanged = true;
                            VodUtility.favoriteRefreshNeeded = true;
                        } else {
                            VodAlert.getInstance().showNetworkErrorDialog(ctx, false);
                        }
                    }

                    @Override
                    public void onRemoveAction() {
                        // Does nothing when the handler came from createHandler.
                        if (delegate != null) {
                            delegate.onRemoveClick();
                        }
                    }
                });

                break;
            }

        }

    }

    /**
     * Slides view up into its own place over 200 ms, starting one full view height below it.
     * Fill-after keeps it at the end position once the animation stops.
     */
    public static void slideUpIn(final View view) {


        // x stays at 0 while y runs from 1.0 to 0.0 of the view's own height.
        Animation animationIN = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animationIN.setDuration(200);
        animationIN.setFillAfter(true);
        animationIN.setFillEnabled(true);
        view.startAnimation(animationIN);
        // The listener is attached after the animation has started, and all three of its callbacks
        // are empty.
        animationIN.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * Class used to find a {@link VideoContentBrief}.
     */
    public static class FindMyVideoContentBriefThread extends Thread {
        public String contentId;
        public String groupId;
        public String typeCode;
        public String userId;

        public Handler handler;
        /**
         * Once set, run neither marks success nor sends a message.
         */
        public boolean cancelled = false;

        /**
         * Creates a new instance.
         *
         * @param contentId
         *            Used to specific the VOD
         * @param groupId
         *            The group Id
         * @param typeCode
         *            Used to specific the VOD
         * @param handler
         *            The handler to hear the result relates to {@link VideoContentBrief}
         */
        public FindMyVideoContentBriefThread(String contentId, String groupId, String typeCode, String userId, Handler handler) {
            this.contentId = contentId;
            this.groupId = groupId;
            this.typeCode = typeCode;
            this.userId = userId;
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();

            VideoContentBrief brief = null;
            Message msg = new Message();
            // Starts as failure code 5001. Only a non-null brief with no cancel turns it into
            // 5000, with the brief as obj.
            msg.what = 5001;
            try {
                brief = twmGwDaoImpl.getInstance().findMyVideoContentBrief(contentId, groupId, typeCode, userId);

                if (!cancelled && brief != null) {
                    msg.what = 5000;
                    // Copies the request's contentId, typeCode and userId onto the returned brief so that
                    // later actions on this content use them.
                    brief.getVideoDataTransfer().setContentId(contentId);
                    brief.getVideoDataTransfer().setTypeCode(this.typeCode);
                    brief.getVideoDataTransfer().setUserId(userId);
                    msg.obj = brief;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception, obj carries the exception text instead of a brief, and what
                // stays 5001.
                msg.obj = e.getMessage();
            }

            // Nothing is sent when the thread is cancelled or when no handler was given.
            if (!cancelled && this.handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Used to set the "Like" status of the {@link VideoContentBrief}
     */
    public static class UpdateLikeListThread extends Thread {
        public String contentId;
        public String accountId;
        public String deviceId;
        /**
         * The code from getNextLikeCode. It must parse as an int, since run copies it into arg1.
         */
        public String likeValue;
        public String likeType;
        public Handler handler;

        public boolean cancelled = false;

        /**
         * Creates a new instance.
         *
         * @param accountId
         *            The account Id
         * @param deviceId
         *            The device Id
         * @param contentId
         *            Used to specific the VOD
         * @param likeValue
         *            the like code from {@link SendLikeUtility#getNextLikeCode(String, boolean)}
         * @param handler
         *            The handler to hear the {@link LikeCount} result
         */
        public UpdateLikeListThread(String accountId, String deviceId, String contentId, String likeValue, String type,
                                    Handler handler) {
            this.contentId = contentId;
            this.accountId = accountId;
            this.deviceId = deviceId;
            this.likeValue = likeValue;
            this.likeType = type;
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();

            LikeCount addedLike = null;
            Message msg = new Message();
            // Stays 5001 with obj null when the server returns null.
            msg.what = 5001;
            try {
                addedLike = twmGwDaoImpl.getInstance().updateLikeList(accountId, deviceId, contentId, likeValue,
                        likeType);

                if (!cancelled && addedLike != null) {
                    msg.what = 5000;
                    // Lets the handler tell which code the reply answers. For likeValue "2", arg1
                    // is 2.
                    msg.arg1 = Integer.parseInt(likeValue);
                    msg.obj = addedLike;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception, obj carries the exception text and arg1 stays 0.
                msg.obj = e.getMessage();
            }

            if (!cancelled && this.handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Updates the favorite state of a video.
     */
    public static class UpdateMyFavoriteThread extends Thread {
        public String likeType;
        public String likeFlag;
        public String videoId;
        public Handler handler;
        public String userId;
        public Account account;
        public String sessionId;

        public boolean cancelled = false;

        public UpdateMyFavoriteThread(String userId, Account account, Handler handler, String videoId, String likeFlag,
                                      String likeType, String sessionId) {
            this.handler = handler;
            this.videoId = videoId;
            this.likeFlag = likeFlag;
            this.likeType = likeType;
            this.userId = userId;
            this.account = account;
            this.sessionId = sessionId;
        }

        @Override
        public void run() {
            super.run();
            Message message = new Message();
            // A non-null status is enough for success. Unlike the other two threads, cancelled is
            // checked only just before sending.
            message.what = 5001;
            try {
                if (account != null)
                    account.getAid();
                ReturnStatus statusObj = CsgGwDaoMgr.getInstance().updateMyFavorite(this.userId, this.videoId,
                        this.likeFlag, this.likeType, this.sessionId);
                if (statusObj != null) {
                    message.what = 5000;
                    message.obj = statusObj;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Here obj carries the exception object itself rather than its message.
                message.obj = e;
            }
            if (!this.cancelled && this.handler != null)
                this.handler.sendMessage(message);
        }
    }

    /**
     * Maps a current like code and isLike to the next code: "0" goes to "1" or "2", "1" goes to
     * "3" or "2", and "2" goes to "1" or "4", with isLike true picking the first. Any other code
     * returns an empty string, and a null code throws NullPointerException in the string switch.
     */
    public static String getNextLikeCode(String code, boolean isLike) {
        switch (code) {
        case "0":
            return isLike ? "1" : "2";
        case "1":
            return isLike ? "3" : "2";
        case "2":
            return isLike ? "1" : "4";
        }

        return "";
    }
}
