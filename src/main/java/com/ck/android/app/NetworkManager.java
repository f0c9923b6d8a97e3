/*
 * Talks to the order server by HTTP POST, taking the base URL and merchant settings from
 * ck_pay.properties, which is loaded once when the class initialises. Each request runs on a new
 * thread, and post turns any failure into null. register and cancleOrder send fixed codes to the
 * handler. getOrderId hands its continuation to the handler's thread, which either reports 79999
 * or passes the order id to Alipay, Shenzhoufu or UnionPay according to type.
 */
package com.ck.android.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.szf.pay.SZFPayPlugin;
import com.unionpay.upomp.UpompPlugin;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单服务器客户端，请求在后台线程进行，结果经传入的 Handler 返回
 */
public class NetworkManager {
	//订单服务器地址与商户信息
	static Properties conf = new Properties();
	/**
	 * Cast to Activity when the type 20 or type 100 plugin is launched, so for those types it has
	 * to be an Activity.
	 */
	private Context mContext;

	static {
		try {
			// If the resource is missing or unreadable, the error is only printed and conf stays
			// empty, so later getProperty calls return null.
			conf.load(NetworkManager.class.getResourceAsStream("/ck_pay.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public NetworkManager(Context context) {
		mContext = context;
	}

	/**
	 * Returns the same object it was given, so calls can be chained; a JSONException is printed
	 * and swallowed.
	 */
	public static JSONObject addCallBack(JSONObject json, String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	//向订单服务器 POST 表单，返回应答 JSON，服务器不可达或出错时返回 null
	static JSONObject post(String path, String params) {
		try {
			// path is appended with no separator, so the server property has to end in '/' for
			// "register" to reach /register.
			HttpURLConnection conn = (HttpURLConnection) new URL(conf.getProperty("server") + path).openConnection();
			conn.setDoOutput(true);
			conn.getOutputStream().write(params.getBytes("UTF-8"));
			InputStream in = conn.getInputStream();
			// The \A delimiter makes Scanner return the whole body as one token. A non-JSON or
			// empty body, an HTTP error status (getInputStream throws) and a failed connection all
			// end in null.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static void register(final String app, final Handler handler) {
		new Thread() {
			public void run() {
				// Any JSON reply, even {}, counts as success (80001); only a null from post gives
				// 80002.
				handler.sendEmptyMessage(post("register", "app=" + app) == null ? 80002 : 80001);
			}
		}.start();
	}

	public void getOrderId(final ProductInfo info, final int type, final String code, final JSONObject callBack, final Handler handler) {
		new Thread() {
			public void run() {
				JSONObject ret = post("order", "name=" + URLEncoder.encode(info.getName()) + "&money=" + info.getMoney()
						+ "&desc=" + URLEncoder.encode(info.getDesc()) + "&type=" + type + "&code=" + code);
				// A reply without order_id is treated the same as no reply.
				final String orderId = ret == null ? null : ret.optString("order_id", null);
				// The branches below run on the handler's Looper thread, not on this worker
				// thread.
				handler.post(new Runnable() {
					public void run() {
						if (orderId == null) {
							PayHelper.closeProgress();
							// The caller's callBack JSON travels as the message's obj.
							handler.sendMessage(handler.obtainMessage(79999, callBack));
						} else if (type == 5) {
							// Type 5 does not close the progress dialog here. A type other than 5,
							// 20 or 100 takes no branch at all.
							PayHelper.pay(orderId, info);
						} else if (type == 20) {
							PayHelper.closeProgress();
							SZFPayPlugin.pay((Activity) mContext, orderId, info.getName(), info.getMoney(), new PayHelper.SZFPayResultHandler());
						} else if (type == 100) {
							PayHelper.closeProgress();
							UpompPlugin.pay((Activity) mContext, orderId, info.getName(), info.getMoney(), new PayHelper.UpompResultHandler());
						}
					}
				});
			}
		}.start();
	}

	public static void cancleOrder(final String orderId, final Handler handler) {
		new Thread() {
			public void run() {
				// The reply is ignored: 90002 is sent whether or not the cancel reached the
				// server.
				post("cancel", "order_id=" + orderId);
				handler.sendEmptyMessage(90002);
			}
		}.start();
	}
}
