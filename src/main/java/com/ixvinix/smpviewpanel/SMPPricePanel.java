/*
 * Builds the SVC, PRE, DTO and DTR price buttons for a video or series and turns a button click
 * into a purchase, zero-price, play or pay-flow dialog. addPriceButtons inflates the buttons into
 * the container. bindSeries or bindButtons then fills each button from the matching PurchaseInfo
 * and wires its click to onPriceButtonClick. That method picks a dialog builder from the package's
 * purchaseInfoStatus, purchaseType and canPurchase, plus the video data when dataModel is present.
 * Purchase choices end in showPriceListWithRedirect, which stores a PriceListAlert2 in
 * priceListAlert so that dismissPriceList can release it later. Zero-price requests run on
 * NoPayPurchaseServiceZeroThread, and their result goes to NoPayPurchaseServiceZeroHandler.
 */
package com.ixvinix.smpviewpanel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.alert.PriceListAlert2;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.PriceListAlertDelegate;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.NoPayPurchaseServiceZeroThread;
import com.ixvinix.model.SMPDataModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.PurchaseInfo;
import com.solnonia.VOD_lib.domain.SeriesType2Content;
import com.solnonia.VOD_lib.domain.UiWording;

import java.lang.ref.WeakReference;

public class SMPPricePanel {
  public final Context context;
  public final LinearLayout container;
  public final PriceListAlertDelegate alertDelegate;
  public final SMPDataModel dataModel = null;
  /**
   * Used by showPriceListWithRedirect as the pay-flow source only when no video data is available
   * from dataModel.
   */
  public SeriesType2Content seriesContent = null;
  /**
   * Holds only the alert opened by showPriceListWithRedirect; the credit-flow alert created in
   * onSourceItemClick is kept in a local and is not reachable from dismissPriceList.
   */
  public PriceListAlert2 priceListAlert = null;
  public Button svcButton;
  public Button preButton;
  public Button dtoButton;
  public Button dtrButton;

  public SMPPricePanel(
      Context context, LinearLayout container, PriceListAlertDelegate alertDelegate) {
    this.context = context;
    this.container = container;
    this.alertDelegate = alertDelegate;
  }

  /**
   * Strips the size markers and keeps the caption text. With "[large]" at the start, both markers
   * are removed and the rest is kept: "[large]X[/large]\nY" becomes "X\nY". Otherwise "[large]" is
   * removed and everything from "[/large]" on is cut: "A\n[large]B[/large]C" becomes "A\nB". A
   * caption with no markers comes back unchanged. html must be non-null.
   */
  public final String removeLargeTag(String html) {
    if (html.indexOf("[large]") != 0) {
      if (html.contains("[large]")) {
        html = html.substring(0, html.indexOf("[large]")) + html.substring(html.indexOf("[large]") + 7);
      }
      if (html.contains("[/large]")) {
        html = html.substring(0, html.indexOf("[/large]"));
      }
      return html;
    } else {
      if (html.contains("[large]")) {
        html = html.substring(0, html.indexOf("[large]")) + html.substring(html.indexOf("[large]") + 7);
      }
      if (html.contains("[/large]")) {
        html = html.substring(0, html.indexOf("[/large]")) + html.substring(html.indexOf("[/large]") + 8);
      }
      return html;
    }
  }

  /**
   * Nothing is stored or bound unless both arguments are non-null. The buttons must already exist
   * from addPriceButtons, or bindButton skips them.
   */
  public void bindSeries(SeriesType2Content selectedSeries, PurchaseInfo[] pricePackages) {
    if (selectedSeries != null && pricePackages != null) {
      seriesContent = selectedSeries;
      bindButtons(pricePackages);
    }
  }

  /**
   * Offers credit exchange, cash rental or cancel. The caller has already checked that
   * creditService is set and has credit left.
   */
  public final void showSourceChoiceDialog(NewVideoDataV4 data, PurchaseInfo pricePackage) {
    Dialog dialog = new Dialog(context, R.style.CustomAlertDialogTheme);
    dialog.setContentView(R.layout.dialog_choice_exchange_credit_or_rent);
    dialog.setCancelable(true);

    TextView titleTextView = dialog.findViewById(R.id.dialog_choice_exchange_credit_item_title);
    ListView listView = dialog.findViewById(R.id.dialog_choice_exchange_credit_rent_listView);

    titleTextView.setText(context.getString(R.string.choice_title2, data.creditService.name, data.creditService.remainCredit, data.yValue));

    String[] items = {context.getString(R.string.choice_by_creidt), context.getString(R.string.choice_by_cash1), context.getString(R.string.cancel)};
    // Matching is case-insensitive, and a later wording with the same id overwrites an earlier
    // one; item 2 (cancel) cannot be replaced.
    int uiWordingCount = data.uiWordings != null ? data.uiWordings.length : 0;
    if(uiWordingCount > 0) {
      for(int index = 0; index < data.uiWordings.length; index++) {
        if(data.uiWordings[index].id.equalsIgnoreCase("credit_exchange_month")) {
          items[0] = data.uiWordings[index].wording;
        }else if(data.uiWordings[index].id.equalsIgnoreCase("single_rent")) {
          items[1] = data.uiWordings[index].wording;
        }
      }
    }
    listView.setAdapter(new ArrayAdapter<String>(context, R.layout.dialog_list_item, R.id.dialog_list_item_textView, items));

    // The list position decides the action in onSourceItemClick, so the order of items must stay
    // credit, cash, cancel.
    listView.setOnItemClickListener((parent ,view ,position ,id) -> onSourceItemClick(data, pricePackage, dialog, parent ,view ,position ,id));

    dialog.show();
  }

  public final AlertDialog buildOkDialog(AlertDialog.Builder builder) {
    // OK (Close)
    builder.setPositiveButton(R.string.OK, null);
    return builder.create();
  }

  /**
   * The positive button only opens the login dialog when the user is signed out; when signed in,
   * tapping it just closes the dialog.
   */
  public final AlertDialog buildDtrPurchaseDialog(AlertDialog.Builder builder, PurchaseInfo pricePackage, String videoId) {
    // 按鈕文字設定
    builder.setPositiveButton(!TextUtils.isEmpty(pricePackage.purchaseActionTitle)
        ? pricePackage.purchaseActionTitle : context.getString(R.string.smp_price_panel_text), (dialog, which) -> {
      if (!VodUtility.isLoggedIn(context)) {
        VodAlert.getInstance().showLoginDialog(context, false);
      }
    });
    builder.setNegativeButton(R.string.cancel, null);

    return builder.create();
  }

  /**
   * canPurchase must be non-null. "Y" gives a purchase button that leads to onPurchaseClick plus
   * cancel; any other value gives only OK.
   */
  public final AlertDialog buildPurchaseDialog(AlertDialog.Builder builder, PurchaseInfo pricePackage) {
    if(pricePackage.canPurchase.equals("Y")) {
      String positiveButtonCaption = pricePackage.purchaseActionTitle;
      builder.setPositiveButton(positiveButtonCaption, (dialog ,which) -> onPurchaseClick(pricePackage, dialog, which));
      builder.setNegativeButton(R.string.cancel, null);
    }else {
      builder.setPositiveButton(R.string.OK, null);
    }

    if (dataModel != null && dataModel.getNewVideoDataV4() != null) {
      if ("0".equalsIgnoreCase(dataModel.getNewVideoDataV4().seriesType)
          && "Y".equals(pricePackage.canPurchase) && "SVC".equalsIgnoreCase(pricePackage.purchaseType)) {
        if ("Y".equalsIgnoreCase(dataModel.getNewVideoDataV4().avod) || "AVOD".equalsIgnoreCase(dataModel.getNewVideoDataV4().videoPlayRight.playRightType)) {
          removeLargeTag(pricePackage.purchaseCaption);
        } else if (dataModel.getNewVideoDataV4().zeroPriceInfo != null
            && !"2".equalsIgnoreCase(dataModel.getNewVideoDataV4().zeroPriceInfo.zeroPriceType)) {
          if ("Y".equalsIgnoreCase(dataModel.getNewVideoDataV4().zeroPriceInfo.isZeroPrice)) {
          }
        }
      }
    }

    return builder.create();
  }

  /**
   * Falls back to the default panel text when the package has no action title. After login, the
   * tap starts the zero-price request, whose handler needs context to be an Activity.
   */
  public final AlertDialog buildZeroPriceDialog(AlertDialog.Builder builder, PurchaseInfo pricePackage) {
    String positiveButtonCaption = pricePackage.purchaseActionTitle;
    // 按鈕文字設定
    builder.setPositiveButton(!TextUtils.isEmpty(positiveButtonCaption)
        ? positiveButtonCaption : context.getString(R.string.smp_price_panel_text), (dialog, which) -> {
      if (!VodUtility.isLoggedIn(context)) {
        VodAlert.getInstance().showLoginDialog(context, false);
      } else {
        if (dataModel != null && dataModel.getNewVideoDataV4() != null) {
          new NoPayPurchaseServiceZeroThread(dataModel.getNewVideoDataV4().videoId, dataModel.getNewVideoDataV4().zeroPriceInfo.zeroSourceId,
              new NoPayPurchaseServiceZeroHandler((Activity)context), context).start();
        }
      }
    });
    builder.setNegativeButton(R.string.cancel, null);

    return builder.create();
  }

  /**
   * Must run before bindButtons or bindSeries, since the four button fields stay null until this
   * inflates layout_buy_info_v4 into the container.
   */
  public void addPriceButtons() {
    LinearLayout buttonsParentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_buy_info_v4, null); //加入價格按鈕
    container.addView(buttonsParentView);
    svcButton = buttonsParentView.findViewById(R.id.svcButton);
    preButton = buttonsParentView.findViewById(R.id.preButton);
    dtoButton = buttonsParentView.findViewById(R.id.dtoButton);
    dtrButton = buttonsParentView.findViewById(R.id.dtrButton);
  }

  public final void onSourceItemClick(NewVideoDataV4 data, PurchaseInfo pricePackage, Dialog dialog, AdapterView<?> adapterView, View view, int position, long id) {
    // Position 0 starts the credit flow with the video's default purchase type, position 1 opens
    // the cash price list for this package's type, and position 2 only closes the dialog; every
    // position ends by dismissing it.
    if(position == 0) {
      PriceListAlert2 priceListAlert = new PriceListAlert2(context, container.getRootView(), alertDelegate, data.defaultPurchaseType
          , data, null);
      priceListAlert.startCreditFlow(data.videoId ,data.yValue, data.creditService);
    }else if(position == 1) {
      showPriceList(pricePackage.purchaseType);
    }
    dialog.dismiss();
  }

  /**
   * For a seriesType "0" SVC package that can be bought, an AVOD video or an active zero-price
   * offer (type other than "2") opens the price list with the "avod_redir" redirect and stops.
   * Otherwise a purchasable package opens the plain list, and only SVC also logs a series-purchase
   * event.
   */
  public final void onPurchaseClick(PurchaseInfo pricePackage, DialogInterface dialog, int which) {
    if (dataModel != null && dataModel.getNewVideoDataV4() != null) {
      if ("0".equalsIgnoreCase(dataModel.getNewVideoDataV4().seriesType)
          && "Y".equals(pricePackage.canPurchase) && "SVC".equalsIgnoreCase(pricePackage.purchaseType)) {
        if ("Y".equalsIgnoreCase(dataModel.getNewVideoDataV4().avod) || "AVOD".equalsIgnoreCase(dataModel.getNewVideoDataV4().videoPlayRight.playRightType)) {
          showPriceListWithRedirect(pricePackage.purchaseType, "avod_redir");
          return;
        }
        if (dataModel.getNewVideoDataV4().zeroPriceInfo != null
            && !"2".equalsIgnoreCase(dataModel.getNewVideoDataV4().zeroPriceInfo.zeroPriceType)) {
          if ("Y".equalsIgnoreCase(dataModel.getNewVideoDataV4().zeroPriceInfo.isZeroPrice)) {
            showPriceListWithRedirect(pricePackage.purchaseType, "avod_redir");
            return;
          }
        }
      }
    }

    if (pricePackage.canPurchase.equals("Y")) {
      showPriceList(pricePackage.purchaseType);

      if ("SVC".equalsIgnoreCase(pricePackage.purchaseType)) {
        FirebaseManager.logActionEvent("Trans", context.getString(R.string.GA_PURCHASE_SERIES_PURCHASE), null);
      }
    }
  }

  /**
   * Only DTO, DTR and SVC log a Play event, each with its own type string and the video title; any
   * other type logs nothing.
   */
  public final void trackPlayEvent(String purchaseType, String videoTitle, DialogInterface dialog, int which) {
    // GA 點擊追蹤
    if ("DTO".equalsIgnoreCase(purchaseType)) {
      FirebaseManager.logActionEvent("Play", context.getString(R.string.GA_PLAY_TYPE_DTO_NEW),
          context.getString(R.string.GA_PLAY_CONTENT_NEW, videoTitle));
    } else if ("DTR".equalsIgnoreCase(purchaseType)) {
      FirebaseManager.logActionEvent("Play", context.getString(R.string.GA_PLAY_TYPE_DTR_NEW),
          context.getString(R.string.GA_PLAY_CONTENT_NEW, videoTitle));
    } else if ("SVC".equalsIgnoreCase(purchaseType)) {
      FirebaseManager.logActionEvent("Play", context.getString(R.string.GA_PLAY_TYPE_SVC_NEW),
          context.getString(R.string.GA_PLAY_CONTENT_NEW, videoTitle));
    }
  }

  /**
   * DTR packages whose zero-price type is "2" never reach the dialog code below. Signed-out users
   * get the login prompt. If the video already has play sources, nothing happens. Otherwise the
   * zero-price request starts, after a confirm popup when zeroPopupWording is set.
   */
  public final void onPriceButtonClick(PurchaseInfo pricePackage, View v) {
    // check if is need do zero flow
    if (("DTR".equalsIgnoreCase(pricePackage.purchaseType) && dataModel.getNewVideoDataV4().zeroPriceInfo != null && "2".equalsIgnoreCase(dataModel
        .getNewVideoDataV4().zeroPriceInfo.zeroPriceType))) {
      if (!VodUtility.isLoggedIn(context)) {
        VodAlert.getInstance().showLoginDialog(context, false);
      } else {
        if (dataModel.getNewVideoDataV4().videoPlayRight != null && dataModel.getNewVideoDataV4().videoPlayRight.sources != null
            && dataModel.getNewVideoDataV4().videoPlayRight.sources.length > 0) {
          // sources already present: nothing to start
        } else {
          if (dataModel.getNewVideoDataV4().zeroPriceInfo != null) {
            if (!TextUtils.isEmpty(dataModel.getNewVideoDataV4().zeroPriceInfo.zeroPopupWording)) {
              // 顯示提示訊息
              VodAlert.getInstance().showMessageWithConfirm(context, dataModel.getNewVideoDataV4().zeroPriceInfo.zeroPopupWording,
                  (bindingPhoneNumDialog, paramInt) -> {
                    new NoPayPurchaseServiceZeroThread(dataModel.getNewVideoDataV4().videoId, dataModel.getNewVideoDataV4().zeroPriceInfo
                        .zeroSourceId, new NoPayPurchaseServiceZeroHandler((Activity)context), context).start();
                    // The progress dialog is shown only on the confirm path, after the thread has
                    // started; the direct path below starts the request without it.
                    VodAlert.getInstance().showProgressDialog(context);
                  });

            } else {
              // 不顯示提示訊息直接進入播放流程
              new NoPayPurchaseServiceZeroThread(dataModel.getNewVideoDataV4().videoId, dataModel.getNewVideoDataV4().zeroPriceInfo.zeroSourceId,
                  new NoPayPurchaseServiceZeroHandler((Activity)context), context).start();
            }
            return;
          }
        }
      }
      return;
    }

    Dialog purchaseDialog;
    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme);

    // 如果 purchaseTitle 有值，builder Title 需求改為粗體
    if(!TextUtils.isEmpty(pricePackage.purchaseTitle)) {
      // The title is wrapped in bold tags and parsed as HTML, so any markup in purchaseTitle is
      // rendered as well.
      builder.setTitle(Html.fromHtml("<b>" + pricePackage.purchaseTitle + "</b>"));
    }
    builder.setMessage(pricePackage.purchaseDesc);

    if (dataModel != null) {
      // Status "0" always gets a plain OK dialog. Status "2" gets the play-now dialog only when
      // the video has at least one play source.
      if (pricePackage.purchaseInfoStatus.equals("0") || pricePackage.purchaseInfoStatus.equals("2")) { //購買，購買中
        if (dataModel.getNewVideoDataV4().videoPlayRight.sources == null || dataModel.getNewVideoDataV4().videoPlayRight.sources.length == 0
            || !pricePackage.purchaseInfoStatus.equals("2")) {
          purchaseDialog = buildOkDialog(builder);
        } else {
          purchaseDialog = buildPlayNowDialog(builder, dataModel.getNewVideoDataV4().uiWordings, dataModel.getNewVideoDataV4().videoId,
              dataModel.getNewVideoDataV4().videoTitle, pricePackage.purchaseType);
        }
      } else if ("0".equalsIgnoreCase(dataModel.getNewVideoDataV4().seriesType)
          && ("Y".equalsIgnoreCase(dataModel.getNewVideoDataV4().avod) || "AVOD".equalsIgnoreCase(dataModel.getNewVideoDataV4().videoPlayRight.playRightType))
          && pricePackage.purchaseInfoStatus.equalsIgnoreCase("3")
          && "DTR".equalsIgnoreCase(pricePackage.purchaseType) && "N".equalsIgnoreCase(pricePackage.canPurchase)) {
        purchaseDialog = buildDtrPurchaseDialog(builder, pricePackage, dataModel.getNewVideoDataV4().videoId);
      } else if ("0".equalsIgnoreCase(dataModel.getNewVideoDataV4().seriesType)
          && dataModel.getNewVideoDataV4().zeroPriceInfo != null
          && !"2".equalsIgnoreCase(dataModel.getNewVideoDataV4().zeroPriceInfo.zeroPriceType)
          && "Y".equalsIgnoreCase(dataModel.getNewVideoDataV4().zeroPriceInfo.isZeroPrice)
          && pricePackage.purchaseInfoStatus.equalsIgnoreCase("1")
          && "DTR".equalsIgnoreCase(pricePackage.purchaseType) && "Y".equalsIgnoreCase(pricePackage.canPurchase)) {
        purchaseDialog = buildZeroPriceDialog(builder, pricePackage);
      } else {
        if ("DTO".equalsIgnoreCase(pricePackage.purchaseType)) {
          FirebaseManager.logActionEvent("Trans",
              context.getString(R.string.GA_PURCHASE_TYPE_DTO), null);
        } else if ("DTR".equalsIgnoreCase(pricePackage.purchaseType)) {
          FirebaseManager.logActionEvent("Trans",
              context.getString(R.string.GA_PURCHASE_TYPE_PTR), null);
        }

        // A DTR package on a video whose creditService shows a balance other than "0" opens the
        // credit-or-cash choice instead of an AlertDialog, so it returns before the show step.
        if (pricePackage.purchaseType.equalsIgnoreCase("DTR")
            && dataModel.getNewVideoDataV4().creditService != null
            && !dataModel.getNewVideoDataV4().creditService.remainCredit.equals("0")) {
          showSourceChoiceDialog(dataModel.getNewVideoDataV4(), pricePackage);
          return;
        } else {
          purchaseDialog = buildPurchaseDialog(builder, pricePackage);
        }
      }
    } else {
      purchaseDialog = buildPurchaseDialog(builder, pricePackage);
    }

    // context is cast to Activity here, so the panel must be built with an Activity context;
    // nothing is shown once that activity is finishing.
    if (purchaseDialog != null && context != null && !((Activity)context).isFinishing()) {
      purchaseDialog.show();
    }
  }

  public void dismissPriceList() {
    if (priceListAlert != null) {
      priceListAlert.dismissAndRelease();
    }
  }

  /**
   * Reports failure only: any message code other than 5000 shows the system-error toast while the
   * activity is alive, and 5000 leads to no action here.
   */
  public static class NoPayPurchaseServiceZeroHandler extends Handler {
    public final WeakReference activityRef;

    public NoPayPurchaseServiceZeroHandler(Activity activity) {
      this.activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Activity activity = (Activity) this.activityRef.get();
      if ((activity != null) && (!activity.isFinishing())) {
        if (msg.what != 5000) {
          VodUtility.showToast(activity, activity.getString(R.string.system_error));
        }
      }
    }
  }

  /**
   * UiWordings must be non-null. The last "play_now" entry wins, and the built-in string is used
   * when none matches.
   */
  public final AlertDialog buildPlayNowDialog(AlertDialog.Builder builder, UiWording[] UiWordings, String videoId, String videoTitle, String purchaseType) {
    String playNow = context.getString(R.string.play_now);
    for(int i = 0; i < UiWordings.length; ++i) {
      if (UiWordings[i].id.equalsIgnoreCase("play_now")) {
        playNow = UiWordings[i].wording;
      }
    }
    builder.setPositiveButton(playNow, (dialog, which) -> trackPlayEvent(purchaseType, videoTitle, dialog, which));
    builder.setNegativeButton(R.string.OK, null);

    return builder.create();
  }

  /**
   * Status "1", "2" or "3" gets the sand background and "0" gets the gray one with gray text; any
   * other status keeps the layout's default look. purchaseInfoStatus and purchaseCaption must be
   * non-null.
   */
  public final void bindButton(Button button, PurchaseInfo pricePackage) {
    if(button != null && pricePackage != null) {
      if (pricePackage.purchaseInfoStatus.equals("1") || pricePackage.purchaseInfoStatus.equals("2") || pricePackage.purchaseInfoStatus.equals("3")) {
        button.setBackgroundResource(R.drawable.btn_sand_bg);
      } else if (pricePackage.purchaseInfoStatus.equals("0")) {
        button.setBackgroundResource(R.drawable.btn_gray_bg);
        button.setTextColor(Color.parseColor("#a0a0a0"));
      }

      button.setOnClickListener((view) -> onPriceButtonClick(pricePackage, view));

      String html = removeLargeTag(pricePackage.purchaseCaption);
      // The marker position is taken from the raw caption, because html has already had the
      // markers removed.
      int sizeStartIndex = pricePackage.purchaseCaption.indexOf("[large]");
      CharSequence spannedHtml = html;
      if (sizeStartIndex == 0) {
        // indexOf(10) finds the first line feed. For "[large]X[/large]\nY", html is "X\nY", the
        // feed is at 1, and the span covers 0 to 2, which is "X\n".
        int h = html.indexOf(10);
        if (h != -1) {
          spannedHtml = makeSizedText(html, 17, 0, html.indexOf(10) + 1, sizeStartIndex);
        }
      } else {
        // For "A\n[large]B[/large]", html is "A\nB" and the span covers 2 to 3, which is "B". For
        // a caption with no marker, sizeStartIndex is -1, so makeSizedText adds no span.
        int h = html.indexOf(10);
        if (h != -1) {
          spannedHtml = makeSizedText(html, 17, html.indexOf(10) + 1, html.length(), sizeStartIndex);
        }
      }
      button.setText(spannedHtml);
      button.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Each package goes to the button for its type, and unknown types are ignored. A second package
   * of the same type rebinds that button, replacing its text and listener. A null purchaseType
   * makes the string switch throw.
   */
  public void bindButtons(PurchaseInfo[] pricePackages) {
    if (pricePackages != null) {
      for (PurchaseInfo pricePackage : pricePackages) {
        switch (pricePackage.purchaseType) {
          case "SVC":
            bindButton(svcButton, pricePackage);
            break;
          case "PRE":
            bindButton(preButton, pricePackage);
            break;
          case "DTO":
            bindButton(dtoButton, pricePackage);
            break;
          case "DTR":
            bindButton(dtrButton, pricePackage);
            break;
          default:
            break;

        }
      }
    }
  }

  /**
   * The size is in dp because of the true flag. SPAN_EXCLUSIVE_INCLUSIVE lets text added right
   * after endIndex take the same size.
   */
  public final SpannableString makeSizedText(String src, int sizeInDp, int startIndex, int endIndex, int sizeStartIndex) {
    SpannableString ss = new SpannableString(src);
    if (sizeStartIndex != -1) {
      ss.setSpan(new AbsoluteSizeSpan(sizeInDp, true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return ss;
  }

  public void showPriceList(String purchaseType) {
    showPriceListWithRedirect(purchaseType, null);
  }

  /**
   * Video data from dataModel takes precedence. The series fallback passes seriesType "2" and an
   * empty yValue. When neither source is available, nothing opens and priceListAlert keeps its
   * previous value.
   */
  public void showPriceListWithRedirect(String purchaseType, String redirect) {
    if (dataModel != null && dataModel.getNewVideoDataV4() != null) {
      priceListAlert = new PriceListAlert2(context, container.getRootView(), alertDelegate,
          purchaseType, dataModel.getNewVideoDataV4(), redirect);
      priceListAlert.setSelectedTab(purchaseType);
      priceListAlert.startPayFlow(dataModel.getNewVideoDataV4().videoId,
          dataModel.getNewVideoDataV4().seriesType,
          null, dataModel.getNewVideoDataV4().yValue);
    } else if (seriesContent != null) {
      priceListAlert = new PriceListAlert2(context, container.getRootView(), alertDelegate,
          purchaseType, seriesContent);

      priceListAlert.setSelectedTab(purchaseType);
      priceListAlert.startPayFlow(seriesContent.id,
          "2", null, "");
    }
  }
}
