package com.belbevo.common;

/**
 * Calls a public method that takes one String, found by name, on the UI thread or the engine's GL
 * thread.
 */
public class DYThreadHelper
{
	public static void runOnUIThread(final Object target, final String method, final String arg) {
		BelbeVo.theActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				invoke(target.getClass(), target, method, arg);
			}
		});
	}

	public static void runStaticFunctionOnGLThread(final Class<?> cls, final String method, final String arg) {
		BelbeVo.theActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				invoke(cls, null, method, arg);
			}
		});
	}

	private static void invoke(Class<?> cls, Object target, String method, String arg) {
		try {
			cls.getMethod(method, String.class).invoke(target, arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
