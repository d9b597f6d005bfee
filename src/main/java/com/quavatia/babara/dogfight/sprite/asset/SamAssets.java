/*
 * Holds the two SAM image paths, at indices 0 and 1.
 */
package com.quavatia.babara.dogfight.sprite.asset;

public class SamAssets {
	public static final String[] samImagePaths = new String[] {
			"images/sam_1.png", "images/sam_2.png" };
}
