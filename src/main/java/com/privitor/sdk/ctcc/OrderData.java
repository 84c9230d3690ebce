/*
 * Serializable record of one order from a subscription query: the response code and message, plus
 * product name and id, start and end, subscription id, unsubscribe state, fee and purchase type.
 * TelcomSDKUtil.getUserSubscribe builds it with the full constructor and hands it to
 * onTelcomQuerySubscribe. The getters and setters only read and write single fields, and toString
 * lists all ten fields.
 */
package com.privitor.sdk.ctcc;

import java.io.Serializable;

public class OrderData implements Serializable {
	/**
	 * 错误码
	 */
	private int code;
	/**
	 * 错误描述
	 */
	private String msg;
	/**
	 * 商品名称
	 */
	private String productName;
	/**
	 * 商品id
	 */
	private String productId;
	/**
	 * 订购起始时间
	 */
	private String pstart;
	/**
	 * 订购到期时间
	 */
	private String pend;
	/**
	 * 订购id
	 */
	private String subId;
	/**
	 * 退订状态
	 */
	private String unsubscribed;
	/**
	 * 费用
	 */
	private int fee;
	/**
	 * 订购方式
	 */
	private int purchaseType;
	 /**
	  * A fixed serialVersionUID lets stored or sent instances deserialize across builds, as long
	  * as the field layout stays compatible.
	  */
	 private static final long serialVersionUID = 1L;
	/**
	 * Leaves every String field null and every int field 0.
	 */
	public OrderData() {

	}

	/**
	 * Stores each argument as given; getUserSubscribe passes subId, unsubscribed, pstart and pend
	 * as trimmed strings, not as parsed dates or flags.
	 */
	public OrderData(int code, String msg, String productName, String productId,
			String pstart, String pend, String subId, String unsubscribed,
			int fee, int purchaseType) {
		super();
		this.code = code;
		this.msg = msg;
		this.productName = productName;
		this.productId = productId;
		this.pstart = pstart;
		this.pend = pend;
		this.subId = subId;
		this.unsubscribed = unsubscribed;
		this.fee = fee;
		this.purchaseType = purchaseType;
	}

	public int getCode() {
		return code;
	}

	public int getFee() {
		return fee;
	}

	public String getMsg() {
		return msg;
	}

	public String getPend() {
		return pend;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPstart() {
		return pstart;
	}

	public int getPurchaseType() {
		return purchaseType;
	}

	public String getSubId() {
		return subId;
	}

	public String getUnsubscribed() {
		return unsubscribed;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPend(String pend) {
		this.pend = pend;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setPstart(String pstart) {
		this.pstart = pstart;
	}

	public void setPurchaseType(int purchaseType) {
		this.purchaseType = purchaseType;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public void setUnsubscribed(String unsubscribed) {
		this.unsubscribed = unsubscribed;
	}

	@Override
	public String toString() {
		// Null String fields print as the word null, so the output is readable for an empty
		// instance as well.
		return "OrderData [code=" + code + ", msg=" + msg + ", productName="
				+ productName + ", productId=" + productId + ", pstart="
				+ pstart + ", pend=" + pend + ", subId=" + subId
				+ ", unsubscribed=" + unsubscribed + ", fee=" + fee
				+ ", purchaseType=" + purchaseType + "]";
	}

}
