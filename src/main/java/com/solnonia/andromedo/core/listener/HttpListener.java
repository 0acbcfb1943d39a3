/*
 * Callback that every facade call passes unchanged to HttpRequestUtility.postRequest.
 */
package com.solnonia.andromedo.core.listener;

public interface HttpListener {
	public void actionPerformed(int actionType, int bookmarkStatus, int retryTimes, Object subRequestToken);
}
