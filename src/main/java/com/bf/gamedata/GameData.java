/*
 * Holds the game's fixed lookup tables as public static arrays, all filled by one static
 * initializer that Java runs once when the class is first used, before any field can be read.
 * There are no methods; callers index the arrays directly. The arrays are mutable and shared, so a
 * write by any caller is seen by every later reader. Several tables share lengths: the 4- and
 * 10-entry rows in unitStats, hitboxes, animationFrames and cooldownTimes line up, and eight-entry
 * tables recur.
 */
package com.bf.gamedata;

public class GameData {

	public static int[] statChanges;

	public static int[] upgradeCosts;

	public static int[] scoreValues;

	public static int[] healthThresholds;

	public static int[] levelTimers;

	public static int[] rewardCounts;

	public static int[] delayTable;

	public static int[] chanceWeights;

	public static int[][] tileRanges;
	
	public static int[][][] backgroundPositions;

	public static int[][][] layerPositions;
	
	public static int[][][] unitStats;
	
	public static int[][][][] hitboxes;
	
	public static int[][][] animationFrames;
	
	public static int[][] cooldownTimes;
	
	public static int[][][] throwPositions;
	
	public static int[][] rectBounds;
	
	public static int[][] damageValues;
	
	public static int[][] armorIcons;
	
	public static int[][] directionOffsets;
	
	public static int[][][][] spriteOffsets;
	
	static {
		// Nine x/y pairs: index 0 is no offset, and entries 5 to 8 repeat entries 1 to 4.
		directionOffsets = new int[][]{{0,0},{-2,-2},{2,2},{-2,2},{2,-2},{-2,-2},{2,2},{-2,2},{2,-2}};
		// Indices not assigned below (0 to 2 and 12 to 14) keep Java's default of 0. Each index i
		// from 15 to 23 holds the negative of index i-12; for example, 6 is 2 and 18 is -2.
		statChanges = new int[24];
		statChanges[3] = 1;
		statChanges[4] = 1;
		statChanges[5] = 1;
		statChanges[6] = 2;
		statChanges[7] = 2;
		statChanges[8] = 2;
		statChanges[9] = 1;
		statChanges[10] = 1;
		statChanges[11] = 1;
		statChanges[15] = -1;
		statChanges[16] = -1;
		statChanges[17] = -1;
		statChanges[18] = -2;
		statChanges[19] = -2;
		statChanges[20] = -2;
		statChanges[21] = -1;
		statChanges[22] = -1;
		statChanges[23] = -1;
		// Eight costs rising in steps of 10, from 10 up to 80.
		upgradeCosts = new int[]{10,20,30,40,50,60,70,80};
		scoreValues = new int[]{100,200};
		// Eight entries of one x/y pair each; only two distinct pairs occur.
		backgroundPositions = new int[][][]{
				{{400,240}},
				{{394,144}},
				{{400,240}},
				{{400,240}},
				{{400,240}},
				{{394,144}},
				{{400,240}},
				{{400,240}},
		};
		// Entries 4 to 7 repeat entries 0 to 3, and each holds a different number of x/y pairs (5,
		// 3, 5, 4).
		layerPositions = new int[][][]{
				{{528,111},{464,193},{578,234},{680,328},{134,362},},
				{{400,124},{400,306},{413,245}},
				{{631,188},{400,146},{724,259},{392,263},{82,280}},
				{{344,95},{413,93},{345,148},{399,256}},
				{{528,111},{464,193},{578,234},{680,328},{134,362},},
				{{400,124},{400,306},{413,245}},
				{{631,188},{400,146},{724,259},{392,263},{82,280}},
				{{344,95},{413,93},{345,148},{399,256}}
				
				
	};
		// Eight groups, each with rows of length 4, 10, 2 and 4. Group 7 equals group 4 except row
		// 1, where each value is five times larger (30 becomes 150).
		unitStats = new int[][][]{
				new int[][]{{0,2500,6000,25000},{2000,3000,5000,12000,18000,25000,32000,40000,64000,90000},{200,200},{500,1500,3000,5000}},
				new int[][]{{5,8,8, 15}, {5,7,8,10,10,10,12,20,15,18}, {8,0}, new int[]{0,0,0,0}},
				new int[][]{{8,8,8, 8}, {4,4,4,10,4,4,4,10,4,4}, {0,0}, new int[]{0,0,0,0}},
				new int[][]{{5,15,10, 30}, {10,10,15,5,50,15,20,25,30,35}, {0,0}, new int[]{1, 2, 3, 5}},
				new int[][]{{15,7,20, 6}, {30,50,30,8,10,30,30,100,30,100}, {10,10}, new int[]{100, 150, 200, 250}},
				new int[][]{{20,20,20, 20}, {20,20,20,20,20,20,20,20,20,20}, {20, 20}, new int[]{0,0,0,0}},
				new int[][]{{0,0,0, 0}, {2,2,2,4,5,5,5,5,5,5}, {20, 40}, new int[]{10, 20, 30,40}},
				new int[][]{{15,7,20, 6}, {150,250,150,40,50,150,150,500,150,500}, {10,10}, new int[]{100, 150, 200, 250}}
				
		};
		
		// Ten rows of three values: the second is always 3, and the third is 0, 1 or 2.
		armorIcons = new int[][]{
				{41, 3,0},
				{57, 3,0},
				{73, 3,0},
				{89, 3,1},
				{101, 3,2},
				{117, 3,2},
				{133, 3,2},
				{149, 3,2},
				{165, 3,2},
				{181, 3,2},
		};
		
		// Two groups, each with a 4-entry and a 10-entry list of negative x/y pairs.
		hitboxes = new int[][][][]{
				new int[][][]{
				new int[][]{{-225,-365},{-242,-358},{-225,-363},{-225,-351}},
				new int[][]{{-280,-362},{-394,-368},{-293,-359},{-214,-355},{-395,-363},{-315,-370},{-317,-365},{-293,-361},{-369,-343},{-426,-352}}
				},
				new int[][][]{
				new int[][]{{-69, -146},{-74,-140},{-69,-145},{-83,-163}},
				new int[][]{{-94,-99},{-139,-56},{-128,-131},{-93,-144},{-156,-115},{-122,-115},{-143,-122},{-153,-157},{-219,-128},{-255,-149}}
				},
				
		};
 
			// The first group's four lists are identical, while the second group has ten lists of
			// three or four triples.
			spriteOffsets = new int[][][][]{
					{	new int[][]{{143,-3,65},{109,-20,120},{125,-10,35}},
						new int[][]{{143,-3,65},{109,-20,120},{125,-10,35}},
						new int[][]{{143,-3,65},{109,-20,120},{125,-10,35}},
						new int[][]{{143,-3,65},{109,-20,120},{125,-10,35}}
					},
					{new int[][]{{109,-67,-20},{190,-35,35},{127,-34,10},{125,-52,50}},
							new int[][]{{97,25,-20},{172,37,35},{220,97,10}},
							new int[][]{{109,-67,-20},{190,-35,35},{127,-34,10},{125,-52,50}},
							new int[][]{{109,-67,-20},{190,-35,35},{127,-34,10},{125,-52,50}},
							new int[][]{{78,10,-20},{155,29,35},{213,91,10}},
							new int[][]{{109,-67,-20},{190,-35,35},{127,-34,10},{125,-52,50}},
							new int[][]{{87,50,-20},{164,60,35},{229,105,10}},
							new int[][]{{109,-67,-20},{190,-35,35},{127,-34,10},{125,-52,50}},
							new int[][]{{96,19,-20},{183,53,35},{251,132,10}},
							new int[][]{{80,24,-20},{170,48,35},{281,83,10}},
					}
						
		};
			
		// Indices 3 and 7 of the ten-entry row have a single frame, the same indices that get
		// nonzero times in cooldownTimes.
		animationFrames = new int[][][]{
				new int[][]{{0},{0},{0},{0}},
				new int[][]{{0,1,2,1},{0,1,2,1},{0,1,2,1},{1},{0,1,2,1},{0,1,2,1},{0,1,2,1},{1},{0,1,2,1},{0,1,2,1}}
		};
		
		cooldownTimes = new int[][]{
				
			new int[]{8,8,8,8},
			new int[]{0,0,0,16,0,0,0,24,0,0},
		
		};
		
		// Each group has twelve triples in runs of three identical rows. The two groups differ
		// only in the first run's second value (384 against 379).
		throwPositions = new int[][][]{
				new int[][]{
						new int[]{588, 384,0},new int[]{588, 384,0},new int[]{588, 384,0},
						new int[]{588, 480,0},new int[]{588, 480,0},new int[]{588, 480,0},
						new int[]{643, 346,1},new int[]{643, 346,1},new int[]{643, 346,1},
						new int[]{595, 396,2},new int[]{595, 396,2},new int[]{595, 396,2}
				},
				new int[][]{new int[]{588, 379,0},new int[]{588, 379,0},new int[]{588, 379,0},
					new int[]{588, 480,0},new int[]{588, 480,0},new int[]{588, 480,0},
					new int[]{643, 346,1},new int[]{643, 346,1},new int[]{643, 346,1},
					new int[]{595, 396,2},new int[]{595, 396,2},new int[]{595, 396,2}
				}
		};
		
		// Eight rows of four values each.
		rectBounds = new int[][]{
				{-10, -20, 126, 323},
				{-5, -32, 126, 322},
				{25, -30, 166, 351},
				{9, 0, 117, 438},
				{29, 0, 112, 248},
				{0, -24, 109, 321},
				{-4, -36, 149, 350},
				{-4, -53, 116, 281}
		};
		
		// Three rows of eight; the second row has negative values in its last two slots.
		damageValues = new int[][]{
				new int[] {3,3,5,5,10,10,0,0},
				new int[] {10,10,10,10,50,60,-20,-20},
				new int[] {20,20,20,20,20,20,1,1}
		};
		
		// The three arrays built here have six entries each, while those that follow have nine.
		healthThresholds = new int[]{194,234,224,295,294,389};
		levelTimers = new int[]{5,10,7,10,10,10};
		rewardCounts = new int[]{3,2,3,1,3,0};
		delayTable = new int[]{6,10,10,8,10,10,10,10,10};
		chanceWeights = new int[]{206,173,628,137,91,709,45,23,778};
		// Each pair's first value is no greater than its second.
		tileRanges = new int[][]{{108,151},{126,127},{126,127},{101,162},{128,129},{128,129},{89,184},{138,139},{138,139}};
	}
	
	
}
