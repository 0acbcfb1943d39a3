/*
 * Shows a logout prompt each time the fragment resumes; it has no view of its own. Cancel
 * dismisses the dialog and sends back to the current Twm activity. The other button signs the user
 * out: it starts a background logout call that ends by clearing login data, pauses all downloads,
 * and stops a log service. It then signs out of the provider that matches the sign-in type and, on
 * the next main-thread turn, navigates back or finishes the activity.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.player.DownLoadApi2;
import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.orderCenterDaoImpl;

public class UxRedirectFragment extends Fragment {

    // Data
    public Context context;
    public AlertDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returning null gives the fragment no view. The context stored here is what onResume and
        // clearAndExit use.
        context = getActivity();

        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on pause because onResume builds and shows a new dialog each time.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.global_alert_title));
        builder.setMessage(getString(R.string.uxredirection_alert_message));

        // set negative button
        builder.setNegativeButton(getString(R.string.global_alert_cancel), createNegativeListener());
        // set positive button
        builder.setPositiveButton(getString(R.string.tab_title_sidedrawer),
                createPositiveListener(context));
        // With cancelling off, only the two buttons close the dialog.
        builder.setCancelable(false);

        dialog = builder.create();

        // Shown only while the activity is alive.
        if (dialog != null && context != null && !((Activity) context).isFinishing())
            dialog.show();

        FirebaseManager.logScreenView(getString(R.string.fragment_title_to_ux_redirect_page_title), "UxRedirectFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final DialogInterface.OnClickListener createPositiveListener(final Context ctx) {

        return new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // The gateway logout runs on a worker thread, and the finally block clears login
                // data even when the call throws. The rest of onClick doesn't wait for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            orderCenterDaoImpl orderCenterDaoImpl = new orderCenterDaoImpl();
                            String accessToken = VodUtility
                                    .getSsoSession(ctx);
                            orderCenterDaoImpl.logout(accessToken);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            VodUtility.clearLoginData(ctx);
                        }
                    }
                }).start();

                // The cast requires ctx to be an AppCompatActivity.
                DownLoadApi2.Companion.getInstance(ctx.getApplicationContext()).pauseAllDownLoadVideos((AppCompatActivity) ctx);

                if (VodUtility.isLoggedIn(ctx)) {
                    // Picks stopLogService without an active subscription and an unlocked device;
                    // otherwise it uses stopLogServiceOf. Both are called only when ctx is a Twm.
                    if (!VodUtility.hasActiveSubscription(ctx) && !VodUtility.isDeviceLocked(ctx)) {
                        if (ctx instanceof Twm) {
                            ((Twm) ctx).stopLogService();
                        }
                    } else {
                        try {
                            if (ctx instanceof Twm) {
                                ((Twm) ctx).stopLogServiceOf(ctx);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Type 1 logs out of Facebook, type 3 signs out of Google, and type 2 needs no
                // provider call.
                if (VodUtility.getSignInType(ctx) == 1) {
                    try {
                        LoginManager.getInstance().logOut();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (VodUtility.getSignInType(ctx) == 2) {

                } else if (VodUtility.getSignInType(ctx) == 3) {

                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                            GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .build();

                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(ctx, gso);

                    mGoogleSignInClient
                            .signOut()
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {

                                }
                            });

                }

                // The handler belongs to the click's main thread, so navigation runs after this
                // click handling returns.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the fragment's context field, not ctx. A Twm goes back and signals
                        // its welcome handler; any other activity goes through clearAndExit.
                        if (context instanceof Twm) {
                            ((Twm) context).onBackPressed();
                            ((Twm) context).welcomeHandler.sendEmptyMessage(0);
                        } else {
                            clearAndExit();
                        }
                    }
                });
            }

        };
    }

    public final DialogInterface.OnClickListener createNegativeListener() {

        return new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog through the fragment's field, since the parameter shadows it.
                UxRedirectFragment.this.dialog.dismiss();
                Twm.currentInstance.onBackPressed();
            }

        };
    }

    /**
     * Clears login data and shows a toast only while the activity is alive. It finishes
     * Twm.currentInstance in either case, and any exception is only logged.
     */
    private void clearAndExit() {
        try {

            if (context != null && !((Activity) context).isFinishing()) {
                VodUtility.clearLoginData(context);
                Toast.makeText(context, getString(R.string.global_toast_logout_success), Toast.LENGTH_LONG).show();
            }

            Twm.currentInstance.finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
