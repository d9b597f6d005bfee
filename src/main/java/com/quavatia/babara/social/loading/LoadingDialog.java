/*
 * A transparent loading dialog that plays the frame animation set as the background of its image
 * view. The animation is found in onCreate, started whenever the window gains focus and it is not
 * already running, and stopped in onStop. The volume keys adjust the music stream.
 */
package com.quavatia.babara.social.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.widget.ImageView;

import com.quavatia.babara.R;

public class LoadingDialog extends AppCompatDialog {
  private AnimationDrawable animation = null;

  public LoadingDialog(Context context) {
    super(context,
      R.style.Transparent);
    super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.setContentView(R.layout.babaralib_google_plus_loading);
    final ImageView loadingImage = findViewById(R.id.image_loading);
    animation = (AnimationDrawable) loadingImage.getBackground();
  }

  @Override
  public void onStop() {
    if (animation != null) {
      animation.stop();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    if (hasFocus && animation != null && !animation.isRunning()) {
      animation.start();
    }
  }
}
