package com.ixvinix.manager;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.ixvinix.listener.PageStateListener;
import com.ixvinix.runnable.FragmentState;
import com.solnonia.content.model.SingleRecordList;

/**
 * The single purchases, a page at a time. The next page is asked for when the list is scrolled
 * to its end or its "more" footer is clicked: the result is then the position of the first record
 * of that page. A record to return makes the result its position.
 */
public class BuySingleLoader extends DataSource implements AbsListView.OnScrollListener, View.OnClickListener {

    private SingleRecordList records;
    private boolean loading;

    public BuySingleLoader(Context context, PageStateListener listener) {
        super(context, listener);
    }

    @Override
    public Object extractData(Object data) {
        records = (SingleRecordList) data;
        loading = false;
        return records.getRecords();
    }

    /** Whether the server holds more records than those loaded. */
    public boolean hasMore() {
        return records != null && records.getRecords() != null
                && records.getRecords().size() < records.getTotalCount();
    }

    public void refund(int position) {
        result = Integer.valueOf(position);
        notifyState(FragmentState.REFUND_BUY_SINGLE);
    }

    private void loadMore() {
        if (loading || !hasMore())
            return;
        loading = true;
        result = Integer.valueOf(records.getRecords().size());
        notifyState(FragmentState.BUY_SINGLE_RECORD);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
            loadMore();
    }

    /** The "more" footer. */
    @Override
    public void onClick(View v) {
        loadMore();
    }

    @Override
    public void reset() {
        super.reset();
        records = null;
        loading = false;
    }
}
