package com.ixvinix.manager;

import android.content.Context;

import com.ixvinix.listener.PageStateListener;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.FragmentState;
import com.solnonia.andromedo.core.model.PreferenceSetting;
import com.solnonia.engine.account.data.setting.SwitchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's notification settings as a list of switches. The loaded setting is the result;
 * a switch turned on or off changes it, and the page takes it to send when it closes.
 */
public class PreferenceLoader extends DataSource {

    public PreferenceLoader(Context context, PageStateListener listener) {
        super(context, listener);
    }

    /** One switch a setting, with the titles of the settings screen (ServiceSetActivity). */
    @Override
    public Object extractData(Object data) {
        PreferenceSetting setting = (PreferenceSetting) data;
        result = setting;
        List<SwitchItem> rows = new ArrayList<SwitchItem>();
        rows.add(new SwitchItem(context.getString(R.string.new_film_on_shelf), setting.isLatestEnabled()));
        rows.add(new SwitchItem(context.getString(R.string.q_film_off_shelf), setting.isOffShelfEnabled()));
        rows.add(new SwitchItem(context.getString(R.string.rently_film_notify), setting.isDeadlineEnabled()));
        rows.add(new SwitchItem(context.getString(R.string.send_plan_notify), setting.isIdleEnabled()));
        return rows;
    }

    /** The switch of the row at position, in the order of extractData, is now enabled or not. */
    public void setEnabled(int position, boolean enabled) {
        PreferenceSetting setting = (PreferenceSetting) result;
        switch (position) {
            case 0:
                setting.setLatestEnabled(enabled);
                break;
            case 1:
                setting.setOffShelfEnabled(enabled);
                break;
            case 2:
                setting.setDeadlineEnabled(enabled);
                break;
            default:
                setting.setIdleEnabled(enabled);
                break;
        }
        notifyState(FragmentState.PREFERENCE_SETTING);
    }
}
