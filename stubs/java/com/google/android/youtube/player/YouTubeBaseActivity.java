/*
 * Stand-in for YouTubeBaseActivity of the YouTube Android Player API, which no package registry
 * serves. A plain Activity that hosts YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
