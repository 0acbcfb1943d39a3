/*
 * Shows one menu category's panels in a pull-to-refresh list, with an optional top banner and
 * live-video holders that play only while the page is active. startFindUxCategory starts a
 * FindUxCategoryThread, which fetches panels and posts one coded Message to FindUxCategoryHandler.
 * The handler swaps the empty, error and list views, rebuilds panelList, flags, the banner and the
 * adapter, or appends a further page. While active, the scroll listener resumes or pauses holders
 * and logs each panel once per appearance, using the flags list, whose indexes match panelList.
 * activateFragment and deactivateFragment, driven by onResume and onPause, switch playback, banner
 * callbacks and logging together.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvinix.adapter.CombinationListViewAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.callback.BannerCallback;
import com.ixvinix.delegate.CombinationPageFragmentDelegate;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.FacebookShareModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;
import com.ixvinix.viewholder.FocusLiveVideoViewHolder;
import com.solnonia.ux.UxDaoImpl;
import com.solnonia.ux.domain.UxBasePanel;
import com.solnonia.ux.domain.UxLiveBannerPanel;
import com.solnonia.ux.domain.UxLivePanel;
import com.solnonia.ux.domain.UxMenu;
import com.solnonia.ux.domain.UxPanelList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class LivePageFragment extends BaseFragment implements CombinationPageFragmentDelegate {
	/**
	 * Gates scroll handling, panel logging, holder playback and banner-shown callbacks; set only
	 * in activateFragment, and only when menu is non-null.
	 */
	public boolean active = false;
	public boolean skipResume = false;
	/**
	 * Message codes: the thread sends successWhat, EMPTY or ERROR, and the handler switches on
	 * them.
	 */
	private static final int PULL_REFRESH_RESULT_ALL = 1;
	private static final int PULL_REFRESH_RESULT_NEXT = 2;
	private static final int PULL_REFRESH_RESULT_EMPTY = 3;
	private static final int PULL_REFRESH_RESULT_ERROR = 5001;
	public boolean isLoadingMore = false;
	/**
	 * Passed as the end index, so a full load asks for panels 1 through 999.
	 */
	private static final int STEP_PANELS = 999;
	public FindUxCategoryHandler handler = new FindUxCategoryHandler(this);
	public UxMenu menu = null;
	public Bundle args = null;
	public ListView listView = null;
	public SwipeRefreshLayout swipeRefreshLayout = null;
	public UxPanelList panelList;
	public FindUxCategoryThread loadThread = null;
	/**
	 * Epoch millis of the last handled result, success or error; -1 until the first one arrives,
	 * which lets the first pull-to-refresh through.
	 */
	public Long lastRefreshTime = -1L;
	public TextView emptyView;
	public TextView errorView;
	public ConstraintLayout bannerLayout;
	/**
	 * Absolute list index of the first visible live panel, or -1; written from a background thread
	 * by findLivePosition.
	 */
	public int livePanelPosition = -1;
	public View footerView;
	public AbsListView.OnScrollListener scrollListener;
	/**
	 * Live-video holders collected by saveLiveVideoHolder; detached or null entries are pruned
	 * before most passes.
	 */
	public ArrayList<FocusLiveVideoViewHolder> holders = new ArrayList<>();
	/**
	 * One entry per panel, same index: true once that panel has been logged as seen during its
	 * current stay on screen.
	 */
	public ArrayList<Boolean> flags = new ArrayList<>();
	public boolean hasCreated = false;
	public boolean needsScrollRestore = false;

	/**
	 * The cast assumes the attached context is an Activity.
	 */
	private boolean isActivityGone() {
		return context == null || ((Activity) context).isFinishing();
	}

	public LivePageFragment() {
		super();

		scrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Scroll events arrive even when the page is hidden, so playback and logging are
				// skipped unless active.
				if (active) {
					refreshHolderStates();
					trackVisiblePanels(firstVisibleItem, visibleItemCount, true);
				}
			}
		};
	}

	private void initViews() {
		if (getView() == null) {
			return;
		}

		swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout_home);
		// Pull distance in pixels needed to trigger a refresh.
		swipeRefreshLayout.setDistanceToTriggerSync(300);
		swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				long rSec = 1000L;
				long minuteSec = 60L;
				long limitSec = minuteSec * 3;
				// Refreshes only if no result has arrived yet or the last result arrived at least
				// 180 seconds ago; otherwise it just stops the spinner. The division truncates, so
				// 179999 ms counts as 179 s and is refused. While lastRefreshTime is still -1 (no
				// result handled yet), pull-to-refresh always reloads.
				if (lastRefreshTime <= 0 || (System.currentTimeMillis() - lastRefreshTime) / rSec >= limitSec) {
					startFindUxCategory("1", String.valueOf(STEP_PANELS), PULL_REFRESH_RESULT_ALL);
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		});

		listView = (ListView) getView().findViewById(R.id.tw_home_listView);
		emptyView = (TextView) getView().findViewById(R.id.tw_home_empty_text);
		errorView = (TextView) getView().findViewById(R.id.tw_home_error_text);
		bannerLayout = (ConstraintLayout) getView().findViewById(R.id.live_page_banner);
	}

	/**
	 * After a footer is added, ListView wraps the adapter in a HeaderViewListAdapter; without one,
	 * the cast fails and the catch falls back to the raw adapter.
	 */
	private CombinationListViewAdapter resolveCombinationAdapter(ListView listView) {
		CombinationListViewAdapter adapter;
		try {
			adapter = (CombinationListViewAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		} catch (Exception e) {
			adapter = (CombinationListViewAdapter) listView.getAdapter();
		}
		return adapter;
	}

	/**
	 * Brings each holder in line with its visibility: prepared and visible enough means resume if
	 * stopped; otherwise pause if playing.
	 */
	private void refreshHolderStates() {
		removeInactiveHolders();
		for (FocusLiveVideoViewHolder holder : holders) {
			if (holder == null) {
				continue;
			}

			if (holder.isPrepared() && holder.isVisibleEnough()) {
				if (!holder.isPlayerPlaying()) {
					holder.resumePlayback();
				}
			} else if (holder.isPlayerPlaying()) {
				holder.pausePlayback();
			}
		}
	}

	private void removeInactiveHolders() {
		if (holders == null || holders.isEmpty()) {
			return;
		}
		// Walks backwards so removing index i does not shift entries that are still to be checked.
		for (int i = holders.size() - 1; i >= 0; i--) {
			FocusLiveVideoViewHolder holder = holders.get(i);
			if (holder == null || !holder.isAttached()) {
				holders.remove(i);
			}
		}
	}

	private void pauseHolders() {
		if (isActivityGone()) {
			return;
		}
		if (null != holders && !holders.isEmpty()) {
			for (FocusLiveVideoViewHolder holder : holders) {
				if (holder != null) {
					holder.pausePlayback();
				}
			}
		}
	}

	/**
	 * Only resumes holders that qualify; holders that are not visible are left alone rather than
	 * paused.
	 */
	private void startHolderPlayback() {
		if (isActivityGone()) {
			return;
		}
		removeInactiveHolders();
		if (holders.isEmpty() || !active) {
			return;
		}
		for (FocusLiveVideoViewHolder focusLiveVideoViewHolder : holders) {
			if (focusLiveVideoViewHolder != null && focusLiveVideoViewHolder.isVisibleEnough() && focusLiveVideoViewHolder.isPrepared()) {
				focusLiveVideoViewHolder.resumePlayback();
			}
		}
	}

	private void updateBannerCallbacks(final ListView listView, boolean onStart) {
		if (listView == null || listView.getAdapter() == null) {
			return;
		}

		// The keys are copied to an array before the loop, and each key is looked up again in the
		// map.
		Map<Integer, BannerCallback> map = resolveCombinationAdapter(listView).getHoldersByPosition();
		Object[] objectSet = map.keySet().toArray();

		// Banners are told they are shown only when starting while active; every other call tells
		// all of them they are hidden.
		if (onStart && this.active) {
			for (Object item : objectSet) {
				map.get((Integer) item).onBannerShown();
			}
		} else {
			for (Object item : objectSet) {
				map.get((Integer) item).onBannerHidden();
			}
		}
	}

	/**
	 * Sends one PNLLD log per panel each time it becomes visible, assuming list position i is
	 * panel i. Example: firstVisibleItem 3 and visibleItemCount 4 check panels 3 to 6 against
	 * child views 0 to 3. Panels outside that window get their flag cleared, so they log again
	 * when they scroll back in. Nothing is tracked while isLoadingMore is set.
	 */
	private void trackVisiblePanels(int firstVisibleItem, int visibleItemCount, boolean onScroll) {
		UxMenu menuItem = menu;
		if (menuItem == null) {
			return;
		}

		String categoryId = menuItem.getUxCategoryId();
		UxPanelList panels = panelList;

		if (panels != null && !isLoadingMore) {
			List<UxBasePanel> panelLists = panels.getPanels();

			for (int i = 0; i < panelLists.size(); i++) {
				if (i >= firstVisibleItem && i < firstVisibleItem + visibleItemCount) {

					UxBasePanel panel = panelLists.get(i);
					if (panel != null && "Y".equalsIgnoreCase(panel.getIsVisible())) {
						View childView = listView.getChildAt(i - firstVisibleItem);

						if (VodUtility.isViewVisible(childView) && !flags.get(i)) {
							setFlagAt(i, true);

							String params = "uxCategoryId=" + categoryId + "&uxPanelId="
									+ panel.getUxPanelId();

							VodUtility.sendActionLog(this.context, "PNLLD", params);
						}
					}
				} else {
					if (flags.get(i)) {
						setFlagAt(i, false);
					}
				}
			}
		}
	}

	/**
	 * Cancels the running load thread and drops its pending results
	 */
	private void cancelFindThread() {
		// The thread is not interrupted; it finishes its request, but the flag stops it from
		// posting. Clearing the handler queue drops any result already posted.
		if (loadThread != null) {
			loadThread.cancelled = true;
		}
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 點擊banner觸發的事件
	 */
	public final void onBannerClick(View v) {
		// The tag is the cloned banner panel set in updateBanner. YouTube banners log PNLCLK with
		// the YouTube id and play it; all other banners log PNLCLK with the action string and open
		// that action.
		UxLiveBannerPanel bannerPanel = (UxLiveBannerPanel) v.getTag();

		if (!TextUtils.isEmpty(bannerPanel.getIsYoutube())
				&& bannerPanel.getIsYoutube().equalsIgnoreCase("Y")) {
			// Youtube
			String params = "uxCategoryId=" + menu.getUxCategoryId() + "&uxPanelId="
					+ bannerPanel.getUxPanelId() + "&youtubeId=" + bannerPanel.getYoutubeId();

			VodUtility.sendActionLog(context, "PNLCLK", params);

			VodUtility.playYoutube(context, bannerPanel.getYoutubeId());
		} else {
			String action = bannerPanel.getAction();

			String params = "uxCategoryId=" + menu.getUxCategoryId() + "&uxPanelId="
					+ bannerPanel.getUxPanelId() + "&action=" + action;

			VodUtility.sendActionLog(context, "PNLCLK", params);

			VodUtility.openAction(context, action);
		}
	}

	/**
	 * 隱藏現在頁面
	 */
	public void deactivateFragment() {
		// Pauses playback and signals banners hidden first, then clears flags, so every visible
		// panel is logged again on the next activation.
		pauseHolders();

		updateBannerCallbacks(listView, false);

		if (active && hasCreated) {
			for (int i = 0; i < flags.size(); ++i) {
				flags.set(i, false);
			}
		}

		this.active = false;
	}

	/**
	 * 顯示現在頁面
	 */
	public void activateFragment() {
		// Does nothing unless canvas 1 is active.
		if (!CanvasMgr.getInstance().isCanvas1Active()) {
			return;
		}

		// A pending menu click (value 1) is consumed once: it is reset to 0, then logged as CT, to
		// Firebase and as a menu click.
		if (VodUtility.pendingMenuStats == 1) {
			VodUtility.pendingMenuStats = 0;

			if (menu != null && !TextUtils.isEmpty(menu.getUxCategoryId())) {
				VodUtility.sendActionLog(this.context, "CT", menu.getUxCategoryId());

				FirebaseManager.logActionEvent("Click",
						getString(R.string.affiliate_tracking_channel),
						getString(R.string.affiliate_tracking_message_with_params, menu.getDisplayName()));

				VodUtility.trackMenuClick(getContext(), menu);
			}
		}

		if (this.menu != null) {
			this.active = true;

			if (hasCreated) {
				trackVisiblePanels(
						listView.getFirstVisiblePosition(),
						listView.getChildCount(),
						false
				);

				// Tells the next full-result handler to re-run tracking after the new adapter has
				// laid out.
				needsScrollRestore = true;
			}
		}

		// skipResume is one-shot: it consumes one activation without starting playback or banner
		// callbacks, but active and tracking are still updated above.
		if (this.skipResume) {
			this.skipResume = false;
			return;
		}

		startHolderPlayback();

		updateBannerCallbacks(listView, true);
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the share model so a share flow started from this page can
		// finish.
		super.onActivityResult(requestCode, resultCode, data);
		FacebookShareModel.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPageShown() {
	}

	@Override
	public void onPageReset() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		args = getArguments();
		if (args != null && args.containsKey("UxMenu")) {
			// The menu arrives serialized in the arguments; without it, menu stays null, no load
			// starts and the page never becomes active.
			menu = (UxMenu) args.getSerializable("UxMenu");

			// 記錄第一個Live頁面
			if (args.containsKey("categoriesIdx")
					&& args.getInt("categoriesIdx", -1) == 0) {
				FirebaseManager.logScreenView(menu.getDisplayName(), "LivePageFragment");
			}
		}

		initViews();

		if (getView() != null) {
			getView().setFocusableInTouchMode(true);
			getView().requestFocus();
		}

		String start = "1";
		String end = String.valueOf(STEP_PANELS);
		// The first load asks for the full range; footerView is inflated just after this call and
		// is first used when the handler processes the result.
		startFindUxCategory(start, end, PULL_REFRESH_RESULT_ALL);

		footerView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_loading_item, null, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the flag-resetting and tracking code know that onCreate has run.
		hasCreated = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		args = getArguments();
		// rootView is kept across view recreation, so it is inflated once; it is detached from any
		// previous parent, because a view that already has a parent cannot be added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_live_page, container, false);

		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Stops pending results from reaching a destroyed fragment, then releases every holder's
		// panel and replaces the list.
		cancelFindThread();
		VodAlert.getInstance().dismissProgressDialog();
		VodAlert.getInstance().dismissAlertDialog();

		if (holders != null) {
			for (FocusLiveVideoViewHolder holder : holders) {
				holder.releasePanel();
			}

			holders = new ArrayList<>();
		}

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		deactivateFragment();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (context == null || ((Activity) context).isFinishing()) {
			return;
		}
		// Activates only when canvas 1 is active and no playback or live dialog is showing; the
		// context is cast to Twm for these checks.
		if (CanvasMgr.getInstance().isCanvas1Active()
				&& !((Twm) context).isCorePlaybackDialogShowing()
				&& !((Twm) context).isLivePhoneDialogShowing()
				&& !((Twm) context).isLiveTabletDialogShowing()) {
			activateFragment();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (context == null || ((Activity) context).isFinishing()) {
			return;
		}
		if (CanvasMgr.getInstance().isCanvas1Active()
				&& !((Twm) context).isCorePlaybackDialogShowing()
				&& !((Twm) context).isLivePhoneDialogShowing() && !((Twm) context).isLiveTabletDialogShowing()) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPageHidden() {
	}

	@Override
	public void saveLiveVideoHolder() {
		// Registers the adapter's current focus live-video holder once, so later scroll, pause and
		// release passes reach it; failures are only logged.
		if (listView == null || listView.getAdapter() == null) {
			return;
		}

		try {
			removeInactiveHolders();

			FocusLiveVideoViewHolder holder = resolveCombinationAdapter(this.listView).getFocusLiveVideoHolder();

			if (holder != null && !holders.contains(holder)) {
				holders.add(holder);
			}
		} catch (Exception e) {
			Log.w("LivePageFragment", Log.getStackTraceString(e));
		}
	}

	/**
	 * 進入執行緒擷取UxMenu和UxPanel
	 *
	 * @param start   起始Panel ID
	 * @param end     結束Panel ID
	 * @param type    成功時回傳的訊息類型
	 */
	public final void startFindUxCategory(String start, String end, int type) {
		// While exiting, restarting or without a menu, it only stops the spinner.
		if (VodUtility.isExiting || VodUtility.isRestarting || this.menu == null) {
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(false);
			}

			return;
		}

		// Without a network it stops the spinner and shows the network error dialog instead of
		// loading.
		if (!VodUtility.isNetworkAvailable(context)) {
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(false);
			}

			VodAlert.getInstance().showNetworkErrorDialog(context, true);
			return;
		}

		// The previous thread is cancelled first, so only the newest request can deliver a result.
		cancelFindThread();
		loadThread = new FindUxCategoryThread(start, end, type);
		loadThread.start();
	}

	/**
	 * 多執行緒呼叫取得ux category和its panel
	 */
	public class FindUxCategoryThread extends Thread {
		/**
		 * Set from the main thread by cancelFindThread and checked before the result is built and
		 * before it is sent.
		 */
		public boolean cancelled = false;
		public String startIndex;
		public String endIndex;
		public int successWhat;

		public FindUxCategoryThread(String start, String end, int type) {
			startIndex = start;
			endIndex = end;
			successWhat = type;
		}

		/**
		 * Fetches the requested panel range and posts exactly one message unless cancelled.
		 * Success needs a non-null list; it is otherwise reported as ERROR.
		 */
		public void run() {
			Message message = new Message();
			// ERROR is the default, so an exception or a null list both end as an error; obj is
			// the exception message, or null.
			message.what = PULL_REFRESH_RESULT_ERROR;
			try {
				UxPanelList uxPanelList;

				String speedType = "N";
				String curSandbox = "N";

				// Both flags default to "N" when no properties are loaded.
				if (TwmApplication.propertiesData != null) {
					curSandbox = TwmApplication.propertiesData.valueService;
					speedType = TwmApplication.propertiesData.luxuryService;
				}

				String deviceId = VodUtility.getDeviceId(context);
				// The tablet resource flag selects which panel layout set the service returns.
				String panelType
						= context.getResources().getBoolean(R.bool.is_tablet)
						? "Tablet"
						: "Handset";

				uxPanelList = UxDaoImpl.getInstance().getCategoryPanelsDirect(menu.getUxCategoryId(),
						startIndex, endIndex, panelType,
						VodUtility.getUid(context), "N",
						curSandbox, deviceId, true, speedType, "Y");

				if (!cancelled && uxPanelList != null) {
					message.what = successWhat;
					message.obj = uxPanelList;

					// Example: a full load returning totalCount 0 is sent as EMPTY instead of ALL,
					// with the list still attached as obj.
					if (uxPanelList.getTotalCount() == 0) {
						message.what = PULL_REFRESH_RESULT_EMPTY;
					}
				}

			} catch (Exception e) {
				Log.w("LivePageFragment", Log.getStackTraceString(e));
				message.obj = e.getMessage();
			}

			if (!cancelled) {
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 多執行緒呼叫取得ux category和its panel的回調
	 */
	public static class FindUxCategoryHandler extends Handler {
		/**
		 * A weak reference keeps queued messages from holding a destroyed fragment alive.
		 */
		public final WeakReference fragmentRef;

		public FindUxCategoryHandler(LivePageFragment fragment) {
			fragmentRef = new WeakReference(fragment);
		}

		@Override
		public void handleMessage(Message message) {
			// fragment already released
			LivePageFragment fragment = (LivePageFragment) fragmentRef.get();
			if (fragment == null) {
				return;
			}

			// Any result, including an error, restarts the 180-second pull-to-refresh throttle.
			fragment.lastRefreshTime = System.currentTimeMillis();

			fragment.swipeRefreshLayout.setRefreshing(false);

			UxPanelList uxPanelList;
			switch (message.what) {
			// Error keeps the current list and banner on screen and shows the error text over
			// them.
			case PULL_REFRESH_RESULT_ERROR:
				fragment.emptyView.setVisibility(View.GONE);
				fragment.errorView.setVisibility(View.VISIBLE);

				try {
					String params = "fun=startFindUxCategory&Name="
							+ fragment.menu.getDisplayName()
							+ "&error=" + message.obj;

					VodUtility.sendLog(fragment.context, "FindUxCategory", params);
				} catch (Exception e) {
					Log.w("LivePageFragment", Log.getStackTraceString(e));
				}
				break;
			// Empty hides the list, the error text and the banner, leaving only the empty text.
			case PULL_REFRESH_RESULT_EMPTY:
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.listView.setVisibility(View.GONE);
				fragment.errorView.setVisibility(View.GONE);
				fragment.bannerLayout.setVisibility(View.GONE);
				break;
			case PULL_REFRESH_RESULT_ALL:
				fragment.emptyView.setVisibility(View.GONE);
				fragment.errorView.setVisibility(View.GONE);
				fragment.listView.setVisibility(View.VISIBLE);
				uxPanelList = (UxPanelList) message.obj;

				// Release old holders
				if (null != fragment.holders) {
					for (FocusLiveVideoViewHolder holder : fragment.holders) {
						if (holder != null) {
							holder.releasePanel();
						}
					}

					fragment.holders.clear();
				}

				fragment.panelList = uxPanelList;

				// flags is rebuilt with one false per new panel, keeping its indexes in step with
				// panelList.
				fragment.flags = new ArrayList<>();
				for (int i = 0; i < fragment.panelList.getPanels().size(); ++i) {
					fragment.flags.add(false);
				}

				// Must run after panelList is replaced: it scans the new list for the banner
				// panel.
				fragment.updateBanner();

				fragment.startFindLivePosition(uxPanelList, 0);

				// The footer is removed first so it is never added twice, then restored only if
				// more panels exist.
				fragment.listView.removeFooterView(fragment.footerView);
				if (fragment.panelList.hasMore()) {
					fragment.listView.addFooterView(fragment.footerView);
				}

				String categoryId = "";
				if (fragment.menu != null) {
					categoryId = fragment.menu.getUxCategoryId();
					fragment.menu.getDisplayName();
				}

				CombinationListViewAdapter listViewAdapter = new CombinationListViewAdapter(fragment.context, fragment, fragment.panelList, categoryId);
				listViewAdapter.setPageDelegate(fragment);
				fragment.listView.setAdapter(listViewAdapter);

				if (fragment.needsScrollRestore) {
					// Posted so that it runs after the new adapter has produced child views; the
					// flag is cleared whether or not tracking ran.
					fragment.listView.post(new Runnable() {
						@Override
						public void run() {
							if (fragment.active && fragment.hasCreated) {
								int firstVisibleItem = fragment.listView.getFirstVisiblePosition();
								int visibleItemCount = fragment.listView.getChildCount();

								fragment.trackVisiblePanels(
										firstVisibleItem,
										visibleItemCount,
										false
								);
							}

							fragment.needsScrollRestore = false;
						}
					});
				}

				fragment.listView.setOnScrollListener(fragment.scrollListener);
				break;
			// Appends a further page: live position, panels, flags, record count, then the
			// adapter, all in step.
			case PULL_REFRESH_RESULT_NEXT:
				fragment.emptyView.setVisibility(View.GONE);
				fragment.errorView.setVisibility(View.GONE);
				uxPanelList = (UxPanelList) message.obj;

				if (fragment.panelList != null) {
					fragment.isLoadingMore = false;

					// The live search runs only if none was found yet, offset by the current
					// record count. Example: 20 records and a live panel at index 2 of the new
					// page give position 22.
					if (fragment.livePanelPosition == -1) {
						fragment.startFindLivePosition(uxPanelList, fragment.panelList.getRecordCount());
					}

					fragment.panelList.getPanels().addAll(uxPanelList.getPanels());

					for (int i = 0; i < uxPanelList.getPanels().size(); ++i) {
						fragment.flags.add(false);
					}

					// Record count grows by the page's count, and that total is what hasMore and
					// the live search use.
					fragment.panelList.setRecordCount(fragment.panelList.getRecordCount() + uxPanelList.getRecordCount());

					fragment.resolveCombinationAdapter(fragment.listView).setPanelList(fragment.panelList);

					if (!fragment.panelList.hasMore()) {
						fragment.listView.removeFooterView(fragment.footerView);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(message);
		}
	}

	/**
	 * With no list or no panels, the position is cleared at once; otherwise the scan runs on a new
	 * thread.
	 */
	public final void startFindLivePosition(final UxPanelList panelList, final int startCount) {
		if (panelList == null || panelList.getPanels() == null) {
			livePanelPosition = -1;
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				findLivePosition(panelList, startCount);
			}
		}).start();
	}

	/**
	 * Scans up to getRecordCount and takes the first UxLivePanel whose visibility is exactly "Y".
	 * Any exception during the scan, such as a record count larger than the panel list, leaves the
	 * position at -1.
	 */
	public final void findLivePosition(UxPanelList panelList, int startCount) {
		try {
			int livePosition = -1;
			for (int i = 0; i < panelList.getRecordCount(); ++i) {
				if (panelList.getPanels().get(i) instanceof UxLivePanel) {
					if ("Y".equals(panelList.getPanels().get(i).getIsVisible())) {
						livePosition = i;
						break;
					}
				}
			}

			if (livePosition != -1) {
				livePosition += startCount;
			}

			this.livePanelPosition = livePosition;
		} catch (Exception e) {
			Timber.tag(LivePageFragment.class.getSimpleName()).e(e);
			this.livePanelPosition = -1;
		}
	}

	@Override
	public boolean isPageActive() {
		return active;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Hiding the page clears every flag, so panels are logged again when it is shown.
		if (!isVisibleToUser && hasCreated) {
			for (int i = 0; i < flags.size(); ++i) {
				flags.set(i, false);
			}
		}
	}

	/**
	 * Synchronized on the fragment; the other reads and writes of flags do not take this lock.
	 */
	private synchronized void setFlagAt(int index, boolean b) {
		flags.set(index, b);
	}

	/**
	 * Hides the banner, then shows a clone of the first panel that is a UxLiveBannerPanel and has
	 * visibility "Y". The original panel is set to "N" so later banner scans and panel tracking
	 * skip it. If no such panel is found, or the scan fails, the banner stays hidden.
	 */
	private void updateBanner() {
		if (getView() == null || panelList == null || panelList.getPanels() == null) {
			return;
		}

		bannerLayout.setVisibility(View.GONE);

		TextView tvMsg = (TextView) bannerLayout.findViewById(R.id.live_page_banner_message);

		UxLiveBannerPanel bannerPanel = null;
		try {
			for (int i = 0; i < this.panelList.getRecordCount(); ++i) {
				if (this.panelList.getPanels().get(i) instanceof UxLiveBannerPanel) {
					if ("Y".equals(this.panelList.getPanels().get(i).getIsVisible())) {
						bannerPanel = ((UxLiveBannerPanel) this.panelList.getPanels().get(i)).clone();
						((UxLiveBannerPanel) this.panelList.getPanels().get(i)).setIsVisible("N");

						break;
					}
				}
			}
		} catch (Exception e) {
			Log.w(LivePageFragment.class.getSimpleName(), Log.getStackTraceString(e));
		}

		if (null == bannerPanel) {
			return;
		}

		bannerLayout.setVisibility(View.VISIBLE);
		bannerLayout.setTag(bannerPanel);
		bannerLayout.setOnClickListener(this::onBannerClick);

		tvMsg.setText(bannerPanel.getMessage());
	}
}
