/*
 * Wraps one int result code from the native DRM layer and turns it into readable text. The code is
 * kept exactly as given and converted to hex in Java with Integer.toHexString, while its name and
 * description come from two static native lookups. Each text accessor has an instance form that
 * reads the stored code and a static form that takes the code as an argument, so callers can
 * format a raw code without building an object. The name accessors fall back to a fixed string
 * when the native lookup throws an Exception, but the description accessors let any failure reach
 * the caller. The long table of int constants gives codes names that callers can compare with
 * getErrorCode().
 */
package com.lantalia.playready;

/**
 * Instances never change once built: the code is assigned only in the constructor and no method
 * writes it again, so every accessor reports the same code for the object's whole lifetime.
 */
public class DrmError
{
	/**
	 * Raw signed result code. All but four of the named constants below are negative, so this
	 * usually holds a value whose hex form has the top bit set.
	 */
	private int mErrorCode;
	
	/**
	 * Accepts any int without checking it against the constants below. A code that is not listed
	 * is stored as is, and its name and description depend entirely on what the native lookup
	 * returns for it.
	 */
	public DrmError(int errorCode){
		mErrorCode = errorCode;
	}
	
	/**
	 * Delegates straight to the native lookup with no try/catch, unlike getErrorName. Any
	 * exception or linkage error from the native side therefore reaches the caller.
	 */
	public String getErrorDescription(){
		return _getErrorDescription(mErrorCode);
	}	
		
	/**
	 * Returns the native name for the stored code, or the fixed fallback text when the native call
	 * throws an Exception.
	 */
	public String getErrorName(){
		// Only Exception and its subclasses are caught here. An Error still propagates, such as
		// the UnsatisfiedLinkError the JVM throws when the native method has no linked
		// implementation.
		try {
			return _getErrorName(mErrorCode);
		} catch (Exception e) {
			// The failure is only printed to standard error. The caller gets an ordinary return
			// value and can tell it from a real name only by comparing the text.
			e.printStackTrace();
		}
		// Reached only when the native call threw. The static getErrorName uses the same literal,
		// so both forms fall back identically.
		return "Agent should be setup";
	}
	
	/**
	 * Integer.toHexString reads the int as unsigned and returns lowercase digits with no zero
	 * padding and no 0x prefix. For example, DRM_E_FAIL (-2147467259) gives 80004005, while
	 * DRM_SUCCESS gives just 0.
	 */
	public String getHexErrorCode(){
		return Integer.toHexString(mErrorCode);
	}	
	
	/**
	 * Static counterpart of the instance description accessor, for callers holding only the raw
	 * code. It uses the same native lookup and likewise lets failures propagate.
	 */
	public static String getErrorDescription(int errorCode){
		return _getErrorDescription(errorCode);
	}	
	
	/**
	 * Same conversion as the instance method. A negative code always yields eight hex digits
	 * because its top bit is set, whereas a small positive one such as DRM_S_TEST_SKIP_FILE
	 * (312064) yields only five digits, 4c300.
	 */
	public static String getHexErrorCode(int errorCode){
		return Integer.toHexString(errorCode);
	}

	/**
	 * Static counterpart of the instance name accessor, with the same catch and the same fallback
	 * text. Both forms therefore return identical strings for the same code.
	 */
	public static String getErrorName(int errorCode) {
		try {
			return _getErrorName(errorCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "Agent should be setup";
	}
	
	/**
	 * Both lookups are static natives keyed only by the int code. The JVM must have linked their
	 * implementations before the first call, or the call throws UnsatisfiedLinkError.
	 */
	private native static String _getErrorDescription(int errorCode);
	private native static String _getErrorName(int errorCode);
	
	/**
	 * Returns the exact int given to the constructor, ready to be compared with the constants
	 * below using ==.
	 */
	public int getErrorCode()
	{
		return mErrorCode;
	}
	
	@Override
	public String toString()
	{
		// Prefixes the unpadded hex form with 0x and appends the name. For example, an instance
		// built with DRM_E_INVALIDARG (-2147024809) prints as 0x80070057 followed by a comma, a
		// space and the native name. Because the name comes through getErrorName, an Exception
		// from that lookup shows up as the fallback text rather than being thrown.
		return "0x" + getHexErrorCode() + ", " + getErrorName();
	}

	/**
	 * The constants are sorted by name, not by value, so numerically adjacent codes often sit far
	 * apart in this list. Most values are negative and print as eight hex digits starting with 8.
	 */
	public final static int DRM_E_ACTIVATION_BAD_REQUEST = -2147172225;
	/**
	 * The five DRM_E_ACTIVATION_ constants take the consecutive values -2147172229 to -2147172225,
	 * though they are listed here in name order rather than value order.
	 */
	public final static int DRM_E_ACTIVATION_GROUP_CERT_REVOKED_ERROR = -2147172227;
	public final static int DRM_E_ACTIVATION_INTERNAL_ERROR = -2147172228;
	public final static int DRM_E_ACTIVATION_NEW_CLIENT_LIB_REQUIRED_ERROR = -2147172226;
	public final static int DRM_E_ACTIVATION_REQUIRED = -2147172229;
	public final static int DRM_E_ALGORITHMNOTSET = -2147172329;
	/**
	 * DRM_E_ARITHMETIC_OVERFLOW (-2147024362) prints as 80070216. It shares its leading 8007 with
	 * DRM_E_INVALIDARG and DRM_E_BUFFERTOOSMALL rather than the 8004 of the neighbouring
	 * DRM_E_ALGORITHMNOTSET and DRM_E_ASF_ codes.
	 */
	public final static int DRM_E_ARITHMETIC_OVERFLOW = -2147024362;
	/**
	 * The DRM_E_ASF_ constants form two consecutive runs of seven values each: -2147168512 to
	 * -2147168506, and -2147168480 to -2147168474.
	 */
	public final static int DRM_E_ASF_AES_PAYLOAD_FOUND = -2147168507;
	public final static int DRM_E_ASF_BAD_ASF_HEADER = -2147168512;
	public final static int DRM_E_ASF_BAD_DATA_HEADER = -2147168509;
	public final static int DRM_E_ASF_BAD_PACKET_HEADER = -2147168511;
	public final static int DRM_E_ASF_BAD_PAYLOAD_HEADER = -2147168510;
	public final static int DRM_E_ASF_BANDWIDTH_OVERRUN = -2147168478;
	public final static int DRM_E_ASF_EXTENDED_STREAM_PROPERTIES_OBJ_NOT_FOUND = -2147168506;
	public final static int DRM_E_ASF_INVALID_DATA = -2147168480;
	public final static int DRM_E_ASF_INVALID_OPERATION = -2147168508;
	public final static int DRM_E_ASF_INVALID_STREAM_NUMBER = -2147168477;
	public final static int DRM_E_ASF_LATE_SAMPLE = -2147168476;
	public final static int DRM_E_ASF_NOT_ACCEPTING = -2147168475;
	public final static int DRM_E_ASF_TOO_MANY_PAYLOADS = -2147168479;
	public final static int DRM_E_ASF_UNEXPECTED = -2147168474;
	public final static int DRM_E_BACKUP_EXISTS = -2147172302;
	public final static int DRM_E_BAD_CRL_BLOB = -2147172095;
	public final static int DRM_E_BAD_RSA_EXPONENT = -2147217786;
	/**
	 * All DRM_E_BCERT_ values lie between -2147170304 (INVALID_SIGNATURE_TYPE) and -2147170244
	 * (INVALID_WARNING_DAYS), which print as 8004c800 and 8004c83c.
	 */
	public final static int DRM_E_BCERT_ACCOUNT_ID_NOT_SPECIFIED = -2147170290;
	public final static int DRM_E_BCERT_BASICINFO_CERT_EXPIRED = -2147170276;
	public final static int DRM_E_BCERT_CERT_ID_NOT_SPECIFIED = -2147170282;
	public final static int DRM_E_BCERT_CHAIN_TOO_DEEP = -2147170303;
	public final static int DRM_E_BCERT_CLIENT_ID_NOT_SPECIFIED = -2147170288;
	public final static int DRM_E_BCERT_DOMAIN_URL_NOT_SPECIFIED = -2147170287;
	public final static int DRM_E_BCERT_DOMAIN_URL_TOO_LONG = -2147170286;
	public final static int DRM_E_BCERT_EXTDATAFLAG_CERT_TYPE_MISMATCH = -2147170254;
	public final static int DRM_E_BCERT_EXTDATA_IS_NOT_PROVIDED = -2147170258;
	public final static int DRM_E_BCERT_EXTDATA_LENGTH_MUST_PRESENT = -2147170261;
	public final static int DRM_E_BCERT_EXTDATA_PRIVKEY_MUST_PRESENT = -2147170260;
	public final static int DRM_E_BCERT_HARDWARE_ID_NOT_SPECIFIED = -2147170285;
	public final static int DRM_E_BCERT_HARDWARE_ID_TOO_LONG = -2147170284;
	public final static int DRM_E_BCERT_HWIDINFO_IS_MISSING = -2147170257;
	public final static int DRM_E_BCERT_INVALID_CERT_HEADER_TAG = -2147170268;
	public final static int DRM_E_BCERT_INVALID_CERT_LENGTH = -2147170266;
	public final static int DRM_E_BCERT_INVALID_CERT_TYPE = -2147170302;
	public final static int DRM_E_BCERT_INVALID_CERT_VERSION = -2147170267;
	public final static int DRM_E_BCERT_INVALID_CHAIN_HEADER_TAG = -2147170271;
	public final static int DRM_E_BCERT_INVALID_CHAIN_LENGTH = -2147170269;
	public final static int DRM_E_BCERT_INVALID_CHAIN_VERSION = -2147170270;
	public final static int DRM_E_BCERT_INVALID_EXTDATARECORD = -2147170262;
	public final static int DRM_E_BCERT_INVALID_EXTDATA_LENGTH = -2147170259;
	public final static int DRM_E_BCERT_INVALID_EXTDATA_RECORD_TYPE = -2147170255;
	public final static int DRM_E_BCERT_INVALID_EXTDATA_SIGNED_LENGTH = -2147170256;
	public final static int DRM_E_BCERT_INVALID_FEATURE = -2147170301;
	public final static int DRM_E_BCERT_INVALID_ISSUERKEY_LENGTH = -2147170277;
	public final static int DRM_E_BCERT_INVALID_KEY_LENGTH = -2147170297;
	public final static int DRM_E_BCERT_INVALID_KEY_TYPE = -2147170298;
	public final static int DRM_E_BCERT_INVALID_KEY_USAGE = -2147170300;
	public final static int DRM_E_BCERT_INVALID_MAX_FEATURES = -2147170272;
	public final static int DRM_E_BCERT_INVALID_MAX_HEADER_SIZE = -2147170295;
	public final static int DRM_E_BCERT_INVALID_MAX_KEY_USAGES = -2147170273;
	public final static int DRM_E_BCERT_INVALID_MAX_LICENSE_CHAIN_DEPTH = -2147170294;
	public final static int DRM_E_BCERT_INVALID_MAX_LICENSE_SIZE = -2147170296;
	public final static int DRM_E_BCERT_INVALID_NUMBER_EXTDATARECORDS = -2147170263;
	public final static int DRM_E_BCERT_INVALID_PLATFORM_IDENTIFIER = -2147170264;
	public final static int DRM_E_BCERT_INVALID_SECURITY_LEVEL = -2147170293;
	public final static int DRM_E_BCERT_INVALID_SECURITY_VERSION = -2147170299;
	public final static int DRM_E_BCERT_INVALID_SIGNATURE_TYPE = -2147170304;
	public final static int DRM_E_BCERT_INVALID_SIGNEDCERT_LENGTH = -2147170265;
	public final static int DRM_E_BCERT_INVALID_WARNING_DAYS = -2147170244;
	public final static int DRM_E_BCERT_ISSUERKEY_KEYINFO_MISMATCH = -2147170274;
	public final static int DRM_E_BCERT_ISSUER_KEY_NOT_SPECIFIED = -2147170291;
	public final static int DRM_E_BCERT_KEY_USAGES_NOT_SPECIFIED = -2147170280;
	public final static int DRM_E_BCERT_MANUFACTURER_STRING_TOO_LONG = -2147170247;
	public final static int DRM_E_BCERT_METERING_ID_NOT_SPECIFIED = -2147170253;
	public final static int DRM_E_BCERT_METERING_URL_NOT_SPECIFIED = -2147170252;
	public final static int DRM_E_BCERT_METERING_URL_TOO_LONG = -2147170251;
	public final static int DRM_E_BCERT_NO_PUBKEY_WITH_REQUESTED_KEYUSAGE = -2147170248;
	public final static int DRM_E_BCERT_OBJECTHEADER_LEN_TOO_BIG = -2147170278;
	public final static int DRM_E_BCERT_OBJECTHEADER_LEN_TOO_SMALL = -2147170245;
	public final static int DRM_E_BCERT_PRIVATE_KEY_NOT_SPECIFIED = -2147170292;
	public final static int DRM_E_BCERT_PUBLIC_KEY_NOT_SPECIFIED = -2147170281;
	public final static int DRM_E_BCERT_REQUIRED_KEYUSAGE_MISSING = -2147170249;
	public final static int DRM_E_BCERT_SERIAL_NUM_NOT_SPECIFIED = -2147170283;
	public final static int DRM_E_BCERT_SERVICE_ID_NOT_SPECIFIED = -2147170289;
	public final static int DRM_E_BCERT_STRING_NOT_NULL_TERMINATED = -2147170279;
	public final static int DRM_E_BCERT_TOO_MANY_PUBLIC_KEYS = -2147170246;
	public final static int DRM_E_BCERT_UNEXPECTED_OBJECT_HEADER = -2147170275;
	public final static int DRM_E_BCERT_VERIFICATION_ERRORS = -2147170250;
	/**
	 * DRM_E_BUFFERTOOSMALL (-2147024774, hex 8007007a) and DRM_E_BUFFER_BOUNDS_EXCEEDED
	 * (-2147172237) are separate codes, so a test for one never matches the other.
	 */
	public final static int DRM_E_BUFFERTOOSMALL = -2147024774;
	public final static int DRM_E_BUFFER_BOUNDS_EXCEEDED = -2147172237;
	public final static int DRM_E_CERTIFICATE_REVOKED = -2147172269;
	/**
	 * The DRM_E_CH_ values lie between -2147217149 and -2147217130, with gaps.
	 * DRM_E_HEADER_ALREADY_SET (-2147217136) falls inside that span without the CH_ prefix, so a
	 * range test over the span would also catch it.
	 */
	public final static int DRM_E_CH_ATTR_MISSING = -2147217145;
	public final static int DRM_E_CH_BAD_KEY = -2147217138;
	public final static int DRM_E_CH_CHECKSUM_MISSING = -2147217146;
	public final static int DRM_E_CH_INCOMPATIBLE_HEADER_TYPE = -2147217137;
	public final static int DRM_E_CH_INVALID_CHECKSUM = -2147217143;
	public final static int DRM_E_CH_INVALID_HEADER = -2147217144;
	public final static int DRM_E_CH_KID_MISSING = -2147217148;
	public final static int DRM_E_CH_LAINFO_MISSING = -2147217147;
	public final static int DRM_E_CH_NOT_SIGNED = -2147217133;
	public final static int DRM_E_CH_UNABLE_TO_VERIFY = -2147217142;
	public final static int DRM_E_CH_UNKNOWN_ERROR = -2147217130;
	public final static int DRM_E_CH_UNSUPPORTED_HASH_ALGORITHM = -2147217140;
	public final static int DRM_E_CH_UNSUPPORTED_SIGN_ALGORITHM = -2147217139;
	public final static int DRM_E_CH_UNSUPPORTED_VERSION = -2147217141;
	public final static int DRM_E_CH_VERSION_MISSING = -2147217149;
	/**
	 * DRM_E_CIPHER_NOTINITIALIZED and DRM_E_DECRYPT_NOTINITIALIZED are neighbours in value
	 * (-2147188526 and -2147188525) but appear lines apart here because of the name ordering.
	 */
	public final static int DRM_E_CIPHER_NOTINITIALIZED = -2147188526;
	public final static int DRM_E_CLIENTTIMEINVALID = -2147172324;
	/**
	 * The DRM_E_CLK_ codes are not contiguous. They spread from -2147172289 to -2147172261 and are
	 * interleaved with codes of other prefixes, such as DRM_E_DEVCERTREADERROR at -2147172283.
	 */
	public final static int DRM_E_CLK_INVALID_DATE = -2147172288;
	public final static int DRM_E_CLK_INVALID_RESPONSE = -2147172289;
	public final static int DRM_E_CLK_NOT_SET = -2147172261;
	public final static int DRM_E_CLK_NOT_SUPPORTED = -2147172278;
	public final static int DRM_E_CLK_RESETSTATEREADERROR = -2147172275;
	public final static int DRM_E_CLK_RESETSTATEWRITEERROR = -2147172274;
	public final static int DRM_E_CLK_UNSUPPORTED_VALUE = -2147172287;
	public final static int DRM_E_CONDITIONFAIL = -2147172345;
	public final static int DRM_E_CONDITIONNOTSUPPORTED = -2147172344;
	public final static int DRM_E_CONTRACT_FAILED = -2147180538;
	public final static int DRM_E_COPY_DENIED = -2147167478;
	public final static int DRM_E_CRYPTO_FAILED = -2147172268;
	public final static int DRM_E_CRYPTO_PUBLIC_KEY_NOT_MATCH = -2147169280;
	public final static int DRM_E_DECRYPT_NOTINITIALIZED = -2147188525;
	public final static int DRM_E_DEVCERTEXCEEDSIZELIMIT = -2147172285;
	public final static int DRM_E_DEVCERTINDIV_NOT_SUPPORTED = -2147172277;
	public final static int DRM_E_DEVCERTREADERROR = -2147172283;
	public final static int DRM_E_DEVCERTTEMPLATEEXCEEDSSIZELIMIT = -2147172284;
	public final static int DRM_E_DEVCERTTEMPLATEREADERROR = -2147172279;
	public final static int DRM_E_DEVCERTWRITEERROR = -2147172282;
	public final static int DRM_E_DEVCERT_MODEL_MISMATCH = -2147180515;
	public final static int DRM_E_DEVCERT_REVOKED = -2147172251;
	/**
	 * DRM_E_DEVICENOTINIT (-2147172351) and DRM_E_DRMNOTINIT (-2147172350) are distinct adjacent
	 * codes, so equality with one says nothing about the other.
	 */
	public final static int DRM_E_DEVICENOTINIT = -2147172351;
	public final static int DRM_E_DEVICE_ALREADY_REGISTERED = -2147171348;
	public final static int DRM_E_DEVICE_DOMAIN_JOIN_REQUIRED = -2147170944;
	public final static int DRM_E_DEVICE_NOT_REGISTERED = -2147180544;
	public final static int DRM_E_DEVICE_SECURITY_LEVEL_TOO_LOW = -2147180540;
	public final static int DRM_E_DISKSPACE_ERROR = -2147172223;
	/**
	 * Apart from DRM_E_DOMAIN_JOIN_RESPONSE_SIGNATURE_MISSING (-2147172230), the DRM_E_DOMAIN_
	 * constants fill the twelve consecutive values -2147171072 to -2147171061.
	 */
	public final static int DRM_E_DOMAIN_BIND_LICENSE = -2147171065;
	public final static int DRM_E_DOMAIN_INVALID_CUSTOM_DATA = -2147171064;
	public final static int DRM_E_DOMAIN_INVALID_CUSTOM_DATA_TYPE = -2147171071;
	public final static int DRM_E_DOMAIN_INVALID_DOMKEYXMR_DATA = -2147171062;
	public final static int DRM_E_DOMAIN_INVALID_GUID = -2147171072;
	public final static int DRM_E_DOMAIN_JOIN_RESPONSE_SIGNATURE_MISSING = -2147172230;
	public final static int DRM_E_DOMAIN_NOT_FOUND = -2147171063;
	public final static int DRM_E_DOMAIN_STORE_ADD_DATA = -2147171070;
	public final static int DRM_E_DOMAIN_STORE_CLOSE_STORE = -2147171066;
	public final static int DRM_E_DOMAIN_STORE_DELETE_DATA = -2147171068;
	public final static int DRM_E_DOMAIN_STORE_GET_DATA = -2147171069;
	public final static int DRM_E_DOMAIN_STORE_INVALID_KEY_RECORD = -2147171061;
	public final static int DRM_E_DOMAIN_STORE_OPEN_STORE = -2147171067;
	public final static int DRM_E_DRMNOTINIT = -2147172350;
	/**
	 * The DRM_E_DST names without an underscore after DST lie between -2147172323 and -2147172246.
	 * By contrast, DRM_E_DST_BLOCK_CACHE_CORRUPT, DRM_E_DST_BLOCK_CACHE_MISS and
	 * DRM_E_DST_NOT_COMPATIBLE sit at -2147180539, -2147180537 and -2147171347.
	 */
	public final static int DRM_E_DSTBLOCKMISMATCH = -2147172303;
	public final static int DRM_E_DSTCORRUPTED = -2147172314;
	public final static int DRM_E_DSTEXCLUSIVELOCKONLY = -2147172295;
	public final static int DRM_E_DSTEXISTS = -2147172300;
	public final static int DRM_E_DSTLOCKFAILED = -2147172298;
	public final static int DRM_E_DSTNAMESPACEEXIST = -2147172246;
	public final static int DRM_E_DSTNAMESPACEFULL = -2147172318;
	public final static int DRM_E_DSTNAMESPACEINUSE = -2147172312;
	public final static int DRM_E_DSTNAMESPACENOTFOUND = -2147172317;
	public final static int DRM_E_DSTNOTLOCKEDEXCLUSIVE = -2147172296;
	public final static int DRM_E_DSTRESERVEDKEYDETECTED = -2147172294;
	public final static int DRM_E_DSTSEEKERROR = -2147172313;
	public final static int DRM_E_DSTSLOTEXIST = -2147172315;
	public final static int DRM_E_DSTSLOTNOTFOUND = -2147172316;
	public final static int DRM_E_DSTSTOREFULL = -2147172323;
	public final static int DRM_E_DST_BLOCK_CACHE_CORRUPT = -2147180539;
	public final static int DRM_E_DST_BLOCK_CACHE_MISS = -2147180537;
	public final static int DRM_E_DST_NOT_COMPATIBLE = -2147171347;
	public final static int DRM_E_DUPLICATEDHEADERATTRIBUTE = -2147172307;
	public final static int DRM_E_DUPLICATE_LICENSE = -2147172240;
	public final static int DRM_E_ENVELOPE_CORRUPT = -2147180519;
	public final static int DRM_E_ENVELOPE_FILE_NOT_COMPATIBLE = -2147180518;
	public final static int DRM_E_EXTENDED_RESTRICTION_NOT_UNDERSTOOD = -2147180517;
	/**
	 * DRM_E_FAIL prints as 80004005 and DRM_E_NOTIMPL as 80004001. Both differ in their middle
	 * digits from the 8004c codes beside them, such as DRM_E_FEATURE_NOT_SUPPORTED.
	 */
	public final static int DRM_E_FAIL = -2147467259;
	/**
	 * One of three codes, together with DRM_E_NOT_ALL_STORED and DRM_E_PARAMETERS_MISMATCHED,
	 * whose values lie near -1072879800. These print with a leading c instead of 8: this one gives
	 * c00d2712.
	 */
	public final static int DRM_E_FAILED_TO_STORE_LICENSE = -1072879854;
	public final static int DRM_E_FEATURE_NOT_SUPPORTED = -2147171340;
	public final static int DRM_E_FILEIO_ERROR = -2147172224;
	/**
	 * DRM_E_FILENOTFOUND (-2147287038) and DRM_E_WIN32_FILE_NOT_FOUND (-2147024894) are different
	 * values, so each has to be tested on its own.
	 */
	public final static int DRM_E_FILENOTFOUND = -2147287038;
	public final static int DRM_E_FILEOPEN = -2147286930;
	public final static int DRM_E_FILEREADERROR = -2147172326;
	public final static int DRM_E_FILESEEKERROR = -2147172297;
	public final static int DRM_E_FILEWRITEERROR = -2147172325;
	public final static int DRM_E_HASHMISMATCH = -2147172336;
	public final static int DRM_E_HEADER_ALREADY_SET = -2147217136;
	public final static int DRM_E_HEADER_NOT_SET = -2147172292;
	public final static int DRM_E_HWID_ERROR = -2147171338;
	public final static int DRM_E_INCOMPATABLELICENSESIZE = -2147172348;
	/**
	 * The eight DRM_E_INITIATORS_ constants take the consecutive values -2147170432 to
	 * -2147170425.
	 */
	public final static int DRM_E_INITIATORS_INVALID_ACCOUNTID = -2147170430;
	public final static int DRM_E_INITIATORS_INVALID_MID = -2147170429;
	public final static int DRM_E_INITIATORS_INVALID_SERVICEID = -2147170431;
	public final static int DRM_E_INITIATORS_MISSING_CONTENT_HEADER = -2147170427;
	public final static int DRM_E_INITIATORS_MISSING_DC_URL = -2147170428;
	public final static int DRM_E_INITIATORS_MISSING_LAURL_IN_CONTENT_HEADER = -2147170426;
	public final static int DRM_E_INITIATORS_MISSING_METERCERT_URL = -2147170425;
	public final static int DRM_E_INITIATORS_UNKNOWN_TYPE = -2147170432;
	/**
	 * Prints as 80070057. It is a different value from DRM_E_TEST_INVALIDARG (-2147171576),
	 * despite the shared suffix.
	 */
	public final static int DRM_E_INVALIDARG = -2147024809;
	public final static int DRM_E_INVALIDBINDID = -2147172331;
	public final static int DRM_E_INVALIDDEVICECERTIFICATE = -2147172299;
	public final static int DRM_E_INVALIDDEVICECERTIFICATETEMPLATE = -2147172286;
	public final static int DRM_E_INVALIDLICENSE = -2147172346;
	public final static int DRM_E_INVALIDLICENSEFLAGS = -2147172347;
	public final static int DRM_E_INVALIDLICENSESTORE = -2147172327;
	public final static int DRM_E_INVALIDREVINFO = -2147171351;
	public final static int DRM_E_INVALIDRIGHT = -2147172349;
	public final static int DRM_E_INVALIDTIME = -2147172335;
	public final static int DRM_E_INVALIDXMLTAG = -2147172320;
	public final static int DRM_E_INVALID_BASE64 = -2147172236;
	public final static int DRM_E_INVALID_COMMAND_LINE = -2147023257;
	public final static int DRM_E_INVALID_DEVCERT_ATTRIBUTE = -2147171840;
	public final static int DRM_E_INVALID_DEVSTORE_ATTRIBUTE = -2147172249;
	public final static int DRM_E_INVALID_DEVSTORE_ENTRY = -2147172248;
	public final static int DRM_E_INVALID_DOMAIN_JOIN_RESPONSE_SIGNATURE = -2147172231;
	public final static int DRM_E_INVALID_DSTSLOTSIZE = -2147188522;
	public final static int DRM_E_INVALID_LICENSE_RESPONSE_RESPONSEID = -2147172233;
	public final static int DRM_E_INVALID_LICENSE_RESPONSE_SIGNATURE = -2147172234;
	public final static int DRM_E_INVALID_LICENSE_REVOCATION_LIST_SIGNATURE = -2147180524;
	public final static int DRM_E_INVALID_METERCERT_SIGNATURE = -2147180523;
	public final static int DRM_E_INVALID_METERRESPONSE_SIGNATURE = -2147180525;
	public final static int DRM_E_INVALID_MOVE_RESPONSE = -2147167487;
	public final static int DRM_E_INVALID_PLAYREADY_OBJECT = -2147172241;
	public final static int DRM_E_INVALID_REVOCATION_LIST = -2147180520;
	public final static int DRM_E_INVALID_SECURESTORE_PASSWORD = -2147172311;
	public final static int DRM_E_INVALID_SIGNATURE = -2147188529;
	public final static int DRM_E_INVALID_SLK = -2147180516;
	/**
	 * The fifteen DRM_E_KEYFILE_ constants fill every value from -2147166976 to -2147166962.
	 */
	public final static int DRM_E_KEYFILE_CERTIFICATE_CHAIN_NOT_FOUND = -2147166973;
	public final static int DRM_E_KEYFILE_CERTIFICATE_ISSUER_KEY_MISMATCH = -2147166967;
	public final static int DRM_E_KEYFILE_FILE_NOT_CLOSED = -2147166965;
	public final static int DRM_E_KEYFILE_FORMAT_INVALID = -2147166963;
	public final static int DRM_E_KEYFILE_INTERNAL_DECRYPTION_BUFFER_TOO_SMALL = -2147166969;
	public final static int DRM_E_KEYFILE_INVALID_PLATFORM = -2147166976;
	public final static int DRM_E_KEYFILE_INVALID_SIGNATURE = -2147166970;
	public final static int DRM_E_KEYFILE_KEY_NOT_FOUND = -2147166972;
	public final static int DRM_E_KEYFILE_NOT_INITED = -2147166964;
	public final static int DRM_E_KEYFILE_PLATFORMID_MISMATCH = -2147166968;
	public final static int DRM_E_KEYFILE_PRIVATE_KEY_NOT_FOUND = -2147166974;
	public final static int DRM_E_KEYFILE_ROBUSTNESSVERSION_MISMATCH = -2147166966;
	public final static int DRM_E_KEYFILE_TOO_LARGE = -2147166975;
	public final static int DRM_E_KEYFILE_UNKNOWN_DECRYPTION_METHOD = -2147166971;
	public final static int DRM_E_KEYFILE_UPDATE_NOT_ALLOWED = -2147166962;
	/**
	 * DRM_E_KEY_MISMATCH (-2147188716) and DRM_E_LIC_KEY_AND_CERT_MISMATCH (-2147188717) are
	 * adjacent but distinct codes.
	 */
	public final static int DRM_E_KEY_MISMATCH = -2147188716;
	/**
	 * The three DRM_E_LICACQ_ constants take the consecutive values -2147170560 to -2147170558.
	 */
	public final static int DRM_E_LICACQ_ACK_MESSAGE_NOT_CREATED = -2147170558;
	public final static int DRM_E_LICACQ_ACK_TRANSACTIONID_TOO_BIG = -2147170559;
	public final static int DRM_E_LICACQ_TOO_MANY_LICENSES = -2147170560;
	/**
	 * DRM_E_LICENSEEXPIRED (-2147172343) and DRM_E_LICENSENOTYETVALID (-2147172342) are adjacent
	 * values, so each must be matched exactly.
	 */
	public final static int DRM_E_LICENSEEXPIRED = -2147172343;
	public final static int DRM_E_LICENSEMISMATCH = -2147172340;
	public final static int DRM_E_LICENSENOTBOUND = -2147172337;
	public final static int DRM_E_LICENSENOTFOUND = -2147172333;
	public final static int DRM_E_LICENSENOTYETVALID = -2147172342;
	public final static int DRM_E_LICENSESERVERNEEDSKEY = -2147172328;
	public final static int DRM_E_LICENSESTORENOTFOUND = -2147172334;
	public final static int DRM_E_LICENSEVERSIONNOTSUPPORTED = -2147172332;
	public final static int DRM_E_LICENSE_RESPONSE_SIGNATURE_MISSING = -2147172232;
	public final static int DRM_E_LICENSE_TOOLONG = -2147172301;
	/**
	 * The five DRM_E_LICEVAL_ constants take the consecutive values -2147172160 to -2147172156.
	 */
	public final static int DRM_E_LICEVAL_KID_MISMATCH = -2147172159;
	public final static int DRM_E_LICEVAL_LICENSE_NOT_SUPPLIED = -2147172160;
	public final static int DRM_E_LICEVAL_LICENSE_REVOKED = -2147172158;
	public final static int DRM_E_LICEVAL_REQUIRED_REVOCATION_LIST_NOT_AVAILABLE = -2147172156;
	public final static int DRM_E_LICEVAL_UPDATE_FAILURE = -2147172157;
	public final static int DRM_E_LICGEN_POLICY_NOT_SUPPORTED = -2147168000;
	public final static int DRM_E_LIC_CHAIN_TOO_DEEP = -2147180541;
	public final static int DRM_E_LIC_KEY_AND_CERT_MISMATCH = -2147188717;
	public final static int DRM_E_LIC_KEY_DECODE_FAILURE = -2147188729;
	public final static int DRM_E_LIC_SIGNATURE_FAILURE = -2147188728;
	public final static int DRM_E_LOGICERR = -2147171352;
	/**
	 * The four DRM_E_LRB_ constants take the consecutive values -2147172192 to -2147172189.
	 */
	public final static int DRM_E_LRB_INVALIDLICENSEDATA = -2147172189;
	public final static int DRM_E_LRB_INVALIDSIGNATURE = -2147172191;
	public final static int DRM_E_LRB_LGPUBKEY_MISMATCH = -2147172190;
	public final static int DRM_E_LRB_NOLGPUBKEY = -2147172192;
	public final static int DRM_E_MACHINEIDMISMATCH = -2147172290;
	public final static int DRM_E_METERCERTNOTFOUND = -2147171342;
	public final static int DRM_E_METERING_INVALID_COMMAND = -2147172271;
	public final static int DRM_E_METERING_MID_MISMATCH = -2147172257;
	public final static int DRM_E_METERING_NOT_SUPPORTED = -2147172276;
	public final static int DRM_E_METERING_RESPONSE_DECRYPT_FAILED = -2147172256;
	public final static int DRM_E_METERING_STORE_CORRUPT = -2147172270;
	public final static int DRM_E_METERING_WRONG_TID = -2147172272;
	public final static int DRM_E_METERSTORE_DATA_NOT_FOUND = -2147180522;
	public final static int DRM_E_MODULAR_ARITHMETIC_FAILURE = -2147171341;
	/**
	 * Together with DRM_E_INVALID_MOVE_RESPONSE (-2147167487) and DRM_E_COPY_DENIED (-2147167478),
	 * the DRM_E_MOVE_ constants fill every value from -2147167488 to -2147167478.
	 */
	public final static int DRM_E_MOVE_DENIED = -2147167488;
	public final static int DRM_E_MOVE_FORMAT_INVALID = -2147167480;
	public final static int DRM_E_MOVE_NONCE_MISMATCH = -2147167486;
	public final static int DRM_E_MOVE_SIGNATURE_INVALID = -2147167479;
	public final static int DRM_E_MOVE_STORE_ADD_DATA = -2147167482;
	public final static int DRM_E_MOVE_STORE_CLOSE_STORE = -2147167483;
	public final static int DRM_E_MOVE_STORE_GET_DATA = -2147167481;
	public final static int DRM_E_MOVE_STORE_OPEN_STORE = -2147167484;
	public final static int DRM_E_MOVE_TXID_MISMATCH = -2147167485;
	/**
	 * The twelve DRM_E_ND_ constants fill the consecutive values -2147168768 to -2147168757.
	 */
	public final static int DRM_E_ND_BAD_REQUEST = -2147168759;
	public final static int DRM_E_ND_DEVICE_LIMIT_REACHED = -2147168760;
	public final static int DRM_E_ND_FAILED_SEEK = -2147168758;
	public final static int DRM_E_ND_INVALID_CONTEXT = -2147168757;
	public final static int DRM_E_ND_INVALID_MESSAGE = -2147168767;
	public final static int DRM_E_ND_INVALID_MESSAGE_TYPE = -2147168766;
	public final static int DRM_E_ND_INVALID_MESSAGE_VERSION = -2147168765;
	public final static int DRM_E_ND_INVALID_PROXIMITY_RESPONSE = -2147168761;
	public final static int DRM_E_ND_INVALID_SESSION = -2147168764;
	public final static int DRM_E_ND_MEDIA_SESSION_LIMIT_REACHED = -2147168763;
	public final static int DRM_E_ND_MUST_REVALIDATE = -2147168768;
	public final static int DRM_E_ND_UNABLE_TO_VERIFY_PROXIMITY = -2147168762;
	public final static int DRM_E_NEEDDEVCERTINDIV = -2147172291;
	public final static int DRM_E_NOACTIONINLICENSEREQUEST = -2147172308;
	public final static int DRM_E_NOCHECKSUMINHEADER = -2147172304;
	public final static int DRM_E_NOKIDINHEADER = -2147172306;
	public final static int DRM_E_NOLAINFOINHEADER = -2147172305;
	/**
	 * DRM_E_NOMORE (-2147024637) is distinct from both DRM_E_TEST_NOMORE (-2147171546) and
	 * DRM_E_WIN32_NO_MORE_FILES (-2147024878).
	 */
	public final static int DRM_E_NOMORE = -2147024637;
	/**
	 * The four DRM_E_NONCE_STORE_ constants take the consecutive values -2147168256 to
	 * -2147168253.
	 */
	public final static int DRM_E_NONCE_STORE_ADD_LICENSE = -2147168253;
	public final static int DRM_E_NONCE_STORE_CLOSE_STORE = -2147168254;
	public final static int DRM_E_NONCE_STORE_OPEN_STORE = -2147168255;
	public final static int DRM_E_NONCE_STORE_TOKEN_NOT_FOUND = -2147168256;
	public final static int DRM_E_NORIGHTSREQUESTED = -2147172338;
	/**
	 * Prints as 80004001, four below DRM_E_FAIL's 80004005.
	 */
	public final static int DRM_E_NOTIMPL = -2147467263;
	public final static int DRM_E_NOT_ALL_STORED = -1072879777;
	public final static int DRM_E_NOT_CRL_BLOB = -2147172096;
	public final static int DRM_E_NOT_FOUND = -2147023728;
	public final static int DRM_E_NOXMLCDATA = -2147172319;
	public final static int DRM_E_NOXMLCLOSETAG = -2147172321;
	public final static int DRM_E_NOXMLOPENTAG = -2147172322;
	public final static int DRM_E_NO_CLK_SUPPORTED = -2147172260;
	public final static int DRM_E_NO_LICENSES_TO_SYNC = -2147180521;
	public final static int DRM_E_NO_OPL_CALLBACK = -2147172242;
	public final static int DRM_E_NO_URL = -2147172259;
	public final static int DRM_E_OEM_RSA_DECRYPTION_ERROR = -2147172250;
	public final static int DRM_E_OEM_RSA_ENCRYPTION_ERROR = -2147172247;
	public final static int DRM_E_OEM_RSA_INVALID_PRIVATE_KEY = -2147172243;
	public final static int DRM_E_OEM_RSA_MESSAGE_TOO_BIG = -2147171343;
	/**
	 * The value closest to Integer.MIN_VALUE in this table. It prints as 80000002, two above the
	 * unsigned form of Integer.MIN_VALUE.
	 */
	public final static int DRM_E_OUTOFMEMORY = -2147483646;
	/**
	 * The seven DRM_E_P256_ constants take the consecutive values -2147217785 to -2147217779, with
	 * DRM_E_BAD_RSA_EXPONENT directly below at -2147217786.
	 */
	public final static int DRM_E_P256_CONVERSION_FAILURE = -2147217785;
	public final static int DRM_E_P256_ECDSA_SIGNING_ERROR = -2147217780;
	public final static int DRM_E_P256_ECDSA_VERIFICATION_ERROR = -2147217781;
	public final static int DRM_E_P256_HMAC_KEYGEN_FAILURE = -2147217779;
	public final static int DRM_E_P256_INVALID_SIGNATURE = -2147217782;
	public final static int DRM_E_P256_PKCRYPTO_FAILURE = -2147217784;
	public final static int DRM_E_P256_PLAINTEXT_MAPPING_FAILURE = -2147217783;
	public final static int DRM_E_PARAMETERS_MISMATCHED = -1072879825;
	public final static int DRM_E_PERF_SCOPING_ERROR = -2147172245;
	/**
	 * DRM_E_PKCRYPTO_FAILURE (-2147188523), DRM_E_P256_PKCRYPTO_FAILURE (-2147217784) and
	 * DRM_E_TEST_PKCRYPTO_FAILURE (-2147171584) are three separate codes.
	 */
	public final static int DRM_E_PKCRYPTO_FAILURE = -2147188523;
	public final static int DRM_E_POLICYSTATE_CORRUPTED = -2147167743;
	public final static int DRM_E_POLICYSTATE_NOT_FOUND = -2147167744;
	public final static int DRM_E_POLICY_METERING_DISABLED = -2147172263;
	public final static int DRM_E_POLICY_ONLINE_DISABLED = -2147172262;
	public final static int DRM_E_PRECISION_ARITHMETIC_FAIL = -2147172244;
	public final static int DRM_E_PRIVKEYREADERROR = -2147172281;
	public final static int DRM_E_PRIVKEYWRITEERROR = -2147172280;
	public final static int DRM_E_PROTOCOL_VERSION_NOT_SUPPORTED = -2147172235;
	public final static int DRM_E_RECORD_NOT_FOUND = -2147172238;
	public final static int DRM_E_REVOCATION_BUFFERTOOSMALL = -2147171349;
	public final static int DRM_E_REVOCATION_GUID_NOT_RECOGNIZED = -2147180542;
	public final static int DRM_E_REVOCATION_INVALID_PACKAGE = -2147171339;
	public final static int DRM_E_REVOCATION_NOT_SUPPORTED = -2147172239;
	public final static int DRM_E_RIGHTSNOTAVAILABLE = -2147172341;
	public final static int DRM_E_RIV_TOO_SMALL = -2147172253;
	/**
	 * DRM_E_RSA_DECRYPTION_ERROR (-2147171344) is not the same value as
	 * DRM_E_OEM_RSA_DECRYPTION_ERROR (-2147172250).
	 */
	public final static int DRM_E_RSA_DECRYPTION_ERROR = -2147171344;
	public final static int DRM_E_RSA_SIGNATURE_ERROR = -2147217790;
	public final static int DRM_E_SECURESTORE_CORRUPT = -2147172310;
	public final static int DRM_E_SECURESTORE_FULL = -2147172309;
	public final static int DRM_E_SECURESTORE_LOCKNOTOBTAINED = -2147188524;
	/**
	 * The nine DRM_E_SECURE_TRACE_ constants fill the consecutive values -2147169024 to
	 * -2147169016.
	 */
	public final static int DRM_E_SECURE_TRACE_AES_INSUFFICIENT_BUFFER = -2147169018;
	public final static int DRM_E_SECURE_TRACE_BAD_GLOBAL_DATA_POINTER = -2147169024;
	public final static int DRM_E_SECURE_TRACE_BAD_PER_THREAD_AES_BUFFER_POINTER = -2147169019;
	public final static int DRM_E_SECURE_TRACE_BAD_PER_THREAD_AES_DATA_POINTER = -2147169020;
	public final static int DRM_E_SECURE_TRACE_BAD_SCHEME_DATA_POINTER = -2147169021;
	public final static int DRM_E_SECURE_TRACE_FORMATTING_ERROR = -2147169022;
	public final static int DRM_E_SECURE_TRACE_INVALID_GLOBAL_DATA = -2147169023;
	public final static int DRM_E_SECURE_TRACE_UNEXPECTED_ERROR = -2147169016;
	public final static int DRM_E_SECURE_TRACE_VERSION_MISMATCH = -2147169017;
	/**
	 * The DRM_E_SERVER_ constants cover -2147170816 to -2147170798, except that none of them has
	 * -2147170802 or -2147170801.
	 */
	public final static int DRM_E_SERVER_COMPUTER_LIMIT_REACHED = -2147170808;
	public final static int DRM_E_SERVER_DEVICE_LIMIT_REACHED = -2147170814;
	public final static int DRM_E_SERVER_DOMAIN_REQUIRED = -2147170811;
	public final static int DRM_E_SERVER_INDIV_REQUIRED = -2147170813;
	public final static int DRM_E_SERVER_INTERNAL_ERROR = -2147170816;
	public final static int DRM_E_SERVER_INVALID_LICENSEID = -2147170799;
	public final static int DRM_E_SERVER_INVALID_MESSAGE = -2147170815;
	public final static int DRM_E_SERVER_MAXIMUM_LICENSEID_EXCEEDED = -2147170798;
	public final static int DRM_E_SERVER_NOT_A_MEMBER = -2147170806;
	public final static int DRM_E_SERVER_PROTOCOL_FALLBACK = -2147170807;
	public final static int DRM_E_SERVER_PROTOCOL_REDIRECT = -2147170803;
	public final static int DRM_E_SERVER_PROTOCOL_VERSION_MISMATCH = -2147170805;
	public final static int DRM_E_SERVER_RENEW_DOMAIN = -2147170810;
	public final static int DRM_E_SERVER_SERVICE_SPECIFIC = -2147170812;
	public final static int DRM_E_SERVER_UNKNOWN_ACCOUNTID = -2147170804;
	public final static int DRM_E_SERVER_UNKNOWN_METERINGID = -2147170809;
	public final static int DRM_E_SERVER_UNKNOWN_TRANSACTIONID = -2147170800;
	/**
	 * The six DRM_E_SOAPXML_ constants take the consecutive values -2147169536 to -2147169531.
	 */
	public final static int DRM_E_SOAPXML_DATA_NOT_FOUND = -2147169531;
	public final static int DRM_E_SOAPXML_INVALID_STATUS_CODE = -2147169536;
	public final static int DRM_E_SOAPXML_PROTOCOL_NOT_SUPPORTED = -2147169532;
	public final static int DRM_E_SOAPXML_SIGNATURE_MISSING = -2147169533;
	public final static int DRM_E_SOAPXML_WRONG_MESSAGE_TYPE = -2147169534;
	public final static int DRM_E_SOAPXML_XML_FORMAT = -2147169535;
	public final static int DRM_E_STACKTOOSMALL = -2147188527;
	public final static int DRM_E_STACK_ALREADY_INITIALIZED = -2147172252;
	public final static int DRM_E_STACK_CORRUPT = -2147172267;
	public final static int DRM_E_SYNCLISTNOTSUPPORTED = -2147171350;
	public final static int DRM_E_SYNC_ENTRYNOTFOUND = -2147188528;
	/**
	 * All DRM_E_TEST_ values lie between -2147171584 (PKCRYPTO_FAILURE) and -2147171522
	 * (NET_FAIL). They differ from similarly named non-TEST codes: for example, DRM_E_TEST_NOTIMPL
	 * is -2147171541, whereas DRM_E_NOTIMPL is -2147467263.
	 */
	public final static int DRM_E_TEST_CBC_INVERSEMAC_FAILURE = -2147171578;
	public final static int DRM_E_TEST_DATA_VERIFICATION_FAILURE = -2147171523;
	public final static int DRM_E_TEST_DECRYPT_ERROR = -2147171580;
	public final static int DRM_E_TEST_DESKEY_FAILED = -2147171579;
	public final static int DRM_E_TEST_DEVICE_NOT_INITED = -2147171548;
	public final static int DRM_E_TEST_DEVICE_PRIVATE_KEY_INCORRECTLY_STORED = -2147171574;
	public final static int DRM_E_TEST_DLA_CONTENT_HEADER_FOUND = -2147171552;
	public final static int DRM_E_TEST_DLA_NO_CONTENT_HEADER = -2147171553;
	public final static int DRM_E_TEST_DRMMANAGER_CONTEXT_NULL = -2147171573;
	public final static int DRM_E_TEST_DRMMANAGER_MISALIGNED_BYTES = -2147171559;
	public final static int DRM_E_TEST_ENCRYPT_ERROR = -2147171582;
	public final static int DRM_E_TEST_FILE_ALREADY_OPEN = -2147171529;
	public final static int DRM_E_TEST_FILE_LOAD_ERROR = -2147171545;
	public final static int DRM_E_TEST_FILE_NOT_OPEN = -2147171528;
	public final static int DRM_E_TEST_HMAC_FAILURE = -2147171577;
	public final static int DRM_E_TEST_INCOMPLETE = -2147171555;
	public final static int DRM_E_TEST_INVALIDARG = -2147171576;
	public final static int DRM_E_TEST_INVALID_DEVICE_WRAPPER = -2147171535;
	public final static int DRM_E_TEST_INVALID_FILE = -2147171532;
	public final static int DRM_E_TEST_INVALID_OPL_CALLBACK = -2147171556;
	public final static int DRM_E_TEST_INVALID_WMDM_WRAPPER = -2147171534;
	public final static int DRM_E_TEST_INVALID_WPD_WRAPPER = -2147171533;
	public final static int DRM_E_TEST_KEYFILE_VERIFICATION_FAILURE = -2147171524;
	public final static int DRM_E_TEST_LICENSESTORE_NOT_OPEN = -2147171549;
	public final static int DRM_E_TEST_LICENSE_ACQ_FAILED = -2147171544;
	public final static int DRM_E_TEST_LICENSE_RESPONSE_ERROR = -2147171558;
	public final static int DRM_E_TEST_LICENSE_STATE_MISMATCH = -2147171565;
	public final static int DRM_E_TEST_METERING_DATA_INCORRECT = -2147171530;
	public final static int DRM_E_TEST_METER_CERTIFICATE_MISMATCH = -2147171566;
	public final static int DRM_E_TEST_MID_MISMATCH = -2147171567;
	public final static int DRM_E_TEST_NET_FAIL = -2147171522;
	public final static int DRM_E_TEST_NOMORE = -2147171546;
	public final static int DRM_E_TEST_NON_PRO_HEADER_TYPE = -2147171536;
	public final static int DRM_E_TEST_NOTIMPL = -2147171541;
	public final static int DRM_E_TEST_OPL_MISMATCH = -2147171557;
	public final static int DRM_E_TEST_PARSING_ERROR = -2147171542;
	public final static int DRM_E_TEST_PICT_COLUMN_MISMATCH = -2147171526;
	public final static int DRM_E_TEST_PICT_COLUMN_TOO_WIDE = -2147171527;
	public final static int DRM_E_TEST_PKCRYPTO_FAILURE = -2147171584;
	public final static int DRM_E_TEST_PKSIGN_VERIFY_ERROR = -2147171583;
	public final static int DRM_E_TEST_PROPERTY_NOT_FOUND = -2147171531;
	public final static int DRM_E_TEST_PRO_HEADER_NOT_SET = -2147171537;
	public final static int DRM_E_TEST_RC4KEY_FAILED = -2147171581;
	public final static int DRM_E_TEST_RIV_MISMATCH = -2147171571;
	public final static int DRM_E_TEST_SOURCE_ID_MISMATCH = -2147171562;
	public final static int DRM_E_TEST_SYNC_LSD_INCORRECT = -2147171551;
	public final static int DRM_E_TEST_TOO_SLOW = -2147171550;
	public final static int DRM_E_TEST_TUX_TEST_SKIPPED = -2147171525;
	public final static int DRM_E_TEST_UNEXPECTED_CONTENT_PROPERTY = -2147171538;
	public final static int DRM_E_TEST_UNEXPECTED_DEVICE_PROPERTY = -2147171560;
	public final static int DRM_E_TEST_UNEXPECTED_LICENSE_COUNT = -2147171561;
	public final static int DRM_E_TEST_UNEXPECTED_OUTPUT = -2147171554;
	public final static int DRM_E_TEST_UNEXPECTED_REVINFO_RESULT = -2147171572;
	public final static int DRM_E_TEST_UNSUPPORTED_FILE_FORMAT = -2147171543;
	public final static int DRM_E_TEST_URL_ERROR = -2147171568;
	public final static int DRM_E_TEST_VARIABLE_LISTFULL = -2147171539;
	public final static int DRM_E_TEST_VARIABLE_NOTFOUND = -2147171540;
	public final static int DRM_E_TEST_VARIABLE_NOT_SET = -2147171547;
	public final static int DRM_E_TOO_MANY_INCLUSION_GUIDS = -2147180543;
	public final static int DRM_E_UNABLE_TO_RESOLVE_LOCATION_TREE = -2147169279;
	public final static int DRM_E_UNKNOWN_BINDING_KEY = -2147172266;
	public final static int DRM_E_UNKNOWN_DEVICE_PROPERTY = -2147172258;
	public final static int DRM_E_UNSUPPORTEDALGORITHM = -2147172330;
	public final static int DRM_E_UPLINKLICENSENOTFOUND = -2147172222;
	/**
	 * The two DRM_E_UTF_ codes are consecutive, -2147169792 and -2147169791.
	 */
	public final static int DRM_E_UTF_INVALID_CODE = -2147169791;
	public final static int DRM_E_UTF_UNEXPECTED_END = -2147169792;
	public final static int DRM_E_V1_LICENSE_CHAIN_NOT_SUPPORTED = -2147172265;
	public final static int DRM_E_V1_NOT_SUPPORTED = -2147172293;
	public final static int DRM_E_VERIFICATION_FAILURE = -2147217792;
	public final static int DRM_E_WIN32_FILE_NOT_FOUND = -2147024894;
	public final static int DRM_E_WIN32_NO_MORE_FILES = -2147024878;
	/**
	 * DRM_E_WRONGTOKENTYPE (-2147172339) and DRM_E_WRONG_TOKEN_TYPE (-2147172264) differ only by
	 * underscores in name but hold different values, so neither stands in for the other.
	 */
	public final static int DRM_E_WRONGTOKENTYPE = -2147172339;
	public final static int DRM_E_WRONG_TOKEN_TYPE = -2147172264;
	/**
	 * The five DRM_E_XB_ constants take the consecutive values -2147167232 to -2147167228.
	 * DRM_E_XB_OBJECT_ALREADY_EXISTS is not equal to DRM_E_XMR_OBJECT_ALREADY_EXISTS.
	 */
	public final static int DRM_E_XB_INVALID_OBJECT = -2147167231;
	public final static int DRM_E_XB_OBJECT_ALREADY_EXISTS = -2147167230;
	public final static int DRM_E_XB_OBJECT_NOTFOUND = -2147167232;
	public final static int DRM_E_XB_REQUIRED_OBJECT_MISSING = -2147167229;
	public final static int DRM_E_XB_UNKNOWN_ELEMENT_TYPE = -2147167228;
	public final static int DRM_E_XMLNOTFOUND = -2147172273;
	/**
	 * The seven DRM_E_XMLSIG_ constants take the consecutive values -2147170048 to -2147170042.
	 */
	public final static int DRM_E_XMLSIG_ECDSA_SIGNATURE_SIZE = -2147170042;
	public final static int DRM_E_XMLSIG_ECDSA_VERIFY_FAILURE = -2147170048;
	public final static int DRM_E_XMLSIG_FORMAT = -2147170046;
	public final static int DRM_E_XMLSIG_INVALID_KEY_FORMAT = -2147170044;
	public final static int DRM_E_XMLSIG_PUBLIC_KEY_ID = -2147170045;
	public final static int DRM_E_XMLSIG_SHA_HASH_SIZE = -2147170043;
	public final static int DRM_E_XMLSIG_SHA_VERIFY_FAILURE = -2147170047;
	/**
	 * The seven DRM_E_XMR_ constants take the consecutive values -2147172128 to -2147172122.
	 */
	public final static int DRM_E_XMR_INVALID_UNKNOWN_OBJECT = -2147172125;
	public final static int DRM_E_XMR_LICENSE_BINDABLE = -2147172124;
	public final static int DRM_E_XMR_LICENSE_NOT_BINDABLE = -2147172123;
	public final static int DRM_E_XMR_OBJECT_ALREADY_EXISTS = -2147172128;
	public final static int DRM_E_XMR_OBJECT_NOTFOUND = -2147172127;
	public final static int DRM_E_XMR_REQUIRED_OBJECT_MISSING = -2147172126;
	public final static int DRM_E_XMR_UNSUPPORTED_XMR_VERSION = -2147172122;
	/**
	 * One of the four non-negative constants, and the only one without a DRM_E_ or DRM_S_ prefix.
	 * Its hex form is 33333333, eight digits only because the value itself is large, not because
	 * of any sign bit.
	 */
	public final static int DRM_NO_ERROR_IN_EXCEPTION = 858993459;
	/**
	 * The only zero-valued constant. Its toString begins with 0x0 because getHexErrorCode does not
	 * pad.
	 */
	public final static int DRM_SUCCESS = 0;
	/**
	 * Positive, so the hex form is short and unpadded: 312065 gives 4c301, one above the 4c300 of
	 * DRM_S_TEST_SKIP_FILE.
	 */
	public final static int DRM_S_TEST_CONVERTED_FILE = 312065;
	public final static int DRM_S_TEST_SKIP_FILE = 312064;
}
