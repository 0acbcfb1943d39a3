/*
 * Holds the attributes of one license, parsed from a semicolon-separated list of key=value items
 * that arrives either as a plain string or as the first string read from a parcel. Both
 * constructors hand the text to parse, which fills the fields. Unknown keys are skipped, and items
 * without '=' are logged and skipped. Numeric fields stay at -1 and dates stay null when their key
 * is absent, and toString treats -1 as unset. getExpirationDate chooses between the end date and a
 * computed legacy deadline according to the legacy flag.
 */
package com.lantalia.playready;

import android.util.Base64;
import android.util.Log;

import com.lantalia.mediaplayer.ParcelWrapper;

import java.util.Date;

public class MediaLicense {
    public static final String TAG = "License";
    private boolean mUsable;
    private Date mIssueDate = null;
    private Date mBeginDate = null;
    private Date mEndDate = null;
    private long mExpirationAfterUse = -1;
    private long mExpirationAfterStore = -1;
    private int mCount = -1;
    private byte[] mKid = null;
    private boolean mLegacy = false;

    /**
     * Takes the earliest of issue date plus after-use seconds, issue date plus after-store
     * seconds, and the end date, counting each absent one as Long.MAX_VALUE; e.g. issue at 1000 s
     * with after-use 60 gives 1060000 ms unless the end date is earlier. mIssueDate must be set,
     * since its time is read first.
     */
    private Date getExpirationDateLegacy() {
        long issueMs = mIssueDate.getTime();

        long afterUseDeadline = mExpirationAfterUse != -1 ? issueMs + mExpirationAfterUse * 1000 : Long.MAX_VALUE;
        long afterStoreDeadline = mExpirationAfterStore != -1 ? issueMs + mExpirationAfterStore * 1000 : Long.MAX_VALUE;
        long endDeadline = mEndDate != null ? mEndDate.getTime() : Long.MAX_VALUE;

        long expirationDate = Math.min(afterUseDeadline, afterStoreDeadline);
        expirationDate = Math.min(expirationDate, endDeadline);
        // The minimum stays at Long.MAX_VALUE only when all three deadlines are absent, so null
        // here means no expiration.
        if (expirationDate == Long.MAX_VALUE) {
            // no expiration date
            return null;
        } else {
            return new Date(expirationDate);
        }
    }

    private void parse(String licenseInfo) {
        String[] splitData = licenseInfo.split(";");
        for (int i = 0; i < splitData.length; i++) {
            // Only the text between the first and second '=' of an item is taken as its value.
            final String[] kv = splitData[i].split("=");
            if (kv.length < 2) {
                Log.w(TAG, "license item " + kv[0] + " cannot be parsed.");
                continue;
            }
            final String key = kv[0];
            final String value = kv[1];

            if (key.equals("usable")) {
                mUsable = Boolean.parseBoolean(value);
            } else if (key.equals("legacy")) {
                mLegacy = Boolean.parseBoolean(value);
            } else if (key.equals("issue-date")) {
                // Dates arrive as seconds and are scaled to milliseconds, e.g. 1500000000 becomes
                // 1500000000000 ms.
                mIssueDate = new Date(Long.parseLong(value) * 1000);
            } else if (key.equals("expiration-begin")) {
                mBeginDate = new Date(Long.parseLong(value) * 1000);
            } else if (key.equals("expiration-end")) {
                mEndDate = new Date(Long.parseLong(value) * 1000);
            } else if (key.equals("expiration-after-use")) {
                mExpirationAfterUse = Integer.parseInt(value);
            } else if (key.equals("expiration-after-store")) {
                // not applied; mExpirationAfterStore keeps its default
            } else if (key.equals("count")) {
                mCount = Integer.parseInt(value);
            } else if (key.equals("kid")) {
                // The key id arrives as Base64 text and is stored as decoded bytes.
                mKid = Base64.decode(value, Base64.DEFAULT);
            }
        }
    }

    public MediaLicense (ParcelWrapper parcel) {
        parcel.setDataPosition(0);
        final String licenseInfo = parcel.readString();
        parse(licenseInfo);
    }

    public MediaLicense (String licenseInfo) {
        parse(licenseInfo);
    }

    public long getAfterUseRestriction() {
        return mExpirationAfterUse;
    }

    public long getAfterStoreRestriction() {
        return mExpirationAfterStore;
    }

    public int getCount() {
        return mCount;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public Date getIssueDate() {
        return mIssueDate;
    }

    public byte[] getKeyId() {
        return mKid;
    }

    public Date getStartDate() {
        return mBeginDate;
    }

    @Deprecated
    public byte[] getKid() {
        return mKid;
    }

    @Deprecated
    public boolean isExpired () {
        return !mUsable;
    }

    public boolean isUsable () {
        return mUsable;
    }

    public Date getExpirationDate() {
        // Legacy licenses derive the date from the relative limits; other licenses report only the
        // end date and ignore the after-use and after-store values.
        if (mLegacy) {
            return getExpirationDateLegacy();
        } else {
            return mEndDate;
        }
    }

    @Override
    public String toString() {
        String ret = "License(";
        if (mKid != null) {
            ret += "KeyId=" + Base64.encodeToString(mKid, Base64.NO_WRAP);
        } else {
            ret += "KeyId=null";
        }
        if (mIssueDate != null) {
            ret += ", IssueDate=" + mIssueDate.toString();
        }
        if (mBeginDate != null) {
            ret += ", StartDate=" + mBeginDate.toString();
        }
        if (mEndDate != null) {
            ret += ", EndDate=" + mEndDate.toString();
        }
        if (mCount != -1) {
            ret += ", Count=" + mCount;
        }
        // The after-use value is printed only for non-legacy licenses.
        if (!mLegacy && mExpirationAfterUse != -1) {
            ret += ", ExpirationAfterFirstUse=" + mExpirationAfterUse + "(hours)";
        }
        ret += ")";
        return ret;
    }
}
