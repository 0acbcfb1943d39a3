/*
 * Acquires DRM licenses for MediaDrm key requests: it resolves custom data and a license server
 * URL, posts the key request over HTTP and returns the raw response bytes. Both values are first
 * read from Configuration when the object is built. processWebInitiator, if called before
 * requestKey, fills whichever is still empty from a downloaded web initiator, and requestKey falls
 * back to the request's default URL last. requestKey writes the URL and custom data it used back
 * into Configuration under internal keys, replacing the custom data with any that the server's
 * response carries.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.media.MediaDrm;
import android.media.MediaDrmException;
import android.text.TextUtils;

import com.lantalia.mediaplayer.drm.ParserUtil;
import com.lantalia.mediaplayer.drm.WebInitiator;
import com.lantalia.playready.HttpClient;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

@TargetApi(21)
class PlayReadyHandler extends DrmHandler {
    private static final String TAG = "PRHandler";
    /**
     * Key under which custom data is placed in the optional parameters of the key request.
     */
    private static final String kLicAcqCustomDataKey = "PRCustomData";
    private static final String KEY_PR_LICACQ_CUSTOM_DATA = "LICACQ_CUSTOM_DATA";
    private static final String KEY_PR_LICACQ_SERVER_URL = "LICACQ_SERVER_URL";
    private static final String KEY_PR_LICACQ_WEBINITIATOR_URL = "LICACQ_WEBINITIATOR_URL";
    private static final String KEY_PR_LICACQ_HTTP_HEADER = "LICACQ_HTTP_HEADER";

    /**
     * Gates every debug log in this class that prints URLs, custom data, headers or message dumps.
     */
    private boolean mPrintLogs = false;

    /**
     * Field initializers run before the constructor body, so the constructor's logs already see
     * the configured values.
     */
    private String mCustomData = Configuration.getInstance().get(KEY_PR_LICACQ_CUSTOM_DATA);
    private String mRequestUrl = Configuration.getInstance().get(KEY_PR_LICACQ_SERVER_URL);

    public PlayReadyHandler() {
        if (mPrintLogs) {
            MediaLog.d(TAG, "LA_URL in configuration: " + mRequestUrl);
            MediaLog.d(TAG, "CUSTOM in configuration: " + mCustomData);
        }
    }

    /**
     * Returns the text of a CustomData element as found by ParserUtil, or null when parsing throws
     * anything, so a response that is not XML never makes requestKey fail.
     */
    private String getCustomDataInResponse(byte[] payload) {
        String text;

        try {
            text = ParserUtil.getOneElementText(payload, "CustomData");
        } catch (XmlPullParserException e) {
            MediaLog.i("MediaDrmHelper", "error in parse an XML: " + e, e);
            text = null;
        } catch (IOException e) {
            MediaLog.i("MediaDrmHelper", "error in parse an XML: " + e, e);
            text = null;
        } catch (Throwable e) {
            MediaLog.e(TAG, "unexpected error in parse an XML: " + e, e);
            text = null;
        }

        return text;
    }

    @Override
    public void fillKeyRequestParameters(int keyType, HashMap<String, String> optionalParameters) {
        // Skipped when empty, so the key request never carries a blank custom data entry.
        if (!TextUtils.isEmpty(mCustomData)) {
            optionalParameters.put(kLicAcqCustomDataKey, mCustomData);
        }
    }


    @Override
    public String getTag() {
        return "PlayReady";
    }

    /**
     * Does network work only when a web initiator URL is configured and at least one of custom
     * data or request URL is still empty. Only the first license acquisition entry is used, and
     * only the missing values are filled, so configured values win. Download and parse errors
     * propagate to the caller.
     */
    public void processWebInitiator() throws Exception {
        String url = Configuration.getInstance().get(KEY_PR_LICACQ_WEBINITIATOR_URL);
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(mCustomData) || TextUtils.isEmpty(mRequestUrl)) {
                MediaLog.i("MediaDrmHelper", "processing a web initiator");
                WebInitiator webInitiator = WebInitiator.download(url);
                WebInitiator.LicenseAcquisition licAcq = webInitiator.getLicenseAcquisition(0);
                if (licAcq != null) {
                    if (TextUtils.isEmpty(mCustomData)) {
                        mCustomData = licAcq.customData;
                        if (mPrintLogs) {
                            MediaLog.d(TAG, "CUSTOM (web initiator): " + mCustomData);
                        }
                    }
                    if (TextUtils.isEmpty(mRequestUrl)) {
                        // Trimmed so that whitespace around the URL in the initiator does not end
                        // up in the request URL.
                        mRequestUrl = licAcq.laUrl.trim();
                        if (mPrintLogs) {
                            MediaLog.d(TAG, "LA_URL (web initiator): " + mRequestUrl);
                        }
                    }
                } else {
                    MediaLog.w(TAG, "no LicenseAcquisition element in the web initiator");
                }
            }
        }
    }

    @Override
    public byte[] requestKey(MediaDrm.KeyRequest request) throws IOException, MediaDrmException {
        // Headers form one CRLF-separated string; a configured value replaces the default SOAP
        // headers entirely rather than adding to them.
        String customHeader = Configuration.getInstance().get(KEY_PR_LICACQ_HTTP_HEADER);
        if (TextUtils.isEmpty(customHeader)) {
            customHeader = ("Content-Type: text/xml; charset=utf-8\r\n"
                            + "SOAPAction: \"http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense\"\r\n");
        }

        customHeader = Util.mayAppendUserAgentHeader(customHeader);

        // Last fallback when neither configuration nor a web initiator supplied a URL.
        if (TextUtils.isEmpty(mRequestUrl)) {
            mRequestUrl = request.getDefaultUrl();
            if (mPrintLogs) {
                MediaLog.d(TAG, "LA_URL(request default): " + mRequestUrl);
            }
        }

        if (!TextUtils.isEmpty(mCustomData)) {
            Configuration.getInstance().set("drm.internal.customData", mCustomData);
        }
        // The URL is always recorded, while custom data is written only when non-empty, so an
        // earlier stored custom data value stays in place.
        Configuration.getInstance().set("drm.internal.keyRequestUrl", mRequestUrl);

        if (mPrintLogs) {
            MediaLog.d(TAG, "LA_URL(final): " + mRequestUrl);

            MediaLog.d(TAG, "req: header:");
            MediaLog.d(TAG, customHeader);

            MediaLog.d(TAG, "req: message:");
            MediaLog.dumpd(TAG, request.getData());
        }

        // Timeout is in seconds, and zero or negative falls back to 30; for example -5 becomes 30,
        // giving a 30000 ms connect timeout below.
        int timeout = Configuration.getInstance().getInt("drm.licenseRequestTimeout", 30);
        if (timeout <= 0) {
            timeout = 30;
        }

        HttpClient.ConnectionSpec spec = new HttpClient.ConnectionSpec().setConnectionTimeout(
                timeout * 1000);

        byte[] response = HttpClient.doTransaction(mRequestUrl, spec, customHeader,
                request.getData());

        if (mPrintLogs) {
            MediaLog.d(TAG, "resp: message");
            MediaLog.dumpd(TAG, response);
        }

        // Custom data returned by the server overrides the value stored above for later readers of
        // Configuration.
        String customDataInResponse = getCustomDataInResponse(response);
        if (!TextUtils.isEmpty(customDataInResponse)) {
            MediaLog.d(TAG, "cd in lic resp: " + customDataInResponse);
            Configuration.getInstance().set("drm.internal.customData", customDataInResponse);
        } else {
            MediaLog.d(TAG, "no cd in lic resp: ");
        }

        return response;
    }

    /**
     * No provisioning is done here; null is returned for every request.
     */
    @Override
    public byte[] doProvisioning(MediaDrm.ProvisionRequest request) {
        return null;
    }

}
