/*
 * Feeds a RecyclerView grid of video cards from an array of baseVideoDisplayData. Each card shows
 * a title, a rounded poster loaded by Picasso or a default poster, and optional top and bottom
 * badges whose text and colours come from the data. Clicks and long clicks on a card pass that
 * card's video to the delegate. onCreateViewHolder records the parent's context, and
 * onBindViewHolder relies on it for density, picture index and Picasso. setVideos swaps the array
 * and rebinds every card.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixvinix.delegate.FilteredMoviesAdapterDelegate;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

public class FilteredMoviesAdapter
  extends RecyclerView.Adapter<FilteredMoviesAdapter.ViewHolder>
{
  /**
   * May be null, in which case getItemCount returns 0.
   */
  public baseVideoDisplayData[] videos;
  /**
   * Set from the parent in onCreateViewHolder rather than in the constructor, so it is null until
   * the first holder is created.
   */
  public Context context;
  public FilteredMoviesAdapterDelegate delegate;
  public boolean selectable;
  
  public FilteredMoviesAdapter(baseVideoDisplayData[] videos, FilteredMoviesAdapterDelegate delegate, boolean selectable)
  {
    this.videos = videos;
    this.delegate = delegate;
    this.selectable = selectable;
  }
  

  public static class ViewHolder
    extends RecyclerView.ViewHolder
  {
    public ImageView defaultPoster;
    public ImageView posterView;
    public TextView titleView;
    public TextView badgeView;
    public ConstraintLayout container;
    public TextView  subBadgeView;
    
    public ViewHolder(View v)
    {
      super(v);
      this.posterView =  v.findViewById(R.id.poster_imageview);
      this.defaultPoster = v.findViewById(R.id.default_poster_imageview);
      this.titleView =  v.findViewById(R.id.title_textview);
      this.badgeView = v.findViewById(R.id.badge_view);
      this.container =  v.findViewById(R.id.poster_container);
      // Holds the bottom badge, which is filled from the V2 down-tag fields.
      this.subBadgeView = (TextView)v.findViewById(R.id.textview_top_label);
    }
  }
  
  @Override
  public void onBindViewHolder(ViewHolder holder, int position)
  {
    // Declared final so the click listeners below can capture the video bound at this position.
    final baseVideoDisplayData video = this.videos[position];
    
    holder.titleView.setText(video.getVideoTitle());
    
    // Starts empty so the startsWith check below is safe when there are fewer than three pictures.
    // In that case the default poster is shown.
    String posterKey = "";
    if ((video.getVideoPics() != null) && (video.getVideoPics().length >= 3)) {
      posterKey = video.getVideoPics()[VodUtility.getPicIndex(this.context)];
    }
    // Both posters are hidden first, because a recycled holder may still show either one from its
    // previous card.
    holder.posterView.setVisibility(View.GONE);
    holder.defaultPoster.setVisibility(View.GONE);
    int radius;
    // Only keys beginning with "http" are loaded. Anything else, including the empty default,
    // shows the default poster.
    if (posterKey.startsWith("http"))
    {
      holder.posterView.setVisibility(View.VISIBLE);
      // Ten density-independent pixels converted to pixels. For example, density 3.0 gives a
      // corner radius of 30.
      radius = (int)(this.context.getResources().getDisplayMetrics().density * 10.0F);
      try
      {
        // RGB_565 uses two bytes per pixel instead of four, and fit() scales the bitmap to the
        // view's size. The "PICASSO" tag groups these requests so they can be paused or cancelled
        // together.
        Picasso.get().load(posterKey).placeholder(R.drawable.image001).error(R.drawable.image001).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").transform(new PicassoHelper.CircleCornerForm(radius)).fit().into(holder.posterView);
      }
      catch (OutOfMemoryError e)
      {
        // An out-of-memory error during the request setup is only logged, and the poster view
        // stays visible with whatever it already shows.
        e.printStackTrace();
      }
    }
    else
    {
      holder.defaultPoster.setVisibility(View.VISIBLE);
    }
    // The listeners are replaced on every bind, so a recycled holder reports the video it
    // currently shows.
    holder.container.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (delegate != null) {
          delegate.onVideoClick(video);
        }
      }
    });
    holder.container.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View v)
      {
        if (delegate != null) {
          delegate.onVideoLongClick(video);
        }
        // Returning true consumes the long press, so the normal click listener does not also fire.
        return true;
      }
    });
    if (!TextUtils.isEmpty(video.getUpTagWording()))
    {
      holder.badgeView.setVisibility(View.VISIBLE);
      holder.badgeView.setText(video.getUpTagWording());
      // Color.parseColor throws IllegalArgumentException for a null or malformed value, so a badge
      // with wording needs valid foreground and background colour strings.
      holder.badgeView.setTextColor(Color.parseColor(video.getUpTagFG()));
      
      GradientDrawable shape = new GradientDrawable();
      // A 100-pixel corner radius turns a short badge into a pill shape.
      shape.setCornerRadius(100.0F);
      shape.setColor(Color.parseColor(video.getUpTagBG()));
      holder.badgeView.setBackground(shape);
    }
    else
    {
      // The badge is hidden explicitly so that a recycled holder does not keep a previous card's
      // badge.
      holder.badgeView.setVisibility(View.GONE);
    }
    if(!TextUtils.isEmpty(video.getDownTagWordingV2()))
    {
      holder.subBadgeView.setVisibility(View.VISIBLE);
      holder.subBadgeView.setText(video.getDownTagWordingV2());
      holder.subBadgeView.setTextColor(Color.parseColor(video.getDownTagFGV2()));

      GradientDrawable shape = new GradientDrawable();
      shape.setCornerRadius(100.0F);
      shape.setColor(Color.parseColor(video.getDownTagBGV2()));
      holder.subBadgeView.setBackground(shape);
    }
    else
    {
      // Hidden for the same recycling reason as the top badge.
      holder.subBadgeView.setVisibility(View.GONE);
    }
  }
  
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    this.context = parent.getContext();
    
    // Inflating against the parent with attachToRoot false applies the parent's layout params but
    // leaves attaching to the RecyclerView.
    View v = LayoutInflater.from(this.context).inflate(R.layout.item_filtered_movies, parent, false);
    ViewHolder vh = new ViewHolder(v);
    return vh;
  }
  
  @Override
  public int getItemCount()
  {
    if (this.videos != null) {
      return this.videos.length;
    }
    return 0;
  }
  
  public void setVideos(baseVideoDisplayData[] videos)
  {
    this.videos = videos;
    // Rebinds every card, because the new array may differ in both length and content.
    notifyDataSetChanged();
  }
}
