/*
 * Shows purchase records in a RecyclerView, one row per record with title, amount and status, use
 * type and date, and a detail button. The detail button builds a payment summary and opens a
 * bottom sheet; for an eligible record it also hands the fragment a callback that either shows a
 * return confirmation dialog or opens the recharge URL. Confirming starts PurchaseReturnsRunnable
 * on a new thread and passes it the handler, whose handleMessage closes progress, reports the
 * result, closes the sheet and asks the fragment to refresh. The dialog field is shared by the
 * click path that creates it and the cancel button and handler that dismiss it.
 */
package com.ixvinix.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.fragment.PurchaseRecordFragment;
import com.ixvinix.fragment.TransactionDetailsBottomSheetDialogFragment;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.PurchaseReturnsRunnable;
import com.ixvinix.utility.CommonUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.PurchaseRecordV4;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdapterForPurchaseRecord extends RecyclerView.Adapter<AdapterForPurchaseRecord.ViewHolder> {
    public final Context context;
    public final FragmentManager fragmentManager;
    public PurchaseRecordFragment fragment;
    /**
     * Raw list; onBindViewHolder casts each element to PurchaseRecordV4, so any other element type
     * throws ClassCastException.
     */
    public List records;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread creating the adapter,
     * so the adapter must be built on a thread that has one, normally the main thread.
     */
    public final PurchaseReturnsHandler returnsHandler = new PurchaseReturnsHandler(this);
    /**
     * Most recently created confirmation dialog, or null until one has been opened.
     */
    public Dialog dialog;

    public AdapterForPurchaseRecord(Context context, FragmentManager fragmentManager, List records) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.records = records;
    }

    public void setFragment(PurchaseRecordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 建立 RecyclerView 的 ViewHolder
     *
     * @param parent 父容器
     * @param i 檢視型別
     * @return 建立的 ViewHolder 實例
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_for_purchase_record, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 將資料綁定至 ViewHolder 並設定事件
     *
     * @param holder ViewHolder 實例
     * @param position 當前位置
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PurchaseRecordV4 model = (PurchaseRecordV4) records.get(position);

        holder.titleText.setText(model.videoTitle);
        // The string resource is filled with amount and status and then parsed as HTML, so markup
        // in the resource is rendered rather than shown as text.
        holder.amountText.setText(Html.fromHtml(context.getString(R.string.adapter_for_purchase_record_amount_text,
                model.totalAmount, model.statusDesc)));
        // Use type and formatted date are joined by a spaced katakana middle dot.
        holder.dateText.setText(String.format("%s \u30fb %s", model.purchaseUseType, formatDate(model.purchaseTime)));

        // A fresh lambda on each bind captures this row's model, so recycled holders never open
        // another record's details.
        holder.detailButton.setOnClickListener(v -> showTransactionDetails(model, v));
    }

    /**
     * 取得資料項目數量
     *
     * @return 項目總數
     */
    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return records != null ? records.size() : 0;
    }

    /**
     * 產生點擊事件監聽器
     *
     * @param model 購買紀錄模型
     * @return 對應的點擊監聽器或 null
     */
    public final View.OnClickListener buildClickListener(PurchaseRecordV4 model) {
        // The literal is the receiver, so null fields simply fail the test; e.g. pay type "20" is
        // eligible even with allowReturn "N", and pay type "10" with allowReturn "y" is eligible
        // too.
        boolean isEligible = "20".equalsIgnoreCase(model.spPayType1) || "Y".equalsIgnoreCase(model.allowReturn);
        if (isEligible) {
            // Copied into locals so the returned lambda keeps these values.
            String payType = model.spPayType1;
            String orderId = model.orderId;
            return v -> handleItemClick(payType, orderId, v);
        }

        // Null means no action, which showShowTransactionDetails turns into a hidden action
        // button.
        return null;
    }

    /**
     * 格式化日期字串為指定格式
     *
     * @param rawDate 原始日期字串
     * @return 格式化後的日期或預設未知標籤
     */
    public final String formatDate(String rawDate) {
        // Null or empty input returns the localized fallback label without parsing.
        if (TextUtils.isEmpty(rawDate)) {
            return TwmApplication.getAppResources().getString(R.string.my_video_balance_formatted_date);
        }

        return CommonUtility.formatDate(CommonUtility.parseDate(rawDate, "yyyy-MM-dd"), "yyyy-MM-dd");
    }

    /**
     * 建立退購確認對話框
     *
     * @param orderId 訂單 ID
     * @return 建立的 Dialog 實例
     */
    public final Dialog createConfirmDialog(String orderId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.adapter_for_purchase_record_title));
        builder.setMessage(context.getString(R.string.adapter_for_purchase_record_message));
        // The lambda captures orderId, so confirming starts the return for the order the dialog
        // was built for.
        builder.setPositiveButton(context.getString(R.string.web_view_transfer_confirm), (dialog, which) -> onConfirmClick(orderId, dialog, which));
        // Cancel dismisses the dialog stored in the field, which handleItemClick sets before
        // showing it.
        builder.setNegativeButton(context.getString(R.string.twm_cancel), this::onCancelClick);

        return builder.create();
    }

    /**
     * 處理項目點擊邏輯（開啟退購或導向儲值頁）
     *
     * @param payType 付款類型
     * @param orderId 訂單 ID
     * @param v 被點擊的 View
     */
    public final void handleItemClick(String payType, String orderId, View v) {
        // Any pay type other than "20", including null, opens the confirmation; e.g. a record
        // eligible only through allowReturn "Y" with pay type "10" lands here.
        if (!"20".equalsIgnoreCase(payType)) {
            // Kept in the field so the cancel button and the returns handler can dismiss it later.
            dialog = createConfirmDialog(orderId);
            dialog.show();
        } else {
            // Casts context to Activity, so the adapter requires an Activity context; if the
            // activity is finishing or no recharge URL is configured, nothing happens.
            if (!((Activity) context).isFinishing() && TwmApplication.getGroupWording() != null &&
                    !TextUtils.isEmpty(TwmApplication.getGroupWording().getRechargeUrl())) {
                // Failures such as no app handling the URL are caught and logged instead of
                // crashing.
                try {
                    Uri rechargeUrl = Uri.parse(TwmApplication.getGroupWording().getRechargeUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, rechargeUrl);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 點擊退購確認鍵時執行的邏輯
     *
     * @param orderId 訂單 ID
     * @param dialogInterface 對話框實例
     * @param which 使用者點選的選項
     */
    public final void onConfirmClick(String orderId, DialogInterface dialogInterface, int which) {
        // Each confirmation starts its own thread; the dialog arguments are not used, and the
        // result comes back through returnsHandler on the adapter's Looper thread.
        new Thread(new PurchaseReturnsRunnable(returnsHandler, context, orderId)).start();
    }

    /**
     * 點擊取消鍵時執行的邏輯
     *
     * @param dialogInterface 對話框實例
     * @param which 使用者點選的選項
     */
    public final void onCancelClick(DialogInterface dialogInterface, int which) {
        // Dismisses the stored field rather than dialogInterface; both refer to the same dialog
        // when it was opened through handleItemClick.
        dialog.dismiss();
    }

    /**
     * Builds the detail strings for one record, wires the fragment's action and title callbacks,
     * and shows the bottom sheet. The payment text always starts with slot 1 and appends slots 2
     * to 4 with " + ", e.g. types A and B give "A <amount1> + B <amount2>".
     */
    public final void showTransactionDetails(PurchaseRecordV4 model, View anchorView) {
        // 組合點數付款資訊字串（最多 4 種付款）
        String paymentDetails = model.spPayType1 + " " +
                context.getString(R.string.adapter_for_purchase_record_text, model.spPayAmount1);
        // Each slot is tested on its own, so an empty slot 3 with a filled slot 4 still appends
        // slot 4.
        if (!TextUtils.isEmpty(model.spPayType2)) {
            paymentDetails += " + " + model.spPayType2 + " " +
                    context.getString(R.string.adapter_for_purchase_record_text, model.spPayAmount2);
        }
        if (!TextUtils.isEmpty(model.spPayType3)) {
            paymentDetails += " + " + model.spPayType3 + " " +
                    context.getString(R.string.adapter_for_purchase_record_text, model.spPayAmount3);
        }
        if (!TextUtils.isEmpty(model.spPayType4)) {
            paymentDetails += " + " + model.spPayType4 + " " +
                    context.getString(R.string.adapter_for_purchase_record_text, model.spPayAmount4);
        }

        View.OnClickListener clickListener = buildClickListener(model);
        String itemTitle = String.format("%s %s", model.purchaseUseType, model.videoTitle);
        Spanned itemPrice = Html.fromHtml(context.getString(R.string.adapter_for_purchase_record_amount_text,
                model.totalAmount, model.statusDesc), Html.FROM_HTML_MODE_LEGACY);

        // The sheet shows its action button only when buildClickListener found the record
        // eligible.
        boolean actionVisible = clickListener != null;
        // 確保 fragment 存在再設定 callback
        if (fragment != null) {
            // The callbacks are replaced every time details open, so they always refer to the last
            // record shown; the null view is harmless because handleItemClick does not read it.
            Runnable onMoreAction = () -> {
                if (clickListener != null) {
                    clickListener.onClick(null);
                }
            };
            // Opening the video goes by title alone.
            Runnable onTitleClick = () -> VodUtility.openVideo(model.videoTitle);
            fragment.setCallbacks(onMoreAction, onTitleClick);
        }

        // 顯示 BottomSheet Dialog
        TransactionDetailsBottomSheetDialogFragment.show(
                fragmentManager,
                itemTitle,
                itemPrice,
                formatDate(model.purchaseTime),
                paymentDetails,
                model.invoiceNumber,
                actionVisible
        );
    }

    /**
     * 購買紀錄項目的 ViewHolder 類別
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView amountText;
        public TextView dateText;
        public Button detailButton;

        /**
         * 建構內部 View 並繫結元件 ID
         *
         * @param itemView 子項目 View
         */
        public ViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.title);
            amountText = itemView.findViewById(R.id.for_purchase_record_amount_text);
            dateText = itemView.findViewById(R.id.date_text);
            detailButton = itemView.findViewById(R.id.for_purchase_record_detail_button);
        }
    }

    /**
     * 處理退購完成事件與顯示回報訊息的 Handler
     */
    public static class PurchaseReturnsHandler extends Handler {
        /**
         * A weak reference stops queued messages from keeping the adapter and its context alive;
         * the raw type is why get() results are cast.
         */
        public final WeakReference adapterRef;

        public PurchaseReturnsHandler(AdapterForPurchaseRecord adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        /**
         * 處理退購 API 回覆的訊息
         *
         * @param msg 回傳的 Message 物件
         */
        @Override
        public void handleMessage(Message msg) {
            // Progress is closed first, even when the adapter has already been collected.
            VodAlert.getInstance().dismissProgressDialog();

            if (adapterRef.get() == null) {
                return;
            }

            AdapterForPurchaseRecord adapter = (AdapterForPurchaseRecord) adapterRef.get();
            Object obj = msg.obj;

            // arg1 4 shows obj as an error dialog; arg1 7 carries the return result; any other
            // value is ignored apart from the super call.
            switch (msg.arg1) {
                case 4:
                    VodAlert.getInstance().showSimpleDialog(getContext(adapter), (String) obj);
                    break;
                case 7:
                    // A null or empty message means success: a default toast, closing the sheet
                    // and refreshing the fragment; a non-empty one is shown as a dialog.
                    String returnMessage = (String) obj;
                    if (TextUtils.isEmpty(returnMessage)) {
                        if (TextUtils.isEmpty(returnMessage)) {
                            returnMessage = getContext(adapter).getString(R.string.adapter_for_purchase_record_return_message);
                        }
                        VodUtility.showToast(getContext(adapter), returnMessage, Toast.LENGTH_SHORT);

                        if (TransactionDetailsBottomSheetDialogFragment.isShowing(getFragmentManager(adapter))) {
                            TransactionDetailsBottomSheetDialogFragment.dismiss(getFragmentManager(adapter));
                        }

                        if (getFragment(adapter) != null) {
                            getFragment(adapter).refreshIfVisible();
                        }
                    } else {
                        VodAlert.getInstance().showSimpleDialog(getContext(adapter), returnMessage);
                    }

                    // Under result 7 the confirmation dialog is closed on both outcomes when one
                    // exists.
                    if (getDialog(adapter) != null) {
                        getDialog(adapter).dismiss();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Static accessors the nested handler uses to reach the adapter's fields.
     */
    public static Dialog getDialog(AdapterForPurchaseRecord adapter) {
        return adapter.dialog;
    }

    public static FragmentManager getFragmentManager(AdapterForPurchaseRecord adapter) {
        return adapter.fragmentManager;
    }

    public static Context getContext(AdapterForPurchaseRecord adapter) {
        return adapter.context;
    }

    public static PurchaseRecordFragment getFragment(AdapterForPurchaseRecord adapter) {
        return adapter.fragment;
    }

    /**
     * Replaces the list and rebinds every row, since no finer change notification is sent.
     */
    public void setRecords(List records) {
        this.records = records;
        notifyDataSetChanged();
    }
}
