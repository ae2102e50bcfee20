/*
 * Wraps the withdraw endpoints as one-shot POST requests whose JSON replies go straight to the
 * caller's Volley listeners. Four methods build their URL with NetSeverUtils.composeUrl from the
 * commerce host plus two resolved segments. queryOrder instead uses buildUrl and sets request mode
 * 1. Each method fills a fresh JSONObject with its arguments under resolved keys, and the class
 * keeps no state between calls, so they can be made in any order.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

public class WithdrawApi extends BaseNetRequest {

	/**
	 * Log tag, used only on queryOrder's failure path.
	 */
	private static final String TAG = StringResolver.resolve("");
	
	public WithdrawApi(Context context) {
		super(context);
	}

	@Override
	protected String getServiceName() {
		return StringResolver.resolve("");
	}

	public void submitWithdraw(int withdrawType, String userPhone, String userAlipayAccount, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String url = NetSeverUtils.composeUrl(
				NetSeverUtils.getHostCommerceNew(),
				StringResolver.resolve(""),
				StringResolver.resolve(""));
		try {
			JSONObject jsonObject = new JSONObject();
			// A null phone or account leaves its key out, because org.json's put with a null value
			// removes the key.
			jsonObject.put(StringResolver.resolve(""), userPhone);
			jsonObject.put(StringResolver.resolve(""), userAlipayAccount);
			jsonObject.put(StringResolver.resolve(""), withdrawType);

			newRequestBuilder()
					.url(url)
					.params(jsonObject)
					.listener(listener)
					.errorListener(errorListener)
					.method(Request.Method.POST)
					.build()
					.request();
		} catch (Exception e) {
			// Failures while building the body are only printed; neither listener is called.
			e.printStackTrace();
		}
	}

	public void fetchWithdrawInfo(String userId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String url = NetSeverUtils.composeUrl(
				NetSeverUtils.getHostCommerceNew(),
				StringResolver.resolve(""),
				StringResolver.resolve(""));

		try {
			JSONObject jsonObject = new JSONObject();
			// The body holds this single user id field.
			jsonObject.put(StringResolver.resolve(""), userId);
			newRequestBuilder()
					.url(url)
					.params(jsonObject)
					.listener(listener)
					.errorListener(errorListener)
					.method(Request.Method.POST)
					.build()
					.request();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same body as submitWithdraw without the type, sent to its own endpoint.
	 */
	public void submitAccount(String userPhone, String userAlipayAccount, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String url = NetSeverUtils.composeUrl(
				NetSeverUtils.getHostCommerceNew(),
				StringResolver.resolve(""),
				StringResolver.resolve(""));
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(StringResolver.resolve(""), userPhone);
			jsonObject.put(StringResolver.resolve(""), userAlipayAccount);

			newRequestBuilder()
					.url(url)
					.params(jsonObject)
					.listener(listener)
					.errorListener(errorListener)
					.method(Request.Method.POST)
					.build()
					.request();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void queryRecord(String openid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String url = NetSeverUtils.composeUrl(
				NetSeverUtils.getHostCommerceNew(),
				StringResolver.resolve(""),
				StringResolver.resolve(""));

		try {
			JSONObject jsonObject = new JSONObject();
			// The body holds this single openid field.
			jsonObject.put(StringResolver.resolve(""), openid);
			newRequestBuilder()
					.url(url)
					.params(jsonObject)
					.listener(listener)
					.errorListener(errorListener)
					.method(Request.Method.POST)
					.build()
					.request();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void queryOrder(String orderId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Unlike the other methods, the URL comes from buildUrl, which adds this class's service
		// name, and the request also sets mode(1).
		String url = buildUrl(StringResolver.resolve(""));
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(StringResolver.resolve(""), orderId);
			newRequestBuilder()
					.url(url)
					.params(jsonObject)
					.listener(listener)
					.errorListener(errorListener)
					.method(Request.Method.POST)
					.mode(1)
					.build()
					.request();
		} catch (Exception e) {
			// Only this method also logs the failure under TAG before printing it.
			LogUtils.loge(TAG, e);
			e.printStackTrace();
		}
	}
}
