/*
 * Runs a payment through one of three channels and reports the outcome as numeric message codes. A
 * start method stores the product, price, channel and listener in static fields and builds a
 * callback JSON of name, money and desc. If the network check passes, it shows a progress dialog
 * and asks NetworkManager for an order id. For the ALIPAY channel, pay signs the order string and
 * hands it to MobileSecurePayer, and checkSignHandler verifies the reply. Outcomes end on
 * MainSDKHandler, which calls the listener or shows a toast. The constructor must run first,
 * because it sets the shared context, network manager and handler.
 */
package com.ck.android.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.ck.android.app.alipay.BaseHelper;
import com.ck.android.app.alipay.MobileSecurePayHelper;
import com.ck.android.app.alipay.MobileSecurePayer;
import com.ck.android.app.alipay.ResultChecker;
import com.ck.android.app.tools.Util;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PayHelper {
	//付款通道
	private static int channel;
	//付款商品名
	private static String product;
	//付款商品费用
	private static String price;
	//通道类型，支付宝
	public static int ALIPAY = 10000;
	//通道类型，银联
	public static int UNION = 10001;
	//通道类型，神州付
	public static int SHENZHOUFU = 10002;
	/**
	 * Read only by IMSIEnable. It is set per instance, while everything else here is static.
	 */
	private TelephonyManager mTelephonyManager;
	/**
	 * Shared by all start methods and closeProgress. Only the most recent dialog is reachable, so
	 * a second start before a close replaces the reference.
	 */
	private static ProgressDialog mProgress = null;
	static NetworkManager nMan ;
	private static Context mContext;
	static String mOrder_Id;
	/**
	 * Set to MainSDKHandler by the constructor. Until a PayHelper is built it stays null, and the
	 * relay handlers then drop every message.
	 */
	static Handler mHandler = null;
	/**
	 * Rebuilt by each start method. checkSignHandler later adds order_id to it before sending it
	 * as a message object.
	 */
	static JSONObject mCallBackJson;
	static PaymentResultListener mListener;
	static ProductInfo mProductInfo;

	/*
	 * 付款回调处理函数
	 */
	public static Handler MainSDKHandler = new Handler() {
		// Turns result codes into listener calls or toasts. Codes with no case, such as 90003, are
		// ignored here.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 90000:
				// product, channel and price come from the latest start call. A new start before
				// this message arrives reports the newer product.
				mListener.PaymentSuccess(product, channel, price);
				break;
			case 90001:
				mListener.PaymentFail();
				break;
			case 90002:
				mListener.PaymentCancel();
				break;
			case 90004:
				Toast.makeText(mContext, "未安装支付宝", Toast.LENGTH_SHORT).show();
				break;
			case 80000:
				Toast.makeText(mContext, "无网络", Toast.LENGTH_SHORT).show();
				break;
			case 79999:
				Toast.makeText(mContext, "获取订单失败，请确保网络通畅",Toast.LENGTH_SHORT).show();
				break;
			case 80001:
				// 80001 and 80002 go to InitHelper's listener, not mListener. This lets
				// initialization share the same handler.
				InitHelper.mlistener.InitSuccess();
				break;
			case 80002:
				InitHelper.mlistener.InitFail();
				break;
			}
		}
	};

	/**
	 * Each new instance overwrites the static context, network manager and handler for every
	 * caller. The context must be an Activity, because paySign and checkSignHandler cast it.
	 */
	public PayHelper(Context context) {
		mHandler = MainSDKHandler;
		mContext = context;
		nMan = new NetworkManager(mContext);
		mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Setting the field to null makes a repeated call a no-op. Any exception from dismiss is only
	 * printed.
	 */
	public static void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//服务器订单号获取成功，请求支付
	public static void pay(String orderID, ProductInfo info){
		mOrder_Id = orderID;
		// The order text comes from AliPayUtil.getOrderInfo, and the signature is computed over
		// exactly that text.
		String orderInfo = AliPayUtil.getOrderInfo(orderID, info);
		String sign = AliPayUtil.sign(orderInfo);
		// The single-argument URLEncoder.encode uses the platform default charset.
		sign = URLEncoder.encode(sign);
		// For example, order text X and signature S become X&sign="S"&sign_type="RSA". The
		// signature is URL-encoded and quoted.
		orderInfo += "&sign=" + "\"" + sign + "\"&" + "sign_type=" + "\"" + "RSA" + "\"";
		paySign(orderInfo);
	}

	private static void paySign(String orderinfo) {
		// The reply is delivered to checkSignHandler. The cast fails unless mContext is an
		// Activity.
		new MobileSecurePayer().pay(orderinfo, checkSignHandler, 1,(Activity) mContext);
	}

	/*
	 * 仅判断是否有sim卡 有 true 没有 false
	 */
	public boolean IMSIEnable(Context context) {
		int simState = mTelephonyManager.getSimState();
		// 仅在有SIM卡的情况下才有效
		if (simState == TelephonyManager.SIM_STATE_READY) {
			return true;
		}
		return false;
	}
	
	public void startAliPay(ProductInfo pInfo, PaymentResultListener payListener) {

		mListener = payListener;
		
		mProductInfo = pInfo;
		product = pInfo.getName();
		price = pInfo.getMoney();
		channel = ALIPAY;
		
		// A fresh object per payment, so an order_id added during an earlier payment is not
		// carried over.
		mCallBackJson = new JSONObject();
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "name",
				pInfo.getName());
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "money",
				pInfo.getMoney());
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "desc",
				pInfo.getDesc());
		
		// 判断网络状况
		if (Util.CheckNetworkEnable(mContext, mCallBackJson, mHandler)) {
			// 判断是否安装支付宝客户端
			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mContext);
			boolean isMobile_spExist = mspHelper.detectMobile_sp();
			// When the client is missing, code 90004 makes MainSDKHandler show a toast, and no
			// order is requested.
			if (!isMobile_spExist) {
				Message msg = new Message();
				msg.what = 90004;
				msg.obj = mCallBackJson;
				mHandler.sendMessage(msg);
			} else {
				// 请求获取订单号
				mProgress = BaseHelper.showProgress(mContext, "请稍等", "正在获取订单…",false, false);
				// The progress dialog stays open until closeProgress runs.
				nMan.getOrderId(pInfo, 5, "10", mCallBackJson, mHandler);
			}
		}
	}
	
	/**
	 * Follows the same steps as startAliPay without the client check, passing different order
	 * arguments.
	 */
	public void startSZFPay(ProductInfo pInfo, PaymentResultListener payListener) {
		mListener = payListener;
		product = pInfo.getName();
		price = pInfo.getMoney();
		channel = SHENZHOUFU;
		
		mProductInfo = pInfo;
		
		mCallBackJson = new JSONObject();
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "name",
				pInfo.getName());
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "money",
				pInfo.getMoney());
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "desc",
				pInfo.getDesc());
		
		// 判断网络状况
		if (Util.CheckNetworkEnable(mContext, mCallBackJson, mHandler)) {
			mProgress = BaseHelper.showProgress(mContext, "请稍等", "正在获取订单信息…",false, false);
			// 请求获取订单号
			nMan.getOrderId(pInfo, 20, "96", mCallBackJson, mHandler);
		}
	}
	
	/**
	 * Follows the same steps as startSZFPay, with its own order arguments and the UNION channel.
	 */
	public void startUnion(ProductInfo pInfo, PaymentResultListener payListener){
		mListener = payListener;
		mProductInfo = pInfo;
		product = pInfo.getName();
		price = pInfo.getMoney();
		channel = UNION;
		
		mCallBackJson = new JSONObject();
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "name",
				pInfo.getName());
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "money",
				pInfo.getMoney());
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "desc",
				pInfo.getDesc());
		
		// 判断网络状况
		if (Util.CheckNetworkEnable(mContext, mCallBackJson, mHandler)) {
			mProgress = BaseHelper.showProgress(mContext, "请稍等", "正在获取订单信息…",false, false);
			// 请求获取订单号
			nMan.getOrderId(pInfo, 100, "50", mCallBackJson, mHandler);
		}
	}

	public static Handler checkSignHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// The reply is expected as a String. Another type throws ClassCastException before the
			// try block.
			String strRet = (String) msg.obj;

			switch (msg.what) {
			case 1: {
				closeProgress();
				try {
					// 获取结果说明（memo）
					String tradeStatus = "resultStatus={";
					// With "resultStatus={4000};memo={fail};result={...}", the start index is
					// indexOf("memo={") + 6, so the text up to "};result=" is "fail". That text is
					// shown if the check returns neither code.
					int imemoStart = strRet.indexOf("memo={");
					imemoStart += "memo={".length();
					int imemoEnd = strRet.indexOf("};result=");
					tradeStatus = strRet.substring(imemoStart, imemoEnd);

					// 先验签通知
					String start = "out_trade_no=\"";
					String end="\"&subject=";
					int idxb = strRet.indexOf(start)+start.length();
					int idxe = strRet.indexOf(end);
					String orderid = strRet.substring(idxb, idxe);
					ResultChecker resultChecker = new ResultChecker(strRet);
					int retVal = resultChecker.checkSign();
					Message reData = new Message();
					reData.what = 90001;
					// 90001 is the default code. order_id is added so the failure or success
					// message carries the order.
					mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "order_id", mOrder_Id);
					reData.obj = mCallBackJson;
					if (retVal == ResultChecker.RESULT_CHECK_SIGN_FAILED) {
						BaseHelper.showDialog((Activity) mContext, "抱歉",
								"订单被非法篡改，支付失败。",
								android.R.drawable.ic_dialog_alert);
						mHandler.sendMessage(reData);
					} else if (retVal == ResultChecker.RESULT_CHECK_SIGN_SUCCEED) {

						// A valid signature with a status other than 9000 sends no result code and
						// cancels the order.
						if (resultChecker.checkResult()) {
							reData.what = 90000;
							mHandler.sendMessage(reData);
						} else {
							NetworkManager.cancleOrder(mOrder_Id, mHandler);
						}
					} else {
						BaseHelper.showDialog((Activity) mContext, "提示",
								tradeStatus,
								android.R.drawable.ic_dialog_alert);
					}
				} catch (Exception e) {
					// Any parsing failure, such as a missing marker giving a bad substring, also
					// cancels the order.
					NetworkManager.cancleOrder(mOrder_Id, mHandler);
				}
			}
				break;
			default:
				break;
			}
		};
	};


	/**
	 * Relays only codes 90000 to 90002 to mHandler. msg.obj is not copied, and other codes are
	 * dropped.
	 */
	public static class UpompResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if(null == msg || null == mHandler)
				return;
			Message ret_Msg = new Message();
			switch (msg.what) {
			case 90000:
				ret_Msg.what = 90000;
				mHandler.sendMessage(ret_Msg);
				break;
			case 90001:
				ret_Msg.what = 90001;
				mHandler.sendMessage(ret_Msg);
				break;
			case 90002:
				ret_Msg.what = 90002;
				mHandler.sendMessage(ret_Msg);
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Like UpompResultHandler, but it copies msg.obj and also forwards 90003, which MainSDKHandler
	 * does not handle.
	 */
	public static class SZFPayResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if(msg == null || mHandler == null){
				return;
			}
			Message ret_Msg = new Message();
			ret_Msg.obj = msg.obj;
			switch (msg.what) {
			case 90000:
				ret_Msg.what = 90000;
				mHandler.sendMessage(ret_Msg);
				break;
			case 90001:
				ret_Msg.what = 90001;
				mHandler.sendMessage(ret_Msg);
				break;
			case 90002:
				ret_Msg.what = 90002;
				mHandler.sendMessage(ret_Msg);
				break;
			case 90003:
				ret_Msg.what = 90003;
				mHandler.sendMessage(ret_Msg);
				break;
			default:
				break;
			}
		}
		
	}
}
