/*
 * Turns a media URL into a signed, playable one in the background and opens it in the engine's
 * player. doInBackground asks a signing service for a signature of the URL and appends it as a sig
 * query parameter. It then requests the signed URL once without following redirects, to pick up a
 * 302 target. onPostExecute posts a task to the engine's handler that sets up the player and opens
 * the result.
 */
package com.telvinex.OSMPPlayerImpl;

import android.net.Uri;
import android.os.AsyncTask;

import com.telvinex.OSMPUtils.voLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class SignURL extends AsyncTask<String, Void, String> {
    /**
     * Supplies the handler and player used after the background step.
     */
    final AdMdialogEngine engine;

    SignURL(AdMdialogEngine engine) {
        this.engine = engine;
    }

    protected String doInBackground(String... uri) {
        String signedURL = null;
        String str = uri[0];
        // Percent-encoding keeps the media URL's own query string inside the url parameter.
        String signatureRequestUrl = "https://sign.example/jservice/video/components/get-signed-signature?url=" + Uri.encode(uri[0]);
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(signatureRequestUrl).openConnection();
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.connect();
            // Any status other than 200 drops into the catch, which returns null because nothing
            // is signed yet.
            if (urlConnection.getResponseCode() != 200) {
                throw new Exception("Invalid response from server: " + urlConnection.getResponseCode());
            } else {
                InputStream input = urlConnection.getInputStream();
                // Reads the whole body in 512-byte chunks and decodes it with the platform default
                // charset, and the full text is taken as the signature.
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[512];
                while (true) {
                    int bytesRead = input.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    output.write(buffer, 0, bytesRead);
                }
                String sig = new String(output.toByteArray());
                urlConnection.disconnect();

                // The separator depends on whether a query exists: ...?a=1 becomes ...?a=1&sig=S,
                // and .../v.m3u8 becomes .../v.m3u8?sig=S; the signature is appended as received,
                // not encoded.
                if (str.contains("?")) {
                    signedURL = str + "&sig=" + sig;
                } else {
                    signedURL = str + "?sig=" + sig;
                }
                HttpURLConnection urlConnection2 = (HttpURLConnection) new URL(signedURL).openConnection();
                // With redirects off, a 302 exposes its Location header as the result; any other
                // code keeps the signed URL itself.
                urlConnection2.setInstanceFollowRedirects(false);
                urlConnection2.connect();
                int respCode = urlConnection2.getResponseCode();
                if (respCode == 302) {
                    signedURL = urlConnection2.getHeaderField("Location");
                } else {
                    voLog.i("@@@AdMdialogEngine", "ASyncTask respCode: " + respCode);
                }
                urlConnection2.disconnect();
            }
            return signedURL;
        } catch (Exception e) {
             e.printStackTrace();
            // Returns null if the failure came before signing, otherwise the signed URL built so
            // far.
            return signedURL;
        }
    }

    protected void onPostExecute(String result) {
        // The player calls run on the handler's thread, and result may be null.
        engine.mHandler.post(() -> {
            engine.mPlayer.setMultiPathAutoRetry("urlhub", true);
            engine.mPlayer.setPathPriority("urlhub", "0");
            engine.mPlayer.open(result);
        });
    }

}
