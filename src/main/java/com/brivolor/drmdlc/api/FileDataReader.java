/*
 * Serves a local file as the data stream, described by Content-Length and optional Content-Type
 * headers. init must run before the other methods. It opens the file and, when no MIME type was
 * given, lets the core client's DetectMimeType inspect the first bytes, name the type and report
 * how many header bytes to skip. The file is then reopened and those bytes are consumed, so
 * getDataStream starts past the header. close or finalize releases the stream.
 */
package com.brivolor.drmdlc.api;

import com.brivolor.drmdlc.api.exceptions.DrmGeneralFailureException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * An IDxDataReader implementation that can read data from a local file via the DRM core client
 * 
 */
class FileDataReader extends IDxDataReader
{
	/**
	 * 
	 * @param sourceFileName a local filename
	 * @param mimeType the MIME type of data in the file. If {@code mimeType} is null, then the MIME type is determined by the DRM core client.
	 */
	public FileDataReader(final String sourceFileName, final String mimeType)
	{
		mSourceFileName = sourceFileName;
		mMimeType = mimeType;		
	}
	
	@Override
	public void close()
   {
	   try
	   {
	      // Before init there is no stream to release, and errors from closing are ignored.
	      if (mFileStream != null)
	         mFileStream.close();
	   }
	   catch (IOException ioe)
	   {
	      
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
	   return mFileStream;
   }
	
	@Override
   public Header[] getHeaders()
   {
		return mHeaders.toArray(new BasicHeader[0]);
   }

	@Override
   public String getMimeType()
   {
	   return mMimeType;
   }

	@Override
   public void init(IDxDrmCoreClient client, Header[] inputHeaders) throws DrmGeneralFailureException
   {
		EDxDrmStatus status = EDxDrmStatus.DX_DRM_SUCCESS;
		long totalSize = -1;
		long headerEndOffset;
		long lengthRead = 0;
		// One-element out-parameter: DetectMimeType stores the header length in read[0], which
		// stays 0 when a MIME type was supplied, so nothing is skipped.
		long[] read = new long[1];
		read[0] = 0;
		byte[] smallBuffer = new byte[1024];
		
		try
		{
			File file = new File(mSourceFileName);
			totalSize = file.length();
			mFileStream = new FileInputStream(mSourceFileName);
		}
		catch (FileNotFoundException e)
		{
			throw new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_FILE_ACCESS_ERROR);
		}

		headerEndOffset = 0;

		if (mMimeType == null)
		{
	      try
	      {
	      	// Reads at most 1024 bytes; a shorter file gives fewer, and an empty file gives -1,
	      	// which is passed on as the length.
	      	lengthRead = mFileStream.read(smallBuffer);
	      }
	      catch (IOException e)
	      {
	      	throw new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_FILE_ACCESS_ERROR);
	      }
	         
         StringBuffer aFormat = new StringBuffer(514);
         status = client.DetectMimeType(smallBuffer, (long)lengthRead, aFormat, read);
         
         if (status == EDxDrmStatus.DX_DRM_SUCCESS)         
         {
         	mMimeType = aFormat.toString();
         	try
         	{
         		// Reopen the file and skip the header detected by the core client
         		mFileStream.close();
         		// The detection read already consumed bytes, so the file is opened again to skip
         		// the header from offset zero.
         		mFileStream = new FileInputStream(mSourceFileName);
         		
         		byte[] tmp = new byte[(int)read[0]];
         		lengthRead = mFileStream.read(tmp);
         		
         		// A single short read counts as failure and is not retried.
         		if (lengthRead != read[0])
         			throw new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_GENERAL_FAILURE);
         	}
         	catch (IOException ioe)
         	{
         		throw new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_FILE_ACCESS_ERROR);
         	}
         }
         else
         	throw new DrmGeneralFailureException(status);
      }

		headerEndOffset = read[0];

		// For a 5000-byte file with a 120-byte detected header, Content-Length is 4880.
		long contentLength = totalSize - headerEndOffset;

		mHeaders = new ArrayList<Header>();
		
		mHeaders.add(new BasicHeader("Content-Length",Long.valueOf(contentLength).toString()));

		if(mMimeType != null)
			mHeaders.add(new BasicHeader("Content-Type",mMimeType));			
   }
	
	private FileInputStream mFileStream;
	private ArrayList<Header> mHeaders;
	private String mMimeType;
	private String mSourceFileName;
}
