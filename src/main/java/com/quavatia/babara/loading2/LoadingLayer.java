/*
 * Builds the loading screen layer: the constructor resolves the image folder, registers the three
 * loading frames and adds a centred animated sprite. onEnter registers scaling exclusions and
 * schedules onLoadTextures after half a second; that handler loads every PNG from the image folder
 * and its locale subfolder, then waits out the rest of minDuration before onLoadingCompleted
 * notifies the listener. startTimeMillis set in onEnter is what the elapsed-time check measures
 * from.
 */
package com.quavatia.babara.loading2;

import android.app.Activity;
import android.content.Context;

import com.quavatia.babara.BaseApplication;
import com.quavatia.babara.core.StringCache;
import com.quavatia.babara.device.DeviceUtils;
import com.quavatia.babara.device.ScreenInfo;

import java.io.File;

import org.a.g.g;
import org.a.g.k;

public class LoadingLayer extends org.a.e.b {

	public interface LoadingListener {
		void onLayerLoadingCompleted();
	}

	private final float delaySeconds = 0.5f;
	private final float loopDelay = 1.0f;
	private final float minDuration = 2.5f;
	private long startTimeMillis = 0;
	private LoadingListener completionListener = null;
	private String imageFolder = "";
	
    public LoadingLayer(LoadingListener listener) {
    	completionListener = listener;
    	
    	// loading image folder
    	String imgFolder = getApp().getImageFolderName();
    	// A null or empty folder leaves imageFolder empty, so every path below starts with "/".
    	// One trailing separator is stripped, e.g. "images/" becomes "images".
    	if(imgFolder != null && imgFolder.length() > 0) {
    		if(imgFolder.endsWith(File.separator)) {
    			imageFolder = imgFolder.substring(0, imgFolder.length()-1);
    		} else {
    			imageFolder = imgFolder;
    		}
    	}

    	k cache = k.sharedTextureCache();
    	cache.addImage(imageFolder + "/loading_1.png");
    	cache.addImage(imageFolder + "/loading_2.png");
    	cache.addImage(imageFolder + "/loading_3.png");

    	g loadingSprite = g.sprite(imageFolder + "/loading_1.png");
		loadingSprite.setAnchorPoint(0.5f, 0.5f);
		loadingSprite.setPosition(ScreenInfo.getDeviceHalfWidth(), ScreenInfo.getDeviceHalfHeight());
		
		// Animation
    	org.a.g.a loadAnim = org.a.g.a.animation("main_loading");
    	loadAnim.addFrame(imageFolder + "/loading_1.png");
    	loadAnim.addFrame(imageFolder + "/loading_2.png");
    	loadAnim.addFrame(imageFolder + "/loading_3.png");
    	loadAnim.addFrame(imageFolder + "/loading_1.png");
    	org.a.a.e.a loadAction = org.a.a.e.a.action(0.5f, loadAnim, false);
    	
    	org.a.a.e.c delayAction = org.a.a.e.c.action(loopDelay);
    	org.a.a.e.j loopSequence = org.a.a.e.j.actions(delayAction, loadAction);
    	// The delay and the frame animation run in sequence, and the whole sequence repeats.
    	loadingSprite.runAction(org.a.a.a.c.action(loopSequence));
    	
    	super.addChild(loadingSprite);
    }

	private BaseApplication getApp() {
		return (BaseApplication)org.a.g.c.sharedDirector().getActivity().getApplicationContext();
	}

	/**
	 * Subfolder of imageFolder, e.g. "images/ko" for Korean and "images/en" for every other
	 * language.
	 */
	protected String getLocaleFolder(boolean isKorean) {
		if(isKorean) {
			return imageFolder + "/ko";
		} else {
			return imageFolder + "/en";
		}
	}

	/**
	 * The base folder is loaded before the locale folder, so for a file name in both, the locale
	 * path is the last one passed to StringCache.set. A null activity skips loading, and any
	 * exception is swallowed.
	 */
	protected void loadTextures() {
		try {
			Activity activity = org.a.g.c.sharedDirector().getActivity();
			if(activity != null) {
				loadFolderImages(activity, imageFolder);
				loadFolderImages(activity, getLocaleFolder(DeviceUtils.isKorean()));
			}
		} catch(Exception e1) {
		}
	}

	/**
	 * Only the direct entries of path are handled; subfolders such as "ko" fail isPngName and are
	 * skipped. Each PNG's bare file name is mapped to its full asset path.
	 */
	protected void loadFolderImages(Context context, String path) {
		if(context != null) {
			try {
				String[] files = context.getAssets().list(path);
				if(files.length > 0) {
					StringCache cache = StringCache.getInstance();
					k sharedCache = k.sharedTextureCache();
					for(String file : files) {
						if(isPngName(file)) {
							String fpath = path + "/" + file;
							cache.set(file, fpath);
							sharedCache.addImage(fpath);
						}
					}
				}
			} catch(Exception e) {
			}
		}
	}

	protected boolean isPngName(String filename) {
		// Requires ".png" anywhere in the lowercased name rather than at its end, and rejects any
		// name containing '-'; "btn.png" passes, "btn-on.png" does not.
		return (filename != null && filename.length() > 3 && filename.indexOf('-') == -1 && filename.toLowerCase().lastIndexOf(".png") != -1);
	}

    @Override
	public void onEnter() {
		super.onEnter();
		
		// images excluded from scaling
		String[] scales = getApp().getScalingExcludeImages();
		if(scales != null && scales.length > 0) {
			for(String pngName : scales) {
				// Both "bg.png" and "/bg.png" become "images/bg.png", avoiding a doubled
				// separator.
				if(pngName.startsWith(File.separator)) {
					k.addScalingExcludeImage(imageFolder + pngName);
				} else {
					k.addScalingExcludeImage(imageFolder + "/" + pngName);
				}
			}
		}
		
		super.schedule("onLoadTextures", delaySeconds);
		startTimeMillis = System.currentTimeMillis();
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	public void onLoadTextures(float dt) {
		// Unscheduled first so the handler runs only once.
		super.unschedule("onLoadTextures");
		loadTextures();

		// The delay before this call counts toward minDuration. Example: loading ends 1.3 s after
		// onEnter, so completion is scheduled 1.2 s later; past 2.5 s it completes at once.
		float elapsed = (System.currentTimeMillis() - startTimeMillis) / 1000.0f;
		if(elapsed > minDuration) {
			onLoadingCompleted(0.0f);
		} else {
			super.schedule("onLoadingCompleted", minDuration - elapsed);
		}
	}

	public void onLoadingCompleted(float dt) {
		super.unschedule("onLoadingCompleted");
		// A null listener makes completion a no-op.
		if(completionListener != null) {
			completionListener.onLayerLoadingCompleted();
		}
	}

}
