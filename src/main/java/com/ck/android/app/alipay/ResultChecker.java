/*
 * Checks a payment reply string laid out as "key={value};key={value}". checkSign verifies the RSA
 * signature over the signed part of the result field, and checkResult reads the leading status
 * code. checkSignHandler calls both, after which it cancels, reports or shows a dialog.
 */
package com.ck.android.app.alipay;

import org.json.JSONObject;

public class ResultChecker {

	
	// 返回码，成功
	public final static int RESULT_CHECK_SIGN_SUCCEED = 2;				
	// 返回码，失败
	public final static int RESULT_CHECK_SIGN_FAILED = 1;
	// 返回码，参数错误
	public final static int RESULT_INVALID_PARAM = 0;
	
	/**
	 * The status value that checkResult treats as a paid order.
	 */
	public final static int RESULT_STATUS_PAY_SUCCEED = 9000;
	
	String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	/*
	 * 判断订单结果
	 * @return boolean true为付款成功，false为付款失败
	 */
	public boolean checkResult() {
		boolean isPaySucceed = false;
		try {
			// 状态码位于内容开头的 "resultStatus={" 之后
			String tKey = "resultStatus={";
			// This assumes the content starts with the key. For "resultStatus={9000};...",
			// substring(14, 18) is "9000", so the method returns true. A non-numeric or too-short
			// value is caught and gives false.
			String tStatus = mContent.substring(tKey.length(), tKey.length()+4);
			isPaySucceed = Integer.parseInt(tStatus) == RESULT_STATUS_PAY_SUCCEED;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isPaySucceed;
	}

	/*
	 * 校验签名
	 * @return 验证信息，1为签名有误，2为签名完整，0为解析出错
	 */
	public int checkSign() {
		// Starts as success. It drops to failed on a bad type or bad signature, and to invalid if
		// parsing throws.
		int retVal = RESULT_CHECK_SIGN_SUCCEED;
		try {
			JSONObject objContent = BaseHelper.string2JSON(mContent, ";");
			String result = objContent.getString("result");
			// result待签名字符串
			result = result.substring(1, result.length() - 1);
			
			// 获得待签名原文
			String signContent = result.substring(0, result.indexOf("&sign_type="));
			JSONObject objResult = BaseHelper.string2JSON(result, "&");
			
			// 获得sign_type
			String signType = objResult.getString("sign_type");
			signType = signType.replace("\"", "");
			// 获得签名
			String sign = objResult.getString("sign");
			sign = sign.replace("\"", "");
			
			// Any sign type other than RSA fails without running the check. Otherwise Rsa.doCheck
			// verifies the signature against the embedded key string.
			if (!signType.equalsIgnoreCase("RSA") || !Rsa.doCheck(signContent, sign,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3cq0kkvyCXQzadrDSkXgyHPsXhEXnznV+tG3C1kaKgFQIlN32DK2RDhZW1O95MWze+yckqp7TZdSHQoOsFnhSGJmjyAJx2FXj1eVlfAXhtxYBrNpj4g4uhc5zohmb2DF7Xua2OA/gyzEbR90c+68N/IbfAwfxNLO2HvRp4vdPZwIDAQAB")) {
				retVal = RESULT_CHECK_SIGN_FAILED;
			}

		} catch (Exception e) {
			retVal = RESULT_INVALID_PARAM;
			e.printStackTrace();
		}
		
		return retVal;
	}
}
