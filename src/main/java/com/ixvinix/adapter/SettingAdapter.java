/*
 * Binds a list of setting items to three kinds of row, chosen by each item's cell type: 1 is a
 * plain title header, 2 is a switch with a check mark, and 3 is a link with its value under the
 * title. The view type, the enabled state and the layout all derive from that same cell type, so
 * they stay in step.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.solnonia.engine.account.data.setting.LinkItem;
import com.solnonia.engine.account.data.setting.SettingItem;
import com.solnonia.engine.account.data.setting.SwitchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the settings list: a header shows its title, a switch its title and check mark, a link
 * its title and value.
 */
public class SettingAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * setItems keeps the caller's list rather than a copy, so updateItem writes into that list,
     * which must support set.
     */
    private List<SettingItem> items = new ArrayList<SettingItem>();

    public SettingAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<SettingItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public SettingItem getSettingItem(int position) {
        return items.get(position);
    }

    public void updateItem(int position, SettingItem item) {
        items.set(position, item);
        notifyDataSetChanged();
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

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps cell types 1 to 3 onto view types 0 to 2, within the count of 3. For example, a
        // link has cell type 3 and view type 2, so it is only ever handed recycled two-line rows.
        return items.get(position).getCellType() - 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers (cell type 1) cannot be selected or clicked.
        return items.get(position).getCellType() != 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SettingItem item = items.get(position);
        switch (item.getCellType()) {
            case 2:
                if (view == null)
                    view = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
                ((CheckedTextView) view).setText(item.getTitle());
                ((CheckedTextView) view).setChecked(((SwitchItem) item).isChecked());
                break;
            case 3:
                if (view == null)
                    view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
                ((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(((LinkItem) item).getValue());
                break;
            // Cell type 1 lands here, as does any cell type other than 2 or 3.
            default:
                if (view == null)
                    view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                ((TextView) view).setText(item.getTitle());
                break;
        }
        return view;
    }
}
