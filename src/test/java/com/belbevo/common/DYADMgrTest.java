/*
 * Drives DYADMgr as the script would and reads back what it sends. Each call the bridge logs under
 * its tag is parsed by events into a "listener event param" string. The tests cover init, which
 * network is tried first, reward ranges and doubling, and the case with no ad ready. They also
 * cover lifecycle calls and activity results reaching the handlers.
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belbevo.open.admob.DYADHandlerAdmob;
import com.belbevo.open.dayu.DYADMixMgr;
import com.belbevo.open.facebook.DYADHandlerFB;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DYADMgrTest
{
	private ActivityController<BelbeVo> mController;

	@Before
	public void setUp() throws Exception {
		// setup() runs create, start and resume, so BelbeVo.theActivity is this activity before
		// DYADMgr is called.
		mController = Robolectric.buildActivity(BelbeVo.class).setup();
		// the handlers are singletons that outlive an activity: start each test uninitialised
		set(DYADMixMgr.class, null, "mListener", -1);
		set(DYADMixMgr.class, null, "mADHandler1", DYADHandlerAdmob.getInstance());
		set(DYADMixMgr.class, null, "mADHandler2", DYADHandlerFB.getInstance());
		set(DYADHandlerAdmob.class, DYADHandlerAdmob.getInstance(), "mListener", -1);
		set(DYADHandlerAdmob.class, DYADHandlerAdmob.getInstance(), "mIsAdLoaded", false);
		set(DYADHandlerFB.class, null, "mListener", -1);
	}

	/**
	 * A null target sets a static field; setAccessible lets private fields be written.
	 */
	private static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** What the script got, each "listener event param", with param as the script reads it. */
	private static List<String> events() throws Exception {
		List<String> result = new ArrayList<String>();
		for (String script : DYCommonTest.logs("Cocos2dxJavascriptJavaBridge")) {
			// A logged call has the form prefix('json'), e.g. dy.utils.popInvoke(3,
			// true)('{...}'); start marks the opening paren, and start + 2 and length - 2 drop the
			// paren and quote at each end.
			int start = script.indexOf("('");
			// \' is turned back into ' before parsing, as the script reads its single-quoted
			// literal.
			JSONObject jObj = new JSONObject(script.substring(start + 2, script.length() - 2).replace("\\'", "'"));
			// The param has \" restored to " so that JSON params compare as plain text.
			result.add(script.substring(0, start) + " " + jObj.getString("event") + " "
					+ jObj.getString("param").replace("\\\"", "\""));
		}
		return result;
	}

	private static int reward(String event) throws Exception {
		// Parses from the first brace, the param's JSON object, to read adReward.
		return new JSONObject(event.substring(event.indexOf('{'))).getInt("adReward");
	}

	@Test
	public void initCanShowAndShowFromAdmob() throws Exception {
		String config = "{\"admobRewardMin\":50,\"admobRewardMax\":60,\"admobDoubleRate\":0}";
		// Listener 3 tags every reply. The init answer echoes the config at once, but an ad can
		// only be shown after the looper runs the queued loads, hence FALSE and then TRUE.
		DYADMgr.init(config, 3);
		assertEquals(Arrays.asList("dy.utils.popInvoke(3, true) EVENT_INIT_SUCC " + config), events());
		assertEquals("FALSE", DYADMgr.canShow("INCENTIVE"));
		ShadowLooper.idleMainLooper();
		assertEquals("TRUE", DYADMgr.canShow("INCENTIVE"));

		DYADMgr.show("INCENTIVE");
		List<String> events = events();
		assertEquals(3, events.size());
		// Three events: the init answer, then the reward and the close. The admob reward carries
		// adType reward and adAmount 1, and its adReward is drawn from 50 up to but not including
		// 60.
		assertTrue(events.get(1).startsWith("dy.utils.popInvoke(3, true) EVENT_REWARD {\"adType\":\"reward\",\"adAmount\":1,"));
		assertTrue(reward(events.get(1)) >= 50 && reward(events.get(1)) < 60);
		assertEquals("dy.utils.popInvoke(3, true) EVENT_CLOSE {\"adType\":\"INCENTIVE\",\"adShow\":\"TRUE\"}", events.get(2));
	}

	@Test
	public void priorFbShowsFacebookAndDoublesAtRate100() throws Exception {
		// With prior FB, Facebook serves the ad. A doubleRate of 100 doubles every reward, so a
		// draw in [70, 80) becomes an even number in [140, 160).
		DYADMgr.init("{\"prior\":\"FB\",\"fbRewardMin\":70,\"fbRewardMax\":80,\"fbDoubleRate\":100}", 4);
		ShadowLooper.idleMainLooper();
		DYADMgr.show("INCENTIVE");
		List<String> events = events();
		assertEquals(3, events.size());
		assertTrue(events.get(1).startsWith("dy.utils.popInvoke(4, true) EVENT_REWARD {\"adType\":\"INCENTIVE\",\"adReward\":"));
		int reward = reward(events.get(1));
		assertTrue(reward >= 140 && reward < 160 && reward % 2 == 0);
		assertEquals("dy.utils.popInvoke(4, true) EVENT_CLOSE {\"adType\":\"INCENTIVE\",\"adShow\":\"TRUE\"}", events.get(2));
	}

	@Test
	public void configThatIsNotJsonStillSucceedsWithAdmobFirst() throws Exception {
		// A config that is not JSON is still echoed as a success, and admob still comes first,
		// seen by its adType reward.
		DYADMgr.init("not json", 5);
		assertEquals(Arrays.asList("dy.utils.popInvoke(5, true) EVENT_INIT_SUCC not json"), events());
		DYADMgr.canShow("INCENTIVE");
		ShadowLooper.idleMainLooper();
		DYADMgr.show("INCENTIVE");
		assertTrue(events().get(1).contains("EVENT_REWARD {\"adType\":\"reward\",\"adAmount\":1,"));
	}

	@Test
	public void showWithNoneReadyToastsAndLoadsBoth() throws Exception {
		DYADMgr.init("{}", 6);
		// Before the looper runs neither handler has an ad, so show only toasts; neither show nor
		// hide adds an event beyond the init answer.
		DYADMgr.show("INCENTIVE");
		DYADMgr.hide("INCENTIVE");
		assertEquals("No ads now, please try later.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, events().size());
		// Running the looper finishes the loads that the failed show started in both handlers.
		ShadowLooper.idleMainLooper();
		assertTrue(DYADHandlerAdmob.getInstance().canShow("INCENTIVE"));
		assertTrue(DYADHandlerFB.getInstance().canShow("INCENTIVE"));
	}

	@Test
	public void lifecycleAndResultsReachHandlers() throws Exception {
		// Pause and resume reach Facebook's rewarded video, logged under RewardedVideoAd; the
		// first resume comes from setup.
		mController.pause().resume();
		DYADHandlerFB.loadAd("INCENTIVE");
		ShadowLooper.idleMainLooper();
		mController.pause().stop().destroy();
		assertEquals(Arrays.asList("resume", "pause", "resume", "pause", "destroy"),
				DYCommonTest.logs("RewardedVideoAd"));
		// After destroy the FB handler has no ad to show, though one was loaded.
		assertFalse(DYADHandlerFB.getInstance().canShow("INCENTIVE"));

		BelbeVo activity = mController.get();
		// Each result goes only to the handler whose request code it carries: the sign-in result
		// logs for login alone, the billing one for billing alone.
		activity.onActivityResult(BelbeVo.REQUEST_CODE_GOOGLE_SIGN_IN, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("sign-in refused"), DYCommonTest.logs("DYLoginHandlerDayu"));
		assertTrue(DYCommonTest.logs("DYIAPHandlerDayu").isEmpty());
		activity.onActivityResult(BelbeVo.REQUEST_CODE_GET_GOOGLE_PAY_IAB, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("purchase unpaid"), DYCommonTest.logs("DYIAPHandlerDayu"));
		assertEquals(1, DYCommonTest.logs("DYLoginHandlerDayu").size());
	}
}
