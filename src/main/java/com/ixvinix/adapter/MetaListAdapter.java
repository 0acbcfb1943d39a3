/*
 * Holds a list of metas that setMetaList replaces as a whole. Each meta is bound into a reused
 * meta_list_item row. Every part of the row is reset on each bind: the texts, the promotions, the
 * summary button and the action button. Without that, a recycled row would keep the state of the
 * meta it showed before. Clicks go to the MetaItemListener along with the row's meta, promotion or
 * summary.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.listener.MetaItemListener;
import com.ixvinix.myVideo.R;
import com.solnonia.ad.model.Promotion;
import com.solnonia.vod.model.MetaData;
import com.solnonia.vod.model.SubPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * The metas of a service summary page, one row each: event tag, title, price, description, event
 * text and promotions, the summary of its price, and its button: subscribe for a monthly meta
 * (package type "4"), buy for the others, none once bought (buy flag "1"). Clicks go to the
 * page's MetaItemListener.
 */
public class MetaListAdapter extends BaseAdapter {

    private final Context context;
    private final MetaItemListener listener;
    /**
     * Starts empty so getCount works before the first setMetaList. The list is later held by
     * reference, so a null list would make getCount throw.
     */
    private List<MetaData> metas = new ArrayList<MetaData>();

    public MetaListAdapter(Context context, MetaItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setMetaList(List<MetaData> metas) {
        // Stored as given, not copied, so outside changes show on the next redraw.
        this.metas = metas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return metas.size();
    }

    @Override
    public Object getItem(int position) {
        return metas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.meta_list_item, parent, false);
        }
        final MetaData meta = metas.get(position);

        // Each field is hidden when its text is empty, so a meta lacking one leaves no blank line.
        showText((TextView) convertView.findViewById(R.id.meta_event_tag), meta.getEventTag());
        showText((TextView) convertView.findViewById(R.id.meta_title), meta.getTitle());
        showText((TextView) convertView.findViewById(R.id.meta_price), meta.getPrice());
        showText((TextView) convertView.findViewById(R.id.meta_description), meta.getDescription());
        showText((TextView) convertView.findViewById(R.id.meta_event_desc), meta.getEventDesc());

        LinearLayout promotionLayout = (LinearLayout) convertView.findViewById(R.id.meta_promotions);
        // Clearing first is required because a recycled row would otherwise pile its old
        // promotions on top of the new ones. getPromotions must not return null, or the loop
        // throws.
        promotionLayout.removeAllViews();
        for (final Promotion promotion : meta.getPromotions()) {
            TextView promotionText = new TextView(context);
            promotionText.setText(promotion.getName());
            promotionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPromotionClick(promotion);
                }
            });
            promotionLayout.addView(promotionText);
        }

        // The summary is the explanation of the meta's first price that has one.
        Button summaryButton = (Button) convertView.findViewById(R.id.meta_summary_button);
        final SubPrice summary = findSummary(meta);
        summaryButton.setVisibility(summary == null ? View.GONE : View.VISIBLE);
        // The listener captures this bind's summary. A hidden button keeps a listener but cannot
        // be tapped.
        summaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSummaryClick(summary);
            }
        });

        Button actionButton = (Button) convertView.findViewById(R.id.meta_action_button);
        final boolean bought = "1".equalsIgnoreCase(meta.getBuyFlag());
        // Re-enabled on every bind because a recycled row that last showed a bought meta would
        // otherwise stay disabled.
        actionButton.setEnabled(true);
        // Package type "4" is checked before the buy flag. A bought monthly meta therefore still
        // shows subscribe, and the bought state is passed to the listener.
        if ("4".equalsIgnoreCase(meta.getPackageType())) {
            actionButton.setText(R.string.subscription_purchase);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSubscribeClick(meta, bought);
                }
            });
        } else if (bought) {
            actionButton.setText(R.string.buy_action_past);
            actionButton.setEnabled(false);
            actionButton.setOnClickListener(null);
        } else {
            actionButton.setText(R.string.buy_action_buy);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A live flag of "Y", in any case, sends 1. Anything else, null included,
                    // sends 0.
                    listener.onPurchaseClick(meta, "Y".equalsIgnoreCase(meta.getIsLive()) ? 1 : 0);
                }
            });
        }
        return convertView;
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so both hide the view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static SubPrice findSummary(MetaData meta) {
        // A missing price info or a missing sub-price list both count as no summary.
        if (meta.getPriceInfo() == null || meta.getPriceInfo().getSubPrices() == null) {
            return null;
        }
        // Sub-prices are checked in list order. For example, if the first description is empty and
        // the second is not, the second is returned. If none has one, the result is null.
        for (SubPrice subPrice : meta.getPriceInfo().getSubPrices()) {
            if (!TextUtils.isEmpty(subPrice.getDescription())) {
                return subPrice;
            }
        }
        return null;
    }
}
