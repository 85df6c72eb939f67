/*
 * Shows a loading screen whose bar follows the activity's busy flag, then hands over to the screen
 * chosen by the static phase. tick calls updateProgress, which raises targetProgress in timed
 * steps while busy and sets it to maxProgress once idle. draw eases progress toward that target
 * and animates the spinner, dots and scrolling hint. Once progress equals maxProgress and the
 * activity is idle, phase 1, 2 or 3 opens the logo, menu or game screen.
 */
package com.bf.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.billing.BFFAActivity;
import com.bf.gamedata.GameConstants;
import com.bf.gamedata.SceneData;

import java.util.ArrayList;

// 继承游戏设置
public class LoadingCanvas extends GameSettings {

    /**
     * Static, so callers can set the next screen from outside. The constructor resets it to 0,
     * which matches no case and so opens nothing.
     */
    public static int phase;
    private long now;
    private long lastTick;

    private int angle;
    private int frame;
    private int dotCount;

    private int targetProgress = 0;
    private int progress = 0;
    private int maxProgress = 100;
    private int stepDelay = 1500;

    private int[] pngIds = new int[] { 2, 3, 4, 5, 10 };
    private int[] jpgIds = new int[] { 1 };

    private int textIndex = BfToolKit.random(SceneData.labels.length);
    private int scrollX = designWidth;
    private int scrollY = 20;

    // 日志
    public final String TAG = "LoadingCanvas";

    public LoadingCanvas() {
        loadLists();
        resetCounters();
        phase = 0;
    }

    // 重置计数
    private void resetCounters() {
        angle = 0;
        dotCount = 0;
        frame = 0;
    }

    // 重置进度
    private void resetProgress() {
        progress = targetProgress = 0;
    }

    // 更新进度
    private void updateProgress() {
        if (!BFFAActivity.instance.busy) {
            if (progress == maxProgress) {
                switch (phase) {
                    case 1:
                        BFFAActivity.instance.showLogo();
                        break;
                    case 2:
                        BFFAActivity.instance.showMenu();
                        break;
                    case 3:
                        BFFAActivity.instance.showGame();
                        break;

                }
            }
        }

        if (!BFFAActivity.instance.busy) {
            targetProgress = maxProgress;
        } else if (targetProgress <= maxProgress - 10) {
            // While busy, the target only rises while it is at most 90, every stepDelay
            // milliseconds, by 9 plus a random amount. lastTick starts at 0, so the first step
            // comes on the first busy tick.
            now = System.currentTimeMillis();
            if (now - lastTick >= stepDelay) {
                lastTick = now;
                targetProgress += 9 + BfToolKit.random(2);
            }
        }
    }

    private ArrayList pngList = new ArrayList();
    private ArrayList jpgList = new ArrayList();

    private void loadLists() {
        pngList.clear();
        jpgList.clear();

        for (int i : pngIds) {
            pngList.add(i);
        }
        for (int i : jpgIds) {
            jpgList.add(i);
        }
        Bitmaps.load(pngList, jpgList);
    }

    @Override
    public void reset() {
        resetProgress();
        super.reset();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // 绘制进度数值
        paint.setColor(Color.rgb(0, 255, 0));

        // progress never passes targetProgress, because steps of 5 happen only when the gap is at
        // least 5. So it lands exactly on maxProgress, which the equality test in updateProgress
        // needs: from 90 toward 100 it goes 95, 100; from 97 it goes 98, 99, 100.
        if (progress < targetProgress) {
            // 当前不超过目标的情況下
            if (targetProgress - progress >= 5 && targetProgress == maxProgress) {
                // 進度增加快一點
                progress += 5;
            } else {
                progress++;
            }
        }

        // 绘制背景
        BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(1), designWidth / 2,
                designHeight / 2, 0);
        canvas.drawText(progress + "", 20, 20, paint);

        // 绘制加载圈
        BfToolKit.Draw.drawRotated(canvas, paint, Bitmaps.get(5), Bitmaps.get
                        (5).getWidth() / 2, Bitmaps.get(5).getHeight() / 2, angle, designWidth / 2,
                designHeight / 2);

        BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(3), 390, 418, 0);

        // 绘制进度点
        for (int i = 0; i < dotCount; i++) {
            BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(4), 445 + i * 10, 424, 0);
        }

        // 绘制进度条
        int progressWidth = (Bitmaps.get(2).getWidth() * progress) / 100;
        int progressHeight = Bitmaps.get(2).getHeight();
        // Width scales the bar image by progress percent and the x position centres it; for a
        // 400-pixel image at progress 50 the bar is 200 wide and starts at (designWidth - 200) /
        // 2.
        BfToolKit.Draw.drawScaled(canvas, paint, Bitmaps.get(2), (designWidth
                - progressWidth) / 2, 439 - progressHeight / 2, progressWidth,
                progressHeight);

        // 绘制提示
        BfToolKit.Text.drawText(canvas, paint, SceneData.sceneId + SceneData
                .labels[textIndex], scrollX, scrollY, 5,
                GameConstants.orangeRgb, GameConstants.violetRgb);

        // Scrolls the hint 5 pixels left per draw; once its whole width has left the screen it
        // restarts at the right edge with a new random label.
        scrollX -= 5;
        if (scrollX <= -BfToolKit.Text.measureText(paint, SceneData.sceneId +
                SceneData.labels[textIndex])) {
            scrollX = designWidth;
            textIndex = BfToolKit.random(SceneData.labels.length);
        }

        // These counters advance per draw, not per tick. The spinner turns once every 36 draws,
        // and frame cycles 0 to 29, so dotCount runs 0 to 5, adding one dot every 5 draws.
        angle += 10;
        if (angle >= 360) {
            angle = 0;
        }
        frame++;
        if (frame >= 30) {
            frame = 0;
        }
        dotCount = (frame / 5);

        paint.setColor(Color.rgb(0, 255, 0));

        switch (phase) {
            default:
                break;
        }

    }

    @Override
    public void release() {
    }

    @Override
    public void update() {

    }

    @Override
    public void tick() {
        updateProgress();
    }

}
