/*
 * Parses a PlayReady domain description of semicolon-separated key=value items into a revision
 * number and two GUIDs decoded from Base64, and prints them back in a short form. Unknown keys and
 * items without a value are logged and skipped.
 */
package com.lantalia.playready;

import android.util.Base64;
import android.util.Log;

/**
 * Domain of PlayReady, parsed from a set of key-value pairs. Only the known keys are
 * handled.
 */
public class Domain {
  public static final String TAG = "Domain";

  Guid mServiceId = null;
  Guid mAccountId = null;
  int mRevision = 0;

  public Domain(String doi) {
    parse(doi);
  }

  private void parse(String doi) {
    String[] items = doi.split(";");
    for (int i = 0; i < items.length; i++) {
      // The key is the text before the first '=' and the value the text up to the next '='; an
      // empty item splits to one empty string and is skipped.
      String[] pairs = items[i].split("=");
      if (pairs.length < 2) {
        Log.w("Domain", "license item " + pairs[0] + " cannot be parsed.");
        continue;
      }
      String key = pairs[0];
      String val = pairs[1];

      if (key.equals("revision")) {
        // A non-numeric revision throws NumberFormatException out of the constructor.
        mRevision = Integer.parseInt(val);
      } else if (key.equals("serviceId")) {
        mServiceId = new Guid(Base64.decode(val, Base64.DEFAULT));
      } else if (key.equals("accountId")) {
        mAccountId = new Guid(Base64.decode(val, Base64.DEFAULT));
      } else {
        Log.w("Domain", "unknown key[" + key + "] val[" + val + "]");
      }
    }
    return;
  }

  /**
   * A revision of 0 counts as absent, and ", " goes only between two printed parts; revision 3
   * with only an account id gives "Domain(rev=3, aid=...)".
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("Domain(");
    if (mRevision != 0) {
      buf.append("rev=" + mRevision);
    }
    if (mRevision != 0 && mServiceId != null) {
      buf.append(", ");
    }
    if (mServiceId != null) {
      buf.append("sid=" + mServiceId.toString());
    }
    if ((mRevision != 0 || mServiceId != null) && mAccountId != null) {
      buf.append(", ");
    }
    if (mAccountId != null) {
      buf.append("aid=" + mAccountId.toString());
    }
    buf.append(")");

    return buf.toString();
  }

  public Domain(Guid serviceId, Guid accountId) {
    mServiceId = serviceId;
    mAccountId = accountId;
  }

  public Guid getAccountId() {
    return mAccountId;
  }

  public Guid getServiceId() {
    return mServiceId;
  }
}
