/*
 * Serves a ViewPager from a fixed list of prebuilt LiveVideoViewHolder pages, mapping every
 * position to a page's root view by taking the position modulo the list size. Because the same
 * views keep being reused, instantiateItem detaches a root view before adding it, and destroyItem
 * leaves views where they are.
 */
package com.ixvinix.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvinix.viewholder.LiveVideoViewHolder;

import java.util.List;

public class LivePlayBackAdapter
  extends PagerAdapter
{
  public List<LiveVideoViewHolder> pages;
  
  public LivePlayBackAdapter(List<LiveVideoViewHolder> pages)
  {
    this.pages = pages;
  }
  
  public void setPages(List<LiveVideoViewHolder> pages)
  {
    // Replaces the list without notifying the pager.
    this.pages = pages;
  }
  
  // Repeats the pages so the pager can be swiped in a loop.
  @Override
  public int getCount()
  {
    // For example, three pages give 300 positions. An empty list gives 0, and pages must not be
    // null.
    return pages.size() * 100;
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    // A view can have only one parent. For example, with three pages, position 7 maps to page 1,
    // whose root view is detached first if it is still attached.
    if (pages.get(position % pages.size()).getRootView().getParent() != null) {
      container.removeView(pages.get(position % pages.size()).getRootView());
    }
    // Index 0 inserts the page at the back of the container's children.
    container.addView(pages.get(position % pages.size()).getRootView(), 0);
    return this.pages.get(position % pages.size()).getRootView();
  }
  
  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
  }
  
  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
