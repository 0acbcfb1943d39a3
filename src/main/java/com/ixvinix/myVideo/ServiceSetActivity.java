/*
 * Shows a settings list of headers, switches and links, and keeps the notification switches in
 * step with the account's server-side settings. Each onResume rebuilds the list, hides it behind a
 * waiting view and starts AccountNotificationRunnable, which reports to notificationHandler. Once
 * notificationSettings is set, applyNotificationSettings copies it into the matching switches and
 * reveals the list. A tap toggles a switch or opens a linked screen. onPause stops the fetch,
 * sends the switch states back through AccountNotificationSetterRunnable if any switch was tapped,
 * and saves the play-list start switch locally.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvinix.adapter.SettingAdapter;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.runnable.AccountNotificationRunnable;
import com.ixvinix.runnable.AccountNotificationSetterRunnable;
import com.ixvinix.util.AppUtils;
import com.solnonia.andromedo.core.model.PreferenceSetting;
import com.solnonia.engine.account.data.setting.HeaderItem;
import com.solnonia.engine.account.data.setting.LinkItem;
import com.solnonia.engine.account.data.setting.SettingItem;
import com.solnonia.engine.account.data.setting.SwitchItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceSetActivity extends MenuActivity implements AdapterView.OnItemClickListener {
  private static String logTag = "ServiceSetActivity";
  Context context = this;
  private ListView listView;
  LinearLayout settingsLayout;
  RelativeLayout waitingLayout;
  SettingAdapter adapter;
  /**
   * Holds the server result; applyNotificationSettings does nothing while it is null, and onPause
   * clears it.
   */
  PreferenceSetting notificationSettings;
  private AccountNotificationRunnable notificationRunnable;
  private AccountNotificationSetterRunnable settingsSetterRunnable;
  /**
   * Set by any switch tap and reset on every onResume; it decides whether onPause sends settings
   * to the server.
   */
  private boolean settingsChanged = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.set);
    super.onCreate(savedInstanceState);
    Log.v(logTag, "onCreate");
    settingsLayout = (LinearLayout) findViewById(R.id.setLinearLayout);
    waitingLayout = (RelativeLayout) findViewById(R.id.waittingRelativeLayout);
    listView = (ListView) findViewById(R.id.ListView01);
    adapter = new SettingAdapter(context);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.v(logTag, "onResume");
    // The list stays hidden until applyNotificationSettings runs with settings present.
    waitingLayout.setVisibility(View.VISIBLE);
    settingsLayout.setVisibility(View.GONE);
    // Switches start off, except the play-list one, which reads the locally stored value; the
    // server result later overwrites the notification switches whose titles it matches.
    List<SettingItem> list = new ArrayList<SettingItem>();
    list.add(new HeaderItem(getString(R.string.setting)));
    list.add(new SwitchItem(getString(R.string.begin_app_form_play_list), AppUtils.isStartFromPlayList(context)));
    list.add(new SwitchItem(getString(R.string.rently_film_notify), false));
    list.add(new HeaderItem(getString(R.string.notify)));
    list.add(new SwitchItem(getString(R.string.new_film_on_shelf), false));
    list.add(new SwitchItem(getString(R.string.q_film_off_shelf), false));
    list.add(new HeaderItem(getString(R.string.other_information)));
    // Each link carries a target activity class; the version item passes null, so tapping it opens
    // nothing.
    list.add(new LinkItem(getString(R.string.device_register_information), DeviceActivity.class));
    list.add(new LinkItem(getString(R.string.play_history), getString(R.string.playrecord),
        PlayRecordActivity.class));
    list.add(new LinkItem(getString(R.string.service_explain), ServiceFeaturesActivity.class));
    list.add(new LinkItem(getString(R.string.faq), FAQActivity.class));
    list.add(new LinkItem(getString(R.string.version_information), AppUtils.getVersionName(context), null));
    adapter.setItems(list);
    settingsChanged = false;
    if (AppUtils.isNetworkAvailable(context)) {
      // A still-running earlier fetch is stopped before a new one replaces it.
      if (notificationRunnable != null) {
        notificationRunnable.stop();
      }
      notificationRunnable = new AccountNotificationRunnable(notificationHandler, context);
      new Thread(notificationRunnable).start();
    }
    else {
      // Without a network, no fetch starts, and only the no-connection dialog appears, on the
      // parent activity.
      DialogManager.getInstance().showNoConnection(((Activity) context).getParent(), false);
    }
  }

  @Override
  public void onPause() {
    Log.v(logTag, "onPause");
    if (this.notificationRunnable != null)
      this.notificationRunnable.stop();
    // Clearing it makes applyNotificationSettings a no-op until new settings are stored.
    if (notificationSettings != null)
      notificationSettings = null;
    // Settings are sent only after at least one switch tap and with a network. Tapping only the
    // play-list switch also triggers this send.
    if (settingsChanged && AppUtils.isNetworkAvailable(context)) {
      PreferenceSetting settings = new PreferenceSetting();
      for (int i = 0; i < adapter.getCount(); i++) {
        SettingItem settingItem = adapter.getSettingItem(i);
        // Cell type 2 is handled as a SwitchItem, and switches are matched to settings by their
        // displayed title, so a title change in the string resources affects this loop and
        // applyNotificationSettings alike.
        if (settingItem.getCellType() == 2) {
          SwitchItem switchItem = (SwitchItem) settingItem;
          if (getString(R.string.new_film_on_shelf).toString().equals(switchItem.getTitle())) {
            settings.setLatestEnabled(switchItem.isChecked());
          }
          else if (getString(R.string.q_film_off_shelf).toString().equals(switchItem.getTitle())) {
            settings.setOffShelfEnabled(switchItem.isChecked());
          }
          else if (getString(R.string.rently_film_notify).toString().equals(switchItem.getTitle())) {
            settings.setDeadlineEnabled(switchItem.isChecked());
          }
          else if (getString(R.string.send_plan_notify).toString().equals(switchItem.getTitle())) {
            settings.setIdleEnabled(switchItem.isChecked());
          }
        }
      }
      // Any earlier setter still running is stopped before the new one starts.
      if (settingsSetterRunnable != null) {
        settingsSetterRunnable.stop();
      }
      settingsSetterRunnable = new AccountNotificationSetterRunnable(notificationHandler, context, settings);
      new Thread(settingsSetterRunnable).start();
    }
    // The play-list switch is stored locally on every pause, whatever settingsChanged says, and
    // the loop stops at its first match.
    for (int i = 0; i < adapter.getCount(); i++) {
      SettingItem settingItem = adapter.getSettingItem(i);
      if (settingItem.getCellType() == 2) {
        SwitchItem switchItem = (SwitchItem) settingItem;
        if (getString(R.string.begin_app_form_play_list).toString().equals(switchItem.getTitle())) {
          AppUtils.setStartFromPlayList(context, switchItem.isChecked());
          break;
        }
      }
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.v(logTag, "onDestroy");
  }

  @Override
  public void onStart() {
    super.onStart();
    Log.v(logTag, "onStart");
  }

  @Override
  public void onStop() {
    super.onStop();
    Log.v(logTag, "onStop");
  }

  @Override
  public void onRestart() {
    super.onRestart();
    Log.v(logTag, "onRestart");
  }

  private Handler notificationHandler = new NotificationSettingsHandler(this);

  // copies the received notification settings into the switch items and shows the list
  static void applyNotificationSettings(ServiceSetActivity activity) {
    // Uses the same title matching as onPause; a switch whose title matches none of the four keeps
    // its current state.
    if (activity.notificationSettings != null) {
      for (int i = 0; i < activity.adapter.getCount(); i++) {
        SettingItem settingItem = activity.adapter.getSettingItem(i);
        if (settingItem.getCellType() == 2) {
          SwitchItem switchItem = (SwitchItem) settingItem;
          if (activity.getString(R.string.new_film_on_shelf).toString().equals(switchItem.getTitle())) {
            switchItem.setChecked(activity.notificationSettings.isLatestEnabled());
          }
          else if (activity.getString(R.string.q_film_off_shelf).toString().equals(switchItem.getTitle())) {
            switchItem.setChecked(activity.notificationSettings.isOffShelfEnabled());
          }
          else if (activity.getString(R.string.rently_film_notify).toString().equals(switchItem.getTitle())) {
            switchItem.setChecked(activity.notificationSettings.isDeadlineEnabled());
          }
          else if (activity.getString(R.string.send_plan_notify).toString().equals(switchItem.getTitle())) {
            switchItem.setChecked(activity.notificationSettings.isIdleEnabled());
          }
        }
      }
      activity.waitingLayout.setVisibility(View.GONE);
      activity.settingsLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SettingItem settingItem = adapter.getSettingItem(position);
    // Type 2 flips the switch in place and asks the adapter to redraw that row; type 3 opens its
    // target class, if any, through Twm.currentInstance. Other types do nothing.
    if (settingItem.getCellType() == 2) {
      settingsChanged = true;
      ((SwitchItem) settingItem).setChecked(!((SwitchItem) settingItem).isChecked());
      adapter.updateItem(position, settingItem);
    }
    else if (settingItem.getCellType() == 3) {
      Class<?> cls = ((LinkItem) settingItem).getTargetClass();
      if (cls != null) {
        Twm.currentInstance.showActivity(cls);
      }
    }
  }

}
