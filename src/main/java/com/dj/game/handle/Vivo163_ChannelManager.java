/*
 * Connects the game's login, pay, exit and role-reporting calls to VivoUnionSDK through a single
 * shared instance. appInit agrees to privacy, registers vivoAccountCallback, requests channel info
 * and checks an online version that may open a vivo update page. A vivo login fills
 * mChannelUserInfo, then getRealNameInfo and onGotTokenInfo post it to the game server through
 * DJ_HttpInfoTask, whose response reaches onGotUserInfo and the login callback. A pay first
 * creates a server order (task state 2), then calls payV2 with the returned signature, checks the
 * order through DJVivoPayNotify and confirms the transaction to vivo. The stored activity,
 * callbacks, pay parameters and user info are fields shared across these asynchronous steps, so
 * appInit must run before doLogin, and login before pay.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dj.tools.manager.DJ_ExitCallback;
import com.dj.tools.manager.DJ_GameRoleInfo;
import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_Notice;
import com.dj.tools.manager.DJ_PayCallBack;
import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserInfoListener;
import com.dj.tools.manager.DJ_UserManagerBase;
import com.dj.tools.manager.DJ_UserVoListener;
import com.dj.tools.manager.DJ_Utils;
import com.dj.tools.start.DJ_CheckAfter;
import com.dj.tools.utils.DJ_CallBackResult;
import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_DataFromAssets;
import com.dj.tools.utils.DJ_HttpUtils;
import com.dj.tools.utils.DJ_IdcardAuthInfo;
import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.DJ_ResponseResultVO;
import com.dj.tools.utils.DJ_TransType;
import com.dj.tools.utils.DJ_UserInfoParser;
import com.dj.tools.utils.DJ_UserInfoVo;
import com.dj.tools.utils.UrlRequestCallBack;
import com.dj.tools.utils.message.DJ_ProgressUtil;
import com.dj.tools.utils.message.DJ_ToastUtils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Vivo163_ChannelManager extends DJ_UserManagerBase implements DJ_UserVoListener, DJ_UserInfoListener {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static Vivo163_ChannelManager instance;
	/**
	 * Set true by doLogout and vivo logout, and false by a vivo login or a successful server
	 * login; doStartPay returns at once while it is true.
	 */
	private boolean isLogout = false;
	private ProgressDialog mProgress;
	/**
	 * Static and overwritten by appInit, doLogin, doExitQuit, doStartPay and onGotTokenInfo, so
	 * SDK calls, dialogs and notices use whichever activity was passed most recently.
	 */
	public static Activity mActivity;
	/**
	 * Replaced on each onGotTokenInfo call and set to null when its progress dialog is cancelled;
	 * doStartPay reuses it, or creates one if it is null.
	 */
	private DJ_HttpInfoTask mUserInfoTask;
	/**
	 * Collects the vivo name, openid and token at login, then the server userId and token from the
	 * login response; clearLoginResult sets it to null.
	 */
	private DJ_UserInfoVo mChannelUserInfo = new DJ_UserInfoVo();
	private DJ_DataFromAssets dataFromAssets;
	protected static boolean isAccessTokenValid = true;
	private DJ_LoginCallBack mLoginCallBack;
	private DJ_PayCallBack mPayCallBack;
	private DJ_ExitCallback mExitCallback;
	private DJ_User mUser;
	private DJ_PayParams mPayParams;
	protected boolean mIsLandscape;
	private DJ_InitCallback mInitCallback;
	private DJ_InitCallback dj_InitCallback;
	private DJ_GameRoleInfo gameRoleMsg;
	/**
	 * Stays empty until the asynchronous getChannelInfo result arrives; the login callback reads
	 * it to choose the user type.
	 */
	private String vivoChannelInfo = "";
	/**
	 * Reused across logins; its age is overwritten on each real-name success, and its certified
	 * flag is set to 1 only when vivo reports a real-name user.
	 */
	private DJ_IdcardAuthInfo idcardInfo = new DJ_IdcardAuthInfo();
	/**
	 * Read from the manifest meta-data in initChannelData and passed as the app id to VivoPayInfo.
	 */
	private String appid = "";
	/**
	 * Taken from the assets callback URL; sent in the order Ext JSON and set as the VivoPayInfo
	 * notify URL.
	 */
	private String notifyUrl = "";
	/**
	 * Read from the Ext JSON of the last successful order response. If parsing fails, the previous
	 * value is kept.
	 */
	private String signature = "";
	/**
	 * Sent as "version" in the Ext JSON of every order request.
	 */
	private String version = "1.0.0";

	/**
	 * Set from the online version response; showUpdate puts it into the jump URI, and the update
	 * only opens when it is non-empty.
	 */
	private String downloadToken = "";
	private String vivoSdkVersion;

	public static Vivo163_ChannelManager getInstance() {
		if (instance == null) {
			instance = new Vivo163_ChannelManager();
		}
		return instance;
	}

	/**
	 * Called from onGotError. Afterwards doStartPay stops at its null check.
	 */
	private void clearLoginResult() {
		mChannelUserInfo = null;
	}

	/**
	 * 初始化渠道数据
	 */
	private void initChannelData() {
		DJ_Log.d("Vivo163_ChannelManager-initChannelData");
		// Reads the channel parameters bundled in the app assets; getChannelCallbackUrl below
		// reads from this object.
		dataFromAssets = new DJ_DataFromAssets(mActivity);
		// 注意这里读取的params参数不能为空
		try {
			DJ_Log.d("mIsLandscape:" + mIsLandscape);
			DJ_Log.d(dataFromAssets.toString());
		} catch (Exception e) {
			DJ_Log.d("Vivo163_ChannelManager初始化参数不能为空");
		}
		appid = DJ_Utils.getManifestMeta(mActivity, "DJVIVO_APP_ID");

		notifyUrl = dataFromAssets.getChannelCallbackUrl();

		DJ_Log.d("Vivo163_ChannelManager初始化完成,appid="+appid);

		// 监听帐户相关回调
		VivoUnionSDK.registerAccountCallback(mActivity, vivoAccountCallback);
		// The result arrives asynchronously, so a login can finish before vivoChannelInfo is set.
		VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {

			@Override
			public void onReadResult(String channelInfo) {
				DJ_Log.d("Vivo163_ChannelManager---getChannelInfo="+channelInfo);
				vivoChannelInfo = channelInfo;
				DJ_Log.d("channelInfo:"+channelInfo);
				DJ_Log.d("vivoChannelInfo:"+vivoChannelInfo);
			}
		});

		// Success is reported once the callbacks are registered and the channel info has been
		// requested, without waiting for either asynchronous result; a null init callback is
		// skipped.
		if (dj_InitCallback != null) {
			DJ_Log.d("Vivo163_ChannelManager初始化成功");
			dj_InitCallback.onSuccess("initSuccess");

		}

		VivoGetOnlineVersion vivoGetOnlineVersion = new VivoGetOnlineVersion(mActivity);
		// This check only logs; nothing else depends on the installed version code being at least
		// 3630.
		if(vivoGetOnlineVersion.getVersion("com.vivo.game")>=3630){
			DJ_Log.d("Vivo163_ChannelManager---getVersion>= 3630----"+vivoGetOnlineVersion.getVersion("com.vivo.game"));
		}

		// Update check: for a response {"versionCode":"12","token":"t"} and a local version code
		// of 10, 12 > 10 and the token is non-empty, so showUpdate runs; with an equal code or no
		// token, nothing happens.
		vivoGetOnlineVersion.getOnlineVersion(new DJ_CheckAfter<String>() {
			@Override
			public void afterFailed(String msg, Exception e) {
				DJ_Log.d("Vivo163_ChannelManager获取VivoGetOnlineVersion数据失败："+msg);
			}

			@Override
			public void afterSuccess(String result) {
				DJ_Log.d("Vivo163_ChannelManager获取VivoGetOnlineVersion数据成功："+result);
				try {
					JSONObject data = new JSONObject(result);
					// A missing versionCode throws JSONException, which the catch below logs, and
					// no update is shown.
					String code = data.getString("versionCode");
					int vCode = Integer.parseInt(code);
					String token = "";
					if(data.has("token")){
						token = data.getString("token");
					}
					downloadToken = token;

					DJ_Log.d("vivoChannelInfo1:downloadToken?" + downloadToken);

					if(vCode > DJ_Utils.getVersionCode(mActivity)){
						if(!TextUtils.isEmpty(downloadToken)){
							showUpdate();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * vivo特有的更新模式
	 */
	private void showUpdate(){
		DJ_Log.d("Vivo163_ChannelManager---showUpdate");
		try {
			String spid = "";
			String action = "";
			String pkgName = DJ_Utils.getPackageName(mActivity);
			spid = "gamecp.vivo.com.cn";
			// The action comes from the "UpdateAction" config value, or "1" when that value is
			// empty.
			if(TextUtils.isEmpty(DJ_Utils.getConfig(mActivity, "UpdateAction"))){
				action ="1";
			}else{
				action = DJ_Utils.getConfig(mActivity, "UpdateAction");
			}

			String jumpType = "1";
			DJ_Log.i("getOnlineVersion,action:"+action);
			// pkgName and cpPkgName both carry the game's own package name; spPkgName carries the
			// fixed spid string set above.
			Uri vivoGameHelperUri = new Uri.Builder()
					.scheme("vivogame")
					.authority("game.vivo.com")
					.appendPath("openjump")
					.appendQueryParameter("j_type", jumpType)
					.appendQueryParameter("action", action)
					.appendQueryParameter("update", "1")
					.appendQueryParameter("pkgName", pkgName)
					.appendQueryParameter("spPkgName", spid)
					.appendQueryParameter("cpPkgName", pkgName)
					.appendQueryParameter("downloadToken", downloadToken)
					.build();

			// Any exception here, including no activity found for the vivogame scheme, is caught
			// and printed, so the game keeps running without the update page.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(vivoGameHelperUri);
			intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 监听登录退出回调
	VivoAccountCallback vivoAccountCallback = new VivoAccountCallback() {
		// 用户登录后回调登录账户信息
		@Override
		public void onVivoAccountLogin(String userName, String openid,
									   String authToken) {
			DJ_Log.d("Vivo163_ChannelManager"+"登录成功------------------");
			DJ_Log.d("Vivo163_ChannelManager"+"-username------------------"+userName);
			DJ_Log.d("Vivo163_ChannelManager"+"-openid------------------"+openid);
			DJ_Log.d("Vivo163_ChannelManager"+"-authToken------------------"+(TextUtils.isEmpty(authToken) ? "empty" : "received"));
			// Clears a previous logout so that doStartPay accepts payments again for this account.
			isLogout = false;
			mChannelUserInfo.setChannelUserName(userName);
			mChannelUserInfo.setChannelUserId(openid);
			mChannelUserInfo.setChannelToken(authToken);

			// vivoChannelInfo is filled by the asynchronous getChannelInfo callback set up in
			// initChannelData. If that has not arrived yet, the user is recorded as type 0 with no
			// ad id.
			if(!TextUtils.isEmpty(vivoChannelInfo)){
				mChannelUserInfo.setChannelAdid(vivoChannelInfo);
				mChannelUserInfo.setChannelUserType(1);
			}else{
				mChannelUserInfo.setChannelUserType(0);
			}

			DJ_Log.d("UserType:"+mChannelUserInfo.getChannelUserType()+",vivoChannelInfo:"+vivoChannelInfo);
			DJ_Log.d("ChannelUserName:"+mChannelUserInfo.getChannelUserName()+",ChannelUserId:"+mChannelUserInfo.getChannelUserId());

			// Continues the login chain; the server request starts only after the real-name query
			// returns.
			getRealNameInfo();

		}

		@Override
		public void onVivoAccountLogout(int resultCode) {// 退出登录成功
			DJ_Log.d("Vivo163_ChannelManager注销成功");
			isLogout = true;
			getUserListener().onLogout(0, "注销成功");

		}

		@Override
		public void onVivoAccountLoginCancel() {// 登录取消
			DJ_Log.d("Vivo163_ChannelManager取消登录");
			mLoginCallBack.onLoginFailed(2, "取消登录");

		}
	};

	/**
	 * 获取用户的实名认证信息
	 */
	private void getRealNameInfo() {
		DJ_Log.d("Vivo163_ChannelManager-getRealNameInfo");
		VivoUnionSDK.getRealNameInfo(mActivity, new VivoRealNameInfoCallback() {

			@Override
			public void onGetRealNameInfoSucc(boolean isRealName, int age) {
				DJ_Log.d("Vivo163_ChannelManager-onGetRealNameInfoSucc");
				idcardInfo.setAge(age);
				if(isRealName){
					idcardInfo.setIsCertified(1);
				}
				DJ_Log.d("Vivo163_ChannelManager-idcardInfo-----"+idcardInfo.toJsonString());
				mChannelUserInfo.setIdcardAuthInfo(idcardInfo.toJsonString());
				onGotTokenInfo(mActivity, 0);
			}

			@Override
			public void onGetRealNameInfoFailed() {
				DJ_Log.d("Vivo163_ChannelManager-onGetRealNameInfoFailed");
				onGotTokenInfo(mActivity, 0);
			}
		});
	}


	@Override
	public void appInit(Activity context, boolean isLandscape, DJ_InitCallback initcallback) {
		this.dj_InitCallback = initcallback;
		this.mIsLandscape = isLandscape;
		this.mActivity = context;
		DJ_Log.d("Vivo163_ChannelManager----appInit");
		VivoUnionSDK.onPrivacyAgreed(mActivity);
		DJ_Log.d("Vivo163_ChannelManager----VivoUnionSDK.onPrivacyAgreed");
		// The shortcut status code is only logged.
		VivoUnionSDK.setDynamicShortcuts(mActivity, true, new DynamicShortcutsCallback(){
			@Override
			public void onDynamicShortcutsStatus(int code) {
				DJ_Log.d("Vivo163_ChannelManager-setDynamicShortcuts status: " + code);
			}
		});
		// This runs after mActivity and dj_InitCallback are stored, because initChannelData reads
		// both. onPrivacyAgreed is called ahead of every other VivoUnionSDK call made here.
		initChannelData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DJ_Log.d("Vivo163_ChannelManager-->onConfigurationChanged");
	}

	@Override
	public void onDestroy(Activity mActivity) {
		DJ_Log.d("Vivo163_ChannelManager-->onDestroy");
		// 杀死进程
		if (("10002").equals(DJ_Constants.APP_ID)) {
			Log.d("TT","10002");
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void doExitQuit(final Activity mContext, final DJ_ExitCallback callback) {
		this.mActivity = mContext;
		this.mExitCallback = callback;
		DJ_Log.d("Vivo163_ChannelManager已经执行doExitQuit");
		VivoUnionSDK.exit(mActivity, new VivoExitCallback() {

			@Override
			public void onExitConfirm() {
				DJ_Log.d("Vivo163_ChannelManager-vivo退出");
				mExitCallback.onChannelExit();
			}

			@Override
			public void onExitCancel() {
				DJ_Log.d("vivo取消退出");
			}
		});
	}

	@Override
	public void doLogin(Activity context, DJ_LoginCallBack callback) {
		DJ_Log.d("Vivo163_ChannelManager已经执行doLogin");
		this.mActivity = context;
		this.mLoginCallBack = callback;
		DJ_Log.i("doLogin-->mIsLandscape=" + mIsLandscape);
		// The result comes back through vivoAccountCallback, which is registered in
		// initChannelData, so appInit must have run first.
		VivoUnionSDK.login(mActivity);

	}

	@Override
	public void doLogout(Activity context, Object paramsObj) {
		isLogout = true;
		getUserListener().onLogout(0, "注销成功");
		DJ_Log.d("Vivo163_ChannelManager执行doLogout");
	}

	@Override
	public void doStartPay(Activity context, DJ_PayParams payParams, final DJ_PayCallBack callback) {
		this.mActivity = context;
		this.mPayParams = payParams;
		this.mPayCallBack = callback;
		if (isLogout) {
			DJ_Log.d("用户已登出");
			return;
		}

		DJ_Log.d("Vivo163_ChannelManager...请求应用服务器，开始pay支付..");
		// mChannelUserInfo is null after onGotError, and no server order is created then.
		if (mChannelUserInfo == null) {
			DJ_Log.d("服务器连接失败");
			DJ_ToastUtils.show(mActivity, "服务器连接失败");
			return;
		}
		// The server userId is set only after a successful CREATE_USER response, so a pay before
		// login finishes reaches the else branch.
		if (!TextUtils.isEmpty(mChannelUserInfo.getUserId())) {
			// State 2 sends the pay request. It reuses the task made by the last onGotTokenInfo
			// call, or a new one if its progress dialog was cancelled.
			if (mUserInfoTask == null) {
				mUserInfoTask = new DJ_HttpInfoTask();
			}
			mUserInfoTask.startWork(context, 2, "", this);
		} else {
			DJ_Log.d("dj账号登录失败 ");
			DJ_ToastUtils.show(mActivity, "dj账号登录失败 ");
		}

	}

	@Override
	public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
		DJ_Log.d("Vivo163_ChannelManager-->onActivityResult");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DJ_Log.d("Vivo163_ChannelManager-->onCreate");

	}

	@Override
	public void onPause(Activity mActivity) {
		DJ_Log.d("Vivo163_ChannelManager-->onPause");
	}

	@Override
	public void onRestart(Activity mActivity) {
		DJ_Log.d("Vivo163_ChannelManager-->onRestart");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		DJ_Log.d("Vivo163_ChannelManager-->onRestoreInstanceState");
	}

	@Override
	public void onResume(Activity mActivity) {
		DJ_Log.d("Vivo163_ChannelManager-->onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		DJ_Log.d("Vivo163_ChannelManager-->onSaveInstanceState");
	}

	@Override
	public void onStart(Activity activity) {
		DJ_Log.d("Vivo163_ChannelManager-->onStart");
	}

	@Override
	public void onStop(Activity activity) {
		DJ_Log.d("Vivo163_ChannelManager-->onStop");
	}

	@Override
	public void onNewIntent(Intent intent) {
		DJ_Log.d("Vivo163_ChannelManager-->onNewIntent");
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		DJ_Log.d("Vivo163_ChannelManager-->onRequestPermissionsResult");
	}

	@Override
	public void onGotAuthorizationCode(DJ_User user) {
		if (user == null) {
			DJ_Log.i("user:null");
			return;
		}
		DJ_Log.i("user=" + user);
		this.mLoginCallBack.onLoginSuccess(user);
	}

	@Override
	public void onGotError(int code) {
		DJ_Log.d("onGotError,..... ");
		clearLoginResult();
	}

	/*
	 * 请求后台连接
	 * state: 0 登录进入主界面, 1 更新用户信息, 2 充值
	 */
	public void onGotTokenInfo(Activity mContext, int state) {
		this.mActivity = mContext;
		mUserInfoTask = new DJ_HttpInfoTask();
		mProgress = DJ_ProgressUtil.showByString(this.mActivity,
				"正在请求服务器，请稍候...", new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (mUserInfoTask != null) {
							mUserInfoTask = null;
						}
					}
				});
		if (mUserInfoTask != null) {
			DJ_Log.d("Vivo163_ChannelManager.....请求应用服务器，用token换取userinfo");
			mUserInfoTask.startWork(mContext, state, mChannelUserInfo.getToken(), this);
		}
	}

	/**
	 * Sends one login or order request and routes the reply. isRunning rejects a second startWork,
	 * but only once DJ_HttpUtils has invoked urlRequestStart, and it is cleared on end or
	 * exception.
	 */
	class DJ_HttpInfoTask implements UrlRequestCallBack {

		private Activity mContext;
		public boolean isRunning = false;

		private DJ_UserInfoListener userInfo_listener;
		/**
		 * Kept from startWork so that urlRequestEnd and urlRequestException know whether to report
		 * a login or a pay result.
		 */
		private int state;

		private DJ_HttpUtils mHttpUtils = new DJ_HttpUtils();

		/**
		 * The token parameter is not read; login requests take their fields from mChannelUserInfo.
		 */
		public void startWork(Activity mContext, int state, String token, DJ_UserInfoListener userInfoListener) {
			if (isRunning) {
				DJ_Log.e("登录重新获取工作正在进行");
				return;
			}
			this.mContext = mContext;
			this.state = state;
			this.userInfo_listener = userInfoListener;
			DJ_UserInfoParser userInfoParser = new DJ_UserInfoParser();
			// States 0 and 1 both post the login request and differ only in how urlRequestEnd
			// reports the result. Any other state is treated as a pay request and needs mPayParams
			// set.
			if (state == 0 || 1 == state) {
				Map<String, String> params = DJ_HttpUtils.getLoginInfoRequest(mChannelUserInfo);
				mHttpUtils.doPost(mContext, DJ_Constants.URL_LOGIN, params, this, userInfoParser);

			} else {
				// An empty body falls back to the product name, so orderDesc here and
				// setProductDesc in startPayAfter carry that name.
				if (TextUtils.isEmpty(mPayParams.getBody())) {
					mPayParams.setBody(mPayParams.getProductName());
				}
				// For an amount of 600 and product "Gem", the Ext holds version "1.0.0", the
				// notify URL, orderAmount "600", and orderTitle and orderDesc "Gem".
				JSONObject ext = new JSONObject();
				try {
					ext.put("version", version);
					ext.put("notifyUrl", notifyUrl);
					ext.put("orderAmount", mPayParams.getAmount() + "");
					ext.put("orderTitle", mPayParams.getProductName());
					ext.put("orderDesc", mPayParams.getBody());

				} catch (JSONException e) {
					e.printStackTrace();

				}

				DJ_Log.d("Vivo163_ChannelManager-JSON:" + ext.toString());
				Map<String, String> params = DJ_HttpUtils.getPayInfoRequest(mPayParams, mChannelUserInfo);
				params.put("Ext", ext.toString());

				mHttpUtils.doPost(mContext, DJ_Constants.URL_PAY, params, this, userInfoParser);

			}

		}

		@Override
		public void urlRequestStart(DJ_CallBackResult result) {
			this.isRunning = true;
		}

		@Override
		public void urlRequestEnd(DJ_CallBackResult result) {
			// Cleared first so the task accepts new work even if the reply turns out empty.
			this.isRunning = false;
			if (mProgress != null) {
				DJ_ProgressUtil.dismiss(mProgress);
				mProgress = null;
			}
			// An empty reply returns here after the progress dialog is dismissed, and no login or
			// pay callback is invoked.
			if (result == null || result.obj == null) {
				DJ_Log.e("result or result.obj is null.");
				return;
			}
			DJ_ResponseResultVO resultVO = (DJ_ResponseResultVO) result.obj;
			// Routing follows the server's transType, not the state passed to startWork.
			if (resultVO.transType.equals(DJ_TransType.CREATE_USER.toString())) {
				// A non-empty notice opens DJ_Notice with that URL whether the login code is
				// success or failure.
				if (!TextUtils.isEmpty(resultVO.notice)) {
					Intent intent = new Intent();
					intent.putExtra("url", resultVO.notice);
					intent.setClass(mActivity, DJ_Notice.class);
					mActivity.startActivity(intent);
				}

				if (resultVO.code == 0) {
					isLogout = false;
					DJ_Log.d("Vivo163_ChannelManager登录接口返回success:" + resultVO.msg);
					mChannelUserInfo.setUserId(resultVO.userId);
					mChannelUserInfo.setToken(resultVO.token);

					// State 0 gives isSpecial true, so updateUserInfoUi reports login success;
					// state 1 gives false and ends in onSwitchUser.
					if (state == 0) {
						userInfo_listener.onGotUserInfo(mChannelUserInfo, true);
					} else {
						userInfo_listener.onGotUserInfo(mChannelUserInfo, false);
					}
				} else {
					DJ_Log.d("Vivo163_ChannelManager登录接口返回fail:" + resultVO.msg);
					if (mProgress != null) {
						DJ_ProgressUtil.dismiss(mProgress);
						mProgress = null;
					}
					// The failure message joins the server code and message, e.g. code 5 with "x"
					// gives "登录失败5#x".
					mLoginCallBack.onLoginFailed(1, "登录失败" + resultVO.code + "#" + resultVO.msg);
				}
			} else if (resultVO.transType.equals(DJ_TransType.CREATE_ORDER.toString())) {
				if (resultVO.code == 0) {
					DJ_Log.d("Vivo163_ChannelManager支付接口返回success:" + resultVO.msg);
					DJ_Log.d("订单号->" + resultVO.orderId);
					// The server order id becomes both the cp order number and the ext info in
					// startPayAfter.
					mPayParams.setOrderId(resultVO.orderId);

					// 解析 Ext 获取 signature
					try {
						JSONObject data = new
								JSONObject(resultVO.ext);
						DJ_Log.d("resultVO.ext:"+resultVO.ext);
						signature = data.getString("signature");
					} catch (JSONException e) {
						DJ_Log.d("get signature error:");
						e.printStackTrace();
					}
					DJ_Log.d("signature:"+signature);

					DJ_Log.d("创建订单成功后->mChannelUserInfo:" + mChannelUserInfo.toString());
					// Calls payV2 even when the signature could not be read, using the value
					// already held.
					startPayAfter(mContext);
				} else {
					DJ_Log.d("Vivo163_ChannelManager支付接口返回fail:" + resultVO.msg);
					if (mProgress != null) {
						DJ_ProgressUtil.dismiss(mProgress);
						mProgress = null;
					}
					mPayCallBack.onPayCallback(1, resultVO.msg);
				}

			} else {
				// Neither the login nor the pay callback is notified for this reply.
				DJ_Log.d("接口传输错误，非登录也非支付" + resultVO.msg);
				return;
			}

		}

		@Override
		public void urlRequestException(DJ_CallBackResult result) {
			// Failures are reported by the stored state: 0 or 1 go to the login callback, and any
			// other state goes to the pay callback with code 1.
			this.isRunning = false;
			DJ_Log.e("urlRequestException" + result.url + "," + result.param + "," + result.backString);
			DJ_ToastUtils.show(mActivity, "网络异常，请稍候重试");
			if (state == 0 || 1 == state) {
				mLoginCallBack.onLoginFailed(1, "网络异常，请稍候重试");
			} else {
				mPayCallBack.onPayCallback(1, "网络异常，请稍候重试");
			}
			if (mProgress != null) {
				DJ_ProgressUtil.dismiss(mProgress);
				mProgress = null;
			}

		}

	}

	@Override
	public void onGotUserInfo(DJ_UserInfoVo userInfoVo, boolean isSpecial) {
		DJ_ProgressUtil.dismiss(mProgress);
		this.mChannelUserInfo = userInfoVo;
		if (mChannelUserInfo == null) {
			DJ_Log.d("未获取渠道UserInfo");
		} else if (!mChannelUserInfo.isValid()) {
			DJ_Log.e("用户信息获取失败");
		}
		updateUserInfoUi(isSpecial);
	}

	private void updateUserInfoUi(boolean isSpecial) {
		DJ_Log.d("Vivo163_ChannelManager---updateUserInfoUi.....");
		if (mChannelUserInfo == null || !mChannelUserInfo.isValid()) {
			return;
		}
		// Combines the server userId and token with the vivo openid, name and auth token.
		mUser = new DJ_User(mChannelUserInfo.getUserId(), mChannelUserInfo.getToken(),
				mChannelUserInfo.getChannelUserId(), mChannelUserInfo.getChannelUserName(),
				mChannelUserInfo.getChannelToken());
		if (isSpecial) {
			mLoginCallBack.onLoginSuccess(mUser);
			DJ_Log.d("updateUserInfoUi.....queryMissOrderResult,openId:" + mChannelUserInfo.getChannelUserId());
			// Runs right after login success, keyed by the vivo openid.
			VivoUnionSDK.queryMissOrderResult(mChannelUserInfo.getChannelUserId());
		} else {

			getUserListener().onSwitchUser(mUser, 0);
		}

	}


	/**
	 * The int amount is passed as a string (600 becomes "600"). extUid is the vivo openid, and the
	 * signature comes from the order response.
	 */
	private void startPayAfter(Activity mContext) {
		DJ_Log.d("Vivo163_ChannelManager调用支付，已获取到参数------------");
		int price = mPayParams.getAmount();
		VivoPayInfo pay = new VivoPayInfo.Builder()
				.setAppId(appid)
				.setCpOrderNo(mPayParams.getOrderId())
				.setExtInfo(mPayParams.getOrderId())
				.setNotifyUrl(notifyUrl)
				.setOrderAmount(String.valueOf(price))
				.setProductDesc(mPayParams.getBody())
				.setProductName(mPayParams.getProductName())
				.setVivoSignature(signature)
				.setExtUid(mChannelUserInfo.getChannelUserId())
				.build();
		DJ_Log.d("Vivo163_ChannelManager--vivoPayInfo------------"+pay.toMapParams().toString());
		VivoUnionSDK.payV2(mActivity, pay, new VivoPayCallback() {
			@Override
			public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
				// 0 leads to server verification. -1 reports cancel code 2. -100 only logs and
				// sends no callback. Any other code reports failure 1.
				if (resultCode == 0) {
					DJ_Log.d("Vivo163_ChannelManager支付成功");
					checkOrderState(orderResultInfo, false);
				} else if (resultCode == -1) {
					// 客户端支付页面点返回，取消支付操作
					DJ_Log.d("Vivo163_ChannelManager取消支付");
					mPayCallBack.onPayCallback(2, "取消支付");
				} else if (resultCode == -100) {
					DJ_Log.d("Vivo163_ChannelManager未知状态");
				}else{
					mPayCallBack.onPayCallback(1, "支付失败");
				}
			}
		});
	}

	//待处理订单
	public void checkVivoOrder(List<OrderResultInfo> orderResultInfoList){
		if(orderResultInfoList == null || orderResultInfoList.isEmpty()){
			DJ_Log.d("Vivo163_ChannelManager无掉单相关信息");
			return;
		}

		for(int i = 0; i < orderResultInfoList.size(); i++){
			OrderResultInfo resultInfo = orderResultInfoList.get(i);
			checkOrderState(resultInfo,true);
		}
	}


	/**
	 * Verifies the cp order number through DJVivoPayNotify. With no activity, or a finishing one,
	 * it only logs and reports nothing.
	 */
	private void checkOrderState(OrderResultInfo orderResultInfo,boolean isReOrder){
		DJ_Log.d("orderResultInfo:"+orderResultInfo.toString());
		if (null != mActivity && !mActivity.isFinishing()) {
			DJ_Log.d("start checking payment status...");
			DJVivoPayNotify payNotify = new DJVivoPayNotify(mActivity);
			payNotify.checkOrderState(orderResultInfo.getCpOrderNumber(), new DJ_CheckAfter<String>() {
				@Override
				public void afterFailed(String msg, Exception e) {
					DJ_Log.e("payment status failed,msg:" + msg);
					// For a payment just made, a failed check is reported as code 3, still
					// processing, rather than as a failure.
					if (!isReOrder) {
						mPayCallBack.onPayCallback(3, "支付处理中");
					}
				}

				@Override
				public void afterSuccess(String result) {
					DJ_Log.d("payment status success:" + result);
					reportOrderComplete(orderResultInfo.getTransNo(),isReOrder);
				}
			});
		}else {
			DJ_Log.e("mActivity is null or hadFinish.");
		}

	}

	/**
	 * Confirms the vivo transaction number to VivoUnionSDK, passing isReOrder. For a payment just
	 * made, it then reports success code 0, or code 3 when transNo is empty.
	 */
	private void reportOrderComplete(String transNo, boolean isReOrder) {
		DJ_Log.e("渠道订单信息transNo:" + transNo);
		if(TextUtils.isEmpty(transNo)){
			DJ_Log.e("渠道订单信息transNo为空");
			if(!isReOrder){
				mPayCallBack.onPayCallback(3, "支付处理中");
			}
			return;
		}
		ArrayList<String> orders = new ArrayList<String>();
		orders.add(transNo);

		VivoUnionSDK.reportOrderComplete(orders, isReOrder);

		if(!isReOrder){
			mPayCallBack.onPayCallback(0, "支付成功");
		}
	}

	@Override
	public void setRoleData(Activity mActivity, DJ_GameRoleInfo roleInfo) {
		gameRoleMsg = roleInfo;
		VivoRoleInfo roleInfoObj = new VivoRoleInfo(roleInfo.getRoleId(), roleInfo.getRoleLevel(), roleInfo.getRoleName(),
				roleInfo.getZoneId(), roleInfo.getZoneName());
		switch (DJ_GameRoleInfo.typeId) {
			case 0:
				DJ_Log.d("RoleInfo--EnerServer");
				VivoUnionSDK.reportRoleInfo(roleInfoObj);
				break;
			case 1:
				DJ_Log.d("RoleInfo--Create");
				VivoUnionSDK.reportRoleInfo(roleInfoObj);
				break;
		}
		DJ_Log.d("ChannelManager-->setExtData:" + roleInfo.toString());
	}

}
