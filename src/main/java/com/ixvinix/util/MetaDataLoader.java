package com.ixvinix.util;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.runnable.ContentDetailRunnable;

/**
 * Loads the item of the older meta page: the detail of headerId, within the package packingId
 * when the page was opened from one, answered to handler (what 3). The answer says whether the
 * item is a movie, a series or a package; mediaType has already chosen the page's layout.
 */
public class MetaDataLoader {

	private MetaDataLoader() {
	}

	public static void load(Context context, String headerId, int mediaType, Handler handler, String packingId) {
		new Thread(new ContentDetailRunnable(handler, context, headerId, packingId, false, false)).start();
	}
}
