/*
 * Hosts the game's main activity: onCreate publishes it in the static theActivity, overlays a
 * layout with two loading views and starts the Facebook and AdMob SDKs, and later lifecycle calls
 * are forwarded to the ad handlers. Other classes reach the activity and the Facebook logger
 * through these static fields, which stay null until onCreate runs. Every activity result is
 * passed on to both the login and the purchase handler.
 */
package com.belbevo.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.belbevo.hyqs.multi2.R;
import com.belbevo.open.admob.DYADHandlerAdmob;
import com.belbevo.open.dayu.DYIAPHandlerDayu;
import com.belbevo.open.dayu.DYLoginHandlerDayu;
import com.belbevo.open.facebook.DYADHandlerFB;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;

import org.cocos2dx.javascript.AppActivity;

public class BelbeVo extends AppActivity
{
	public static final int REQUEST_CODE_GOOGLE_SIGN_IN = 3001;
	public static final int REQUEST_CODE_GET_GOOGLE_PAY_IAB = 3002;
	
	/**
	 * Set in initEnv and never cleared here; DYCommon reads it for context, package data and UI
	 * work.
	 */
	public static BelbeVo theActivity = null;
	public static AppEventsLogger theLogger = null;
	/**
	 * Delays in milliseconds: loading1 hides MAX_LOADING_TICK1 after layout and loading2
	 * MAX_LOADING_TICK2 after that, so with 2500 each they hide at about 2.5 s and 5 s.
	 */
	public static int MAX_LOADING_TICK1 = 2500;
	public static int MAX_LOADING_TICK2 = 2500;

	private View mViewRoot = null;
	private View mViewLoading1 = null;
	private View mViewLoading2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// theActivity must be set before onCustomCreate, whose SDK calls are given it.
		initEnv();
		
		onCustomCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();

		onCustomResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		onCustomPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		onCustomDestroy();
	}

	private void initEnv()
	{
		theActivity = this;
	}

	public void doHideLoading1() {
		if(mViewLoading1 != null) {
			mViewLoading1.setVisibility(View.INVISIBLE);
		}
	}

	public void doHideLoading2() {
		if(mViewLoading2 != null) {
			mViewLoading2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * sTag is ignored and both loading views are hidden; DYCommon.hideLoading calls this with an
	 * empty tag.
	 */
	public void doHideLoading(String sTag) {
		mViewLoading1.setVisibility(View.INVISIBLE);
		mViewLoading2.setVisibility(View.INVISIBLE);
	}

	@SuppressLint("HandlerLeak")
	private void onCustomLayout() {
		View v = LayoutInflater.from(this).inflate(R.layout.dy_main, null);
		// mFrameLayout is inherited, not declared here; the inflated overlay is added on top of
		// what it already holds.
		mFrameLayout.addView(v);

		mViewRoot = v;
		mViewLoading1 = mViewRoot.findViewById(R.id.rl_loading1);
		mViewLoading2 = mViewRoot.findViewById(R.id.rl_loading2);

		// Created without a Looper on the thread running onCreate, so both messages are handled on
		// the main thread, where view changes are allowed.
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					doHideLoading1();
					// The second delay is started only once the first message is handled, rather
					// than both being queued up front.
					sendEmptyMessageDelayed(1, MAX_LOADING_TICK2);
				}
				break;
				case 1: {
					doHideLoading2();
				}
				break;
				}
			}
		};
		h.sendEmptyMessageDelayed(0, MAX_LOADING_TICK1);
	}

	private void onCustomCreate() {
		onCustomLayout();
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(theActivity);
		theLogger = AppEventsLogger.newLogger(theActivity);
		MobileAds.initialize(theActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		DYADHandlerAdmob.getInstance();
		DYADHandlerAdmob.onCreate();
		DYADHandlerFB.onCreate();
	}

	private void onCustomResume() {
		DYADHandlerAdmob.onResume();
	}

	private void onCustomPause() {
		DYADHandlerAdmob.onPause();
	}

	private void onCustomDestroy() {
		DYADHandlerAdmob.onDestroy();
		DYADHandlerFB.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//dayu login
		DYLoginHandlerDayu.getInstance().onActivityResult(requestCode, resultCode, data); 

		//dayu iap
		DYIAPHandlerDayu.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
