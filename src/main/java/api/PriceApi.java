package api;

import com.solnonia.MLB_lib.Utility;
import com.solnonia.Others_lib.orderCenterDaoImpl;

/**
 * The gateway's web page that cancels a prepaid order (the order center's cancel page for the
 * app, on the gateway host).
 */
public class PriceApi {
    public static String getCancelUrl() {
        return "https://" + Utility.getGatewayHost() + orderCenterDaoImpl.cancelOrderUrls[2];
    }
}
