/*
 * Reads resources from local files or HTTP(S) URLs into memory and wraps them in Response objects
 * that carry data, scheme, headers and status. getResource and getResource2 route by URI scheme to
 * getFileResource or getUrlResource, and both paths end in dumpStreamToByteArray.
 * doHttpTransaction picks GET or POST depending on whether a body is given, and applies headers,
 * optional cookies, a timeout and logging from a ConnectionSpec. For non-2xx codes it reads the
 * error stream instead of the input stream. Peeker is a separate GET that records the content type
 * and up to a given number of leading bytes.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

public class ResourceUtil {
    /**
     * Builder-style options read directly by doHttpTransaction; by default nothing is logged and a
     * 5000 ms timeout applies to both connect and read.
     */
    public static class ConnectionSpec {
        public ConnectionSpec() {
        }

        /**
         * When body logs are enabled, the charset is passed to Charset.forName, so it must be a
         * name that method accepts.
         */
        public ConnectionSpec enableBodyLogs(boolean enable, String charset) {
            mPrintBodyLogs = enable;
            mBodyCharset = charset;
            return this;
        }

        public ConnectionSpec enableHeaderLogs(boolean enable) {
            mPrintHeaderLogs = enable;
            return this;
        }

        /**
         * Milliseconds, applied to both the connect timeout and the read timeout.
         */
        public ConnectionSpec setConnectionTimeout(int timeoutMs) {
            mTimeOutMs = timeoutMs;
            return this;
        }

        boolean mPrintHeaderLogs = false;
        boolean mPrintBodyLogs = false;
        String mBodyCharset = "";
        int mTimeOutMs = 5000;
    }

    /**
     * One request header, applied with setRequestProperty, so a later item with the same name
     * replaces an earlier one.
     */
    public static class HeaderItem {
        public HeaderItem(String name, String value) {
            mName = name;
            mValue = value;
        }

        String mName;
        String mValue;
    }

    /**
     * File resources carry the scheme "file", null headers and status 0; HTTP resources carry the
     * response headers and the HTTP status code.
     */
    public static class Response {
        public Response(byte[] data, String scheme, Map<String, List<String>> headers,
                int httpStatus) {
            mData = data;
            mScheme = scheme;
            mHeaders = headers;
            mHttpStatus = httpStatus;
        }

        /**
         * Names match case-insensitively, and a null name matches the null key HttpURLConnection
         * uses for the status line. Returns the values of the first matching key, or an empty
         * array, never null.
         */
        public String[] getHeader(String name) {
            if (mHeaders != null) {
                for (String k : mHeaders.keySet()) {
                    if ((k == null && name == null)
                            || (k != null && k.equalsIgnoreCase(name))) {
                        List<String> list = mHeaders.get(k);
                        String[] ary = new String[list.size()];
                        list.toArray(ary);
                        return ary;
                    }
                }
            }
            return new String[0];
        }

        public byte[] getData() {
            return mData;
        }

        public Map<String, List<String>> getHeaders() {
            return mHeaders;
        }

        public int getHttpStatusCode() {
            return mHttpStatus;
        }

        public String getScheme() {
            return mScheme;
        }

        private Map<String, List<String>> mHeaders;
        private String mScheme;
        private byte[] mData;
        private int mHttpStatus;
    }

    /**
     * All work happens in the constructor; failures are only logged, leaving the corresponding
     * fields null.
     */
    public static class Peeker {
        URL mUrl = null;
        String mMimeType = null;
        byte[] mContentHeader = null;
        private static final String TAG = "Util.Net.Peeker";

        /**
         * An invalid URL returns before any connection is made, leaving mUrl, mMimeType and
         * mContentHeader all null.
         */
        private void peek(String surl, int headerSize) {
            try {
                mUrl = new URL(surl);
            } catch (MalformedURLException e) {
                MediaLog.w(TAG, e.toString());
                return;
            }

            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) mUrl.openConnection();
                urlConnection.setConnectTimeout(8000);
                urlConnection.setReadTimeout(8000);

                // assuming GET
                urlConnection.setDoOutput(false);
                urlConnection.setRequestMethod("GET"); //$NON-NLS-1$

                urlConnection.connect();
                mMimeType = urlConnection.getContentType();

                BufferedInputStream inStream = new BufferedInputStream(
                        urlConnection.getInputStream());

                // read may return fewer bytes than requested, so the loop runs until the buffer is
                // full or the stream ends. For example, with headerSize 16 and a 10-byte body, one
                // read returns 10, the next returns -1, and 10 bytes are copied into a 10-byte
                // array.
                if (headerSize > 0) {
                    byte[] temp = new byte[headerSize]; // no more than headerSize
                    int leftBytes = temp.length;
                    int totalBytes = 0;
                    while (true) {
                        int bytesRead = inStream.read(temp, totalBytes, leftBytes);
                        if (bytesRead == -1) {
                            break;
                        }
                        leftBytes -= bytesRead;
                        totalBytes += bytesRead;
                        if (leftBytes == 0) {
                            break;
                        }
                    }

                    byte[] contentHeader = null;
                    // If no bytes arrive, mContentHeader stays null rather than becoming an empty
                    // array.
                    if (totalBytes > 0) {
                        if (totalBytes != temp.length) {
                            contentHeader = new byte[totalBytes];
                            System.arraycopy(temp, 0, contentHeader, 0, totalBytes);
                        } else {
                            contentHeader = temp;
                        }
                    }

                    mContentHeader = contentHeader;
                }
            } catch (IOException e) {
                MediaLog.w(TAG, e.toString());
            } finally {
                // Disconnects on success and on IOException alike.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        public Peeker(String surl, int headerSize) {
            peek(surl, headerSize);
        }

        public Peeker(String surl) {
            peek(surl, 0);
        }

        public byte[] getContentHeader() {
            return mContentHeader;
        }

        public String getMimeType() {
            return mMimeType;
        }
    }

    /**
     * A URI without a scheme is treated as a local path, so "/sdcard/a.xml" reads that file; http
     * and https go through doHttpTransaction with default settings.
     */
    public static Response getResource2(Uri uri) throws IOException {
        if (uri == null) {
            throw new IllegalArgumentException();
        }

        Response res = null;
        String scheme = uri.getScheme();

        if (scheme == null || scheme.equals("file")) {
            res = getFileResource(uri.getPath());
        } else if (scheme.equals("http") || scheme.equals("https")) {
            res = getUrlResource(uri.toString());
        } else {
            new IOException("unsupported URI scheme: " + scheme);
        }

        return res;
    }

    /**
     * @param uri
     *            /data inside the URI should already be unquoted by Uri.parse()
     * @return the resource data, or null if the URI scheme is unsupported
     */
    public static byte[] getResource(Uri uri) throws IOException {
        // Passes on a null Response as null data.
        byte[] buffer = null;
        Response res = getResource2(uri);

        if (res != null) {
            buffer = res.getData();
        }
        return buffer;
    }

    /**
     * Get a resource located in the device's file system.
     * 
     * @param filePath
     * @return a handle to the loaded resource
     * @throws IOException
     */
    static public Response getFileResource(String filePath) throws IOException {
        // The stream is closed in finally even when reading fails.
        InputStream istream = null;
        Response res = null;

        try {
            istream = new FileInputStream(filePath);
            byte[] buffer = dumpStreamToByteArray(istream);
            res = new Response(buffer, "file", null, 0);
        } finally {
            if (istream != null) {
                istream.close();
            }
        }

        return res;
    }

    /**
     * Copies in 4096-byte chunks until end of stream; neither stream is closed here.
     */
    public static void dump(InputStream istream, OutputStream ostream) throws IOException {
        byte[] buf = new byte[4096];
        int numRead;

        for (;;) {
            numRead = istream.read(buf, 0, buf.length);
            if (numRead == -1) {
                // all read
                break;
            }

            ostream.write(buf, 0, numRead);
        }
    }

    /**
     * Reads byte data from input stream and returns it by the form of a byte[].
     * 
     * @param istream
     *            byte data input source
     * @return byte[] contents of input stream
     */
    static public byte[] dumpStreamToByteArray(InputStream istream) throws IOException {
        // The buffer starts at 4096 bytes and grows as needed; the input stream is left open for
        // the caller to close.
        byte[] res = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);

        try {
            dump(istream, bos);
            res = bos.toByteArray();
        } finally {
            bos.close();
        }

        return res;
    }

    static private Response getUrlResource(String urlString, ConnectionSpec spec) throws IOException {
        return doHttpTransaction(urlString, spec, null, null);
    }

    /**
     * A null spec means doHttpTransaction uses default ConnectionSpec settings.
     */
    static private Response getUrlResource(String urlString) throws IOException {
        return getUrlResource(urlString, null);
    }

    /**
     * The body is written whatever the HTTP status, because doHttpTransaction also returns
     * error-stream bodies; true is returned whenever no exception occurs.
     */
    public static boolean downloadUrlResource(String urlName, String destFile) throws IOException {
        OutputStream out = null;
        byte[] content = null;
        try {
            Response res = getUrlResource(urlName);
            content = res.getData();
            out = new BufferedOutputStream(new FileOutputStream(new File(destFile)));
            out.write(content);
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return true;
    }

    static public byte[] getResource(String urlString) throws IOException {
        return getResource(Uri.parse(urlString));
    }

    static public Response getResource2(String urlString) throws IOException {
        return getResource2(Uri.parse(urlString));
    }

    private static final String TAG = "ResourceUtil";

    /**
     * Request headers can only be read before connecting, and response headers only after the
     * response arrives, so the caller picks the right moment. The null status-line key is printed
     * without a name prefix.
     */
    private static void printHeader(HttpURLConnection conn, boolean request) {
        Map<String, List<String>> headers = null;
        if (request) {
            Log.i(TAG, "[REQUEST HEADERS]");
            headers = conn.getRequestProperties();
        } else {
            Log.i(TAG, "[RESPONSE HEADERS]");
            headers = conn.getHeaderFields();
        }

        for (String key : headers.keySet()) {
            List<String> listValue = headers.get(key);

            for (String value : listValue) {
                Log.i(TAG, " " + (key == null ? "" : key + ": ") + value);
            }
        }
        Log.i(TAG, "");
    }

    @TargetApi(9)
    private static void printBodyV9(byte[] data, boolean request, String charset) {
        Log.i(TAG, request ? "[REQUEST BODY]" : "[RESPONSE BODY]");

        // Decodes the whole body with the spec's charset for display only.
        String strData = new String(data, Charset.forName(charset));
        Log.i(TAG, " " + strData);
    }

    @TargetApi(9)
    private static void addCookiesV9(HttpURLConnection conn, CookieManager cm, String urlString) {
        // Stored cookies that match urlString are joined with ';' into one Cookie header.
        List<HttpCookie> cookies = cm != null
                ? cm.getCookieStore().get(URI.create(urlString)) : null;
        // No Cookie header is set when no manager is given or no stored cookie matches urlString.
        if (cookies != null && cookies.size() > 0) {
            String cstring = "";
            for (int i = 0; i < cookies.size(); i++) {
                HttpCookie cookie = cookies.get(i);
                if (i > 0) {
                    cstring += ";";
                }
                cstring += cookie.toString();
            }

            conn.setRequestProperty("Cookie", cstring);
        }
    }

    @TargetApi(9)
    private static void storeCookiesV9(CookieManager cm, HttpURLConnection conn, String urlString) {
        if (cm == null) {
            return;
        }

        Map<String, List<String>> headerFields = conn.getHeaderFields();

        if (headerFields != null) {
            List<String> cookies = headerFields.get("Set-Cookie");

            if (cookies != null) {
                for (String s : cookies) {
                    List<HttpCookie> cookiesFromOneHeader = HttpCookie.parse(s);
                    cm.getCookieStore().add(URI.create(urlString), cookiesFromOneHeader.get(0));
                }
            }
        }
    }

    /**
     * Same transaction without a cookie manager, so no cookies are sent or stored.
     */
    static public Response doHttpTransaction(String urlString, ConnectionSpec spec,
            HeaderItem[] header, byte[] bufferToSend) throws IOException,
            java.net.MalformedURLException {
        return doHttpTransaction(urlString, spec, header, bufferToSend, null);
    }

    static public Response doHttpTransaction(String urlString, ConnectionSpec spec,
            HeaderItem[] header, byte[] bufferToSend, CookieManager cm) throws IOException,
            java.net.MalformedURLException {
        HttpURLConnection urlConnection = null;
        byte[] buf = null;
        Response res = null;

        OutputStream outStream = null;
        BufferedInputStream inStream = null;

        try {
            // A null spec means defaults: no logging and a 5000 ms timeout.
            if (spec == null) {
                spec = new ConnectionSpec();
            }

            // set url connection
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setConnectTimeout(spec.mTimeOutMs);
            urlConnection.setReadTimeout(spec.mTimeOutMs);
            // HttpURLConnection follows redirects only within the same protocol, so an
            // http-to-https redirect is returned as a 3xx response.
            urlConnection.setInstanceFollowRedirects(true);

            // POST when there is a body to send, GET otherwise
            boolean post = (bufferToSend != null && bufferToSend.length != 0);
            if (post) {
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
            } else {
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
            }

            // A Cookie item given here is replaced by addCookiesV9 when the manager holds matching
            // cookies, because both use setRequestProperty.
            if (header != null) {
                for (int n = 0; n < header.length; n++) {
                    HeaderItem hr = header[n];
                    urlConnection.setRequestProperty(hr.mName, hr.mValue);
                }
            }

            addCookiesV9(urlConnection, cm, urlString);

            // Logged before connect, because getRequestProperties throws IllegalStateException
            // once the connection is open.
            if (spec.mPrintHeaderLogs) {
                Log.i(TAG, ": " + urlString);
                printHeader(urlConnection, true);
            }

            urlConnection.connect();

            // getOutputStream is requested only for POST, since doOutput is false for GET.
            if (urlConnection.getRequestMethod().equals("POST")) {
                outStream = urlConnection.getOutputStream();
            }

            if (outStream != null) {
                if (spec.mPrintBodyLogs) {
                    printBodyV9(bufferToSend, true, spec.mBodyCharset);
                }
                // The body must be fully written before header fields or the response code are
                // read, because reading them completes the request.
                outStream.write(bufferToSend);
            }

            storeCookiesV9(cm, urlConnection, urlString);

            int responseCode = urlConnection.getResponseCode();

            if (spec.mPrintHeaderLogs) {
                printHeader(urlConnection, false);
            }

            InputStream istream = null;
            // Status classes come from integer division, so 204/100 is 2 and counts as success,
            // while 404 or 500 takes the error stream.
            if (responseCode / 100 == 2) {
                // success
                istream = urlConnection.getInputStream();
            } else {
                // we'll read the error stream
                istream = urlConnection.getErrorStream();
            }

            Map<String, List<String>> headers = urlConnection.getHeaderFields();

            // istream could be null
            if (istream != null) {
                inStream = new BufferedInputStream(istream);
                buf = dumpStreamToByteArray(inStream);
            } else {
                // Gives HTTP responses non-null data even when there is no error stream.
                buf = new byte[0];
            }

            if (spec.mPrintBodyLogs) {
                printBodyV9(buf, false, spec.mBodyCharset);
            }

            // The scheme comes from the URL's protocol, for example "https".
            res = new Response(buf, url.getProtocol(), headers, responseCode);
        } finally {
            // Streams are closed before disconnecting, and this cleanup also runs when an
            // exception escapes.
            if (inStream != null) {
                inStream.close();
            }

            if (outStream != null) {
                outStream.close();
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return res;
    }
}
