/*
 * Shows a grid of month menu names as plain text cells. Tapping a name reports its name and id to
 * the MonthMoreDelegate and stores them in VodUtility's static monthMenuName and monthMenuId. It
 * then starts a myVodMonthRunnable on a new thread, which receives clickHandler. The item count is
 * fixed from the list size at construction.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvinix.delegate.MonthMoreDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.myVodMonthRunnable;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.menuInfoWithMenuList;

import java.util.List;

import timber.log.Timber;

public class vodMonthMoreGridAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Raw list whose elements must be menuInfoWithMenuList, since every read casts to that type
     * and another type throws ClassCastException.
     */
    public final List menuItems;
    public final MonthMoreDelegate delegate;
    /**
     * Taken from the list size once, so later changes to the list's length are not reflected by
     * getCount.
     */
    public final int count;
    public final Handler clickHandler;
    public final String categoryType;
    public final String categoryId;
    /**
     * Passed to the runnable through setFilter before each thread starts.
     */
    public String sourceTag;

    public vodMonthMoreGridAdapter(Context context, Handler clickHandler, List menuList, String categoryType, String categoryId, String unused, MonthMoreDelegate delegate, String tag) {
        this.context = context;
        this.menuItems = menuList;
        this.clickHandler = clickHandler;
        this.categoryType = categoryType;
        this.categoryId = categoryId;
        this.delegate = delegate;
        this.sourceTag = tag;
        this.count = menuList.size();
    }

    /**
     * Order matters: the delegate hears about the choice, the static fields are updated, and only
     * then does the background request start, so code reading VodUtility.monthMenuId already sees
     * the new id. The literal arguments "month_sub_type", "1" and "9" are passed as they stand.
     */
    public final void onMenuClick(int position, View view) {
        delegate.onMenuSelected(((menuInfoWithMenuList) menuItems.get(position)).getName(), ((menuInfoWithMenuList) menuItems.get(position)).getId());
        VodUtility.monthMenuName = ((menuInfoWithMenuList) menuItems.get(position)).getName();
        VodUtility.monthMenuId = ((menuInfoWithMenuList) menuItems.get(position)).getId();
        myVodMonthRunnable runnable = new myVodMonthRunnable(context, clickHandler, "month_sub_type", categoryType, categoryId, ((menuInfoWithMenuList) menuItems.get(position)).getId(), "1", "9");
        runnable.setFilter(sourceTag);
        new Thread(runnable).start();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.xml_vod_month_more_grid_item, null);
            holder = new ViewHolder();
            holder.titleView = itemView.findViewById(R.id.month_title);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }
        holder.titleView.setText(((menuInfoWithMenuList) menuItems.get(position)).getName());
        // The listener is set on each bind, so a recycled cell always reports its current
        // position.
        holder.titleView.setOnClickListener(view -> onMenuClick(position, view));
        return itemView;
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the constructing
     * thread.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            vodMonthMoreGridAdapter.this.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };
    public static class ViewHolder {
        public TextView titleView;
    }

    // Retries after a short pause when the list rejects the change
    @Override
    public void notifyDataSetChanged() {
        try {
            // Each retry goes through refreshHandler after 500 ms and repeats until the base call
            // succeeds.
            super.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            Timber.d(e);
            refreshHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }
}
