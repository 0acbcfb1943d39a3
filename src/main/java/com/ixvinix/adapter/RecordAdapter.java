package com.ixvinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvinix.manager.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists of the settings page (FondSettingPageFragment): the rows that a DataSource
 * extracted from an answer, and that source, which a row hands its action to.
 */
public abstract class RecordAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected DataSource dataSource;
    private final List<Object> items = new ArrayList<Object>();

    public RecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** The rows to show: a List, in place of those shown. */
    public void setData(Object list) {
        items.clear();
        if (list != null)
            items.addAll((List<?>) list);
        notifyDataSetChanged();
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A row of two lines of text. */
    protected View twoLineRow(View view, ViewGroup parent, String line1, String line2) {
        if (view == null)
            view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(line1);
        ((TextView) view.findViewById(android.R.id.text2)).setText(line2);
        return view;
    }
}
