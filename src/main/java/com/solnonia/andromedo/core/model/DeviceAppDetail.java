/*
 * Answer model of getDeviceAppDetail, holding app and OS version parts, the forceUpdate and byPass
 * flags, release title and note, actualPath and apkUrl. SystemParser fills it, and
 * applyResponseStatus does not mark one of its status codes as a failure for this type, so the
 * fields can be read even then.
 */
package com.solnonia.andromedo.core.model;

import java.io.Serializable;

public class DeviceAppDetail extends ServiceModel implements Serializable {

	/**
	 * Version parts are strings, so any numeric comparison must parse them first.
	 */
	private String appVersionIdx;
	private String deviceType;
	private String os;
	private String osMajorVer; // 作業系統版本號
	private String osMinorVer;
	private String appMajorVer; // app主要版本號
	private String appMinorVer;
	private String version;
	/**
	 * forceUpdate and byPass are false until a parser sets them.
	 */
	private boolean forceUpdate;
	private boolean byPass;
	private String actualPath;
	/**
	 * releaseTitle, releaseNote and apkUrl start as empty strings, so their getters return
	 * non-null until set to null, while the other strings start null.
	 */
	private String releaseTitle = ""; // 更新版本Title
	private String releaseNote = ""; // 更新版本說明
	private String apkUrl = "";

	public String getActualPath() {
		return actualPath;
	}
	
	public String getApkUrl() {
		return apkUrl;
	}

	public String getAppMajorVer() {
		return appMajorVer;
	}

	public String getAppMinorVer() {
		return appMinorVer;
	}

	public String getAppVersionIdx() {
		return appVersionIdx;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getOs() {
		return os;
	}

	public String getOsMajorVer() {
		return osMajorVer;
	}

	public String getOsMinorVer() {
		return osMinorVer;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public String getReleaseTitle() {
		return releaseTitle;
	}

	public String getVersion() {
		return version;
	}

	public boolean isByPass() {
		return byPass;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setActualPath(String actualPath) {
		this.actualPath = actualPath;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setAppMajorVer(String appMajorVer) {
		this.appMajorVer = appMajorVer;
	}

	public void setAppMinorVer(String appMinorVer) {
		this.appMinorVer = appMinorVer;
	}

	public void setAppVersionIdx(String appVersionIdx) {
		this.appVersionIdx = appVersionIdx;
	}

	public void setByPass(boolean byPass) {
		this.byPass = byPass;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsMajorVer(String osMajorVer) {
		this.osMajorVer = osMajorVer;
	}

	public void setOsMinorVer(String osMinorVer) {
		this.osMinorVer = osMinorVer;
	}

	public void setReleaseNote(String releaseNote) {
		this.releaseNote = releaseNote;
	}

	public void setReleaseTitle(String releaseTitle) {
		this.releaseTitle = releaseTitle;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// apkUrl is not printed.
		return super.toString() + "DeviceAppDetail [appVersionIdx=" + appVersionIdx + ", deviceType=" + deviceType + ", os=" + os + ", osMajorVer=" + osMajorVer + ", osMinorVer="
				+ osMinorVer + ", appMajorVer=" + appMajorVer + ", appMinorVer=" + appMinorVer + ", version=" + version + ", forceUpdate=" + forceUpdate + ", actualPath=" + actualPath
				+ ", byPass=" + byPass + ", releaseTitle=" + releaseTitle + ", releaseNote=" + releaseNote + "]";
	}
}
