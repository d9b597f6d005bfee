/*
 * Derives scene dimensions from the device screen size and caches them in static fields. Height is
 * the device height times 2 and width is the device width times 3, and the half values are
 * computed from those getters. For example, an 800-pixel-high device gives a height of 1600 and a
 * half-height of 800.
 */
package com.quavatia.babara.dogfight.settings;

import com.quavatia.babara.device.ScreenInfo;

/**
 * @brief 스크린 크기 프로퍼티 설정
 */
public class ScreenSize {
	private static float width=0.0f;
	private static float height=0.0f;
	private static float halfWidth=0.0f;
	private static float halfHeight=0.0f;
	
	public static float getHalfHeight() {
		// Zero marks "not computed", so a zero device dimension is recomputed on every call
		// instead of being cached.
		if (halfHeight == 0.0f) {
			halfHeight = getHeight() / 2.0f;
		}
		return halfHeight;
	}
	public static float getHalfWidth() {
		if (halfWidth == 0.0f) {
			halfWidth = getWidth() / 2.0f;
		}
		return halfWidth;
	}
	public static float getHeight() {
		if (height == 0.0f) {
			height = ScreenInfo.getDeviceHeight() * 2;
		}
		return height;
	}
	public static float getWidth() {
		if (width == 0.0f) {
			width = ScreenInfo.getDeviceWidth() * 3;
		}
		return width;
	}
}
