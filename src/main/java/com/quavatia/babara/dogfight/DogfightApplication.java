package com.quavatia.babara.dogfight;

import com.quavatia.babara.BaseApplication;

/**
 * The dogfight application: portrait, images under assets/images, laid out for the basis display
 * that ScreenInfo documents.
 */
public class DogfightApplication extends BaseApplication {
	@Override
	public String getImageFolderName() {
		// Images load from assets/images; the app-list test also serves its icons from this same
		// folder.
		return "images";
	}

	@Override
	public boolean isLandscape() {
		return false;
	}

	@Override
	public float getBasisScreenDensity() {
		return 2.0f;
	}

	@Override
	public float getBasisScreenLength() {
		return 1280.0f;
	}

	@Override
	public boolean isDebugBuild() {
		return false;
	}

	@Override
	public String[] getScalingExcludeImages() {
		// The menus scale the title image themselves by ScreenInfo.getScaleRatio().
		return new String[] { "title_main.png" };
	}
}
