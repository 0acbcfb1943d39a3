/*
 * Fetches Widevine device provisioning data and license responses over HTTP for the DrmHandler
 * base. Provisioning sends the platform's signed request inside the URL with an empty body. Key
 * requests post the MediaDrm request bytes to the configured license URL, or to the request's own
 * default URL, using a configurable timeout. Before sending, the handler writes the URL and custom
 * data it used back into Configuration.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.media.MediaDrm;
import android.media.MediaDrmException;
import android.text.TextUtils;

import com.lantalia.playready.HttpClient;

import java.io.IOException;
import java.util.HashMap;

@TargetApi(21)
class WidevineHandler extends DrmHandler {

	/**
	 * Header name under which non-empty custom data is sent with a license request.
	 */
	private static final String AcquireLicenseAssertion = "AcquireLicenseAssertion";

	private static final String LICACQ_SERVER_URL = "WV_LICACQ_SERVER_URL";
	private static final String LICACQ_CUSTOM_DATA = "WV_LICACQ_CUSTOM_DATA";

    public WidevineHandler() {
    }

    @Override
    public String getTag() {
    	return "Widevine";
    }

    @Override
    public byte[] doProvisioning(MediaDrm.ProvisionRequest request) throws IOException {
        StringBuilder buf = new StringBuilder();
        // The request data becomes a string in the platform default charset and goes after
        // "&signedRequest=", so the whole request travels in the URL.
        buf.append(request.getDefaultUrl())
        	.append("&signedRequest=")
        	.append(new String(request.getData()));

        return HttpClient.doTransaction(buf.toString(), null, null, new byte[0]);
    }

	@Override
	public void fillKeyRequestParameters(int nativePlayer, HashMap<String, String> map) {
	}

    @Override
    public byte[] requestKey(MediaDrm.KeyRequest request) throws IOException, MediaDrmException {

    	Configuration conf = Configuration.getInstance();
    	String licenseServerUrl = conf.get(LICACQ_SERVER_URL);
    	String customData = conf.get(LICACQ_CUSTOM_DATA);

        // Headers start from whatever user-agent header Util adds; custom data becomes one more
        // "AcquireLicenseAssertion: <data>" header only when it is non-empty.
        String headers = Util.mayAppendUserAgentHeader("");
        if (!TextUtils.isEmpty(customData)) {
        	headers += AcquireLicenseAssertion + ": " + customData;
        }

        Configuration.getInstance().set("drm.internal.customData", customData);
        Configuration.getInstance().set("drm.internal.keyRequestUrl", licenseServerUrl);

        // An empty or missing configured URL falls back to the URL that MediaDrm supplied with the
        // request.
        String url = !TextUtils.isEmpty(licenseServerUrl) ? licenseServerUrl : request.getDefaultUrl();
		int timeoutSeconds = Configuration.getInstance().getInt("drm.licenseRequestTimeout", 30);
		// Zero or negative values are replaced by the 30-second default; for example 45 seconds
		// becomes a 45000 ms connection timeout.
		if (timeoutSeconds <= 0) {
			timeoutSeconds = 30;
		}
        HttpClient.ConnectionSpec spec = new HttpClient.ConnectionSpec()
				.setConnectionTimeout(timeoutSeconds * 1000);

        return HttpClient.doTransaction(url, spec, headers, request.getData());
    }

}
