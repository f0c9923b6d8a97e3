/*
 * Dialog helpers, plus a parser that turns a separator-delimited string of key=value pairs into a
 * JSONObject.
 */
package com.ck.android.app.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {
	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}

	//按 split 拆分 key=value 串，仅在第一个 = 处拆分（签名中含 =）
	public static JSONObject string2JSON(String src, String split) throws JSONException {
		JSONObject json = new JSONObject();
		// String.split treats split as a regex, so "&" works as given but "|" or "." would need
		// escaping.
		for (String pair : src.split(split)) {
			int i = pair.indexOf("=");
			// A pair without '=' gives i = -1, and substring(0, -1) then throws
			// StringIndexOutOfBoundsException. A duplicate key keeps its last value. Example:
			// sign="ab=" becomes key sign with value "ab=", quotes included.
			json.put(pair.substring(0, i), pair.substring(i + 1));
		}
		return json;
	}
}
