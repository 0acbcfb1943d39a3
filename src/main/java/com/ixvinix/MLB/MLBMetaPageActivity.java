/*
 * Shows the detail page for one content item, with a header of game widgets above a list. onCreate
 * builds the header; each onResume reads the shared MLBState.nextAction string to pick what to do.
 * buymlbcontent and shareqq set that string before showing a login dialog, and onResume clears it.
 * Background work runs on new threads through Runnables that report back to the Handler fields.
 * checkPurchase then either launches the content, looks up its package, or offers a single-event
 * payment.
 */
package com.ixvinix.MLB;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixvinix.MLB.common.MLBHelper;
import com.ixvinix.MLB.common.MLBState;
import com.ixvinix.MLB.task.ContentInfoRunnable;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.image.ImageLoader;
import com.ixvinix.myVideo.FacebookActivity;
import com.ixvinix.myVideo.R;
import com.ixvinix.play.PlayManager;
import com.ixvinix.remote.RemoteReceiverActivity;
import com.ixvinix.runnable.ContentDetailRunnable;
import com.ixvinix.runnable.PackByContentRunnable;
import com.ixvinix.thread.PackRunnable;
import com.ixvinix.runnable.WishListChangeRunnable;
import com.ixvinix.runnable.WishListCheckRunnable;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.ContentLauncher;
import com.solnonia.app.AppState;
import com.solnonia.service.api.model.ContentDetail;
import com.solnonia.service.api.model.ContentItem;
import com.solnonia.service.api.model.PackageList;
import com.solnonia.service.api.model.PackagedContent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MLBMetaPageActivity extends RemoteReceiverActivity {
    /**
     * Set to this in onCreate. Dialogs and launches go to getParent() of this activity, so the
     * page is expected to run inside a parent activity.
     */
    Context context;
    com.solnonia.app.data.AppHelper helper;

    RelativeLayout waitingLayout;
    ListView listView;
    LinearLayout metaPageLayout, gameImageLayout1, gameImageLayout2;
    ProgressBar loadingBar;
    ImageView logoImage1, logoImage2;
    TextView gameText1, gameText2, gameText3;

    private View headerView;
    private ArrayList itemList = new ArrayList();
    private Calendar calendar = Calendar.getInstance();
    String contentId;
    Float price;
    boolean hideDivider;
    private boolean loggedIn;
    MLBListAdapter adapter;
    MLBHelper mlbHelper;
    /**
     * Each task field holds the last task started, so that a new request can cancel the one before
     * it.
     */
    ContentInfoRunnable contentInfoTask = null;
    private PackByContentRunnable packByContentTask;
    PackRunnable packTask;
    private WishListChangeRunnable wishChangeTask;
    private WishListCheckRunnable wishCheckTask;
    int page = 1;
    List contentList = new ArrayList();
    int total = 0;
    /**
     * Emptied at the start of each checkPurchase call.
     */
    ArrayList pendingList = new ArrayList();
    /**
     * Read only by buymlbcontent: when false the button buys, and when true it plays
     * content.getPlayInfo().
     */
    boolean purchased = false;
    ToggleButton wishToggle;
    ImageLoader purchaseHelper = new ImageLoader();
    /**
     * Defaults to "y" and is replaced from the "showpage" extra on a reload.
     */
    String showPage = "y";
    int position = 0;
    /**
     * Set in onPause. The login branch of onResume fetches the detail only when paused is set, and
     * then clears it.
     */
    private boolean paused = false;
    ContentItem content;
    ContentDetail contentDetail;
    /**
     * Receives the result of each ContentDetailRunnable started from the login path:
     * buymlbcontent, or onResume after login.
     */
    private Handler contentDetailHandler = new ContentDetailHandler(this);
    private AlertDialog payDialog = null;
    /**
     * Set while a detail fetch is in progress and cleared by dismissProgress.
     */
    private boolean waiting = false;
    private ProgressDialog progressDialog = null;
    String[][] payOptions;
    PackageList ownedSet, rentalSet;
    Handler packHandler = new PackHandler(this);
    Handler buyHandler = new BuyHandler(this);
    private Handler wishHandler = new WishListHandler(this);

    String pendingAction = "";
    Handler extraHandler = new LoginHandler(this);
    Handler contentInfoHandler = new AccountHandler(this);

    @Override
    public final String getPageName() {
        return "MLBMetaPageActivity";
    }

    /*
     * Called when the activity is first created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("MLBMetaPageActivity", "MLBMetaPageActivity onCreate");

        setContentView(R.layout.mlb_metapage);

        this.context = this;
        AppState.initialize();
        // Set so the first onResume with no pending nextAction takes the reload branch. setupList
        // and setupListWithHeader clear it once an adapter exists.
        MLBState.needsReload = true;
        waitingLayout = (RelativeLayout) findViewById(R.id.waittingRelativeLayout);
        listView = (ListView) findViewById(R.id.mlb_show1listView);

        // Inflated with no parent. The header widgets below live in headerView rather than the
        // activity layout, so they are looked up through it.
        headerView = LayoutInflater.from(this).inflate(R.layout.mlb_listview_header,
                null);

        metaPageLayout = (LinearLayout) headerView.findViewById(R.id.mlb_metaPage1);
        gameImageLayout1 = (LinearLayout) headerView.findViewById(R.id.mlb_title_gameimage1);
        gameImageLayout2 = (LinearLayout) headerView.findViewById(R.id.mlb_title_gameimage2);
        loadingBar = (ProgressBar) headerView.findViewById(R.id.mlbprogressBar);
        logoImage1 = (ImageView) headerView.findViewById(R.id.ImageViewlogo1);
        logoImage2 = (ImageView) headerView.findViewById(R.id.ImageViewlogo2);

        gameText1 = (TextView) headerView.findViewById(R.id.mlb_game_text1);
        gameText2 = (TextView) headerView.findViewById(R.id.mlb_game_text2);
        gameText3 = (TextView) headerView.findViewById(R.id.mlb_game_text3);


        wishToggle = (ToggleButton) headerView.findViewById(R.id.addmlbimageButton);

    }

    public void onResume() {
        super.onResume();
        Log.v("MLBMetaPageActivity", "onResume=");
        // The nextAction branches are tested first. needsReload is read only when nextAction is
        // not "login", "buyer_event", "buyer_monthly" or "qq".
        if (MLBState.nextAction.equals("login")) {
            // Cleared before the login check, so a login that failed or was dismissed does not
            // cause a retry on the next resume.
            MLBState.nextAction = "";

            if (AppUtils.isLoggedIn(this.context) && paused) {
                if (!waiting) {
                    waiting = true;
                }

                showProgress();

                ContentDetailRunnable r = new ContentDetailRunnable(contentDetailHandler,
                        context, contentId, null);
                Thread t = new Thread(r);
                t.start();
            }

            paused = false;
        } else if (MLBState.nextAction.equals("buyer_event")) {
            ContentDetailRunnable r = new ContentDetailRunnable(buyHandler, this.context,
                    contentId, null);
            Thread t = new Thread(r);
            t.start();
        } else if (MLBState.nextAction.equals("buyer_monthly")) {
            // Cancels any earlier pack lookup so that only the newest one reports to buyHandler.
            if (packTask != null) {
                packTask.cancel();
            }
            packTask = new PackRunnable(buyHandler, this.context, 0, null);
            Thread th = new Thread(packTask);
            th.start();
        } else if (MLBState.nextAction.equals("qq")) {
            // Only clears the flag. shareqq has already reverted the toggle, so the user has to
            // tap it again after logging in.
            MLBState.nextAction = "";
        } else if (MLBState.needsReload) {
            Bundle bundle = getIntent().getExtras();
            // Takes the item to show from the current intent. onNewIntent replaces that intent for
            // later resumes.
            contentId = bundle.getString("contentId");
            MLBState.nextAction = "";
            try {
                showPage = bundle.getString("showpage");
            } catch (Exception e) {
                showPage = "y";
            }

            // Logged-in users get a wish-list check first, with results going to wishHandler.
            // Anonymous users go straight to the content info fetch.
            if (AppUtils.isLoggedIn(this.context)) {
                if (AppUtils.isNetworkAvailable(this.context)) {
                    if (wishCheckTask != null) {
                        wishCheckTask.cancel();
                    }
                    List l = new ArrayList();
                    l.add(contentId);
                    wishCheckTask = new WishListCheckRunnable(wishHandler, context, l,
                            new ArrayList());
                    Thread t = new Thread(wishCheckTask);
                    t.start();
                } else {
                    DialogManager.getInstance().showNetworkError(((Activity) context).getParent(), false);
                }
            } else {
                loadContentInfo();
            }
        }
    }

    /**
     * Picks one of three paths. Playable content launches at once. Packaged content starts a
     * package lookup that reports to packHandler. Anything else offers a single-event price. A
     * price that is null, or whose lookup throws, is stored as -2.
     */
    public final void checkPurchase() {
        pendingList.clear();
        if (content.canPlay()) {
            MLBState.nextAction = "";
            dismissProgress();
            ContentLauncher.launch(((Activity) context).getParent(), content, null, null);
        } else if (((PackagedContent) content).isPackaged()) {
            try {
                price = content.getPriceInfo().getPrice();
                if (price == null)
                    price = (float) -2;
            } catch (Exception e) {
                price = (float) -2;
            }
            if (packByContentTask != null) {
                packByContentTask.cancel();
            }
            packByContentTask = new PackByContentRunnable(packHandler, context,
                    ((PackagedContent) content).getPackageId());
            Thread th6 = new Thread(packByContentTask);
            th6.start();
        } else {
            try {
                price = content.getPriceInfo().getPrice();
                if (price == null) {
                    dismissProgress();
                    price = (float) -2;
                    Toast.makeText(context, getString(R.string.mlb_no_buy),
                            Toast.LENGTH_LONG).show();
                } else {
                    // Example: a price of 150.0f gives the label "單場$150元" with the tag "event".
                    // Of the six columns only 0 and 1 are filled.
                    payOptions = new String[1][6];
                    payOptions[0][0] = "單場$" + price.intValue() + "元";
                    payOptions[0][1] = "event";
                    showPaymentOptions(payOptions);
                }
            } catch (Exception e) {
                // Any failure while reading the price is handled like a missing price: the spinner
                // is closed and the no-buy toast is shown.
                dismissProgress();
                price = (float) -2;
                Toast.makeText(context, getString(R.string.mlb_no_buy),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets nextAction to "login" before branching. A logged-in user gets the detail fetch now;
     * anyone else sees the login dialog, and onResume does the fetch after they return.
     */
    public void buymlbcontent(View v) {
        if (!purchased) {
            loggedIn = AppUtils.isLoggedIn(context);
            MLBState.nextAction = "login";
            if (loggedIn) {
                if (!waiting) {
                    waiting = true;
                }

                showProgress();
                ContentDetailRunnable r = new ContentDetailRunnable(contentDetailHandler,
                        context, contentId, null);
                Thread t = new Thread(r);
                t.start();
            } else {
                DialogManager.getInstance().showLogin(((Activity) context).getParent());
            }

        } else {
            MLBState.nextAction = "";
            PlayManager.getInstance().play(((Activity) context).getParent(),
                    content.getPlayInfo(), null);
        }
    }

    /**
     * Column 0 of each row becomes a menu label. The whole table goes to the click listener, so
     * row i of the list matches item i of the menu.
     */
    private void showPaymentOptions(String[][] list) {
        String[] items = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            items[i] = list[i][0];
        }

        // Closes the spinner started by the detail fetch before the menu appears.
        dismissProgress();
        payDialog = new AlertDialog.Builder(context)
                .setTitle("收費方式\n詳情請見設定\\服務說明")
                .setItems(items, new SsoClickListener(this, list)).create();
        payDialog.show();
        payDialog.setOnKeyListener(new FbClickListener(this));
    }

    /**
     * Creates a new dialog on each call. Because it cannot be cancelled, only dismissProgress
     * removes it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.processing));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Clears waiting even when no dialog was ever shown.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        waiting = false;
    }

    /*
     * Opens the Facebook share screen with the content detail
     */
    public void sharefb(View v) {

        // The Facebook screen gets a Bundle in every case. It holds the ContentDetail only after
        // contentDetail has been set.
        Intent intent = new Intent(this, FacebookActivity.class);
        Bundle bundle = new Bundle();
        if (contentDetail != null) {
            bundle.putSerializable("ContentDetail", contentDetail);
        }
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /*
     * Adds the content to or removes it from the wish list
     */
    public void shareqq(View v) {

        // Reached after the toggle has already flipped, so when the user is not logged in the
        // toggle is flipped back and onResume is told to expect "qq".
        if (!AppUtils.isLoggedIn(context)) {

            MLBState.nextAction = "qq";
            DialogManager.getInstance().showLogin(((Activity) context).getParent());
            wishToggle.setChecked(!wishToggle.isChecked());
        } else if (AppUtils.isNetworkAvailable(context)) {
            if (wishChangeTask != null) {
                wishChangeTask.cancel();
            }
            // The checked state after the click says whether to add the item to the wish list or
            // remove it.
            wishChangeTask = new WishListChangeRunnable(wishHandler, context,
                    content.getCategory(), contentId, wishToggle.isChecked());
            Thread t = new Thread(wishChangeTask);
            t.start();
        } else {
            DialogManager.getInstance().showNetworkError(((Activity) context).getParent(), false);
        }
    }

    /**
     * Hides the page and the list and shows the waiting layout until contentInfoHandler is called.
     * Network availability is checked against the parent activity.
     */
    final void loadContentInfo() {
        waitingLayout.setVisibility(View.VISIBLE);
        metaPageLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        if (AppUtils.isNetworkAvailable(((Activity) context).getParent())) {
            if (contentInfoTask != null) {
                contentInfoTask = null;
            }

            contentInfoTask = new ContentInfoRunnable(contentInfoHandler, this,
                    "get_content_info", contentId);
            Thread t = new Thread(contentInfoTask);
            t.start();
        } else {
            DialogManager.getInstance().showNetworkError(((Activity) context).getParent(), false);
        }

    }

    /**
     * Shows both the header page and the list, and hides the waiting layout.
     */
    final void showContent() {
        waitingLayout.setVisibility(View.GONE);
        metaPageLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    // Adds the header view to the list before the adapter is set
    final void setupListWithHeader() {
        // Runs only while no adapter exists, so the header is added once. The adapter is cleared
        // before metaPageLayout is added as the header, and any exception from that step is
        // ignored.
        if (adapter == null) {
            try {
                listView.setAdapter(null);
                listView.addHeaderView(metaPageLayout);
            } catch (Exception e) {
            }
            adapter = new MLBListAdapter(context, contentList, total, "content");
            listView.setAdapter(adapter);
            if (hideDivider) {
                listView.setDivider(null);
            }
            // After this, onResume no longer reloads unless something sets needsReload again.
            MLBState.needsReload = false;
        }
    }

    /**
     * Shows only the list, with the header page hidden.
     */
    final void showListOnly() {
        waitingLayout.setVisibility(View.GONE);
        metaPageLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Does the same as setupListWithHeader but adds no header.
     */
    final void setupList() {
        if (adapter == null) {
            adapter = new MLBListAdapter(context, contentList, total, "content");
            listView.setAdapter(adapter);
            if (hideDivider) {
                listView.setDivider(null);
            }
            MLBState.needsReload = false;
        }
    }

    @Override
    public void onPause() {
        Log.v("MLBMetaPageActivity", "onPause");
        // Stops a wish-list change still running so it does not report to wishHandler while the
        // page is away.
        if (wishChangeTask != null)
            wishChangeTask.cancel();

        paused = true;
        // payDialog stays null until showPaymentOptions runs, and the catch covers that case as
        // well as any other failure.
        try {
            if (payDialog.isShowing())
                payDialog.cancel();
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.v("MLBMetaPageActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("MLBMetaPageActivity", "onStart");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("MLBMetaPageActivity", "onStop");

    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.v("MLBMetaPageActivity", "onRestart");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that the next reload in onResume reads contentId and showpage
        // from it.
        setIntent(intent);
    }
}
