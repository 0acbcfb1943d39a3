package com.brivolor.drmdlc.api;

/**
 * Secure store asset types
 * 
 */
public enum EDxStoreAsset
{
   /// 0x200	Certificate chain for OMA version 2
   DX_STORE_OMA_V2_CERTIFICATE(0x200),
   /// 0x201	OMA version 2 provisioning package
   DX_STORE_OMA_V2_PROVISION_PACKAGE,
   /// 0x300	Microsoft group certificate template
   DX_STORE_WM_CERTIFICATE_TEMPLATE(0x300),
   /// 0x301	Microsoft group certificate
   DX_STORE_WM_CERTIFICATE,
   /// 0x302	Microsoft private key
   DX_STORE_WM_GROUP_PRIVATE_KEY,
   /// 0x303	Microsoft fallback key
   DX_STORE_WM_FALLBACK_KEY,
   /// 0x400	PlayReady certificate template
   DX_STORE_PLAYREADY_CERTIFICATE_TEMPLATE(0x400),
   /// 0x401	PlayReady certificate
   DX_STORE_PLAYREADY_CERTIFICATE,
   /// 0x402	PlayReady device model
   DX_STORE_PLAYREADY_MODEL,
   /// 0x403	PlayReady device signature key
   DX_STORE_PLAYREADY_DEVICE_SIGN,
   /// 0x404	PlayReady device encryption key
   DX_STORE_PLAYREADY_DEVICE_ENCRYPT,
   /// 0x405	PlayReady provisioning package
   DX_STORE_PLAYREADY_PROVISION_PACKAGE,
   /// 0x406	PlayReady secure model data
   DX_STORE_PLAYREADY_MODEL_SEC_PROV,
   /// 0x407	WM secure private key data
   DX_STORE_WM_GROUP_PRIVATE_KEY_SEC_PROV,
   /// 0x408	WM secure fallback key data
   DX_STORE_WM_FALLBACK_KEY_SEC_PROV,
   /// 0xffffffff Not a valid asset value
   DX_STORE_INVALID_VALUE(0xffffffff);


   public final int swigValue() {
    return swigValue;
  }

  public static EDxStoreAsset swigToEnum(int swigValue) {
    EDxStoreAsset[] swigValues = EDxStoreAsset.class.getEnumConstants();
    // No constant here has a code below the array length, so valid lookups always fall through to
    // the linear scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EDxStoreAsset swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // DX_STORE_INVALID_VALUE has code -1 (0xffffffff as an int) and is found by the scan; any
    // other unknown code throws.
    throw new IllegalArgumentException("No enum " + EDxStoreAsset.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EDxStoreAsset() {
    // A constant without an argument follows its predecessor, so the order of declarations fixes
    // each code.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EDxStoreAsset(int swigValue) {
    this.swigValue = swigValue;
    // An explicit value restarts the count. For example, 0x300 makes the next three constants
    // 0x301, 0x302 and 0x303.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EDxStoreAsset(EDxStoreAsset swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
  
}
