/*
 * Scene holding one LoadingLayer built with the caller's listener; its back-press handler always
 * returns true.
 */
package com.quavatia.babara.loading2;

import com.quavatia.babara.ui.BaseScene;

public class LoadingScene extends BaseScene {

    public LoadingScene(LoadingLayer.LoadingListener listener) {
    	LoadingLayer layer = new LoadingLayer(listener);
    	super.addChild(layer);
    }

	@Override
	public boolean onBackPressed() {
		return true;
	}

}
