/*
 * Queries an AnnounceList for the account, filtered by id, visibility and a date range, and paged
 * by fromIndex and rowsPerPage. The dates and paging values are strings passed through unparsed.
 * run() sends them to httpFacade.getAnnounce and reports the result through actionPerformed under
 * id 48 after refreshing the account timestamp.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.addon.AnnounceList;

public class TWM_AnnounceRunnable extends BaseRunnable{
	private String id,dateFrom,dateTo,fromIndex,rowsPerPage;
	private boolean onlyVisible,hasDetail;
	
	/**
	 * Nothing here checks that the paging strings are numeric; they reach getAnnounce exactly as
	 * given.
	 */
	public TWM_AnnounceRunnable(Handler handler, Context context, String id, boolean onlyVisible, boolean hasDetail, String dateFrom, String dateTo, String fromIndex, String rowsPerPage) {
		super(handler, context, 48);
		this.id=id;
		this.onlyVisible=onlyVisible;
		this.hasDetail=hasDetail;
		this.dateFrom=dateFrom;
		this.dateTo=dateTo;
		this.fromIndex=fromIndex;
	    this.rowsPerPage=rowsPerPage;	
	}

	/** The older form, without the detail flag: the announcements come with their detail. */
	public TWM_AnnounceRunnable(Handler handler, Context context, String id, boolean onlyVisible, String dateFrom, String dateTo, String fromIndex, String rowsPerPage) {
		this(handler, context, id, onlyVisible, true, dateFrom, dateTo, fromIndex, rowsPerPage);
	}
	
	@Override
	public void run() {
		AnnounceList announceList=httpFacade.getAnnounce(account,id,onlyVisible,hasDetail, dateFrom, dateTo,fromIndex,rowsPerPage,deviceType,ua,this);
		refreshAccountTimeStamp(announceList);
		actionPerformed(taskId, 7, 0, announceList);
	}
}
