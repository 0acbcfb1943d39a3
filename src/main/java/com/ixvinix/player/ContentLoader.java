package com.ixvinix.player;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.runnable.ContentDetailRunnable;
import com.ixvinix.smpviewpanel.FindVideoUrlThread;

/**
 * Loads what PlayBack plays, off the main thread, from the moment it is made: first the content's
 * detail (ContentDetailRunnable: what 3, arg1 7, its type in the ContentItem), then the source of
 * its stream (FindVideoUrlThread: 5000 with the videoSource, 5001 with the error), the trial
 * source (type "H") for a preview. Both answers go to the given handler, in that order.
 */
class ContentLoader extends Thread {
	private final Context context;
	private final String contentId;
	private final String packingId;
	private final Handler handler;
	private final boolean preview;

	ContentLoader(Context context, String contentId, String packingId, Handler handler, boolean preview) {
		this.context = context;
		this.contentId = contentId;
		this.packingId = packingId;
		this.handler = handler;
		this.preview = preview;
		start();
	}

	@Override
	public void run() {
		new ContentDetailRunnable(handler, context, contentId, packingId).run();
		new FindVideoUrlThread(context, contentId, preview ? "H" : null, null, handler).run();
	}
}
