package com.brivolor.drmdlc.api;

/**
 * Used to describe different message types that may be sent to the callback functions
 * 
 */
public enum EDxMessageCode
{   
   /// Request for ROAP registration consent
   DX_MSG_ROAP_REGISTRATION_CONSENT,
   /// Request for ROAP Domain join consent
   DX_MSG_ROAP_RO_JOIN_DOMAIN_CONSENT,
   /// Request for ROAP Domain leave consent
   DX_MSG_ROAP_LEAVE_DOMAIN_CONSENT,
   /// Request for DRM identity upload consent   
   DX_MSG_ROAP_IDENTIFICATION_CONSENT,
   /// Request for rights upload consent   
   DX_MSG_ROAP_RO_UPLOAD_CONSENT,
   /// Request for metering report consent
   DX_MSG_METERING_CONSENT,
   /// Request for optional metering consent
   DX_MSG_METERING_CONSENT_OPTIONAL,   
   /// Request for interval based metering consent
   DX_MSG_INTERVAL_CONSENT,
   
   /// Request for user to start Internet connection
   DX_MSG_INTERNET_CONNECTION_CONSENT,
   
   /// Request for user to start DRM controlled content download
   DX_MSG_DOWNLOAD_CONSENT,

   /// Metering report completed successfully
   DX_MSG_METERING_COMPLETE,
   /// Identification completed successfully
   DX_MSG_IDENTIFICATION_COMPLETE,
   /// Rights upload completed successfully
   DX_MSG_RIGHTS_UPLOADING_COMPLETE,
   /// Registration sequence completed successfully
   DX_MSG_REGISTRATION_COMPLETE,
   /// Domain join completed successfully
   DX_MSG_JOIN_DOMAIN_COMPLETE,
   /// Domain leave completed successfully
   DX_MSG_LEAVE_DOMAIN_COMPLETE,
   /// Download completed successfully
   DX_MSG_DOWNLOAD_COMPLETE,
   
   /// ROAP error
   DX_MSG_ROAP_ERROR,
   /// Download failed
   DX_MSG_DOWNLOAD_FAILED,
   /// Expired rights were identified in the secure storage
   DX_MSG_RIGHTS_EXPIRED,
   /// Secure storage is corrupted and should be rebuilt
   DX_MSG_SECURE_STORAGE_IS_CORRUPT,
   /// Could not establish communication (e.g. HTTP Error code returned)
   DX_MSG_COMMUNICATION_FAILURE,
   /// Could not establish inter process communication (IPC)
   DX_MSG_IPC_FAILURE,
   /// Rights are not valid
   DX_MSG_NO_RIGHTS,   
   /// Rights are about to expire
   DX_MSG_RIGHTS_ABOUT_TO_EXPIRE,
   
   /// Stateful rights object consume message
   DX_MSG_STATEFUL_RIGHTS_CONSUMPTION,
   /// Stateful rights object count left message
   DX_MSG_LAST_COUNT,
   
   /// The system time clock is not set and its accuracy is unknown.
   /// This may result in usage denials or metering issues
   DX_MSG_CLOCK_NOT_SET,
   /// Secure storage backup exists and was not restored
   DX_MSG_RESTORE_STORAGE,   
   
   /// Imported rights object contains outdated Asserts
   DX_MSG_DELETE_ASSERTS,
   
   /// Secure storage backup does not exist for new device entity
   DX_MSG_BACKUP_CONTENT,
   
   /// Expired rights notification
   DX_MSG_EXPIRED_RIGHTS,
   
   /// Rights arrived successfully
   DX_MSG_RIGHTS_ARRIVED,
   /// Rights arrived but not valid (e.g., time constraints)
   DX_MSG_INVALID_RIGHTS_ARRIVED,
   /// Unexpected rights arrived (not automatically or manually installed rights)
   DX_MSG_UNEXPECTED_RIGHTS_ARRIVED,
   /// Rights are pending
   DX_MSG_RIGHTS_PENDING,
   
   /**
    * These constants take implicit codes from the running count, so inserting or reordering any
    * constant above shifts every later code.
    */
   DX_MSG_DRM_OBJECT_NOT_RECOGNIZED,
   DX_MSG_DRM_OBJECT_NOT_SUPPORTED,   
   
   DX_MSG_FILE_LOCKED,
   DX_MSG_FILE_LOCKED_FUTURE,
   DX_MSG_FILE_LOCKED_ROAMING,
   DX_MSG_FILE_LOCKED_FUTURE_ROAMING,
   
   DX_MSG_FILE_CANNOT_UNLOCK,
   DX_MSG_FILE_CANNOT_UNLOCK_FUTURE,
   
   DX_MSG_FILE_CANNOT_USE_AS_RINGTONE,
   DX_MSG_FILE_CANNOT_USE_FOR_AUTO_CONSUMPTION,
   
   DX_MSG_FILE_USE_ONLY_FOR_AUTO_CONSUMPTION,
   DX_MSG_FILE_USE_ONLY_AS_RINGTONE,
   
   DX_MSG_PREVIEW_CONTENT,
   DX_MSG_PREVIEW_CONTENT_FUTURE,
   
   DX_MSG_PREVIEW_CONTENT_ROAMING,
   DX_MSG_PREVIEW_CONTENT_FUTURE_ROAMING,
   
   DX_MSG_DL_FAILED_INVALID_CONTENT_FORMAT,
   DX_MSG_DL_FAILED_INVALID_RIGHTS,
   DX_MSG_DL_FAILED_INSUFFICIENT_SPACE,   
   
   DX_MSG_SOAP_ERROR_WITH_CUSTOM_DATA,
   
   /// Number of message types
   DX_NUM_OF_MSG_CODES,
   
   /// Used for converting from a integer interpretation of the enum
   /// to a EDxMessageCode
   DX_MSG_INVALID_CODE(DX_NUM_OF_MSG_CODES);
   
   /**
    * The integer code of this constant. It equals ordinal() for every constant except
    * DX_MSG_INVALID_CODE, which shares the code of DX_NUM_OF_MSG_CODES.
    */
   public final int swigValue() {
    return swigValue;
  }

  public static EDxMessageCode swigToEnum(int swigValue) {
    EDxMessageCode[] swigValues = EDxMessageCode.class.getEnumConstants();
    // Fast path for a code that equals its array index. Because DX_MSG_INVALID_CODE copies the
    // code of DX_NUM_OF_MSG_CODES, looking up that code always returns DX_NUM_OF_MSG_CODES.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EDxMessageCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Codes matching no constant are rejected rather than mapped to DX_MSG_INVALID_CODE.
    throw new IllegalArgumentException("No enum " + EDxMessageCode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EDxMessageCode() {
    // Each constant without an argument takes the running counter, starting at 0, and advances it.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EDxMessageCode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EDxMessageCode(EDxMessageCode swigEnum) {
    // Copying another constant's code makes the two aliases; the next implicit constant continues
    // from that code plus one.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * This is a holder class because an enum constructor may not read the enum's own non-constant
   * static fields; the counter is initialized before the first constant is built.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
