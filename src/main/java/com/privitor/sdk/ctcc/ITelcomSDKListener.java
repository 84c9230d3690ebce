/*
 * Callbacks through which TelcomSDKUtil reports each operation's result: every method gets a
 * numeric status code and a message, and some also get the phone status, uid, an OrderData record
 * (possibly null) or a payment info string.
 */
package com.privitor.sdk.ctcc;

public interface ITelcomSDKListener {

	/**
	 * 自动登录
	 */
	void onTelcomLogin(int statusCode, String msg,String phoneStatus);
	/**
	 * 
	 * 登录 
	 */
	void onTelcomLoading(int statusCode, String msg,String mUid);
	/**
	 * 获取订购关系
	 */
	void onTelcomQuerySubscribe(int statusCode, String msg,OrderData orderData);
	
	/**
	 * 鉴权
	 */
	void onTelcomAuthorize(int statusCode, String msg);
	/**
	 * 2.注销 
	 */
	void onTelcomLogout(int statusCode, String msg);
	/**
	 * 3.修改密码接口  
	 */
	void onTelcomModifypassword(int statusCode, String msg);
	/**
	 * 4.退出订购 
	 */
	void onTelcomUnSubscribe(int statusCode, String msg);
	
	/**
	 * 5.订购   
	 */
	void onTelcomSubscribe(int statusCode, String msg,String alipayinfo);


}
