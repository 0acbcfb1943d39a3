/*
 * Supplies the feature menu grid's cells from a raw list of UxMenu objects. Each cell is a plain
 * TextView, and updateItems swaps the whole list and redraws the grid.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnonia.ux.domain.UxMenu;

import java.util.List;

/**
 * The cells of the feature menu grid: each menu's display name in a square cell as wide as the
 * grid's columns (30% of the screen width).
 */
public class MenuGridAdapter extends BaseAdapter {
    private final Context context;
    private final int screenWidth;
    private List items;

    public MenuGridAdapter(Context context, List items, int screenWidth) {
        this.context = context;
        this.items = items;
        this.screenWidth = screenWidth;
    }

    public void updateItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of failing.
        return items == null ? 0 : items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when it is a TextView, and makes a new one otherwise.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The cast truncates the size, so a 1080-pixel screen gives 1080 × 0.3 = 324-pixel cells,
        // and a 1000-pixel one gives 300.
        int size = (int) (screenWidth * 0.3);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setGravity(Gravity.CENTER);
        cell.setText(((UxMenu) items.get(position)).getDisplayName());
        return cell;
    }
}
