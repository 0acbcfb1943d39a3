/*
 * Base for managers that run one background task per target object and cancel the earlier task for
 * that target before starting a new one. Subclasses supply the task through createRunnable.
 * execute can show a progress dialog, and only hideAlert dismisses it.
 */
package com.ixvinix.manager;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.runnable.HttpRequestRunnable;

import java.util.HashMap;
import java.util.Map;

public abstract class RunnableAbstractManager
{
	public Context context;
	public Object currentTarget;
	/**
	 * This map is static, so every subclass and instance shares it. Two managers that use the same
	 * target object replace each other's entries.
	 */
	public static Map runnables = new HashMap();
	public String name = "RunnableAbstractManager";
	public boolean showLoading;

	public RunnableAbstractManager(Context context)
	{
		this.context = context;
		name = getClass().getSimpleName();
	}

	public void hideAlert()
	{
		VodAlert.getInstance().dismissProgressDialog();
	}

	public void setShowLoading(boolean showLoading)
	{
		this.showLoading = showLoading;
	}

	public void execute(Object object,Handler handler)
	{
		if(showLoading)
		{
			VodAlert.getInstance().showProgressDialog(context);
		}
		// cancel stops an earlier HttpRequestRunnable for this target and stores null under its
		// key; other runnable types are only unregistered.
		cancel(object);
		Runnable runnable = createRunnable(object,handler);
		new Thread(runnable).start();
		registerRunnable(object, runnable);
		currentTarget = object;
	}

	public void cancel(Object object)
	{
		if(object != null)
		{
			try
			{
				Runnable task = (Runnable)runnables.get(object);
				if(task instanceof HttpRequestRunnable)
				{
					((HttpRequestRunnable)task).stop();
				}
				registerRunnable(object, null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public final void registerRunnable(Object object,Runnable runnable)
	{
		runnables.put(object, runnable);
	}

	public abstract Runnable createRunnable(Object object,Handler handler);
}
