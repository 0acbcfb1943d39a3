package com.ixvinix.manager;

import android.content.Context;

import com.ixvinix.listener.PageStateListener;
import com.solnonia.billing.model.YearRecordList;

/**
 * The yearly package tickets: the loaded list is the result, its tickets the rows.
 */
public class YearRecordLoader extends DataSource {

    public YearRecordLoader(Context context, PageStateListener listener) {
        super(context, listener);
    }

    @Override
    public Object extractData(Object data) {
        result = data;
        return ((YearRecordList) data).getRecords();
    }
}
