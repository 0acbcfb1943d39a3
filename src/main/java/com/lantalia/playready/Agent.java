/*
 * Wraps a native PlayReady DRM agent behind static Java entry points, plus a set of deprecated
 * instance methods. Most static operations follow one pattern: check the library status, take the
 * global native lock, get a fresh Agent through acquireInstance, run one native call, then in
 * finally return the instance and unlock. setupInternal prepares the environment: it creates the
 * DRM directory, derives a 16-byte device id from ANDROID_ID, passes both to native _setup, and
 * then registers the device. License and domain queries come back from native code as string
 * arrays, and each string is wrapped into a MediaLicense or Domain.
 */
package com.lantalia.playready;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.PlayerHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Agent {
	private static final String TAG = "Agent";
	/**
	 * No Java code in this class reads or writes this field.
	 */
	private long mNativeInstance;
	
	/**
	 * This flag and the next are distinct single bits (bit 0 and bit 12) that are passed to
	 * deleteStoreFile(int).
	 */
	public static final int FLAG_DELETESTORE_HDS = 1;
	public static final int FLAG_DELETESTORE_PRCS = 4096;
	
	/**
	 * Set by setupInternal to the Base16 form of the 16-byte raw device id.
	 */
	private static String sDeviceId;
	/**
	 * Stays true unless setupInternal reads a non-null "species" value other than "penguin"; a
	 * null value leaves it true.
	 */
	private static boolean sIsPenguin = true;

	/**
	 * Makes setupInternal a one-time operation. It is set only after setupInternal finishes
	 * without an uncaught exception, so a DrmException, for example from getData, leaves it false
	 * and allows setup to be retried.
	 */
	static boolean mSetupCalled = false;

	/** @hide */
	@Deprecated
	public interface SetupListener {
		public void onSetupDone(Throwable error);
	}

	@Deprecated
	public Agent() {
		LibraryLoader.checkStatus();
		
		Log.w(TAG, "The constructor of Agent has been deprecated.");
		this._native_setup();
	}

	/**
	 * The boolean parameter only gives this constructor a distinct signature, so internal creation
	 * skips the deprecation warning that the public constructor logs.
	 */
	private Agent(final boolean thisIsPrivate) {
		LibraryLoader.checkStatus();
		
		this._native_setup();
	}
	
	/**
	 * Each call builds a new Agent, which runs its own _native_setup. It calls _init only when the
	 * native side reports that the instance is not yet initialized. Callers hold the global lock
	 * while calling this.
	 */
	private static Agent acquireInstance() throws DrmException {
		LibraryLoader.checkStatus();
		
		final Agent instance = Agent.getInstance();
		
		if (!instance._isInitialized()) {
			instance._init();
		}
		
		return instance;
	}
	
	@SuppressLint("NewApi")
	private static void checkAndCreatePath(final String strPath) throws IOException {
		// Relaxes StrictMode for this thread so that the exists and isDirectory checks below do
		// not raise a disk-read violation when setup runs on the main thread.
		StrictMode.allowThreadDiskReads();

		final File path = new File(strPath);
		
		// An existing plain file at the path is rejected. A missing path gets a single directory
		// level created, so the parent directory must already exist.
		if (path.exists()) {
			if ( !path.isDirectory() ) {
				throw new IOException("IOException: " + path.getPath() + "is not a directory");
			}
		}
		else {
			path.mkdir();
		}
	}
	
	public static void cleanupExpiredLicenses() throws DrmException {
		LibraryLoader.checkStatus();
		
		Agent instance = null;
		
		// The lock is taken before the instance is acquired so that init and cleanup happen under
		// the same native lock. The finally block unlocks even when acquireInstance throws and
		// instance is still null.
		try {
			Agent.lock();
			
			instance = Agent.acquireInstance();
			instance._cleanupExpiredLicenses();
		}
		finally {
			if (instance != null) {
				Agent.returnInstance(instance);
			}
			
			Agent.unlock();
		}
	}
    
	private static void deleteLicenses(byte[] keyId) throws DrmException {
		LibraryLoader.checkStatus();
		
		Agent instance = null;
		
		try {
			Agent.lock();
			
			instance = Agent.acquireInstance();
			instance._deleteLicense(keyId);
		}
		finally {
			if (instance != null) {
				Agent.returnInstance(instance);
			}
			
			Agent.unlock();
		}
	}
	
	public static void deleteLicenses(final Guid keyId) throws DrmException {
		if (keyId == null) {
			throw new NullPointerException();
		}
		
		Agent.deleteLicenses(keyId.toByteArray());
	}

	/**
	 * Delete the licenses with the specified Base64-encoded key id.
	 * 
	 * @throws DrmException
	 */
	public static void deleteLicenses(final String keyId) throws DrmException {
		if (keyId == null) {
			throw new NullPointerException();
		}
		
		// Base64.decode throws IllegalArgumentException on malformed input before any lock is
		// taken.
		Agent.deleteLicenses(Base64.decode(keyId, Base64.DEFAULT));
	}
	
	public static void deleteStoreFile() throws DrmException {
		LibraryLoader.checkStatus();
		
		try {
			Agent.lock();
			
			// Runs a static native call directly, with no Agent instance acquired or initialized,
			// but still under the lock.
			Agent._deleteStoreFile();
		}
		finally {
			Agent.unlock();
		}
	}

	public static void deleteStoreFile(final int nFlag) throws DrmException {
		LibraryLoader.checkStatus();
		
		try {
			Agent.lock();
			
			Agent._deleteStoreFile(nFlag);
		}
		finally {
			Agent.unlock();
		}
	}

	/**
	 * Returns the client data of the specified name.
	 */
	public static String getData(final String name) throws DrmException {
		LibraryLoader.checkStatus();
		
		// Reads native data without taking the global lock.
		return Agent._getData(name);
	}
	
	public static String getDefaultDrmPath(final Context context) {
		// The result is the app's private files directory with "/.drm" appended. The setup
		// overloads that take no path use this value.
		return context.getFilesDir().getAbsoluteFile() + "/.drm";
	}

	public static String getDeviceId(Context context) {
		return Utils.Base16.encode(getRawDeviceId(context));
	}
	
	private static String getCallerMethodName() {
		return Thread.currentThread().getStackTrace()[2].getMethodName();
	}

	public static byte[] generateJoinDomainRequest(final Domain domain, final String data, final String customData) throws DrmException {
		LibraryLoader.checkStatus();
		
		Agent instance = null;
		
		try {
			Agent.lock();
			
			instance = Agent.acquireInstance();
			
			// A service id or account id that is missing is passed as null rather than as an empty
			// array. A null domain throws NullPointerException here, inside try, so the lock is
			// still released.
			return instance._generateJoinDomainRequest(
					domain.getServiceId()!=null ? domain.getServiceId().toByteArray() : null,
					domain.getAccountId()!=null ? domain.getAccountId().toByteArray() : null,
					data,
					customData
			);
		}
		finally {
			if (instance != null) {
				Agent.returnInstance(instance);
			}
			
			Agent.unlock();
		}
	}

	public static byte[] generateLeaveDomainRequest(Domain domain, String customData) throws DrmException {
		LibraryLoader.checkStatus();
		
		Agent instance = null;
		
		try {
			Agent.lock();
			
			instance = Agent.acquireInstance();
			
			return instance._generateLeaveDomainRequest(
					domain.getServiceId()!=null ? domain.getServiceId().toByteArray() : null,
					domain.getAccountId()!=null ? domain.getAccountId().toByteArray() : null,
					customData
			);
		}
		finally {
			if (instance != null) {
				Agent.returnInstance(instance);
			}
			
			Agent.unlock();
		}
	}


	public static LicenseRequest generateLicenseRequest(ProtectionData protectionData) throws DrmException, NullPointerException {
		LibraryLoader.checkStatus();
		
		Agent instance = null;
		
		try {
			Agent.lock();
			
			instance = Agent.acquireInstance();
			// The content property must be set on the instance before the request is generated,
			// because _generateLicenseAcqRequest takes only the custom data. A null protectionData
			// fails inside setMediaProperty with NullPointerException.
			instance.setMediaProperty(protectionData);
			
			return instance._generateLicenseAcqRequest(protectionData.getCustomData());
		}
		finally {
			if (instance != null) {
				Agent.returnInstance(instance);
			}
			
			Agent.unlock();
		}
	}
	
	@Deprecated
	public static byte[] generateLicenseRequestMessage(String data, String customData)
			throws DrmException, IOException, IllegalArgumentException {
		LibraryLoader.checkStatus();
		
		Log.w(TAG, "This method was deprecated.  Call generateLicenseRequestMessage(" + (PlayerHelper.getPlayerType()==PlayerHelper.PlayerType.AudioPlayer ? "AudioPlayer" : "MediaPlayer") + ".getProtectionData(ProtectionData.SCHEME_PLAYREADY, uri)) instead.");
		
		ProtectionData protectionData = null;
	
		// A parse failure and a null result are treated the same way: both end in "not a DRM
		// content" below.
		try {
			protectionData = Agent.getProtectionData("PlayReady", data);
		}
		catch (IllegalArgumentException e) { }
	
		if ( protectionData==null ) {
			throw new IllegalArgumentException("not a DRM content");
		}
	
		return Agent.generateLicenseRequestMessage(protectionData, customData);
	}

	@Deprecated
	public static List<MediaLicense> getAllLicenses() throws DrmException {
		LibraryLoader.checkStatus();
		
		Agent instance = null;
		
		try {
			Agent.lock();
			
			instance = Agent.acquireInstance();
			
			// Passes false, so no timestamp check is requested, unlike
			// getLicenses(ProtectionData), which passes true.
			return instance.getLicensesLegacy(false);
		}
		finally {
			if (instance != null) {
				Agent.returnInstance(instance);
			}
			
			Agent.unlock();
		}
	}

	@Deprecated
	public static List<MediaLicense> getLicenseInfo(String data) throws DrmException, IOException {
		LibraryLoader.checkStatus();
		
		return Agent.getLicenses(data);
	}

	@Deprecated
	public static List<MediaLicense> getLicenses(String data) throws DrmException, IOException {
		LibraryLoader.checkStatus();
		
		Log.w(TAG, "This method was deprecated.  Call Agent.getLicenses(" + (PlayerHelper.getPlayerType()==PlayerHelper.PlayerType.AudioPlayer ? "AudioPlayer" : "MediaPlayer") + ".getProtectionData(ProtectionData.SCHEME_PLAYREADY, uri)) instead");
		
		ProtectionData protectionData = null;
		
		try {
			protectionData = Agent.getProtectionData("PlayReady", data);
		}
		catch (IllegalArgumentException e) { }
	
		// Content that cannot be parsed returns an empty list rather than throwing.
		if ( protectionData==null ) {
			return new ArrayList<MediaLicense>();
		}
		else {
			return Agent.getLicenses(protectionData);
		}
	}
	
	/** @hide */
	private List<MediaLicense> getLicensesLegacy(final boolean withTimeStampCheck) throws DrmException {
		// A null native result gives an empty list. Every element must be a String, otherwise the
		// cast throws ClassCastException.
		final Object[] array = this._getLicenseInfoLegacy(withTimeStampCheck);
		
		final List<MediaLicense> licenses = new ArrayList<MediaLicense>();
		
		if (array == null) {
			return licenses;
		}

		for (int i=0 ; i<array.length ; ++i) {
			final String strLicense = (String)array[i];
			licenses.add(new MediaLicense(strLicense));
		}

		return licenses;
	}

	/** @hide */
	private static byte[] getRawDeviceId(final Context context) {  
		final String strAndroidId = normalizeDeviceId(
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
		);
  
		// Worked example: an ANDROID_ID of "abc" becomes "0abc" after normalizeDeviceId, which
		// decodes to the 2 bytes 0x0a and 0xbc. Those bytes land at indexes 14 and 15, and indexes
		// 0 to 13 stay zero.
		final byte[] rawAndroidId = Utils.Base16.decode(strAndroidId);
		final byte[] rawDeviceID = new byte[16];  
		// Ids of 16 bytes or fewer are right-aligned with leading zero bytes. For longer ids only
		// the last 16 bytes are kept; for example, a 20-byte id drops its first 4 bytes.
		if (rawAndroidId.length <= 16) {
			System.arraycopy(rawAndroidId, 0, rawDeviceID, 16 - rawAndroidId.length, rawAndroidId.length);
		}  
		else {
			System.arraycopy(rawAndroidId, rawAndroidId.length - rawDeviceID.length, rawDeviceID, 0, rawDeviceID.length);
		}
		
		return rawDeviceID;
	}

	/** @hide */
	public static List<Domain> getStoredDomains() throws DrmException {
		LibraryLoader.checkStatus();
		
		Agent instance = null;
		
		try {
			Agent.lock();
			
			instance = Agent.acquireInstance();
			
			return instance.getDomains();
		}
		finally {
			if (instance != null) {
				Agent.returnInstance(instance);
			}
			
			Agent.unlock();
		}
	}

	/** @hide */
	private List<Domain> getDomains() throws DrmException {
		// Uses the same conversion as getLicensesLegacy: a null array gives an empty list, and
		// each String element becomes one Domain.
		final Object[] array = this._getDomainInfo();

		final List<Domain> domains = new ArrayList<Domain>();
		
		if (array == null) {
			return domains;
		}
		
		for (int i=0 ; i<array.length ; ++i) {
			final String strDomain = (String)array[i];
			domains.add(new Domain(strDomain));
		}

		return domains;
	}
	
	public static int getSystemTime() throws DrmException {
		LibraryLoader.checkStatus();
		
		return _getSystemTime();
	}

	/** @hide */
	private static Agent getInstance() {
		LibraryLoader.checkStatus();
		
		// Never reuses an object, so every locked operation works on a newly created native
		// instance.
		return new Agent(true);
	}

	/** @hide */
	public static String getUserAgent() {
		final Configuration conf = Configuration.getInstance();
		final String defaultUserAgent = conf.get("drm.defaultUserAgent");
		// Falls back to a fixed string when the configuration holds no default user agent.
		return TextUtils.isEmpty(defaultUserAgent) ? "MediaPlayer.sparrow" : defaultUserAgent;
	}
	
	/** @hide */
	public static void initUserAgent(final Context context) {
		final Configuration conf = Configuration.getInstance();
		final String defaultUserAgent = conf.get("drm.defaultUserAgent");
		// Leaves any value that is already configured untouched, so the built string is stored
		// only the first time.
		if (!TextUtils.isEmpty(defaultUserAgent))
			return;
		
		final String releaseVersion = Build.VERSION.RELEASE;
		String packageName = "unknown";
		// If the package lookup throws, the name stays "unknown".
		try {
			packageName = context.getApplicationContext().getApplicationInfo().packageName;
		} catch (final Exception e) {
		}

		final int revision = conf.getInt("software.build.revision", 0); 
		// Produces a string of the form "inidrmagent/1.0 (Android <release>; r<revision>;
		// <package>)", where revision defaults to 0 when it is not configured.
		final String userAgent = "inidrmagent/1.0 (Android " + releaseVersion + "; r" + revision + "; " + packageName + ")";
		conf.set("drm.defaultUserAgent", userAgent);
	}

	private boolean isInitialized() {
		LibraryLoader.checkStatus();
		
		return this._isInitialized();
	}
	
	private static boolean isLicenseAcquisitionNeeded(final DrmError error) {
		final int errorCode = error.getErrorCode();
		
		// A license-not-found error always triggers acquisition. The license-expired case does so
		// only while the configuration flag is on, and that flag defaults to true.
		if (errorCode == 0x8004C013) { // license not found
			return true;
		}
		else if (Configuration.getInstance().getBool("playready.bind.acquireLicenseOnExpired", true)
				&& errorCode == 0x8004C009) { // license expired
			return true;
		}
		else {
			return false;
		}
	}
	
	private static String normalizeDeviceId(final String src) {
		String ret = src;
		// custom android ids may contain dashes
		if (src.contains("-")) {
			Log.i(TAG, "custom android id " + src);
			ret = src.replaceAll("-", "");
		}

		if (ret.length() % 2 == 1) {
			ret = "0" + ret;
		}
		return ret;
	}

	public static void processJoinDomainResponse(byte[] response) throws DrmException {
		LibraryLoader.checkStatus();
		
		Agent instance = null;
		
		try {
			Agent.lock();
			
			instance = Agent.acquireInstance();
			instance._processJoinDomainResponse(response);
		}
		finally {
			if (instance != null) {
				Agent.returnInstance(instance);
			}
			
			Agent.unlock();
		}
	}

	public static void processLeaveDomainResponse(byte[] response) throws DrmException {
		LibraryLoader.checkStatus();
		
		Agent instance = null;
		
		try {
			Agent.lock();
			
			instance = Agent.acquireInstance();
			instance._processLeaveDomainResponse(response);
		}
		finally {
			if (instance != null) {
				Agent.returnInstance(instance);
			}
			
			Agent.unlock();
		}
	}

	public static void processLicenseResponseMessage(byte[] response) throws DrmException, NullPointerException {
		LibraryLoader.checkStatus();
		
		// The null check comes before the lock, so a null response never takes the lock or creates
		// an instance.
		if (response == null) {
			throw new NullPointerException("response is null");
		}
		
		Agent instance = null;
		
		try {
			Agent.lock();
			
			instance = Agent.acquireInstance();
			
			instance._processLicenseAcqResponse(response);
		}
		finally {
			if (instance != null) {
				Agent.returnInstance(instance);
			}
			
			Agent.unlock();
		}
	}

	/** @hide */
	private static void returnInstance(final Agent inst) {
		LibraryLoader.checkStatus();
		
		// nothing to release
	}

	/**
	 * Pass the specified context, the drm agent setups its environment.
	 */
	public static void setup(final Context context) throws IOException, IllegalArgumentException, DrmException {
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		
		// The one-argument and listener overloads check for a null context themselves;
		// setupInternal repeats that check for the path-taking overloads.
		Agent.setupInternal(context, Agent.getDefaultDrmPath(context), null);
	}

	@Deprecated
	public static void setup(final Context context, final SetupListener setupListener) throws IOException, IllegalArgumentException, DrmException {
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		
		Agent.setupInternal(context, Agent.getDefaultDrmPath(context), setupListener);
	}

	public static void setup(final Context context, final String drmPath) throws IOException, IllegalArgumentException, DrmException {
		Agent.setupInternal(context, drmPath, null);
	}

	/** @hide */
	@Deprecated
	public static void setup(final Context context, final String drmPath, final SetupListener setupListener) throws IOException, IllegalArgumentException, DrmException {
		Agent.setupInternal(context, drmPath, setupListener);
	}

	/** @hide */
	public static void setupInternal(final Context context, String drmPath, final SetupListener setupListener) throws IOException, IllegalArgumentException, DrmException {
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		
        // PlayerHelper is loaded before the lock is taken, and on every call, even after setup has
        // already completed.
        PlayerHelper.load(context);

		Exception retException = null;

		Agent.lock();

		try {
			// This return still passes through finally, so the listener receives null and the lock
			// is released.
			if (mSetupCalled)
				return;

			// A null drmPath makes the File constructor throw NullPointerException. That exception
			// is not caught, so it propagates after finally has run.
			Agent.checkAndCreatePath(drmPath);

			final byte[] rawDeviceId = getRawDeviceId(context);
			// getDeviceId reads ANDROID_ID a second time to produce the hex form of the same 16
			// bytes.
			sDeviceId = getDeviceId(context);

			// The native _setup declares IllegalArgumentException, which is one of the two
			// exception types caught below.
			Agent._setup(drmPath, rawDeviceId);

			// Reads native data after _setup, which at this point is the step that ran just before
			// it in this method.
			final String strSpecies = Agent.getData("species");
			if (strSpecies != null && !strSpecies.equals("penguin")) {
				sIsPenguin = false;
			}

			final DeviceRegistrator registrator = DeviceRegistrator.getInstance();
			registrator.registerIfNecessary(context, drmPath);
		}
		catch (IOException e) {
			retException = e;
		}
		catch (IllegalArgumentException e) {
			retException = e;
		}
		finally {
			// setup errors are reported only through the listener
			if (setupListener != null) {
				// The listener is called both on success, with null, and on a caught failure.
				// Exceptions outside the two caught types propagate and skip the assignment at the
				// end of the method.
				setupListener.onSetupDone(retException);
			}

			Agent.unlock();
		}

		mSetupCalled = true;
	}

	/** @hide */
	public static void unlock() {
		Agent._unlock();
	}

	/** @hide */
	public static void lock() {
		Agent._lock();
	}
	
	public static byte[] generateLicenseRequestMessage(ProtectionData protectionData, String customData) throws DrmException, NullPointerException {
		// An empty or null customData leaves the custom data already in protectionData unchanged;
		// otherwise this call overwrites it in the caller's object.
		if (customData!=null && customData.length()>0) {
			protectionData.setCustomData(customData);
		}
		
		return Agent.generateLicenseRequest(protectionData).getMessage();
	}
	
	public static ProtectionData getProtectionData(final String scheme, final String source) throws DrmException, IOException, IllegalArgumentException {
		return PlayerHelper.getProtectionData(scheme, source);
	}
	
	public static List<MediaLicense> getLicenses(ProtectionData protectionData) throws DrmException {
		LibraryLoader.checkStatus();
		
		if (protectionData == null) {
			return new ArrayList<MediaLicense>();
		}
		
		Agent instance = null;
		
		try {
			Agent.lock();
			
			instance = Agent.acquireInstance();
			
			instance.setMediaProperty(protectionData);
			
			// The audio player path uses the legacy query with a timestamp check. All other player
			// types use _getLicenseInfo.
			if (PlayerHelper.getPlayerType()==PlayerHelper.PlayerType.AudioPlayer) {
				return instance.getLicensesLegacy(true);
			}
			else {
				return instance.getLicenses();
			}
		}
		finally {
			if (instance != null) {
				Agent.returnInstance(instance);
			}
			
			Agent.unlock();
		}
	}
	
	public static List<MediaLicense> getLicenses(byte[] keyId) throws DrmException, NullPointerException {
		LibraryLoader.checkStatus();
		
		if (keyId == null) {
			throw new NullPointerException("keyId is null");
		}
	
		// The raw key id is wrapped as PlayReady protection data so that it follows the same
		// locked path as a parsed header.
		return Agent.getLicenses(ProtectionData.fromPlayReadyKeyId(keyId));
	}
	
	private static boolean isSetup() {
		return Agent._isSetup();
	}	
	
	/** @hide */
	@Deprecated
	public void acquireLicense(final String licenseAcqURL, final String userAgent, final String customData) throws DrmException, IOException {
		LibraryLoader.checkStatus();
		
		// Runs the full round trip on this instance without taking the global lock. The steps are:
		// build the request, send it over HTTP, process the response, query whether an
		// acknowledgement is needed, and clear the acquisition session.
		final LicenseRequest request = this._generateLicenseAcqRequest(customData);
		final byte[] response = HttpClient.doTransaction(licenseAcqURL, null, userAgent, request.getMessage());
		this._processLicenseAcqResponse(response);
		
		this._needsLicenseAcqAck();
		this._clearLicenseAcqSession();
	}

	/** @hide */
	@Deprecated
	public void bindLicense(Decoder decoder) throws DrmException {
		LibraryLoader.checkStatus();
		
		this._bindLicense(decoder);
	}

	/** @hide */
	@Deprecated
	public void bindTest() throws DrmException {
		LibraryLoader.checkStatus();
		
		this._bindTest();
	}

	/** @hide */
	@Deprecated
	public void cleanup() throws DrmException {
		LibraryLoader.checkStatus();
		
		// Unlike the static cleanupExpiredLicenses, this calls the native method on this instance
		// without checking or running _init first.
		try {
			Agent.lock();
			
			this._cleanupExpiredLicenses();
		}
		finally {
			Agent.unlock();
		}
	}

	/** @hide */
	@Deprecated
	public void commit() throws DrmException {
		LibraryLoader.checkStatus();
		
		this._commit();
	}

	/** @hide */
	@Deprecated
	public void deinit() {
		LibraryLoader.checkStatus();
		
		this._deinit();
	}

	/** @hide */
	@Deprecated
	public void deleteLicense() throws DrmException {
		LibraryLoader.checkStatus();
		
		try {
			Agent.lock();
			
			this._deleteLicense();
		}
		finally {
			Agent.unlock();
		}
	}
		
	@Deprecated
	public static void deleteLicense(final MediaLicense license) throws DrmException {
		if (license == null) {
			throw new NullPointerException();
		}
		
		Agent.deleteLicenses(license.getKeyId());
	}

	public static void deleteLicenses(final MediaLicense license) throws DrmException {
		if (license == null) {
			throw new NullPointerException();
		}
		
		Agent.deleteLicenses(license.getKeyId());
	}

	/** @hide */
	@Deprecated
	public void deleteLicenses() throws DrmException {
		LibraryLoader.checkStatus();
		
		try {
			Agent.lock();
			
			this._deleteLicense();
		}
		finally {
			Agent.unlock();
		}
	}

	/** @hide */
	@Deprecated
	public List<MediaLicense> getLicenseInfo() throws DrmException {
		LibraryLoader.checkStatus();
		
		return this.getLicenses();
	}
	
	private List<MediaLicense> getLicenses() throws DrmException {
		final Object[] array = this._getLicenseInfo();
		
		final List<MediaLicense> licenses = new ArrayList<MediaLicense>();
		
		if (array == null) {
			return licenses;
		}
		
		for (int i=0 ; i<array.length ; ++i) {
			final String strLicense = (String)array[i];
			licenses.add(new MediaLicense(strLicense));
		}
		
		return licenses;
	}

	/** @hide */
	@Deprecated
	public void init() throws DrmException {
		LibraryLoader.checkStatus();
		
		this._init();
	}

	/** @hide */
	@Deprecated
	public void setContentProperty(String value) throws DrmException {
		LibraryLoader.checkStatus();
		
		if (!value.startsWith("file://")) {
			byte[] data = Base64.decode(value, Base64.DEFAULT);
			setMediaProperty(data);
		}
	}

	/** @hide */
	@Deprecated
	public void setMediaProperty(Decoder decoder) throws DrmException {
		LibraryLoader.checkStatus();
		
		this._setContentProperty(decoder);
	}

	/** @hide */
	@Deprecated
	private void setMediaProperty(final byte[] wrmHeader) throws DrmException {
		this._setContentPropertyWrmHeader(wrmHeader);
	}
	
	/** @hide */
	@Deprecated
	public void setMediaProperty(final ProtectionData protectionData) throws DrmException, NullPointerException {
		LibraryLoader.checkStatus();
		
		if (protectionData == null) {
			throw new NullPointerException("protectionData is null");
		}
		
		// PlayReady header data and bare key ids go to different native setters. Any other type is
		// only logged: no property is set and no exception is thrown.
		if (protectionData instanceof PlayReadyProtectionData) {
			this._setContentPropertyWrmHeader(protectionData.getData());
		}
		else if (protectionData instanceof PlayReadyKeyId) {
			this._setContentPropertyKeyId(protectionData.getData());
		}
		else {
			Log.e(TAG, "unsupported protection data " + protectionData.toString());
		}
	}

	
	private native void _native_setup();
	
	private native void _native_release();
	
	private static final native void _native_init();
	

	private native void _bindLicense(Decoder decoder) throws DrmException;

	private native void _bindTest() throws DrmException;

	private native void _cleanupExpiredLicenses() throws DrmException;

	private native void _clearLicenseAcqSession() throws DrmException;

	private native void _commit() throws DrmException;

	private native void _deinit();

	private native void _deleteLicense() throws DrmException;
	
	private native void _deleteLicense(byte[] keyId) throws DrmException;

	private static native void _deleteStoreFile() throws DrmException;

	private static native void _deleteStoreFile(int nFlag) throws DrmException;

	private native byte[] _generateJoinDomainRequest(byte[] serviceId, byte[] accountId, String data, String customData) throws DrmException;

	private native byte[] _generateLeaveDomainRequest(byte[] serviceId, byte[] accountId, String customData) throws DrmException;
	
	private native byte[] _generateLicenseAcqAckRequest() throws DrmException;
	
	private native LicenseRequest _generateLicenseAcqRequest(String customData) throws DrmException;

	private static native String _getData(String name);

	private native Object[] _getDomainInfo() throws DrmException;

	private native Object[] _getLicenseInfo() throws DrmException;
	
	private native Object[] _getLicenseInfoLegacy(final boolean withTimeStampCheck) throws DrmException;

	private static native int _getSystemTime() throws DrmException;

	private native void _init() throws DrmException;
	
	private native boolean _isInitialized();
	
	private static native boolean _isSetup();

	private static native boolean _isStorageInitialized();
	
	/**
	 * Together with _unlock, this is the cross-instance lock that the public lock() and unlock()
	 * forward to.
	 */
	private static native void _lock();
	
	private native boolean _needsLicenseAcqAck() throws DrmException;
	
	private native void _processJoinDomainResponse(byte[] response) throws DrmException;

	private native void _processLeaveDomainResponse(byte[] response) throws DrmException;

	private native void _processLicenseAcqAckResponse(byte[] response) throws DrmException;
	
	private native void _processLicenseAcqResponse(byte[] response) throws DrmException;

	private static native void _release();
	
	private native void _setContentProperty(Decoder decoder) throws DrmException;
	
	private native void _setContentPropertyWrmHeader(byte[] wrmHeader) throws DrmException;
	
	private native void _setContentPropertyKeyId(byte[] keyId) throws DrmException;

	/**
	 * Receives the DRM directory and the 16-byte raw device id built in setupInternal.
	 */
	private static native void _setup(String drmPath, byte[] devId) throws IllegalArgumentException;
	
	private static native void _unlock();
}
