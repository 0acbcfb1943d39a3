/*
 * Lists the contents of a category or package, chosen by the tempType intent extra: type 0 loads
 * catalog content, type 1 loads a package's contents, and type 2 starts a pack load and uses a
 * free-selection panel for the ClassifyItem passed in. onResume shows the waiting layout and
 * starts background runnables that are given this activity's handler. The static helpers take the
 * activity as an argument: they swap in the content layout, fill the free-selection panel, or fill
 * the list from the response fields stored on it. onPause cancels or stops each runnable that was
 * started. The one list view uses a PackingListAdapter for type 2 and a ContentListAdapter
 * otherwise.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.adapter.ContentListAdapter;
import com.ixvinix.adapter.PackingListAdapter;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.DisplayHelper;
import com.ixvinix.util.ResourceUtils;
import com.ixvinix.remote.CommonActivity;
import com.ixvinix.runnable.AccountAocRunnable;
import com.ixvinix.runnable.PackingContentRunnable;
import com.ixvinix.thread.CatalogContentRunnable;
import com.ixvinix.thread.PackRunnable;
import com.solnonia.andromedo.core.model.PackingContentResponse;
import com.solnonia.sdk.api.data.ClassifyItem;
import com.solnonia.sdk.api.data.ContentData;

import java.util.List;

/**
 * 分類內容列表頁面<br>
 * 
 */
public class ClassificationContentActivity extends CommonActivity {
	private static String TAG = "ClassificationContentActivity";
	/**
	 * This activity is the Context passed to every helper, runnable and adapter.
	 */
	Context context = this;

	// content view
	LinearLayout contentLayout;
	RelativeLayout waitingLayout;
	RelativeLayout freeSelectionLayout;
	private ListView listView;
	private TextView subTitleView;
	private TextView noContentView;

	private PackRunnable packRunnable;
	private CatalogContentRunnable catalogRunnable;
	private PackingContentRunnable packingRunnable;
	private AccountAocRunnable accountRunnable;

	PackingListAdapter packAdapter;
	ContentListAdapter contentAdapter;

	/**
	 * 0 catalog, 1 package, 2 free-selection package; any other value hides the free-selection
	 * panel and loads nothing.
	 */
	int type;
	private int permitPackingId;
	String id;

	ClassifyItem freePack;

	ContentData contentResponse;
	PackingContentResponse contentResult;

	/**
	 * Chooses the pay or install wording and is passed to the pack adapter.
	 */
	boolean isPaid;

	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");
		setContentView(R.layout.classifipage_content);

		// A missing type extra defaults to 0, the catalog listing.
		type = this.getIntent().getIntExtra("tempType",
				0);
		id = this.getIntent().getStringExtra("tempId");
		name = this.getIntent().getStringExtra("tempName");

		// Only type 2 reads the free pack and permitPackingId; for other types freePack stays
		// null.
		if (type == 2) {
			freePack = (ClassifyItem) this
					.getIntent().getSerializableExtra("freeChosePack");
			permitPackingId = this.getIntent().getIntExtra(
					"permitPackingId", 0);
		}

		this.contentLayout = (LinearLayout) this
				.findViewById(R.id.classificationContentLinearLayout);
		this.waitingLayout = (RelativeLayout) this
				.findViewById(R.id.waittingRelativeLayout);

		this.listView = (ListView) this.findViewById(R.id.classifilistView);
		this.freeSelectionLayout = (RelativeLayout) this
				.findViewById(R.id.freeSelectionRelativeLayout);

		this.subTitleView = (TextView) this
				.findViewById(R.id.classifiSubTitleTextView);

		// get portal titile string and set style
		if (!AppUtils.isEmpty(this.name)) {
			DisplayHelper.setTextSize(context, 25.0F, subTitleView);
		}
		this.subTitleView.setText(this.name);

		noContentView = (TextView) this.findViewById(R.id.noContentTextView);
	}

	/**
	 * Hide the waiting layout and show the content layout
	 */
	static void showContent(ClassificationContentActivity activity) {
		activity.waitingLayout.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hide free selection RelativeLayout
	 */
	private void hideFreeSelection() {
		this.freeSelectionLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.v(TAG, "onResume");
		// Every resume starts from the waiting state and reloads, since onPause has stopped any
		// load in progress.
		this.waitingLayout.setVisibility(View.VISIBLE);
		this.contentLayout.setVisibility(View.GONE);

		if (type == 2) {
			// Any previous PackRunnable is cancelled before it is replaced, so two pack loads are not
			// left running from this screen.
			if (this.packRunnable != null) {
				this.packRunnable.cancel();
			}
			// The runnable reports to this activity's handler and runs on its own new thread.
			this.packRunnable = new PackRunnable(this.handler,
					context, 0,
					AppUtils.getUserId(context));

			new Thread(this.packRunnable).start();

		} else {
			// 隱藏freeSelectionLayout
			this.hideFreeSelection();
			if (type == 0) {
				String id = this.id;
				// Without a network no runnable starts and the waiting layout stays visible; the
				// dialog is shown through getParent(), the activity embedding this one.
				if (AppUtils.isNetworkAvailable(context)) {
					this.catalogRunnable = new CatalogContentRunnable(
							this.handler, context, id);
					new Thread(this.catalogRunnable).start();
				} else {
					DialogManager.getInstance().showNoNetworkDialog(
							((Activity) context).getParent(), false);
				}
			} else if (type == 1) {
				// Type 1 loads the package contents directly; within this class, type 2 reaches
				// loadPacking only through showFreeSelection.
				this.loadPacking(this.id);
			}
		}
	}

	/**
	 * Fill in and show the free selection layout, then load the packing list
	 */
	static void showFreeSelection(ClassificationContentActivity activity) {
		((TextView) activity.findViewById(R.id.purchaseTitleTextView))
				.setText(ResourceUtils.getString(activity.context,
						R.string.free_selection_description_purchase_title,
						Integer.valueOf(activity.freePack.getSelectionCount()),
						Integer.valueOf(activity.freePack.getPrice())));
		TextView wordingView = (TextView) activity
				.findViewById(R.id.purchaseWordingTextView);
		Button button = (Button) activity.findViewById(R.id.freeSelectionButton);
		// Paid shows the pay label and the for-all wording, otherwise the install label and the
		// other wording; both formats take the selection count as a string and the price as a
		// number.
		if (activity.isPaid) {
			button.setText(ResourceUtils.getString(activity.context,
					R.string.free_selection_pay));
			wordingView.setText(ResourceUtils.getString(activity.context,
					R.string.free_selection_description_for_all,
					Integer.toString(activity.freePack.getSelectionCount()),
					Integer.valueOf(activity.freePack.getPrice())));
		} else {
			button.setText(ResourceUtils.getString(activity.context,
					R.string.free_selection_install));
			wordingView.setText(ResourceUtils.getString(activity.context,
					R.string.free_selection_description_forbif,
					Integer.toString(activity.freePack.getSelectionCount()),
					Integer.valueOf(activity.freePack.getPrice())));
		}
		button.setOnClickListener(new FreeSelectionClickListener(activity));
		activity.freeSelectionLayout.setVisibility(View.VISIBLE);
		// The panel becomes visible before the load starts, so it shows while the list loads.
		activity.loadPacking(activity.id);
	}

	/**
	 * load ClassificationContentActivity packing view from packId string<br>
	 * 
	 * @param packId
	 *            String value
	 */
	private void loadPacking(String packId) {
		if (AppUtils.isNetworkAvailable(context)) {
			this.packingRunnable = new PackingContentRunnable(this.handler,
					this.context, packId, 0, 10, true);
			new Thread(this.packingRunnable).start();
		} else {
			DialogManager.getInstance().showNoNetworkDialog(
					((Activity) context).getParent(), false);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "onDestroy");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(TAG, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v(TAG, "onStop");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.v(TAG, "onRestart");
	}

	@Override
	public void onPause() {
		Log.v(TAG, "onPause");

		// Each runnable started by this screen is cancelled before the activity pauses. The open
		// dialog is dismissed too.
		if (this.packRunnable != null) {
			this.packRunnable.cancel();
		}
		if (this.catalogRunnable != null) {
			this.catalogRunnable.cancel();
		}
		if (this.packingRunnable != null) {
			this.packingRunnable.stop();
		}
		if (this.accountRunnable != null) {
			this.accountRunnable.stop();
		}

		DialogManager.getInstance().dismissDialog();
		// The superclass pause runs last, after the runnables are stopped and the dialog is
		// dismissed.
		super.onPause();
	}

	/**
	 * Show or update the list from the content response
	 */
	static void onContentLoaded(ClassificationContentActivity activity) {
		// Decision order: a null response gives the empty state; page 0 builds a new adapter; a
		// later page with no adapter of the needed kind also builds one; otherwise the items go to
		// the existing adapter. Example: type 0, page 2 arriving after page 0 created
		// contentAdapter takes the updateList path.
		if (activity.contentResponse == null) {
			activity.showList(null);
		} else if (activity.contentResponse.getPageIndex() == 0) {
			activity.showList(activity.contentResponse.getItems());
		} else if (activity.contentAdapter == null && activity.type != 2) {
			activity.showList(activity.contentResponse.getItems());
		} else if (activity.packAdapter == null && activity.type == 2) {
			activity.showList(activity.contentResponse.getItems());
		} else {
			activity.updateList(activity.contentResponse.getItems());
		}
	}

	/**
	 * Show or update the list from the packing content result
	 */
	static void onPackingLoaded(ClassificationContentActivity activity) {
		// Same decision order as onContentLoaded, using the result's index and the items of its
		// content page, so a non-null result must carry a content page.
		if (activity.contentResult == null) {
			activity.showList(null);
		} else if (activity.contentResult.getIndex() == 0) {
			activity.showList(activity.contentResult.getContentPage().getItems());
		} else if (activity.contentAdapter == null && activity.type != 2) {
			activity.showList(activity.contentResult.getContentPage().getItems());
		} else if (activity.packAdapter == null && activity.type == 2) {
			activity.showList(activity.contentResult.getContentPage().getItems());
		} else {
			activity.updateList(activity.contentResult.getContentPage().getItems());
		}
	}

	/**
	 * show list view on screen<br>
	 * @param dataList
	 */
	private void showList(List<?> dataList) {

		// A null or empty list also hides the free-selection panel and shows the no-content text.
		if (dataList == null || dataList.isEmpty()) {
			this.hideFreeSelection();
			this.noContentView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			this.noContentView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (this.type == 2) {
				// A fresh adapter replaces any earlier one, dropping earlier pages; for type 2
				// freePack must be set.
				packAdapter = new PackingListAdapter(context, dataList,
						freePack.getSelectionCount(), this.isPaid);
				listView.setAdapter(packAdapter);
			} else {
				contentAdapter = new ContentListAdapter(context, dataList);
				listView.setAdapter(contentAdapter);
			}
		}
	}

	/**
	 * 更新目前列表的資料<br>
	 * 
	 * @param dataList
	 */
	final void updateList(List<?> dataList) {
		// The two loaded helpers call this only when the adapter for the current type is non-null.
		if (this.type == 2) {
			packAdapter.updateData(dataList);
		} else {
			contentAdapter.updateData(dataList);
		}
	}

	/**
	 * Built at construction with this activity; the runnables started in onResume and loadPacking
	 * are given it.
	 */
	private Handler handler = new ContentHandler(this);

}
