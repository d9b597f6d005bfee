/*
 * Adapts the shared help dialog for this game by supplying its own page adapter and playing the
 * button click sound when the close button is pressed.
 */
package com.quavatia.babara.dogfight.help;

import android.content.Context;

import com.quavatia.babara.dogfight.settings.SoundPlayer;

public class HelpDialog extends com.quavatia.babara.help.HelpDialog {

    public HelpDialog(Context context) {
        super(context);
    }

    @Override
    protected com.quavatia.babara.help.HelpPagerAdapter createAdapter() {
        return new HelpPagerAdapter(super.getContext());
    }

    @Override
    public void onClickCloseButton() {
        SoundPlayer.getInstance().playButtonClick();
    }
}
