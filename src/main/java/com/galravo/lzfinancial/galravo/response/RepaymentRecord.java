/*
 * Holds one entry of a repayment list parsed from a JSON object, with every field kept as a
 * string. fromJson fills all ten fields, and toString renders the first eight of them as key:value
 * lines.
 */
package com.galravo.lzfinancial.galravo.response;

import org.json.JSONObject;

/**
 * 还款清单
 */
public class RepaymentRecord {
	/**
	 * 还款总期次
	 */
	public String totalNumber;
	/**
	 * 扣款日期
	 */
	public String creditDate;
	/**
	 * 服务费 元
	 */
	public String servicePay;
	/**
	 * 银行卡号
	 */
	public String cardNo;
	/**
	 * 开户行
	 */
	public String bankName;
	/**
	 * 应还金额
	 */
	public String preAmount;
	/**
	 * 实还总金额
	 */
	public String realAmount;
	/**
	 * 待还金额
	 */
	public String totalAmount;
	/**
	 * fromJson fills these two fields like the others, but toString does not print them.
	 */
	public String realIphone;
	public String discountAmount;
	
	/**
	 * optString does not throw on a missing key; it returns the empty string. So when json is
	 * non-null, every field comes back non-null even if the object lacks some keys.
	 */
	public static RepaymentRecord fromJson(JSONObject json) {
		RepaymentRecord repaymentRecord = new RepaymentRecord();
		try {
			repaymentRecord.totalNumber = json.optString("totalNumber");
			repaymentRecord.creditDate = json.optString("creditDate");
			repaymentRecord.servicePay = json.optString("servicePay");
			repaymentRecord.cardNo = json.optString("cardNo");
			repaymentRecord.bankName = json.optString("bankName");
			repaymentRecord.preAmount = json.optString("preAmount");
			repaymentRecord.realAmount = json.optString("realAmount");
			repaymentRecord.totalAmount = json.optString("totalAmount");
			repaymentRecord.realIphone = json.optString("realIphone");
			repaymentRecord.discountAmount = json.optString("discountAmount");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return repaymentRecord;
	}
	
	@Override
	public String toString() {
		// Builds one "name:value" line per field, in declaration order, and a null field prints as
		// "null". For example, totalNumber "12" gives the line "totalNumber:12".
		StringBuffer jsonText = new StringBuffer();
		jsonText.append("totalNumber").append(":").append(this.totalNumber)
		.append("\n");
		jsonText.append("creditDate").append(":").append(this.creditDate).append(
				"\n");
		jsonText.append("servicePay").append(":").append(this.servicePay).append(
				"\n");
		jsonText.append("cardNo").append(":").append(this.cardNo).append("\n");
		jsonText.append("bankName").append(":").append(this.bankName).append("\n");
		jsonText.append("preAmount").append(":").append(this.preAmount).append(
				"\n");
		jsonText.append("realAmount").append(":").append(this.realAmount).append(
				"\n");
		jsonText.append("totalAmount").append(":").append(this.totalAmount).append(
				"\n");
		
		
		return jsonText.toString();
	}
}
