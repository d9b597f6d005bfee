/*
 * Transparent modal dialog that shows a frame animation loaded from an animation resource. The
 * animation starts when the window gains focus, because a frame animation cannot run before its
 * view is attached, and it stops in onStop.
 */
package com.quavatia.babara.applist;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.widget.ImageView;

import com.quavatia.babara.R;

public class LoadingDialog extends AppCompatDialog {

	private AnimationDrawable animation;

	public LoadingDialog(Context context)
	{
		super(context, R.style.Transparent);
		super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.babaralib_loading);
		ImageView image = this.findViewById(R.id.image_loading);
		image.setBackgroundResource(R.anim.babaralib_anim_loading);
		// The background set just above is inflated from the animation resource, and that is why
		// this cast holds.
		animation = (AnimationDrawable) image.getBackground();
	}

	@Override
	public void onStop() {
		if (animation != null) {
			animation.stop();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Guards against restarting an animation that is already running when focus returns.
		if (hasFocus && animation != null && !animation.isRunning()) {
			animation.start();
		}
	}
}
