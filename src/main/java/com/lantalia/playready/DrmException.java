/*
 * Carries a numeric DRM error code and turns it on demand into a DrmError that supplies the hex
 * code and name used by toString.
 */
package com.lantalia.playready;

public class DrmException extends Exception {
  public static final int DRM_NO_ERROR_IN_EXCEPTION = 0x33333333;

  private static final long serialVersionUID = 5279397271306855305L;

  private int mErrorCode;

  private DrmError mError = null;

  /**
   * The DrmError is built on first use and cached, so repeated calls return the same object.
   */
  public DrmError getDrmError() {
    if (mError == null) {
      mError = new DrmError(mErrorCode);
    }
    return mError;
  }

  public DrmException(int errorCode) {
    super("DRM exception");
    mErrorCode = errorCode;
  }

  public DrmException(int errorCode, Throwable cause) {
    super("DRM exception", cause);
    mErrorCode = errorCode;
  }

  // error code given as a decimal string
  private DrmException(String errorCode) {
    super("DRM exception");
    // A code that does not parse as a decimal int leaves this value in place.
    mErrorCode = DRM_NO_ERROR_IN_EXCEPTION;
    try {
      mErrorCode = Integer.parseInt(errorCode);
    } catch (NumberFormatException e) {
      mErrorCode = DRM_NO_ERROR_IN_EXCEPTION;
    }
  }

  public String toString() {
    return "DrmException: " + "0x" + getDrmError().getHexErrorCode() + ", "
        + getDrmError().getErrorName();
  }
}
