package com.ixvinix.manager;

import android.content.Context;

import com.ixvinix.listener.PageStateListener;
import com.ixvinix.runnable.FragmentState;
import com.solnonia.andromedo.core.model.addon.MlbSettingResponse;

/**
 * The account's MLB setting while the page shows it: the loaded setting is the result, and once
 * the page has chosen the team (applySelection) the page writes it into the setting and saves it.
 */
public class MlbSettingManager extends DataSource {

    private static MlbSettingManager instance;

    private MlbSettingManager(Context context, PageStateListener listener) {
        super(context, listener);
    }

    /** The one manager, told of its changes through the page that asks last. */
    public static synchronized MlbSettingManager getInstance(Context context, PageStateListener listener) {
        if (instance == null)
            instance = new MlbSettingManager(context, listener);
        instance.context = context;
        instance.listener = listener;
        return instance;
    }

    @Override
    public Object extractData(Object data) {
        result = (MlbSettingResponse) data;
        return result;
    }

    public void applySelection() {
        notifyState(FragmentState.MLB_SETTING);
    }
}
