/*
 * Runs VOD, MLB or NBA keyword searches on background threads and keeps a reference to the latest
 * one. Callers set the handler, codes, keywords and type, then call search or searchNext.
 * getQueryKey picks the request key from the query and search types, and createRunnable orders the
 * two codes by search type.
 */
package com.ixvinix.manager;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.runnable.VodSearchType;
import com.ixvinix.runnable.myVodContentRunnable;

public class VodSearchRunnableManager
{
	public myVodContentRunnable runnable;
	public String searchKeyword;
	public String searchSubKeyword;
	public Context context;
	public static VodSearchRunnableManager instance;
	
	/**
	 * The handler is captured when each runnable is built, so setHandler must come before search,
	 * and a later change does not reach a running search.
	 */
	public Handler handler;
	public String vodSearchCode;
	public String mlbSearchCode;
	public VodSearchType searchType = VodSearchType.VOD;
	public SEARCH_QUERY_TYPE queryType = SEARCH_QUERY_TYPE.NORMAL;

	/**
	 * 搜索種類
	 */
	public static enum SEARCH_QUERY_TYPE
	{
		NORMAL,NEXT;
		
		public static SEARCH_QUERY_TYPE[] allTypes()
		{
			return new SEARCH_QUERY_TYPE[]{NORMAL,NEXT};
		}
	}
	
	public static VodSearchRunnableManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new VodSearchRunnableManager(context);
		}
		return instance;
	}
		
	public VodSearchRunnableManager(Context context)
	{
		this.context = context;
	}
	
	public final void startRunnable(myVodContentRunnable runnable)
	{
		// This only drops the old reference; the earlier thread keeps running and still reports to
		// the handler it was built with.
		clearRunnable();
		new Thread(runnable).start();
		this.runnable = runnable;
	}
	
	public final String getSearchTypeKey(VodSearchType type)
	{
		String key = "vod_searchtype";
		switch (type) 
		{
			case VOD:
				key = "vod_searchtype";
				break;
			case MLB:
				key = "mlb_searchtype";
				break;
			case NBA:
				key = "nba_searchtype";
				break;

		}
		return key;
	}
	
	public final String getNextTypeKey(VodSearchType type)
	{
		String key = "searchNexttype";
		
		switch (type) 
		{
			case VOD:
				key = "searchNexttype";
				break;
			case MLB:
				key = "searchMLBNexttype";
				break;
			case NBA:
				key = "searchNBANexttype";
				break;
		}

		return key;
	}
	
	public final myVodContentRunnable buildRunnable(SEARCH_QUERY_TYPE queryType,String searchKeyword,String searchSubKeyword)
	{
		myVodContentRunnable runnable = null;
		String queryKey = getQueryKey(queryType);

		runnable = createRunnable(searchType, queryKey, searchKeyword, searchSubKeyword);

		return runnable;
	}
	
	/**
	 * 取得搜索queryKey
	 * @param queryType 搜索類型
	 * @return 搜索queryKey - 如Vod搜索 -> vod_searchtype
	 */
	public final String getQueryKey(SEARCH_QUERY_TYPE queryType)
	{
		String queryKey = null;
		
		// For example, searchType MLB gives "searchMLBNexttype" for NEXT and "mlb_searchtype" for
		// NORMAL.
		switch (queryType) 
		{
		case NORMAL:
			queryKey = getSearchTypeKey(searchType);
			break;
		case NEXT:
			queryKey = getNextTypeKey(searchType);
			break;
		}
		return queryKey;
	}
	
	public final myVodContentRunnable createRunnable(VodSearchType searchType,
			String queryKey,String searchKeyword,String searchSubKeyword)
	{
		myVodContentRunnable runnable = null;
		
		// VOD passes vodSearchCode first and mlbSearchCode second; every other type, NBA included,
		// swaps the two.
		if(searchType == VodSearchType.VOD)
			runnable = new myVodContentRunnable(
					handler,queryKey, vodSearchCode, mlbSearchCode, searchKeyword, "9",searchSubKeyword);
		else
			runnable = new myVodContentRunnable(
					handler,queryKey, mlbSearchCode, vodSearchCode, searchKeyword, "9",searchSubKeyword);
		return runnable;
	}
	
	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}
	
	public void setSearchParams(String vodSearchCode, String mlbSearchCode, String searchKeyword, String searchSubKeyword) 
	{
		this.vodSearchCode = vodSearchCode;
		this.mlbSearchCode = mlbSearchCode;
		this.searchKeyword = searchKeyword;
		this.searchSubKeyword = searchSubKeyword;
	}
	
	public void setSearchType(VodSearchType searchType)
	{
		this.searchType = searchType;
	}
	
	/**
	 * The stored keywords are read at call time, so setSearchParams must come before search or
	 * searchNext.
	 */
	public void search()
	{
		startRunnable(buildRunnable(SEARCH_QUERY_TYPE.NORMAL, searchKeyword, searchSubKeyword));
	}
	
	public void searchNext() 
	{
		startRunnable(buildRunnable(SEARCH_QUERY_TYPE.NEXT, searchKeyword, searchSubKeyword));
	}
	
	public void clearRunnable()
	{
		runnable = null;
	}
}
