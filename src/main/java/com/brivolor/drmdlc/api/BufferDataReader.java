/*
 * Exposes a byte buffer as a readable data source with HTTP-style headers. The constructor only
 * stores the buffer, size and optional mime type, and init must run before the headers or stream
 * are used. In init, the client detects the mime type if none was given; the stream then starts
 * after the number of bytes it reports and runs to the stated size. close releases the stream, and
 * finalize calls it too.
 */
package com.brivolor.drmdlc.api;

import com.brivolor.drmdlc.api.exceptions.DrmGeneralFailureException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

class BufferDataReader extends IDxDataReader {
    private byte[] mData;
    /**
     * Length taken from the size argument rather than from the array, so only the first size bytes
     * count as content.
     */
    private long mDataSize;
    private ArrayList mHeaders;
    private String mMimeType;
    private InputStream mStream;
    
    public BufferDataReader(byte[] data, int size, String mimeType) {
        super();
        mData = data;
        mDataSize = size;
        mMimeType = mimeType;
        mStream = null;
    }
    
    @Override
    public void close() {
        try {
            if (mStream != null) {
                mStream.close();
            }
            mStream = null;
        } catch (IOException e) {
        }
    }
    
    @Override
    protected void finalize() {
        close();
    }
    
    @Override
    public InputStream getDataStream() {
        return mStream;
    }
    
    @Override
    public Header[] getHeaders() {
        return (Header[]) mHeaders.toArray(new BasicHeader[0]);
    }
    
    @Override
    public String getMimeType() {
        return mMimeType;
    }
    
    @Override
    public void init(IDxDrmCoreClient client, Header[] extraHeaders) {
        try {
            EDxDrmStatus status;
            StringBuffer mimeType;
            
            status = EDxDrmStatus.DX_DRM_SUCCESS;
            long[] detected_mime_type_length = {0};
            long contentLength;
            
            // If the mime type was not given - detect it
            if (mMimeType == null) {
                // Fixed capacity of 514 chars for the detected type; the detector also writes how
                // many leading buffer bytes it consumed.
                mimeType = new StringBuffer(514);
                status = client.DetectMimeType(mData, mDataSize, mimeType, detected_mime_type_length);
                if (status != EDxDrmStatus.DX_DRM_SUCCESS) {
                    throw new DrmGeneralFailureException(status);
                }
                mMimeType = mimeType.toString();
            }
            
            // Example: size 100 with 12 bytes reported gives a Content-Length of 88 and a stream
            // over bytes 12 to 99; with a given mime type, the reported length stays 0 and the
            // whole size is used.
            contentLength = mDataSize - detected_mime_type_length[0];

            mHeaders = new ArrayList();
            mHeaders.add(new BasicHeader("Content-Length", Long.valueOf(contentLength).toString()));
            if (mMimeType != null) {
                mHeaders.add(new BasicHeader("Content-Type", mMimeType));
            }
            if (extraHeaders != null) {
                for (int i = 0; i < extraHeaders.length; i++) {
                    // Extra headers are copied as new BasicHeader objects, after the built-in
                    // ones.
                    mHeaders.add(new BasicHeader(extraHeaders[i].getName(), extraHeaders[i].getValue()));
                }
            }
            
            // Create the stream to be given out
            mStream = new ByteArrayInputStream(mData, (int)detected_mime_type_length[0], 
                    (int)contentLength);
        } catch (Throwable undeclared) {
            // Every throwable, including the failure status exception, leaves unchanged.
            throw rethrow(undeclared);
        }
    }
    
    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
