/*
 * Sends setAnnounce for one announcement id on the account, then reports the returned
 * AnnounceList, not an ApiResponse, through actionPerformed under id 55.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.addon.AnnounceList;

public class TWM_AnnounceSetterRunnable extends BaseRunnable{
	private String id;
	
	public TWM_AnnounceSetterRunnable(Handler handler, Context context, String id) {
		super(handler, context, 55);
		this.id=id;
	}
	@Override
	public void run() {
		AnnounceList announceList=httpFacade.setAnnounce(account, id,deviceType,ua,this);
		refreshAccountTimeStamp(announceList);
		actionPerformed(taskId, 7, 0, announceList);
	}
}
