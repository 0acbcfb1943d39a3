/*
 * Shows which devices are registered, and whether this device is among them. onResume shows a
 * waiting panel and asks DeviceManager for the device list; DeviceManager was built in onCreate
 * with this activity's DeviceHandler. showDeviceList then clears and refills every row through
 * getSelectedDevice and showDeviceRow. It also decides what the member action button shows. The
 * view fields are package-private, so helper classes in this package, such as the click listener
 * and the handler, can read and change them.
 */
package com.ixvinix.myVideo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.util.AppUtils;
import com.ixvinix.util.DeviceManager;
import com.ixvinix.util.DisplayHelper;
import com.ixvinix.util.ResourceUtils;
import com.ixvinix.util.TextHelper;
import com.solnonia.video.api.model.DeviceInfo;
import com.solnonia.video.api.model.DeviceList;

public class DeviceActivity extends MenuActivity {

	private static String logTag = "DeviceActivity";
	/**
	 * Registered devices read by showDeviceList and getSelectedDevice; null or an empty device
	 * collection counts as no registration.
	 */
	DeviceList deviceList;
	DeviceManager deviceManager;
	EditText currentDevText;
	/**
	 * Field initialisers run once the activity object exists, so this refers to the activity
	 * itself and can be passed anywhere a Context is needed.
	 */
	Context context = DeviceActivity.this;
	TextView regDevText, devTypeText, devRegText,
			handsetDevText, handsetRegDateText,
			tabletDevText, tabletRegDateText,
			pcDevText, pcRegDateText,
			chromeCastText, ccRegDateText; 
	RelativeLayout waitingLayout;
	LinearLayout deviceLayout;
	WebView infoWebView;
	Button memberActionButton;
	private TextView discreptionTitleText,devTypeHeaderText;
	private TextView allDeviceLabel,devLabelOne,devLabelTwo,devLabelThree;

	/**
	 * Both helpers receive this activity and so can reach its package-private fields and methods.
	 */
	private View.OnClickListener buttonClickListener = new DeviceActionClickListener(this);

	private Handler handler = new DeviceHandler(this);

	// Shows the current device and the registered devices
	void showDeviceList() {
		// The current device's brand and model are shown whether or not any devices are
		// registered.
		DeviceInfo thisDevice = deviceManager.getCurrentDevice();
		currentDevText.setText(thisDevice.getBrand() + " " + thisDevice.getModel());
		// Every row is blanked first because getSelectedDevice only writes rows for the types it
		// finds in the list. Without this, a type missing from a fresh list would keep text from
		// an earlier call.
		handsetDevText.setText("");
		handsetRegDateText.setText("");
		tabletDevText.setText("");
		tabletRegDateText.setText("");
		pcDevText.setText("");
		pcRegDateText.setText("");
		chromeCastText.setText("");
		ccRegDateText.setText("");
		regDevText.setText("");
		devTypeText.setText("");
		devRegText.setText("");
		// The list is read only when it is non-null and holds at least one device; in every other
		// case the not-registered info page is loaded and the summary stays blank.
		if (deviceList != null && deviceList.getDevices() != null && !deviceList.getDevices().isEmpty()) {
			AppUtils.loadWebView(context, infoWebView, "devreged", "main");
			DeviceInfo currentDevice = getSelectedDevice();
			if (currentDevice != null) {
				// Only the type "Handset" gets the handset label; any other matched type, PC
				// included, is labelled as a tablet.
				if (currentDevice.getType().equalsIgnoreCase("Handset")) {
					devTypeText.setText(ResourceUtils.getString(context, R.string.handset));
				} else {
					devTypeText.setText(ResourceUtils.getString(context, R.string.tablet));
				}
				// Only the first ten characters of the register date string are passed to the
				// device_register format.
				devRegText.setText(ResourceUtils.getString(context, R.string.device_register,
						currentDevice.getRegisterDate().subSequence(0, 10)));
				regDevText.setText(currentDevice.getBrand() + " " + currentDevice.getModel());
				// The device id is stored as content description so the button logic below can
				// compare it with this device's id without keeping another field.
				regDevText.setContentDescription(currentDevice.getDeviceId());
			}
		} else {
			AppUtils.loadWebView(context, infoWebView, "devnotreg", "main");
		}
		memberActionButton.setVisibility(View.VISIBLE);
		// There are three outcomes. An empty summary means nothing matched, so the button offers
		// register. A matching id means this device is the registered one, so the button is hidden
		// but keeps its space. Any other id offers replace.
		if (regDevText.getText().toString().equals("")) {
			memberActionButton.setText(ResourceUtils.getString(context, R.string.register));
		} else if (regDevText.getContentDescription().toString().equalsIgnoreCase(AppUtils.getDeviceId(context))) {
			memberActionButton.setVisibility(View.INVISIBLE);
		} else {
			memberActionButton.setText(ResourceUtils.getString(context, R.string.replace));
		}
		waitingLayout.setVisibility(View.GONE);
		deviceLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Makes one pass over the list and fills the handset, tablet, PC and ChromeCast rows. It
	 * returns the device whose type equals deviceManager's device type, compared without case. The
	 * loop does not break, so with duplicates both the row and the returned device come from the
	 * last match. The caller must first make sure deviceList holds devices.
	 */
	final DeviceInfo getSelectedDevice() {
		DeviceInfo currentDevice = null;
		String remoteDevice = deviceManager.getDeviceType();
		for (DeviceInfo deviceInfo : deviceList.getDevices()) {
			String devType = deviceInfo.getType();
			if ( devType.equalsIgnoreCase("Handset") ) {
				// Handset
				showDeviceRow(handsetDevText, handsetRegDateText, deviceInfo);
			}else if( devType.equalsIgnoreCase("Tablet") ){
				// Tablet
				showDeviceRow(tabletDevText, tabletRegDateText, deviceInfo);
			}else if( devType.equalsIgnoreCase("PC") ){
				// PC
				showDeviceRow(pcDevText, pcRegDateText, deviceInfo);
			} else if (devType.equalsIgnoreCase("ChromeCast")) {
				// Chrome Cast
				String modelName = deviceInfo.getModel();
				// The row is filled when either the model or the brand has text; otherwise it
				// shows the no-ChromeCast string. The date row is written in both cases.
				if (TextHelper.hasText(modelName) == true || TextHelper.hasText(deviceInfo.getBrand()) == true)
				{
					// The null check matters here because this branch runs even when only the
					// brand has text.
					if(modelName != null && modelName.contains("iPhone"))
						modelName = deviceInfo.getModel().substring(0, 6);
					chromeCastText.setText(deviceInfo.getBrand() + " " + modelName);
				}else{
					chromeCastText.setText(R.string.no_chromecast_list);
				}
				ccRegDateText.setText(ResourceUtils.getString(context, R.string.device_register,
						deviceInfo.getRegisterDate().subSequence(0, 10)));
			}

			String devName = deviceInfo.getType();
			// The type check sits outside the if/else chain, so a device of any type, including
			// types with no row, can be returned.
			if (remoteDevice.equalsIgnoreCase(devName))
				currentDevice = deviceInfo;
		}
		return currentDevice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the superclass's onCreate runs with this
		// content view in place.
		setContentView(R.layout.dev);
		super.onCreate(savedInstanceState);
		Log.v(logTag, "onCreate");
		// Must be created before onResume, which calls requestDeviceList on it.
		deviceManager = new DeviceManager(DeviceActivity.this, handler);
		
		currentDevText = (EditText) findViewById(R.id.currentDevTextView);

		handsetDevText = (TextView) findViewById(R.id.handsetdevtextView);
		tabletDevText = (TextView) findViewById(R.id.tabletDevTextView);
		pcDevText = (TextView) findViewById(R.id.pcDevTextView);
		chromeCastText = (TextView) findViewById(R.id.ccDevTextView);

		regDevText = (TextView) findViewById(R.id.regDevTextView);
		devTypeText = (TextView) findViewById(R.id.devTypeTextView);
		devRegText = (TextView) findViewById(R.id.devRegTextView);

		memberActionButton = (Button) findViewById(R.id.memberActionButton);

		handsetRegDateText = (TextView) findViewById(R.id.handsetRegDateTextView);
		tabletRegDateText = (TextView) findViewById(R.id.tabletRegDateTextView);
		pcRegDateText = (TextView) findViewById(R.id.pcRegDateTextView);
		ccRegDateText = (TextView) findViewById(R.id.ccRegDateTextView);

		infoWebView = (WebView) findViewById(R.id.infoWebView);
		discreptionTitleText = (TextView) findViewById(R.id.discreptionTitleText);
		devTypeHeaderText = (TextView)findViewById(R.id.devtypetextView);
		
		allDeviceLabel = (TextView)findViewById(R.id.allDeviceLabel);
		devLabelOne = (TextView)findViewById(R.id.textView12);
		devLabelTwo = (TextView)findViewById(R.id.textView13);
		devLabelThree = (TextView)findViewById(R.id.textView14);
		
		deviceLayout = (LinearLayout) findViewById(R.id.deviceLinearLayout);
		waitingLayout = (RelativeLayout) findViewById(R.id.waittingRelativeLayout);
		
		// Three sizes are used: 24 for the body text, 27 for the two headers and 26 for the
		// current-device field.
		DisplayHelper textSizer = new DisplayHelper();
		textSizer.setTextSize(context, 24, discreptionTitleText, 
				memberActionButton, 
				devTypeText, regDevText, devRegText, 
				devLabelOne, handsetDevText, handsetRegDateText, 
				devLabelTwo, tabletDevText, tabletRegDateText, 
				devLabelThree, pcDevText, pcRegDateText, 
				chromeCastText, ccRegDateText);
		textSizer.setTextSize(context,	27, allDeviceLabel, devTypeHeaderText);
		textSizer.setTextSize(context,	26, currentDevText );
		memberActionButton.setOnClickListener(buttonClickListener);
	}

	/**
	 * Writes one device's brand and model into devText and its formatted register date into
	 * devRegDate.
	 */
	private void showDeviceRow(TextView devText, TextView devRegDate, DeviceInfo deviceInfo) {
		String modelName = deviceInfo.getModel();
		// When the model contains the checked text, only the model's first six characters are
		// kept. The model must not be null here, unlike the ChromeCast branch, which checks for
		// null.
		if(deviceInfo.getModel().contains("iPhone"))
			modelName = deviceInfo.getModel().substring(0, 6);
		devText.setText(deviceInfo.getBrand() + " " + modelName );
		devRegDate.setText(ResourceUtils.getString(
				context,
				R.string.device_register, 
				deviceInfo.getRegisterDate().subSequence(0, 10)));
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(logTag, "onResume");
		// The waiting panel replaces the device panel on every resume until showDeviceList swaps
		// them back, so a returning user never sees stale rows.
		waitingLayout.setVisibility(View.VISIBLE);
		deviceLayout.setVisibility(View.GONE);
		deviceManager.requestDeviceList();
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
	public void onPause() {
		Log.v(logTag, "onPause");
		super.onPause();
	}
}
