package api;

import com.solnonia.api.model.ApiException;
import com.solnonia.content.ApiClient;

import java.io.IOException;

/**
 * The older player's ad report, sent through the gateway's ReportAdPlayed call.
 */
public class AdRequest {

    /** The ad at adUrl was played in the break adId. */
    public void reportAd(String adUrl, String adId) throws ApiException, IOException {
        ApiClient.getInstance().reportAdPlayed(adUrl, adId);
    }
}
