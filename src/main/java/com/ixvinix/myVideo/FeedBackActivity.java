/*
 * Collects user feedback under one of up to five types loaded from the network. Each onResume
 * starts a MessageTypeRunnable on a new thread, reporting through FeedBackHandler. A network check
 * runs first, through the parent activity. showMessageTypes labels the radio buttons from
 * feedbackTypes and reveals the form. onPause cancels the load, drops the types and clears every
 * choice, so each visit starts fresh. Each option and the send and clear buttons have their own
 * listener class, which receives this activity.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.dialog.DialogManager;
import com.ixvinix.thread.MessageInsertRunnable;
import com.ixvinix.thread.MessageTypeRunnable;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.DisplayHelper;
import com.solnonia.sdk.api.data.FeedbackType;
import com.solnonia.sdk.api.data.FeedbackTypeList;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends MenuActivity {
	private static String logTag = "FeedBackActivity";
	
	RadioButton optionOne, optionTwo, optionThree, optionFour, optionFive;
	EditText feedbackEditText;
	LinearLayout feedbackLayout;
	RelativeLayout waitingLayout;
	private TextView descriptionText, titleText, descriptionText2;
	private Button sendButton, clearButton;
	Context context = FeedBackActivity.this;

	/**
	 * Loaded feedback types; onPause sets them to null, and showMessageTypes then hides all five
	 * options.
	 */
	FeedbackTypeList feedbackTypes;
	MessageInsertRunnable insertRunnable;
	private MessageTypeRunnable typeRunnable;
	/**
	 * Starts empty, meaning no type is chosen yet.
	 */
	String selectedType = "";

	private View.OnClickListener option1Listener = new FeedBackOptionOneListener(this);
	private View.OnClickListener option2Listener = new FeedBackOptionTwoListener(this);
	private View.OnClickListener option3Listener = new FeedBackOptionThreeListener(this);
	private View.OnClickListener option4Listener = new FeedBackOptionFourListener(this);
	private View.OnClickListener option5Listener = new FeedBackOptionFiveListener(this);

	private View.OnClickListener clearClickListener = new FeedBackClearListener(this);

	private View.OnClickListener sendClickListener = new FeedBackSendListener(this);

	// handle message
	Handler handler = new FeedBackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, as in the other screens.
		setContentView(R.layout.feedback);
		super.onCreate(savedInstanceState);
		Log.v(logTag, "onCreate");

		optionOne = (RadioButton) findViewById(R.id.radioButton1);
		optionTwo = (RadioButton) findViewById(R.id.radioButton2);
		optionThree = (RadioButton) findViewById(R.id.radioButton3);
		optionFour = (RadioButton) findViewById(R.id.radioButton4);
		optionFive = (RadioButton) findViewById(R.id.radioButton5);
		sendButton = (Button) findViewById(R.id.sendButton);
		clearButton = (Button) findViewById(R.id.clearButton);
		feedbackEditText = (EditText) findViewById(R.id.editText);
		descriptionText = (TextView) findViewById(R.id.descriptionTextView);
		titleText = (TextView) findViewById(R.id.titleTextView1);
		descriptionText2 = (TextView) findViewById(R.id.descriptionTextView2);
		feedbackLayout = (LinearLayout) findViewById(R.id.feedbackLinearLayout);
		waitingLayout = (RelativeLayout) findViewById(R.id.waittingRelativeLayout);
		
		DisplayHelper textSizer = new DisplayHelper();
		textSizer.setTextSize(context,20, feedbackEditText );
		textSizer.setTextSize(context,22, descriptionText, optionOne, optionTwo, optionThree, optionFour, optionFive, descriptionText2 );
		textSizer.setTextSize(context,24, sendButton, clearButton);
		textSizer.setTextSize(context,26, titleText );
		
		optionOne.setOnClickListener(option1Listener);
		optionTwo.setOnClickListener(option2Listener);
		optionThree.setOnClickListener(option3Listener);
		optionFour.setOnClickListener(option4Listener);
		optionFive.setOnClickListener(option5Listener);

		sendButton.setOnClickListener(sendClickListener);
		clearButton.setOnClickListener(clearClickListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(logTag, "onDestroy");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(logTag, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v(logTag, "onStop");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.v(logTag, "onRestart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(logTag, "onResume");
		waitingLayout.setVisibility(View.VISIBLE);
		feedbackLayout.setVisibility(View.GONE);
		// Both the network check and the no-network dialog use the parent activity, so this screen
		// is expected to run inside a parent activity.
		if (AppUtils.isNetworkAvailable(((Activity) context).getParent())) {
			// Any load still running is cancelled before a new one starts, so only the newest
			// thread reports back.
			if (typeRunnable != null)
				typeRunnable.cancel();
			new Thread(typeRunnable = new MessageTypeRunnable(handler, context))
					.start();
		} else {
			DialogManager.getInstance().showNetworkDialog(
					((Activity) context).getParent(),
					false);
		}
	}

	@Override
	public void onPause() {
		Log.v(logTag, "onPause");
		// The cancel comes before the dialog is dismissed and the state is cleared, so a late
		// result finds nothing pending.
		if (typeRunnable != null)
			typeRunnable.cancel();
		DialogManager.getInstance().dismissDialog();
		if (feedbackTypes != null)
			feedbackTypes = null;
		setOptionsChecked(false, false, false, false, false);
		super.onPause();
	}

	/**
	 * Sets all five radio buttons at once, in order from the first option to the fifth.
	 */
	final void setOptionsChecked(boolean o1, boolean o2, boolean o3, boolean o4,
			boolean o5) {
		optionOne.setChecked(o1);
		optionTwo.setChecked(o2);
		optionThree.setChecked(o3);
		optionFour.setChecked(o4);
		optionFive.setChecked(o5);
	}

	// Labels the options with the loaded feedback types and hides the unused ones
	void showMessageTypes() {
		// The list order fixes which type each option gets: option i shows type i.
		List<RadioButton> list = new ArrayList<>();
		list.add(optionOne);
		list.add(optionTwo);
		list.add(optionThree);
		list.add(optionFour);
		list.add(optionFive);
		for (int i = 0; i < list.size(); i++) {
			RadioButton button = list.get(i);
			FeedbackType type;
			// An option is hidden when no types are loaded or when the list is too short for its
			// index. For example, with three types, options one to three get a name, with the type
			// id as tag, and options four and five are hidden.
			if (feedbackTypes == null) {
				type = null;
			} else if (feedbackTypes.getTypes().size() <= i) {
				type = null;
			} else {
				type = feedbackTypes.getTypes().get(i);
			}
			if (type == null) {
				button.setVisibility(View.GONE);
			} else {
				button.setText(type.getName());
				button.setTag(type.getId());
				button.setVisibility(View.VISIBLE);
			}
		}
		// The form is revealed only after every option is set up.
		waitingLayout.setVisibility(View.GONE);
		feedbackLayout.setVisibility(View.VISIBLE);
	}
}
