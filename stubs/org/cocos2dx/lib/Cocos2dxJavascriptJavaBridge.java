/*
 * Stand-in for the Cocos2d-x engine's script bridge (the engine is not rebuilt here): there is no
 * script engine, so the script that the game would run is written to the log under this tag.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge
{
	public static void evalString(String script) {
		Log.i("Cocos2dxJavascriptJavaBridge", script);
	}
}
