/*
 * Backs a list view with the PromotionItem list given to setData, recycling each row view and
 * filling it with the item's picture and name. Clicks are not handled here: each row carries its
 * item as the view tag and shares the calendar helper as its click listener, which reads the tag
 * back.
 */
package com.ixvinix.vod.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvinix.myVideo.R;
import com.ixvinix.vod.helper.CalendarHelper;
import com.solnonia.domain.model.PromotionItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotions of the day chosen, each its picture and name; a click on one goes to the
 * calendar helper, which hands the promotion to the screen.
 */
public class PromotionAreaAdapter extends BaseAdapter {

    private final Context context;
    private final CalendarHelper calendarHelper;
    /**
     * Starts empty, so getCount works before the first setData; setData keeps the given list
     * itself, and a null list would fail in getCount.
     */
    private List<PromotionItem> items = new ArrayList<PromotionItem>();

    public PromotionAreaAdapter(Context context, CalendarHelper calendarHelper) {
        this.context = context;
        this.calendarHelper = calendarHelper;
    }

    public void setData(List<PromotionItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PromotionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.vod_promotion_area_item, parent, false);
        }
        PromotionItem item = items.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.vodPromoAreaItemImage);
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Picasso.get().load(item.getImageUrl()).into(imageView);
        } else {
            // Clearing the picture matters for a recycled row, which would otherwise keep the
            // previous item's image.
            imageView.setImageDrawable(null);
        }
        ((TextView) view.findViewById(R.id.vodPromoAreaItemName)).setText(item.getName());
        // Tag and listener are set on every bind, so a recycled row reports the item it now shows.
        view.setTag(item);
        view.setOnClickListener(calendarHelper);
        return view;
    }
}
