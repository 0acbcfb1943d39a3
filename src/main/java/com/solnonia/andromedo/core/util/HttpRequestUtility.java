/*
 * Holds one shared OkHttpClient, built in the static initializer, and posts string bodies through
 * it. The initializer reads the certificate asset tree.cer and turns it into a pin with
 * PeerCertificateExtractor. It pins one host when a pin was obtained and builds an unpinned client
 * otherwise; both clients use 5-second timeouts and pass through configureBuilder. postRequest
 * sends synchronously, reports stage numbers to an optional HttpListener, and returns an
 * HttpServiceResponse holding the body text, the HTTP code and message, or the caught exception.
 */
package com.solnonia.andromedo.core.util;

import android.content.res.AssetManager;
import android.util.Log;

import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.constant.CoreConstant;
import com.solnonia.andromedo.core.listener.HttpListener;
import com.solnonia.andromedo.core.model.HttpServiceResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpRequestUtility {

	/**
	 * Public and static, and set once by the initializer; replacing it changes the client for
	 * every later postRequest.
	 */
	public static OkHttpClient client;

	static {
		// Runs on first use of this class, so LibApplication.getContext() must already return a usable
		// context.
		AssetManager assetManager = LibApplication.getContext().getAssets();
		// The pin stays "" when the asset cannot be opened, and getPublicKeyPin also returns ""
		// when parsing fails, so either failure leads to the unpinned branch.
		String pin = "";
		try {
			InputStream in = assetManager.open("tree.cer");
			pin = PeerCertificateExtractor.getPublicKeyPin(in);
		} catch (IOException e) {
			e.printStackTrace();
		}

        if (!pin.equals("")) {
            // Only the single host named here is pinned; requests to any other host use ordinary
            // certificate checks.
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("api-gateway.example", pin)
                    .build();
            client = configureBuilder(new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .certificatePinner(certificatePinner))
                    .build();
        }
        else{
            client = configureBuilder(new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS))
                    .build();
        }

        Log.d("Utility", "init");
	}

	public static void notifyListener(HttpListener listener, int jobId, int progress, int httpCode, String httpMsg) {
		// A null listener simply receives no progress reports; the request still runs.
		if (listener == null) {
			return;
		}
		listener.actionPerformed(jobId, progress, httpCode, httpMsg);
	}

	/**
	 * Adds the backend stand-in redirect (off unless backend.stub is set); both clients pass
	 * through here before build().
	 */
	public static OkHttpClient.Builder configureBuilder(OkHttpClient.Builder builder) {
		return builder.addInterceptor(new BackendStubInterceptor());
	}

	public static HttpServiceResponse postRequest(String urlAddress,
	                                              int jobId, String contentType, final String sXml, String agent, HttpListener listener) {
		HttpServiceResponse httpServiceResponse = new HttpServiceResponse();

		BufferedReader br = null;
		try {
			// Stage numbers are 1 before sending, 2 once a response arrives, 3 before reading a
			// 200 body, 5 after reading it and 4 for any other code. The HTTP code and message are
			// passed only with 4 and 5.
			notifyListener(listener, jobId, 1, 0, null);

			RequestBody postBody;
			MediaType mediaType = null;
			// A URL containing CoreConstant.mgwBaseUrl gets a UTF-8 text/xml body, and any other
			// URL gets form-urlencoded; the body string is the same in both cases.
			if (urlAddress.contains(CoreConstant.mgwBaseUrl)) {
				mediaType = MediaType.parse("text/xml; charset=utf-8");
				postBody = RequestBody.create(mediaType, sXml);
			} else {
				mediaType = MediaType.parse("application/x-www-form-urlencoded");
				postBody = RequestBody.create(mediaType, sXml);
			}


			Request postRequest = new Request.Builder()
					.url(urlAddress)
					.post(postBody)
					.build();
			// execute() blocks until the response or a timeout, so callers must be off Android's
			// main thread, where network calls throw NetworkOnMainThreadException.
			Response postResponse = client.newCall(postRequest).execute();

			notifyListener(listener, jobId, 2, 0, null);

			httpServiceResponse.setHttpResponseCode(postResponse.code());
			// Only exactly 200 counts as success; 201 or 204, for example, take the else branch
			// and leave success unset.
			if (postResponse.code() == HttpURLConnection.HTTP_OK) {
				// Read output
				notifyListener(listener, jobId, 3, 0, null);
				br = new BufferedReader(new InputStreamReader(postResponse.body().byteStream()));
				String line;
				StringBuilder sb = new StringBuilder();

				while ((line = br.readLine()) != null) {
					// Blank lines are dropped and every kept line ends in a newline; readLine also
					// strips carriage returns, so "a\r\n\r\nb" becomes "a\nb\n".
					if (line.trim().length() == 0)
						continue;
					sb.append(line).append("\n");
				}

				httpServiceResponse.setSuccess(true);
				httpServiceResponse.setServerResponse(sb.toString());
				notifyListener(listener, jobId, 5, postResponse.code(), postResponse.message());
			} else {
				httpServiceResponse.setHttpResponseMessage(postResponse.message());
				notifyListener(listener, jobId, 4, postResponse.code(), postResponse.message());
				// This branch closes the response directly, while the 200 branch closes it through
				// the reader in finally.
				postResponse.close();
			}
		} catch (final SocketTimeoutException e) {
			// On any exception no listener stage is reported and success stays unset; the HTTP
			// code may already be set if the failure came while reading the body.
			httpServiceResponse.setException(e);
			e.printStackTrace();
		} catch (final IOException e) {
			httpServiceResponse.setException(e);
			e.printStackTrace();
		} catch (final Exception e) {
			httpServiceResponse.setException(e);
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return httpServiceResponse;
	}
}
