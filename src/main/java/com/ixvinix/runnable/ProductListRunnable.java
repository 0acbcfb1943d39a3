package com.ixvinix.runnable;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.SubscrService;
import com.solnonia.VOD_lib.domain.SubscrServiceList;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.data.model.ServiceListResponse;

/**
 * Loads a service list for the service overview: for "show_subscrib", the member's subscribed
 * services (FindSubscrServiceList), each as its store service id and name. The handler gets
 * what 1 with the ServiceListResponse (null when the answer had no data), or what 24 when the
 * call failed.
 */
public class ProductListRunnable implements Runnable {
    public Context context;
    public Handler handler;
    public String listType;

    public ProductListRunnable(Context context, Handler handler, String listType) {
        this.context = context;
        this.handler = handler;
        this.listType = listType;
    }

    @Override
    public void run() {
        try {
            SubscrServiceList list = twmGwDaoImpl.getInstance().findSubscrServiceList(
                    VodUtility.getUid(context), VodUtility.getSsoSession(context));
            ServiceListResponse response = null;
            if (list != null) {
                ServiceListResponse.Service[] items = new ServiceListResponse.Service[list.services.size()];
                for (int i = 0; i < items.length; i++) {
                    SubscrService service = list.services.get(i);
                    items[i] = new ServiceListResponse.Service(service.storeServiceId, service.serviceName);
                }
                response = new ServiceListResponse(items);
            }
            handler.obtainMessage(1, response).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(24).sendToTarget();
        }
    }
}
