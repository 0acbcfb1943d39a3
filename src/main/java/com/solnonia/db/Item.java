/*
 * Plain row object for logtable: an id, insert time, url, postfiled text and a status integer,
 * which LogItemDAO copies to and from the columns one by one.
 */
package com.solnonia.db;

public class Item {
	public Long id;
	public Long insertTime;
	public String url;
	public String postfiled;
	/**
	 * A new item starts at status 0, which getPendingItems treats as pending.
	 */
	public int status = 0;
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * insertTime must be set first, because this getter unboxes it and throws NullPointerException
	 * while it is null.
	 */
	public long getInsertTime() {
		return insertTime;
	}
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPostfiled() {
		return postfiled;
	}
	public void setPostfiled(String postfiled) {
		this.postfiled = postfiled;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
}
