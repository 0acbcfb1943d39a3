/*
 * Remote control screen for one piece of content: it shows the content's metadata, turns button
 * clicks into RemoteCommand objects handed to dispatchCommand, and updates the seek bar, progress
 * text and button states from replies in updatePlayState. The content id comes from the
 * remoteControlContentId preference, read in onResume, after a player-list result and on
 * play/pause clicks. loadContent starts detail and wish-list runnables on new threads whose
 * results go to detailHandler, and the static helpers let handlers and listeners in this package
 * change the activity's views. Commands use type 1 for playback and type 2 for volume, with the
 * action picking the operation.
 */
package com.ixvinix.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixvinix.dialog.DialogManager;
import com.ixvinix.image.ImageLoader;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.DisplayHelper;
import com.ixvinix.util.ResourceUtils;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.runnable.ContentDetailRunnable;
import com.ixvinix.thread.RemoteControlDeviceRunnable;
import com.ixvinix.runnable.WishListChangeRunnable;
import com.ixvinix.runnable.WishListCheckRunnable;
import com.solnonia.service.api.model.ContentDetail;
import com.solnonia.service.api.model.device.RemoteSession;
import com.solnonia.sdk.api.data.remote.RemoteCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ControlActivity extends RemoteControlActivity {

	TextView titleText;
	TextView subtitleText;
	TextView actorText;
	TextView directorText;
	TextView produceText;
	TextView sizeText;
	TextView categoryText;
	TextView overviewText;
	private Button likeButton;
	ToggleButton addButton;
	ImageView gradeImage;
	RelativeLayout contentMeta;

	RemoteSession deviceSession;

	String selectedContentId;

	/**
	 * Length reported in the latest progress reply, in the same units as its progress field; a
	 * value of 0 or less leaves the seek bar at 0.
	 */
	int contentDuration;

	WishListChangeRunnable wishListChangeTask;
	/**
	 * Static, so shared by all instances; refreshed from the preference when a play/pause click
	 * goes through.
	 */
	static String contentId;
	private ContentDetailRunnable contentDetailTask;
	private WishListCheckRunnable wishListCheckTask;
	private RemoteControlDeviceRunnable deviceTask;
	ContentDetail contentInfo;
	private SeekBar contentSeekBar;
	ToggleButton playPauseButton;
	private Button stopButton;
	Button forwardButton;
	Button backwardButton;
	private Button muteButton;
	private Button volumeUpButton;
	private Button volumeDownButton;
	private Button stopRemoteButton;
	private Button myVideoButton;
	private LinearLayout progressLayout1;
	private LinearLayout progressLayout2;
	private TextView playProgressText;
	LinearLayout controlPanel;
	Date lastCommandTime;
	TableRow controlRow2;

	ImageButton filmImageButton;

	/**
	 * The polling thread starts in onCreate only when this is positive, so with -1 it never
	 * starts; onDestroy still interrupts it, which has no effect on an unstarted thread.
	 */
	int pollingTime = -1;
	/**
	 * Play state tracked on the phone: set by markLocalPlaying and by play in local mode, cleared
	 * by stop in local mode; greyOutSeekControls acts only while it is false.
	 */
	boolean playing2 = false;
	/** When on, forward and backward are ignored and the play button state is kept on the UI */
	boolean localMode = false;

	private View.OnClickListener likeClickListener = new LikeClickListener(this);

	private View.OnClickListener addClickListener = new AddClickListener(this);

	static void markLocalPlaying(ControlActivity activity) {
		activity.playing2 = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control);
		System.out.println("socketPollingTime==" + pollingTime);

		if (pollingTime > 0) {
			pollingThread.start();
		}

		contentSeekBar = (SeekBar) findViewById(R.id.contentSeekBar);
		playPauseButton = (ToggleButton) findViewById(R.id.playPauseButton);
		stopButton = (Button) findViewById(R.id.stopButton);
		forwardButton = (Button) findViewById(R.id.forwardButton);
		backwardButton = (Button) findViewById(R.id.backwardButton);
		muteButton = (Button) findViewById(R.id.muteButton);
		volumeUpButton = (Button) findViewById(R.id.volumeUpButton);
		volumeDownButton = (Button) findViewById(R.id.volumeDownButton);
		stopRemoteButton = (Button) findViewById(R.id.stopRemoteButton);
		myVideoButton = (Button) findViewById(R.id.myVideoButton);
		progressLayout1 = (LinearLayout) findViewById(R.id.contentProgressUI1);
		progressLayout2 = (LinearLayout) findViewById(R.id.contentProgressUI2);
		playProgressText = (TextView) findViewById(R.id.playProgressText);
		controlPanel = (LinearLayout) findViewById(R.id.seekBarControlPannel);
		controlRow2 = (TableRow) findViewById(R.id.controlRow2);

		filmImageButton = (ImageButton) findViewById(R.id.filmimageButton);

		titleText = (TextView) findViewById(R.id.titletextView);
		subtitleText = (TextView) findViewById(R.id.subtitletextView);
		actorText = (TextView) findViewById(R.id.filmActorTextView);
		directorText = (TextView) findViewById(R.id.filmDirectorTextView);
		produceText = (TextView) findViewById(R.id.filmProduceTextView);
		sizeText = (TextView) findViewById(R.id.filmSizeTextView);
		categoryText = (TextView) findViewById(R.id.filmCategoryTextView);
		overviewText = (TextView) findViewById(R.id.overviewtextView);
		likeButton = (Button) findViewById(R.id.likeimageButton);
		addButton = (ToggleButton) findViewById(R.id.addimageButton);
		gradeImage = (ImageView) findViewById(R.id.filmGradeImageView);
		contentMeta = (RelativeLayout) findViewById(R.id.contentMeta);

		// 喜歡影片按鈕事件註冊
		likeButton.setOnClickListener(likeClickListener);

		addButton.setOnClickListener(addClickListener);

		// Starts with the first progress layout visible and the second hidden.
		showProgress(false);

		contentSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	/**
	 * Static wrappers like this one let classes outside the instance call the private
	 * showProgress.
	 */
	static void hideProgress(ControlActivity activity) {
		activity.showProgress(false);
	}

	/**
	 * The two layouts swap: true shows progressLayout2 and hides progressLayout1, false does the
	 * reverse.
	 */
	private void showProgress(boolean show) {
		progressLayout1.setVisibility(show ? View.GONE : View.VISIBLE);
		progressLayout2.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same result as an error-free reply with details loaded: flags 3 enable every control.
	 */
	static void enableAllControls(ControlActivity activity) {
		activity.setControlsEnabled(3);
	}

	/**
	 * Bit 0x2 enables the seek bar and playback buttons, bit 0x1 the volume, stop-remote and
	 * my-video buttons. For example, 3 enables all, 1 only the 0x1 group, and 0 none.
	 */
	private void setControlsEnabled(int flags) {
		contentSeekBar.setEnabled((flags & 0x2) > 0);
		playPauseButton.setEnabled((flags & 0x2) > 0);
		stopButton.setEnabled((flags & 0x2) > 0);
		forwardButton.setEnabled((flags & 0x2) > 0);
		backwardButton.setEnabled((flags & 0x2) > 0);
		muteButton.setEnabled((flags & 0x1) > 0);
		volumeUpButton.setEnabled((flags & 0x1) > 0);
		volumeDownButton.setEnabled((flags & 0x1) > 0);
		stopRemoteButton.setEnabled((flags & 0x1) > 0);
		myVideoButton.setEnabled((flags & 0x1) > 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Metadata stays hidden until showContentDetail makes it visible once details arrive.
		contentMeta.setVisibility(View.INVISIBLE);
		String cid = AppUtils.getPreference(getApplicationContext(),"remoteControlContentId");
		// With no stored id nothing is loaded and the metadata stays hidden.
		if (!AppUtils.isEmpty(cid)) {
			loadContent(cid);
		}

		// Cancels the runnable from the previous resume before starting a fresh one on a new
		// thread.
		if (deviceTask != null) {
			deviceTask.cancel();
		}
		deviceTask = new RemoteControlDeviceRunnable(deviceHandler, this);
		new Thread(deviceTask).start();
	}

	@Override
	protected void onDestroy() {
		pollingThread.interrupt();
		if (deviceTask != null) {
			deviceTask.cancel();
		}
		super.onDestroy();
	}

	private Thread pollingThread = new PollingThread(this);

	Handler detailHandler = new DetailHandler(this);

	DisplayHelper imageLoader = new DisplayHelper();

	ImageLoader contentCache = new ImageLoader();

	Handler progressHandler = new ProgressHandler(this);

	private Handler deviceHandler = new DeviceHandler(this);

	public void clickForCommand(View v) {
		RemoteCommand command = null;
		// Each case builds one command; ids without a case leave command null and end in the toast
		// below.
		switch (v.getId()) {
			case R.id.muteButton:
				// Volume commands are type 2, with actions 0 mute, 1 up and 2 down.
				command = new RemoteCommand();
				command.setType(2);
				command.setAction(0);
				break;
			case R.id.volumeUpButton:
				command = new RemoteCommand();
				command.setType(2);
				command.setAction(1);
				break;
			case R.id.volumeDownButton:
				command = new RemoteCommand();
				command.setType(2);
				command.setAction(2);
				break;
			case R.id.backwardButton:
				// In local mode skipping is ignored; otherwise action 4 skips back with parameter
				// 30, and forward below uses action 3 with the same parameter.
				if (localMode) {
					return;
				} else {
					command = new RemoteCommand();
					command.setType(1);
					command.setAction(4);
					command.setParameter("30");
				}
				break;
			case R.id.forwardButton:
				if (localMode) {
					return;
				} else {
					command = new RemoteCommand();
					command.setType(1);
					command.setAction(3);
					command.setParameter("30");
				}
				break;
			case R.id.stopButton:
				// Local mode also resets the play button image and clears playing2; the stop
				// command (type 1, action 2) is sent in either mode.
				if (localMode) {
					playing2 = false;
					playPauseButton.setBackgroundResource(R.drawable.remote_play);
				}
				command = new RemoteCommand();
				command.setType(1);
				command.setAction(2);
				break;
			case R.id.playPauseButton:
				// In local mode a second press while playing2 is set sends nothing; the first
				// press marks playing and shows the pause image.
				if (localMode) {
					if (playing2) {
						return;
					}
					playing2 = true;
					playPauseButton.setBackgroundResource(R.drawable.remote_pause_grey);
				}

				contentId = AppUtils.getPreference(getApplicationContext(),"remoteControlContentId");
				System.out.println("playPauseButton" );

				ToggleButton ppb=(ToggleButton) v;
				System.out.println( ppb.isChecked());

				// The ToggleButton has already flipped its checked state when the click arrives,
				// so checked sends action 0 with the loaded content id (null if details have not
				// loaded) and unchecked sends action 1 with no parameter.
				command = new RemoteCommand();
				command.setType(1);
				command.setAction(ppb.isChecked() ? 0 : 1);

				if (ppb.isChecked()) {
					command.setParameter(contentInfo == null ? null : contentInfo.getContentId());
				}
				break;
			case R.id.contentProgressButton:
			case R.id.contentProgressButtonText:
				// Shows the second progress layout, starts a ProgressHideThread and asks for the
				// current progress with action 6, whose reply updatePlayState parses.
				showProgress(true);
				new ProgressHideThread(this).start();
				command = new RemoteCommand();
				command.setType(1);
				command.setAction(6);
				break;
			case R.id.stopRemoteButton:
				// The dialog uses the parent activity as its context; only
				// StopRemoteConfirmListener acts on OK, and nothing is dispatched from this
				// branch.
				new AlertDialog.Builder(getParent()).setTitle(getString(R.string.remote_stop_remote)).setMessage(getString(R.string.remote_stop_remote_confirm))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(R.string.ok, new StopRemoteConfirmListener(this))
						.setNegativeButton(R.string.cancel, null).show();
				return;
			case R.id.myVideoButton:
				// Returns before any command is built, so there is no toast and no dispatch.
				Twm.currentInstance.clearActivityStack();
				return;
		}
		if (command == null) {
			Toast.makeText(this, getString(R.string.remote_unknow_command), Toast.LENGTH_LONG).show();
		} else {
			// The second argument is false here; ControlListActivity passes true.
			dispatchCommand(command, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("2130903123+requestCode" + requestCode + "==" + resultCode + "==" + Activity.RESULT_OK);
		// The request code is the player_list layout id; on RESULT_OK the content is reloaded from
		// the preference, and super runs for every code.
		switch (requestCode) {
			case R.layout.player_list:
				if (resultCode == Activity.RESULT_OK) {
					loadContent(AppUtils.getPreference(getApplicationContext(),"remoteControlContentId"));
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final void updatePlayState(RemoteCommand command) {
		super.updatePlayState(command);
		// A reply with an error disables every control; any error-free reply ends by enabling all
		// controls when details are loaded or only the 0x1 group when not.
		if (AppUtils.isEmpty(command.getError())) {
			if (command.getType() == 1 && command.getAction() == 6) {
				if (!AppUtils.isEmpty(command.getParameter())) {
					// A progress reply (type 1, action 6) carries id#progress#duration#flag;
					// anything but exactly four fields, or an id starting with '-', changes
					// nothing here.
					if (command.getParameter().indexOf("#") >= 0) {
						String[] c = command.getParameter().split("#");
						if (c.length == 4) {
							String id = c[0];
							if (!id.startsWith("-")) {
								int contentProgress = Integer.parseInt(c[1]);
								contentDuration = Integer.parseInt(c[2]);
								// Flag "1" means playing; any other value means not playing.
								playing = "1".equals(c[3]);
								int seekTo = 0;
								System.out.println("contentSeekBar.getMax()=" + contentSeekBar.getMax() + ":" + contentDuration);
								if (contentDuration > 0) {
									// Multiplying before dividing keeps integer precision: with
									// max 100, progress 600 and duration 3600, seekTo is
									// 100*600/3600 = 16.
									seekTo = contentSeekBar.getMax() * contentProgress / contentDuration;
								}
								playProgressText.setText(getString(R.string.remote_play_progress_text, AppUtils.formatTime(contentProgress), AppUtils.formatTime(contentDuration)));
								System.out.println("seekTo=" + seekTo);
								contentSeekBar.setProgress(seekTo);

								// An id different from the loaded one, or no loaded details,
								// triggers a reload of details and wish-list state.
								if (contentInfo == null || !id.equals(contentInfo.getContentId())) {
									loadContent(id);
								}
							}
						}
					}
				}
			}
			if (contentInfo != null) {
				setControlsEnabled(3);
			} else {
				setControlsEnabled(1);
			}
		} else {
			setControlsEnabled(0);
		}
	}

	/**
	 * Shows the loading dialog on the parent, stops any earlier detail runnable, then starts a
	 * detail runnable and a wish-list check for this single id with an empty package list, each on
	 * its own thread and both reporting to detailHandler.
	 */
	private void loadContent(String id) {
		DialogManager.getInstance().showLoadingDialog(getParent());
		if (contentDetailTask != null) {
			contentDetailTask.stop();
		}
		contentDetailTask = new ContentDetailRunnable(detailHandler, this, id, true, false);
		new Thread(contentDetailTask).start();

		List<String> ids = new ArrayList<String>();
		List<String> packids = new ArrayList<String>();
		ids.add(id);
		wishListCheckTask = new WishListCheckRunnable(detailHandler, getApplicationContext(), ids, packids);

		new Thread(wishListCheckTask).start();

	}

	/**
	 * Does nothing until contentInfo is set. Each optional field is shown with its formatted
	 * string or set to GONE when empty, size only when above 0, the image loads through
	 * progressHandler, and the metadata block becomes visible at the end.
	 */
	static void showContentDetail(ControlActivity activity) {
		if (activity.contentInfo != null) {
			AppUtils.loadImage(activity.contentCache, activity.progressHandler, activity.contentInfo.getImageUrl());
			ContentDetail detail = activity.contentInfo;
			activity.titleText.setText(detail.getTitle());
			activity.subtitleText.setText(detail.getSubtitle());
			if (!AppUtils.isEmpty(detail.getActors())) {
				activity.actorText.setText(ResourceUtils.formatString(activity, R.string.film_actor, new Object[]{detail.getActors()}));
				activity.actorText.setVisibility(View.VISIBLE);
			} else {
				activity.actorText.setVisibility(View.GONE);
			}
			if (!AppUtils.isEmpty(detail.getDirectors())) {
				activity.directorText.setText(ResourceUtils.formatString(activity, R.string.film_director, new Object[]{detail.getDirectors()}));
				activity.directorText.setVisibility(View.VISIBLE);
			} else {
				activity.directorText.setVisibility(View.GONE);
			}
			if (!AppUtils.isEmpty(detail.getProducer())) {
				activity.produceText.setText(ResourceUtils.formatString(activity, R.string.produce, new Object[]{detail.getProducer()}));
				activity.produceText.setVisibility(View.VISIBLE);
			} else {
				activity.produceText.setVisibility(View.GONE);
			}
			if (detail.getSize() > 0) {
				activity.sizeText.setText(ResourceUtils.formatString(activity, R.string.film_size, Integer.valueOf(detail.getSize())));
				activity.sizeText.setVisibility(View.VISIBLE);
			} else {
				activity.sizeText.setVisibility(View.GONE);
			}
			if (!AppUtils.isEmpty(detail.getCategory())) {
				activity.categoryText.setText(ResourceUtils.formatString(activity, R.string.film_category, new Object[]{detail.getCategory()}));
				activity.categoryText.setVisibility(View.VISIBLE);
			} else {
				activity.categoryText.setVisibility(View.GONE);
			}
			activity.overviewText.setText(detail.getOverview());
			DisplayHelper.setGradeImage(activity.gradeImage, activity.contentInfo.getGrade());
			activity.contentMeta.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Acts only while playing2 is false: shows the play image, greys forward and backward, and
	 * hides the seek panel.
	 */
	static void greyOutSeekControls(ControlActivity activity) {
		if (!activity.playing2) {
			activity.playPauseButton.setBackgroundResource(R.drawable.remote_play);
			activity.forwardButton.setBackgroundResource(R.drawable.remote_forward_grey);
			activity.backwardButton.setBackgroundResource(R.drawable.remote_backward_grey);
			activity.controlPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Reverses the hiding of the seek panel and also shows the second control row.
	 */
	static void showSeekControls(ControlActivity activity) {
		activity.controlRow2.setVisibility(View.VISIBLE);
		activity.controlPanel.setVisibility(View.VISIBLE);
	}
}
