/*
 * Binds an array of ActAnnounce items to list rows, one row per element, inflating the row layout
 * only when the list passes no recycled view. getView looks up the row's child views on every
 * call, stores them in the adapter's shared fields, loads the picture with Picasso and fills in
 * the title and text. Expired items show the status label and lose their click handlers. Other
 * items get a debounced row click and, when the share URL starts with "http", a link icon; both
 * report the row position to the delegate. setAnnouncements swaps the array and triggers a redraw.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.DebouncingOnClickListener;
import com.solnonia.VOD_lib.domain.ActAnnounce;

public class AdapterForPromoArea extends BaseAdapter {
    public Context context;
    public ActAnnounce[] announcements;
    public AdapterForPromoDelegate delegate;

    /**
     * Child views of the row most recently bound by getView; every call overwrites them, so
     * between calls they refer only to that last row.
     */
    public ImageView promoImage;
    public RelativeLayout promoContainer;
    public TextView statusText, titleText, descriptionText;
    public ImageView linkIcon;
    public LinearLayout statusLayout;
    /**
     * moreText and actionButton are assigned only when the context reports a tablet, so on phones
     * they stay null.
     */
    public TextView moreText;
    public Button actionButton;

    public AdapterForPromoArea(Context context, ActAnnounce[] announcements, AdapterForPromoDelegate delegate) {
        this.context = context;
        this.announcements = announcements;
        this.delegate = delegate;
    }

    /**
     * Static accessor for the delegate of the given adapter.
     */
    public static AdapterForPromoDelegate getDelegate(AdapterForPromoArea area) {
        return area.delegate;
    }

    public void setAnnouncements(ActAnnounce[] announcements) {
        this.announcements = announcements;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per array element; the array must be non-null by the time the list asks for a
        // count.
        return announcements.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the announcement; callers needing the item must index
        // announcements themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(context);
            // Inflated without a parent; a view created here is handed back later as the recycled
            // view for other positions.
            view = li.inflate(R.layout.adapter_for_promo_area, null);
        }

        // No holder is kept on the view, so the lookups repeat for recycled rows as well.
        promoContainer = view.findViewById(R.id.promo_container);
        promoImage = view.findViewById(R.id.promo_image);

        statusText = view.findViewById(R.id.for_promo_area_status_text);
        titleText = view.findViewById(R.id.for_promo_area_title_text);
        descriptionText = view.findViewById(R.id.rent_list_page_description_text);
        linkIcon = view.findViewById(R.id.link_icon);
        statusLayout = view.findViewById(R.id.status_layout);

        if (ContextKt.isTablet(context)) {
            moreText = view.findViewById(R.id.more_text);


            actionButton = view.findViewById(R.id.for_promo_area_action_button);
        }

        // Pictures without "http" are not loaded, so the image view shows the placeholder.
        if (announcements[position].getPicture().contains("http")) {
            // RGB_565 uses two bytes per pixel instead of ARGB_8888's four, and the tag lets
            // Picasso pause, resume or cancel these requests as a group.
            Picasso.get()
                    .load(PicassoHelper.emptyToNull(announcements[position].getPicture()))
                    .placeholder(R.drawable.ic_e_default_300215)
                    .error(R.drawable.ic_e_default_300215)
                    .config(Bitmap.Config.RGB_565)
                    .noFade()
                    .tag("PICASSO")
                    .into(promoImage);
        } else {
            // Cancelling matters for recycled rows: a Picasso request started for an earlier
            // position could otherwise finish into this image view after the placeholder is set.
            Picasso.get().cancelRequest(promoImage);
            promoImage.setImageResource(R.drawable.ic_e_default_300215);
        }
        titleText.setText(announcements[position].getTitle());
        descriptionText.setText(announcements[position].getText());

        // Only the exact string "Y" counts as expired, so "y" or an empty value takes the active
        // branch; getExpired must not return null.
        if (announcements[position].getExpired().equals("Y")) {
            statusText.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
            // Handlers are cleared because a recycled row may still carry the listeners of an
            // active announcement bound earlier.
            promoContainer.setOnClickListener(null);
            linkIcon.setOnClickListener(null);
            linkIcon.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            if (ContextKt.isTablet(context)) {
                // For a valid position the outer test always holds; the inner one hides moreText
                // on the last row, e.g. with 3 items positions 0 and 1 show it and position 2
                // hides it.
                if (getCount() > position) {
                    if (getCount() - 1 > position) {
                        moreText.setVisibility(View.VISIBLE);
                    } else {
                        moreText.setVisibility(View.GONE);
                    }
                }
            }
            // A new listener is attached on each bind and captures this position, so the delegate
            // receives the index of the row that was tapped.
            promoContainer.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    delegate.onPromoClick(position);
                }
            });

            if (announcements[position].getShareUrl() != null && announcements[position].getShareUrl().length() > 0 && (
                    announcements[position].getShareUrl().startsWith("http") ||
                            announcements[position].getShareUrl().startsWith("https"))) {
                linkIcon.setVisibility(View.VISIBLE);
                linkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delegate.onLinkClick(position);
                    }
                });
            } else {
                linkIcon.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
