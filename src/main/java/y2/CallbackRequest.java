package y2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.tv.TvDaoImpl;
import com.solnonia.tv.domain.LoginData;

import o2.RequestCallback;

/**
 * Checks the signed-in session with the gateway (CheckUserToken, as util.SessionChecker does) as
 * soon as it is created, keeps a renewed token, and reports to the callback on the main thread:
 * onSuccess when the gateway accepts the session, onError with its error code (or the failure's
 * message) when it does not.
 */
public class CallbackRequest {

    public CallbackRequest(final Context context, final RequestCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    String dmsId = VodUtility.getPrefString(context, "dmsId");
                    String deviceType = context.getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Handset";
                    LoginData loginData = TvDaoImpl.getInstance().checkUserToken(VodUtility.getUid(context),
                            VodUtility.getSsoToken(context), deviceType, "android", TextUtils.isEmpty(dmsId) ? "" : dmsId);
                    if (loginData != null) {
                        LibApplication.setToken(loginData.getSsoToken());
                        VodUtility.saveToken(context, loginData.getSsoToken());
                        VodUtility.saveSession(context, loginData.getSsoToken());
                    }
                } catch (Exception e) {
                    Log.e("CallbackRequest", Log.getStackTraceString(e));
                    error = e instanceof returnException ? ((returnException) e).getCode() : e.getMessage();
                    if (error == null) error = "";
                }
                final String errorCode = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorCode == null) callback.onSuccess();
                        else callback.onError(errorCode);
                    }
                });
            }
        }).start();
    }
}
