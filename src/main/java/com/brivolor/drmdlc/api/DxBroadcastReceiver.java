/*
 * Routes device events that affect protected playback to a native output controller, and fans
 * native events back out to registered players. One shared instance listens for a fixed set of
 * intent actions, such as plug, cable, power and external display. Power changes are rebroadcast
 * on a worker thread, and every other action is passed to the native side with its extras. Players
 * are kept in a static table keyed by their toString value. Native code is told only when the
 * first player arrives and when the table becomes empty. setContext must supply a Context before
 * reRegister can register the receiver or get the Bluetooth A2DP profile proxy. Static helpers
 * toggle Bluetooth and read or write system settings through the same context.
 */
package com.brivolor.drmdlc.api;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class DxBroadcastReceiver extends BroadcastReceiver {
    
    // OPL Events section
    private static final String DX_ACTION_POWER_CHANGE = "dx.action.POWER_CHANGE";
    public static final int DX_OPL_ALLOWED      = 0;
    public static final int DX_OPL_STOP_PLAY    = 1;
    public static final int DX_OPL_SCALE_DOWN   = 2;
    public static final int DX_OPL_SCALE_UP     = 3;
    
    /**
     * Static and created once, in the static block, so registered players survive reset, which
     * only replaces the receiver instance.
     */
    private static Hashtable sPlayerHash = null;
    
    private static final String TAG = "BroadcastReceiver";
    
    /**
     * Set by setContext and shared by all instances; broadcasts, settings access and registration
     * depend on it.
     */
    private static Context m_Context = null;
    /**
     * Context the receiver is currently registered with; null means not registered, which
     * shutDownReceiver checks.
     */
    private static Context m_Registered_Context = null;
    
    private static DxBroadcastReceiver s_DxBroadcastReceiver = null;
    
    private int m_NumberOfFilters = 0;

    /* Connection Type */
    public static final int DX_OPL_TV_OUT = 1;
    public static final int DX_OPL_HDMI = 0;
    public static final int DX_OPL_UMS_CABLE = 3;
    public static final int DX_OPL_USB_CABLE = 2;
    public static final int DX_OPL_HDMI_AUDIO = 7;
    public static final int DX_OPL_MOTOROLA_HDMI = 4;
    public static final int DX_OPL_USB_SYS = 5;
    public static final  int DX_OPL_UNKNOWN = 4;
    public static final int DX_OPL_NA = 6;
    
    static
    {
        if( s_DxBroadcastReceiver == null )
        {
            s_DxBroadcastReceiver = new DxBroadcastReceiver();
            sPlayerHash = new Hashtable(20);
        }
    }
  
    /**
     * The Bluetooth profile proxy API is only available from API level 11, so older devices fall
     * back to the adapter's enabled state.
     */
    private static final boolean SUPPORT_BT_A2DP = 
        (Build.VERSION.SDK_INT >= 11);
  
    private DxBluetoothListener m_BTListener = null;
    private BluetoothAdapter m_BTAdapter = null;
    private boolean m_isBTRegistered = false;
  

  /**
   * All actions go in one filter stored under key 1, because the counter starts at 0 and is
   * pre-incremented.
   */
  private DxBroadcastReceiver()
  {
    m_FilterHash = new Hashtable();
    IntentFilter newFilter = new IntentFilter();

    newFilter.addAction("android.intent.action.UMS_CONNECTED");
    newFilter.addAction("android.intent.action.UMS_DISCONNECTED");
    newFilter.addAction("android.intent.action.HEADSET_PLUG");
    newFilter.addAction("android.intent.action.HDMI_AUDIO_PLUG");
    newFilter.addAction("android.intent.action.HDMI_PLUGGED");
    newFilter.addAction("android.intent.action.ACTION_UMS_CONNECTED");
    newFilter.addAction("android.intent.action.ACTION_HEADSET_PLUG");
    newFilter.addAction("andorid.intent.action.BATTERY_LOW");
    newFilter.addAction("android.intent.action.TVOUT_PLUG");
    newFilter.addAction("android.intent.action.ACTION_USB_DEVICE_DETACHED");
    newFilter.addAction("android.intent.action.ACTION_USB_ACCESSORY_ATTACHED");
    newFilter.addAction("com.motorola.intent.action.externaldisplaystate");
    newFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
    newFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
    m_FilterHash.put(++m_NumberOfFilters, newFilter);

  }

  public static DxBroadcastReceiver getDxBroadcastReceiver()
  {
    if( s_DxBroadcastReceiver == null )
        s_DxBroadcastReceiver = new DxBroadcastReceiver();
    return s_DxBroadcastReceiver;
  }
  
  /**
   * Unregisters the current instance and builds a fresh one that re-registers with the same static
   * context; its Bluetooth state starts unregistered, so Bluetooth is set up again.
   */
  public static void reset() {
      if( s_DxBroadcastReceiver != null )
          s_DxBroadcastReceiver.shutDownReceiver();
      s_DxBroadcastReceiver = null;
      getDxBroadcastReceiver().reRegister();
  }

  static void OPLEventReceived(int EventType, int ConnectionType, int stringType)
  {
      if(!sPlayerHash.isEmpty() )
      {
          Enumeration players = sPlayerHash.keys(); 
          while( players.hasMoreElements() )
          {
              String keyVal = (String) players.nextElement();
               if( sPlayerHash.get(keyVal) != null )
               {
        	        IDxOplEventListener event = (IDxOplEventListener)sPlayerHash.get(keyVal);
                   // Each listener gets the event and connection type; the third argument is not
                   // passed on.
                   event.OPLEevntReceived(EventType, ConnectionType);
               }
           }
       }
  }

  static void SendTestEvent(int sendEvent) {
      if (m_Context != null) {
          Intent intent = new Intent("andorid.intent.action.BATTERY_LOW");
          intent.putExtra("DxNum", sendEvent);
          m_Context.sendBroadcast(intent);
      }
  }
  
  public void RegisterPlayer(IDxOplEventListener player)
  {
      // Players whose toString values are equal count as the same player, so a second registration
      // is ignored.
      if( !sPlayerHash.containsKey(player.toString() ))
      {
          sPlayerHash.put(player.toString(), player);
          // Native registration happens only on the move from an empty table to one player.
          if( sPlayerHash.size() == 1 )
          {
              DxDrmCoreJNI.DxOplController_RegisterPlayer(player.toString());
          }
      }
  }
  
  public void UnRegisterPlayer(IDxOplEventListener player)
  {
      sPlayerHash.remove(player.toString());
      
      // Checked after removal, so removing a player that was never added, while the table is
      // empty, still notifies native code.
      if( sPlayerHash.isEmpty() )
      {
          DxDrmCoreJNI.DxOplController_UnregisterPlayer(player.toString());
      }
  }
  /**
   * On Receive called by the system
   * when an event that this receiver is interested in occurs. 
   */
  public void onReceive(Context context, Intent intent) {
      String extras = "";
      if( intent != null  )
      {
          Bundle bundle = intent.getExtras();
          if(bundle != null)
          {
              Set<String> extraBundle = bundle.keySet();
              Iterator<String> itr = extraBundle.iterator();
              String key = null;
              if (itr.hasNext()) {
                  key = itr.next();
              }
              // Builds one string of ";key=value" pairs in key-set order, e.g. state=1 and name=h
              // give ";state=1;name=h".
              while ( key != null ) {
                  extras += ";" + key + "=" + bundle.get(key);
                  if (itr.hasNext()) {
                      key = itr.next();
                  }
                  else {
                      key = null;
                  }
              }
          }
          if(intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")
                   || intent.getAction().equals("android.intent.action.ACTION_POWER_DISCONNECTED"))
          {
              // Runs the broadcast off the receiving thread.
              Thread sendEvent = new Thread(new Runnable()
              {
                  public void run()
                  {
                      Intent intent;
                      // API level 8 and later get the private power-change action; earlier levels
                      // get the battery action with DxNum set to 1.
                      if( Build.VERSION.SDK_INT >= 8 )
                      {
                          Log.i(TAG, "Device android 2.2 or after - sending broadcast event!");
                          intent = new Intent(DxBroadcastReceiver.DX_ACTION_POWER_CHANGE);
                      }
                      else
                      {
                          intent = new Intent("andorid.intent.action.BATTERY_LOW");
                          Bundle bundle = new Bundle();
                          bundle.putInt("DxNum", 1);
                          intent.putExtras(bundle);
                      }
                      Log.e(TAG, "intent is null? " + intent + "  m_Context = " + m_Context);
                      m_Context.sendBroadcast(intent);
                  }
              });
              sendEvent.start();
          }
          else {
              // Every non-power action goes to native code with the extras string built above.
              DxDrmCoreJNI.DxOplController_SetEventKey(intent.getAction(),extras);
          }
      }
      
      
  }  

  public void reRegister()
  {
      Enumeration e;
      if( m_Context != null )
      {
          try {
              // Unregisters first so a repeated call does not leave the receiver registered twice;
              // the exception when it was not registered is expected and only logged.
              m_Context.unregisterReceiver(this);
          } catch (IllegalArgumentException ex) {
              Log.w(TAG, "unregisterReceiver was not needed");
          }
          for( e = m_FilterHash.keys(); e.hasMoreElements(); )
          {
              Integer index = (Integer) e.nextElement();
              m_Context.registerReceiver(DxBroadcastReceiver.this, (IntentFilter) m_FilterHash.get(index));
              // Recorded before bluetoothRegister runs, because the profile proxy request uses
              // this context.
              m_Registered_Context = m_Context;
          }
      }
      // Retries Bluetooth setup if it never succeeded, or if A2DP is supported but the proxy
      // listener was dropped.
      if( !m_isBTRegistered || (SUPPORT_BT_A2DP && m_BTListener == null) )
      {
          m_isBTRegistered = bluetoothRegister();
      }
  }
  
  public void setContext(Context cntxt)
  {
      m_Context = cntxt;
  }

  public void shutDownReceiver()
  {
    if( m_Registered_Context != null )
    {
        // The A2DP proxy is closed before unregistering, and only while a registered context
        // exists.
        if (SUPPORT_BT_A2DP && m_BTListener != null)
        {
            BluetoothA2dp proxy = m_BTListener.getBluetoothA2dp();
            if (proxy != null)
                m_BTAdapter.closeProfileProxy(BluetoothProfile.A2DP, proxy);
        }
        try {
            m_Registered_Context.unregisterReceiver(this);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "unregisterReceiver was not needed 2");
        }
        m_Registered_Context = null;
    }
    
  }

  public static boolean startBluetooth() 
  {
      boolean success = false;
      // Registers Bluetooth lazily; if no adapter or Looper is available, returns false without
      // trying to enable.
      if( !s_DxBroadcastReceiver.m_isBTRegistered )
      {
          s_DxBroadcastReceiver.m_isBTRegistered = s_DxBroadcastReceiver.bluetoothRegister();
          if( !s_DxBroadcastReceiver.m_isBTRegistered )
              return success;
      }
      if (s_DxBroadcastReceiver.m_BTAdapter != null) {
          try {
              // A SecurityException leaves success false.
              success = s_DxBroadcastReceiver.m_BTAdapter.enable();
          } catch (SecurityException ex) {
          }
      }
      return success;
  }

  public static boolean stopBluetooth() 
  {
      boolean success = false;
      if( !s_DxBroadcastReceiver.m_isBTRegistered )
      {
          s_DxBroadcastReceiver.m_isBTRegistered = s_DxBroadcastReceiver.bluetoothRegister();
          if( !s_DxBroadcastReceiver.m_isBTRegistered )
              return success;
      }
      if (s_DxBroadcastReceiver.m_BTAdapter != null) {
          try {
              success = s_DxBroadcastReceiver.m_BTAdapter.disable();
          } catch (SecurityException ex) {
          }
      }
      return success;
  }

  public static boolean isBluetoothStreaming() 
  {
      boolean isStreaming = false;
      if( !s_DxBroadcastReceiver.m_isBTRegistered )
      {
          s_DxBroadcastReceiver.m_isBTRegistered = s_DxBroadcastReceiver.bluetoothRegister();
          if( !s_DxBroadcastReceiver.m_isBTRegistered )
              return isStreaming;
      }
    try {
        if (SUPPORT_BT_A2DP) {
            if (s_DxBroadcastReceiver.m_BTListener != null) {
                // Streaming state comes from the A2DP listener when supported, otherwise from
                // whether the adapter is enabled.
                isStreaming = s_DxBroadcastReceiver.m_BTListener.isBluetoothStreaming();
            }
        } 
        else {
            if (s_DxBroadcastReceiver.m_BTAdapter != null) {
                isStreaming = s_DxBroadcastReceiver.m_BTAdapter.isEnabled();
            }
        }
    } catch (SecurityException ex) {
        // When the state cannot be read, streaming is reported as true.
        isStreaming = true;
    }
    return isStreaming;
  }

  private boolean bluetoothRegister()
  {
        boolean isRegistered = false;
        // Only attempts setup on a thread that has a Looper; otherwise it reports failure, and
        // callers retry on a later call.
        if(Looper.myLooper() != null )
        {    
              m_BTAdapter = BluetoothAdapter.getDefaultAdapter();
              if (m_BTAdapter != null) {
                  if (SUPPORT_BT_A2DP) {
                    m_BTListener = new DxBluetoothListener();
                    if(!m_BTAdapter.getProfileProxy(m_Registered_Context, m_BTListener, BluetoothProfile.A2DP))
                    {
                         Log.e(TAG, "can't get Bluetooth profile");
                         m_BTListener = null;
                    }
                  }
                  // Counts as registered whenever an adapter exists, even if the A2DP proxy
                  // request failed and the listener was cleared.
                  isRegistered = true;
              }
        }
        return isRegistered;
  }
  
  /**
   * Returns "success" or "fail"; any exception, including a missing context or a denied write, is
   * swallowed.
   */
  public static String setSettingString(String key, String value) {
      String retVal = "fail";
      try {
          ContentResolver resolver = m_Context.getContentResolver();
          Settings.System.putString(resolver, key, value);
          retVal = "success";
      } catch (Exception e) {
      }
      return retVal;
  }
  
  
  /**
   * Returns null both when the key is absent and when the lookup throws.
   */
  public static String getSettingString(String key) {
      String retVal = null;
      try {
          ContentResolver resolver = m_Context.getContentResolver();
          retVal = Settings.System.getString(resolver, key);
      } catch (Exception e) {
      }
      return retVal;
  }
  
  
  
  
  /**
   * Intent filters keyed by Integer from 1; reRegister registers each one. The null initializer
   * runs before the constructor body fills it.
   */
  private Hashtable m_FilterHash = null;

}
