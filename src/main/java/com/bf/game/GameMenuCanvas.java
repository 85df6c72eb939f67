/*
 * Runs a multi-page game menu on a canvas: screenState 0 to 4 picks a page, and any other value
 * hands control to subState, which drives the stage-select menu and its dialogs. onEnter must run
 * first, because it loads the bitmaps and fills every layout table, along with the star and coin
 * counts, from GameStore. Each update reads the first touch point, places the ButtonHub buttons
 * for the current page and acts on the first one clicked. draw paints the page and then those same
 * buttons. Coins and the cells and slots tables are shared between the upgrade page and
 * saveProgress, which writes them back to GameStore.
 */
package com.bf.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Message;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.billing.BFFAActivity;
import com.bf.data.ImageIndex;
import com.bf.gamedata.ButtonHub;
import com.bf.gamedata.GameConstants;
import com.bf.gamedata.GameData;
import com.bf.gamedata.ScreenRenderer;
import com.bf.gamedata.ShareCtrl;
import com.bf.sound.SoundIds;
import com.bf.sound.SoundManager;
import com.bf.storage.GameStore;

import java.util.ArrayList;

/**
 * 游戏菜单画布
 */
public class GameMenuCanvas extends GameSettings {
	/** The tag. */
	public final String tag = "GameMenuCanvas";
	/**
	 * stars is read from the store's star count and shown on the shop page. coins is read from
	 * the store's score, spent on the upgrade page and written back as the score in saveProgress.
	 */
	private int stars, coins;
	private int timer;
	/**
	 * Last position of the first touch point. update only overwrites these while a point exists,
	 * so they keep the previous tap after release. Every hit test treats this point as a 1x1 box.
	 */
	private int touchX, touchY;
	/**
	 * Values 0 to 4 each select a page in drawScreen and update. resetSelections sets -1, and -1
	 * or any other value falls through to the subState menu.
	 */
	private int screenState;
	/**
	 * Read only while screenState is outside 0 to 4. Values 3 to 6 show ScreenRenderer dialogs,
	 * and -1 or any unlisted value shows the stage-select menu.
	 */
	private int subState;
	/**
	 * Ranges from 0 to 2 and is set by selectTab. It picks which tab frame is highlighted, what
	 * moveSelector steps through and what confirmTab starts.
	 */
	private int tabIndex;
	/**
	 * Row of buttonStates currently copied into column 4 of menuButtons. changeStage moves it and
	 * wraps it around.
	 */
	private int stageIndex;
	/**
	 * Set by selectCode, which also uses it to index productCodes. applyBonus then reads it to
	 * decide how many coins to add.
	 */
	int selectedCode;
	/**
	 * Ranges from 0 to 3. It is the row of slots and the first index of cells that the upgrade
	 * page shows and edits.
	 */
	private int selectedSlot;
	/**
	 * Vertical distance between cells on the upgrade page. initSlots sets it to 92, and
	 * advanceCursor scrolls by four of these per page.
	 */
	private int slotSpacing;

	/**
	 * Bitmap ids loaded as PNG by loadItemLists, together with the GameConstants sprite arrays.
	 * saveItems releases them.
	 */
	private int[] pngIds = { 10, 11, 14, 20, 21, 22, 23, 24, 25, 26, 28, 29,
			30, 40, 41, 42, 43, 45, 46, 47, 49, 50, 51, 52, 53, 60, 61, 62, 63,
			64, 85, 90, 236, 238, 239, 240, 252, 300, 301, 302, 303, 304, 305,
			306, 307 };
	/**
	 * Bitmap ids loaded through the second list passed to Bitmaps.load.
	 */
	private int[] jpgIds = { 13, 27, 44, 48, 237 };
	/**
	 * Each menuButtons row is {centerX, centerY, width, height, action}. handleMenuTouch maps
	 * action 0 to setState(0) and any other action to setSubState(action). buttonStates holds one
	 * row of three actions per stage, so stage 0 gives the actions 0, 3 and 4. tabButtons are
	 * anchors for the tab highlight, and tabBoxes are the centred hit boxes for the tabs.
	 */
	private int[][] menuButtons = new int[3][5],
			buttonStates = { { 0, 3, 4 }, { 3, 4, 5 } },
			tabButtons = new int[3][4], tabBoxes = new int[3][4];
	/**
	 * Each array holds {x, y, index}. selectorPos[2] walks card indices 0 to 7 for tabs 0 and 1,
	 * and selectorPosAlt[2] toggles between 0 and 1 for tab 2.
	 */
	private int[] selectorPos = new int[3], selectorPosAlt = new int[3];
	/**
	 * shopItems rows are {cx, cy, w, h, star count, state}, filled from the store's cell and row
	 * grids. slots rows are {cx, cy, w, h, chosen cell index, scroll page, last page}.
	 */
	private int[][] shopItems = new int[10][6], slots = new int[4][7];
	/**
	 * cells[slot][cell] is {x, y, w, h, state, unscrolled y, level}. State -1 is hidden and never
	 * hit-tested. buyPageItem turns state 0 into 1, and turns state 1 into 2 after demoting every
	 * other 2 in the same slot. As a result, at most one cell per slot has state 2.
	 */
	private int[][][] cells = new int[4][10][7];
	/**
	 * cursorBox is {x, y, w, h} for the page-cycling control on the upgrade page. coinPrices holds
	 * the first three GameStore bonus values, which the result page lists.
	 */
	private int[] cursorBox = new int[4], coinPrices = new int[3];
	private ArrayList pngList = new ArrayList(), jpgList = new ArrayList();
	/**
	 * Indexed by selectedCode in selectCode, so only codes 0 to 3 are valid.
	 */
	private String[] productCodes = { "PAY_CODE_1", "PAY_CODE_2",
			"PAY_CODE_3", "PAY_CODE_4" };

	/**
	 * Starts a level for every item under the touch point whose state column is non-zero. It uses
	 * the selected card as the stage, the item index as the cell, and 0 as the item. Items with
	 * state 0 can never be started from here.
	 */
	private void handleShopTouch() {
		for (int i = 0; i < shopItems.length; i++) {
			if (BfToolKit.Collision.collides(touchX, touchY, 1, 1, shopItems[i][0] - shopItems[i][2] / 2,
					shopItems[i][1] - shopItems[i][3] / 2, shopItems[i][2],
					shopItems[i][3]) && shopItems[i][5] != 0) {
				startLevel(selectorPos[2], i, 0);
			}
		}
	}

	/**
	 * Acts on the first button whose centred rectangle contains the touch. The break after the
	 * switch stops any later overlapping button from also firing.
	 */
	private void handleMenuTouch() {
		for (int i = 0; i < menuButtons.length; i++) {
			if (BfToolKit.Collision.collides(touchX, touchY, 1, 1, menuButtons[i][0] - menuButtons[i][2]
					/ 2, menuButtons[i][1] - menuButtons[i][3] / 2,
					menuButtons[i][2], menuButtons[i][3])) {
				switch (menuButtons[i][4]) {
				case 0:
					setState(0);
					break;
				default:
					setSubState(menuButtons[i][4]);
					break;
				}
				break;
			}
		}
	}

	/**
	 * Clears both lists first, so that a repeated onEnter does not add ids twice. It then appends
	 * the fixed ids and every GameConstants sprite id, including each row of tileSprites, and
	 * loads all of them in one call.
	 */
	private void loadItemLists() {
		pngList.clear();
		jpgList.clear();
		for (int i : pngIds) {
			pngList.add(i);
		}
		for (int i : jpgIds) {
			jpgList.add(i);
		}
		for (int i = 0; i < GameConstants.digitSprites.length; i++) {
			pngList.add(GameConstants.digitSprites[i]);
		}
		for (int i = 0; i < GameConstants.cardSprites.length; i++) {
			pngList.add(GameConstants.cardSprites[i]);
		}
		for (int i = 0; i < GameConstants.iconSprites.length; i++) {
			pngList.add(GameConstants.iconSprites[i]);
		}
		for (int i = 0; i < GameConstants.hintSprites.length; i++) {
			pngList.add(GameConstants.hintSprites[i]);
		}
		for (int i = 0; i < GameConstants.comboSprites.length; i++) {
			pngList.add(GameConstants.comboSprites[i]);
		}
		for (int i = 0; i < GameConstants.buttonSprites.length; i++) {
			pngList.add(GameConstants.buttonSprites[i]);
		}
		for (int i = 0; i < GameConstants.tileSprites.length; i++) {
			for (int j = 0; j < GameConstants.tileSprites[i].length; j++) {
				pngList.add(GameConstants.tileSprites[i][j]);
			}
		}
		for (int i = 0; i < GameConstants.trophySprites.length; i++) {
			pngList.add(GameConstants.trophySprites[i]);
		}
		Bitmaps.load(pngList, jpgList);
	}

	/**
	 * Writes coins as the score, the cell states (column 4) to the col grid, the cell levels
	 * (column 6) to the block grid and each slot's chosen cell to the counts. It then saves.
	 * initSlots reads back exactly these grids, through getStatValue types 2 and 3 and
	 * getItemLevel, so a later onEnter restores the upgrade page.
	 */
	private void saveProgress() {
		GameStore.instance.setScore(coins);
		GameStore.instance.setColGrid(getPageStates());
		GameStore.instance.setBlockGrid(getPageCosts());
		GameStore.instance.setCounts(getSlotStates());
		GameStore.instance.save();
	}

	/**
	 * Uses the length of cells[0] for every slot, which holds because all four slots are allocated
	 * with 10 cells.
	 */
	private int[][] getPageStates() {
		int[][] result = new int[cells.length][cells[0].length];
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < result[i].length; j++) {
				result[i][j] = cells[i][j][4];
			}
		}
		return result;
	}

	private int[][] getPageCosts() {
		int[][] result = new int[cells.length][cells[0].length];
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < result[i].length; j++) {
				result[i][j] = cells[i][j][6];
			}
		}
		return result;
	}

	private int[] getSlotStates() {
		int[] result = new int[slots.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = slots[i][4];
		}
		return result;
	}

	/**
	 * Only mode 0 reads anything: the stored count at index. Any other mode returns 0.
	 */
	private int getItemLevel(int index, int mode) {
		int result = 0;
		switch (mode) {
		case 0:
			result = GameStore.instance.getCounts()[index];
			break;
		}
		return result;
	}

	/**
	 * The game screen is given the stage, cell and item before the level is started, so that its
	 * loading reads this selection.
	 */
	private void startLevel(int stage, int cell, int item) {
		BFFAActivity.instance.gameScreen.setSelection(stage, cell, item);
		BFFAActivity.instance.startLevel();
	}

	/**
	 * Picks a GameStore grid by type: 0 is the cell grid, 1 the row grid, 2 the col grid and 3 the
	 * block grid. Any other type returns 0. Stage and index must lie within the grid the store
	 * returns.
	 */
	private int getStatValue(int stage, int index, int type) {
		int result = 0;
		switch (type) {
		case 0:
			result = GameStore.instance.getCellGrid()[stage][index];
			break;
		case 1:
			result = GameStore.instance.getRowGrid()[stage][index];
			break;
		case 2:
			result = GameStore.instance.getColGrid()[stage][index];
			break;
		case 3:
			result = GameStore.instance.getBlockGrid()[stage][index];
			break;
		}
		return result;
	}

	/**
	 * The page is drawn after drawOverlay, and drawFooter's slide is drawn last, so the slide sits
	 * above the page content.
	 */
	private void drawAll(Canvas canvas, Paint paint) {
		drawOverlay(canvas, paint);
		drawScreen(canvas, paint);
		drawFooter(canvas, paint);
	}

	private void drawOverlay(Canvas canvas, Paint paint) {
		switch (screenState) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		default:
			switch (subState) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			}
			break;
		}
	}

	/**
	 * Pages 0 to 4 each have their own draw method. In the menu branch, subState 3 and 6 use
	 * drawMenu and 4 and 5 use drawInfo. subState 0 to 2 draw nothing, and -1 or any other value
	 * draws the stage-select menu.
	 */
	private void drawScreen(Canvas canvas, Paint paint) {
		switch (screenState) {
		case 0:
			drawShopPage(canvas, paint);
			break;
		case 1:
			drawItemPage(canvas, paint);
			break;
		case 2:
			drawUpgradePage(canvas, paint);
			break;
		case 3:
			drawResultPage(canvas, paint);
			break;
		case 4:
			drawTitlePage(canvas, paint);
			break;
		default:
			switch (subState) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				ScreenRenderer.instance.drawMenu(canvas, paint);
				break;
			case 4:
				ScreenRenderer.instance.drawInfo(canvas, paint);
				break;
			case 5:
				ScreenRenderer.instance.drawInfo(canvas, paint);
				break;
			case 6:
				ScreenRenderer.instance.drawMenu(canvas, paint);
				break;
			default:
				drawStageSelect(canvas, paint);
			}
			break;
		}
	}

	private void drawFooter(Canvas canvas, Paint paint) {
		ScreenRenderer.instance.drawSlide(canvas, paint);
	}

	/**
	 * On tabs 0 and 1 it steps through eight cards with wraparound, so 7 + 1 gives 0 and 0 - 1
	 * gives 7. On tab 2 it ignores the offset and flips between the two button sprites.
	 */
	private void moveSelector(int offset) {
		if (tabIndex != 2) {
			selectorPos[2] += offset;
			if (selectorPos[2] > 7) {
				selectorPos[2] = 0;
			}
			if (selectorPos[2] < 0) {
				selectorPos[2] = 7;
			}
		} else {
			selectorPosAlt[2] = 1 - selectorPosAlt[2];
		}
	}

	/**
	 * Draws the background, then each menu button's frame from bitmap 14. The button's action
	 * value is passed as the frame argument, so the frames change when changeStage swaps actions.
	 */
	private void drawStageSelect(Canvas canvas, Paint paint) {
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(13), screenWidth / 2, screenHeight / 2, 0);
		for (int i = 0; i < menuButtons.length; i++) {
			BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(14), menuButtons[i][0],
					menuButtons[i][1], menuButtons[i][4], 6, 0);
		}
	}

	/**
	 * Wraps across the rows of buttonStates. With two rows, moving -1 from stage 0 gives stage 1.
	 * The new row's actions are then copied into column 4 of menuButtons, which changes both the
	 * drawn frames and what handleMenuTouch does.
	 */
	private void changeStage(int offset) {
		stageIndex += offset;
		if (stageIndex < 0) {
			stageIndex = buttonStates.length - 1;
		} else if (stageIndex >= buttonStates.length) {
			stageIndex = 0;
		}
		for (int i = 0; i < menuButtons.length; i++) {
			menuButtons[i][4] = buttonStates[stageIndex][i];
		}
	}

	/**
	 * Draws the background, the star count and the tab highlight. Each of the three tab frames is
	 * drawn with argument 1 when it is the current tab and 0 otherwise. Next comes the preview for
	 * the current selection, then extras that depend on the tab.
	 */
	private void drawShopPage(Canvas canvas, Paint paint) {
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(27), screenWidth / 2, screenHeight / 2, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(42), 32, 392, 0);
		BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(43), stars, 55, 398, 0, 3);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(40), tabButtons[tabIndex][0],
				tabButtons[tabIndex][1], 0);
		if (tabIndex == 0) {
			BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(28), 189, 43, 1, 2, 0);
		} else {
			BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(28), 189, 43, 0, 2, 0);
		}
		if (tabIndex == 1) {
			BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(29), 457, 44, 1, 2, 0);
		} else {
			BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(29), 457, 44, 0, 2, 0);
		}
		if (tabIndex == 2) {
			BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(30), 724, 44, 1, 2, 0);
		} else {
			BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(30), 724, 44, 0, 2, 0);
		}
		switch (tabIndex) {
		case 0:
		case 1:
			BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(GameConstants.cardSprites[selectorPos[2]]),
					selectorPos[0], selectorPos[1], 0);
			break;
		case 2:
			BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(GameConstants.buttonSprites[selectorPosAlt[2]]),
					selectorPosAlt[0], selectorPosAlt[1], 0);
			break;
		}
		switch (tabIndex) {
		case 0:
			// Overlays image 90 when the selected card lies beyond the stored layer value.
			// confirmTab uses the same test to refuse entry on tab 0.
			if (selectorPos[2] > getStageCount(1)) {
				BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(90), selectorPos[0], selectorPos[1],
						0);
			}
			break;
		case 1:
			for (int i = 0; i < selectorPos.length; i++) {
			}
			BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(41), 399, 337, 0);
			// Shows the upgradeCosts entry for the selected card, which must stay within that
			// array for indices 0 to 7.
			BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(43), GameData.upgradeCosts[selectorPos[2]],
					399, 337, 0, 4);
			break;
		}
	}

	/**
	 * Counts decimal digits for values 0 to 99999, so 250 gives 3. Negative values give 1 and
	 * values of 100000 or more give 0. The upgrade page multiplies the count by a tenth of bitmap
	 * 62's width to place a suffix image right after a number.
	 */
	private int digitCount(int value) {
		if (value < 10) {
			return 1;
		} else if (value < 100) {
			return 2;
		} else if (value < 1000) {
			return 3;
		} else if (value < 10000) {
			return 4;
		} else if (value < 100000) {
			return 5;
		} else
			return 0;
	}

	/**
	 * Marks each of the ten items by its state column: state 0 gets image 46, state 1 gets image
	 * 47, and state 2 gets the item's 1-based number. It then draws one image 42 per star, 40 px
	 * apart, starting 38 px left of centre. Three stars at x = 135 land at 97, 137 and 177.
	 */
	private void drawItemPage(Canvas canvas, Paint paint) {
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(44), screenWidth / 2, screenHeight / 2, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(26), 85, 451, 0);
		for (int i = 0; i < shopItems.length; i++) {
			BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(45), shopItems[i][0], shopItems[i][1],
					0);
			switch (shopItems[i][5]) {
			case 0:
				BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(46), shopItems[i][0],
						shopItems[i][1], 0);
				break;
			case 1:
				BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(47), shopItems[i][0],
						shopItems[i][1] - 5, 0);
				break;
			case 2:
				BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(43), i + 1, shopItems[i][0],
						shopItems[i][1] - 5, 0, 0);
				break;
			}
			for (int j = 0; j < shopItems[i][4]; j++) {
				BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(42), shopItems[i][0] - 38 + j * 40,
						shopItems[i][1] + 58, 0);
			}
		}
	}

	/**
	 * Mode 0 reads the star count, mode 1 the layer and mode 2 the score from GameStore. Any other
	 * mode returns 0.
	 */
	private int getStageCount(int mode) {
		int result = 0;
		switch (mode) {
		case 0:
			result = GameStore.instance.getStar();
			break;
		case 1:
			result = GameStore.instance.getLayer();
			break;
		case 2:
			result = GameStore.instance.getScore();
			break;
		}
		return result;
	}

	/**
	 * Order matters here. initTabs sets selectorPos[2] before initShopItems uses it to fill the
	 * item states. resetSelections also leaves the canvas on the stage-select menu with
	 * screenState -1.
	 */
	private void initAll() {
		resetSelections();
		resetState();
		initButtons();
		initTabs();
		initShopItems();
		initSlots();
		loadPrices();
	}

	/**
	 * The coin total, slot tabs, scrolled cell list, cursor, preview and stat panel are all drawn
	 * from the cells and slots state that the update handlers for page 2 change.
	 */
	private void drawUpgradePage(Canvas canvas, Paint paint) {
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(48), screenWidth / 2, screenHeight / 2, 0);
		BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(52), coins, 597, 455, 0, 3);
		for (int i = 0; i < slots.length; i++) {
			// The selected slot tab gets frame 0 and every other tab gets frame 1.
			if (i == selectedSlot) {
				BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(GameConstants.comboSprites[i]), slots[i][0],
						slots[i][1], 0, 2, 0);
			} else {
				BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(GameConstants.comboSprites[i]), slots[i][0],
						slots[i][1], 1, 2, 0);
			}
		}
		// The panel for the upgrade amount appears only for slots 1 to 3 and only when the chosen
		// cell's state is above 0. These are the same conditions under which upgradePageItem can
		// act.
		if (selectedSlot != 0) {
			if (cells[selectedSlot][slots[selectedSlot][4]][4] > 0) {
				BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(53), 220, 416, 0);
				BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(GameConstants.iconSprites[selectedSlot - 1]), 63,
						417, 0);
				BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(GameConstants.hintSprites[selectedSlot - 1]), 184,
						419, 4);
				BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(62),
						cells[selectedSlot][slots[selectedSlot][4]][6], 186, 406,
						0, 3);
				BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(62), getUpgradeAmount(), 186, 430,
						0, 3);
			}
		}
		// Clips to the list area because advanceCursor can move cells far above or below the
		// visible band. canvas.restore below undoes the clip, so drawing after it is not clipped.
		canvas.save();
		canvas.clipRect(0, 49, screenWidth, 430);
		for (int i = 0; i < cells[selectedSlot].length; i++) {
			if (cells[selectedSlot][i][4] != -1) {
				// Tile images are drawn at half size, centred on the cell position.
				int imageW = Bitmaps.get(GameConstants.tileSprites[selectedSlot][i])
						.getWidth() / 2;
				int imageH = Bitmaps.get(GameConstants.tileSprites[selectedSlot][i])
						.getHeight() / 2;
				BfToolKit.Draw.drawScaled(canvas, paint, Bitmaps.get(GameConstants.tileSprites[selectedSlot][i]),
						cells[selectedSlot][i][0] - imageW / 2,
						cells[selectedSlot][i][1] - imageH / 2, imageW, imageH);
				if (cells[selectedSlot][i][4] == 1
						|| cells[selectedSlot][i][4] == 2) {
					BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(40),
							cells[selectedSlot][i][0] - 167,
							cells[selectedSlot][i][1] + 6, 0);
					if (cells[selectedSlot][i][4] == 2) {
						BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(51),
								cells[selectedSlot][i][0] + 44,
								cells[selectedSlot][i][1] + 2, 0);
					}
				}
			}
		}
		canvas.restore();
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(85), cursorBox[0],
				slots[selectedSlot][5] * 162 + 83, 0);
		BfToolKit.Draw.drawImage(canvas, paint,
				Bitmaps.get(GameConstants.tileSprites[selectedSlot][slots[selectedSlot][4]]),
				242, 167, 0);
		// State 0 shows the price from unitStats[0] and image 49. State 1 shows image 50. State 2
		// shows neither.
		switch (cells[selectedSlot][slots[selectedSlot][4]][4]) {
		case 0:
			BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(52),
					GameData.unitStats[0][selectedSlot][slots[selectedSlot][4]],
					342, 93, 0, 0);
			BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(49), 356, 269, 0);
			break;
		case 1:
			BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(50), 356, 269, 0);
			break;
		}
		// Slots 0 to 2 show unitStats rows 1, 2 and 3, then the current level followed by a
		// separator and the maximum from row 7. Slot 3 shows rows 4 and 3 instead.
		switch (selectedSlot) {
		case 0:
		case 1:
		case 2:
			BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(60), 102, 240, 4);
			BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(62),
					GameData.unitStats[1][selectedSlot][slots[selectedSlot][4]],
					102, 204, 0, 3);
			BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(62),
					GameData.unitStats[2][selectedSlot][slots[selectedSlot][4]],
					102, 228, 0, 3);
			BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(62),
					GameData.unitStats[3][selectedSlot][slots[selectedSlot][4]],
					102, 253, 0, 3);
			BfToolKit.Draw.drawImage(canvas,
					paint,
					Bitmaps.get(64),
					102
							+ digitCount(GameData.unitStats[3][selectedSlot][slots[selectedSlot][4]])
							* Bitmaps.get(62).getWidth() / 10, 253, 3);
			BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(62),
					cells[selectedSlot][slots[selectedSlot][4]][6], 102, 279, 0,
					3);
			BfToolKit.Draw.drawImage(canvas,
					paint,
					Bitmaps.get(63),
					102
							+ digitCount(cells[selectedSlot][slots[selectedSlot][4]][6])
							* Bitmaps.get(62).getWidth() / 10, 279, 3);
			// Places the maximum after the level digits and the separator. For a level of 12 the x
			// is 102 + 2 * width(62) / 10 + width(63).
			BfToolKit.Draw.drawNumber(canvas,
					paint,
					Bitmaps.get(62),
					GameData.unitStats[7][selectedSlot][slots[selectedSlot][4]],
					102
							+ digitCount(cells[selectedSlot][slots[selectedSlot][4]][6])
							* Bitmaps.get(62).getWidth() / 10 + Bitmaps.get(63).getWidth(), 279, 0,
					3);
			break;
		case 3:
			BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(61), 101, 239, 4);
			BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(62),
					GameData.unitStats[4][selectedSlot][slots[selectedSlot][4]],
					103, 215, 0, 3);
			BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(62),
					GameData.unitStats[3][selectedSlot][slots[selectedSlot][4]],
					103, 265, 0, 3);
			break;
		}
	}

	/**
	 * Leaves the canvas in the stage-select menu, because both screenState and subState become -1.
	 */
	private void resetSelections() {
		setTimer(0);
		setSubState(-1);
		setState(-1);
	}

	/**
	 * Lists rows 1 to 3 with their coinPrices value at y 258, 320 and 382.
	 */
	private void drawResultPage(Canvas canvas, Paint paint) {
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(237), screenWidth / 2, screenHeight / 2, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(239), 282, 203, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(240), 518, 203, 0);
		for (int i = 0; i < coinPrices.length; i++) {
			BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(238), i + 1, 282, i * 62 + 258, 0, 0);
			BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(238), coinPrices[i], 518, i * 62 + 258,
					0, 0);
		}
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(26), 716, 451, 0);
	}

	/**
	 * Reloads stars and coins from GameStore, so any coin change that saveProgress has not saved
	 * is lost on the next onEnter.
	 */
	private void resetState() {
		tabIndex = 0;
		touchX = 0;
		touchY = 0;
		stars = getStageCount(0);
		coins = getStageCount(2);
	}

	/**
	 * Draws, over the page, the same ButtonHub buttons that update positions and polls for each
	 * state and subState. In state 4 none are drawn here, and drawTitlePage supplies that page's
	 * images.
	 */
	private void drawPageLayers(Canvas canvas, Paint paint) {
		switch (screenState) {
		case 0:
			ButtonHub.instance.leftButton.draw(canvas, paint);
			ButtonHub.instance.rightButton.draw(canvas, paint);
			ButtonHub.instance.upButton.draw(canvas, paint);
			ButtonHub.instance.centerButton.draw(canvas, paint);
			ButtonHub.instance.okButton.draw(canvas, paint);
			ButtonHub.instance.backButton.draw(canvas, paint);
			break;
		case 1:
			ButtonHub.instance.centerButton.draw(canvas, paint);
			ButtonHub.instance.backButton.draw(canvas, paint);
			break;
		case 2:
			ButtonHub.instance.okButton.draw(canvas, paint);
			ButtonHub.instance.backButton.draw(canvas, paint);
			ButtonHub.instance.rightButton.draw(canvas, paint);
			ButtonHub.instance.leftButton.draw(canvas, paint);
			ButtonHub.instance.upButton.draw(canvas, paint);
			ButtonHub.instance.downButton.draw(canvas, paint);
			break;
		case 3:
			ButtonHub.instance.okButton.draw(canvas, paint);
			break;
		case 4:
			break;
		default:
			switch (subState) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				ButtonHub.instance.backButton.draw(canvas, paint);
				ButtonHub.instance.okButton.draw(canvas, paint);
				break;
			case 4:
				ButtonHub.instance.okButton.draw(canvas, paint);
				break;
			case 5:
				ButtonHub.instance.okButton.draw(canvas, paint);
				break;
			case 6:
				ButtonHub.instance.backButton.draw(canvas, paint);
				ButtonHub.instance.okButton.draw(canvas, paint);
				break;
			default:
				ButtonHub.instance.okButton.draw(canvas, paint);
				ButtonHub.instance.backButton.draw(canvas, paint);
				ButtonHub.instance.centerButton.draw(canvas, paint);
				ButtonHub.instance.downButton.draw(canvas, paint);
				ButtonHub.instance.upButton.draw(canvas, paint);
			}
			break;
		}
	}

	/**
	 * Stacks three 170x55 buttons at x 147 and y 335, 395 and 455. It takes their actions from
	 * stage 0.
	 */
	private void initButtons() {
		stageIndex = 0;
		for (int i = 0; i < menuButtons.length; i++) {
			menuButtons[i][0] = 147;
			menuButtons[i][1] = 335 + i * 60;
			menuButtons[i][2] = 170;
			menuButtons[i][3] = 55;
			menuButtons[i][4] = buttonStates[stageIndex][i];
		}
	}

	private void drawExtras(Canvas canvas, Paint paint) {
	}

	/**
	 * Tab anchors sit at x 35, 301 and 567. Hit boxes split the width into thirds, so on an 800 px
	 * screen they are centred at 133, 399 and 666, each 266 wide. Both selectors start at (399,
	 * 235). The card selector starts at the stored layer value.
	 */
	private void initTabs() {
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i][0] = 35 + i * 266;
			tabButtons[i][1] = 37;
			tabButtons[i][2] = tabButtons[i][3] = 100;
			tabBoxes[i][0] = screenWidth / 6 + i * screenWidth / 3;
			tabBoxes[i][1] = tabButtons[i][1];
			tabBoxes[i][2] = screenWidth / 3;
			tabBoxes[i][3] = tabButtons[i][3];
		}
		selectorPos[0] = selectorPosAlt[0] = 399;
		selectorPos[1] = selectorPosAlt[1] = 235;
		selectorPos[2] = getStageCount(1);
		selectorPosAlt[2] = 0;
	}

	/**
	 * Draws the prepared share bitmap dimmed, then the offer images. The figures 50000 and 100000
	 * are the same amounts that applyBonus adds for codes 2 and 3.
	 */
	private void drawTitlePage(Canvas canvas, Paint paint) {
		BfToolKit.Draw.drawImage(canvas, paint, ShareCtrl.shareBitmap, screenWidth / 2, screenHeight / 2, 0);
		ScreenRenderer.instance.drawDimmer(canvas, paint);

		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(300), screenWidth / 2, screenHeight / 2, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(301), 608, 106, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(302), 300, 325, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(302), 500, 325, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(303), 270, 320, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(303), 470, 320, 0);
		BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(305), 4, 315, 320, 0, 0);
		BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(305), 6, 515, 320, 0, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(306), 290, 280, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(306), 480, 280, 0);
		BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(307), 50000, 300, 280, 0, 0);
		BfToolKit.Draw.drawNumber(canvas, paint, Bitmaps.get(307), 100000, 500, 280, 0, 0);
	}

	/**
	 * Lays the ten items out in two rows of five. Item 7 gets x = 135 + 2 * 134 = 403 and y = 170
	 * + 1 * 149 = 319.
	 */
	private void initShopItems() {
		for (int i = 0; i < shopItems.length; i++) {
			shopItems[i][0] = 135 + i % 5 * 134;
			shopItems[i][1] = 170 + i / 5 * 149;
			shopItems[i][2] = 90;
			shopItems[i][3] = 120;
		}
		refreshShopItems();
	}

	/**
	 * Reads the star count and state for the selected card's stage. confirmTab calls it again, so
	 * the item page always matches the current card.
	 */
	private void refreshShopItems() {
		for (int i = 0; i < shopItems.length; i++) {
			shopItems[i][4] = getStatValue(selectorPos[2], i, 0);
			shopItems[i][5] = getStatValue(selectorPos[2], i, 1);
		}
	}

	/**
	 * Slot tabs sit along y 339 at x 55, 134, 213 and 292. Each slot's chosen cell comes from the
	 * stored counts.
	 */
	private void initSlots() {
		selectedSlot = 0;
		for (int i = 0; i < slots.length; i++) {
			slots[i][0] = 55 + i * 79;
			slots[i][1] = 339;
			slots[i][2] = 79;
			slots[i][3] = 43;
			slots[i][4] = getItemLevel(i, 0);
			slots[i][5] = 0;
		}
		slotSpacing = 92;
		// Slot 1 gets scroll pages 0 to 2, and the other slots have only page 0.
		slots[1][6] = 2;
		slots[0][6] = slots[2][6] = slots[3][6] = 0;
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				cells[i][j][0] = 680;
				// Column 5 keeps the unscrolled y, from 98 up to 926 for cell 9, so that
				// advanceCursor can recompute column 1 for any page.
				cells[i][j][5] = cells[i][j][1] = 98 + j * slotSpacing;
				cells[i][j][2] = 165;
				cells[i][j][3] = 82;
				cells[i][j][4] = getStatValue(i, j, 2);
				cells[i][j][6] = getStatValue(i, j, 3);
			}
		}
		cursorBox[0] = 784;
		cursorBox[1] = 83 + slots[selectedSlot][5] * 162;
		cursorBox[2] = cursorBox[3] = 50;
	}

	/**
	 * Needs GameStore.getBonus to return at least three values.
	 */
	private void loadPrices() {
		for (int i = 0; i < coinPrices.length; i++) {
			coinPrices[i] = GameStore.instance.getBonus()[i];
		}
	}

	/**
	 * Selects the first slot tab under the touch. A touch that hits no tab leaves the selection
	 * unchanged.
	 */
	private void selectSlot() {
		for (int i = 0; i < slots.length; i++) {
			if (BfToolKit.Collision.collides(touchX, touchY, 1, 1, slots[i][0] - slots[i][2] / 2,
					slots[i][1] - slots[i][3] / 2, slots[i][2], slots[i][3])) {
				selectedSlot = i;
				break;
			}
		}
	}

	/**
	 * Moves to the next scroll page and wraps to 0 after the slot's last page. It then shifts
	 * every cell up by four rows, 4 * 92 = 368 px, per page. On page 1, cell 4 moves from 466 to
	 * 98.
	 */
	private void advanceCursor() {
		slots[selectedSlot][5]++;
		if (slots[selectedSlot][5] > slots[selectedSlot][6]) {
			slots[selectedSlot][5] = 0;
		}
		cursorBox[1] = 83 + slots[selectedSlot][5] * 162;
		for (int i = 0; i < cells[selectedSlot].length; i++) {
			cells[selectedSlot][i][1] = cells[selectedSlot][i][5]
					- slots[selectedSlot][5] * 4 * slotSpacing;
		}
	}

	/**
	 * Hit-tests using the scrolled y in column 1, so only where a cell currently appears counts.
	 * Hidden cells with state -1 are skipped.
	 */
	private void selectPageItem() {
		for (int i = 0; i < cells[selectedSlot].length; i++) {
			if (cells[selectedSlot][i][4] != -1) {
				if (BfToolKit.Collision.collides(touchX, touchY, 1, 1, cells[selectedSlot][i][0]
						- cells[selectedSlot][i][2] / 2,
						cells[selectedSlot][i][1] - cells[selectedSlot][i][3]
								/ 2, cells[selectedSlot][i][2],
						cells[selectedSlot][i][3])) {
					slots[selectedSlot][4] = i;
					break;
				}
			}
		}
	}

	/**
	 * For state 0, the item is bought only when coins cover unitStats[0]. Buying deducts the
	 * price, sets state 1 and sets the level to the maximum in row 7, and a shortfall opens page 4
	 * instead. For state 1, the cell becomes the slot's single state-2 cell. State 2 does nothing.
	 */
	private void buyPageItem() {
		switch (cells[selectedSlot][slots[selectedSlot][4]][4]) {
		case 0:
			if ((coins >= GameData.unitStats[0][selectedSlot][slots[selectedSlot][4]])) {
				coins -= GameData.unitStats[0][selectedSlot][slots[selectedSlot][4]];
				cells[selectedSlot][slots[selectedSlot][4]][4] = 1;
				cells[selectedSlot][slots[selectedSlot][4]][6] = GameData.unitStats[7][selectedSlot][slots[selectedSlot][4]];
				SoundManager.instance.playSound(SoundIds.coin);
			} else {
				setState(4);
			}
			break;
		case 1:
			for (int i = 0; i < cells[selectedSlot].length; i++) {
				if (cells[selectedSlot][i][4] == 2) {
					cells[selectedSlot][i][4] = 1;
				}
			}
			cells[selectedSlot][slots[selectedSlot][4]][4] = 2;
			break;
		}
	}

	/**
	 * Works only for slots 1 to 3 on an owned cell below its maximum level. The full upgrade costs
	 * (max - level) * unit price from unitStats[6]. With level 2, max 10, price 30 and 100 coins,
	 * the full cost of 240 is too much, so the cell gains 100 / 30 = 3 levels and coins become 100
	 * % 30 = 10. If zero levels can be bought, page 4 opens.
	 */
	private void upgradePageItem() {
		if (selectedSlot != 0
				&& cells[selectedSlot][slots[selectedSlot][4]][4] >= 1
				&& cells[selectedSlot][slots[selectedSlot][4]][6] < GameData.unitStats[7][selectedSlot][slots[selectedSlot][4]]) {
			if (coins >= getUpgradeCost()) {
				coins -= getUpgradeCost();
				cells[selectedSlot][slots[selectedSlot][4]][6] = GameData.unitStats[7][selectedSlot][slots[selectedSlot][4]];
				SoundManager.instance.playSound(SoundIds.coin);
			} else {
				int value = coins
						/ GameData.unitStats[6][selectedSlot][slots[selectedSlot][4]];
				if ((cells[selectedSlot][slots[selectedSlot][4]][6] + value > GameData.unitStats[7][selectedSlot][slots[selectedSlot][4]])) {
					cells[selectedSlot][slots[selectedSlot][4]][6] = GameData.unitStats[7][selectedSlot][slots[selectedSlot][4]];
					coins -= (GameData.unitStats[7][selectedSlot][slots[selectedSlot][4]] - cells[selectedSlot][slots[selectedSlot][4]][6])
							* GameData.unitStats[6][selectedSlot][slots[selectedSlot][4]];
				} else {
					cells[selectedSlot][slots[selectedSlot][4]][6] += value;
					coins %= GameData.unitStats[6][selectedSlot][slots[selectedSlot][4]];
				}
				if (value > 0) {
					SoundManager.instance.playSound(SoundIds.coin);
				} else {
					setState(4);
				}
			}
		}
	}

	/**
	 * Previews the number of levels the next upgradePageItem would add, using the same arithmetic.
	 * Slot 0 gives 0. The example of level 2, max 10, price 30 and 100 coins gives 3, and 240 or
	 * more coins would give 8.
	 */
	private int getUpgradeAmount() {
		int result = 0;
		switch (selectedSlot) {
		case 1:
		case 2:
		case 3:
			if (coins >= getUpgradeCost()) {
				result = GameData.unitStats[7][selectedSlot][slots[selectedSlot][4]]
						- cells[selectedSlot][slots[selectedSlot][4]][6];
			} else {
				result = coins
						/ GameData.unitStats[6][selectedSlot][slots[selectedSlot][4]];
				if ((cells[selectedSlot][slots[selectedSlot][4]][6] + result > GameData.unitStats[7][selectedSlot][slots[selectedSlot][4]])) {
					result = GameData.unitStats[7][selectedSlot][slots[selectedSlot][4]]
							- cells[selectedSlot][slots[selectedSlot][4]][6];
				}
			}
			break;
		}
		return result;
	}

	/**
	 * Level 2 toward max 10 at unit price 30 gives (10 - 2) * 30 = 240.
	 */
	private int getUpgradeCost() {
		return (GameData.unitStats[7][selectedSlot][slots[selectedSlot][4]] - cells[selectedSlot][slots[selectedSlot][4]][6])
				* GameData.unitStats[6][selectedSlot][slots[selectedSlot][4]];
	}

	/**
	 * Picks the first tab box under the touch. A miss keeps the current tab.
	 */
	private void selectTab() {
		for (int i = 0; i < tabBoxes.length; i++) {
			if (BfToolKit.Collision.collides(touchX, touchY, 1, 1, tabBoxes[i][0] - tabBoxes[i][2] / 2,
					tabBoxes[i][1] - tabBoxes[i][3] / 2, tabBoxes[i][2],
					tabBoxes[i][3])) {
				tabIndex = i;
				break;
			}
		}
	}

	/**
	 * Tab 0 opens the item page only when the selected card does not exceed the stored layer,
	 * refreshing items first. Tabs 1 and 2 start a level at once with cell 9. Tab 1 passes item 1,
	 * and tab 2 passes item 2 or 3 depending on the alternate selector.
	 */
	private void confirmTab() {
		switch (tabIndex) {
		case 0:
			if (selectorPos[2] <= getStageCount(1)) {
				refreshShopItems();
				setState(1);
			}
			break;
		case 1:
			startLevel(selectorPos[2], 9, 1);
			break;
		case 2:
			startLevel(selectorPos[2], 9, 2 + selectorPosAlt[2]);
			break;
		}
	}

	/**
	 * Buttons are drawn after the page so that they appear above it. drawExtras comes last.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		drawAll(canvas, paint);
		drawPageLayers(canvas, paint);
		drawExtras(canvas, paint);
	}

	/**
	 * 应用奖励
	 * @param success 是否成功
	 */
	public void applyBonus(boolean success) {
		// Adds 50000 coins for code 2 or 100000 coins for code 3 when success is true. Other codes
		// and failures change nothing. Only the in-memory coins change; they reach GameStore when
		// saveProgress runs.
		if (success) {
			switch (selectedCode) {
			case 2:
				coins += 50000;
				break;
			case 3:
				coins += 100000;
				break;
			}
		} else {
			switch (selectedCode) {
			}
		}
	}

	/**
	 * ShareCtrl is enabled only while a touch point exists, and checkShareReward runs on every
	 * call. Within each state, every button's bounds are set just before it is polled. The break
	 * after a click ends the whole switch, so at most one action runs per call, and buttons later
	 * in the chain are not polled in that call.
	 */
	@Override
	public void update() {
		if (touchPoints.get(0) != null) {
			ShareCtrl.instance.enabled = true;
		} else {
			ShareCtrl.instance.enabled = false;
		}
		ShareCtrl.instance.checkShareReward();

		if (touchPoints.get(0) != null) {
			Point point = touchPoints.get(0);
			touchX = point.x;
			touchY = point.y;
		}
		switch (screenState) {
		case 0:
			ButtonHub.instance.leftButton.setBounds(37, 238, 73, 142);
			ButtonHub.instance.leftButton.checkTouch(touchPoints);
			if (ButtonHub.instance.leftButton.wasClicked()) {
				moveSelector(-1);
				break;
			}
			ButtonHub.instance.rightButton.setBounds(763, 238, 73, 142);
			ButtonHub.instance.rightButton.checkTouch(touchPoints);
			if (ButtonHub.instance.rightButton.wasClicked()) {
				moveSelector(1);
				break;
			}
			ButtonHub.instance.upButton.setBounds(screenWidth / 2, 45, screenWidth, 84);
			ButtonHub.instance.upButton.checkTouch(touchPoints);
			if (ButtonHub.instance.upButton.wasClicked()) {
				selectTab();
				break;
			}
			ButtonHub.instance.centerButton.setBounds(399, 233, 635, 193);
			ButtonHub.instance.centerButton.checkTouch(touchPoints);
			if (ButtonHub.instance.centerButton.wasClicked()) {
				confirmTab();
				break;
			}
			ButtonHub.instance.backButton.setBounds(85, 451, 240, 140);
			ButtonHub.instance.backButton.checkTouch(touchPoints);
			if (ButtonHub.instance.backButton.wasClicked()) {
				setState(-1);
				break;
			}
			ButtonHub.instance.okButton.setBounds(716, 451, 240, 140);
			ButtonHub.instance.okButton.checkTouch(touchPoints);
			if (ButtonHub.instance.okButton.wasClicked()) {
				setState(2);
				break;
			}
			break;
		case 1:
			ButtonHub.instance.backButton.setBounds(85, 451, 240, 140);
			ButtonHub.instance.backButton.checkTouch(touchPoints);
			if (ButtonHub.instance.backButton.wasClicked()) {
				setState(0);
				break;
			}
			ButtonHub.instance.centerButton.setBounds(screenWidth / 2, 190, screenWidth, 380);
			ButtonHub.instance.centerButton.checkTouch(touchPoints);
			if (ButtonHub.instance.centerButton.wasClicked()) {
				handleShopTouch();
				break;
			}
			break;
		case 2:
			ButtonHub.instance.backButton.setBounds(89, 33, 178, 65);
			ButtonHub.instance.backButton.checkTouch(touchPoints);
			if (ButtonHub.instance.backButton.wasClicked()) {
				// Saves before going back to page 0. Leaving page 2 this way is the only place in
				// this class where coins and cell changes are written to GameStore.
				saveProgress();
				setState(0);
				break;
			}
			ButtonHub.instance.okButton.setBounds(172, 339, 327, 55);
			ButtonHub.instance.okButton.checkTouch(touchPoints);
			if (ButtonHub.instance.okButton.wasClicked()) {
				selectSlot();
				break;
			}
			// These bounds follow the cursor's current page, so they must use the same formula as
			// cursorBox[1].
			ButtonHub.instance.leftButton.setBounds(cursorBox[0], 83 + slots[selectedSlot][5] * 162,
					cursorBox[2], cursorBox[3]);
			ButtonHub.instance.leftButton.checkTouch(touchPoints);
			if (ButtonHub.instance.leftButton.wasClicked()) {
				advanceCursor();
				break;
			}
			ButtonHub.instance.rightButton.setBounds(659, 240, 224, 383);
			ButtonHub.instance.rightButton.checkTouch(touchPoints);
			if (ButtonHub.instance.rightButton.wasClicked()) {
				selectPageItem();
				break;
			}
			ButtonHub.instance.upButton.setBounds(356, 269, 140, 80);
			ButtonHub.instance.upButton.checkTouch(touchPoints);
			if (ButtonHub.instance.upButton.wasClicked()) {
				buyPageItem();
				break;
			}
			ButtonHub.instance.downButton.setBounds(361, 416, 140, 80);
			ButtonHub.instance.downButton.checkTouch(touchPoints);
			if (ButtonHub.instance.downButton.wasClicked()) {
				upgradePageItem();
				break;
			}
			break;
		case 3:
			ButtonHub.instance.okButton.setBounds(716, 451, 240, 140);
			ButtonHub.instance.okButton.checkTouch(touchPoints);
			if (ButtonHub.instance.okButton.wasClicked()) {
				setState(-1);
				break;
			}
			break;
		case 4:
			// Page 4 is reached when a purchase or upgrade lacks coins, and back returns to the
			// upgrade page. The up and down buttons post messages with what = 2 or 3 to the
			// activity's promptHandler.
			ButtonHub.instance.backButton.setBounds(608, 106, 50, 50);
			ButtonHub.instance.backButton.checkTouch(touchPoints);
			if (ButtonHub.instance.backButton.wasClicked()) {
				setState(2);
				break;
			}
			ButtonHub.instance.upButton.setBounds(300, 320, 140, 60);
			ButtonHub.instance.upButton.checkTouch(touchPoints);
			if (ButtonHub.instance.upButton.wasClicked()) {
				Message m1 = new Message();
				m1.what = 2;
				BFFAActivity.instance.promptHandler.sendMessage(m1);
				break;
			}
			ButtonHub.instance.downButton.setBounds(500, 320, 140, 60);
			ButtonHub.instance.downButton.checkTouch(touchPoints);
			if (ButtonHub.instance.downButton.wasClicked()) {
				Message m2 = new Message();
				m2.what = 3;
				BFFAActivity.instance.promptHandler.sendMessage(m2);
				break;
			}
			break;
		default:
			switch (subState) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				// In dialog 3, back turns sound and music on and restarts the sound manager. OK
				// turns them off, stops everything and releases the manager. Both close the
				// dialog.
				ButtonHub.instance.backButton.setBounds(85, 451, 240, 140);
				ButtonHub.instance.backButton.checkTouch(touchPoints);
				if (ButtonHub.instance.backButton.wasClicked()) {
					ImageIndex.soundOn = true;
					ImageIndex.musicOn = true;
					SoundManager.instance.init();
					SoundManager.instance.startMusic();
					setSubState(-1);
					break;
				}
				ButtonHub.instance.okButton.setBounds(716, 451, 240, 140);
				ButtonHub.instance.okButton.checkTouch(touchPoints);
				if (ButtonHub.instance.okButton.wasClicked()) {
					ImageIndex.soundOn = false;
					ImageIndex.musicOn = false;
					SoundManager.instance.stopMusic();
					SoundManager.instance.stopAllSounds();
					SoundManager.instance.release();
					setSubState(-1);
					break;
				}
				break;
			case 4:
				ButtonHub.instance.okButton.setBounds(716, 451, 240, 140);
				ButtonHub.instance.okButton.checkTouch(touchPoints);
				if (ButtonHub.instance.okButton.wasClicked()) {
					setSubState(-1);
					break;
				}
				break;
			case 5:
				ButtonHub.instance.okButton.setBounds(716, 451, 240, 140);
				ButtonHub.instance.okButton.checkTouch(touchPoints);
				if (ButtonHub.instance.okButton.wasClicked()) {
					setSubState(-1);
					break;
				}
				break;
			case 6:
				ButtonHub.instance.backButton.setBounds(85, 451, 240, 140);
				ButtonHub.instance.backButton.checkTouch(touchPoints);
				// In dialog 6, back finishes the activity and OK closes the dialog.
				if (ButtonHub.instance.backButton.wasClicked()) {
					BFFAActivity.instance.finish();
					break;
				}
				ButtonHub.instance.okButton.setBounds(716, 451, 240, 140);
				ButtonHub.instance.okButton.checkTouch(touchPoints);
				if (ButtonHub.instance.okButton.wasClicked()) {
					setSubState(-1);
					break;
				}
				break;
			default:
				// The stage-select menu buttons work as follows. Up and down cycle the stage
				// actions, OK opens dialog 6, back opens page 3, and the centre area passes the
				// tap to handleMenuTouch.
				ButtonHub.instance.upButton.setBounds(32, 346, 64, 85);
				ButtonHub.instance.upButton.checkTouch(touchPoints);
				if (ButtonHub.instance.upButton.wasClicked()) {
					changeStage(1);
					break;
				}
				ButtonHub.instance.downButton.setBounds(32, 438, 64, 85);
				ButtonHub.instance.downButton.checkTouch(touchPoints);
				if (ButtonHub.instance.downButton.wasClicked()) {
					changeStage(-1);
					break;
				}
				ButtonHub.instance.okButton.setBounds(764, 447, 100, 100);
				ButtonHub.instance.okButton.checkTouch(touchPoints);
				if (ButtonHub.instance.okButton.wasClicked()) {
					setSubState(6);
					break;
				}
				ButtonHub.instance.backButton.setBounds(678, 447, 100, 100);
				ButtonHub.instance.backButton.checkTouch(touchPoints);
				if (ButtonHub.instance.backButton.wasClicked()) {
					setState(3);
					break;
				}
				// These bounds share the x and width of the three menu buttons. Their height of
				// 174 is close to the 175 px span of the stacked buttons, from 307.5 to 482.5.
				// handleMenuTouch then decides which button was hit.
				ButtonHub.instance.centerButton.setBounds(147, 394, 170, 174);
				ButtonHub.instance.centerButton.checkTouch(touchPoints);
				if (ButtonHub.instance.centerButton.wasClicked()) {
					handleMenuTouch();
					break;
				}
				break;
			}
			break;
		}
	}

	/**
	 * 设置计数器
	 * @param value 值
	 */
	public void setTimer(int value) {
		// Only stores the value. No case in the switch below acts on it.
		timer = value;
		switch (timer) {
		}
	}

	@Override
	public void onPause() {
		switch (screenState) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		default:
			switch (subState) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			}
			break;
		}
	}

	/**
	 * 设置子状态
	 * @param state 状态
	 */
	public void setSubState(int state) {
		// Value 2 becomes -1, which is the stage-select menu. Values 3 and 6 set renderer index 0
		// and 1 for drawMenu. Values 4 and 5 set renderer mode 0 and 1 for drawInfo.
		subState = state;
		switch (subState) {
		case 2:
			subState = -1;
			break;
		case 3:
			ScreenRenderer.instance.setIndex(0);
			break;
		case 4:
			ScreenRenderer.instance.setMode(subState - 4);
			break;
		case 5:
			ScreenRenderer.instance.setMode(subState - 4);
			break;
		case 6:
			ScreenRenderer.instance.setIndex(1);
			break;
		}
	}

	@Override
	public void onResume() {
	}

	/**
	 * 设置状态
	 * @param state 状态
	 */
	public void setState(int state) {
		// Entering page 4 has ShareCtrl prepare the share image, which drawTitlePage uses as its
		// background.
		screenState = state;
		switch (screenState) {
		case 4:
			ShareCtrl.instance.drawShareImage();
			break;
		}
	}

	/**
	 * 选择编号
	 * @param code 编号
	 */
	public void selectCode(int code) {
		// Code must be 0 to 3, or the productCodes lookup throws ArrayIndexOutOfBoundsException.
		selectedCode = code;
		BFFAActivity.instance.queryPurchase(productCodes[selectedCode]);
	}

	/**
	 * 当进入时
	 */
	public void onEnter() {
		// Bitmaps are loaded before initAll, and ButtonHub is reset so that no click left from an
		// earlier screen fires here.
		loadItemLists();
		initAll();
		ButtonHub.instance.reset();
	}

	/**
	 * Releases the same two bitmap lists that loadItemLists loaded. It does not touch GameStore.
	 */
	public void saveItems() {
		Bitmaps.release(pngList, jpgList);
	}

	/**
	 * 显示商店
	 */
	public void showArmory() {
		// Jumps straight to the upgrade page, page 2.
		setState(2);
	}

}
