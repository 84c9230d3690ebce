/*
 * Process-wide singleton that holds the app credentials, configuration and session state (token,
 * uid, phone status, login and authorization flags). Each operation creates an lq instance, passes
 * it the stored credentials, parses the JSON string that comes back, updates the flags and reports
 * the code to the shared listener. initSDK stores the configuration and clears the token. loading
 * then obtains the token and uid, and authorize, getUserSubscribe, subscribe, unSubscribe and
 * logout all send mToken. loading, authorize, getUserSubscribe, unSubscribe and subscribe run on
 * new threads, so their listener calls arrive off the caller's thread.
 */
package com.privitor.sdk.ctcc;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.privitor.sdk.tools.SDKLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.ac;
import unnamed.ip;
import unnamed.lq;

/**
 * 电信  sdk
 */
public class TelcomSDKUtil implements ac, ip, DialogInterface.OnCancelListener {
	/**
	 * The single shared instance, created by the first getInstance call.
	 */
	protected static TelcomSDKUtil mTelcomSDKUtil;

	private static final String TAG = "TelcomSDKUtil";

	/**
	 * Static, so the last listener passed to getInstance or setListener receives callbacks for
	 * every request, including requests started before it was set.
	 */
	protected static ITelcomSDKListener mListener;
	protected  Context mContext;
	
	protected  String mSDKUrl;
	protected String mProductid;
	protected String mAliPayPartner;
	protected String mAliPaySeller;
	protected String mAliPayNotiyUrl;
	protected String mUid;

	public String mAppId;
	public String mAppSecret;
	public String mChannelId;
	public String mDevId;// 设备id
	public String mToken;
	public int phoneStatus;
	
	public boolean isLogin = false;
	public boolean isLoading = false;
	/**
	 * Set by logout and cleared by initSDK; loading reads it so that obtaining a token again does
	 * not mark the user as logged in.
	 */
	public boolean isManumalLogin = false;// 用于记录用户是否之前主动注销了登录。
	boolean isAouthorize = false;

	/**
	 * Creates the instance only once, but every call replaces the listener and the context that
	 * later toasts and modifyUserPwd use.
	 */
	public static TelcomSDKUtil getInstance(ITelcomSDKListener listener,
			Context context) {
		if (mTelcomSDKUtil == null) {
			mTelcomSDKUtil = new TelcomSDKUtil();
		}
		mListener = listener;
		mTelcomSDKUtil.mContext = context;

		return mTelcomSDKUtil;
	}


	/**
	 * Codes that OnLoginClick reports: response code 0 becomes 1, 313 becomes 0 and 802 becomes 3,
	 * and any other code passes through unchanged.
	 */
	public static final int LOGIN_RESULT_AUTH_FAIL = 0;
	public static final int LOGIN_RESULT_AUTH_SUCCESS = 1;
	public static final int LOGIN_RESULT_REG_SUCCESS = 2;
	/**
	 * 用户已经注册
	 */
	public static final int LOGIN_RESULT_REG_ALREADYEXIST = 3;
	/**
	 * On code "0", reads info.uid and info.phoneStatus; a missing key throws JSONException, which
	 * is caught, so the listener is not called.
	 */
	@Override
	public void OnLoginClick(String result) {
		JSONTokener parser = new JSONTokener(result);
		JSONObject json;
		try {
			json = (JSONObject) parser.nextValue();
			String code = json.getString("code");
			String msg = json.getString("msg");
			if (code != null && code.equalsIgnoreCase("0")) {
				JSONObject jsonInfo = json.getJSONObject("info");
				String uid = jsonInfo.getString("uid");
				phoneStatus = jsonInfo.getInt("phoneStatus");
				if (uid != null) {
					isLogin = true;
					mUid = uid;
				}
			} else {
				isLogin = false;
			}
			// A non-numeric code throws NumberFormatException, which propagates out of this
			// method.
			int codeint =Integer.parseInt(code);
			switch (codeint) {
			case 0:
				codeint=LOGIN_RESULT_AUTH_SUCCESS;
				isLogin=true;
				break;
			case 313:
				codeint=LOGIN_RESULT_AUTH_FAIL;
				break;
			case 802:
				codeint=LOGIN_RESULT_REG_ALREADYEXIST;
				break;

			default:
				break;
			}
			
			// On a non-zero code, phoneStatus keeps whatever value it had before and is sent as a
			// string, for example "1" or "-1".
			mListener.onTelcomLogin(codeint, msg,String.valueOf(phoneStatus));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing, with no handler message and no callback, while mToken is null or empty;
	 * otherwise the work runs on a new thread.
	 */
	public void authorize(final String contentId, final String productId,final Handler authorizeHand) {

		new Thread() {
			public void run() {
				lq manager = new lq();
				if (mToken != null && mToken.length() > 0) {
					String mAuthorizeRet = "";
					// A null or empty contentId is replaced by "1".
					if (contentId != null && contentId.length() >= 1) {
						mAuthorizeRet = manager.a(mToken, mDevId, mAppId,
								mAppSecret, productId, contentId);
					} else {
						mAuthorizeRet = manager.a(mToken, mDevId, mAppId,
								mAppSecret, productId, "1");
					}

					SDKLog.e(TAG, "鉴权结果 ： " + mAuthorizeRet);
					JSONTokener parser = new JSONTokener(mAuthorizeRet);
					JSONObject json;

					String code = null;
					String msg = null;

					try {
						json = (JSONObject) parser.nextValue();
						code = json.getString("code");
						msg = json.getString("msg");

						// The handler receives 1000 on code "0" and 1001 otherwise, and
						// isAouthorize follows the same outcome.
						if (code.equalsIgnoreCase("0")) {
							isAouthorize = true;
							if (authorizeHand != null) {
								authorizeHand.sendEmptyMessage(1000);
							}
						} else {
							isAouthorize = false;
							if (authorizeHand != null) {
								authorizeHand.sendEmptyMessage(1001);
							}
						}

						if (json.optString("Products") != "") {
							JSONArray jsonProducts = json.getJSONArray("Products");
							int infolen = jsonProducts.length();

							for (int i = 0; i < infolen; i++) {
								JSONObject product = (JSONObject) jsonProducts.get(i);
								product.get("purchaseType").toString().trim();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					if (mListener != null) {
						// A code that was never read is reported as -1; for example, a response of
						// {"code":"0","msg":"ok"} gives onTelcomAuthorize(0, "ok").
						mListener.onTelcomAuthorize(code != null ? Integer.parseInt(code) : -1, msg);
					}
				}

			}
		}.start();
	}


	/**
	 * Never returns null: a null mUid is replaced by "" and stored before it is returned.
	 */
	public String getUid() {
		if(mUid==null){
		  mUid="";
		}
		return mUid;
	}
	/**
	 * 获取订购关系 
	 */
	public void getUserSubscribe() {
		new Thread() {
			@Override
			public void run() {
				lq manager = new lq();
				OrderData orderData = null;
				if (mToken != null && mToken.length() > 0) {
					String getSubscribe = manager.b(mToken, mDevId, mAppId,
							mAppSecret);// 获取订购关系
					SDKLog.i(TAG, "getSubscribe = " + getSubscribe);
					// A null result gives no callback at all.
					if (getSubscribe != null) {
						JSONTokener parser = new JSONTokener(getSubscribe);
						JSONObject json;
						try {
							json = (JSONObject) parser.nextValue();
							int code = json.getInt("code");
							String msg = json.getString("msg");

							// Only code 0 reads the info array. Only entries whose productId
							// equals mProductid, ignoring case, build an OrderData, and when
							// several match the last one wins. With no match, or any other code,
							// null is reported.
							if (code == 0) {

								JSONArray jsonInfo = json.getJSONArray("info");
								int infolen = jsonInfo.length();
								SDKLog.i(TAG, "getSubscribe info size="
										+ infolen);

								for (int i = 0; i < infolen; i++) {

									JSONObject order = (JSONObject) jsonInfo
											.get(i);
									if (order != null) {
										String subId = order.get("subId")
												.toString().trim();
										String productName = order.getString(
												"productName").trim();
										String productId = order.getString(
												"productId").trim();
										if (productId.equalsIgnoreCase(mProductid)) {
											String unsubscribed = order.get(
													"unsubscribed").toString()
													.trim();
											String pstart = order.get("pstart")
													.toString().trim();
											String pend = order.get("pend")
													.toString().trim();
											// A missing fee or purchaseType throws JSONException,
											// which ends parsing with no callback.
											int fee = order.getInt("fee");
											int purchaseType = order
													.getInt("purchaseType");
											orderData = new OrderData(code, msg,
													productName, productId,
													pstart, pend, subId,
													unsubscribed, fee,
													purchaseType);
										}
									}
								}
							} 
							mListener.onTelcomQuerySubscribe(code, msg,orderData);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					// The toast is posted to the main looper because this worker thread has no
					// Looper; in this branch the listener is not called.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							Toast.makeText(mContext, "mToken 为空", Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			};
		}.start();
	}

	public String getmProductid() {
		return mProductid;
	}

	/**
	 * Must run before the other calls, which otherwise pass null credentials. It does not clear
	 * mUid, phoneStatus or isAouthorize.
	 */
	public void initSDK(String devId, String appId, String appSecret,
			String sdkUrl, String channelId,String productId,String aliPayPartner,String aliPaySeller,String aliPayNotiyUrl ) {
		mToken = "";
		mDevId = devId;
		mAppId = appId;
		mAppSecret = appSecret;
		mSDKUrl = sdkUrl;
		mChannelId = channelId;
		mAliPayPartner = aliPayPartner;
		mAliPaySeller = aliPaySeller;
		mAliPayNotiyUrl = aliPayNotiyUrl;
		mProductid=productId;
		isLogin = false;
		isLoading = false;
		isManumalLogin = false;
	}
	public boolean isAouthorize() {
		return isAouthorize;
	}

	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * 3.1：Loading  
	 */
	public void loading() {
		// Runs on a new thread, and its listener call always follows a successful parse.
		new Thread() {
			public void run() {
				lq manager = new lq();
				String mLoading = manager.a( mContext, mDevId, mAppId,
						mAppSecret, mSDKUrl, mChannelId);

				JSONTokener parser = new JSONTokener(mLoading);
				JSONObject json;
				try {
					json = (JSONObject) parser.nextValue();
					String code = json.getString("code");
					String msg = json.getString("msg");
					if (code != null && code.equalsIgnoreCase("0")) {
						isLoading = true;
						mToken = json.getString("token");
						try {
							// If phoneStatus or uid is missing, the inner catch sets mUid to ""
							// and phoneStatus keeps its old value; a value of "1", in any case,
							// gives 1 and anything else gives -1.
							String phoneStatusValue = json.getString("phoneStatus");
							mUid = json.getString("uid");
							if (phoneStatusValue
									.equalsIgnoreCase("1")) {
								phoneStatus = 1;
							} else {
								phoneStatus = -1;
							}
						} catch (JSONException e) {
							mUid="";
						}
						// Sets isLogin only for a non-blank uid when the user has not logged out;
						// it never clears it here.
						if (mUid!=null && mUid.trim().length()>0 && !isManumalLogin) {
							isLogin = true;
						}
					}
					// Reports -1 only when no code string was read; a non-zero code such as "5" is
					// reported as 5 and leaves the token unchanged.
					int errorCode=-1;
					if (code!=null) {
						errorCode =Integer.parseInt(code);
					}
				
					mListener.onTelcomLoading(errorCode, msg,mUid);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 *  1 自动登录 
	 */
	public void login(Context context) {
		// Passes the stored token and credentials together with this object as an ip; OnLoginClick
		// above handles login result strings.
		lq manager = new lq();
		manager.a(context, mToken, mDevId, mAppId, mAppSecret, (ip) this);
	}
	/**
	 * 2.注销 
	 */
	public void logout() {
		// Runs on the caller's thread, unlike the other requests. Code 0 clears isLogin and
		// isAouthorize.
		lq manager = new lq();
		String getLogout = manager.a(mToken, mDevId, mAppId,
				mAppSecret);// 注销
		SDKLog.i(TAG, "mLoding==" + getLogout);
		
		JSONTokener parser = new JSONTokener(getLogout);
		JSONObject json;
		try {
			json = (JSONObject) parser.nextValue();
			int code = json.getInt("code");
			String msg = json.getString("msg");
			if (code==0) {
				isLogin = false;
				isAouthorize = false;
			}
			mListener.onTelcomLogout(code, msg);
			// Marked after any parsed response, whatever the code, but not when parsing throws.
			isManumalLogin = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Cancelling a dialog changes no state and calls no listener.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

	}
	/**
	 * 3.修改密码接口  
	 */
	public void modifyUserPwd() {
		// Uses the context stored by getInstance, not a parameter, and passes this object as an
		// ac.
		lq manager = new lq();
		manager.a(mContext, mToken, mDevId, mAppId, mAppSecret, (ac) this);
	}

	@Override
	public void onModifyPwdClick(String result) {
		JSONTokener parser = new JSONTokener(result);
		JSONObject json;
		try {
			json = (JSONObject) parser.nextValue();
			int code = json.getInt("code");
			String msg = json.getString("msg");
		
			mListener.onTelcomModifypassword(code, msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 *  4.退出订购 
	 */
	public void unSubscribe( final String quitsubs, final String productId,
			final String subsid) {

		new Thread() {
			public void run() {
				// A quitsubs of "1", in any case, skips the request entirely with no callback;
				// null or any other value goes ahead.
				if (quitsubs == null || !quitsubs.equalsIgnoreCase("1")) {
					lq manager = new lq();
					String mUnSubscribeRet = manager.b(mToken, mDevId, mAppId,
							mAppSecret, productId,
							subsid);// 退订
					SDKLog.i("SDk", "getSubscribe==" + mUnSubscribeRet);
					JSONTokener parser = new JSONTokener(mUnSubscribeRet);
					JSONObject json;

					try {
						json = (JSONObject) parser.nextValue();
						int code = json.getInt("code");
						String msg = json.getString("msg");
						mListener.onTelcomUnSubscribe(code, msg);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

			}
		}.start();
	}

	/**
	 * A null listener is ignored and the previous one is kept.
	 */
	public void setListener(ITelcomSDKListener listener){
	if (listener!=null) {
		mListener = listener;
	}
	}
	
	/**
	 *  5.订购   
	 */
	public void subscribe(final String productId, final String contentId,
			final String purchaseType) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				lq manager = new lq();

				String mSubscribeRet = manager.a(mToken, mDevId, mAppId,
						mAppSecret, productId, contentId,
						purchaseType,mAliPayPartner, mAliPaySeller, mAliPayNotiyUrl);
				 
				JSONTokener parser = new JSONTokener(mSubscribeRet);
				JSONObject json;
				String code = null;
				String msg = null;

				try {
					json = (JSONObject) parser.nextValue();
					code = json.getString("code");
					msg = json.getString("msg");

					if (code == null
							|| (!code.equalsIgnoreCase("0") && !code.equalsIgnoreCase("101"))) {
						int codeInt =Integer.parseInt(code);
						mListener.onTelcomSubscribe(codeInt, msg,"");
						return;
					}
					// 支付宝模式，否则为渠道支付模式
					String alipayinfo = null;
					JSONArray jsonInfos = null;
					try {
						jsonInfos =json.optJSONArray("infos");
					} catch (Exception e) {
						
					}
					
					// Each element overwrites alipayinfo, so only the last element's "info" string
					// is reported.
					if (jsonInfos!=null && jsonInfos.length()>0) {
						for (int i = 0; i < jsonInfos.length(); i++) {
							
							JSONObject infos = jsonInfos.optJSONObject(i);
							
							alipayinfo = infos.optString("info");
						}
						mListener.onTelcomSubscribe(0, msg,alipayinfo);
					}else {
						// Without an infos array, success marks the user as authorized and reports
						// an empty payment string.
						isAouthorize = true;
						mListener.onTelcomSubscribe(0, msg,"");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	
	

}
