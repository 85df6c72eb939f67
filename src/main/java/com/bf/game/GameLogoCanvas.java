/*
 * Runs the screen with two buttons shown after the logo. update reads touches, drives the share
 * control and, on a left or right click, sets the sound and music flags and opens the menu through
 * the activity. init loads the bitmaps, puts the state into STATE_GAME and resets the buttons, and
 * unloadResources releases the same lists. draw paints logo or menu first, then buttons, then
 * overlay, so later layers cover earlier ones.
 */
package com.bf.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.billing.BFFAActivity;
import com.bf.data.ImageIndex;
import com.bf.gamedata.ButtonHub;
import com.bf.gamedata.GameConstants;
import com.bf.gamedata.ScreenRenderer;
import com.bf.gamedata.ShareCtrl;
import com.bf.sound.SoundManager;

import java.util.ArrayList;

public class GameLogoCanvas extends GameSettings {

    public final String TAG = "GameLogoCanvas";

    public int state;
    public final int STATE_LOGO = 0;
    public final int STATE_GAME = 1;

    private int[] pngIds = new int[] { 10 };

    private int[] jpgIds = new int[1];

    private int frameCounter;
    private int frameLimit;

    /**
     * Entering STATE_GAME resets the ScreenRenderer index to 0; other states only store the value.
     */
    private void setState(int s) {
        state = s;
        switch (state) {

            case STATE_GAME:
                ScreenRenderer.instance.setIndex(0);
                break;
        }
    }

    private void drawAll(Canvas c, Paint p) {
        drawBackground(c, p);
        drawLogo(c, p);

    }

    private void drawBackground(Canvas c, Paint p) {

        switch (state) {

            default:
                break;
        }

    }

    private void drawLogo(Canvas c, Paint p) {

        switch (state) {

            case STATE_GAME:
                ScreenRenderer.instance.drawMenu(c, p);
                break;

        }
    }

    private void drawButtons(Canvas c, Paint p) {

        switch (state) {
            case STATE_GAME:
                ButtonHub.instance.leftButton.draw(c, p);
                ButtonHub.instance.rightButton.draw(c, p);
            break;


            default:
                break;
        }
    }

    private void drawOverlay(Canvas c, Paint p) {

        switch (state) {

            default:
                break;

        }
    }

    /**
     * init lands directly in STATE_GAME, so the STATE_LOGO countdown in tick does not run after
     * init.
     */
    private void resetState() {
        setState(STATE_GAME);
        frameCounter = 0;
        frameLimit = 50;
    }

    // 资源加载
    private ArrayList pngList = new ArrayList();
    private ArrayList jpgList = new ArrayList();

    /**
     * Lists are cleared first so repeated calls don't duplicate ids. They stay in fields so
     * unloadResources releases exactly what was loaded, digit sprites included.
     */
    private void loadResources() {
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
        Bitmaps.load(pngList, jpgList);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        drawAll(canvas, paint);
        drawButtons(canvas, paint);
        drawOverlay(canvas, paint);
    }

    @Override
    public void update() {

        // 如果有触屏点
        if (touchPoints.get(0) != null) {
            ShareCtrl.instance.enabled = true;

        } else {
            ShareCtrl.instance.enabled = false;
        }
        // Share is enabled only while a touch keyed 0 exists, and the reward check runs on every
        // update whatever the state.
        ShareCtrl.instance.checkShareReward();

        switch (state) {
            case STATE_GAME:
                // Bounds are set before checkTouch so each hit test uses this position.
                ButtonHub.instance.leftButton.setBounds(85, 451, 240, 140);
                ButtonHub.instance.leftButton.checkTouch(touchPoints);

                // 检测点击
                if (ButtonHub.instance.leftButton.wasClicked()) {
                    ImageIndex.soundOn = true;
                    ImageIndex.musicOn = true;
                    SoundManager.instance.init();
                    SoundManager.instance.startMusic();
                    BFFAActivity.instance.startMenu();
                    // Breaking here skips the right button, so one update never acts on both
                    // buttons.
                    break;
                }

                ButtonHub.instance.rightButton.setBounds(716, 451, 240, 140);
                ButtonHub.instance.rightButton.checkTouch(touchPoints);

                // 检测点击
                if (ButtonHub.instance.rightButton.wasClicked()) {
                    postEvent(65536);
                    ImageIndex.soundOn = false;
                    ImageIndex.musicOn = false;
                    BFFAActivity.instance.startMenu();
                }
            break;

        }

    }

    @Override
    public void tick() {
        switch (state) {
            case STATE_LOGO:
                // The switch comes on the tick after the limit: with frameLimit 50 the counter
                // reaches 50 after 50 ticks, and the 51st tick resets it and enters STATE_GAME.
                if (frameCounter < frameLimit) {
                    frameCounter++;
                } else {
                    frameCounter = 0;
                    setState(STATE_GAME);
                }
                break;

        }
    }

    @Override
    public void release() {
    }

    public void init() {
        loadResources();
        resetState();
        ButtonHub.instance.reset();
    }

    public void unloadResources() {
        Bitmaps.release(pngList, jpgList);
    }

}
