package com.ixvinix.manager;

import android.content.Context;

import com.ixvinix.listener.PageStateListener;
import com.ixvinix.runnable.FragmentState;

/**
 * The source of a list of the settings page (FondSettingPageFragment): it turns a loaded answer
 * into the rows that its adapter shows (extractData), keeps what the page reads back
 * (getResult), and tells the page when a row or the list asks for a change of state.
 */
public abstract class DataSource {

    protected Context context;
    protected PageStateListener listener;
    protected Object result;

    protected DataSource(Context context, PageStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Object getResult() {
        return result;
    }

    /** The rows of data (a List) for the adapter. */
    public abstract Object extractData(Object data);

    /** Forgets what was loaded. */
    public void reset() {
        result = null;
    }

    protected void notifyState(FragmentState state) {
        listener.handleStateChange(state);
    }
}
