/*
 * Fetches the playback bookmark for a content source in the background. The full constructor takes
 * the network details, the play right type, the sub-account and the play type. Shorter
 * constructors default to single scene, the main account, play type 0 and, in the shortest form,
 * auto insert into the view records. run chooses the multi-scene or single-scene facade call and
 * reports the BookMark through actionPerformed with task id 16.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.solnonia.andromedo.core.model.BookMark;

public class BookMarkRunnable extends HttpRequestRunnable{
	private String networkOperator;
	private String networkType;
	private String contentSourceId;
	private String packingId;
	private String registryId;
	private boolean autoInsert2ContentView;
	private String play_right_type;
	private boolean isMultiScene;

	private String sub_account_uid;
	private int play_type;

	public BookMarkRunnable(Handler handler, Context context, String contentSourceId, String packingId, String registryId,
                            String
            networkOperator,
			String networkType, boolean autoInsert2ContentView, String play_right_type, String sub_account_uid,
                            int play_type, boolean isMultiScene) {
		// Task id 16 becomes the what of the handler message.
		super(handler, context, 16);
		this.contentSourceId = contentSourceId;
        this.packingId = packingId;
        this.registryId = registryId;
		this.networkOperator = networkOperator;
		this.networkType = networkType;
		this.autoInsert2ContentView=autoInsert2ContentView;
		this.play_right_type=play_right_type;
		this.sub_account_uid = sub_account_uid;
		this.play_type = play_type;
		this.isMultiScene = isMultiScene;
	}

	/**
	 * The older player's form: the single-scene bookmark of the content source, added to the
	 * view records, for the main account.
	 */
	public BookMarkRunnable(Handler handler, Context context, String contentSourceId, String packingId, String registryId,
			String networkOperator, String networkType) {
		// Passes true for autoInsert2ContentView, null for play right type and sub-account, 0 for
		// play type, and false for isMultiScene.
		this(handler, context, contentSourceId, packingId, registryId, networkOperator, networkType, true, null, null, 0, false);
	}

	/** The older full-screen player's form: single-scene, for the main account, with its play right type. */
	public BookMarkRunnable(Handler handler, Context context, String contentSourceId, String packingId, String registryId,
			String networkOperator, String networkType, boolean autoInsert2ContentView, String play_right_type) {
		// Keeps the caller's autoInsert2ContentView and play right type, defaulting only the
		// sub-account, play type and scene mode.
		this(handler, context, contentSourceId, packingId, registryId, networkOperator, networkType, autoInsert2ContentView,
				play_right_type, null, 0, false);
	}

	@Override
	public void run(){
		// Both calls take exactly the same arguments; isMultiScene chooses only which facade
		// endpoint is used.
		BookMark result = isMultiScene ? httpFacade.getBookMarkForMultiScene(account, contentSourceId, packingId,
                registryId, networkOperator, networkType,	autoInsert2ContentView,deviceType, play_right_type,ua, this,
                sub_account_uid, play_type)
												: httpFacade.getBookMark(account, contentSourceId, packingId,
                registryId, networkOperator, networkType,	autoInsert2ContentView,deviceType, play_right_type,ua, this,
                sub_account_uid, play_type);
		// arg1 7 makes the base class store this result and mark the task finished before it posts
		// the message.
		actionPerformed(taskId, 7, 0, result);
	}
}
