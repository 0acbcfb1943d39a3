/*
 * Starts free-movie content requests on background threads. A prepare method builds a
 * myVodContentRunnable and records it together with its key and request fields. execute then
 * launches that runnable and files it in a static map under its key.
 */
package com.ixvinix.manager;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.runnable.myVodContentRunnable;

import java.util.HashMap;
import java.util.Map;

public class VodMovieFreeRunnableManager
{
	public Context context;
	public Runnable runnable;
	public String contentId;
	public String contentType;
	public String sortOrder;
	public String pageToken;
	
	/**
	 * A static map from each key to the last runnable launched under it; a new launch with the
	 * same key replaces the entry.
	 */
	public static Map runnables = new HashMap();
	
	public String runnableKey;
	
	public static VodMovieFreeRunnableManager instance;
	
	public static VodMovieFreeRunnableManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new VodMovieFreeRunnableManager(context);
		}
		return instance;
	}

	public VodMovieFreeRunnableManager(Context context)
	{
		this.context = context;
	}
	
	public void execute(String key)
	{
		lookupRunnable(key);
		launchRunnable();
	}
	
	public void prepareFreeApplica(Handler handler,String contentId,String contentType)
	{
		// This uses the five-argument constructor with an empty last argument. sortOrder and
		// pageToken keep whatever an earlier prepare stored.
		runnable = new myVodContentRunnable(handler, "movie_free_applica", contentType, contentId, "");

		runnableKey = "movie_free_applica";
		this.contentId = contentId;
		this.contentType = contentType;
	}

	public final void prepareRunnable(String key,Handler handler,String contentId,String contentType,String sortOrder,String pageToken)
	{
		runnable = new myVodContentRunnable(handler, key, contentId, contentType, sortOrder, pageToken);

		runnableKey = key;
		this.contentId = contentId;
		this.contentType = contentType;
		this.sortOrder = sortOrder;
		this.pageToken = pageToken;
	}
	
	public void prepareMovieFree(Handler handler,String contentId,String contentType,String sortOrder,String pageToken)
	{
		prepareRunnable("movie_free", handler, contentId, contentType, sortOrder, pageToken);
	}
	
	public void prepareMovieFreeNext(Handler handler,String contentId,String contentType,String sortOrder,String pageToken)
	{
		prepareRunnable("movie_free_next", handler, contentId, contentType, sortOrder, pageToken);
	}
	
	public void launchRunnable()
	{
		try
		{
			// Nothing happens until a prepare method has run. The runnable is kept after it
			// starts, so a second launch without a new prepare starts the same object on another
			// thread.
			if(runnableKey != null && runnable != null)
			{
				runnables.put(runnableKey, runnable);
				new Thread(runnable).start();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void lookupRunnable(String key)
	{
		try
		{
			if(key != null)
			{
				Runnable task = (Runnable)runnables.get(key);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
