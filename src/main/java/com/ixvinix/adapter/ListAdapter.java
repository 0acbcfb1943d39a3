package com.ixvinix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnonia.entity.api.data.ClassifyItem;
import com.solnonia.entity.api.data.PackageDetail;

import java.util.List;

/**
 * The package rows of the subscription page: each package's name, then one line per purchase
 * option with its name and price. The list is shown as given, so later changes to it show on the
 * next refresh.
 */
public class ListAdapter extends BaseAdapter {
    private final Context context;
    private final List<PackageDetail> packages;

    public ListAdapter(Context context, List<PackageDetail> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        PackageDetail pack = packages.get(position);
        StringBuilder text = new StringBuilder(pack.getName() == null ? "" : pack.getName());
        for (ClassifyItem option : pack.getOptions()) {
            text.append('\n').append(option.getName() == null ? "" : option.getName());
            if (option.getPrice() != null) {
                text.append("  $").append(option.getPrice());
            }
        }
        row.setText(text);
        return row;
    }
}
