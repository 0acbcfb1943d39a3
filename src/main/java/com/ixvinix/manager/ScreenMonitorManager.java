/*
 * Tracks whether an external display is attached and classifies it as a wireless mirror or HDMI.
 * startMonitoring creates a DisplayListener and hands it to registerListener, which also scans the
 * displays present. Flags are read through getters or the static accessors the listener uses.
 * stopMonitoring only unregisters; release also resets the connection flags and drops the
 * singleton.
 */
package com.ixvinix.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Message;
import android.view.Display;

import com.ixvinix.application.TwmApplication;

@TargetApi(17)
public class ScreenMonitorManager
{
	public static ScreenMonitorManager instance;

	public boolean hdmiConnected;
	public boolean mirrorConnected;
	public boolean externalDetected;

	public DisplayManager displayManager;
	public DisplayManager.DisplayListener listener;

	public boolean externalAdded;
	public SCREEN_DISPLAY_TYPE displayType = SCREEN_DISPLAY_TYPE.BUILT_IN;


	/**
	 * new Handler() binds to the Looper of the thread that builds the instance, and display
	 * callbacks arrive there. The first getInstance must therefore run on a thread that has a
	 * Looper.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}
	};

	public static ScreenMonitorManager getInstance()
	{
		if(instance == null)
		{
			instance = new ScreenMonitorManager();
		}
		return instance;
	}

	public final void registerListener()
	{
		this.displayManager = (DisplayManager) TwmApplication.getInstance().getSystemService(Context.DISPLAY_SERVICE);
		this.displayManager.registerDisplayListener(this.listener, this.handler);
		Display[] displays = this.displayManager.getDisplays();
		if(displays != null && displays.length > 0)
		{
			// With a single display nothing is scanned, and the flags keep their earlier values.
			if(displays.length > 1)
			{
				scanDisplays(displays);
			}
		}
	}

	public boolean isHdmiConnected() {
		return this.hdmiConnected;
	}

	public boolean isMirrorConnected() {
		return this.mirrorConnected;
	}

	public boolean isExternalDetected() {
		return this.externalDetected;
	}

	// the first display is the built-in one; look at the external ones only
	public final void scanDisplays(Display[] displays) {
		int i = 1;

		for(i = 1; i < displays.length; i++)
		{
			if(displays[i] != null)
			{
				String displayInfo = displays[i].toString();
				// This keeps the text from "DisplayInfo" up to two characters before
				// "DisplayMetrics". Entries with no "type" in that span are skipped.
				String dc = displayInfo.substring(displayInfo.indexOf("DisplayInfo"), displayInfo.indexOf("DisplayMetrics")-2);

				if(!dc.contains("type")){
					continue;
				}

				// Displays are checked in index order. With three displays, indices 1 and 2 are
				// examined, and if one is WIFI and the other HDMI, both flags are set and
				// displayType ends as the later one's. A typed display that matches neither still
				// sets externalDetected.
				if(dc.contains("WIFI"))
				{
					this.mirrorConnected = true;
					this.displayType = SCREEN_DISPLAY_TYPE.MIRROR;
				}
				else if(dc.contains("HDMI"))
				{
					this.hdmiConnected = true;
					this.displayType = SCREEN_DISPLAY_TYPE.HDMI;
				}
				this.externalDetected = true;
			}
		}

	}



	public void release() {
		this.hdmiConnected = false;
		this.mirrorConnected = false;
		// This clears both connection flags and nulls the singleton, so the next getInstance
		// builds a fresh manager. externalDetected is left as it is.
		if ((this.displayManager != null) && (this.listener != null)) {
			this.displayManager.unregisterDisplayListener(this.listener);
		}
		instance = null;
	}

	public void startMonitoring()
	{
		this.listener = new DisplayManager.DisplayListener()
		{
			@Override
			public void onDisplayAdded(int displayId) {
				// Because of this guard, a burst of add events triggers a single rescan until a
				// removal resets externalAdded.
				if(getExternalAdded(ScreenMonitorManager.this)){
					return;
				}
				setExternalAdded(ScreenMonitorManager.this, true);
				rescanDisplays(ScreenMonitorManager.this);
			}

			@Override
			public void onDisplayRemoved(int displayId) {
				if(getMirrorConnected(ScreenMonitorManager.this)){
					setMirrorConnected(ScreenMonitorManager.this, false);
				}
				if(getHdmiConnected(ScreenMonitorManager.this)){
					setHdmiConnected(ScreenMonitorManager.this, false);
				}

				// Both flags were just cleared, so this always sets externalDetected to false.
				setExternalDetected(ScreenMonitorManager.this, mirrorConnected || hdmiConnected);

				setExternalAdded(ScreenMonitorManager.this, false);
			}

			@Override
			public void onDisplayChanged(int displayId) {
			}
		};
		registerListener();
	}

	public void stopMonitoring()
	{
		if(displayManager != null && listener != null)
		{
			displayManager.unregisterDisplayListener(listener);
		}
	}

	public static enum SCREEN_DISPLAY_TYPE
	{
		BUILT_IN,MIRROR,HDMI;
		public static SCREEN_DISPLAY_TYPE[] allTypes()
		{
			return new SCREEN_DISPLAY_TYPE[]{BUILT_IN,MIRROR,HDMI};
		}
	}

	public static boolean getMirrorConnected(ScreenMonitorManager paramScreenMonitorManager) {
		return paramScreenMonitorManager.mirrorConnected;
	}

	public static boolean getHdmiConnected(ScreenMonitorManager paramScreenMonitorManager) {
		return paramScreenMonitorManager.hdmiConnected;
	}

	public static boolean getExternalAdded(ScreenMonitorManager paramScreenMonitorManager) {
		return paramScreenMonitorManager.externalAdded;
	}

	public static void setMirrorConnected(ScreenMonitorManager paramScreenMonitorManager, boolean paramBoolean) {
		paramScreenMonitorManager.mirrorConnected = paramBoolean;
	}

	public static void setHdmiConnected(ScreenMonitorManager paramScreenMonitorManager, boolean paramBoolean) {
		paramScreenMonitorManager.hdmiConnected = paramBoolean;
	}

	public static void setExternalAdded(ScreenMonitorManager paramScreenMonitorManager, boolean paramBoolean) {
		paramScreenMonitorManager.externalAdded = paramBoolean;
	}

	public static void setExternalDetected(ScreenMonitorManager paramScreenMonitorManager, boolean paramBoolean) {
		paramScreenMonitorManager.externalDetected = paramBoolean;
	}

	public static void rescanDisplays(ScreenMonitorManager paramScreenMonitorManager) {
		// The rescan goes through registerListener, which registers the listener again before
		// scanning all displays.
		paramScreenMonitorManager.registerListener();
	}

}
