/*
 * Hosts one TransitionScene at a time as a child node and forwards back-press, pause and resume to
 * it; before any scene is set, back-press returns false and the other two do nothing.
 */
package com.quavatia.babara.scene;

import com.quavatia.babara.ui.BaseScene;

public class SceneManager extends BaseScene
{
    protected TransitionScene currentScene = null;

    public TransitionScene getCurrentScene() {
        return currentScene;
    }

    @Override
    public boolean onBackPressed() {
        if (currentScene != null) {
            return currentScene.onBackPressed();
        }
        return false;
    }

    public void onPause() {
        if (currentScene != null) {
            currentScene.onPause();
        }
    }

    public void onResume() {
        if (currentScene != null) {
            currentScene.onResume();
        }
    }

    public void runScene(TransitionScene newScene) {
        runScene(newScene, false);
    }

    public void runScene(TransitionScene newScene, boolean cleanUp) {
        if (newScene == null) {
            return;
        }

        if (currentScene != null) {
            // cleanUp goes straight to removeChild; the one-argument runScene passes false.
            super.removeChild(currentScene, cleanUp);
        }

        currentScene = newScene;
        // Resuming first restarts a scene that was paused before, so a reused scene is not added
        // frozen.
        currentScene.onResume();
        super.addChild(currentScene);
    }

} // end of SceneManager class
