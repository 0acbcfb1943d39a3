/*
 * Carries the outcome of one HTTP request: the status message, a success flag, the server's reply
 * text and any exception met on the way. setException turns that exception into one of the
 * EXCEPTION_* codes from DxConstant.HttpServiceResponseCode. DxCoreUtility.downloadFile2 builds
 * one per call, marks success only after a full download, and hands caught exceptions to
 * setException. Since success defaults to false, a response that no setter has touched reads as a
 * failure. toString renders every field, including the exception's full stack trace, for logging.
 */
package com.brivolor.drmdlc.api.model;

import com.brivolor.drmdlc.api.constant.DxConstant;
import com.brivolor.drmdlc.api.util.DxCoreUtility;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;

public class HttpServiceResponse implements Serializable{

    private int httpResponseCode;
    
    private String httpResponseMessage;
    
    /**
     * Defaults to false, and setException forces it back to false whenever a non-null exception is
     * stored.
     */
    private boolean success;
    
    private String serverResponse;
    
    private Exception exception;
    
    /**
     * Zero means no exception has been classified; otherwise it holds one of the EXCEPTION_* codes
     * chosen by setException.
     */
    private int httpExceptionCode=0;
    
    
    /**
     * @return the httpResponseCode
     */
    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    /**
     * @param httpResponseCode the httpResponseCode to set
     */
    public void setHttpResponseCode(int httpResponseCode) {
        this.httpResponseCode = httpResponseCode;
    }

    /**
     * @return the httpResponseMessage
     */
    public String getHttpResponseMessage() {
        return httpResponseMessage;
    }

    /**
     * @param httpResponseMessage the httpResponseMessage to set
     */
    public void setHttpResponseMessage(String httpResponseMessage) {
        this.httpResponseMessage = httpResponseMessage;
    }

    /**
     * @return the success
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @param success the success to set
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * @return the serverResponse
     */
    public String getServerResponse() {
        return serverResponse;
    }

    /**
     * @param serverResponse the serverResponse to set
     */
    public void setServerResponse(String serverResponse) {
        this.serverResponse = serverResponse;
    }
    

    /**
     * @return the exception
     */
    public Exception getException() {
        return exception;
    }
    
    /**
     * @return the httpExceptionCode
     */
    public int getHttpExceptionCode() {
        return httpExceptionCode;
    }
    
    /**
     * @param httpExceptionCode the httpExceptionCode to set
     */
    public void setHttpExceptionCode(int httpExceptionCode) {
        this.httpExceptionCode = httpExceptionCode;
    }

    /**
     * @param exception the exception to set
     */
    public void setException(Exception exception) {
        // A null argument only clears the stored exception; success and httpExceptionCode keep
        // their current values.
        if (null != exception) {
            this.setSuccess(false);
            // Order matters here: ClientProtocolException and SocketTimeoutException are both
            // IOException subclasses, so they must be tested before the IOException branch, which
            // would otherwise claim them. A SocketException is reported with the same timeout code
            // as a SocketTimeoutException.
            if(exception instanceof ClientProtocolException){
                this.setHttpExceptionCode( DxConstant.HttpServiceResponseCode.EXCEPTION_CLIENT_PROTOCOL);
            }else if(exception instanceof SocketTimeoutException){               
                this.setHttpExceptionCode(DxConstant.HttpServiceResponseCode.EXCEPTION_SOCKET_TIMEOUT);
            }else if(exception instanceof SocketException){               
                this.setHttpExceptionCode(DxConstant.HttpServiceResponseCode.EXCEPTION_SOCKET_TIMEOUT);
            }else if(exception instanceof IOException){              
                this.setHttpExceptionCode( DxConstant.HttpServiceResponseCode.EXCEPTION_IO);
            }else if(exception instanceof MalformedURLException){
                this.setHttpExceptionCode( DxConstant.HttpServiceResponseCode.EXCEPTION_MALFORMED_URL);
            }else{
                this.setHttpExceptionCode( DxConstant.HttpServiceResponseCode.EXCEPTION_OTHER);
            }
        }
        this.exception = exception;
    }
    

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HttpServiceResponse [httpResponseCode=");
        builder.append(httpResponseCode);
        builder.append(", httpResponseMessage=");
        builder.append(httpResponseMessage);
        builder.append(", success=");
        builder.append(success);
        builder.append(", serverResponse=");
        builder.append(serverResponse);
        builder.append(", exception=");
        // getStackTraceString returns null when no exception is stored, so this part then reads
        // "exception=null".
        builder.append( DxCoreUtility.getStackTraceString(exception));
        builder.append(", httpExceptionCode=");
        builder.append(httpExceptionCode);
        builder.append("]");
        return builder.toString();
    }

	
}
