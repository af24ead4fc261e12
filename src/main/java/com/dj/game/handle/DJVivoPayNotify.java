/*
 * Posts the app id and a game order number to the order-state address and turns the reply into a
 * success or a failure for the caller's DJ_CheckAfter. DJ_HttpUtils runs the request on its own
 * thread and posts every callback to the main looper, so afterSuccess and afterFailed also run on
 * the main thread.
 */
package com.dj.game.handle;

import android.app.Activity;

import com.dj.tools.start.DJ_CheckAfter;
import com.dj.tools.utils.DJ_CallBackResult;
import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_HttpUtils;
import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.DJ_ResponseResultVO;
import com.dj.tools.utils.DJ_UserInfoParser;
import com.dj.tools.utils.UrlRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the DJ server whether the vivo payment notice of an order has arrived.
 */
public class DJVivoPayNotify {

	private Activity mActivity;

	public DJVivoPayNotify(Activity activity) {
		this.mActivity = activity;
	}

	public void checkOrderState(final String cpOrderNumber, final DJ_CheckAfter<String> checkAfter) {
		Map<String, String> params = new HashMap<>();
		params.put("AppId", DJ_Constants.APP_ID);
		params.put("cpOrderNumber", cpOrderNumber);
		new DJ_HttpUtils().doPost(mActivity, DJ_Constants.URL_ORDER_STATE, params, new UrlRequestCallBack() {
			@Override
			public void urlRequestStart(DJ_CallBackResult result) {
				DJ_Log.d("DJVivoPayNotify-checkOrderState:" + cpOrderNumber);
			}

			@Override
			public void urlRequestEnd(DJ_CallBackResult result) {
				DJ_ResponseResultVO resultVO = (DJ_ResponseResultVO) result.obj;
				// Only a parsed reply whose code is 0 counts as success. The raw reply text, not
				// the parsed object, then goes to afterSuccess. Any other code reports the
				// server's msg, and when the parser returned no object the message is "empty
				// reply".
				if (resultVO != null && resultVO.code == 0) {
					checkAfter.afterSuccess(result.backString);
				} else {
					checkAfter.afterFailed(resultVO == null ? "empty reply" : resultVO.msg, null);
				}
			}

			@Override
			public void urlRequestException(DJ_CallBackResult result) {
				checkAfter.afterFailed("order state request failed: " + result.url, null);
			}
		}, new DJ_UserInfoParser());
	}
}
