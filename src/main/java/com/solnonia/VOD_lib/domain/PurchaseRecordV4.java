/*
 * Flattens one purchase-record JSON object into strings: order status, video title, packing mode,
 * up to four provider payment slots (type, name, amount), the total, invoice number, purchase time
 * and use type. Each key that is absent or JSON null becomes an empty string.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PurchaseRecordV4 implements Serializable{

	/**
	 * Fields start as null, not as empty strings, so they only become empty when fromJson reaches
	 * their line.
	 */
	public String orderId;//訂單id
	public String status;//訂單狀態
	public String statusDesc;//訂單狀態說明
	public String allowReturn;//訂單是否可以退貨
	public String videoTitle;//影片名稱
	public String packingMode;//Packing
	public String packingModeDesc;//描述
	/**
	 * Provider slots 1 to 4 share one key pattern: spPayTypeN, spPayTypeNDesc and spPayAmountN. A
	 * slot the payload leaves out ends with all three fields empty.
	 */
	public String spPayType1;//第1業者計費方式
	public String spPayType1Desc;//第1業者名稱
	public String spPayAmount1;//第1業者支出費用
	public String spPayType2;//第2業者計費方式
	public String spPayType2Desc;//第2業者名稱
	public String spPayAmount2;//第2業者支出費用
	public String spPayType3;//第3業者計費方式
	public String spPayType3Desc;//第3業者名稱
	public String spPayAmount3;//第3業者支出費用
	public String spPayType4;//第4業者計費方式
	public String spPayType4Desc;//第4業者名稱
	public String spPayAmount4;//第4業者支出費用
	public String totalAmount;//合計金額
	public String invoiceNumber;//發票號碼
	public String purchaseTime; //計費時間
	public String purchaseUseType;//USE_TIME - 租賃天數, 時間倒數
                                 //END_TIME - 租賃期限
	public static PurchaseRecordV4 fromJson(JSONObject obj){
		// obj is not null-checked here. A null obj makes the first isNull call throw
		// NullPointerException, which the generic catch absorbs, so a record with every field null
		// is returned rather than null.
		PurchaseRecordV4 self = new PurchaseRecordV4();
		try {
			self.orderId = !(obj.isNull("orderId")) ? obj.getString("orderId") : "";
			self.status = !(obj.isNull("status")) ? obj.getString("status") : "";
			self.statusDesc = !(obj.isNull("statusDesc")) ? obj.getString("statusDesc") : "";
			self.allowReturn = !(obj.isNull("allowReturn")) ? obj.getString("allowReturn") : "";
			self.videoTitle = !(obj.isNull("videoTitle")) ? obj.getString("videoTitle") : "";
			self.packingMode = !(obj.isNull("packingMode")) ? obj.getString("packingMode") : "";
			self.packingModeDesc = !(obj.isNull("packingModeDesc")) ? obj.getString("packingModeDesc") : "";
			self.spPayType1 = !(obj.isNull("spPayType1")) ? obj.getString("spPayType1") : "";
			self.spPayType1Desc = !(obj.isNull("spPayType1Desc")) ? obj.getString("spPayType1Desc") : "";
			self.spPayAmount1 = !(obj.isNull("spPayAmount1")) ? obj.getString("spPayAmount1") : "";
			self.spPayType2 = !(obj.isNull("spPayType2")) ? obj.getString("spPayType2") : "";
			self.spPayType2Desc = !(obj.isNull("spPayType2Desc")) ? obj.getString("spPayType2Desc") : "";
			self.spPayAmount2 = !(obj.isNull("spPayAmount2")) ? obj.getString("spPayAmount2") : "";
			self.spPayType3 = !(obj.isNull("spPayType3")) ? obj.getString("spPayType3") : "";
			self.spPayType3Desc = !(obj.isNull("spPayType3Desc")) ? obj.getString("spPayType3Desc") : "";
			self.spPayAmount3 = !(obj.isNull("spPayAmount3")) ? obj.getString("spPayAmount3") : "";
			self.spPayType4 = !(obj.isNull("spPayType4")) ? obj.getString("spPayType4") : "";
			self.spPayType4Desc = !(obj.isNull("spPayType4Desc")) ? obj.getString("spPayType4Desc") : "";
			self.spPayAmount4 = !(obj.isNull("spPayAmount4")) ? obj.getString("spPayAmount4") : "";
			self.totalAmount = !(obj.isNull("totalAmount")) ? obj.getString("totalAmount") : "";
			self.invoiceNumber = !(obj.isNull("invoiceNumber")) ? obj.getString("invoiceNumber") : "";
			self.purchaseTime = !(obj.isNull("purchaseTime")) ? obj.getString("purchaseTime") : "";
			self.purchaseUseType = !(obj.isNull("purchaseUseType")) ? obj.getString("purchaseUseType") : "";

		}catch (JSONException e) {
			// Either handler stops at the failing key. Fields before it hold parsed or empty
			// values, and fields after it stay null.
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return self;
	}

}
