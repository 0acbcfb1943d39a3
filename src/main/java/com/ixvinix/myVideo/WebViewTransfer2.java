/*
 * Opens each handled link as a deep link, then records the current canvas-1 fragment.
 */
package com.ixvinix.myVideo;

import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.utility.VodUtility;

public class WebViewTransfer2 extends WebViewTransfer 
{
	@Override
	public void handleUrl(String url)
	{

		VodUtility.openDeepLink(this.context, url);
		this.fragment = CanvasMgr.getInstance().getCanvas1Fragment();

	}
}
