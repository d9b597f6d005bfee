/*
 * A full-screen help dialog that pages through subclass-supplied views with a ViewPager and a row
 * of page dots. Setup is deferred: the first window focus finds the pager, shows a loading dialog
 * and posts run after 500 ms. run then builds the adapter, wires the pager and dots, hides the
 * loading dialog and tells the adapter which page is showing. Page changes afterwards flow through
 * onPageSelected, which keeps the dots and adapter callbacks in step. Subclasses supply the
 * adapter and a hook for the close button.
 */
package com.quavatia.babara.help;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatia.babara.R;
import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.applist.LoadingDialog;

abstract public class HelpDialog extends AppCompatDialog
  implements ViewPager.OnPageChangeListener, View.OnClickListener, Runnable {
  final protected int volumeStream = AudioManager.STREAM_MUSIC;
  protected LoadingDialog loadingDialog = null;
  protected ViewPager viewPager = null;
  protected HelpPagerAdapter adapter = null;
  protected ImageView[] dots = null;

  public HelpDialog(Context context) {
    super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
  }

  /**
   * Adds one dot per page with 3 dp margins on each side and selects the dot of the current page;
   * with no pages the dot row is left as the layout defines it.
   */
  private void createPageDots() {
    final int count = adapter.getCount();
    if (count > 0) {
      final int margin = ScreenInfo.dipToPixel(3);
      final LinearLayout dotLayout = findViewById(R.id.layout_page_dot);
      dotLayout.setVisibility(View.VISIBLE);

      dots = new ImageView[count];
      for (int i = 0; i < count; i++) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = margin;
        lp.rightMargin = margin;

        dots[i] = new ImageView(super.getContext());
        dots[i].setImageResource(R.drawable.babaralib_selector_dot);
        dots[i].setLayoutParams(lp);
        dotLayout.addView(dots[i]);
      }
      dots[viewPager.getCurrentItem()].setSelected(true);
    }
  }

  abstract protected HelpPagerAdapter createAdapter();

  protected void showLoading() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(super.getContext());
      // Cancelling the loading dialog, e.g. with the back key, closes the help dialog as well.
      loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          dialog.dismiss();
          HelpDialog.this.dismiss();
        }
      });
    }
    loadingDialog.show();
  }

  protected void hideLoading() {
    if (loadingDialog != null) {
      // Cleared so that a later showLoading builds a new dialog.
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  @Override
  public void onClick(View clickedView) {
    // The subclass hook runs before the dialog is dismissed.
    if (clickedView.getId() == R.id.button_close) {
      onClickCloseButton();
      super.dismiss();
    }
  }

  abstract protected void onClickCloseButton();

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    super.setContentView(R.layout.babaralib_help);
    super.setVolumeControlStream(volumeStream);

    final View closeButton = findViewById(R.id.button_close);
    closeButton.setOnClickListener(this);
    closeButton.setSoundEffectsEnabled(false);

    final TextView titleText = findViewById(R.id.text_title);
    // ORs in the fake-bold flag so the title keeps its existing paint flags.
    final int flag = titleText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG;
    titleText.setPaintFlags(flag);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Exactly one page is told it is selected and all others unselected, matching the dot states.
   */
  @Override
  public void onPageSelected(int position) {
    for (int i = 0; i < dots.length; i++) {
      if (i == position) {
        adapter.onPageSelected(i);
        dots[i].setSelected(true);
      }
      else {
        adapter.onPageUnselected(i);
        dots[i].setSelected(false);
      }
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // The null check on viewPager makes this setup run only on the first focus gain.
    if (hasFocus && viewPager == null) {
      viewPager = findViewById(R.id.view_pager);
      viewPager.postDelayed(this, 500);
      showLoading();
    }
  }

  @Override
  public void run() {
    adapter = createAdapter();
    viewPager.setAdapter(adapter);
    // A limit equal to the page count keeps every page view alive.
    viewPager.setOffscreenPageLimit(adapter.getCount());
    viewPager.setCurrentItem(0);
    viewPager.addOnPageChangeListener(this);
    viewPager.setVisibility(View.VISIBLE);
    createPageDots();
    hideLoading();

    // The listener was added after setCurrentItem(0), so the first page is announced to the
    // adapter here by hand.
    adapter.onPageSelected(viewPager.getCurrentItem());
  }
}
