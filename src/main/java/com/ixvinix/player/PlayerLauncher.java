package com.ixvinix.player;

import android.content.Context;
import android.content.Intent;

/**
 * Starts PlayBack on a content: its id, the pack it is played from (null: none) and whether it is
 * played as a preview, the extras PlayBack reads.
 */
class PlayerLauncher {

	static void play(Context context, String contentId, String packingId, boolean preview) {
		Intent intent = new Intent(context, PlayBack.class);
		intent.putExtra("contentId", contentId);
		intent.putExtra("packingId", packingId);
		intent.putExtra("isPreview", preview);
		context.startActivity(intent);
	}
}
