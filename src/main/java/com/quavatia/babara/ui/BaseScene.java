/*
 * Base for the app's scenes: each starts with anchor and position at (0,0), reports its runtime
 * simple class name to an optional listener after entering and after exiting, and must say in
 * onBackPressed whether it handles a back press.
 */
package com.quavatia.babara.ui;

public abstract class BaseScene extends org.a.e.c {
    public interface SceneListener {
        public void onCCSceneExEnter(String sceneName);
        public void onCCSceneExExit(String sceneName);
    }
    
    /**
     * Only one listener is held; setting another replaces it, and null turns the callbacks off.
     */
    protected SceneListener listener = null;
    
    protected BaseScene() {
        super();
        
        super.setAnchorPoint(0,0);
        super.setPosition(0, 0);
    }
    
    public abstract boolean onBackPressed();
    
    @Override
    public void onEnter() {
        super.onEnter();
        if (listener != null) {
            listener.onCCSceneExEnter(getClass().getSimpleName());
        }
    }
    
    @Override
    public void onExit() {
        super.onExit();
        if (listener != null) {
            listener.onCCSceneExExit(getClass().getSimpleName());
        }
    }
    
    public void run() {
        // With no running scene there is nothing to replace, so the first scene goes through
        // runWithScene; later calls swap out the current one.
        if (org.a.g.c.sharedDirector().getRunningScene() == null) {
            org.a.g.c.sharedDirector().runWithScene(this);
        } else {
            org.a.g.c.sharedDirector().replaceScene(this);
        }
    }
    
    public void setOnCCSceneExEventListener(SceneListener listener) {
        this.listener = listener;
    }
}
