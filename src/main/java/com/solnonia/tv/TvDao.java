package com.solnonia.tv;

import com.solnonia.tv.domain.LoginData;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * CheckUserToken call. TvDaoImpl.getInstance() returns a shared TvDaoImpl.
 */
public abstract class TvDao {

	/**
	 * CheckUserToken api
	 * @param uId
	 * @param ssoSession
	 * @param devType
	 * @param osType
	 * @param dmsId
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public abstract LoginData checkUserToken(String uId, String ssoSession,
			String devType, String osType, String dmsId) throws UnsupportedEncodingException, JSONException;
}
