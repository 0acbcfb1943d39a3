package com.solnonia.Others_lib;

import com.solnonia.Others_lib.domain.redeemStatus;
import com.solnonia.Others_lib.domain.redeemVoucher;
import com.solnonia.Others_lib.domain.returnException;

import java.io.UnsupportedEncodingException;

/**
 * 兌換禮券
 */
public abstract class redeemDao {
	/**
	 * 檢查帳號中現有的禮券
	 * @return
	 * <p>
	 * redeemStatus
	 * </p>
	 * <p>
	 * ReturnException
	 * <br>99 無return info
	 * <br>999 無return node
	 * <br>其他 伺服器回傳的狀態碼
	 */
	public abstract redeemStatus checkRedeemStatus(String uId, String serialnum) throws returnException;
	/**
	 * 兌換禮券
	 * @param ec 兌換碼
	 * @return
	 * <p>
	 * redeemVoucher
	 * </p>
	 * <p>
	 * ReturnException
	 * <br>99 無return info
	 * <br>999 無return node
	 * <br>其他 伺服器回傳的狀態碼
	 */
	public abstract redeemVoucher exchangeVoucher(String uId, String ec, String serialnum) throws returnException, UnsupportedEncodingException;
}
