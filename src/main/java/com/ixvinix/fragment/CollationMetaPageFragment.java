/*
 * Shows a collation page with a title, a description, a grid of videos and price buttons, all
 * filled in from callbacks of a CollationMetaModel. The packing id comes from the first BundleInfo
 * in the arguments or from a plain id argument, and each qualifying resume asks the model to
 * reload it. onSeriesLoaded binds the price panel, may show the restricted-content dialog for
 * grade R content, and may start sharing when the deep link holds an actvId. Alert callbacks from
 * the price panel also reload the data, and the static priceListChanged flag makes a resume
 * dismiss an open price list.
 */
package com.ixvinix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.adapter.AdapterForCollationMetaPage;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.CollationMetaDelegate;
import com.ixvinix.delegate.PriceListAlertDelegate;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.CollationMetaModel;
import com.ixvinix.model.ShareModel2;
import com.ixvinix.myVideo.R;
import com.ixvinix.smpviewpanel.SMPPricePanel;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.BundleInfo;
import com.solnonia.VOD_lib.domain.PurchaseInfo;
import com.solnonia.VOD_lib.domain.SeriesType2Content;
import com.solnonia.VOD_lib.domain.SeriesType2Info;
import com.solnonia.VOD_lib.domain.UiWording;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class CollationMetaPageFragment extends BaseFragment {
	public String packingId = null, videoTitle = null;
	public CollationMetaModel model = null;
	public LinearLayout priceContainer = null;
	public TextView descriptionView = null;
	public SMPPricePanel pricePanel = null;
	public GridView gridView = null;
	public String categoryId="";

	public ShareModel2 shareModel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared when the fragment is created, so only a change raised while this page exists
		// makes onResume dismiss the price list.
		VodUtility.priceListChanged = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The arguments and the inflated root are kept across view recreations; a reused root is
		// detached from its old parent so it can be attached again.
		if (argumentBundle == null)
			argumentBundle = getArguments();

		if (rootView == null)
			rootView = inflater.inflate(R.layout.fragment_collation,
					container, false);

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		View v = getView();
		if (v == null)
			return;

		// Loads start from refreshCollation in onResume, which comes after this, so the views
		// below are found before the delegate uses them.
		model = new CollationMetaModel(context, collationDelegate);

		priceContainer = (LinearLayout) v.findViewById(R.id.price_container);
		descriptionView = (TextView) v.findViewById(R.id.description);
		gridView = (GridView) v.findViewById(R.id.gird_view);

		VodUtility.sendActionLog(context, "CNCLL", packingId);
	}

	/**
	 * Does nothing until initViews has created the model.
	 */
	private void refreshCollation() {
		if (model != null) {
			model.startUpdate(packingId);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (argumentBundle != null) {
			if (argumentBundle.containsKey("BundleInfoList")) {
				Object[] ary = (Object[]) argumentBundle.getSerializable("BundleInfoList");
				// The serialized array comes back as Object[], so it is copied into a
				// BundleInfo[]; only the first entry's id is used, and an empty id becomes "".
				BundleInfo[] bundleInfoList = Arrays.copyOf(ary, (ary != null ? ary.length : 0), BundleInfo[].class);
				int length = (bundleInfoList != null ? bundleInfoList.length : 0);
				if (length > 0) {
					packingId = !TextUtils.isEmpty(bundleInfoList[0].id) ? bundleInfoList[0].id : "";
				}
			} else if (argumentBundle.containsKey("PackingIdKey")) {
				packingId = argumentBundle.getString("PackingIdKey");
			}

			if (argumentBundle.containsKey("uxCategoryId")) {
				categoryId = argumentBundle.getString("uxCategoryId", "");
			}

		}

		View v = getView();
		if (v == null) {
		} else {
			// 讓 Fragment 可聽到 KeyDown & KeyUp
			v.setFocusableInTouchMode(true);
			v.requestFocus();
		}
		initViews();
	}

	public final CollationMetaDelegate collationDelegate = new CollationMetaDelegate() {

		@Override
		public void onError(Object error) {
		}

		@Override
		public void onVideosLoaded(baseVideoDisplayData[] videos) {
			// A null or empty list leaves the grid unchanged.
			if (videos == null || videos.length < 1) {
				return;
			}

			final AdapterForCollationMetaPage adapter = new AdapterForCollationMetaPage(context, videos,categoryId);
			gridView.setAdapter(adapter);
			// A width of 0 means the grid has not been laid out yet, so reading the width is
			// posted until after layout.
			int gw = gridView.getWidth();
			if(gw == 0) {
				// 尚未完成排版時，等排版後再取寬度
				gridView.post(new Runnable() {
					public void run() {
						int gw = gridView.getWidth();
						adapter.setGridWidth(gw);
					}
				});
			}else {
				adapter.setGridWidth(gw);
			}
		}

		@Override
		public void onSeriesLoaded(SeriesType2Info info) {
			// Nothing is shown unless the info, its content and its purchase infos are all
			// present.
			if (info == null || info.seriesType2Content == null || info.purchaseInfos == null) {
				return;
			}

			SeriesType2Content content = info.seriesType2Content;
			// An empty title leaves the title bar unchanged, and that earlier title is also the
			// one logged.
			if (!TextUtils.isEmpty(content.videoTitle)) {
				videoTitle = content.videoTitle;
				VodUtility.setTitleBar(context, videoTitle);
			}
			FirebaseManager.logScreenView(videoTitle, "CollationMetaPageFragment");

			// A description that is "0" after trimming counts as absent and hides the view.
			if (!TextUtils.isEmpty(content.videoDesc) && !content.videoDesc.trim().equals("0")) {
				descriptionView.setVisibility(View.VISIBLE);
				descriptionView.setText(content.videoDesc);

			} else {
				descriptionView.setVisibility(View.GONE);

			}

			PurchaseInfo[] purchaseInfo = info.purchaseInfos;
			//register購買監聽事件
			if (purchaseInfo != null && purchaseInfo.length > 0) {
				// The panel and its buttons are created once and rebound on each later load.
				if (pricePanel == null) {
					pricePanel = new SMPPricePanel(context, priceContainer, priceListDelegate);
					pricePanel.addPriceButtons();
				}
				pricePanel.bindSeries(content, purchaseInfo);
				// 驗證使用者資格
				if (null != content.gradeCode && content.gradeCode.equalsIgnoreCase("R")) {

					// For grade R content, unless restricted_FT is set, the stored restricted date
					// is compared with today to the day; the dialog appears only when that date is
					// missing, cannot be parsed or is before today, and no restricted setting
					// exists.
					String createDate = VodUtility.getPrefString(context, "restricted");
					boolean isFT = VodUtility.getPrefBoolean(context, "restricted_FT");
					Calendar calendar = Calendar.getInstance(); //得到當前日曆

					DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
					String currentDate = format.format(calendar.getTime());

					if (!isFT) {
						boolean stillValid = false;
						if (!TextUtils.isEmpty(createDate)) {
							try {
								Calendar expireCalendar = Calendar.getInstance();

								expireCalendar.setTime(format.parse(createDate));

								calendar.setTime(format.parse(currentDate));

								// compareTo gives -1 only when the stored date is before today, so
								// a date equal to today still counts as valid.
								stillValid = expireCalendar.compareTo(calendar) != -1;
							} catch (Exception e) {
							}
						}
						if (!stillValid) {
							String userDate = VodUtility.getRestrictedSetting(context);
							if (userDate == null) {
								VodAlert.getInstance().showRestrictedDialog(context, currentDate);
							}
						}
					}
				}

				// 檢查是否要抓取ActivitiesId
				if (VodUtility.deepLinkUrl.contains("actvId=")) {
					// Sharing is set up only for a logged-in user; the actvId, the title and the
					// root view go to ShareModel2, which is created once and initialised again on
					// each load.
					if (VodUtility.isLoggedIn(context)) {
						Bundle args = new Bundle();
						String actvId = VodUtility.deepLinkUrl;
						// The value after the first "actvId=" up to the next "&" is taken. For example,
						// "a=1&actvId=123&x=1" yields "123".
						actvId = actvId.substring(actvId.indexOf("actvId=") + "actvId=".length());
						if (actvId.indexOf('&') >= 0) {
							actvId = actvId.substring(0, actvId.indexOf('&'));
						}
						args.putString("actvId", actvId);
						args.putString("videoTitle", content.videoTitle);
						if (shareModel == null) {
							shareModel = new ShareModel2();
						}
						shareModel.init(context, args, rootView);
					}
				}
			}
		}

		@Override
		public void onPurchaseInfoLoaded(PurchaseInfo[] purchaseInfo, UiWording[] wInfo) {
		}
	};


	@Override
	public void onCanvasShown() {
	}

	@Override
	public void updateTitle() {
		VodUtility.setTitleBar(context, videoTitle);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads happen only while canvas 2 is active and the page is visible; a pending
		// price-list change dismisses the list once, but the flag stays set until a panel exists.
		if (!CanvasMgr.getInstance().isCanvas2Active() ||
				isHidden() || isRemoving()) {
			return;
		}
		refreshCollation();
		if (VodUtility.priceListChanged) {
			if (pricePanel != null) {
				VodUtility.priceListChanged = false;
				pricePanel.dismissPriceList();
			}
		}
	}

	public final PriceListAlertDelegate priceListDelegate = new PriceListAlertDelegate() {

		@Override
		public void onAlertConfirm() {
			// Confirm, cancel and message callbacks from the price alert all reload the collation
			// data.
			refreshCollation();

		}

		@Override
		public void onAlertCancel() {
			refreshCollation();

		}

		@Override
		public void onAlertDismiss() {
		}

		@Override
		public void onAlertShow() {
		}

		@Override
		public void onAlertMessage(String message) {
			refreshCollation();

		}

	};

	/**
	 * Dismisses the price list without touching priceListChanged.
	 */
	public void refreshPricePanel() {
		if (pricePanel != null) {
			pricePanel.dismissPriceList();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if(!CanvasMgr.getInstance().isCanvas2Active() ||
				isHidden() || isRemoving()){
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The share model is released both when the view is destroyed and when the fragment is
		// destroyed, and any open progress or alert dialog is dismissed.
		if (shareModel != null) {
			shareModel.onDestroy();
		}
		VodAlert.getInstance().dismissProgressDialog();
		VodAlert.getInstance().dismissAlertDialog();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (shareModel != null) {
			shareModel.onDestroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Leaving the page dismisses an open alert dialog.
		VodAlert.getInstance().dismissAlertDialog();
		super.onPause();
	}
}
