package com.ixvinix.manager;

import android.content.Context;

import com.ixvinix.listener.PageStateListener;
import com.solnonia.content.model.TimesRecordList;

/**
 * The purchases counted by times: the loaded list is the result, its records the rows.
 */
public class TimesRecordLoader extends DataSource {

    public TimesRecordLoader(Context context, PageStateListener listener) {
        super(context, listener);
    }

    @Override
    public Object extractData(Object data) {
        result = data;
        return ((TimesRecordList) data).getRecords();
    }
}
