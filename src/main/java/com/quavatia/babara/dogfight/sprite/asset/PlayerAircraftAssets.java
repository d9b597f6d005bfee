/*
 * Holds parallel tables for the four player aircraft, where index i in every array describes the
 * same aircraft, so all arrays must keep four entries in the same order.
 */
package com.quavatia.babara.dogfight.sprite.asset;

public class PlayerAircraftAssets {
	public static final String[] aircraftNames = new String[] { "F-15 Eagle",
			"F-15U Plus", "Eurofighter", "F-22 Raptor" };
	/**
	 * The number of filled stars counts up from one to four with the index.
	 */
	public static final String[] ratingStars = new String[] { "★☆☆☆", "★★☆☆",
			"★★★☆", "★★★★" };
	/**
	 * Index 0 costs 0, so the first aircraft needs no unlock spend.
	 */
	public static final int[] unlockCosts = new int[] { 0, 500, 1000, 3000 };
	public static final String[] imagePaths = new String[] {
			"images/aircraft_player_f15.png",
			"images/aircraft_player_f15u.png",
			"images/aircraft_player_typhoon.png",
			"images/aircraft_player_f22.png" };
	public static final String[][] fireFramePaths = new String[][] {
			{ "images/aircraft_player_f15_fire_1.png",
					"images/aircraft_player_f15_fire_2.png" },
			{ "images/aircraft_player_f15u_fire_1.png",
					"images/aircraft_player_f15u_fire_2.png" },
			{ "images/aircraft_player_typhoon_fire_1.png",
					"images/aircraft_player_typhoon_fire_2.png" },
			{ "images/aircraft_player_f22_fire_1.png",
					"images/aircraft_player_f22_fire_2.png" } };
	public static final float[] fireIntervals = new float[] { 0.1f, 0.1f,
			0.1f, 0.1f };
	/**
	 * Attack range factors, hit points and damages grow or hold steady with the index, while fire
	 * intervals and bomb damage are the same for all four.
	 */
	public static final float[] attackRangeFactors = new float[] { 6, 6, 7, 7 };
	public static final int[] hitPoints = new int[] { 10, 14, 20, 26 };
	public static final int[] tiers = new int[] { 1, 2, 3, 4 };
	public static final int[] itemMissileDamages = new int[] { 3, 4, 6, 8 };
	public static final int[] bombDamages = new int[] { 100, 100, 100, 100 };
	/**
	 * The enemy spawn interval falls with each later aircraft, from 3 down to 1.5.
	 */
	public static final float[] spawnIntervals = new float[] { 3, 2.5f, 2, 1.5f };
}
