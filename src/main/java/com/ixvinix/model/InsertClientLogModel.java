/*
 * Sends one client log entry to the CSG gateway on a background thread as soon as the model is
 * constructed, or shows a network error dialog when no network is available. The worker collects
 * the device category, the stored user agent and a time, vendor and model message, then passes
 * them with the log type to CsgGwDaoMgr.insertClientLog.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.ReturnStatus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InsertClientLogModel {

    private Context context;
    private String type;

    public InsertClientLogModel(Context context,String type){
        this.context = context;
        this.type = type;

        if(VodUtility.isNetworkAvailable(context)) {
            new InsertCSGClientLogThread().start();
        }else{
            VodAlert.getInstance().showNetworkErrorDialog(context, true);
        }
    }

    public class InsertCSGClientLogThread extends Thread {
        boolean stop = false;

        /**
         * The private constructor means only the enclosing model can create and start this thread.
         */
        private InsertCSGClientLogThread() {
        }

        @Override
        public void run() {
            super.run();

            // what starts at 5001 and becomes 5000, with the ReturnStatus in obj, only when a
            // status is returned. On an exception, obj holds the exception and what stays 5001.
            Message message = new Message();
            message.what = 5001;
            try {

                ReturnStatus returnStatus = null;

                // The Context must be an Activity for this cast. A null or finishing context skips
                // the call and leaves returnStatus null.
                if(context != null && !((Activity) context).isFinishing()){

                    String clientCategory;
                    // Tablet when the is_tablet_layout boolean resource is true, otherwise
                    // Handset.
                    if(context.getResources().getBoolean(R.bool.is_tablet_layout)){
                        clientCategory = "Tablet";
                    }else {
                        clientCategory = "Handset";
                    }

                    String userAgent = VodUtility.getPrefString(context, "ua");

                    // The message takes the form Time: with a dash-separated timestamp, then
                    // ,Vender: and ,Model: with the device values.
                    String clientMessage = "Time:" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) +
                            ",Vender:"+ VodUtility.getDeviceVendor() +
                            ",Model:"+ VodUtility.getDeviceModel();

                    returnStatus = CsgGwDaoMgr.getInstance().insertClientLog(clientCategory, userAgent, type, clientMessage);

                }

                if (returnStatus != null) {
                    message.obj = returnStatus;
                    message.what = 5000;
                }
            } catch (returnException e) {
                e.printStackTrace();
                message.obj = e;
            } catch (IOException e) {
                e.printStackTrace();
                message.obj = e;
            } catch (Exception e) {
                e.printStackTrace();
                message.obj = e;
            }
        }

    }
}
