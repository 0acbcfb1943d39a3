/*
 * Backs a ListView of limited-time promotion rows, one per promotionVideo in items. Each row shows
 * an on-sale date, a single-line title, a struck-through original price, a sale price or free
 * label, and an action button. One shared instance is handed out by getInstance until
 * clearInstance drops it. getView reuses a LimitMLBHolder and runs the bind methods that fill each
 * view. The button reaches the delegate only while bindButton has marked it selected, which needs
 * selectable to be true and PromotionUtils to report the video as purchasable. A failed
 * notifyDataSetChanged is retried through the handler.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvinix.delegate.LimitPreferialDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.CommonUtility;
import com.ixvinix.utility.PromotionUtils;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.promotionVideo;

import java.util.Calendar;
import java.util.List;

public class LimitPreferentialMLBAdapter
  extends BaseAdapter
  implements View.OnClickListener
{
  /**
   * The first getInstance call fixes the context and delegate for every later caller, until
   * clearInstance sets this back to null.
   */
  public static LimitPreferentialMLBAdapter instance = null;
  public LayoutInflater inflater;
  /**
   * An untyped list whose elements getView casts to promotionVideo, so every element must be one.
   */
  public List items;
  public Context context;
  /**
   * A value of 0 means the price texts keep their layout size, and any positive value multiplies
   * both texts.
   */
  public double scale = 0.0;
  public int imageIndex;
  public LimitPreferialDelegate delegate;
  /**
   * Created with the thread that builds the adapter. Each delayed message simply calls
   * notifyDataSetChanged again, and that call can post another retry if it fails once more.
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
   * Defaults to false, so every button shows the already state until setSelectable(true) is
   * called.
   */
  public boolean selectable;
  
  public LimitPreferentialMLBAdapter(Context context, LimitPreferialDelegate delegate)
  {
    this.context = context;
    this.delegate = delegate;
    this.inflater = LayoutInflater.from(context);
    this.imageIndex = VodUtility.getPicIndex(context);
    initScale(context);
  }
  
  public static LimitPreferentialMLBAdapter getInstance(Context context, LimitPreferialDelegate delegate)
  {
    // The argument values are ignored once an instance exists. For example, a second screen
    // calling this gets the first screen's context and delegate.
    if (instance == null) {
      instance = new LimitPreferentialMLBAdapter(context, delegate);
    }
    return instance;
  }
  
  public class LimitMLBHolder
  {
    public TextView dateView;
    public TextView hiddenLabel;
    public TextView nameView;
    public TextView priceView;
    public TextView subPriceView; 
    public ImageView badgeIcon;
    public ImageView overlayIcon;
    public ImageView posterView;
    public View posterFrame;
    public Button actionButton;
  }
  
  public final View findView(View rowView, int resId)
  {
    return rowView.findViewById(resId);
  }
  
  public synchronized void clear()
  {
    this.items = null;
    // Tells the list the old data is no longer valid, after which getCount reports 0.
    notifyDataSetInvalidated();
  }
  
  // Shrinks the price texts on low-density screens.
  public final void initScale(Context context)
  {
    int mCurDensity = context.getResources().getDisplayMetrics().densityDpi;
    // Screens at or below hdpi get 0.52, and denser screens keep scale at 0.
    if (mCurDensity <= DisplayMetrics.DENSITY_HIGH)
    {
      this.scale = 0.52D;
      return;
    }
  }
  
  /**
   * Runs once per newly inflated row, so the lookups, the single-line title setup and the price
   * scaling are not repeated on reuse.
   */
  public final LimitMLBHolder initHolder(View rowView, LimitMLBHolder holder)
  {
    holder.hiddenLabel = ((TextView)findView(rowView, R.id.label_hidden));
    holder.hiddenLabel.setVisibility(View.GONE);
    
    holder.dateView = ((TextView)findView(rowView, R.id.wherep));
    
    holder.nameView = ((TextView)findView(rowView, R.id.name));
    holder.nameView.setSingleLine(true);
    holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
    
    holder.posterView = ((ImageView)findView(rowView, R.id.mlb_poster));
    holder.posterFrame = findView(rowView, R.id.framePoster);
    
    holder.overlayIcon = ((ImageView)findView(rowView, R.id.redeemed));
    holder.badgeIcon = ((ImageView)findView(rowView, R.id.badge));
    
    holder.priceView = ((TextView)findView(rowView, R.id.price));
    holder.subPriceView = ((TextView)findView(rowView, R.id.rental_price));
    
    holder.actionButton = ((Button)rowView.findViewById(R.id.leaf_redeem));
    
    Paint p = holder.priceView.getPaint();
    // Strikes through the original price. setFlags replaces every flag, so anti-aliasing has to
    // be set again after it.
    p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    p.setAntiAlias(true);
    if (this.scale > 0.0D)
    {
      // getTextSize returns pixels, but setTextSize(float) takes sp. At font scale 1 on a
      // low-density screen (0.75), a 15 px text becomes 7.8 sp, which draws at 5.85 px.
      float oSize = holder.priceView.getTextSize();
      float oSize2 = holder.subPriceView.getTextSize();
      float nSize = (float)(oSize * this.scale);
      oSize2 = (float)(oSize2 * this.scale);
      

      holder.priceView.setTextSize(nSize);
      holder.subPriceView.setTextSize(oSize2);
    }
    return holder;
  }
  
  public void clearInstance()
  {
    instance = null;
  }
  
  public synchronized void setItems(List items)
  {
    this.items = items;
    
    notifyDataSetChanged();
  }
  
  @Override
  public int getCount()
  {
    // A null list yields 0, so the ListView never asks getItem for a position while items is null.
    return this.items == null ? 0 : this.items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    // Unguarded: it assumes the position is within the range getCount reported.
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
    // Always reports not empty, so an attached ListView never switches to its empty view, even
    // with no items.
    return false;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View rView = null;
    LimitMLBHolder holder;
    if (convertView == null)
    {
      holder = new LimitMLBHolder();
      rView = this.inflater.inflate(R.layout.item_preferential, null);
      holder = initHolder(rView, holder);
      rView.setTag(holder);
    }
    else
    {
      rView = convertView;
      holder = (LimitMLBHolder)convertView.getTag();
    }
    promotionVideo video = (promotionVideo)getItem(position);
    
    // Each bind method sets both text and visibility for its views, which overwrites everything a
    // recycled row showed before.
    bindDate(holder, video);
    bindName(holder, video);
    bindTexts(holder, video);
    bindButton(holder, video);
    
    return rView;
  }
  
  public final void bindTexts(LimitMLBHolder holder, promotionVideo video)
  {
    String strPrice = video.getOriginalPrice();
    String salePrice = video.getPromotionPrice();
    
    String price = strPrice;
    // INVISIBLE rather than GONE keeps the row's layout stable when there is no original price.
    int priceVis = View.INVISIBLE;
    if (!TextUtils.isEmpty(strPrice))
    {
      priceVis = View.VISIBLE;
      price = this.context.getString(R.string.text_price, new Object[] { strPrice });
    }
    String pvpPrice = null;
    // Only an empty value or exactly "0" counts as free. For example, "0.00" still goes through
    // the sale-price format.
    if ((TextUtils.isEmpty(salePrice)) || (salePrice.equals("0"))) {
      pvpPrice = this.context.getString(R.string.pvp_free);
    } else {
      pvpPrice = this.context.getString(R.string.text_sale_price, new Object[] { salePrice });
    }
    holder.priceView.setText(price);
    holder.subPriceView.setText(pvpPrice);
    
    holder.priceView.setVisibility(priceVis);
  }
  
  public final void bindDate(LimitMLBHolder holder, promotionVideo video)
  {
    // Hidden but still taking up space when the video has no on-date.
    int dateVis = View.INVISIBLE;
    String onDate = null;
    Calendar calendar = video.getOnDate();
    if (calendar != null)
    {
      onDate = CommonUtility.formatCalendar(calendar, "yyyy/MM/dd");
      dateVis = View.VISIBLE;
    }
    holder.dateView.setText(onDate);
    
    holder.dateView.setVisibility(dateVis);
  }
  
  public final void bindButton(LimitMLBHolder holder, promotionVideo video)
  {
    // When the adapter is not selectable, PromotionUtils is not consulted and the row always gets
    // the already-state button.
    Boolean willPurchase = selectable ? PromotionUtils.isVideoPurchasable(video) : Boolean.valueOf(false);
    

    int btnId = willPurchase.booleanValue() ? R.string.button_now : R.string.button_already;
    holder.actionButton.setText(this.context.getString(btnId));
    
    // onClick checks the selected state, and setClickable(false) also keeps unpurchasable buttons
    // from taking clicks.
    holder.actionButton.setSelected(willPurchase.booleanValue());
    holder.actionButton.setClickable(willPurchase.booleanValue());
    // The tag carries the row's video to onClick, so this one adapter-wide listener can serve
    // every row.
    holder.actionButton.setTag(video);
    holder.actionButton.setOnClickListener(this);
  }
  
  public final void bindName(LimitMLBHolder holder, promotionVideo video)
  {
    holder.nameView.setText(video.getVideoTitle());
  }
  
  public void setSelectable(boolean selectable)
  {
    // Takes effect on the next bind, because no refresh is triggered here.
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
      // Posts message 0 with a 500 ms delay, and handleMessage then calls this method again.
      this.handler.sendEmptyMessageDelayed(0, 500L);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    // Clicks on unselected buttons are ignored. A selected button needs a non-null delegate.
    if (view.isSelected())
    {
      promotionVideo video = (promotionVideo)view.getTag();
      this.delegate.onVideoClick(video);
    }
  }
}
