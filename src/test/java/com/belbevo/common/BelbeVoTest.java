/*
 * Builds the main activity under Robolectric and checks that it sets the static activity and
 * logger. It then checks that both loading overlays start shown and are hidden one after the other
 * on the main looper's clock.
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.belbevo.hyqs.multi2.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BelbeVoTest
{
	@Test
	public void startShowsBothOverlaysAndHidesThemInTurn() {
		BelbeVo activity = Robolectric.buildActivity(BelbeVo.class).setup().get();
		View loading1 = activity.findViewById(R.id.rl_loading1);
		View loading2 = activity.findViewById(R.id.rl_loading2);
		assertSame(activity, BelbeVo.theActivity);
		assertNotNull(BelbeVo.theLogger);
		assertEquals(View.VISIBLE, loading1.getVisibility());
		assertEquals(View.VISIBLE, loading2.getVisibility());

		// Idling advances the looper's clock: at 2 s the first overlay is still shown, and 500 ms
		// later, 2.5 s in all, it is hidden.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, loading1.getVisibility());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, loading1.getVisibility());
		assertEquals(View.VISIBLE, loading2.getVisibility());

		// Another 2.5 s reaches 5 s from start, when the second overlay goes.
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, loading2.getVisibility());
		System.out.println("BelbeVo started; rl_loading1 hidden at 2.5 s, rl_loading2 at 5 s");
	}
}
