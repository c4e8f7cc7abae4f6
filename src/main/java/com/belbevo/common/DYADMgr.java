/*
 * Routes ad calls from script code to one handler chosen when the class loads, and turns ad
 * outcomes back into script events through DYCommon. Each on* callback sends its event with the
 * reserve flag set, so the script listener is invoked through popInvoke(listener, true). The
 * nested demo handler accepts one pending init at a time, reports canShow as false and shows
 * nothing.
 */
package com.belbevo.common;

import com.belbevo.open.dayu.DYADMixMgr;

public class DYADMgr
{
	/**
	 * Every public method checks this for null, so with a null handler the calls do nothing and
	 * canShow answers the text "FALSE".
	 */
	private static DYADHandler mADHandler = DYADMixMgr.getInstance();
	
	public static void init(String sConfig, int nCallback) {
		if(mADHandler != null) {
			mADHandler.init(sConfig, nCallback);
		}
	}
	
	public static String canShow(String sTag) {
		return mADHandler != null && mADHandler.canShow(sTag) ? "TRUE" : "FALSE";
	}
	
	public static void show(String sTag) {
		if(mADHandler != null) {
			mADHandler.show(sTag);
		}
	}
	
	public static void hide(String sTag) {
		if(mADHandler != null) {
			mADHandler.hide(sTag);
		}
	}

	public static void onInitSucc(String sTag, int nCallback) {
		DYCommon.notifyScriptListenerEx("EVENT_INIT_SUCC", sTag, nCallback, true);
	}
	
	public static void onInitFail(String sTag, int nCallback) {
		DYCommon.notifyScriptListenerEx("EVENT_INIT_FAIL", sTag, nCallback, true);
	}
	
	public static void onClose(String sTag, int nCallback) {
		DYCommon.notifyScriptListenerEx("EVENT_CLOSE", sTag, nCallback, true);
	}
	
	public static void onReward(String sTag, int nCallback) {
		DYCommon.notifyScriptListenerEx("EVENT_REWARD", sTag, nCallback, true);
	}

	private static class DYADHandlerDemo implements DYADHandler {
		private static DYADHandlerDemo mInstance = null;
		private int mListener = -1;

		public static DYADHandlerDemo getInstance() {
			if(mInstance == null) {
				mInstance = new DYADHandlerDemo();
			}
			return mInstance;
		}

		@Override
		public void init(String sConfig, int nListener) {
			// A listener still held means an earlier init has not reached doInit yet, so this call
			// fails at once; for example init("a", 5) then init("b", 6) before doInit runs sends
			// EVENT_INIT_FAIL to listener 6.
			if(mListener != -1) {
				DYADMgr.onInitFail(sConfig, nListener);
			}else{
				mListener = nListener;
				// doInit is named by string here, so this text must stay in step with the method's
				// name.
				DYThreadHelper.runOnUIThread(mInstance, "doInit", sConfig);
			}
		}

		public void doInit(String sConfig) {
			DYADMgr.onInitSucc(sConfig, mListener);
			// Resetting to -1 after reporting lets the next init be accepted.
			mListener = -1;
		}

		@Override
		public void show(String sTag) {
			DYThreadHelper.runOnUIThread(mInstance, "doShow", sTag);
		}

		@Override
		public void hide(String sTag) {
			DYThreadHelper.runOnUIThread(mInstance, "doHide", sTag);
		}

		@Override
		public boolean canShow(String sTag) {
			return false;
		}

		public void doShow(String sTag) {
			//nothing to do
		}

		public void doHide(String sTag) {
			//nothing to do
		}
	}

	public interface DYADHandler {
		public void init(String sConfig, int nListener);
		public void show(String sTag);
		public void hide(String sTag);
		public boolean canShow(String sTag);
	}
}
