/*
 * Checks DYCommon's script-facing calls against a running BelbeVo. It covers the overlays, version
 * and channel names, the getParamExt keys, the clipboard, and event logging to Facebook and
 * Adjust. It also covers quitting, opening links, the script notifier's escaping, and the MAC and
 * context. What reaches the script or another SDK is read back from Robolectric's log by tag
 * through logs.
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.view.View;

import com.belbevo.hyqs.multi2.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DYCommonTest
{
	private BelbeVo mActivity;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(BelbeVo.class).setup().get();
	}

	/** What the engine bridge's stand-in, or another stand-in, wrote under the tag. */
	static List<String> logs(String tag) {
		// Messages come in the order they were logged.
		List<String> result = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			result.add(item.msg);
		}
		return result;
	}

	@Test
	public void hideLoadingHidesBothOverlaysAtOnce() {
		// Unlike the timed steps at start, hideLoading hides both overlays together.
		DYCommon.hideLoading();
		assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.rl_loading1).getVisibility());
		assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.rl_loading2).getVisibility());
	}

	@Test
	public void gameVerAndModeComeFromTheNativeLibrary() {
		assertEquals("1.0.0", DYCommon.gameVer());
		assertEquals("release", DYCommon.gameMode());
	}

	@Test
	public void channelNameStripsDYOrFallsBack() {
		assertEquals("400002", DYCommon.channelName(""));
		assertEquals("master", DYCommon.subChannelName(""));
		// The shadow edits the package info that later lookups return, so the next call sees
		// DAYU_CHANNEL 400003 and answers 400001.
		shadowOf(mActivity.getPackageManager()).getInternalMutablePackageInfo(mActivity.getPackageName())
				.applicationInfo.metaData.putString("DAYU_CHANNEL", "400003");
		assertEquals("400001", DYCommon.channelName(""));
	}

	@Test
	public void getParamExtAnswersItsPlainKeys() {
		assertEquals("FALSE", DYCommon.getParamExt("K_IS_GUEST", ""));
		assertEquals("com.belbevo.hyqs.multi2", DYCommon.getParamExt("K_PACKAGE_NAME", ""));
		// A key that is not known gives an empty string.
		assertEquals("", DYCommon.getParamExt("K_UNKNOWN", ""));
		Locale locale = Locale.getDefault();
		try {
			// zh-TW counts as complex font but zh-HK does not. The default locale is restored in
			// finally so that later tests keep theirs.
			Locale.setDefault(Locale.TAIWAN);
			assertEquals("TRUE", DYCommon.getParamExt("K_IS_COMPLEX_FONT", ""));
			Locale.setDefault(new Locale("zh", "HK"));
			assertEquals("FALSE", DYCommon.getParamExt("K_IS_COMPLEX_FONT", ""));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void apkInfoIsBase64OfPackageCertMd5AndSign() throws Exception {
		// The certificate from the test resources becomes the package's only signature.
		InputStream in = getClass().getResourceAsStream("/cert.der");
		byte[] cert = in.readAllBytes();
		in.close();
		String pkg = mActivity.getPackageName();
		shadowOf(mActivity.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
				new Signature[] {new Signature(cert)};

		String certMd5 = md5(cert);
		// A byte concatenated to a string prints as its number, so the string begins 97, then the
		// package, 98, the cert MD5, 100, abcde and 101.
		String sign = md5(("" + (byte) 'a' + pkg + (byte) 'b' + certMd5 + (byte) 'd' + "abcde" + (byte) 'e').getBytes());
		String info = DYCommon.getParamExt("K_APK_INFO", "abcde");
		// K_APK_INFO is Base64 of package;certMd5;sign, and its argument goes into the sign.
		assertEquals(pkg + ";" + certMd5 + ";" + sign, new String(Base64.decode(info, Base64.DEFAULT)));
	}

	private static String md5(byte[] data) throws Exception {
		byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(data);
		// %032x pads the positive BigInteger to 32 digits, so a digest with leading zero bytes
		// matches the two-digits-per-byte form.
		return String.format("%032x", new java.math.BigInteger(1, digest));
	}

	@Test
	public void copyToClipboardCopiesAndNotifiesTheScript() {
		ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// An argument without ';' still answers TRUE but copies nothing. "code-42;5" copies the
		// part before ';' and tells listener 5 with event TRUE and the copied text as the param.
		assertEquals("TRUE", DYCommon.getParamExt("K_COPY_TO_CLIPBOARD", "no listener"));
		assertFalse(cm.hasPrimaryClip());
		assertEquals("TRUE", DYCommon.getParamExt("K_COPY_TO_CLIPBOARD", "code-42;5"));
		assertEquals("code-42", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("dy.utils.popInvoke(5, false)('{\"event\":\"TRUE\",\"param\":\"code-42\"}')",
				logs("Cocos2dxJavascriptJavaBridge").get(0));
	}

	@Test
	public void logEventReachesFacebookAndAdjust() {
		// login goes to Facebook's logEvent and to Adjust's login token; purchase goes to
		// logPurchase and to Adjust with revenue and orderId.
		assertEquals("TRUE", DYCommon.getParamExt("K_LOG_EVENT", "{\"label\":\"login\",\"param\":{\"uid\":\"u7\"}}"));
		assertEquals("TRUE", DYCommon.getParamExt("K_LOG_EVENT",
				"{\"label\":\"purchase\",\"param\":{\"price\":6.5,\"orderId\":\"o1\"}}"));
		assertEquals("TRUE", DYCommon.getParamExt("K_LOG_EVENT",
				"{\"label\":\"purchase\",\"param\":{\"orderId\":\"o2\"}}"));
		// Text that is not JSON answers empty, and Adjust's log shows it sent nothing there.
		assertEquals("", DYCommon.getParamExt("K_LOG_EVENT", "not json"));

		List<String> facebook = logs("AppEventsLogger");
		// Only the last three Facebook entries are compared, one for each JSON call.
		assertEquals("logEvent login Bundle[{uid=u7}]", facebook.get(facebook.size() - 3));
		assertTrue(facebook.get(facebook.size() - 2).startsWith("logPurchase 6.5 CNY Bundle["));
		// A purchase without price is logged with 0, and Adjust sees revenue 0.0.
		assertEquals("logPurchase 0 CNY Bundle[{orderId=o2}]", facebook.get(facebook.size() - 1));
		assertEquals(java.util.Arrays.asList(
				"trackEvent ADJUST_TOKEN_LOGIN {uid=u7} revenue=null null orderId=null",
				"trackEvent ADJUST_TOKEN_PURCHASE {price=6.5, orderId=o1} revenue=6.5 CNY orderId=o1",
				"trackEvent ADJUST_TOKEN_PURCHASE {orderId=o2} revenue=0.0 CNY orderId=o2"),
				logs("Adjust"));
	}

	@Test
	public void tryQuitForcesOrAsks() {
		// "ask" shows the quit dialog: the negative button dismisses it and the activity keeps
		// running, while the positive one finishes it and kills the process.
		DYCommon.tryQuit("ask", -1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(mActivity.getString(R.string.quit_tips), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(mActivity.isFinishing());

		DYCommon.tryQuit("ask", -1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(mActivity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		ShadowProcess.clearKilledProcesses();
		// Building another activity makes it BelbeVo.theActivity, and "TRUE" quits that one with
		// no dialog.
		BelbeVo other = Robolectric.buildActivity(BelbeVo.class).setup().get();
		DYCommon.tryQuit("TRUE", -1);
		assertTrue(other.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void gotoLinkStartsAViewIntent() {
		DYCommon.gotoLink("https://example.com/news");
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/news"), intent.getData());
	}

	@Test
	public void notifyScriptListenerEscapesForTheScript() {
		// The quote, backslash and newline in the param are each escaped twice, so " ends up as
		// \\\", and ' becomes \' so it cannot close the script's quoted literal.
		DYCommon.notifyScriptListener("EVT", "say \"hi\"\\\nit's", 7);
		// notifyScriptListenerEx's flag shows as true in popInvoke, and an empty param is sent as
		// {}.
		DYCommon.notifyScriptListenerEx("EVT", "", 8, true);
		// Listener -1 sends nothing, so only two entries are logged.
		DYCommon.notifyScriptListener("EVT", "x", -1);
		assertEquals(java.util.Arrays.asList(
				"dy.utils.popInvoke(7, false)('{\"event\":\"EVT\",\"param\":\"say \\\\\\\"hi\\\\\\\"\\\\\\\\\\\\nit\\'s\"}')",
				"dy.utils.popInvoke(8, true)('{\"event\":\"EVT\",\"param\":\"{}\"}')"),
				logs("Cocos2dxJavascriptJavaBridge"));
	}

	@Test
	public void macAndContextComeFromTheActivity() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// The MAC is read from the Wi-Fi manager's connection info.
		assertEquals("02:11:22:33:44:55", DYCommon.MAC());
		assertSame(mActivity, DYCommon.getContext());
	}
}
