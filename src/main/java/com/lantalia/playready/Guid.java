/*
 * Holds a 16-byte GUID whose first three fields are stored little-endian, and converts between
 * that array and the 8-4-4-4-12 hex string. Both constructors compute the string form once, so
 * toString only returns it. The field getters copy slices of the stored array, and isGuid reuses
 * the string parser to check text without building an object.
 */
package com.lantalia.playready;

import android.util.Log;

public class Guid {
  private static final String TAG = "Guid";

  private final byte[] mData;

  private final String mStrData;

  // X'xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx'
  public Guid(String guid) throws IllegalArgumentException {
    if (guid == null) {
      throw new NullPointerException("guid is null");
    }
    mData = parseStringForm(guid);
    mStrData = makeStringForm(mData);
  }

  public Guid(byte[] guid) throws IllegalArgumentException {
    if (guid == null) {
      throw new NullPointerException("guid is null");
    }
    mData = guid;
    mStrData = makeStringForm(guid);
  }
  
  /**
   * Copies len bytes from start; the getters need all 16 bytes, since getNodeField reads bytes 10
   * to 15.
   */
  private byte[] getPartOfData(int start, int len) {
    byte[] ret = new byte[len];
    System.arraycopy(mData, start, ret, 0, len);
    return ret;
  }
  
  public byte[] getHighBlock() {
    return getPartOfData(0, 8);
  }
  
  public byte[] getLowBlock() {
    return getPartOfData(8, 8);
  }
  
  /**
   * The first three field getters return bytes in stored order, the reverse of how those fields
   * appear in the string.
   */
  public byte[] getTimeLowField() {
    return getPartOfData(0, 4);
  }
  
  public byte[] getTimeMidField() {
    return getPartOfData(4, 2);
  }
  
  public byte[] getVersionAndTimeHighField() {
    return getPartOfData(6, 2);
  }
  
  public byte[] getVariantAndClockField() {
    return getPartOfData(8, 2);
  }
  
  public byte[] getNodeField() {
    return getPartOfData(10, 6);
  }
  
  /**
   * Reverses the first three fields on a copy so they print big-endian, then inserts hyphens. Each
   * insert index counts the hyphens already added, turning 32 hex digits into 36 characters. Bytes
   * 03 02 01 00 05 04 07 06 08 09 10 11 12 13 14 15 print as 00010203-0405-0607-0809-101112131415.
   */
  private static String makeStringForm(byte[] data) {
    byte[] buf = Tools.cloneByteArray(data);
    
    Tools.reverseByteArray(buf, 0, 4);
    Tools.reverseByteArray(buf, 4, 2);
    Tools.reverseByteArray(buf, 6, 2);

    StringBuffer sb = new StringBuffer(Tools.bytesToHexString(buf));
    sb.insert(8, '-');
    sb.insert(13, '-');
    sb.insert(18, '-');
    sb.insert(23, '-');
    
    return sb.toString();
  }
  
  // 8-4-4-4-12
  private static byte[] parseStringForm(String str) throws IllegalArgumentException {
    // The length and hyphen checks together fix the five parts at 8, 4, 4, 4 and 12 characters,
    // matching the byte counts passed to hexToBytes below.
    if (str.length() != 36) {
      throw new IllegalArgumentException("invalid GUID string length");
    }
    if (str.charAt(8) != '-' || str.charAt(13) != '-' || str.charAt(18) != '-'
        || str.charAt(23) != '-') {
      throw new IllegalArgumentException("invalid GUID format");
    }
    
    String[] hex = str.split("-");
    if (hex == null || hex.length != 5) {
      throw new IllegalArgumentException("invalid GUID format");
    }

    // the first three fields are stored little-endian
    byte[] buf = new byte[16];
    Tools.hexToBytes(hex[0], buf, 0, 4); Tools.reverseByteArray(buf, 0, 4);
    Tools.hexToBytes(hex[1], buf, 4, 2); Tools.reverseByteArray(buf, 4, 2);
    Tools.hexToBytes(hex[2], buf, 6, 2); Tools.reverseByteArray(buf, 6, 2);
    Tools.hexToBytes(hex[3], buf, 8, 2);
    Tools.hexToBytes(hex[4], buf, 10, 6);

    return buf;
  }

  public byte[] toByteArray() {
    byte[] ret = new byte[mData.length];
    System.arraycopy(mData, 0, ret, 0, mData.length);
    return ret;
  }
  
  public String toString() {
    return mStrData;
  }

  public static void test(byte[] guid) {
    Log.i(TAG, " original byte array:  " + Tools.bytesToHexString(guid));
    testInternal(new Guid(guid));
  }

  public static void test(String guid) {
    Log.i(TAG, " original string:  " + guid);
    testInternal(new Guid(guid));
  }

  private static void testInternal(Guid g) {
    Log.i(TAG, "GUID: string representation: " + g.toString());
    Log.i(TAG, "GUID: byte array representation: " + Tools.bytesToHexString(g.toByteArray()));
  }

  public static boolean isGuid(String cand) {
    // Any exception from parsing, including the one a null argument raises, counts as not a GUID.
    try {
      parseStringForm(cand);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
