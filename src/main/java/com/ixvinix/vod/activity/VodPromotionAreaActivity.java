/*
 * Lists promotions for one date, which the user changes with calendar back and forward buttons.
 * refreshWebView attaches the adapter and runs a normal query. Picking a date runs a date query.
 * Both read the date text, turn it into a start and end date, and run PromotionQueryRunner. Each
 * result arrives in onPromotionListLoaded, which fills the adapter and, one second later, runs
 * this activity as a Runnable that sends message 0 to PromotionRefreshHandler. onDestroy releases
 * the helpers and drops pending callbacks.
 */
package com.ixvinix.vod.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.myVideo.R;
import com.ixvinix.util.GaTracker;
import com.ixvinix.util.NavigationUtils;
import com.ixvinix.util.UrlUtils;
import com.ixvinix.vod.adapter.PromotionAreaAdapter;
import com.ixvinix.vod.helper.CalendarHelper;
import com.ixvinix.vod.listener.PromotionAreaListener;
import com.ixvinix.vod.run.promotion.PromotionQueryRunner;
import com.solnonia.domain.model.PromotionItem;
import com.solnonia.domain.model.PromotionList;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Runnable only so it can be posted as the delayed refresh callback.
 */
public class VodPromotionAreaActivity extends AbstractWebPrefertialActivity implements PromotionAreaListener, Runnable
{
	private ListView listView;
	private TextView noListText;				//vodPromoAreaNoListText
	private TextView dateText;					//vodPromoAreaDateText
	private PromotionAreaAdapter adapter;
	private CalendarHelper calendarHelper = CalendarHelper
			.newInstance(this, this);
	private PromotionQueryRunner queryRunner = PromotionQueryRunner
			.newInstance(this);
	
	private Handler handler = new PromotionRefreshHandler(
			this);
	
	@Override
	public final int getLayoutId()
	{
		return R.layout.vod_promotion_area_main;
	}

	@Override
	public final void initViews()
	{
		noListText = (TextView) findViewById(R.id.vodPromoAreaNoListText);
		
		dateText = (TextView) findViewById(R.id.vodPromoAreaDateText);
		findViewById(R.id.vodPromoAreaCalendarBackBtn).setOnClickListener(
				calendarHelper);
		findViewById(R.id.vodPromoAreaCalendarForwadBtn).setOnClickListener(
				calendarHelper);
		// Starts at today. query() reads the date back from this text.
		dateText.setText(CalendarHelper.getToday());
		listView = (ListView) findViewById(R.id.vodPromoAreaListView);
	}

	
	
	@Override
	public final void refreshWebView()
	{
		// The adapter is created once and reattached on each refresh.
		if (adapter == null)
			adapter = new PromotionAreaAdapter(this,
					calendarHelper);
		
		listView.setAdapter(adapter);
		query(QueryType.NORMAL_QUERY);
		//Google 追蹤碼
		GaTracker
				.trackScreen(
						R.string.ga_fixed_promo_area
						);
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Stores the newest intent so later getIntent() calls see it and not the one that first
		// started the activity.
		this.setIntent(intent);
	}
	@Override
	protected void onDestroy()
	{
		calendarHelper.release();
		queryRunner.release();
		// Removes any delayed run still pending, so no refresh message is sent after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void run()
	{
		// Message 0 carries no data. The handler decides what it does.
		handler
				.sendEmptyMessage
						(0
								);
	}
	/**
	 * 圖片按鈕點選
	 */
	@Override
	public final void onPromotionClick(PromotionItem item)
	{
		String urlType = item.getUrlType();
		String promoType = item.getPromoType();
		String promoName = item.getName();
		String promoId = item.getId();
		String contentUrl = item.getUrl();
			
		// The presenter's URL is set for every click, including external and category links.
		presenter
				.setUrl(contentUrl);
		GaTracker
				.trackEvent(
						R.string.ga_fixed_promo_area,
						promoType, promoName
						);
		// urlType is compared case-insensitively and promoType exactly. Combinations matching no
		// branch do nothing beyond tracking.
		if (urlType
				.equalsIgnoreCase(
						"1"
								))
		{
			// "1" and "2" load the URL in the presenter. "3" opens a category, using the
			// promotion's name as category name and its id as type id.
			if (promoType
					.equals("1")
					|| promoType
							.equals("2"))
			{
				//內部URL
				presenter
						.loadUrl(contentUrl);
			}
			else if (promoType
					.equals("3"))
			{
				//cateName與typeId
				String cateName = promoName;
				String typeId = promoId;
				NavigationUtils
						.openCategory(
								cateName,
								typeId
								);	
			}
		}
		else if (urlType
				.equalsIgnoreCase(
						"2"
								))
		{
			//urlType = 2為外部連結
			if (NavigationUtils.isValidUrl(contentUrl))
			{
				String EUrl = UrlUtils.encode(contentUrl);
				UrlUtils.openInBrowser(EUrl);
			}
		}	
	}
	/**
	 * 日曆點選
	 */
	@Override
	public final void onDateSelected(String date)
	{
		dateText.setText(date);
		query(QueryType.DATE_QUERY);
	}
	/**
	 * 查詢回來
	 */
	@Override
	public final void onPromotionListLoaded(PromotionList data)
	{
		// A null result or an empty item list shows the empty message. In that case the adapter's
		// data is cleared.
		if (data == null
				|| data.getItems().size() == 0)
		{
			showNoListText(R.string.vod_promoarea_no_list_text);
			adapter.setData(
					new ArrayList());
		}
		else
		{
			noListText
					.setVisibility(View.GONE);
			List list = data
					.getItems();
			adapter.setData(
					list);
		}
		//延遲刷新
		handler.postDelayed(
				this, 1000);	
	}

	private void query(QueryType type)
	{
		// A normal query shows a waiting dialog. A date query shows the processing text in the
		// empty-list label instead.
		switch (type)
		{
			case NORMAL_QUERY:
				showWaitting(getString(R.string.processing));
				break;
			case DATE_QUERY:
				showNoListText(R.string.processing);
				break;
		}
		String date = dateText.getText().toString();
		String fromDate = CalendarHelper
				.getStartDate(date);
		String toDate = CalendarHelper
				.getEndDate(date);
		
		// The first query parameter is always passed as an empty string. Only the date range
		// varies.
		queryRunner
				.setQueryParams(
						"", fromDate,
						toDate);
		queryRunner
				.execute(calendarHelper.getActivity());
		
	}
	
	private void showNoListText(int resId)
	{
		noListText
				.setText(resId);
		noListText
				.setVisibility(View.VISIBLE);
	}
	
	
}
