/*
 * Runs as a scheduled Android job that replays pending log requests stored by LogItemDAO on a
 * background AsyncTask. onStartJob saves the parameters and starts the task. The task sends each
 * item by POST or GET, then deletes it or requeues it, and onPostExecute reports the job finished.
 */
package com.solnonia.logservice;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;

import com.solnonia.MLB_lib.Utility;
import com.solnonia.db.Item;
import com.solnonia.db.LogItemDAO;

import java.util.List;

/**
 * This class is used create log service
 */
@TargetApi(26)
public class LogJobService extends JobService {
	public SyncTask syncTask;
	private JobParameters jobParameters;
	@Override
	public boolean onStartJob(JobParameters params) {
		jobParameters = params;
		syncTask = new SyncTask();
		syncTask.execute();
		// Returning true tells the system that work continues on the background thread until
		// jobFinished is called.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		if(syncTask != null){
			syncTask.cancel(true);
		}
		// Returning true asks the scheduler to run the job again later.
		return true;
	}
	
	public class SyncTask extends AsyncTask<Void, Void, Void>{
		@Override
		public Void doInBackground(Void... urls) {  
			LogItemDAO db = new LogItemDAO(LogJobService.this.getApplicationContext());
			List<Item> list = db.getPendingItems();
			for(Item item: list){
				try {
					if(item.getPostfiled() != null && !item.getPostfiled().equals("")){
						Utility.fetchDocumentPost(item.getUrl(), item.getPostfiled());
					}else{
						Utility.fetchDocument(item.getUrl());
					}
				} catch (Exception e) {
					e.printStackTrace();
					// keep the item for one more attempt before dropping it
					if(item.getStatus() < 1 ){
						item.setStatus(item.getStatus()+1);
						db.updateItem(item);
						continue;
					}
				}
				db.deleteItem(item.getId());
			  }
		      return null;  
		}  

		@Override
		protected void onPostExecute(Void result) {
			jobFinished(jobParameters, false);
		}
	}
}
