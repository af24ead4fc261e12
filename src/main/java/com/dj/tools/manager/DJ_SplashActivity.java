/*
 * Base splash screen. A subclass supplies the orientation and the step to run afterwards. onCreate
 * fixes the orientation, shows a solid-colour view and schedules onSplashStop on the main looper
 * after SPLASH_TIME.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows a plain splash in the game's orientation, then hands over to onSplashStop.
 */
public abstract class DJ_SplashActivity extends Activity {

	/**
	 * Delay in milliseconds, the unit postDelayed takes.
	 */
	public static final long SPLASH_TIME = 1000;

	public abstract boolean getIsLandscape();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(getIsLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		View splash = new View(this);
		splash.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
		setContentView(splash);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips the hand-over when the activity is already finishing, for example after
				// the user backed out during the delay.
				if (!isFinishing()) {
					onSplashStop();
				}
			}
		}, SPLASH_TIME);
	}
}
