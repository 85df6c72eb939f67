/*
 * Runs one play session of a level in one of four modes, from loading saved progress and images to
 * scoring, saving and leaving. setSelection must come first, because prepareGame indexes the asset
 * and enemy tables by levelRow, levelCol and mode, then reads the store into resultGrid and the
 * grids, loads bitmaps and builds the mode module and a new BattleScreen. Each frame, update reads
 * the first touch point and handles buttons according to stage (the overlay, -1 while playing) and
 * subPhase, tick advances counters and the active module, and draw layers the scene under the
 * buttons. finishRound rates the round and saves it, while endRun and advanceLevel clear the
 * module before handing control to BFFAActivity.
 */
package com.bf.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.res.Bitmaps;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.view.ViewState;
import com.bf.billing.BFFAActivity;
import com.bf.battle.BattleScreen;
import com.bf.data.ImageIndex;
import com.bf.gamedata.ButtonHub;
import com.bf.gamedata.GameConstants;
import com.bf.gamedata.GameData;
import com.bf.gamedata.SceneData;
import com.bf.gamedata.ScreenRenderer;
import com.bf.gamedata.ShareCtrl;
import com.bf.gamedata.SpriteTables;
import com.bf.sound.SoundIds;
import com.bf.sound.SoundManager;
import com.bf.sprites.drift.SpriteSpawner;
import com.bf.sprites.row.RowSpawner;
import com.bf.stage.StageManager;
import com.bf.storage.GameStore;

import java.util.ArrayList;

/**
 * Game scene.
 */
public class GameScreen extends GameSettings {
	
	public final String tag = "GameCanvas";
	/**
	 * Purchase prompt in progress: selectMessage sets it to pick the pay code, and applyResult
	 * reads it to decide what a yes or no grants.
	 */
	int msgIndex;
	// Image ids loaded for every mode
	private int[] pngIds = new int[] {
			10, 12, 20, 21, 22, 24, 26, 96, 97, 98, 99, 105, 106, 107, 130, 131, 135, 138, 139, 140, 141, 156,
			171, 172, 179, 202, 203, 210, 211, 212, 213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 223, 241, 242,
			243, 244, 245, 246, 247, 248, 252 };

	/**
	 * JPEG ids loaded for every mode; rebuildIdLists copies them into jpgList next to pngIds.
	 */
	private int[] jpgIds = new int[] {
			93,
	};

	// Selected level and mode
	private int levelRow, levelCol, mode;
	// Round statistics
	private int[] scores = new int[6];
	private int[] rankScores = new int[3];				// Top scores
	// Touch position
	private int touchX;					// X coordinate of latest tap
	private int touchY;					// Y coordinate of latest tap
	/**
	 * Values of mode as passed to setSelection; MODE_DRIFT also serves as the base that turns
	 * modes 2 and 3 into table indexes 0 and 1.
	 */
	private final int MODE_NONE = -1;
	private final int MODE_STORY = 0;
	private final int MODE_ENDLESS = 1;
	private final int MODE_DRIFT = 2;
	private final int MODE_ROW = 3;
	/**
	 * Recomputed in finishRound as the sum of every cell of starGrid, so it always matches the
	 * grid after a cleared level.
	 */
	private int totalStars;					// Total stars earned over all levels
	private int subState;				// Dialog state of overlay screen 0
	
	/**
	 * Flash states used by startFlash and updateFlash: FLAG_ON ramps the red overlay up, FLAG_TWO
	 * ramps it down, FLAG_OFF hides it.
	 */
	private final int FLAG_NONE = -1;
	private final int FLAG_OFF = 0;
	private final int FLAG_ON = 1;
	private final int FLAG_TWO = 2;
	private final int FLAG_THREE = 3;
	private final int FLAG_FOUR = 4;
	private final int FLAG_FIVE = 5;
	private final int FLAG_SIX = 6;
	private final int DIR_NONE = -1;
	private final int DIR_ZERO = 0;
	private final int DIR_ONE = 1;
	private final int DIR_TWO = 2;
	private final int DIR_THREE = 3;
	
	/**
	 * Per level state over 8 rows of 10 levels, matching the levelRow < 7 and levelCol < 9 checks;
	 * finishRound writes 2 for a cleared level and raises a following 0 to 1.
	 */
	private int[][] unlockGrid = new int[8][10];
	/**
	 * Best star rating per level; finishRound only ever raises a cell, so replaying worse keeps
	 * the old rating.
	 */
	private int[][] starGrid = new int[8][10];
	/**
	 * Four pause-menu slots, each as centre x, centre y, width, height; initSlots fills them and
	 * hitTestSlots tests taps against them.
	 */
	private int[][] buttonRects = new int[4][4];
	/**
	 * Row 0 holds, per column, the entry index found by findFirstSolved (-1 if none), row 1 the
	 * stored block value there; the player is built from it, saveBoard refills it from the player,
	 * and rebuildIdLists picks weapon and throw sprites from row 0.
	 */
	private int[][] resultGrid = new int[2][4];
	/**
	 * Forty vertical bars, each as top edge y, state (0 waiting, 1 moving, 2 done) and current
	 * speed in pixels per tick.
	 */
	private int[][] barRects = new int[40][3];
	/**
	 * Pay codes indexed by msgIndex and passed to queryPurchase.
	 */
	private String[] keys = {"PAY_CODE_01", "PAY_CODE_02", "PAY_CODE_03", "PAY_CODE_04"};
	// stage is the overlay screen (-1 while playing), subPhase the play phase below it
	private int subPhase, stage, substage;
	/**
	 * Built anew by initModules on every start; only the module that matches mode is created and
	 * ticked.
	 */
	public BattleScreen player;
	public StageManager stageManager; 
	public SpriteSpawner spriteSpawner;
	public RowSpawner rowSpawner;
	/**
	 * Persistent score, loaded from and saved to the store; displayScore follows it one point per
	 * tick.
	 */
	private int targetScore;
	/**
	 * Entry of SceneData.entries shown on the stage 4 overlay; tickCounter advances it.
	 */
	private int scoreIndex;
	/**
	 * blinkCounter cycles 0 to 11 and blinkFrame is that divided by 3, so the marker shows frames
	 * 0 to 3.
	 */
	private int blinkCounter;
	private int blinkFrame;
	/**
	 * flashAlpha moves between 20 and 200 in steps of 20 while flashMode is on or fading.
	 */
	private int flashMode, flashAlpha;
	private int displayScore;
	/**
	 * Stars earned by the last round; stays 0 when the round was failed.
	 */
	private int levelStars;
	/**
	 * endingPage is 0 to 2 in the ending sequence; bgIndex indexes the vertical offsets used on
	 * page 0.
	 */
	private int endingPage, bgIndex;
	/**
	 * Filled by rebuildIdLists and given to both Bitmaps.load and Bitmaps.release, so the images
	 * freed are the ones that were loaded.
	 */
	private ArrayList pngList = new ArrayList();
	private ArrayList jpgList = new ArrayList();

	public GameScreen() {
		super();
	}
	

	/**
	 * Called from tick only while playing in subPhase 0; the player updates after the module so it
	 * sees this tick's module state.
	 */
	private void updateModes() {
		switch (mode) {
			case MODE_STORY:
			case MODE_ENDLESS:
				stageManager.tick();
				break;
			case MODE_DRIFT:
				spriteSpawner.update();
				break;
			case MODE_ROW:
				rowSpawner.update();
				break;
		}
		
		player.update();
	}

	/**
	 * Builds the image id lists for the current mode and level, then loads them. It reads
	 * resultGrid row 0, so resetRound must have run first.
	 */
	private void rebuildIdLists() {
		pngList.clear();
		jpgList.clear();
		
		for (int i : pngIds)
			pngList.add(i);
		
		for (int i : jpgIds)
			jpgList.add(i);
		
		for (int i = 0; i < GameConstants.digitSprites.length; i++)
			pngList.add(GameConstants.digitSprites[i]);
		
		for (int i = 0; i < GameConstants.badgeSprites.length; i++)
			pngList.add(GameConstants.badgeSprites[i]);
		
		// Mode-specific sprites
		switch (mode)
		{
			case MODE_STORY:
			case MODE_ENDLESS:
				for (int i = 0; i < GameConstants.levelBackgrounds[levelRow][levelCol].length; i++)
					jpgList.add(GameConstants.levelBackgrounds[levelRow][levelCol][i]);

				for (int i = 0; i < GameConstants.layerImages[levelRow][levelCol].length; i++)
					pngList.add(GameConstants.layerImages[levelRow][levelCol][i]);

				for (int i = 0; i < GameConstants.bonusIcons.length; i++)
					pngList.add(GameConstants.bonusIcons[i]);
				break;
			case MODE_DRIFT:
			case MODE_ROW:
				// mode - MODE_DRIFT maps modes 2 and 3 to index 0 and 1 of the background and target tables.
				jpgList.add(GameConstants.miniGameBackgrounds[mode - MODE_DRIFT]);
				for (int i = 0; i < GameConstants.targetSprites[mode - MODE_DRIFT].length; i++)
					pngList.add(GameConstants.targetSprites[mode - MODE_DRIFT][i]);
				
				break;
		}
		
		// Row mode needs the star sprites on top of its own targets.
		if (mode == MODE_ROW)
		{
			for (int i = 0; i < GameConstants.starSprites.length; i++)
				pngList.add(GameConstants.starSprites[i]);
		}

		for (int i = 0; i < GameConstants.armorSprites.length; i++)
			pngList.add(GameConstants.armorSprites[i]);

		for (int i = 0; i < GameConstants.trophySprites.length; i++)
			pngList.add(GameConstants.trophySprites[i]);

		// resultGrid[0][2] chooses the throw set, and resultGrid[0][0] and [0][1] choose entries
		// of the two weapon tables.
		for (int i = 0; i < GameConstants.throwFrames[resultGrid[0][2]].length; i++)
			pngList.add(GameConstants.throwFrames[resultGrid[0][2]][i]);

		pngList.add(GameConstants.throwIcons[resultGrid[0][2]]);
		pngList.add(GameConstants.thrownSprites[resultGrid[0][2]]);
		pngList.add(GameConstants.weaponIcons[0][resultGrid[0][0]]);
		pngList.add(GameConstants.weaponIcons[1][resultGrid[0][1]]);
		pngList.add(GameConstants.weaponSprites[0][resultGrid[0][0]]);
		pngList.add(GameConstants.weaponSprites[1][resultGrid[0][1]]);
		Bitmaps.load(pngList, jpgList);
	}

	/**
	 * Releases the player and clears only the module of the current mode; both endRun and
	 * advanceLevel call it before leaving.
	 */
	private void leaveMode() {
		player.release();

		switch (mode)
		{
			case MODE_STORY:
			case MODE_ENDLESS:
				stageManager.clear();
				break;
			case MODE_DRIFT:
				spriteSpawner.clear();
				break;
			case MODE_ROW:
				rowSpawner.clear();
				break;
		}
	}

	/**
	 * Writes unlockGrid to the row grid and starGrid to the cell grid, the same grids resetRound
	 * reads with types 2 and 3, so loading and saving match.
	 */
	private void saveAll() {
		GameStore.instance.setStar(totalStars);
		GameStore.instance.setCellGrid(starGrid);
		GameStore.instance.setRowGrid(unlockGrid);
		GameStore.instance.setBonus(rankScores);
		GameStore.instance.save();

		// Save coins and ammo
		saveBoard();
	}

	/**
	 * Stores the score and a block grid in which the player's current values replace the selected
	 * cells.
	 */
	private void saveBoard() {
		// Live values are copied from the player into resultGrid before createGrid reads them;
		// reversing these steps would save stale values.
		for (int a = 0; a < resultGrid.length; a++)
		{
			for (int b = 0; b < resultGrid[a].length; b++)
				resultGrid[a][b] = player.getAmmo(a, b);
		}

		GameStore.instance.setScore(targetScore);
		GameStore.instance.setBlockGrid(createGrid());
		GameStore.instance.save();
	}

	/**
	 * Starts from the stored block grid and overwrites one cell per column:
	 * map[a][resultGrid[0][a]] takes resultGrid[1][a]. For example, resultGrid[0][1] = 3 and
	 * resultGrid[1][1] = 40 store 40 at map[1][3].
	 */
	private int[][] createGrid() {
		int[][] map = new int[GameData.unitStats[0].length][GameData.unitStats[0][1].length];
		for (int i = 0; i < map.length; i++)
		{ 
			for (int j = 0; j < map[i].length; j++)
				map[i][j] = getSaveValue(i, j, 1);
		}

		for (int a = 0; a < resultGrid[0].length; a++)
			map[a][resultGrid[0][a]] = resultGrid[1][a];

		return map;
	}

	/**
	 * Result card for stage 1 (index 0) or stage 2 (index 1); index shifts the heading, score
	 * label and button images to the cleared or failed version.
	 */
	private void drawTitle(Canvas g, Paint p, int index) {
		// Title
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(212), screenWidth / 2, screenHeight / 2, 0);
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(index + 216), screenWidth / 2, 91, 0);
		
		// Level number
		if (mode == MODE_STORY)
		{
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(220), 279, 146, 0);
			// Row and column are shown 1-based, so level (0, 4) reads as 1 and 5.
			BfToolKit.Draw.drawNumber(g, p, Bitmaps.get(222), levelRow + 1, 341, 147, 0, 4);
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(221), 354, 148, 0);
			BfToolKit.Draw.drawNumber(g, p, Bitmaps.get(222), levelCol + 1, 368, 147, 0, 3);
		}

		// Stars
		for (int a = 0; a < levelStars; a++)
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(218), 431 + a * 35, 143, 0);
		
		// Results
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(213), 279, 269, 0);
		BfToolKit.Draw.drawNumber(g, p, Bitmaps.get(222), scores[0], 330, 210, 0, 3);
		BfToolKit.Draw.drawNumber(g, p, Bitmaps.get(222), scores[1], 330, 249, 0, 3);
		// Places a suffix image right after the digits of scores[1], taking width / 10 as one
		// digit: with 75 and a 200 px strip it lands at 2 * 20 + 330 = 370.
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(223), digitCount(scores[1]) * Bitmaps.get(222).getWidth() / 10 + 330, 249, 3);
		BfToolKit.Draw.drawNumber(g, p, Bitmaps.get(222), scores[2], 330, 290, 0, 3);
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(index + 218), 348, 326, 0);
		// The round score is drawn half the label's width to the right of the label's position.
		BfToolKit.Draw.drawNumber(g, p, Bitmaps.get(222), scores[3], 348 + Bitmaps.get(index + 218).getWidth() / 2, 326, 0, 3);
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(26), 0, screenHeight, 7);
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(index + 214), screenWidth, screenHeight, 8);
	}

	/**
	 * Type 0 reads the col grid, 1 the block grid, 2 the row grid and 3 the cell grid; any other
	 * type returns 0.
	 */
	private int getSaveValue(int rowIndex, int colIndex, int type) {
		int number = 0;

		switch (type) {
		case 0:
			number = GameStore.instance.getColGrid()[rowIndex][colIndex];
			break;
		case 1:
			number = GameStore.instance.getBlockGrid()[rowIndex][colIndex];
			break;
		case 2:
			number = GameStore.instance.getRowGrid()[rowIndex][colIndex];
			break;
		case 3:
			number = GameStore.instance.getCellGrid()[rowIndex][colIndex];
			break;
		}

		return number;
	}

	/**
	 * Order sets layering: mode sprites and player over the scene art, overlays above them, and the
	 * flash last so it tints everything; draw adds the buttons on top.
	 */
	private void drawScene(Canvas g, Paint p) {
		drawGameObjectsBottom(g, p);
		drawBackgroundBottom(g, p);
		drawViewportBottom(g, p);
		drawGameInfoBottom(g, p);
	}

	/**
	 * The flag goes to setOpenArmory; only the centre button of the result card passes true.
	 */
	private void endRun(boolean save) {
		leaveMode();
		BFFAActivity.instance.setOpenArmory(save);	
		BFFAActivity.instance.startMenu();
	}

	/**
	 * In story and endless, any overlay replaces the level layers with one full-screen image;
	 * while playing, each layer is drawn at the position stored for its index in this row.
	 */
	private void drawGameObjectsBottom(Canvas g, Paint p) {
		switch (mode) {
		case MODE_STORY:
		case MODE_ENDLESS:
			if (stage != -1)
			{
				BfToolKit.Draw.drawImage(g, p, Bitmaps.get(1), screenWidth / 2, screenHeight / 2, 0);
			}
			else
			{
				for (int idx = 0; idx < GameConstants.levelBackgrounds[levelRow][levelCol].length; idx++)
					BfToolKit.Draw.drawImage(g, p, Bitmaps.get(GameConstants.levelBackgrounds[levelRow][levelCol][idx]), GameData.backgroundPositions[levelRow][idx][0], GameData.backgroundPositions[levelRow][idx][1], 0);
			}
			
			break;
		case MODE_DRIFT:
		case MODE_ROW:
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(GameConstants.miniGameBackgrounds[mode - MODE_DRIFT]), screenWidth / 2, screenHeight / 2, 0);
			break;
		}
	}

	private void drawGameInfoBottom(Canvas g, Paint p) {
		ScreenRenderer.instance.drawSlide(g, p);
		
		// A flash that is ramping up or down is drawn at the current alpha over everything drawn
		// so far.
		if (flashMode != FLAG_OFF)
		{
			// Red flash overlay
			p.setColor(Color.rgb(255, 0, 0));
			p.setStyle(Paint.Style.FILL);
			p.setAlpha(flashAlpha);
			g.drawRect(0, 0, screenWidth, screenHeight, p);
			// The paint is shared with later draws, so full opacity is restored or the next images
			// would come out faded.
			p.setAlpha(255);
		}
	}

	/**
	 * Stages 0 to 3 only dim, stages 4 to 6 draw nothing, and while playing the modules and player
	 * are drawn in subPhases 0 to 2.
	 */
	private void drawBackgroundBottom(Canvas g, Paint p) {
		switch (stage) {
		case 0:
		case 1:
		case 2:
		case 3:
			ScreenRenderer.instance.drawDimmer(g, p);
			break;
		case 4:
		case 5:
		case 6:
			break;
		default:
			switch (subPhase) {
			case 0:
			case 1:
			case 2:
				drawUi(g, p);
				break;
			}
			break;
		}
	}

	/**
	 * Chooses the overlay content; in stage 0 a subState of -1 falls to the default and shows the
	 * pause title with its slots.
	 */
	private void drawViewportBottom(Canvas g, Paint p) {
		switch (stage) {
		case 0:
			switch (subState) {
			case 0:
				break;
			case 1:
			case 3:
				ScreenRenderer.instance.drawMenu(g, p);
				break;
			case 2:
				ScreenRenderer.instance.drawInfo(g, p);
				break;
			default:
				drawTitleScreen(g, p);
				break;
			}
			break;
		case 1:
		case 2:
			drawTitle(g, p, stage - 1);
			break;
		case 3:
			drawBlank(g, p);
			break;
		case 4:
			drawResult(g, p);
			break;
		case 5:
			drawSpecial(g, p);
			break;
		case 6:
			break;
		default:
			switch (subPhase) {
			case 1:
				drawBars(g, p);
				break;
			case 2:
				drawEnding(g, p);
				break;
			}
			break;
		}
	}

	private void drawUi(Canvas g, Paint p) {
		drawMode(g, p);
	}

	/**
	 * The player is drawn after the module so it appears above the level sprites.
	 */
	private void drawMode(Canvas g, Paint p) {
		switch (mode) {
		case MODE_STORY:
		case MODE_ENDLESS:
			stageManager.draw(g, p);
			break;
		case MODE_DRIFT:
			spriteSpawner.draw(g, p);
			break;
		case MODE_ROW:
			rowSpawner.draw(g, p);
			break;
		}
		
		player.draw(g, p);
	}

	/**
	 * Scans column col of the col grid for the first entry equal to 2; with values {0, 2, 2} it
	 * returns 1, and -1 if none match.
	 */
	private int findFirstSolved(int col) {
		for (int row = 0; row < GameData.unitStats[0][1].length; row++)
		{
			if (getSaveValue(col, row, 0) == 2)
				return row;
		}

		return -1;
	}

	/**
	 * Pause screen with the four slot images that hitTestSlots reacts to.
	 */
	private void drawTitleScreen(Canvas g, Paint p) {
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(21), screenWidth / 2, screenHeight / 2, 0);
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(106), screenWidth / 2, 83, 0);
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(105), screenWidth / 2, 277, 0);
	}

	/**
	 * Returns 1 to 5 for 0 through 99999; values of 100000 and above give 0, and negatives give 1.
	 */
	private int digitCount(int number) {
		if (number < 10)
			return 1;
		else if (number < 100)
			return 2;
		else if (number < 1000)
			return 3;
		else if (number < 10000)
			return 4;
		else if (number < 100000)
			return 5;

		return 0;
	}

	private void drawBlank(Canvas g, Paint p) {
		
	}

	/**
	 * Loads score, stars, grids and the per-column selection from the store; both scores start
	 * equal so no count-up runs at the start.
	 */
	private void resetRound() {
		targetScore = displayScore = getRank(0);

		for (int a = 0; a < resultGrid[0].length; a++)
		{
			resultGrid[0][a] = findFirstSolved(a);
			if (resultGrid[0][a] == -1)
				resultGrid[1][a] = -1;
			else
				resultGrid[1][a] = getSaveValue(a, resultGrid[0][a], 1);
		}

		totalStars = getRank(1);
		levelStars = 0;

		for (int a = 0; a < unlockGrid.length; a++)
		{ 
			for (int b = 0; b < unlockGrid[a].length; b++)
				unlockGrid[a][b] = getSaveValue(a, b, 2);
		}

		for (int a = 0; a < starGrid.length; a++)
		{ 
			for (int b = 0; b < starGrid[a].length; b++)
				starGrid[a][b] = getSaveValue(a, b, 3);
		}
	}

	/**
	 * Only stores the phase; no per-phase setup runs here.
	 */
	private void setPhase(int state) {
		subPhase = state;

		switch (state) {
		default:
			return;
		}
	}

	/**
	 * Stage 4 card: the text of entries[scoreIndex] wrapped in a 467 by 63 box, a marker animated
	 * by blinkFrame over four frames, and a badge chosen by parsing the entry's second field as an
	 * integer.
	 */
	private void drawResult(Canvas g, Paint p) {
		// Background
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(93), screenWidth / 2, screenHeight / 2, 0);
		
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(97), 0, screenHeight, 7);
		
		// Animated marker for flagged entries
		if (SceneData.entries[scoreIndex][1] == "1")
			BfToolKit.Draw.drawFrame(g, p, Bitmaps.get(99), 44, 433, blinkFrame, 4, 0);
		else
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(98), 45, 437, 0);
		
		BfToolKit.Text.drawWrapped(g, p, SceneData.entries[scoreIndex][0], 159, 403, 467, 63, GameConstants.orangeRgb, GameConstants.violetRgb, 0);
		
		// Badge
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(GameConstants.badgeSprites[Integer.parseInt(SceneData.entries[scoreIndex][1])]), 117, 433, 0);
		
		BfToolKit.Draw.drawImage(g, p, Bitmaps.get(96), 716, 451, 0);
	}

	/**
	 * resetLevel sets the opening stage and phase, initModules needs resultGrid from resetRound,
	 * and resetBars must run so the bar phase starts with only the first bar moving.
	 */
	private void startGame() {
		resetLevel();
		resetCounters();
		initSlots();
		initModules();
		startFlash(FLAG_OFF);
		clearScores();
		loadRanks();
		resetBars();
		onIdle();
	}

	/**
	 * Stage 5 also switches the renderer to mode 2 for drawInfo.
	 */
	private void setStage(int stage) {
		this.stage = stage;

		switch (stage) {
		case 5:
			ScreenRenderer.instance.setMode(2);
			break;
		}
	}

	private void drawSpecial(Canvas g, Paint p) {
		ScreenRenderer.instance.drawInfo(g, p);
	}

	/**
	 * Story level (0, 0) opens on the entries card (stage 4) with the ending pages below it; when
	 * the card closes the pages run, then the bars, then play. Every other level starts directly
	 * with the bars.
	 */
	private void resetLevel() {
		if (mode == MODE_STORY && levelRow == 0 && levelCol == 0)
		{
			setPhase(2);
			setStage(4);
		}
		else
		{
			setPhase(1);
			setStage(-1);
		}

		setSecondary(0);
		setSubStage(-1);
	}

	/**
	 * Type 1 moves to the next level: (2, 4) goes to (2, 5), (2, 9) to (3, 0), and (7, 9) stays
	 * put; this path sets mode to 0 (story). Type 0 replays the same selection.
	 */
	private void advanceLevel(int type) {
		leaveMode();

		// Move on to the next level
		if (type == 1)
		{
			if (levelCol < 9)
				setSelection(levelRow, levelCol + 1, 0);
			else if (levelRow < 7)
				setSelection(levelRow + 1, 0, 0);
			else
				setSelection(levelRow, levelCol, 0);
		}

		BFFAActivity.instance.startLevel();
	}

	/**
	 * Each bar covers screenWidth / 40 of the width, and multiplying before dividing leaves no
	 * gaps; the dark strip runs from its top edge to the bottom, so it shrinks away as the edge
	 * falls.
	 */
	private void drawBars(Canvas g, Paint p) {
		p.setColor(Color.rgb(0, 0, 0));
		p.setStyle(Paint.Style.FILL);
		p.setAlpha(100);

		for (int a = 0; a < barRects.length; a++)
			g.drawRect(screenWidth * a / barRects.length, barRects[a][0], screenWidth * (a + 1) / barRects.length, screenHeight, p);

		p.setAlpha(255);
	}

	/**
	 * Index 0 is the stored score, 1 the stored star total; other values give 0.
	 */
	private int getRank(int index) {
		int number = 0;

		switch (index) {
		case 0:
			number = GameStore.instance.getScore();
			break;
		case 1:
			number = GameStore.instance.getStar();
			break;
		}

		return number;
	}

	private void resetCounters() {
		scoreIndex = 0;
		blinkFrame = 0;
		blinkCounter = 0;
	}

	/**
	 * Ending pages over a dimmed play field; on page 0 image 243 moves vertically by the offset at
	 * bgIndex.
	 */
	private void drawEnding(Canvas g, Paint p) {
		ScreenRenderer.instance.drawDimmer(g, p);

		switch (endingPage) {
		case 0:
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(242), screenWidth / 2, screenHeight / 2, 0);
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(243), 407, GameData.statChanges[bgIndex] + 144, 0);
			break;
		case 1:
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(244), 403, 430, 0);
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(245), 400, 430, 0);
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(246), 627, 430, 0);
			break;
		case 2:
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(244), 403, 357, 0);
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(247), 403, 357, 0);
			BfToolKit.Draw.drawImage(g, p, Bitmaps.get(248), 223, 401, 0);
			break;
		}
	}

	/**
	 * Four slots of 300 by 75, centred horizontally with centres at y 164, 238, 312 and 386.
	 */
	private void initSlots() {
		for (int a = 0; a < buttonRects.length; a++) {
			buttonRects[a][0] = screenWidth / 2;
			buttonRects[a][1] = a * 74 + 164;
			buttonRects[a][2] = 300;
			buttonRects[a][3] = 75;
		}
	}

	/**
	 * Draws the same buttons that update checks for each stage, above the scene.
	 */
	private void drawSprites(Canvas g, Paint p) {
		
		switch (stage) {
		case 0:
			switch (subState) {
			case 0:
				break;
			case 1:
			case 3:
				ButtonHub.instance.leftButton.draw(g, p);
				ButtonHub.instance.rightButton.draw(g, p);
				break;
			case 2:
				ButtonHub.instance.rightButton.draw(g, p);
				break;
			default:
				ButtonHub.instance.screenButton.draw(g, p);
				break;
			}
			break;
		case 1:
		case 2:
			ButtonHub.instance.leftButton.draw(g, p);
			ButtonHub.instance.rightButton.draw(g, p);
			ButtonHub.instance.screenButton.draw(g, p);
			break;
		case 3:
			ButtonHub.instance.rightButton.draw(g, p);
			break;
		case 4:
			ButtonHub.instance.screenButton.draw(g, p);
			ButtonHub.instance.rightButton.draw(g, p);
			break;
		case 5:
			ButtonHub.instance.rightButton.draw(g, p);
			break;
		case 6:
			break;
		default:
			switch (subPhase) {
			case 0:
				ButtonHub.instance.actionButton.draw(g, p);
				ButtonHub.instance.menuButton.draw(g, p);
				ButtonHub.instance.screenButton.draw(g, p);
				ButtonHub.instance.leftButton.draw(g, p);
				ButtonHub.instance.rightButton.draw(g, p);
				break;
			case 2:
				ButtonHub.instance.screenButton.draw(g, p);
				break;
			}
			break;
		}
	}

	/**
	 * Joins the row's enemy types with commas, so {3, 5, 7} becomes "3,5,7", and parses the string
	 * back into ints for ViewState; enemy types depend on the row only, not on the level within
	 * it.
	 */
	private void initModules() {
		switch (mode) {
		case MODE_STORY:
		case MODE_ENDLESS:
			String s = "";

			for (int a = 0; a < SpriteTables.enemyTypes[levelRow].length - 1; a++)
				s += SpriteTables.enemyTypes[levelRow][a] + ",";

			s += SpriteTables.enemyTypes[levelRow][SpriteTables.enemyTypes[levelRow].length - 1];
			s = s.trim();
			ViewState.instance.load(BfToolKit.Text.parseInts(s, ","), 8);
			stageManager = new StageManager();
			break;
		case MODE_DRIFT:
			spriteSpawner = new SpriteSpawner();
			break;
		case MODE_ROW:
			rowSpawner = new RowSpawner();
			break;
		}
		
		// A new player is created on every start and reads resultGrid as filled by resetRound.
		player = new BattleScreen(resultGrid);
	}

	private void drawEmpty(Canvas g, Paint p) {
		
	}

	private void clearScores() {
		for (int a = 0; a < scores.length; a++)
			scores[a] = 0;
	}

	/**
	 * Copies the three top scores from the store; finishRound updates them and saveAll writes them
	 * back.
	 */
	private void loadRanks() {
		for (int i = 0; i < rankScores.length; i++)
			rankScores[i] = GameStore.instance.getBonus()[i];
	}

	/**
	 * Only bar 0 starts moving; every bar starts at the top with speed 2.
	 */
	private void resetBars() {
		endingPage = 0;
		bgIndex = 0;

		for (int a = 0; a < barRects.length; a++) {
			barRects[a][0] = 0;

			if (a == 0)
				barRects[a][1] = 1;
			else
				barRects[a][1] = 0;

			barRects[a][2] = 2;
		}
	}

	/**
	 * Past the last entry it stays on the last one and closes the overlay, which starts the phase
	 * set up below it.
	 */
	private void tickCounter() {
		scoreIndex++;

		if (scoreIndex >= SceneData.entries.length) {
			scoreIndex = SceneData.entries.length - 1;
			setStage(-1);
		}
	}

	/**
	 * The tap is tested as a 1 by 1 box against each slot converted from centre to top-left. Slot
	 * 0 resumes play and slots 1 to 3 open the matching subState; only the first hit counts.
	 */
	private void hitTestSlots() {
		for (int a = 0; a < buttonRects.length; a++) {
			if (BfToolKit.Collision.collides(touchX, touchY, 1, 1, buttonRects[a][0] - buttonRects[a][2] / 2,
					buttonRects[a][1] - buttonRects[a][3] / 2,
					buttonRects[a][2], buttonRects[a][3])) {
				if (a == 0)
					setStage(-1);
				else
					setSubStage(a);

				return;
			}
		}
	}

	/**
	 * Each of the four frames shows for three ticks.
	 */
	private void tickBlink() {
		if (SceneData.entries[scoreIndex][1] == "1") {
			blinkCounter++;

			if (blinkCounter >= 12)
				blinkCounter = 0;

			blinkFrame = blinkCounter / 3;
		}
	}

	/**
	 * Each moving bar drops by its speed, then speeds up by 2, giving tops at 2, 6, 12, 20 and so
	 * on. The check runs before the move, so a bar starts the next one on its third tick, and the
	 * loop reaches that bar in the same pass. The last bar reaching the bottom starts play.
	 */
	private void updateBars() {
		for (int a = 0; a < barRects.length; a++) {
			if (barRects[a][1] == 1) {
				// Start the next bar once this one has moved a little
				if (barRects[a][0] >= 4 && a < barRects.length - 1 && barRects[a + 1][1] == 0)
					barRects[a + 1][1] = 1;

				barRects[a][0] += barRects[a][2];
				barRects[a][2] += 2;

				if (barRects[a][0] >= screenHeight) {
					barRects[a][0] = screenHeight;
					barRects[a][1] = 2;

					if (a == barRects.length - 1)
						setPhase(0);
				}
			}
		}
	}

	/**
	 * Runs only on page 0; bgIndex wraps to 0 on reaching length - 1, so it runs from 0 to length
	 * - 2.
	 */
	private void cycleBackground() {
		if (endingPage == 0) {
			bgIndex++;

			if (bgIndex >= GameData.statChanges.length - 1)
				bgIndex = 0;
		}
	}

	private void approachScore() {
		if (targetScore > displayScore)
			displayScore++;

		if (targetScore < displayScore)
			displayScore--;
	}

	/**
	 * From 20 the alpha climbs 20 per tick and reaches 200 after nine ticks, then falls back to 20
	 * over nine more, and the flash turns off.
	 */
	private void updateFlash() {
		switch (flashMode) {
		case FLAG_ON:
			flashAlpha += 20;

			if (flashAlpha >= 200) {
				flashAlpha = 200;
				flashMode++;
			}
			break;
		case FLAG_TWO:
			flashAlpha -= 20;

			if (flashAlpha <= 20) {
				flashAlpha = 20;
				flashMode = FLAG_OFF;
			}
			break;
		}
	}

	/**
	 * Adds to a round statistic; finishRound reads slots 2, 4 and 5 and overwrites slots 0, 1 and
	 * 3.
	 */
	public void addCount(int index, int number) {
		scores[index] += number;
	}

	public void setSelection(int row, int col, int index) {
		levelRow = row;
		levelCol = col;
		mode = index;
	}

	@Override
	public void draw(Canvas g, Paint p) {
		drawScene(g, p);
		drawSprites(g, p);
		drawEmpty(g, p);
	}

	/**
	 * Applies a purchase answer for msgIndex: yes on 0 sets player.slots[1][1] to 100, yes on 1
	 * restores health to 100, and no on 1 ends the round as failed. Other combinations do nothing.
	 */
	public void applyResult(boolean yes) {
		if (yes)
		{
			switch (msgIndex) {
			case 0:
				player.slots[1][1] = 100;
				break;
			case 1:
				player.health = 100;
				break;
			}
		}
		else
		{
			switch (msgIndex) {
			case 1:
				finishRound(1);
				break;
			}
		}
	}

	@Override
	public void update() {
		// Sharing is enabled only while a finger is down on an overlay, never during play.
		if (touchPoints.get(0) != null) {
			if (stage != -1)
				ShareCtrl.instance.enabled = true;
		} else
			ShareCtrl.instance.enabled = false;

		ShareCtrl.instance.checkShareReward();

		// The last touch position is kept after release, so hitTestSlots and onTap see where the
		// finger was.
		if (touchPoints.get(0) != null) {
			touchX = touchPoints.get(0).x;
			touchY = touchPoints.get(0).y;
		}
		
		switch (stage)
		{
			case 0:
				switch (subState)
				{
					case 0:
						break;
					case 1:
						// Buttons in ButtonHub are shared between screens, so bounds are set every
						// frame before checkTouch; the else chains let only one button act per
						// frame.
						ButtonHub.instance.leftButton.setBounds(85, 451, 240, 140);
						ButtonHub.instance.leftButton.checkTouch(touchPoints);
						if (ButtonHub.instance.leftButton.wasClicked())
						{
							// Left enables sound and music, right disables them and releases the
							// sound manager; both return to the pause title.
							ImageIndex.soundOn = true;
							ImageIndex.musicOn = true;
							SoundManager.instance.init();
							SoundManager.instance.startMusic();
							setSubStage(-1);
						}
						else
						{
							ButtonHub.instance.rightButton.setBounds(716, 451, 240, 140);
							ButtonHub.instance.rightButton.checkTouch(touchPoints);
							if (ButtonHub.instance.rightButton.wasClicked())
							{
								ImageIndex.soundOn = false;
								ImageIndex.musicOn = false;
								SoundManager.instance.stopMusic();
								SoundManager.instance.stopAllSounds();
								SoundManager.instance.release();
								setSubStage(-1);
							}
						}
						break;
					case 2:
						ButtonHub.instance.rightButton.setBounds(716, 451, 240, 140);
						ButtonHub.instance.rightButton.checkTouch(touchPoints);
						if (ButtonHub.instance.rightButton.wasClicked())
							setSubStage(-1);
						break;
					case 3:
						ButtonHub.instance.leftButton.setBounds(85, 451, 240, 140);
						ButtonHub.instance.leftButton.checkTouch(touchPoints);
						if (ButtonHub.instance.leftButton.wasClicked())
						{
							// Quitting saves the player's current values before leaving without
							// the armory.
							setSubStage(-1);
							saveBoard();
							endRun(false);
						}
						else
						{
							ButtonHub.instance.rightButton.setBounds(716, 451, 240, 140);
							ButtonHub.instance.rightButton.checkTouch(touchPoints);
							if (ButtonHub.instance.rightButton.wasClicked())
								setSubStage(-1);
						}
						break;
					default:
						ButtonHub.instance.screenButton.setBounds(screenWidth / 2, screenHeight / 2, screenWidth, screenHeight);
						ButtonHub.instance.screenButton.checkTouch(touchPoints);
						if (ButtonHub.instance.screenButton.wasClicked())
							hitTestSlots();
						break;
				}
				break;
			case 1:
			case 2:
				// Result card: the centre button leaves and opens the armory, left leaves plainly,
				// right goes to the next level if cleared (stage 1) or replays if failed.
				ButtonHub.instance.screenButton.setBounds(screenWidth / 2, 380, 200, 120);
				ButtonHub.instance.screenButton.checkTouch(touchPoints);
				if (ButtonHub.instance.screenButton.wasClicked())
				{
					endRun(true);
				}
				else
				{
					ButtonHub.instance.leftButton.setBounds(85, 452, 200, 100);
					ButtonHub.instance.leftButton.checkTouch(touchPoints);
					if (ButtonHub.instance.leftButton.wasClicked())
					{
						endRun(false);
					}
					else
					{
						ButtonHub.instance.rightButton.setBounds(screenWidth - 85, 452, 200, 100);
						ButtonHub.instance.rightButton.checkTouch(touchPoints);
						if (ButtonHub.instance.rightButton.wasClicked())
						{
							if (stage == 1)
								advanceLevel(1);
							else
								advanceLevel(0);
						}
					}
				}
				break;
			case 3:
				ButtonHub.instance.rightButton.setBounds(716, 451, 240, 140);
				ButtonHub.instance.rightButton.checkTouch(touchPoints);
				if (ButtonHub.instance.rightButton.wasClicked())
				{
				}
				break;
			case 4:
				// Right skips the remaining entries at once; a tap anywhere else advances one
				// entry.
				ButtonHub.instance.rightButton.setBounds(716, 451, 240, 140);
				ButtonHub.instance.rightButton.checkTouch(touchPoints);
				if (ButtonHub.instance.rightButton.wasClicked())
				{
					setStage(-1);
				}
				else
				{
					ButtonHub.instance.screenButton.setBounds(screenWidth / 2, screenHeight / 2, screenWidth, screenHeight);
					ButtonHub.instance.screenButton.checkTouch(touchPoints);
					if (ButtonHub.instance.screenButton.wasClicked())
						tickCounter();
				}
				break;
			case 5:
				// Stage 5 moves to stage 6, which has no input or drawing here.
				ButtonHub.instance.rightButton.setBounds(652, 398, 140, 90);
				ButtonHub.instance.rightButton.checkTouch(touchPoints);
				if (ButtonHub.instance.rightButton.wasClicked())
				{
					setStage(6);
				}
				break;
			case 6:
				break;
			default:
				switch (subPhase)
				{
					case 0:
						ButtonHub.instance.menuButton.setBounds(758, 31, 84, 61);
						ButtonHub.instance.menuButton.checkTouch(touchPoints);
						if (ButtonHub.instance.menuButton.wasClicked())
						{
							setStage(0);
						}
						else
						{
							ButtonHub.instance.actionButton.setBounds(743, 421, 120, 120);
							ButtonHub.instance.actionButton.checkTouch(touchPoints);
							if (ButtonHub.instance.actionButton.wasClicked())
							{
								// The action button advances the player's mode when canAct(1)
								// allows it, and otherwise switches tab.
								if (player.canAct(1))
									player.nextMode();
								else
									player.switchTab();
							}
							else
							{
								ButtonHub.instance.leftButton.setBounds(153, 444, 100, 100);
								ButtonHub.instance.leftButton.checkTouch(touchPoints);
								if (ButtonHub.instance.leftButton.wasClicked())
								{
									// The left button acts only in story and endless.
									if (mode == MODE_STORY || mode == MODE_ENDLESS)
									{
										if (player.canAct(0))
											player.nextMode();
									}
								}
								else
								{
									ButtonHub.instance.rightButton.setBounds(33, 444, 100, 100);
									ButtonHub.instance.rightButton.checkTouch(touchPoints);
									if (ButtonHub.instance.rightButton.wasClicked())
									{
										player.reload();
									}
									else
									{
										ButtonHub.instance.screenButton.setBounds(screenWidth / 2, 195, screenWidth, 390);
										ButtonHub.instance.screenButton.checkTouch(touchPoints);
										// The play area reacts while it is held rather than on
										// release; letting go resets the player every frame.
										if (ButtonHub.instance.screenButton.isHeld())
										{
											player.onTap(touchX, touchY);
										}
										else
										{
											player.reset();
										}
									}
								}
							}
						}
						break;
					case 2:
						ButtonHub.instance.screenButton.setBounds(screenWidth / 2, screenHeight / 2, screenWidth, screenHeight);
						ButtonHub.instance.screenButton.checkTouch(touchPoints);
						// Taps page through the three ending pages, then start the bars.
						if (ButtonHub.instance.screenButton.wasClicked())
						{
							if (endingPage < 2)
								endingPage++;
							else
								setPhase(1);
						}
						break;
				}
				break;
		}
	}

	/**
	 * Alpha always restarts at 20, so a new flash ramps up from the bottom even if one was
	 * showing.
	 */
	public void startFlash(int index) {
		flashMode = index;
		flashAlpha = 20;
	}

	@Override
	public void tick() {
		// Score count-up and flash advance on every tick, whatever overlay is shown.
		approachScore();
		updateFlash();

		switch (stage) {
		case 0:
			switch (subState) {
			default:
				break;
			}
			break;
		case 1:
		case 2:
		case 3:
		case 5:
		case 6:
			break;
		case 4:
			tickBlink();
			break;
		default:
			switch (subPhase)
			{
				case 0:
					updateModes();
					break;
				case 1:
					updateBars();
					break;
				case 2:
					cycleBackground();
					break;
			}
			break;
		}
	}
	
	/**
	 * Value may be negative; the total never goes below 0.
	 */
	public void addPoints(int value) {
		targetScore += value;

		if (targetScore <= 0)
			targetScore = 0;
	}

	@Override
	public void release() {
		
	}

	public void setSecondary(int index) {
		substage = index;

		switch (index) {
		default:
			return;
		}
	}

	/**
	 * Prepares the renderer for the panel: subStates 1 and 3 set the menu index that drawMenu
	 * uses, and 2 sets the mode for drawInfo.
	 */
	public void setSubStage(int index) {
		subState = index;

		switch (index) {
		case 1:
			ScreenRenderer.instance.setIndex(0);
			break;
		case 2:
			ScreenRenderer.instance.setMode(0);
			break;
		case 3:
			ScreenRenderer.instance.setIndex(2);
			break;
		}
	}

	/**
	 * 0 returns the row and 1 the column; any other index returns 0.
	 */
	public int getSelection(int index) {
		int number = 0;

		switch (index) {
		case 0:
			number = levelRow;
			break;
		case 1:
			number = levelCol;
			break;
		}

		return number;
	}

	public void onIdle() {

	}

	/**
	 * resetRound fills resultGrid and the grids, rebuildIdLists loads images that depend on them,
	 * and startGame builds the modules; ButtonHub is reset last so no earlier click carries into
	 * the session.
	 */
	public void prepareGame()	
	{
		resetRound();
		rebuildIdLists();
		startGame();
		
		ButtonHub.instance.reset();
	}

	/**
	 * Index 0 means cleared and 1 means failed. Clearing marks the level 2 and unlocks the next
	 * one, or the first level of the next row, which is also recorded as the highest layer
	 * reached.
	 */
	public void finishRound(int index) {
		int i1 = 0;

		// Unlock new level/row
		if (index == 0)
		{
			unlockGrid[levelRow][levelCol] = 2;

			if (levelCol < 9) {
				if (unlockGrid[levelRow][levelCol + 1] == 0)
					unlockGrid[levelRow][levelCol + 1] = 1;
			}
			else if (levelRow < 7)
			{
				if (unlockGrid[levelRow + 1][0] == 0)
					unlockGrid[levelRow + 1][0] = 1;

				if (levelRow + 1 > GameStore.instance.getLayer())
					GameStore.instance.setLayer(levelRow + 1);
			}
		}

		levelStars = 0;
		scores[0] = player.health;

		// scores[1] is a percentage, scores[5] * 100 / scores[4]: 45 of 60 gives 75; a zero
		// divisor gives 0.
		if (scores[4] == 0)
			scores[1] = 0;
		else
			scores[1] = scores[5] * 100 / scores[4];

		// Level rating
		if (index == 0)
		{
			// Both percentage and health must reach the threshold: 75% with 90 health gives 2
			// stars.
			if (scores[1] >= 80 && scores[0] >= 80)
				levelStars = 3;
			else if (scores[1] >= 60 && scores[0] >= 60)
				levelStars = 2;
			else
				levelStars = 1;

			if (starGrid[levelRow][levelCol] < levelStars)
				starGrid[levelRow][levelCol] = levelStars;

			totalStars = 0;

			for (int a = 0; a < starGrid.length; a++)
			{ 
				for (int b = 0; b < starGrid[a].length; b++)
					totalStars += starGrid[a][b];
			}
		}

		// With health 90, 45 and 75%: (90 + 45 + 37) * 10 = 1720 plus 2 * 200 = 2120. On failure
		// (index + 1) % 2 is 0, which removes the star bonus.
		scores[3] = (scores[0] + scores[5] + scores[1] / 2) * 10 + levelStars * 200 * ((index + 1) % 2);
		addPoints(scores[3]);

		// Endless only: scores[2] joins the three top scores, a descending sort runs over the
		// four, and the best three are kept. For example {500, 300, 100} with 400 becomes {500,
		// 400, 300}.
		if (getMode() == MODE_ENDLESS)
		{
			// Insert the new score into the sorted top scores
			int[] numbers = new int[4];
			for (int i = 0; i < rankScores.length; i++)
				numbers[i] = rankScores[i];

			numbers[3] = scores[2];

			for (int i = 0; i < numbers.length - 1; i++)
			{ 
				for (int idx = i + 1; idx < numbers.length; idx++) {
					if (numbers[i] < numbers[idx]) {
						int temp = numbers[i];
						numbers[i] = numbers[idx]; 
						numbers[idx] = temp; 
					}
				}
			}

			for (; i1 < rankScores.length; i1++)
				rankScores[i1] = numbers[i1];
		}

		// Show results
		switch (index) {
		case 0:
			setStage(1);
			SoundManager.instance.playSound(SoundIds.clearSound);
			break;
		case 1:
			setStage(2);
			SoundManager.instance.playSound(SoundIds.failSound);
			break;
		}
		
		// Saves only after the stage and the star, unlock and rank changes are set, so the store
		// holds this round's result.
		saveAll();
	}

	/**
	 * Frees what rebuildIdLists loaded and what initModules put into ViewState.
	 */
	public void releaseData() {
		ViewState.instance.unload();
		Bitmaps.release(pngList, jpgList);
	}

	/**
	 * Valid indexes are 0 to 3; applyResult later reads the same msgIndex to act on the answer.
	 */
	public void selectMessage(int index) {
		msgIndex = index;
		BFFAActivity.instance.queryPurchase(keys[msgIndex]);
	}

	/**
	 * Opens the pause overlay only while playing, so calling it over a result card leaves the card
	 * in place.
	 */
	public void pauseGame() {
		if (stage == -1)
			setStage(0);
	}
	
	public int getMode() {
		return mode;
	}
}
