/*
 * Runs a share-code flow for one screen. `init` stores the context, bundle, view and optional
 * delegate, then calls `process`. `process` reads the bundle and takes one of three paths. With an
 * activity id, it fetches a community voucher on a worker thread; the result reaches
 * `findCommunityVoucherHandler`, which fills the title and message fields and opens a confirmation
 * dialog. With only a title, it uses the bundled voucher and either shows the dialog or goes
 * straight to the purchase call. Otherwise it just sets `VodUtility.shareFlag` to "no". Agreeing
 * in the dialog runs `PurchaseNotAllowReturnThread`, whose success opens the share-text chooser.
 * The worker threads read the shared fields `actvId` and `context`, and `onPause`/`onDestroy`
 * raise their stop flags and clear pending handler messages.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ixvinix.R;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.ShareModel2Delegate;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.Voucher;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.util.Calendar;

public class ShareModel2 {

	private final static String TAG = "ShareModel2";
	
	private Context context = null;
	private View view = null;
	private Bundle bundle = null;
	private ShareModel2Delegate delegate = null;

	private String actvId = "";
	private String title = ""; 
	private String content = "";
	private String send_message = "";
	/**
	 * Set to "1" when the voucher is fetched by activity id and "2" on the title path; only "1"
	 * makes the reject button show a snackbar and call the delegate.
	 */
	private String vType = "2";
	
	private AlertDialog alertDialog = null;
	
	private FindCommunityVoucherThread findCommunityVoucherThread = null;
	private PurchaseNotAllowReturnThread purchaseNotAllowReturnThread = null;
	
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds this
     * object. It always dismisses the progress dialog first: what 5000 launches the share with
     * title and send_message, and 5001 with a String obj shows that text as a snackbar.
     */
    private final Handler purchaseNotAllowReturnHandler = new Handler() {
    	
    	@Override
        public void handleMessage(Message msg) {
    		
    		VodAlert.getInstance().dismissProgressDialog();
        	
        	if(msg.what == 5000) {
        		VodUtility.shareText(context, title, send_message);
        	} else if(msg.what == 5001 && msg.obj instanceof String) {
				try {
					// The cast throws ClassCastException when the context is not an Activity, and
					// the catch logs it instead of crashing.
					if(view != null && context != null && !((Activity) context).isFinishing()) {
						Snackbar.make(view, (String) msg.obj, Snackbar.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Log.w(TAG, Log.getStackTraceString(e));
				}
        	}
    		super.handleMessage(msg);
    	}
    };
    
    /**
     * On 5000, obj holds the fetched Voucher and its strings feed showAlert and the later share;
     * every other result ends the flow by marking shareFlag "no" and closing any dialog.
     */
    private final Handler findCommunityVoucherHandler = new Handler() {
    	
    	@Override
        public void handleMessage(Message msg) {
    		
    		VodAlert.getInstance().dismissProgressDialog();
        	
        	if(msg.what == 5000) {
        		
        		Voucher voucher = (Voucher) msg.obj;
        		title	= voucher.getMessageTitle();
        		content	= voucher.getResolvedMessageContent();
        		send_message = voucher.getResolvedShareMessage();
        		try {
        			// A failure while building or showing the dialog is handled the same way as a
        			// failed fetch.
        			showAlert();
				} catch (Exception e) {
					Log.w(TAG, Log.getStackTraceString(e));
					VodUtility.shareFlag = "no";
					closeAlert();
				}
			} else {
				VodUtility.shareFlag = "no";
				closeAlert();
			}
    		super.handleMessage(msg);
    	}
    };

    /**
     * process runs at once, so the bundle must already carry the share data when init is called.
     */
    public void init(Context context, Bundle bundle, View view) {
		this.init(context, bundle, view, null);
    }

	public void init(Context context, Bundle bundle, View view, ShareModel2Delegate delegate) {
		this.context = context;
		this.bundle = bundle;
		this.view = view;
		this.delegate = delegate;
		process();
	}

	/**
	 * Unlike onPause, this also dismisses the dialog, so a paused screen keeps its dialog open.
	 */
	public void onDestroy() {
		stopFindCommunityVoucherThread();
		stopPurchaseNotAllowReturnThread();
		this.closeAlert();
	}

	public void onPause() {
		stopFindCommunityVoucherThread();
		stopPurchaseNotAllowReturnThread();
	}

	public void setDelegate(ShareModel2Delegate delegate) {
		this.delegate = delegate;
	}

	private void process() {
        String expireDate = "";
        boolean ignorePopAlert =false;
        Voucher voucher = null;
        
        // A null bundle leaves title and actvId empty, which sends the flow to the final "no"
        // branch.
        if(bundle != null) {
	        title = bundle.getString("title", "");
	        actvId = bundle.getString("actvId", "");
	        if(bundle.containsKey("voucher")) {
		        voucher = (Voucher) bundle.getSerializable("voucher");
		       	expireDate = voucher.getExpireDate();
	        }
	        ignorePopAlert = bundle.getBoolean("ignorePopAlert", false);
        }

		// The expire date is split at its first and last slash, and the three integers go to
		// Calendar.set as year, month and day in that order. A string without two slashes or with
		// non-digits throws out of init.
		if(!TextUtils.isEmpty(expireDate)) {
			Calendar serverCal = Calendar.getInstance();
			// 设置是哪一天
			Calendar expireCal = Calendar.getInstance();
			expireCal.set(Integer.parseInt(expireDate.substring(0, expireDate.indexOf("/"))),
					Integer.parseInt(expireDate.substring(expireDate.indexOf("/")+1, expireDate.lastIndexOf("/"))),
					Integer.parseInt(expireDate.substring(expireDate.lastIndexOf("/")+1, expireDate.length())));

			// An expired code only shows a snackbar and closes a dialog; processing does not stop
			// here and still reaches the branches below.
			if (serverCal.compareTo(expireCal)==1) {
				try {
					if(view != null && context != null && !((Activity) context).isFinishing()) {
						Snackbar.make(view, context.getString(R.string.share_code_expire), Snackbar.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Log.w(TAG, Log.getStackTraceString(e));
				}
				this.closeAlert();
			}
		}

        // A non-empty actvId wins over title and starts the remote lookup instead of using the
        // bundled voucher.
        if(!TextUtils.isEmpty(actvId)) {
        	vType = "1";
        	startFindCommunityVoucherThread();
        } else if(!TextUtils.isEmpty(title)) {
        	vType = "2";
        	
        	// Without a bundled voucher, content and send_message stay empty and actvId stays
        	// empty for the purchase call.
        	if(voucher != null) {
        		actvId = voucher.getActvId();
        		content	= voucher.getResolvedMessageContent();
        		send_message = voucher.getResolvedShareMessage();
        	}

			// ignorePopAlert skips the confirmation and goes straight to the purchase call.
			if (ignorePopAlert)
				startPurchaseNotAllowReturnThread();
			else
				showAlert();
        } else {
        	VodUtility.shareFlag = "no";
			closeAlert();
        }
	}
    
    private void showAlert() {
		// Closing first keeps only one dialog tracked in alertDialog. setCancelable(false) forces
		// the user to pick a button.
		closeAlert();
		if(context != null && !((Activity) context).isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false);
			
			if(title == null) title = "";
			builder.setTitle(title);
			
			if(content == null) content = "";
			builder.setMessage(content);
			
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Rejecting always clears the share flag; only the fetched-voucher path also
					// tells the user and reports completion to the delegate.
					VodUtility.shareFlag = "no";
					
					if(vType.equals("1")) {
						try {
							if(view != null && context != null && !((Activity) context).isFinishing()) {
								Snackbar.make(view, R.string.share_code_reject_msg, Snackbar.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Log.w(TAG, Log.getStackTraceString(e));
						}
						if(delegate != null) {
							delegate.onShareComplete();
						}
					}
					
					dialog.dismiss();
				}
			});
	
			builder.setPositiveButton(R.string.share_code_agree, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
					// AlertDialog dismisses itself after a button click, so only the purchase call
					// is started here.
					startPurchaseNotAllowReturnThread();
					if(vType.equalsIgnoreCase("1")) {
					}
				}
			});
			
			builder.setCancelable(false);
			alertDialog = builder.create();
			if(!((Activity) context).isFinishing()) {
				alertDialog.show();
			}
		}
	}
    
	private void closeAlert() {
		if (this.alertDialog != null && this.alertDialog.isShowing()) {
			this.alertDialog.dismiss();
		}
	}
	
	private void startFindCommunityVoucherThread() {
		// Stopping first means a previous thread's result is discarded before the new one begins.
		stopFindCommunityVoucherThread();
		VodAlert.getInstance().showProgressDialog(context);
        findCommunityVoucherThread = new FindCommunityVoucherThread();
        findCommunityVoucherThread.start();
	}
	
	private void startPurchaseNotAllowReturnThread() {
		stopPurchaseNotAllowReturnThread();
		// The flag is cleared before the call, so even a successful purchase leaves it "no".
		VodUtility.shareFlag = "no";
		VodAlert.getInstance().showProgressDialog(context);
	    purchaseNotAllowReturnThread = new PurchaseNotAllowReturnThread();
	    purchaseNotAllowReturnThread.start();
	}
	
    private void stopFindCommunityVoucherThread() {
        // The flag is only checked by the thread after its network call, and
        // removeCallbacksAndMessages(null) drops any result that was already queued.
        if(findCommunityVoucherThread != null){
        	findCommunityVoucherThread.stop = true;
        }       
        if(findCommunityVoucherHandler != null) {
        	findCommunityVoucherHandler.removeCallbacksAndMessages(null);
        }
		VodAlert.getInstance().dismissProgressDialog();

    }
    
    private void stopPurchaseNotAllowReturnThread() {
        if(purchaseNotAllowReturnThread != null){
        	purchaseNotAllowReturnThread.stop = true;
        }       
        if(purchaseNotAllowReturnHandler != null) {
        	purchaseNotAllowReturnHandler.removeCallbacksAndMessages(null);
        }
		VodAlert.getInstance().dismissProgressDialog();
    }
    
	/**
	 * msg starts as 5001 and becomes 5000 only when the call succeeds and the thread was not
	 * stopped. An exception puts the localized unavailable text in obj for the snackbar.
	 */
	public class PurchaseNotAllowReturnThread extends Thread {

		boolean stop = false;

		private PurchaseNotAllowReturnThread() {
		}
		
		@Override
		public void run() {
			
			Message msg = new Message();
			msg.what = 5001;
			
			try {
				
				twmGwDaoImpl gw = twmGwDaoImpl.getInstance();
				
				String uId = VodUtility.getUid(context);
				String ssoSession = VodUtility.getSsoSession(context);
				gw.purchaseNotAllowReturn(uId, actvId, ssoSession);
				if(!stop) {
					msg.what = 5000;
					purchaseNotAllowReturnHandler.sendMessage(msg);
					return;
				}
				
			} catch (Exception e) {
				Log.w(TAG, Log.getStackTraceString(e));
				msg.obj = context.getString(R.string.not_available_msg);
			}
			// Reached after an exception, or after a success on a stopped thread; in the second
			// case obj is null, so the handler only dismisses the progress dialog.
			purchaseNotAllowReturnHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Posts 5000 with the Voucher only when it was not stopped and the voucher is non-null. A null
	 * voucher gives 5001 with a null obj, and an exception gives 5001 with its message; either
	 * ends the flow in the handler.
	 */
	public class FindCommunityVoucherThread extends Thread {
		
		private boolean stop = false;

		private FindCommunityVoucherThread() {
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 5001;
			
			try {

				twmGwDaoImpl gw = twmGwDaoImpl.getInstance();

				String uId = VodUtility.getUid(context);
				String ssoSession = VodUtility.getSsoSession(context);
				
				Voucher voucher = gw.findCommunityVoucher(uId, ssoSession, actvId);
				
				if(!stop && voucher != null) {
					msg.obj = voucher;
					msg.what = 5000;
				}
				
			} catch (Exception e) {
				Log.w(TAG, Log.getStackTraceString(e));
				msg.obj = e.getMessage();
			}
			if(!stop) {
				findCommunityVoucherHandler.sendMessage(msg);
			}
		}
	}	
}
