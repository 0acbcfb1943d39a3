package com.ixvinix.player;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the renditions of the playing source off the UI thread: the BANDWIDTH of each
 * #EXT-X-STREAM-INF of its master playlist, in playlist order, which is the player's video track
 * order. The list goes to the handler as PlayerEventHandler.SOURCE_LOADED; it is empty when the
 * playlist cannot be read or names no rendition.
 */
class SourceLoader {
	private static final Pattern BANDWIDTH = Pattern.compile("[:,]BANDWIDTH=(\\d+)");

	void load(Context context, final String url, final String streamType, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Integer> bandwidths = new ArrayList<Integer>();
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
						String line;
						while ((line = reader.readLine()) != null) {
							if (line.startsWith("#EXT-X-STREAM-INF")) {
								Matcher matcher = BANDWIDTH.matcher(line);
								if (matcher.find()) {
									bandwidths.add(Integer.valueOf(matcher.group(1)));
								}
							}
						}
					} finally {
						connection.disconnect();
					}
				} catch (IOException | RuntimeException e) {
					Log.w("SourceLoader", "renditions of the " + streamType + " stream not read", e);
				}
				handler.sendMessage(handler.obtainMessage(PlayerEventHandler.SOURCE_LOADED, bandwidths));
			}
		}).start();
	}
}
