/*
 * Backs a ListView of limited-time promotion videos, one row per promotionVideo in items. Each row
 * shows a poster, a single-line title, a struck-through original price with a sale price or free
 * label, a watch duration, an expiry date, and an action button. One shared instance comes from
 * getInstance until clearInstance resets it. setItems records today's date alongside the new list,
 * and bindExpiry uses it to show the expiry only when the off-date falls within 30 days. Purchases
 * reach the delegate only through buttons that bindButton has marked selected. A
 * notifyDataSetChanged that throws is retried through the handler.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvinix.delegate.LimitPreferialDelegate;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.CommonUtility;
import com.ixvinix.utility.PromotionUtils;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.promotionVideo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LimitPreferentialVODAdapter
  extends BaseAdapter
  implements View.OnClickListener
{
  /**
   * Keeps the first caller's context and delegate until clearInstance sets this to null.
   */
  public static LimitPreferentialVODAdapter instance = null;
  public LayoutInflater inflater;
  public List items;
  public Context context;
  /**
   * Set together with items in setItems, so it is present whenever rows can be bound. clear nulls
   * items but keeps this value.
   */
  public Date today;
  /**
   * Chooses which entry of a video's picture array is loaded, fixed once at construction.
   */
  public int imageIndex;
  public LimitPreferialDelegate delegate;
  /**
   * Tied to the constructing thread's looper. Each delayed message re-runs notifyDataSetChanged,
   * which can post another retry.
   */
  public Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      notifyDataSetChanged();
      super.handleMessage(msg);
    }
  };
  /**
   * Starts false, so every button shows the already state until setSelectable(true) is called.
   */
  public boolean selectable;
  
  public LimitPreferentialVODAdapter(Context context, LimitPreferialDelegate delegate)
  {
    this.context = context;
    this.delegate = delegate;
    this.inflater = LayoutInflater.from(context);
    
    this.imageIndex = VodUtility.getPicIndex(context);
  }
  
  public static LimitPreferentialVODAdapter getInstance(Context context, LimitPreferialDelegate delegate)
  {
    // Later calls ignore their arguments and return the existing instance.
    if (instance == null) {
      instance = new LimitPreferentialVODAdapter(context, delegate);
    }
    return instance;
  }
  
  public class LimitVodHolder
  {
    public TextView dateView;
    public TextView hiddenLabel;
    public TextView nameView;
    public TextView priceView;
    public TextView subPriceView;  
    public TextView expiryView;
    public ImageView posterView;
    public Button actionButton;
  }
  
  public final View findView(View rowView, int resId)
  {
    return rowView.findViewById(resId);
  }
  
  public synchronized void clear()
  {
    this.items = null;
    notifyDataSetInvalidated();
  }
  
  /**
   * Called once per inflated row, so the lookups and the title and price styling persist across
   * reuse.
   */
  public final LimitVodHolder initHolder(View rowView, LimitVodHolder holder)
  {
    holder.hiddenLabel = ((TextView)findView(rowView, R.id.label_hidden));
    holder.hiddenLabel.setVisibility(View.GONE);
    
    holder.nameView = ((TextView)findView(rowView, R.id.name));
    holder.nameView.setSingleLine(true);
    holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
    
    holder.posterView = ((ImageView)findView(rowView, R.id.poster));
    
    holder.priceView = ((TextView)findView(rowView, R.id.price));
    holder.subPriceView = ((TextView)findView(rowView,R.id.rental_price));
    holder.expiryView = ((TextView)findView(rowView, R.id.rentalp));
    holder.dateView = ((TextView)findView(rowView, R.id.wherep));
    
    holder.actionButton = ((Button)rowView.findViewById(R.id.leaf_redeem));
    Paint p = holder.priceView.getPaint();
    // Strikes through the original price. setFlags replaces every flag, so anti-aliasing has to
    // be set again after it.
    p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    p.setAntiAlias(true);
    
    return holder;
  }
  
  public void clearInstance()
  {
    instance = null;
  }
  
  public synchronized void setItems(List items)
  {
    this.items = items;
    // Refreshed on each setItems call, so expiry checks compare against the time of the last load,
    // not the time a row is drawn.
    this.today = CommonUtility.now("yyyy/MM/dd");
    
    notifyDataSetChanged();
  }
  
  @Override
  public int getCount()
  {
    return this.items == null ? 0 : this.items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    // Assumes a position within the range reported by getCount.
    return this.items.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public boolean isEmpty()
  {
    // Always false, so the ListView never shows an empty view.
    return false;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View rView = null;
    LimitVodHolder holder;
    if (convertView == null)
    {
      holder = new LimitVodHolder();
      rView = this.inflater.inflate(R.layout.item_preferential_video, null);
      holder = initHolder(rView, holder);
      
      rView.setTag(holder);
    }
    else
    {
      rView = convertView;
      holder = (LimitVodHolder)convertView.getTag();
    }
    // Every element of items must be a promotionVideo, or this cast throws.
    promotionVideo video = (promotionVideo)getItem(position);
    
    // Each bind step sets both the text and the visibility of its views, so a recycled row shows
    // nothing from its previous video.
    bindName(holder, video);
    bindPoster(holder, video);
    bindDetails(holder, video);
    bindButton(holder, video);
    
    return rView;
  }
  
  public final void bindCounts(LimitVodHolder holder, promotionVideo video)
  {
    String strPrice = video.getOriginalPrice();
    String salePrice = video.getPromotionPrice();
    

    String price = strPrice;
    int priceVis = View.INVISIBLE;
    if (!TextUtils.isEmpty(strPrice))
    {
      priceVis = View.VISIBLE;
      price = this.context.getString(R.string.text_price, new Object[] { strPrice });
    }
    String pvpPrice = null;
    // An empty sale price or exactly "0" shows the free label. Any other value, such as "0.00", is
    // formatted as a sale price.
    if ((TextUtils.isEmpty(salePrice)) || (salePrice.equals("0"))) {
      pvpPrice = this.context.getString(R.string.pvp_free);
    } else {
      pvpPrice = this.context.getString(R.string.text_sale_price, new Object[] { salePrice });
    }
    holder.priceView.setText(price);
    holder.subPriceView.setText(pvpPrice);
    
    holder.priceView.setVisibility(priceVis);
  }
  
  public final void bindExpiry(LimitVodHolder holder, promotionVideo video)
  {
    // The watch duration stays GONE unless the video supplies one.
    int expiryVis = View.GONE;
    // The date is hidden only when the check below fails.
    int dateVis = View.VISIBLE;
    String validDateString = null;
    Calendar validDate = video.getOffDate();
    String ratDays = video.getWatchDuration();
    // Only null hides the duration. An empty string is still formatted and shown.
    if (ratDays != null)
    {
      validDateString = this.context.getString(R.string.duration, new Object[] { ratDays });
      expiryVis = View.VISIBLE;
    }
    String dateString = null;
    // The expiry date is shown only when an off-date exists and PromotionUtils places it within 30
    // days of the stored today.
    if ((validDate != null) && (PromotionUtils.isWithin30Days(this.today, validDate.getTime()))) {
      dateString = this.context.getString(R.string.text0_expires, new Object[] { CommonUtility.formatCalendar(validDate, "yyyy/MM/dd") });
    } else {
      dateVis = View.GONE;
    }
    // Texts are set to null on the hidden branches, so recycled rows keep no old wording.
    holder.expiryView.setText(validDateString);
    holder.dateView.setText(dateString);
    
    holder.expiryView.setVisibility(expiryVis);
    holder.dateView.setVisibility(dateVis);
  }
  
  public final void bindDetails(LimitVodHolder holder, promotionVideo video)
  {
    bindCounts(holder, video);
    bindExpiry(holder, video);
  }
  
  public final void bindButton(LimitVodHolder holder, promotionVideo video)
  {
    // When not selectable, purchasability is not checked and the row gets the already-state
    // button.
    Boolean willPurchase = selectable ? PromotionUtils.isVideoPurchasable(video) : Boolean.valueOf(false);

    int btnId = willPurchase.booleanValue() ? R.string.button_now : R.string.button_already;
    holder.actionButton.setText(this.context.getString(btnId));
    
    // The selected state is what onClick tests, and setClickable(false) also keeps unpurchasable
    // buttons from taking clicks.
    holder.actionButton.setSelected(willPurchase.booleanValue());
    holder.actionButton.setClickable(willPurchase.booleanValue());
    holder.actionButton.setTag(video);
    holder.actionButton.setOnClickListener(this);
  }
  
  public final void bindPoster(LimitVodHolder holder, promotionVideo video)
  {
    String[] pics = video.getVideoPics();
    // Requires at least three pictures before indexing with imageIndex, and otherwise returns
    // without starting a load.
    if ((pics == null) || (pics.length < 3)) {
      return;
    }
    // The chosen URL passes through PicassoHelper.emptyToNull before loading. Picasso shows the
    // placeholder for a null path and rejects an empty one.
    Picasso.get().load(PicassoHelper.emptyToNull(pics[this.imageIndex])).placeholder(R.drawable.default_poster).error(R.drawable.default_poster).config(Bitmap.Config.RGB_565).noFade().tag("PICASSO").into(holder.posterView);
  }
  
  public final void bindName(LimitVodHolder holder, promotionVideo video)
  {
    holder.nameView.setText(video.getVideoTitle());
  }
  
  public void setSelectable(boolean selectable)
  {
    // Applies from the next bind onward, because no refresh is triggered.
    this.selectable = selectable;
  }
  
  // Retries after a short pause when the list is busy.
  @Override
  public void notifyDataSetChanged()
  {
    try
    {
      super.notifyDataSetChanged();
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
      // Schedules message 0 after 500 ms, and the handler then calls this method again.
      handler.sendEmptyMessageDelayed(0, 500L);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    // Clicks on unselected buttons do nothing. A selected button needs a non-null delegate.
    if (view.isSelected())
    {
      promotionVideo video = (promotionVideo)view.getTag();
      this.delegate.onVideoClick(video);
    }
  }
}
