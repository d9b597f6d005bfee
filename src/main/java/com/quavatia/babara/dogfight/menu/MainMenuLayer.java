/*
 * Builds the main menu scene: a title over a centred column of main buttons, plus a row of four
 * small buttons along one screen edge, and forwards taps to a MainMenuListener. Each item is bound
 * to a handler by a method name string, so renaming an onXxx handler breaks its button. Handlers
 * call the listener when one is set and always play the click sound. Sign-in and sign-out share
 * one slot and only one is visible at a time. onEnter asks the listener which to show and loads
 * the sound and vibrate toggles from GameOptions, which the toggle handlers write back.
 */
package com.quavatia.babara.dogfight.menu;

import com.quavatia.babara.core.StringCache;
import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.settings.GameOptions;
import com.quavatia.babara.dogfight.settings.SoundPlayer;
import com.quavatia.babara.scene.TouchScene;
import com.quavatia.babara.ui.menu.BlinkMenuItem;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import org.a.g.g;
import org.a.m.c;

public class MainMenuLayer extends TouchScene
{
    /**
     * Implemented by the menu's owner; onMainSceneIsSignedIn is asked on every onEnter to choose
     * the sign-in or sign-out button.
     */
    public static interface MainMenuListener
    {
        public void onMainScenePlayGame();
        public void onMainSceneContinueGame();
        public void onMainSceneLeaderboard();
        public void onMainSceneSignIn();
        public void onMainSceneSignOut();
        public void onMainSceneHelp();
        public void onMainSceneAbout();
        public void onMainSceneAppList();
        public boolean onMainSceneIsSignedIn();
    }
    
    /**
     * In dips; dipToPixel turns it into the gap below the title and between buttons.
     */
    private final float menuMargin = 4.0f;
    
    /**
     * Array sizes; they must equal the number of main and sub index constants below, which run 0
     * to 5 and 0 to 3.
     */
    private final int mainButtonCount = 6;
    private final int subButtonCount = 4;
    private final float spacing = 5.0f;
    private final float subMargin = 16.0f;
    
    /**
     * Indexes into mainButtons, also the top-to-bottom order of the column, sign-out excepted.
     */
    private final int mainNewGame = 0;
    private final int mainContinue = 1;
    private final int mainLeaderboard = 2;
    private final int mainSignIn = 3;
    private final int mainSignOut = 4;
    private final int mainHelp = 5;
    
    /**
     * Indexes into subButtons.
     */
    private final int subAbout = 0;
    // another Babaras!!!
    private final int subSeries = 1;
    private final int subSound = 2;
    private final int subVibrate = 3;
    
    private SpriteMenuItem[] mainButtons = null;
    private BlinkMenuItem[] subButtons = null;
    
    private MainMenuListener listener = null;
    
    private SoundPlayer soundPlayer = null;
    
    public MainMenuLayer(MainMenuListener listener)
    {
        super(5);
        
        this.listener = listener;
        soundPlayer = SoundPlayer.getInstance();
        
        // Both arrays must be built here because onEnter, onExit and touch handling index them
        // without null checks.
        layoutMainButtons();
        layoutSubButtons();
    }
    
    /**
     * Sign-out sits exactly on sign-in's spot, so swapping visibility swaps the button in place.
     */
    public void signedIn()
    {
        mainButtons[mainSignIn].setVisible(false);
        mainButtons[mainSignOut].setVisible(true);
    }
    
    public void signedOut()
    {
        mainButtons[mainSignOut].setVisible(false);
        mainButtons[mainSignIn].setVisible(true);
    }
    
    private void layoutMainButtons()
    {
        StringCache cache = StringCache.getInstance();
        
        mainButtons = new SpriteMenuItem[mainButtonCount];
        
        g title = g.sprite("images/title_main.png");
        title.setScale(ScreenInfo.getScaleRatio());
        
        mainButtons[mainNewGame] = SpriteMenuItem.item(
            cache.get("button_new_game.png"),
            cache.get("button_new_game_on.png"),
            this, "onPlayGame");
        
        mainButtons[mainContinue] = SpriteMenuItem.item(
            cache.get("button_continue.png"),
            cache.get("button_continue_on.png"),
            this, "onContinueGame");
        
        mainButtons[mainLeaderboard] = SpriteMenuItem.item(
            cache.get("button_leaderboard.png"),
            cache.get("button_leaderboard_on.png"),
            this, "onLeaderboard");
        
        mainButtons[mainSignIn] = SpriteMenuItem.item(
            cache.get("button_sign_in.png"),
            cache.get("button_sign_in_on.png"),
            this, "onSignIn");
        
        mainButtons[mainSignOut] = SpriteMenuItem.item(
            cache.get("button_sign_out.png"),
            cache.get("button_sign_out_on.png"),
            this, "onSignOut");
        
        mainButtons[mainHelp] = SpriteMenuItem.item(
            cache.get("button_help.png"),
            cache.get("button_help_on.png"),
            this, "onHelp");
        
        // calculate total height
        float titleSpacing = ScreenInfo.dipToPixel(menuMargin);
        // The title counts with four gaps below it, and every main button, hidden sign-out
        // included, with one gap each: a 100-tall title, an 8-pixel gap and six 50-tall buttons
        // give 100 + 32 + 6 * 58 = 480.
        float totalHeight = title.getContentScaledHeight() + titleSpacing * 4;
        float maxWidth = 0;
        for(int i = 0; i < mainButtonCount; ++i)
        {
            totalHeight += mainButtons[i].getContentSizeRef().b + titleSpacing;
            // spacing is added to last button
            if(mainButtons[i].getContentSizeRef().a > maxWidth)
            {
                maxWidth = mainButtons[i].getContentSizeRef().a;
            }
        }
        
        // The left edge centres the widest button; top puts the block's top half its height above
        // the centre, e.g. 400 + 480 / 2 = 640 on an 800-high device.
        float left = ScreenInfo.getDeviceHalfWidth() - maxWidth / 2;
        float top = ScreenInfo.getDeviceHalfHeight() + totalHeight / 2;
        
        // Anchored at its top centre, so the title hangs down from top.
        title.setAnchorPoint(0.5f, 1.0f);
        title.setPosition(ScreenInfo.getDeviceHalfWidth(), top);
        
        super.addChild(title);
        
        // Moves the whole column left by spacing dips after the centring above.
        left -= ScreenInfo.dipToPixel(spacing);
        
        // The first button's top sits below the title and its four gaps.
        float y = top - (title.getContentScaledHeight() + titleSpacing * 4);
        for(int i = 0; i < mainButtonCount; ++i)
        {
            if(i == mainSignOut)
            {
                // show later
                continue;
            }
            
            // A top-left anchor makes y each button's top edge; y then steps down by that button's
            // height plus a gap.
            mainButtons[i].setAnchorPoint(0, 1);
            mainButtons[i].setPosition(left, y);
            
            super.addChild(mainButtons[i]);
            
            y -= mainButtons[i].getContentSizeRef().b + titleSpacing;
        }
        
        // place sign-out button and show it later.
        mainButtons[mainSignOut].setAnchorPoint(mainButtons[mainSignIn].getAnchorPointRef());
        // Copies the anchor and position the loop gave sign-in, so these lines must stay after the
        // loop.
        mainButtons[mainSignOut].setPosition(mainButtons[mainSignIn].getPositionRef());
        mainButtons[mainSignOut].setVisible(false);
        super.addChild(mainButtons[mainSignOut]);
    }
    
    private void layoutSubButtons()
    {
        subButtons = new BlinkMenuItem[subButtonCount];
        
        subButtons[subAbout] = BlinkMenuItem.item(
            "images/button_about.png",
            "images/button_about_on.png",
            this, "onAbout");
        
        subButtons[subSeries] = BlinkMenuItem.item(
                "images/button_series.png",
                "images/button_series_on.png",
                this, "onBabaraSeries");
            
        subButtons[subSound] = BlinkMenuItem.item(
            "images/button_sound_off.png",
            "images/button_sound_on.png",
            this, "onToogleSoundEffect");
        // Sound and vibrate are toggle items; their handlers read isSelected to update
        // GameOptions.
        subButtons[subSound].setToggle(true);
        
        subButtons[subVibrate] = BlinkMenuItem.item(
            "images/button_vibrate_off.png",
            "images/button_vibrate_on.png",
            this, "onToogleVibrate");
        subButtons[subVibrate].setToggle(true);
        
        float margin = ScreenInfo.dipToPixel(subMargin);
        
        // distance of the button centers from the screen edge
        float offset = subButtons[subAbout].getContentSizeRef().a / 2 + margin;
        // Every sub button uses the about button's width for offset: with width 48 and a 32-pixel
        // margin, offset is 56, about sits at x 56 and series at 56 + 32 + 56 = 144.
        float left = offset;
        // All four share one y, an offset in from the device-height edge.
        float bottom = ScreenInfo.getDeviceHeight() - offset;
        subButtons[subAbout].setAnchorPoint(0.5f, 0.5f);
        subButtons[subAbout].setPosition(left, bottom);
        
        left = subButtons[subAbout].getPositionRef().a + margin + offset;
        subButtons[subSeries].setAnchorPoint(0.5f, 0.5f);
        subButtons[subSeries].setPosition(left, bottom);
        
        // The right pair mirrors the left, measured from the game width: vibrate at the edge,
        // sound one margin plus one offset inside it.
        left = ScreenInfo.getGameWidth() - offset;
        subButtons[subVibrate].setAnchorPoint(0.5f, 0.5f);
        subButtons[subVibrate].setPosition(left, bottom);
        
        left = subButtons[subVibrate].getPositionRef().a - margin - offset;
        subButtons[subSound].setAnchorPoint(0.5f, 0.5f);
        subButtons[subSound].setPosition(left, bottom);
        
        // and add sub-buttons
        super.addChild(subButtons[subAbout]);
        super.addChild(subButtons[subSeries]);
        super.addChild(subButtons[subSound]);
        super.addChild(subButtons[subVibrate]);
    }

    /**
     * The click sound plays even when no listener is set.
     */
    public void onAbout(Object sender)
    {
        if(listener != null)
        {
            listener.onMainSceneAbout();
        }
        soundPlayer.playButtonClick();
    }
    
    public void onBabaraSeries(Object sender)
    {
        if(listener != null)
        {
            listener.onMainSceneAppList();
        }
        soundPlayer.playButtonClick();
    }
    
    @Override
    public boolean onBackPressed()
    {
        return false;
    }
    
    public void onContinueGame(Object sender)
    {
        if(listener != null)
        {
            listener.onMainSceneContinueGame();
        }
        soundPlayer.playButtonClick();
    }
    
    /**
     * Runs on each entry, so the toggles and the sign-in slot reflect current state rather than
     * state at construction.
     */
    @Override
    public void onEnter()
    {
        super.onEnter();
        
        GameOptions options = GameOptions.getInstance();
        subButtons[subSound].setSelection(options.isSoundEffectEnabled());
        subButtons[subVibrate].setSelection(options.isVibrateEnabled());
        
        if(listener != null)
        {
            if(listener.onMainSceneIsSignedIn())
            {
                signedIn();
            }
            else
            {
                signedOut();
            }
        }
    }
    
    @Override
    public void onExit()
    {
        // Sub buttons are reset with init on leaving; onSceneShowActionCompleted shows them again
        // on the next show.
        for(int i = 0; i < subButtonCount; ++i)
        {
            subButtons[i].init();
        }
        
        super.onExit();
    }
    
    public void onHelp(Object sender)
    {
        if(listener != null)
        {
            listener.onMainSceneHelp();
        }
        soundPlayer.playButtonClick();
    }
    
    public void onLeaderboard(Object sender)
    {
        if(listener != null)
        {
            listener.onMainSceneLeaderboard();
        }
        soundPlayer.playButtonClick();
    }
    
    public void onPlayGame(Object obj)
    {
        if(listener != null)
        {
            listener.onMainScenePlayGame();
        }
        soundPlayer.playButtonClick();
    }

    /**
     * Main buttons are offered the touch first, then sub buttons; the first item that returns true
     * consumes it.
     */
    @Override
    public boolean onProcessingTouchEvent(int action, c location)
    {
        for(int i = 0; i < mainButtonCount; ++i)
        {
            if(mainButtons[i].onProcessingTouchEvent(action, location))
            {
                return true;
            }
        }
        
        for(int i = 0; i < subButtonCount; ++i)
        {
            if(subButtons[i].onProcessingTouchEvent(action, location))
            {
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public void onSceneShowActionCompleted()
    {
        super.onSceneShowActionCompleted();
        
        // Sub buttons appear only after the scene's show action finishes.
        for(int i = 0; i < subButtonCount; ++i)
        {
            subButtons[i].show();
        }
    }
    
    @Override
    public void onSceneShowActionStarted()
    {
        super.onSceneShowActionStarted();
        
        // Plays the sliding sound as the show action begins.
        SoundPlayer.getInstance().playSliding();
    }
    
    public void onSignIn(Object sender)
    {
        if(listener != null)
        {
            listener.onMainSceneSignIn();
        }
        soundPlayer.playButtonClick();
    }
    
    public void onSignOut(Object sender)
    {
        if(listener != null)
        {
            listener.onMainSceneSignOut();
        }
        soundPlayer.playButtonClick();
    }
    
    public void onToogleSoundEffect(Object sender)
    {
        // Stores the toggle's selection as it stands when the handler runs.
        GameOptions.getInstance().enableSoundEffect(subButtons[subSound].isSelected());
        soundPlayer.playButtonClick();
    }
    
    public void onToogleVibrate(Object sender)
    {
        // As with sound, the vibrate option follows the toggle's current selection.
        GameOptions.getInstance().enableVibrate(subButtons[subVibrate].isSelected());
        soundPlayer.playButtonClick();
    } 
}
