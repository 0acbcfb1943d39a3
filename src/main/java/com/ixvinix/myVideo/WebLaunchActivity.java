/*
 * Launched from a URI, this activity reads query parameters in onCreate: account id, ts, content
 * id, single, preview and free flags, and a return URL. onResume then routes on device support and
 * the content id. With a content id and no session token, an IP check runs on a background thread
 * and its handler continues into checkAccountAndPlay; with a token the activity goes there
 * directly. checkAccountAndPlay plays the content or shows an account or login dialog.
 * finishWithReturn opens the return URL, if any, and finishes; it runs on a later resume once
 * login or play has started, and from onDestroy when needsFinish is set.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.device.DeviceInfo;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.player.DeviceUtil;
import com.ixvinix.runnable.TwIpCheckRunnable;
import com.ixvinix.util.AppInitializer;
import com.ixvinix.util.AppUtils;
import com.ixvinix.util.ResourceUtils;
import com.ixvinix.vod.activity.myVodLoginActivity;
import com.ixvinix.warning.RootWarning;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebLaunchActivity extends Activity {
	private String accountId, ts, contentId, currentAccount, returnUrl;
	/**
	 * launched and loginStarted persist across resumes so that the second resume finishes the flow
	 * instead of repeating it.
	 */
	private boolean isSingle, isPreview, isFree,needsFinish, launched, loginStarted;
	Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellcome);
		if (DeviceInfo.getRootState(context).equals("rootedDevice")) {
			new RootWarning(	context,	"root");
			DialogManager.getInstance().showExitDialog(context);
		} else {
			try {
				ResourceUtils.load(this);
				AppUtils.setLocale(this, "tw");
			} catch (NullPointerException e) {		e.getStackTrace();}
			AppInitializer.init(this);
			// processing web launch parameter
			final Uri data = getIntent().getData();
			// Only a URI whose string contains "?" is parsed; otherwise every parameter keeps its
			// default of null or false.
			if (data.toString().contains("?")) {
				final String[] params = data.getQuery().split("&");
				for (String p : params) {
					String[] pParts = p.split("=");
					// Pieces that do not split into exactly two parts are skipped, such as
					// "isFree" or "a=b=c". Keys are matched ignoring case, and a repeated key
					// overwrites the earlier value.
					if (pParts.length == 2) {
						if (pParts[0].equalsIgnoreCase("accountId"))	accountId = pParts[1];
						else if (pParts[0].equalsIgnoreCase("ts"))	ts = pParts[1];
						else if (pParts[0].equalsIgnoreCase("id"))contentId = pParts[1];
						else if (pParts[0].equalsIgnoreCase("isSingle"))isSingle = pParts[1].equalsIgnoreCase("true");
						else if (pParts[0].equalsIgnoreCase("isPreview")) isPreview = pParts[1].equalsIgnoreCase("true");
						else if (pParts[0].equalsIgnoreCase("isFree")) isFree = pParts[1].equalsIgnoreCase("true");
					}
				}
				// The return URL comes from the raw URI string: everything after "&returnURL=" up
				// to the end, so it can hold its own & and = characters. For example,
				// "...&returnURL=x?a=1&b=2" gives "x?a=1&b=2". The match is case-sensitive and
				// needs a leading &.
				Matcher matcher = Pattern.compile("&returnURL=(.*)").matcher(data.toString());
				while (matcher.find()) {
					returnUrl = matcher.group(1);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (DeviceInfo.getRootState(context).equals("rootedDevice")) {
			return;
		}
		if (!AppUtils.isDeviceSupported()) {
			// needsFinish makes onDestroy send the user to the return URL after the
			// unsupported-device dialog.
			needsFinish = true;
			DialogManager.getInstance().showUnsupportedDevice(context);
		} else if (AppUtils.isEmpty(contentId)) {
			// Without a content id, the first resume opens Twm and the resume after returning from
			// it finishes with the return URL.
			if (loginStarted) {
				finishWithReturn();
			} else {
				loginStarted = true;
				startActivity(new Intent(this, Twm.class));
			}
		} else {
			// checkIP
			needsFinish = true;
			// needsFinish is set first so that destroying the activity at any later point still
			// calls finishWithReturn. An empty session token means the IP check must pass before
			// the account check.
			if (AppUtils.isEmpty(AppUtils.getSessionToken(this))) {
				TwIpCheckRunnable ipRunnable = new TwIpCheckRunnable(
						ipCheckHandler, context, AppUtils.getSubscriberId(context), AppUtils.getDeviceId(context));
				new Thread(ipRunnable).start();
			} else {
				checkAccountAndPlay();
			}
		}
	}

	private Handler ipCheckHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch (msg.what) {
			case 0:
				bundle = msg.getData();
				int h = bundle.getInt("handlerIndex");
				switch (h) {
				case TwIpCheckRunnable.HANDLER_INDEX:
					bundle = msg.getData();
					// The status is read as a byte. 1 continues to the account check, 0 shows the
					// exit dialog, and any other value does nothing.
					byte status = bundle.getByte("status");
					switch (status) {
					case 1:
						// step2: checkAccount, playOrPrePlay
						checkAccountAndPlay();
						break;
					case 0:
						DialogManager.getInstance().showExitDialog(context);
						break;
					}
					break;
				}
				break;
			}
		}
	};

	final void finishWithReturn() {
		// Any exception while parsing or starting the return URL is swallowed, so finish always
		// runs. FLAG_ACTIVITY_NEW_TASK lets the view intent start from this Context.
		try {
			if (!AppUtils.isEmpty(returnUrl)) {
				final Uri uri = Uri.parse(returnUrl);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			}
		} catch (Exception e) {
			// finish even if the return URL cannot be opened
		}
		finish();
	}

	final void checkAccountAndPlay() {
		currentAccount = AppUtils.getAccountInfo(context).getAccount();

        boolean doPlay = false;
		if (isFree || isPreview) {
			doPlay = true;
		} else {
			// Free or preview content skips the account check. Otherwise, an empty accountId or a
			// logged-in account that differs gives the mismatch dialog, no logged-in account gives
			// the login dialog, and a matching account plays. For example, accountId "A" with no
			// current account shows the login dialog.
			if (AppUtils.isEmpty(accountId)|| (!AppUtils.isEmpty(currentAccount) && !currentAccount.equals(accountId))) {
				DialogManager.getInstance().showMessageDialog(context, new OnClickListener() { // account mismatch
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								startActivity(new Intent(WebLaunchActivity.this,	Twm.class));
							}
						}, callbackHandler,	getString(R.string.web_account_error), true, true);
			} else if (AppUtils.isEmpty(currentAccount)) {
				DialogManager.getInstance().showLoginDialog(this,	true);
			} else {
				doPlay = true;
			}
		}
		if (doPlay) {
			// Once play has started, any later call finishes with the return URL instead of
			// playing again.
			if (launched) {
				finishWithReturn();
			} else {
				// step3: playOrPrePlay
				if (isPreview) {
					DeviceUtil.play(context, contentId, true);
				} else {
					DeviceUtil.play(context, contentId, false);
				}
				// The launched-from-web marker is stored just before launched is set, and only
				// when play starts.
				AppUtils.setLaunchedFromWeb(context, true);
				launched = true;
			}
		}

	}

	final void onLogoutSuccess() {
		// Clears the stored account, login state and user data before showing the success toast
		// and opening the login activity.
		AppUtils.clearAccount(context);
		AppUtils.clearLoginState(context);
		AppUtils.clearUserData(context);
		Toast.makeText(context, context.getString(R.string.logout_success), Toast.LENGTH_LONG).show();
		startActivity(new Intent(this, myVodLoginActivity.class));
	}

	final void onLogoutFailure() {
		Toast.makeText(context, context.getString(R.string.logout_failure), Toast.LENGTH_LONG).show();
		finishWithReturn();
		finish();
	}

	/**
	 * Passed to the account-mismatch dialog. what 1 with byte type 1 finishes with the return URL,
	 * and type 2 opens Twm again.
	 */
	public Handler callbackHandler = new Handler() { // for login/replace response
		@Override
		public void handleMessage(Message message) {
			Bundle bundle;
			switch (message.what) {
			case 1:
				bundle = message.getData();
				byte callbackType = bundle.getByte("type");
				switch (callbackType) {
				case 1:
					finishWithReturn();
					break;
				case 2:
					startActivity(new Intent(WebLaunchActivity.this,Twm.class));
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, so the return URL is opened whenever a content launch or
		// the unsupported-device path set needsFinish.
		if (needsFinish)	finishWithReturn();
		super.onDestroy();
	}
}
