/*
 * Static tables of colour triples and integer image indexes, shared by all game code through
 * public static fields. Each colour is an {r,g,b} array with components from 0 to 255. The sprite
 * arrays hold numbers that ScreenRenderer passes to Bitmaps.get. For example, it draws
 * levelSprites[index] on the menu and trophySprites[spriteIndex] in the slide animation, and it
 * uses orangeRgb and violetRgb as text colours. The fields are neither final nor copied, so a
 * change made to an array by any caller is seen by every other reader.
 */
package com.bf.gamedata;

public class GameConstants {
	/**
	 * Nine colours that come in equal pairs: entries 0 and 1 match, as do 2 and 3, 4 and 5, and 6
	 * and 7. Entry 8 has no twin.
	 */
	public static int[][] rgbPalette={
		{228,255,150},{228,255,150},{220,225,119},{220,225,119},{213,255,89},{213,255,89},{209,255,74},{209,255,74},{203,255,45}
	};
	
	/**
	 * Some names share values: brick, rust, oxblood and garnet are all {126,29,20}, and honey and
	 * ochre are both {225,198,61}. Each is still its own array, so changing one leaves the others
	 * as they are.
	 */
	public static int[] darkGreyRgb={79,68,68};
	public static int[] goldRgb={255,201,38};
	public static int[] lightCreamRgb={255,225,146};
	public static int[] honeyRgb={225,198,61};
	public static int[] brickRgb={126,29,20};
	public static int[] paleYellowRgb={225,225,146};
	public static int[] rustRgb={126,29,20};
	public static int[] blushRgb={255,238,170};
	public static int[] ochreRgb={225,198,61};
	public static int[] oxbloodRgb={126,29,20};
	public static int[] lemonRgb={255,255,146};
	public static int[] garnetRgb={126,29,20};
	public static int[] sageRgb={115,139,113};
	public static int[] forestRgb={38,90,13};
	public static int[] tealRgb={51,114,128};
	public static int[] orangeRgb={255,200,29};
	public static int[] violetRgb={100,0,223};
	
	public static int[] digitSprites = { 7, 8, 9};
	/**
	 * Three entries, so the index that ScreenRenderer.setIndex stores must be 0, 1 or 2 for
	 * drawMenu to find an image.
	 */
	public static int[] levelSprites = { 10, 11, 12 };
	/**
	 * Indexed by ScreenRenderer.drawInfo with its current mode, to pick the title image drawn at y
	 * 85.
	 */
	public static int[] modeLabelSprites = { 22, 23 };
	/**
	 * Both entries are the same, so the button that drawInfo draws at (716,451) looks the same in
	 * modes 0 and 1.
	 */
	public static int[] modeButtonSprites = { 26, 26 };
	public static int[] cardSprites = { 32, 33, 34, 35, 36, 37, 38, 39};
	public static int[] iconSprites = { 54, 55, 56};
	public static int[] hintSprites = { 57, 58, 59};
	public static int[] comboSprites = { 79, 80, 81, 82};
	/**
	 * Jagged table with rows of 4, 10, 2 and 4 entries. A caller must check the inner index
	 * against the length of its own row.
	 */
	public static int[][] tileSprites = { {65,66,67,68},{69,70,71,72,73,74,75,76,77,78}, { 83, 84}, {86,87,88,89} };
	public static int[] buttonSprites = { 91, 92};
	public static int[] badgeSprites = { 94, 95};
	/**
	 * Eight rows of ten frames, each frame holding one index. Rows 4 to 7 are rows 0 to 3 with
	 * their two values swapped. Row 0 shows 109 in frames 0-3 and 8-9 and 180 in frames 4-7, while
	 * row 4 is the other way round.
	 */
	public static int[][][] levelBackgrounds = {
		{ { 109}, { 109}, { 109}, { 109}, { 180}, { 180}, { 180}, { 180}, { 109}, { 109} },
		{ {115 }, {115 }, {115 }, {115 }, {186 }, {186 }, {186 }, {186 }, {115 }, {115 } },
		{ {119 }, {119 }, {119 }, {119 }, {190 }, {190 }, {190 }, {190 }, {119 }, {119 } },
		{ {125 }, {125 }, {125 }, {125 }, {196 }, {196 }, {196 }, {196 }, {125 }, {125 } },
		{ { 180}, { 180}, { 180}, { 180}, { 109}, { 109}, { 109}, { 109}, { 180}, { 180} },
		{ {186 }, {186 }, {186 }, {186 }, {115 }, {115 }, {115 }, {115 }, {186 }, {186 } },
		{ {190 }, {190 }, {190 }, {190 }, {119 }, {119 }, {119 }, {119 }, {190 }, {190 } },
		{ {196 }, {196 }, {196 }, {196 }, {125 }, {125 }, {125 }, {125 }, {196 }, {196 } }
		}; //帧动画索引
	/**
	 * Same layout as levelBackgrounds, but each frame lists several images: 5, 3, 5 and 4 for rows
	 * 0..3, and again for rows 4..7.
	 */
	public static int[][][] layerImages = {
		{ { 110, 111, 112, 113, 114 }, { 110, 111, 112, 113, 114 }, { 110, 111, 112, 113, 114 }, { 110, 111, 112, 113, 114 }, { 181, 182, 183, 184, 185 }, { 181, 182, 183, 184, 185 }, { 181, 182, 183, 184, 185 }, { 181, 182, 183, 184, 185 }, { 110, 111, 112, 113, 114 }, { 110, 111, 112, 113, 114 }},
		{ { 116, 117, 118 }, { 116, 117, 118 }, { 116, 117, 118 }, { 116, 117, 118 }, { 187, 188, 189 }, { 187, 188, 189 }, { 187, 188, 189 }, { 187, 188, 189 }, { 116, 117, 118 }, { 116, 117, 118 }},
		{ { 120, 121, 122, 123, 124 }, { 120, 121, 122, 123, 124 }, { 120, 121, 122, 123, 124 }, { 120, 121, 122, 123, 124 }, { 191, 192, 193, 194, 195 }, { 191, 192, 193, 194, 195 }, { 191, 192, 193, 194, 195 }, { 191, 192, 193, 194, 195 }, { 120, 121, 122, 123, 124 }, { 120, 121, 122, 123, 124 }},
		{ { 126, 127, 128, 129}, { 126, 127, 128, 129}, { 126, 127, 128, 129}, { 126, 127, 128, 129}, { 197, 198, 199, 200}, { 197, 198, 199, 200}, { 197, 198, 199, 200}, { 197, 198, 199, 200}, { 126, 127, 128, 129}, { 126, 127, 128, 129}},
		{ { 181, 182, 183, 184, 185 }, { 181, 182, 183, 184, 185 }, { 181, 182, 183, 184, 185 }, { 181, 182, 183, 184, 185 }, { 110, 111, 112, 113, 114 }, { 110, 111, 112, 113, 114 }, { 110, 111, 112, 113, 114 }, { 110, 111, 112, 113, 114 }, { 181, 182, 183, 184, 185 }, { 181, 182, 183, 184, 185 }},
		{ { 187, 188, 189 }, { 187, 188, 189 }, { 187, 188, 189 }, { 187, 188, 189 }, { 116, 117, 118 }, { 116, 117, 118 }, { 116, 117, 118 }, { 116, 117, 118 }, { 187, 188, 189 }, { 187, 188, 189 }},
		{ { 191, 192, 193, 194, 195 }, { 191, 192, 193, 194, 195 }, { 191, 192, 193, 194, 195 }, { 191, 192, 193, 194, 195 }, { 120, 121, 122, 123, 124 }, { 120, 121, 122, 123, 124 }, { 120, 121, 122, 123, 124 }, { 120, 121, 122, 123, 124 }, { 191, 192, 193, 194, 195 }, { 191, 192, 193, 194, 195 }},
		{ { 197, 198, 199, 200 }, { 197, 198, 199, 200 }, { 197, 198, 199, 200 }, { 197, 198, 199, 200 }, { 126, 127, 128, 129 }, { 126, 127, 128, 129 }, { 126, 127, 128, 129 }, { 126, 127, 128, 129 }, { 197, 198, 199, 200 }, { 197, 198, 199, 200 }}
		}; //帧动画索引
	public static int[] armorSprites = { 132, 133, 134};
	public static int[] throwIcons = { 136, 137 };
	/**
	 * Same shape as weaponSprites and as the first two rows of tileSprites, with 4 and 10 entries.
	 * One pair of indexes can address all of them.
	 */
	public static int[][] weaponIcons = {
		{ 142, 143, 144, 145 },
		{ 146, 147, 148, 149, 150, 151, 152, 153, 154, 155 }};
	public static int[][] weaponSprites = {
		{ 157, 158, 159, 160 },
		{ 161, 162, 163, 164, 165, 166, 167, 168, 169, 170 }};
	/**
	 * The two sequences differ only in their first frame; both go on to 175 and then 176.
	 */
	public static int[][] throwFrames = {
		{ 173, 175, 176 },
		{ 174, 175, 176 }};
	public static int[] thrownSprites = { 177, 178 };
	public static int[] bonusIcons = {204,205,206,207,208};
	public static int[] miniGameBackgrounds = {224,229};
	/**
	 * The second row lists its indexes in descending order.
	 */
	public static int[][] targetSprites = { 
		{ 225, 226, 227, 228 }, 
	{ 232, 231, 230 } };
	public static int[] starSprites = { 233, 234, 235 };
	/**
	 * ScreenRenderer.startSlide takes an index of 0 to 2 into this array. The width of the chosen
	 * bitmap sets where the slide starts and where it ends off screen.
	 */
	public static int[] trophySprites = { 249, 250, 251 };
}
