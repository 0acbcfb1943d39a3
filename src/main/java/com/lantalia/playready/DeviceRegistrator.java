/*
 * Registers the device once with a remote registration service and records success in a marker
 * file under the given DRM directory. registerIfNecessary needs a customer id from Configuration
 * and runs past its guard at most once per instance. It skips the network when the marker file
 * already holds the expected text. Otherwise it stores the ids and extra in fields that a
 * background RegistrationTask reads, and that thread sends a GET through HttpClient and writes the
 * marker.
 */
package com.lantalia.playready;

import android.content.Context;
import android.os.Build;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaLog;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;

public class DeviceRegistrator {
  static final private String TAG = "DeviceRegistrator";

  static DeviceRegistrator mInstance;

  String mCustomerId;

  String mExtra;

  String mDeviceId;

  boolean mHaveTried = false;

  String mDrmPath;

  /**
   * Lazily creates the shared instance under the class lock, so concurrent first calls get the
   * same object.
   */
  public static DeviceRegistrator getInstance() {
    synchronized (DeviceRegistrator.class) {
      if (mInstance == null) {
        mInstance = new DeviceRegistrator();
      }
      return mInstance;
    }
  }

  /**
   * Adds "?" unless the URL already ends with one, then URL-encodes both ids as UTF-8; base "u"
   * with customer "a b" and device "d1" gives "u?customerid=a+b&deviceid=d1". The extra is passed
   * to Utils.Base16 from its default-charset bytes and is left out when null or empty.
   */
  private static String makeDeviceRegistrationUrl(String urlString, String customerId,
      String deviceId, String extra) throws IllegalArgumentException, IOException {
    StringBuffer buff = new StringBuffer();

    buff.append(urlString);
    if (urlString.endsWith("?") == false) {
      buff.append("?");
    }
    buff.append("customerid=");
    buff.append(URLEncoder.encode(customerId, "UTF-8"));

    buff.append("&deviceid=");
    buff.append(URLEncoder.encode(deviceId, "UTF-8"));

    if (extra != null && extra.length() > 0) {
      buff.append("&extra=");
      buff.append(Utils.Base16.encode(extra.getBytes()));
    }

    return buff.toString();
  }

  private boolean readAndCheckRegFile(String drmpath) {
    boolean ret = false;
    FileReader reader = null;
    File file = new File(getRegFileName(drmpath));

    try {
      reader = new FileReader(file);
      // The buffer is exactly the 17 characters of "registration done". A shorter read leaves NUL
      // characters so the match fails, and a missing file or read error also yields false.
      char[] b = new char[17];
      reader.read(b);
      ret = new String(b).equals("registration done");
    } catch (Exception e) {
      ret = false;
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          // ignore
        }
      }
    }

    return ret;
  }

  public class RegistrationTask extends Thread {
    @Override
    public void run() {
      try {
        registerDevice(mDeviceId, mCustomerId, mExtra);
        // Only reached when registration did not throw, so a failed request or a non-2xx status
        // leaves no marker for a later run to find.
        writeRegFile(mDrmPath);
      } catch (Exception e) {
        MediaLog.e(TAG, "failed to register the device");
        e.printStackTrace();
      }
    }
  }

  private static void registerDevice(String deviceId, String customerId, String extra)
      throws IllegalArgumentException, IOException, DrmException {
    final Configuration config = Configuration.getInstance();
    String url = config.get("drm-drvice-registration-url");
    if (url == null || url.length() == 0) {
      url = "http://registration.example/playready";
    }

    String regUrl = makeDeviceRegistrationUrl(url, customerId, deviceId, extra);

    final int buildRevision = config.getInt("software.build.revision", -1);
    StringBuffer sb = new StringBuffer();
    sb.append("PlayReadyClient (platform:Android " + Build.VERSION.RELEASE);
    sb.append(", model:" + Build.MODEL);
    sb.append(", rev:" + buildRevision);
    sb.append(")");

    final String userAgent = sb.toString();
    // One newline-terminated "Name: value" line is the format HttpClient splits into request
    // headers; with a null body the request is a GET and the response body is ignored.
    String header = "User-Agent: " + userAgent + "\n";

    HttpClient.doTransaction(regUrl, new HttpClient.ConnectionSpec(), header, null);
  }

  private void writeRegFile(String drmpath) {
    FileWriter writer = null;
    File file = new File(getRegFileName(drmpath));
    try {
      writer = new FileWriter(file);
      writer.write("registration done");
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (writer != null) try { writer.close(); } catch (IOException e) {}
    }
  }

  /**
   * Deleting the marker only causes re-registration for an instance whose registerIfNecessary has
   * not yet passed its guard, because mHaveTried stays set.
   */
  public void deleteRegFile(String drmpath) {
    File file = new File(getRegFileName(drmpath));
    if (file.exists()) {
      file.delete();
    }
  }

  public void registerIfNecessary(Context context, String drmpath) {
    final Configuration config = Configuration.getInstance();
    mCustomerId = config.get("CUSTOMER_ID");
    if (mCustomerId == null || mCustomerId.length() == 0) {
      return;
    }

    // The flag is set under the lock before any file or network work, so only the first caller
    // proceeds, even when the marker exists or registration later fails.
    synchronized (this) {
      if (mHaveTried) {
        return;
      } else {
        mHaveTried = true;
      }
    }

    mDrmPath = drmpath;
    if (readAndCheckRegFile(drmpath) == false) {
      mExtra = config.get("CUSTOMER_EXTRA");

      mDeviceId = Agent.getDeviceId(context);

      // The fields are assigned before start(), so the new thread sees their values.
      new RegistrationTask().start();
    } else {
      return;
    }
  }

  private String getRegFileName(String dir) {
    return dir + "/devreg.dat";
  }
}
