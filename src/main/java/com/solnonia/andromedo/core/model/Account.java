package com.solnonia.andromedo.core.model;

import java.io.Serializable;

/**
 * The signed-in account as a service request's CallerInfo carries it: account id and token.
 */
public class Account implements Serializable {
	private String aid;
	private String token;

	public Account() {
	}

	public Account(String aid, String token) {
		this.aid = aid;
		this.token = token;
	}

	public String getAid() {
		return aid;
	}

	/** The account id (aid) under the older screens' name. */
	public String getAccount() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
