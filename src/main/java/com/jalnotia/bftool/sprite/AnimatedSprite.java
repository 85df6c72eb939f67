/*
 * Draws one square cell per call from a sprite's sheet in ViewState. The row is the current
 * animation, and the column advances with time. Drawing is what advances the timer, so a hidden or
 * undrawn sprite does not advance.
 */
package com.jalnotia.bftool.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.view.ViewState;

/**
 * 动画精灵：从 ViewState 的动画表中按行播放
 */
public class AnimatedSprite {
	protected int x, y, spriteId, frameDelay, frameIndex, frameStep, startFrame, frameTimer;
	protected boolean visible, animationDone;
	private int animation = -1;

	// The row already playing changes nothing.
	protected void setAnimation(int animation, int loops) {
		if (animation != this.animation) {
			this.animation = animation;
			frameTimer = 0;
			animationDone = false;
		}
	}

	protected void drawSprite(Canvas canvas, Paint paint) {
		if (!visible) {
			return;
		}
		// Adds one frame's worth of ms per draw, 40 at 25 fps.
		frameTimer += 1000 / BfToolKit.frameRate;
		int last = ViewState.instance.frames - 1;
		// Example: startFrame 0, frameDelay 120, frameStep 1. After three draws the timer is 120,
		// which gives frame 1. frameDelay must not be 0.
		int frame = startFrame + frameTimer / frameDelay * frameStep;
		// At the last column the frame holds there and is marked done; it never wraps back to the
		// start.
		if (frame >= last) {
			frame = last;
			animationDone = true;
		}
		Bitmap sheet = ViewState.instance.get(spriteId);
		// Cell size is the sheet width divided by frames, and rows use the same size. x, y is the
		// cell's centre.
		int size = sheet.getWidth() / ViewState.instance.frames;
		canvas.drawBitmap(sheet, new Rect(frame * size, animation * size, frame * size + size, animation * size + size),
				new Rect(x - size / 2, y - size / 2, x + size / 2, y + size / 2), paint);
	}
}
