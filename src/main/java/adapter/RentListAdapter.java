package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvinix.myVideo.R;

/**
 * The rows of the prepaid page's lists, one string array a row: a "more" row (column 0 "more")
 * shows the whole list, a "no_dta" row says the list is empty, and any other row shows its
 * columns: an order row ("spbyuid") its number, amount and time, and opens its details when
 * tapped; a balance row all of them.
 */
public class RentListAdapter extends BaseAdapter {
    private final Context context;
    private final RentListActions listener;
    private String[][] rows;
    private String listType;

    public RentListAdapter(Context context, RentListActions listener, String[][] rows, String listType) {
        this.context = context;
        this.listener = listener;
        this.rows = rows;
        this.listType = listType;
    }

    public void updateData(String[][] rows, String listType) {
        this.rows = rows;
        this.listType = listType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.length;
    }

    @Override
    public Object getItem(int position) {
        return rows[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String[] columns = rows[position];
        row.setOnClickListener(null);
        if ("more".equals(columns[0])) {
            row.setText(R.string.more);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page names its lists by tab: "1" the orders, "2" the balance records.
                    listener.onRowsReset("spbyuid".equals(listType) ? "1" : "2");
                }
            });
        } else if ("no_dta".equals(columns[0])) {
            row.setText(R.string.empty_content_list);
        } else {
            StringBuilder text = new StringBuilder();
            int shown = "spbyuid".equals(listType) ? Math.min(3, columns.length) : columns.length;
            for (int i = 0; i < shown; i++) {
                String column = columns[i];
                if (column != null && column.length() > 0) {
                    if (text.length() > 0) text.append("  ");
                    text.append(column);
                }
            }
            row.setText(text);
            if ("spbyuid".equals(listType)) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.showRowDetail(listType, position);
                    }
                });
            }
        }
        return row;
    }
}
