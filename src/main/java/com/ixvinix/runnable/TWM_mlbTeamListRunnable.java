/*
 * Fetches the MLB team list for the account, then refreshes the account timestamp and reports the
 * TeamListResponse through actionPerformed under id 51.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.addon.TeamListResponse;

//MLB
public class TWM_mlbTeamListRunnable extends BaseRunnable{

	public TWM_mlbTeamListRunnable(Handler handler, Context context) {
		super(handler, context, 51);
	}
	@Override
	public void run() {
		TeamListResponse teamList= httpFacade.getMlbTeamList(account, deviceType, ua, this);
		refreshAccountTimeStamp(teamList);
		actionPerformed(taskId, 7, 0, teamList);
	}

}
