package com.brivolor.vodx;

import android.os.Build;

import com.brivolor.drmdlc.api.DxBroadcastReceiver;
import com.brivolor.drmdlc.api.IDxOplEventListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Sits between the base player and its listeners: it registers itself as the base player's only
 * listener and passes each event on to each of its listeners.
 */
public class VODXPlayerImpl extends VOCommonPlayerImpl implements
		IDxOplEventListener, a_2, VOCommonPlayerListener {
	public VODXPlayerImpl() {
		listeners = new Hashtable(10);
		// Goes to super so the base player calls back this object. The override below would only
		// store this in listeners, and onVOEvent would then forward events to itself.
		super.setOnEventListener(this);
	}

	private static native int init(String paramString);

	private static native void onPlaybackStop();

	private Hashtable listeners = null;
	boolean opened = false;

	/**
	 * Starts the worker thread, then waits a fixed second rather than joining it. The DRM failure
	 * event reaches all listeners whether or not the thread has finished, and also after an
	 * interrupt, which is only logged.
	 */
	public void OPLEevntReceived(int eventId, int asset) {

		Thread t = new Thread(new b(this, this, eventId, asset));
		t.start();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		onVOEvent(
				VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_FAIL,
				0, 0, null);

	}

	/**
	 * Stop play and scale down tear down in stop, close, destroy order; any other event does
	 * nothing. Order matters: destroy clears opened, so running it first would make stop and close
	 * return early without doing anything.
	 */
	public final void a(int stateNum) {

        switch (stateNum) {
            case DxBroadcastReceiver.DX_OPL_STOP_PLAY:
            case DxBroadcastReceiver.DX_OPL_SCALE_DOWN:
                //Call a "stop" of the player
                stop();

                //Call a "close" of the player
                close();

                //Call a "destroy" of the player
                destroy();
                break;
        }

	}

	public VOOSMPType.VO_OSMP_RETURN_CODE close() {
		// Returns without doing anything until open has set opened. The player is unregistered
		// before the receiver is shut down, and opened stays true until destroy.
		if (!opened)
			return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
		DxBroadcastReceiver.getDxBroadcastReceiver()
				.UnRegisterPlayer(this);
		DxBroadcastReceiver.getDxBroadcastReceiver()
				.shutDownReceiver();
		return super.close();
	}

	public VOOSMPType.VO_OSMP_RETURN_CODE destroy() {
		if (!opened)
			return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
		opened = false;
		return super.destroy();
	}

	public VOOSMPType.VO_OSMP_RETURN_CODE init(
			VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam params) {
		// Null params return UNKNOWN without touching the base player. The native init must return
		// 0 before the base init runs. The DRM library is set only after the base init succeeds,
		// and its result becomes the return value.
		if (params != null) {
			String path = params.getLibraryPath();
			if (init(path) != 0)
				return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_JNI;
			// Android versions below 14 fall back to the VOME2 engine
			engine = Build.VERSION.SDK_INT < 14 ? VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER
					: engine;

			VOOSMPType.VO_OSMP_RETURN_CODE ret = super
					.init(engine, params);
			if (ret == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
				ret = setDRMLibrary("voDRM", "voGetDRMAPI");
			}
			return ret;
		}
		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
	}

	public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(
			VO_OSMP_CB_EVENT_ID nID, int nParam1, int nParam2, Object obj) {
		// Keys are the indices 0..n-1 given by setOnEventListener, but Hashtable enumeration does
		// not follow insertion order. Listener results are ignored, so this always returns
		// ERR_NONE.
		if (!listeners.isEmpty()) {
			   Enumeration e = listeners.keys();  
			   Integer key;
			   while( e.hasMoreElements() ){
			      key = (Integer)e.nextElement();
			      if(listeners.get(key)!=null)
			    	  ((VOCommonPlayerListener) listeners.get(key)).onVOEvent(nID,nParam1,nParam2,obj);
			   }
		}
		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(
			VO_OSMP_CB_SYNC_EVENT_ID nID, int nParam1, int nParam2, Object obj) {
		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	public VOOSMPType.VO_OSMP_RETURN_CODE open(String pSource,
			VOOSMPType.VO_OSMP_SRC_FLAG nFlag,
			VOOSMPType.VO_OSMP_SRC_FORMAT nFormat, VOOSMPOpenParam nParam) {
		VOOSMPType.VO_OSMP_RETURN_CODE ret = VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;

		// Resets the receiver and registers before the base open, so events raised during open
		// reach this player. opened is set even when open fails, so a later stop, close or destroy
		// still runs its teardown.
		DxBroadcastReceiver.reset();

		DxBroadcastReceiver.getDxBroadcastReceiver().RegisterPlayer(this);

		ret = super.open(pSource, nFlag, nFormat, nParam);
		if (ret != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
			// Failed to open this source
			DxBroadcastReceiver.getDxBroadcastReceiver()
					.UnRegisterPlayer(this);
		}
		opened = true;
		return ret;
	}

	public VOOSMPType.VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
		// A listener already present is not added again. The key is the current size, which stays
		// unique only because entries are never removed. Hashtable throws NullPointerException for
		// a null listener.
		if(!listeners.containsValue(listener))
			listeners.put(listeners.size(),listener);
		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}
	public VOOSMPType.VO_OSMP_RETURN_CODE stop() {
		if (!opened)
			return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
		onPlaybackStop();
		return super.stop();
	}
}
