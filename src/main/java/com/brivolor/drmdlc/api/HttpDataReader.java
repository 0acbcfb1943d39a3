package com.brivolor.drmdlc.api;

import android.net.Uri;

import com.brivolor.drmdlc.api.exceptions.DrmGeneralFailureException;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * An IDxDataReader implementation that downloads data over HTTP(S) from a URL.
 * 
 */
class HttpDataReader extends IDxDataReader
{
	/**
	 * HTTP GET specified as a simple {@code Uri}
	 * 
	 * @param aUri specifies the server with optional parameters
	 * @param aHttpTimeoutInSec value to use when communicating with the server
	 */
	public HttpDataReader(Uri aUri,int aHttpTimeoutInSec)
	{
		// This form leaves mHttpRequest null, so init() issues a GET for the URL.
		mUrl = aUri.toString();
		mHttpResult = 0;
		mHttpRequest = null;
		mHttpHeaders = new ArrayList<Header>();
		mHttpTimeoutInSec = aHttpTimeoutInSec;
	}

	/**
	 * HTTP request specified as a {@code IDxHttpRequest}
	 * 
	 * @param aRequest specifies the server with optional parameters
	 * @param inputHeaders contains additional input headers (e.g., HTTP authorization header)
	 * @param aHttpTimeoutInSec value to use when communicating with the server
	 */
	public HttpDataReader(IDxHttpRequest aRequest, Header[] inputHeaders,int aHttpTimeoutInSec)		
	{
		mHttpRequest = aRequest;
		mHttpResult = 0;
		mHttpHeaders = new ArrayList<Header>();
		
		// Constructor headers are kept, and init() appends its own headers after them; duplicates
		// are not removed.
		if (inputHeaders != null)
		{
			for (int i = 0; i < inputHeaders.length; i++)
				mHttpHeaders.add( inputHeaders[i]);		
		}
		mHttpTimeoutInSec = aHttpTimeoutInSec;
	}
	
	@Override
	public void close()
   {		
		if (mHttpAgent != null)
		{
			mHttpAgent.closeResponse();
		}   
   }
	
	@Override
   protected void finalize() 
   {
		close();
   }
	
	@Override
   public InputStream getDataStream()
   {
	   // mHttpAgent is created only in init(), so this and the other agent accessors require
	   // init() to have run.
	   return mHttpAgent.getResponseBody();
   }
	
	@Override
   public Header[] getHeaders()
   {
		return mHttpAgent.getResponseHeaders();
   }
	
	@Override
   public String getHost()
   {
	   return mHttpAgent.getHost();
   }
	
	@Override
   public int getHttpResult()
   {
	   return mHttpResult;
   }
	
	@Override
   public String getMimeType()
   {
		String anInternalType = null; 
		
		// Before init() there is no response, so the type is null.
		if (mHttpAgent != null)
		{
			anInternalType = getHeaderByName("Content-Type");
		}
		
		return anInternalType;
   }
	
	@Override
   public String getRealm()
   {
	   return mHttpAgent.getRealm();
   }

	@Override
   public void init(IDxDrmCoreClient drmClient, Header[] inputHeaders) throws DrmGeneralFailureException
   {
		mHttpAgent = new CDxJavaHttpAgent(mHttpTimeoutInSec);
		
		// Credentials apply only when both user and password were set through setHttpCredentials
		// before init().
		if (mHttpPass != null && mHttpUser != null)
		{
			mHttpAgent.setHttpCredentials(mRealm, mHttpUser, mHttpPass);
		}
		
		if (inputHeaders != null)
		{
			for (int i = 0; i < inputHeaders.length; i++)
				mHttpHeaders.add(inputHeaders[i]);
		}
		
		// A URL takes precedence; the request form is used only when no URL was given.
		if (mUrl != null)
		{			
			mHttpAgent.getUrl(mUrl, mHttpHeaders.toArray(new Header[0]));
		}
		else if (mHttpRequest != null)
		{
			mHttpAgent.sendRequest(mHttpRequest, mHttpHeaders.toArray(new Header[0]));
		}
		else
			throw new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_BAD_ARGUMENTS);			
		
		// This is read only after the request was sent, and it stays 0 until then.
		mHttpResult = mHttpAgent.getHttpResult();
   }

	public void setHttpCredentials(String realm, String user, String pass)
	{
		mHttpUser = user;
		mHttpPass = pass;
		mRealm = realm;
	}
	
	private CDxJavaHttpAgent mHttpAgent;
	private ArrayList<Header> mHttpHeaders;
	private IDxHttpRequest mHttpRequest;
	private String mUrl;
	private int mHttpResult;
	private String mHttpUser;
	private String mHttpPass;
	private String mRealm;
	private int mHttpTimeoutInSec;
}
