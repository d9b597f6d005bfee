/*
 * Holds parallel per-type tables for enemy aircraft: index i in every array describes the same
 * type, and each array has 22 entries, so adding or reordering a type means editing every array
 * together. Hit points, tiers, scores and attack range factors never fall as the index rises,
 * while fire intervals and speed ranges never rise.
 */
package com.quavatia.babara.dogfight.sprite.asset;

public class EnemyAircraftAssets
{
	/**
	 * The order of these images fixes the index that every other table uses.
	 */
	public static final String[] aircraftImagePaths = new String[] {
			"images/aircraft_mig15.png", "images/aircraft_f4.png",
			"images/aircraft_f5.png", "images/aircraft_av8b.png",
			"images/aircraft_miragef1.png", "images/aircraft_f16.png",
			"images/aircraft_f20.png", "images/aircraft_f18.png",
			"images/aircraft_f14.png", "images/aircraft_mig35.png",
			"images/aircraft_f19.png", "images/aircraft_f16xl.png",
			"images/aircraft_mirage2000.png", "images/aircraft_f117.png",
			"images/aircraft_j20.png", "images/aircraft_su47.png",
			"images/aircraft_mig144.png", "images/aircraft_fa37.png",
			"images/aircraft_jas39.png", "images/aircraft_cfa44.png",
			"images/aircraft_yf23.png", "images/aircraft_f35.png" };
	/**
	 * Each row holds two fire frames for the aircraft at the same index; if a row is passed to
	 * loadAnimation, its first name becomes the cache key.
	 */
	public static final String[][] fireFramePaths = new String[][] {
			{ "images/aircraft_mig15_fire_1.png",
					"images/aircraft_mig15_fire_2.png" },
			{ "images/aircraft_f4_fire_1.png",
					"images/aircraft_f4_fire_2.png" },
			{ "images/aircraft_f5_fire_1.png",
					"images/aircraft_f5_fire_2.png" },
			{ "images/aircraft_av8b_fire_1.png",
					"images/aircraft_av8b_fire_2.png" },
			{ "images/aircraft_miragef1_fire_1.png",
					"images/aircraft_miragef1_fire_2.png" },
			{ "images/aircraft_f16_fire_1.png",
					"images/aircraft_f16_fire_2.png" },
			{ "images/aircraft_f20_fire_1.png",
					"images/aircraft_f20_fire_2.png" },
			{ "images/aircraft_f18_fire_1.png",
					"images/aircraft_f18_fire_2.png" },
			{ "images/aircraft_f14_fire_1.png",
					"images/aircraft_f14_fire_2.png" },
			{ "images/aircraft_mig35_fire_1.png",
					"images/aircraft_mig35_fire_2.png" },
			{ "images/aircraft_f19_fire_1.png",
					"images/aircraft_f19_fire_2.png" },
			{ "images/aircraft_f16xl_fire_1.png",
					"images/aircraft_f16xl_fire_2.png" },
			{ "images/aircraft_mirage2000_fire_1.png",
					"images/aircraft_mirage2000_fire_2.png" },
			{ "images/aircraft_f117_fire_1.png",
					"images/aircraft_f117_fire_2.png" },
			{ "images/aircraft_j20_fire_1.png",
					"images/aircraft_j20_fire_2.png" },
			{ "images/aircraft_su47_fire_1.png",
					"images/aircraft_su47_fire_2.png" },
			{ "images/aircraft_mig144_fire_1.png",
					"images/aircraft_mig144_fire_2.png" },
			{ "images/aircraft_fa37_fire_1.png",
					"images/aircraft_fa37_fire_2.png" },
			{ "images/aircraft_jas39_fire_1.png",
					"images/aircraft_jas39_fire_2.png" },
			{ "images/aircraft_cfa44_fire_1.png",
					"images/aircraft_cfa44_fire_2.png" },
			{ "images/aircraft_yf23_fire_1.png",
					"images/aircraft_yf23_fire_2.png" },
			{ "images/aircraft_f35_fire_1.png",
					"images/aircraft_f35_fire_2.png" } };
	/**
	 * Values step from 0.6 for indices 0 to 6, to 0.5 for 7 to 14, to 0.4 for 15 to 21.
	 */
	public static final float[] fireIntervals = { 0.6f, 0.6f, 0.6f, 0.6f,
			0.6f, 0.6f, 0.6f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
			0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f };
	/**
	 * The factor is 5 for indices 0 to 10 and 6 for 11 to 21.
	 */
	public static final float[] attackRangeFactors = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
			5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 };
	/**
	 * Hit points rise in groups of four through 6, 8, 10, 14 and 16, and only indices 20 and 21
	 * have 20.
	 */
	public static final int[] hitPoints = { 6, 6, 6, 6, 8, 8, 8, 8, 10, 10, 10,
			10, 14, 14, 14, 14, 16, 16, 16, 16, 20, 20 };
	/**
	 * Tier 1 covers indices 0 to 5, tier 2 covers 6 to 11, tier 3 covers 12 to 18 and tier 4
	 * covers 19 to 21, so these groups differ in size from the hitPoints groups.
	 */
	public static final int[] tiers = { 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3,
			3, 3, 3, 3, 3, 3, 4, 4, 4 };
	/**
	 * The score is 20 plus 10 times the index, so index 5 is worth 70.
	 */
	public static final int[] scoreValues = { 20, 30, 40, 50, 60, 70, 80, 90,
			100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 210, 220,
			230 };
	/**
	 * Each pair bounds the random moveSpeed, falling from 10 to 13 down to 7 to 10 for later types.
	 */
	public static final float[][] moveSpeedRanges = { { 10, 13 }, { 10, 13 },
			{ 10, 13 }, { 10, 13 }, { 10, 13 }, { 10, 13 }, { 9, 12 },
			{ 9, 12 }, { 9, 12 }, { 9, 12 }, { 9, 12 }, { 9, 12 }, { 8, 11 },
			{ 8, 11 }, { 8, 11 }, { 8, 11 }, { 8, 11 }, { 7, 10 }, { 7, 10 },
			{ 7, 10 }, { 7, 10 }, { 7, 10 }, };
}
