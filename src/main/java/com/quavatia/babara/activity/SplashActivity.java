/*
 * Full-screen splash screen that waits 1600 ms after its window first gains focus, then opens the
 * activity a subclass names in getNextActivity and finishes itself. The activity is its own
 * Runnable, posted to a Handler, and onDestroy removes it so the hop does not fire later.
 */
package com.quavatia.babara.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.quavatia.babara.R;

public abstract class SplashActivity extends AppCompatActivity implements Runnable {
	private Handler handler = null;

	protected abstract Class<?> getNextActivity();

	protected int getLayoutId() {
		return R.layout.babaralib_splash;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Initialize contents.
		setContentView(getLayoutId());
		// Volume keys change the music stream while the splash shows.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The null check posts the hop only once, even if focus is lost and regained.
		if (hasFocus && handler == null) {
			handler = new Handler();
			handler.postDelayed(this, 1600);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		// Leaving before the delay ends, with Back say, drops the pending hop.
		if (handler != null) {
			handler.removeCallbacks(this);
		}
		super.onDestroy();
	}

	@Override
	public void run() {
		startActivity(new Intent(this, getNextActivity()));
		overridePendingTransition(R.anim.babaralib_fade, R.anim.babaralib_hold);
		// Finishing keeps the splash out of the back stack.
		finish();
	}
}
