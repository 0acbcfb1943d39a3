/*
 * Checks and redeems vouchers through the gateway, building URLs from index 2 of the path tables
 * with the channel "android" and a checkCode decrypted at class load. Each call fetches an XML
 * document, validates its last status element in parseReturnStatus, then parses the last data
 * element into the result. Failures surface as returnException with "99", "999" or the server's
 * code. One shared instance is exposed through getInstance.
 */
package com.solnonia.Others_lib;

import android.text.TextUtils;

import com.ixvinix.myvideo.core.network.crypto.AESUtil;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.Others_lib.domain.redeemStatus;
import com.solnonia.Others_lib.domain.redeemVoucher;
import com.solnonia.Others_lib.domain.returnException;
import com.solnonia.Others_lib.domain.returnStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lombok.SneakyThrows;

public class redeemDaoImpl extends redeemDao {
	/**
	 * In each table, index 0 holds a mock path; the methods below read index 2.
	 */
	public static final String[] redeemVoucherUrls = {"/twmsgw.api/mock/RedeemVoucher", "/twmsgw.api/RedeemVoucher", "/twmsgw.api/RedeemVoucher"};
	public static final String[] checkRedeemStatusUrls = {"/twmsgw.api/mock/CheckRedeemStatus", "/twmsgw.api/CheckRedeemStatus", "/twmsgw.api/CheckRedeemStatus"};
	public static String checkCode = "";
	
	static {
		try {
			checkCode = AESUtil.decrypt("ghd7SPR07x9sJVWGb0AdO5/H05x+uIzgdPYTsfYEvP7jZg==");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final redeemDao instance = new redeemDaoImpl();

	public static redeemDao getInstance() {
		return instance;
	}

	/**
	 * Null passes through unencoded, and MessageFormat then renders it as the text "null".
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}
	
	@Override
	@SneakyThrows
	public redeemStatus checkRedeemStatus(String uId, String serialnum)throws returnException {
		// serialnum fills the ssoSession parameter.
		Document doc = Utility.fetchDocument(MessageFormat.format(
				"https://" + Utility.getGatewayHost() + checkRedeemStatusUrls[2] + "?chl={0}&chk={1}&uId={2}&ssoSession={3}",
				"android",checkCode,encodeParam(uId),encodeParam(serialnum)));
		// Passing "check" selects strict mode, where only code "0" is accepted.
		parseReturnStatus(doc,"check");
		return redeemStatus.parse(getReturnNode(doc, "data"));
	}
	
	@Override
	@SneakyThrows
	public redeemVoucher exchangeVoucher(String uId, String ec, String serialnum)
			throws returnException, UnsupportedEncodingException {
		// ec is URL-encoded here, so it must not be encoded again when formatted. serialnum is
		// encoded and appended before formatting, and only when it is non-empty.
		ec = URLEncoder.encode(ec,"UTF-8");
		
		String url = "https://" + Utility.getGatewayHost() + redeemVoucherUrls[2] + "?chl={0}&chk={1}&uId={2}&exchangeCode={3}";
		
		if(! TextUtils.isEmpty(serialnum)){
			url += "&ssoSession=" + URLEncoder.encode(serialnum, "UTF-8");
		}
		
		Document doc = Utility.fetchDocument(MessageFormat.format(
				url,
				"android",checkCode,encodeParam(uId),ec));
		// An empty mode selects the lenient branch, so listed non-zero codes still return a
		// voucher. The status code and message are copied into the voucher as its code and name.
		returnStatus rs = parseReturnStatus(doc, "");
		redeemVoucher rv = redeemVoucher.parse(getReturnNode(doc, "data"));
		rv.setVoucherCode(rs.getCode());
		rv.setVoucherName(rs.getMessage());
		return rv;
	}
	
	/**
	 * The mode argument only selects which codes are accepted; the element read is always the last
	 * one named "status".
	 */
	public final returnStatus parseReturnStatus(Document doc, String status) throws returnException {
		Node returnNode = getReturnNode(doc, "status");

		returnStatus rs = returnStatus.parse(returnNode);
		if (rs == null)
			throw new returnException("99", "no return info");

		if(status.equalsIgnoreCase("check")){
			if (! rs.getCode().equals("0"))
				throw new returnException(rs.getCode(), rs.getMessage());
		}
		else{
			// Besides "0", these listed codes are accepted as results rather than thrown, and any
			// other code raises returnException.
			if(!rs.getCode().equals("0") &&
					!rs.getCode().equals("12") &&
					!rs.getCode().equals("81") &&
					!rs.getCode().equals("-103") &&
					!rs.getCode().equals("-201") &&
					!rs.getCode().equals("-202") &&
					!rs.getCode().equals("-301") &&
					!rs.getCode().equals("-302") &&
					!rs.getCode().equals("-303") &&
					!rs.getCode().equals("-304") &&
					!rs.getCode().equals("-401") &&
					!rs.getCode().equals("-402") &&
					!rs.getCode().equals("-403") &&
					!rs.getCode().equals("-404") &&
					!rs.getCode().equals("12")) 
					throw new returnException(rs.getCode(), rs.getMessage());
		}

		return rs;
	}
	
	// returns the last node with the given tag name
	public final Node getReturnNode(Document doc, String status) throws returnException {
		// Same rule as in the order DAO: the last matching element anywhere in the document is
		// returned, and "999" is thrown when there is none.
		NodeList returnNodes = doc.getElementsByTagName(status);

		int size = returnNodes.getLength();
		if (size <= 0)
			throw new returnException("999", "no return node");

		Node returnNode = null;
		for (int i = 0; i < size; i++) {
			returnNode = returnNodes.item(i);
		}

		return returnNode;
	}

}
