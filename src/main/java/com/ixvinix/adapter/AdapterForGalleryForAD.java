/*
 * Supplies ad images to a gallery-style view, repeating the ad list so scrolling appears endless.
 * The constructor caches the list size and derives every item dimension from one width. getView
 * inflates and sizes a row only when none is recycled, maps the virtual position back onto the
 * real list with a modulo, and loads that ad's picture through Picasso with the configured option.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.solnonia.VOD_lib.domain.baseAd;

import java.util.List;

public class AdapterForGalleryForAD extends BaseAdapter {

    public int  itemWidth;
    public int  itemHeight;
    public int contentWidth;
    public int margin;

    public List<baseAd> ads;
    public Context context;
    /**
     * Set once in the constructor and not refreshed, while getCount reads ads.size() on each call.
     */
    public int dataCount =0;
    public PicassoHelper.PicassoOption picassoOption = null;
    private static final int Multiplier = 100;


    public AdapterForGalleryForAD(Context ctx, List<baseAd> data, PicassoHelper.PicassoOption picassoOption, int _itemWidth) {
        this.context = ctx;
        this.ads     = data;
        this.dataCount   = data != null? data.size() : 0;
        this.picassoOption = picassoOption;
        setItemWidth(_itemWidth);
    }

    public final void setItemWidth(int w){
        itemWidth = w;
        // For w = 400, contentWidth = (int)380.0 = 380 and itemHeight = (int)(380 * 0.157894737) =
        // 60; margin below is (int)17.76 = 17.
        itemHeight = (int)((contentWidth =(int)(0.95 * itemWidth)) * 0.157894737);
        margin = (int)(itemWidth * 0.0444);
    }

    @Override
    public int getCount() {
        // Repeat the ads so the gallery appears to loop
        return  ads == null ?  0 :
                ads.size() > 1 ? ads.size() * Multiplier : ads.size();
    }

    @Override
    public Object getItem(int position) {
		// Indexes the list with the raw position, without the modulo getView applies.
		return  ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Size and margins are applied only on fresh inflation, so a later setItemWidth affects
        // new rows, not recycled ones.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_carousel_itemnohead, null);
            holder.image = (ImageView) convertView.findViewById(R.id.view_carousel_item);

            RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(
                    itemWidth , itemHeight);
            lp.setMargins(margin, margin, margin, margin);

            holder.image.setLayoutParams(lp);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With 3 ads getCount is 300, and position 7 maps to ad 7 % 3 = 1.
        baseAd data = ads.get( (position % dataCount)) ;

        final String url = data.getAdPicture();
        RequestCreator picI = Picasso.get().load(PicassoHelper.emptyToNull(url));
        picassoOption.apply(picI).into(holder.image);
        view = convertView;
        return view;
    }

    public class ViewHolder {
        public ImageView image;
    }

}
