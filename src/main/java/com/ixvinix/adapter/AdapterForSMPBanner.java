/*
 * Shows a horizontal strip of promotion banners and turns a tap on one into an action. setData
 * supplies the list and caches its size. getView builds each cell as a LinearLayout around an
 * ImageView loaded by Picasso, with sizes taken as fractions of the screen width. A tap opens a
 * browser, hands the promotion to the phone dialog fragment, logs it, or starts a web flow through
 * the inner wvAPP, whose onResult resets actionState and acts on the result code. startAutoScroll
 * runs a Timer whose task picks the next index and posts to the handler, which asks the view
 * holder to scroll.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.ixvinix.activity.PurchaseBillingActivity;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.fragment.LivePlaybackPhoneDialogFragment;
import com.ixvinix.model.SMPDataModel;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.ixvinix.viewholder.BaseSMPBannerViewHolder;
import com.ixvinix.webview.Preferential;
import com.solnonia.VOD_lib.domain.promotion;
import com.solnonia.VOD_lib.domain.promotionList;

import java.util.Timer;
import java.util.TimerTask;

public class AdapterForSMPBanner extends BaseAdapter {
    private final Context context;
    private final Fragment fragment;
    private HorizontalScrollView scrollView = null;
    private BaseSMPBannerViewHolder viewHolder = null;
    private int screenWidth = 0;
    private Timer timer;
    private TimerTask timerTask = null;
    private int currentPosition = 0;
    private int itemCount = 0;
    private promotionList promotions;
    /**
     * Web-flow state. It is "webview" while a load started by a tap is pending, so further taps
     * skip loadUrl. wvAPP.onResult sets it back to "no" and may then set "login" or "confirm", and
     * neither of those blocks a new load.
     */
    private String actionState = "no";
    private String in_url = "";
    private String in_content = "";
    private wvAPP app = null;
    private SMPDataModel dataModel = null;

    /**
     * Built with no Looper argument, so it runs on the thread that creates the adapter. The
     * TimerTask posts here from the Timer thread, so the scroll call happens on this handler's
     * thread instead.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 2 comes from the timer task. The width passed is one image width plus
                // one gap, truncated once: with screenWidth 1080, 468.0072 + 47.9952 = 516.0024,
                // giving 516 px.
                case 2:
                    //跑馬燈自動捲動
                    viewHolder.scrollToItem(scrollView, (int) ((screenWidth * 0.43334) + (screenWidth * 0.04444)), currentPosition, itemCount);
                    break;
            }
        }
    };

    public AdapterForSMPBanner(Context context, Fragment fragment,
                               HorizontalScrollView view, BaseSMPBannerViewHolder viewHolder) {
        // Keeps the scroll view and view holder for the auto-scroll and touch code, creates the
        // wvAPP used by banner taps, and reads the display width once. Every size below is derived
        // from screenWidth.
        this.context = context;
        this.fragment = fragment;
        this.scrollView = view;
        this.viewHolder = viewHolder;

        if (app == null)
            app = new wvAPP(context);

        //  取得手機螢幕寬度
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }

    /**
     * Given to wvAPP as its dismiss listener only when the fragment is a
     * LivePlaybackPhoneDialogFragment, so the cast holds on that path.
     */
    private void closePhoneDialog() {
        ((LivePlaybackPhoneDialogFragment) fragment).refreshOnResume();
    }

    @Override
    public int getCount() {
        // Zero until setData has been called.
        if (promotions == null)
            return 0;
        return promotions.getPromotions().size();
    }

    @Override
    public Object getItem(int position) {
        // Needs setData to have been called first; with no list, this line dereferences null.
        return promotions.getPromotions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is made on every call and only the outer LinearLayout is recycled.
        // removeAllViews then drops the image the recycled cell held before.
        ImageView imageView = new ImageView(context);
        LinearLayout view;
        if (convertView == null)
            view = new LinearLayout(context);
        else
            view = (LinearLayout) convertView;
        layoutItem(view, screenWidth);
        view.removeAllViews();

        // Right-hand gap, e.g. 1080 × 0.04444 = 47.9952, truncated to 47 px. itemCount from
        // setData decides which cell counts as last.
        int getPadding = (int) (screenWidth * 0.04444);

        //最後一個項目不加右側間距
        if (position != (itemCount - 1)) {
            view.setPadding(0, 0, getPadding, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }

        bindPromotionImage(imageView, promotions, position);

        view.addView(imageView);
        return view;
    }

    /**
     * Call before startAutoScroll, which checks itemCount. data must be non-null because its size
     * is read here. getView and the timer task use the cached itemCount, so a list changed later
     * without a new setData call is not reflected.
     */
    public void setData(promotionList data, SMPDataModel dataModel) {
        promotions = data;
        this.dataModel = dataModel;
        itemCount = promotions.getPromotions().size();
    }

    private void layoutItem(LinearLayout view, int screenWidth) {
        // Cell size with screenWidth 1080: width 1080 × 0.43334 ≈ 468 px, height 1080 × 0.177778 ×
        // 0.1 ≈ 19.2, truncated to 19 px. Bottom gravity keeps the child at the cell's lower edge.
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (screenWidth * 0.43334), (int) (screenWidth * 0.177778 * 0.1)));
        view.setGravity(Gravity.BOTTOM);
    }

    private void bindPromotionImage(ImageView img, promotionList promotions, int position) {
        try {
            int imageWidth = (int) (screenWidth * 0.43334);
            // Fixed aspect ratio: a 468 px wide image gets 468 × 0.41667 ≈ 195 px of height.
            img.setLayoutParams(new ViewGroup.LayoutParams(
                    imageWidth, (int) (imageWidth * 0.41667)));
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            try {
                // Each field is read into a final local, so the click lambda below captures this
                // position's values at bind time. A position past the list end throws
                // IndexOutOfBoundsException, which is handled by the placeholder branch.
                final String getPromotionId = ((promotion) promotions.getPromotions().get(position)).getPromotionId();
                final String getPromotionType = ((promotion) promotions.getPromotions().get(position)).getPromotionType();
                final String getUrl = ((promotion) promotions.getPromotions().get(position)).getUrl();
                // getAdexInfo holds the promotion id, the same value as getPromotionId. It is
                // passed to loadUrl and stored in in_content.
                final String getAdexInfo = ((promotion) promotions.getPromotions().get(position)).getPromotionId();
                final String getUrlType = ((promotion) promotions.getPromotions().get(position)).getUrlType();
                String getDesc1099 = "", getlcpId = "", getVideoName = "";
                if (dataModel != null) {
                    getDesc1099 = dataModel.getNewVideoDataV4().mainCategoryDesc;
                    getlcpId = dataModel.getNewVideoDataV4().issuer;
                    getVideoName = dataModel.getNewVideoDataV4().videoTitle;
                }
                final String getPromotionName = ((promotion) promotions.getPromotions().get(position)).getPromotionName();
                img.setVisibility(View.VISIBLE);
                final String getVideoDescBannerMobile = ((promotion) promotions.getPromotions().get(position)).getVideoDescBannerMobile();
                // Placeholder and error are the same drawable, so a pending banner and a failed
                // one look alike. RGB_565 uses two bytes per pixel, and the "PICASSO" tag lets
                // these requests be paused or cancelled as a group.
                Picasso.get()
                        .load(PicassoHelper.emptyToNull(getVideoDescBannerMobile))
                        .placeholder(R.drawable.bg_live_player)
                        .error(R.drawable.bg_live_player)
                        .config(Bitmap.Config.RGB_565)
                        .transform(new PicassoHelper.CircleCornerForm(8))
                        .fit()
                        .noFade()
                        .tag("PICASSO")
                        .into(img);

                // Decision order: urlType "2" wins over promotionType. Otherwise promotionType "3"
                // goes to the dialog fragment if there is one, or to the promotion log if not.
                // Anything else starts the web flow.
                img.setOnClickListener((View v) -> {
                    // A second tap within 500 ms stops here.
                    if (VodUtility.isClickAllowed(context)) {
                        if (getUrlType.equals("2")) {
                            // Only URLs starting with "http" (https included) open in an external
                            // ACTION_VIEW activity. Other urlType "2" links do nothing.
                            if ((getUrl != null) && !getUrl.isEmpty()) {
                                if (getUrl.startsWith("http")) {
                                    Uri uri = Uri.parse(getUrl);
                                    final Intent browser = new Intent(Intent.ACTION_VIEW, uri);
                                    context.startActivity(browser);
                                }
                            }
                        } else {
                            // The listener receives the promotion name and id. The dialog is then
                            // dismissed with state loss allowed, so the dismiss still goes through
                            // after the host has saved its state.
                            if (getPromotionType.equals("3") && fragment != null && fragment instanceof LivePlaybackPhoneDialogFragment) {
                                //  1. 帶參數
                                Bundle mParam = new Bundle();
                                mParam.putString("promotionName", getPromotionName);
                                mParam.putString("promotionId", getPromotionId);
                                //  2. call
                                ((LivePlaybackPhoneDialogFragment) fragment).listener.onPlayerOpened(mParam);
                                //  3. dismiss
                                ((LivePlaybackPhoneDialogFragment) fragment).dismissAllowingStateLoss();
                            } else if (getPromotionType.equals("3")) {
                                // Without the dialog fragment, the promotion is recorded in
                                // VodUtility and logged as an "EP" action.
                                VodUtility.setPromotion(getPromotionName, getPromotionId);
                                VodUtility.sendActionLog(context, "EP", getPromotionName);
                            } else {
                                in_content = getAdexInfo;
                                // Skips the load while one is still pending, e.g. a second tap
                                // that passes the click guard before onResult arrives.
                                if (!actionState.equals("webview")) {
                                    in_url = getUrl;
                                    actionState = "webview";
                                    // Inside the phone dialog, the dialog's loading is paused and
                                    // closePhoneDialog is set to run when the web flow is
                                    // dismissed.
                                    if (fragment != null && fragment instanceof LivePlaybackPhoneDialogFragment) {
                                        ((LivePlaybackPhoneDialogFragment) fragment).pauseLoading();
                                        app.setDismissListener(this::closePhoneDialog);
                                    }
                                    // Passes 60000 and the promotion id along with the URL. The
                                    // outcome arrives later in wvAPP.onResult.
                                    app.loadUrl(getUrl, 60000, getAdexInfo);
                                }
                            }
                        }
                    }
                });
            } catch (IndexOutOfBoundsException e) {
                // Shown when position is beyond the list; the click listener is then left unset.
                // Any other exception is swallowed by the outer catch, leaving the image as
                // configured so far.
                img.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_live_player));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Receives the web flow's outcome. Every result dismisses dialogs and resets actionState to
     * "no" first; codes not handled below change nothing more.
     */
    private class wvAPP extends Preferential {
        public wvAPP(Context context) {
            super(context);
        }

        @Override
        public void onResult(String result, String errorMsg, Object obj) {
            dismissDialogs();
            actionState = "no";

            if (result.equals("2001")) {
                if (obj != null) {
                    VodUtility.showToast(context, context.getString(R.string.confirm_serial_success));
                    String[] arr = (String[]) obj;

                    // obj is cast to a String[] with at least two entries. Only when both the
                    // first and second entries are non-empty is the store opened with the second,
                    // and the bundle becomes null when no uxCategoryId is available.
                    if (arr[0] != null && !TextUtils.isEmpty(arr[0]) && arr[1] != null && !TextUtils.isEmpty(arr[1])) {
                        VodUtility.h = "no";
                        Bundle bundle = new Bundle();
                        if (dataModel != null && !TextUtils.isEmpty(dataModel.getUxCategoryId())) {
                            bundle.putString("uxCategoryId", dataModel.getUxCategoryId());
                        } else {
                            bundle = null;
                        }
                        VodUtility.openStoreService(arr[1], "", "StoreService", bundle);
                    }
                }
            } else if (result.equals("2003")) {
                // Marks the login step and shows the login dialog. A later tap can start the web
                // flow again because the state is no longer "webview".
                actionState = "login";

                VodAlert.getInstance().showLoginDialog(context, false);
            }//if
            else if (result.equals("2006")) {
                actionState = "confirm";

                // Opens the billing screen with isCommon and isPromotion set. The same bundle is
                // logged and attached as extras.
                Intent intent = new Intent(context, PurchaseBillingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCommon", true);
                bundle.putBoolean("isPromotion", true);
                VodUtility.logActivityStart(PurchaseBillingActivity.class, bundle);

                intent.putExtras(bundle);
                AdapterForSMPBanner.this.context.startActivity(intent);
            }//if
            else if (result.equals("2002")) {
                // Codes "2002", "2007" and "2009" only show errorMsg as a toast.
                VodUtility.showToast(context, errorMsg);
            } else if (result.equals("2007") || result.equals("2009")) {
                VodUtility.showToast(context, errorMsg);
            }
        }
    }

    private void initTimerTask() {
        // Runs on the Timer's background thread. It reads the holder's selected index, advances it
        // into currentPosition (a field shared with the handler), and posts message 2 for the
        // handler to scroll.
        timerTask = new TimerTask() {
            public void run() {
                if (timer != null) {
                    Message msg = new Message();
                    msg.what = 2;
                    currentPosition = viewHolder.getSelectedItemPosition();
                    currentPosition++;
                    // Wraps past the end: with 4 items, index 3 becomes 4 and is reset to 0.
                    if (currentPosition > (itemCount - 1))
                        currentPosition = 0;

                    handler.sendMessage(msg);
                }
            }
        };
    }

    private void attachTouchListener() {
        if (scrollView == null) return;
        // Tracks swipes so the holder's selected index follows manual scrolling; the timer task
        // advances from that index.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private int downX = 0;
            private int deltaX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //手指按下
                        downX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        //手指離開
                        int upX = (int) event.getX();
                        deltaX = upX - downX;

                        // A positive delta (finger moved right) selects the previous item,
                        // stopping at 0. A negative one selects the next, stopping at itemCount -
                        // 1. A zero delta changes nothing.
                        if (deltaX > 0) {
                            if (viewHolder.selectedItemPosition != 0)
                                viewHolder.setSelectedItemPosition(--viewHolder.selectedItemPosition);
                        } else if (deltaX < 0) {
                            if (viewHolder.selectedItemPosition < (itemCount - 1))
                                viewHolder.setSelectedItemPosition(++viewHolder.selectedItemPosition);
                        }
                        break;
                }
                // Returning false leaves the event to the HorizontalScrollView, so normal
                // scrolling still happens.
                return false;
            }
        });
    }

    public void startAutoScroll() {
        // With two or fewer items there is no auto-scroll and no swipe tracking.
        if (itemCount > 2) {
            attachTouchListener();

            // Each call cancels any earlier Timer and creates a new Timer and task.
            if (timer != null)
                timer.cancel();
            timer = new Timer();
            initTimerTask();
            // First tick after 5 s, then one every 10 s.
            timer.schedule(timerTask, 5000, 10000);
        }
    }
}
