/*
 * Performs one blocking HTTP request with HttpURLConnection and returns the whole response body as
 * bytes. doTransaction picks GET or POST by whether a body is given, and turns a newline-separated
 * header string into request properties. A ConnectionSpec sets the timeouts and optional logging
 * of the URL and headers. A status outside 2xx is raised as an HttpResponseException with the
 * status code and the error body text, and an opened connection is disconnected in every case.
 */
package com.lantalia.playready;

import android.text.TextUtils;

import com.lantalia.mediaplayer.MediaLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings ("deprecation")
public class HttpClient {

  private static final String TAG = "HttpClient";
  
  // Defaults are no logging and 5000 ms for both the connect and read timeouts;
  // setConnectionTimeout returns this so calls can be chained.
  public static class ConnectionSpec {
    boolean mPrintUrl = false;

    boolean mPrintSendHeader = false;

    boolean mPrintRecvHeader = false;

    int mTimeOutMs = 5 * 1000;

    public void printHeaders(boolean send, boolean recv) {
      mPrintSendHeader = send;
      mPrintRecvHeader = recv;
    }

    public void printURL(boolean print) {
      mPrintUrl = print;
    }

    public ConnectionSpec setConnectionTimeout(int msec) {
      mTimeOutMs = msec;
      return this;
    }
  }

  public static class HeaderItem {
    String mName;

    String mValue;

    public HeaderItem(String name, String value) {
      mName = name;
      mValue = value;
    }

    public String toString() {
      return mName + ": " + mValue;
    }
  }

  // Extends IOException, so callers that catch IOException also catch HTTP status failures.
  public static class HttpResponseException extends IOException {
    private static final long serialVersionUID = 811841512793896278L;
    private int mStatusCode;

    public HttpResponseException(int statusCode, String msg) {
      super(msg);
      mStatusCode = statusCode;
    }

    public int getStatusCode() {
      return mStatusCode;
    }
  }

  public static byte[] doTransaction(String url, ConnectionSpec spec, String header, byte[] body)
      throws IOException, MalformedURLException, HttpResponseException, SocketTimeoutException {
    if (TextUtils.isEmpty(url)) {
      throw new MalformedURLException("empty URL");
    }
    if (spec == null) {
      spec = new ConnectionSpec();
    }

    if (spec.mPrintUrl) {
      MediaLog.i(TAG, "> url: " + url);
    }

    URL urlObject = new URL(url);
    HttpURLConnection conn = null;
    try {
      conn = (HttpURLConnection) urlObject.openConnection();
      conn.setConnectTimeout(spec.mTimeOutMs);
      conn.setReadTimeout(spec.mTimeOutMs);
      conn.setInstanceFollowRedirects(true);

      boolean doOutput = false;
      if (body != null) {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        doOutput = true;
      } else {
        conn.setRequestMethod("GET");
        conn.setDoOutput(false);
      }

      if (header != null) {
        HeaderItem[] headers = getHeaderItemFromHeaderString(header);
        for (int i = 0; i < headers.length; i++) {
          conn.setRequestProperty(headers[i].mName, headers[i].mValue);
        }
        // Request headers are logged before connect, since reading request properties after
        // connecting throws IllegalStateException.
        if (spec.mPrintSendHeader) {
          printHeader(conn, true);
        }
      }

      conn.connect();

      // The body has to be written before getHeaderFields or getResponseCode, because both of them
      // read the response.
      if (doOutput) {
        OutputStream os = conn.getOutputStream();
        os.write(body);
      }

      if (spec.mPrintRecvHeader) {
        printHeader(conn, false);
      }

      int r = conn.getResponseCode();
      // Integer division keeps only the status class, so 200 and 204 pass while 304 or 404 throw.
      if ((r / 100) != 2) {
        InputStream es = conn.getErrorStream();
        // the error stream is null when the server sent no body
        byte[] err = es == null ? new byte[0] : dumpStreamToByteArray(es);
        String errString = "";
        try {
          errString = new String(err);
        } catch (Exception e) {
          // ignore
        }
        throw new HttpResponseException(r, errString);
      }

      BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
      return dumpStreamToByteArray(bis);
    } finally {
      if (conn != null) conn.disconnect();
    }
  }

  // Decodes the stream as UTF-8 through a 1 KiB buffer and closes it even when reading fails; a
  // null stream gives an empty string.
  public static String convertStreamToString(InputStream is) throws IOException {
    if (is != null) {
      Writer writer = new StringWriter();

      char[] buffer = new char[1024];
      try {
        Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        int n;
        while ((n = reader.read(buffer)) != -1) {
          writer.write(buffer, 0, n);
        }
      } finally {
        is.close();
      }
      return writer.toString();
    } else {
      return "";
    }
  }

  //
  // private static-methods
  //
  private static byte[] dumpStreamToByteArray(InputStream in) throws IOException {
    // Copies in 4 KiB chunks until read returns -1; the stream is left open.
    ByteArrayOutputStream out = new ByteArrayOutputStream(4 * 1024);
    byte[] b = new byte[4 * 1024];
    int len;
    do {
      len = in.read(b, 0, b.length);
      if (len == -1) break;
      out.write(b, 0, len);
    } while (true);
    return out.toByteArray();
  }

  // Reads "Name: value" lines until the end or the first empty line. The value starts two
  // characters after the colon, so "User-Agent: X" gives name "User-Agent" and value "X".
  private static HeaderItem[] getHeaderItemFromHeaderString(String header) throws IOException {
    BufferedReader reader = new BufferedReader(new StringReader(header));
    Vector<HeaderItem> items = new Vector<HttpClient.HeaderItem>();
    try {
      do {
        String line = reader.readLine();
        if (line == null || line.length() == 0) break;
        int split = line.indexOf(":");
        if (split < 0) {
          // This exception, like any other raised while splitting, is caught below, so parsing
          // stops and the headers read so far are still returned.
          throw new IOException("Header string is not valid");
        }
        items.add(new HeaderItem(line.substring(0, split), line.substring(split + 2, line.length())));
      } while (true);
    } catch (Exception e) {
      // ignore
    }

    return items.toArray(new HeaderItem[items.size()]);
  }

  private static void printHeader(HttpURLConnection conn, boolean isOutput) {
    Map<String, List<String>> map = null;
    if (isOutput) {
      map = conn.getRequestProperties();
    } else {
      map = conn.getHeaderFields();
    }

    String dir = isOutput ? ">" : "<"; 
    
    for (String key : map.keySet()) {
      List<String> values = map.get(key);
      for (String value : values) {
        // HttpURLConnection reports the status line under a null key, which is printed without a
        // name.
        String str = dir + " " + ((key == null)? "" : key + ": ") + value;
        MediaLog.i(TAG, str);
      }
    }
  }
}
