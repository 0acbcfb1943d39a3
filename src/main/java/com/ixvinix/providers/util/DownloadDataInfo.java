/*
 * Holds one download's details (identifiers, URLs, timing, state, error data and size) as public
 * String fields, so a whole record can be passed around or serialized as one object. Every field
 * has a setter that stores its argument unchanged, and only some fields also have a getter.
 * Because the fields are public, other code can also read or write them directly.
 */
package com.ixvinix.providers.util;

import java.io.Serializable;

public class DownloadDataInfo implements Serializable{

	/**
	 * A fixed serialVersionUID lets Java serialization accept instances written before a
	 * recompile, as long as field names and types stay compatible; change it only when old
	 * serialized data must be rejected.
	 */
	private static final long serialVersionUID = 1482993731901475153L;

	public String errorCode;
	public String userId;
	public String state;
	public String remark;
	public String status;
	public String extra; 
	public String taskId;
	public String token;
	public String filePath;
	public String deviceId;
	public String title;
	public String reason;
	public String pageUrl;
	public String downloadUrl;
	public String startTime;
	public String endTime;
	public String createTime;
	public String lastUpdated;
	public String sourceId;
	public String version;
	public String contentType;
	/**
	 * Counts, sizes and times are kept as text like every other field, so this class does no
	 * numeric parsing and no range check.
	 */
	public String retryCount;
	public String size;
	/**
	 * Setters do no validation: null and empty strings are stored as given.
	 */
	public void setTitle(String title){
		this.title = title;
	}
	public void setToken(String token){
		this.token = token;
	}
	
	public void setContentType(String contentType){
		this.contentType = contentType;
	}
	
	public void setState(String state){
		this.state = state;
	}
	
	public void setReason(String reason){
		this.reason = reason;
	}
	
	public void setSourceId(String sourceId){
		this.sourceId = sourceId;
	}
	
	public void setSize(String size){
		this.size = size;
	}
	public void setRemark(String remark){
		this.remark = remark;
	}
	public String getTaskId(){
		return taskId;
	}
	public String getErrorCode() {
		return errorCode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getExtra() {
		return extra;
	}

	public String getSize() {
		return size;
	}

	public String getRemark() {
		return remark;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public void setErrorCode(String errorCode){
		this.errorCode = errorCode;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public void setVersion(String version){
		this.version = version;
	}
	
	public void setRetryCount(String retryCount){
		this.retryCount = retryCount;
	}
	
	public void setLastUpdated(String lastUpdated){
		this.lastUpdated = lastUpdated;
	}
	
	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}
   
	public void setCreateTime(String createTime){
		this.createTime = createTime;
	}
	
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setStatus(String status){
		this.status = status;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public void setExtra(String extra){
		this.extra = extra;
	}

}
