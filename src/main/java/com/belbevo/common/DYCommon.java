/*
 * Serves the script side with channel, package and device queries, link opening, quitting,
 * clipboard copy and analytics logging, and carries results back into the script engine. Script
 * callbacks are integer listener ids: notifyScriptListener and notifyScriptListenerEx wrap an
 * event, its parameter and the id into JSON for DYThreadHelper to run on the GL thread, and
 * doNotify or doNotifyAndReserve turn it into a dy.utils.popInvoke call evaluated by the
 * JavaScript bridge. Dialogs, clipboard and links are moved to the UI thread first. Many methods
 * read BelbeVo.theActivity, so they need the activity to exist.
 */
package com.belbevo.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.belbevo.hyqs.multi2.R;
import com.belbevo.open.adjust.DYSdkConfigAdjust;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class DYCommon
{
	private static DYCommonHandlerDemo mCommonHandler = DYCommonHandlerDemo.getInstance();
	
	public static native String gameVer();

	public static void tryQuit(String sTips, int nListener) {
		mCommonHandler.tryQuit(sTips, nListener);
	}

	public static native String gameMode();

	/**
	 * sTag is ignored; "400001" is returned whenever the channel meta-data is missing or lacks the
	 * DY prefix.
	 */
	public static String channelName(String sTag) {
		return dyChannelName("400001");
	}

	private static String dyChannelName(String sDef) {
		String result = sDef;

		Context ctx = BelbeVo.theActivity.getApplication();
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			String tChannel = appInfo.metaData.getString("DAYU_CHANNEL");
			// Only values starting with "DY" count, and the prefix is cut off: "DY1234" gives
			// "1234", while "1234" keeps the default.
			if (tChannel != null && tChannel.startsWith("DY")) {
				result = tChannel.substring(2);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String subChannelName(String sTag) {
		return "master";
	}
	
	@SuppressLint("NewApi")
	public static String getParamExt(String pk, String pp) {
		String pv = "";
		
		// Keys match without regard to case; an unknown key, or a K_LOG_EVENT whose JSON fails to
		// parse, returns the empty string.
		if(pk.equalsIgnoreCase("K_IS_GUEST")) {
			pv = "FALSE";
		}else if(pk.equalsIgnoreCase("K_APK_INFO")) {
			pv = getApkInfo(pp);
		}else if(pk.equalsIgnoreCase("K_IS_COMPLEX_FONT")) {
			//traditional Chinese (zh_TW) locale
			if(isComplexFont()) {
				pv = "TRUE";
			}else{
				pv = "FALSE";
			}
		}else if(pk.equalsIgnoreCase("K_PACKAGE_NAME")) {
			pv = BelbeVo.theActivity.getPackageName();
		}else if(pk.equalsIgnoreCase("K_COPY_TO_CLIPBOARD")) {
			// pp is "content;listener"; anything other than exactly two parts, such as content
			// holding its own ';', copies nothing, yet the method still answers "TRUE".
			String[] ppArr = pp.split(";");
			if(ppArr.length == 2) {
				final String ppContent = ppArr[0];
				final int ppListener = Integer.valueOf(ppArr[1]);
				// The clipboard is set later on the UI thread and the listener is then told with
				// event "TRUE" and the copied text, so the "TRUE" returned here only means the
				// request was taken.
				BelbeVo.theActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ClipboardManager cm = (ClipboardManager) BelbeVo.theActivity.getSystemService(Context.CLIPBOARD_SERVICE);					
						ClipData clipData = ClipData.newPlainText("BelbeVo_2301", ppContent);
						cm.setPrimaryClip(clipData);
						
						DYCommon.notifyScriptListener("TRUE", ppContent, ppListener);
					}
				});
			}
			pv = "TRUE";
		}else if(pk.equalsIgnoreCase("K_LOG_EVENT")) {
			try {
				// pp is an object with a label and a param whose value is itself JSON text, for
				// example {"label":"purchase","param":"{\"price\":6,\"orderId\":\"A1\"}"}.
				JSONObject jObj = new JSONObject(pp);
				String label = jObj.optString("label");
				String param = jObj.optString("param");
				
				String adjustToken = "";
				
				// A label without an Adjust token still builds an event, with an empty token, and
				// it is tracked below all the same.
				if(DYSdkConfigAdjust.EVENT_TOKEN.containsKey(label)) {
					adjustToken = DYSdkConfigAdjust.EVENT_TOKEN.get(label);
				}
				AdjustEvent adjustEvent = new AdjustEvent(adjustToken);
				
				JSONObject jsonObj = new JSONObject(param);
				
				Bundle bundleParam = new Bundle();
				Iterator iter = jsonObj.keys();
				// Each param entry goes both into the Facebook bundle and into the Adjust callback
				// parameters under the same key.
				while(iter.hasNext()) {
					String key = (String) iter.next();
					String value = jsonObj.getString(key);
					bundleParam.putString(key, value);
					adjustEvent.addCallbackParameter(key, value);
				}	
				// Purchases go to Facebook in the currency of Locale.CHINA, while revenue and
				// order id are set on the Adjust event only when the label has a token; with the
				// example above Facebook gets 6 CNY and Adjust revenue 6 CNY with order A1.
				if(label.equalsIgnoreCase("purchase")) {
					// A missing price counts as 0, as BigDecimal rejects NaN.
					Double price = jsonObj.optDouble("price", 0);
					BigDecimal purchaseAmount = new BigDecimal(price);
					Currency currency = Currency.getInstance(Locale.CHINA);
					BelbeVo.theLogger.logPurchase(purchaseAmount, currency, bundleParam);
					if(DYSdkConfigAdjust.EVENT_TOKEN.containsKey(label)) {
						String orderId = jsonObj.optString("orderId");
						adjustEvent.setRevenue(price, "CNY");
						adjustEvent.setOrderId(orderId);
					}
				}else{
					BelbeVo.theLogger.logEvent(label, bundleParam);	
				}
				Adjust.trackEvent(adjustEvent);
				pv = "TRUE";
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return pv;
	}
	
	private static boolean isComplexFont() {
		Locale locale = Locale.getDefault();
		// The default locale is read at each call, and only language zh with region TW counts, so
		// zh_HK and zh_CN answer false.
		return locale.getLanguage().equalsIgnoreCase("zh") && locale.getCountry().equalsIgnoreCase("TW");
	}
	
	private static String getApkInfo(String cookie) {
		String strInfo = "";
		PackageManager pm =  BelbeVo.theActivity.getPackageManager();
		final String packageName = BelbeVo.theActivity.getPackageName();
		int flags = PackageManager.GET_SIGNATURES;
		try {
			// Only the first signing certificate is used; its DER encoding is hashed with MD5 and
			// written as hex.
			byte[] cert = pm.getPackageInfo(packageName, flags).signatures[0].toByteArray();
			InputStream input = new ByteArrayInputStream(cert);
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			X509Certificate c = (X509Certificate) cf.generateCertificate(input);
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] publicKey = md.digest(c.getEncoded());
			String packageSign = DYUtils.toHex(publicKey);
			byte[] tCookie = cookie.getBytes();
			// Mixes the cookie's bytes 0, 1, 3 and 4, as decimal numbers, around the package name,
			// the signature hex and the cookie itself, so cookie needs at least five bytes; for
			// "abcde" the hashed text is "97" + package + "98" + sign + "100abcde101".
			String infoSign = DYUtils.getMD5(""+tCookie[0]+packageName+tCookie[1]+packageSign+tCookie[3]+cookie+tCookie[4]);
			// The result is Base64 of "package;sign;infoSign", and Base64.DEFAULT adds line breaks
			// to it; any caught failure leaves the empty string.
			strInfo = Base64.encodeToString((packageName + ";" + packageSign + ";" + infoSign).getBytes(), Base64.DEFAULT);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return strInfo;
	}
	
	public static void gotoLink(String sLink) {
		mCommonHandler.tryGotoLink(sLink);
	}
	
	public static void hideLoading() {
		DYThreadHelper.runOnUIThread(BelbeVo.theActivity , "doHideLoading", "");
	}
		
	public static void notifyScriptListener(String event, String param, int listener) {
		// A listener of -1 means no callback is wanted, so nothing is sent.
		if(listener != -1) {
			JSONObject jObj = new JSONObject();
			try {
				if(param != null && param.length() > 0) {
				}else{
					param = (new JSONObject()).toString();
				}
				
				// Backslashes, double quotes and newlines are escaped before the text is stored as
				// a JSON string, so the value carries this escaping on top of JSONObject's own;
				// {"a":1} is stored as {\"a\":1}.
				param = param.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"").replaceAll("\n", "\\\\n");
				
				jObj.put("event", event);
				jObj.put("param", param);
				jObj.put("listener", listener);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// doNotify is named by string, so this text must stay in step with its name.
			DYThreadHelper.runStaticFunctionOnGLThread(DYCommon.class, "doNotify", jObj.toString());	
		}
	}
	
	public static void doNotify(String content) {
		String listener =  "";
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(content);
			// The id was stored as a number, and optString gives its decimal text; it is removed
			// so the script receives only event and param.
			listener = jObj.optString("listener", "");				
			jObj.remove("listener");
		} catch (Exception e) {
			//nothing to do
		}
		// If content did not parse, listener stays empty and no script runs, so the null jObj is
		// never read.
		if(listener.length() > 0) {
			// The JSON goes inside single quotes with its own single quotes escaped, giving for
			// listener 7 the script dy.utils.popInvoke(7, false)('{"event":…,"param":…}').
			String strParam = String.format("'%s'", jObj.toString().replace("'", "\\'"));
			String script = String.format("dy.utils.popInvoke(%s, false)(%s)", listener, strParam);
	        Cocos2dxJavascriptJavaBridge.evalString(script);
		}
	}
	
	public static void notifyScriptListenerEx(String event, String param, int listener, boolean reserved) {
		if(listener != -1) {
			JSONObject jObj = new JSONObject();
			try {
				if(param != null && param.length() > 0) {
				}else{
					param = (new JSONObject()).toString();
				}
				
				param = param.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"").replaceAll("\n", "\\\\n");
				
				jObj.put("event", event);
				jObj.put("param", param);
				jObj.put("listener", listener);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// reserved picks the target: true leads to popInvoke(listener, true) through
			// doNotifyAndReserve, false to the same call doNotify makes.
			if(reserved) {
				DYThreadHelper.runStaticFunctionOnGLThread(DYCommon.class, "doNotifyAndReserve", jObj.toString());	
			}else{
				DYThreadHelper.runStaticFunctionOnGLThread(DYCommon.class, "doNotify", jObj.toString());	
			}
		}
	}
	
	public static void doNotifyAndReserve(String content) {
		String listener =  "";
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(content);
			listener = jObj.optString("listener", "");				
			jObj.remove("listener");
		} catch (Exception e) {
			//nothing to do
		}
		if(listener.length() > 0) {
			String strParam = String.format("'%s'", jObj.toString().replace("'", "\\'"));
			String script = String.format("dy.utils.popInvoke(%s, true)(%s)", listener, strParam);
	        Cocos2dxJavascriptJavaBridge.evalString(script);
		}
	}
	
	public static String MAC() {
		String macAddress = "";

		WifiManager wifiMgr = (WifiManager) BelbeVo.theActivity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);

		// A missing Wi-Fi service or missing connection info leaves the empty string.
		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		if (null != info) {
			macAddress = info.getMacAddress();
		}
		return macAddress;
	}
	
	public static Context getContext() {
		return BelbeVo.theActivity;
	}
	
	private static class DYCommonHandlerDemo {
		private static DYCommonHandlerDemo mInstance = null;
		private int mListener = -1;

		public static DYCommonHandlerDemo getInstance() {
			if(mInstance == null) {
				mInstance = new DYCommonHandlerDemo();
			}
			return mInstance;
		}

		public void tryQuit(String sTips, int nListener) {//sTips : "1"/"true" => force quit
			mListener = nListener;
			DYThreadHelper.runOnUIThread(mInstance, "doTryQuit", sTips);
		}

		public void doTryQuit(String sTips) {
			Log.i("DYCommon", sTips);
			// Any other text, even an empty one, shows a dialog whose confirm button quits and
			// whose cancel button only closes it.
			if(sTips.equalsIgnoreCase("1") || sTips.equalsIgnoreCase("true")) {
				doForceQuit();
			}else{
				//弹出提示框 
				AlertDialog.Builder builder = new AlertDialog.Builder(BelbeVo.theActivity);
				builder.setMessage(R.string.quit_tips);
				builder.setPositiveButton(R.string.quit_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						doForceQuit();
					}
				});
				builder.setNegativeButton(R.string.quit_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}

		private void doForceQuit() {
			// finish only asks the activity to close; the process is then ended straight away.
			BelbeVo.theActivity.finish();

			//kill myself now
			Cocos2dxHelper.terminateProcess();
		}

		public void tryGotoLink(String sLink) {
			DYThreadHelper.runOnUIThread(mInstance, "doGotoLink", sLink);
		}

		public void doGotoLink(String sLink) {
			// Any Error or Exception is swallowed, for example when no app can open the link, so
			// the caller gets no sign of failure.
			try {
				Uri uri = Uri.parse(sLink);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				BelbeVo.theActivity.startActivity(it);
			}catch(Error | Exception e) {
				//Nothing to do, just catch it to avoid crash...
			}
		}
	}
}
