/*
 * Shows a grid of video search results, taken either from a result array passed in the fragment
 * arguments or from a paged search run through the shared VodSearchRunnableManager.
 * onActivityCreated calls setupViews, which binds views, reads the arguments and wires the
 * adapter; the arguments decide between offline mode and live mode. In live mode, runSearch asks
 * the manager for the first page, and the handler registered with the manager receives the result
 * messages and fills the grid. onScroll asks for the next page when the last item comes into view
 * and the static VodUtility.hasMoreResults flag allows it. total and offset count the items loaded
 * so far, and updateHasMore compares that count with the total the server reports.
 */
package com.ixvinix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.adapter.vodSearchGridAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.VodSearchRunnableManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.VodSearchType;
import com.ixvinix.utility.VodSearchUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.videoDatas;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;
import com.solnonia.VOD_lib.domain.videoList;

import java.net.URLEncoder;

public class SearchNextPageFragment extends BaseFragment implements
		AbsListView.OnScrollListener, View.OnClickListener {

	public int offset = 0;
	/**
	 * Count of items loaded into the grid so far; it grows with every appended page and sets the
	 * page argument for the next request.
	 */
	public int total = 0;
	/**
	 * Unencoded query, kept for the title text; iq holds the URL-encoded form that is sent to the
	 * search.
	 */
	public String keyword = "";
	public String ContentId = "";
	public String iq = "";
	public String resultType = "";
	public VodSearchRunnableManager searchManager;
	public vodSearchGridAdapter gridAdapter;
	public GridView firstGrid;
	public GridView secondGrid;
	public TextView emptyView;
	/**
	 * Items currently in the grid; each next page is concatenated onto this array.
	 */
	public baseVideoDisplayData[] displayDatas;
	/**
	 * True when the arguments carried a result array, in which case no search runs.
	 */
	public boolean isOffLine = false;
	public TextView titleView;
	public LinearLayout loadingLayout;
	public LinearLayout contentLayout;

	/**
	 * showOfflineAlert runs last because it writes into the adapter created by setupAdapter and
	 * the views bound by bindViews.
	 */
	private void setupViews() {

		if (getView() != null) {
			bindViews();
			loadArguments();
			setupAdapter();
			if (isOffLine) {
				showOfflineAlert();
			}

		}

	}

	private void setupAdapter() {
		gridAdapter = vodSearchGridAdapter.getInstance(context,
				this);
		// Only firstGrid gets the adapter; secondGrid only listens for scrolls and stays hidden.
		firstGrid.setAdapter(gridAdapter);
		firstGrid.setOnScrollListener(this);
		secondGrid.setOnScrollListener(this);
	
	}

	private void bindViews() {
		loadingLayout = (LinearLayout) getView().findViewById(R.id.loading_layout);
		contentLayout = (LinearLayout) getView().findViewById(
				R.id.search_result_layout);
		titleView = (TextView) getView().findViewById(R.id.title);
		emptyView = (TextView) getView().findViewById(R.id.SearchEmptyView);
		firstGrid = (GridView) getView().findViewById(R.id.searchGrid_1);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// Columns are 30% of the screen width, for example 324 px on a 1080 px wide screen.
		double widthPixels = displayMetrics.widthPixels * 0.300;
		firstGrid.setColumnWidth((int) widthPixels);
		secondGrid = (GridView) getView().findViewById(R.id.searchGrid);

		// Both grids start hidden; the handler or showOfflineAlert later shows firstGrid, or the
		// empty view.
		firstGrid.setVisibility(View.GONE);
		secondGrid.setVisibility(View.GONE);
	}

	public final void loadArguments() {

		// When the fragment is not attached or visible, nothing is loaded and isOffLine stays
		// false.
		if (isRemoving() || isHidden() || isDetached() || !isAdded()
				|| context == null) {
			return;
		}

		// Any exception, such as a null arguments bundle or a null query given to
		// URLEncoder.encode, is logged, and no search starts.
		try {
			Bundle bundle = getArguments();

			ContentId = bundle.getString("ContentId");
			iq = bundle.getString(VodUtility.KEY_SEARCH_QUERY);
			resultType = bundle.getString(VodUtility.KEY_SEARCH_TYPE);
			displayDatas = (baseVideoDisplayData[]) bundle
					.getSerializable("baseVideoDisplayData");
			// resultType falls back to an empty string so that encoding it cannot fail; ContentId
			// gets no such default.
			if (resultType == null) {
				resultType = "";
			}
			// The raw query is copied before iq is replaced by its encoded form, where for example
			// "a b" becomes "a+b".
			keyword = iq;
			iq = URLEncoder.encode(iq);
			resultType = URLEncoder.encode(resultType);

			// A passed-in result array selects offline mode and returns before a search manager is
			// fetched.
			if (displayDatas != null) {
				VodUtility.setTitleBar(context, getString(R.string.search_next_page_text_3));
				FirebaseManager.logScreenView(getString(R.string.screen_search_next_page),"SearchNextPageFragment");
				isOffLine = true;
				return;
			}
			VodUtility.setTitleBar(context, getString(R.string.search_next_page_text));
			FirebaseManager.logScreenView(getString(R.string.screen_search_next_page_2, keyword),"SearchNextPageFragment");
			isOffLine = false;
			// startSearch must come first, because runSearch returns without searching while
			// searchManager is null.
			startSearch();
			runSearch(VodSearchRunnableManager.SEARCH_QUERY_TYPE.NORMAL, "1");

		} catch (Exception e) {
			Log.w("SearchNextPageFragment", Log.getStackTraceString(e));
		}

	}

	/**
	 * Registers this fragment's handler with the shared manager; onResume calls this again so that
	 * results are delivered here.
	 */
	public final void startSearch() {
		searchManager = VodSearchRunnableManager.getInstance(context);
		searchManager.setHandler(handler);
	}

	public final void updateTitle(String query, int total) {

		// long queries are cut to 34 characters
		if (!query.isEmpty()) {

			// A 40-character query, for example, becomes its first 34 characters plus "...".
			if (query.length() > 34) {
				query = query.substring(0, 34)
						+ "...";
			}

		}

		try {
			// The format string takes the query and the count, and the result is parsed as HTML so
			// that any markup in it styles the title.
			String title = getString(R.string.search_next_page_text_2, query,
					String.valueOf(total));
			titleView.setText(Html.fromHtml(title));
		} catch (Exception e) {

			Log.w("SearchNextPageFragment", Log.getStackTraceString(e));

		}

	}

	/**
	 * Shows the passed-in results without searching, filling the grid or showing the empty view
	 * when there are none.
	 */
	public final void showOfflineAlert() {
		titleView.setVisibility(View.GONE);
		try {
			total = displayDatas.length;
		} catch (Exception e) {

			total = 0;
		}

		offset = total;
		// With the argument equal to total, updateHasMore always clears hasMoreResults, so
		// scrolling never requests another page in offline mode.
		updateHasMore(total);
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		secondGrid.setVisibility(View.GONE);

		if (total > 0) {
			firstGrid.setVisibility(View.VISIBLE);
			gridAdapter.setItems(displayDatas);

		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
		if (getView() != null) {
			getView().setFocusableInTouchMode(true);
			getView().requestFocus();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// argumentBundle and rootView are cached fields, so a recreated view reuses the first
		// inflated layout.
		if (argumentBundle == null) {
			argumentBundle = getArguments();
		}

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_search_next_page, container, false);
		}

		// the cached view may still be attached to an old parent
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		VodAlert.getInstance().dismissProgressDialog();
		VodAlert.getInstance().dismissAlertDialog();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Drops pending search work while the fragment is paused.
		if (searchManager != null) {
			searchManager.clearRunnable();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The handler is re-registered only while CanvasMgr reports isCanvas2Active and this
		// fragment is shown.
		if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden() || isRemoving())
			return;


		startSearch();

		if (isOffLine) {
			VodUtility.setTitleBar(context, context.getString(R.string.search_next_page_text_3));
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden()) {
			return;
		}

		if (isRemoving()) {
			return;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// With 20 items loaded and items 15 to 19 visible, 15 + 5 equals 20 and the next request
		// passes "21". The flag is cleared first, so repeated scroll callbacks before the reply
		// send no duplicate requests.
		if (total > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)
				&& VodUtility.hasMoreResults) {
			VodUtility.hasMoreResults = false;
			runSearch(VodSearchRunnableManager.SEARCH_QUERY_TYPE.NEXT, String.valueOf(total + 1));

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void refreshPage() {

	}

	@Override
	public void refreshPageTitle() {
		if (context != null && !isHidden() && !isRemoving() && !isDetached()
				&& isAdded()) {
			if (isOffLine) {
				VodUtility.setTitleBar(context, context.getString(R.string.search_next_page_text_3));
			} else {
				VodUtility.setTitleBar(context, context.getString(R.string.search_next_page_text));
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The clicked view's tag is cast to baseVideoDisplayData to find the video to open.
		baseVideoDisplayData video = (baseVideoDisplayData) view.getTag();
		// Em tags are stripped from the title before the video is opened.
		String title = VodSearchUtility.stripEmTags(video.getVideoTitle());
		VodUtility.openVideo(video.getSeriesType(), video.getContentId(), title, null);
	}

	public final void runSearch(VodSearchRunnableManager.SEARCH_QUERY_TYPE type, String page_num) {

		// A ContentId of "nba", in any letter case, selects the NBA search type; any other value
		// searches VOD.
		VodSearchType currentVodSearchType = VodSearchType.VOD;
		if (ContentId.toLowerCase().equals("nba")) {
			currentVodSearchType = VodSearchType.NBA;
		}

		if (searchManager == null) {
			return;
		}
		searchManager.setSearchType(currentVodSearchType);
		searchManager.setSearchParams(this.iq, ContentId, page_num, this.resultType);

			// NORMAL fetches the first page through search; every other type goes through
			// searchNext.
			if (type == VodSearchRunnableManager.SEARCH_QUERY_TYPE.NORMAL) {

				searchManager.search();

			} else {

				searchManager.searchNext();
			}
	}

	@SuppressLint("HandlerLeak")
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// first page of results
			case 14:

				// Message code 14 replaces the whole list. totalItems stays 0 when the list is
				// empty or parsing fails, so the title then shows 0.
				videoList searchResult = (videoList) msg.obj;
				int totalItems = 0;
				try {
					displayDatas = searchResult.getVideos();
					try {
						total = displayDatas.length;
					} catch (Exception e) {

						total = 0;
					}

					offset = total;
					// Passes the server's total, so more pages are allowed while it exceeds the
					// loaded count, for example 100 against 20.
					updateHasMore(searchResult.getTotalCount());
					loadingLayout.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
					secondGrid.setVisibility(View.GONE);

					if (total > 0) {
						firstGrid.setVisibility(View.VISIBLE);
						gridAdapter.setItems(displayDatas);
						totalItems = searchResult.getTotalCount();

					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {

					emptyView.setVisibility(View.VISIBLE);
				}

				updateTitle(keyword, totalItems);
				break;

			// next page of results
			case 15:

				videoList searchResults = (videoList) msg.obj;
				
				try {
					// Message code 15 appends a page; a null result is ignored, and exceptions are
					// dropped without logging.
					if (searchResults != null && searchResults.getVideos() != null) {
						total += searchResults.getVideos().length;
						offset = total;
						updateHasMore(searchResults.getTotalCount());
						baseVideoDisplayData[] merged = VodSearchUtility.concatDisplayData(displayDatas,
								searchResults.getVideos());
						gridAdapter.setItems(merged);
						// Selects the last item of the merged list, for example position 39 after
						// 40 items.
						firstGrid.setSelection(offset - 1);
						// displayDatas is updated so that the next page concatenates onto the full
						// list.
						displayDatas = merged;
					}
				} catch (Exception e) {
				}

				break;

			case 17:

				// Message code 17 only advances the counters and the more-results flag; the grid
				// is not changed.
				videoDatas nbaResults = (videoDatas) msg.obj;
				total += nbaResults.getVideos().length;
				offset = total;
				updateHasMore(nbaResults.getTotalCount());
				break;

			case 24:

				// Message code 24 swaps the loading view for the content without touching the
				// items.
				loadingLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				break;
			}

		}
	};

	/**
	 * Sets the static flag that onScroll reads: 50 reported against 40 loaded gives true, and 40
	 * against 40 gives false.
	 */
	public final void updateHasMore(int gotThisManyItems) {

		if (gotThisManyItems > total) {
			VodUtility.hasMoreResults = true;
		} else {
			VodUtility.hasMoreResults = false;
		}
	}
}
