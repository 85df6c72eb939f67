/*
 * One shared set of touch areas that scenes reuse; reset gives every button a fresh zero-sized
 * area at the origin.
 */
package com.bf.gamedata;

import com.jalnotia.bftool.plugin.TouchArea;

/**
 * 各场景共用的按钮，边界每帧由场景设置
 */
public class ButtonHub {
	/**
	 * The single shared hub. The constructor already calls reset, so it starts with every area
	 * zeroed.
	 */
	public static ButtonHub instance = new ButtonHub();
	public TouchArea leftButton, rightButton, upButton, downButton, centerButton, okButton, backButton,
			screenButton, actionButton, menuButton;

	public ButtonHub() {
		reset();
	}

	/**
	 * Creates new objects rather than changing the old ones, so a reference held from before keeps
	 * the old bounds.
	 */
	public void reset() {
		leftButton = new TouchArea(0, 0, 0, 0);
		rightButton = new TouchArea(0, 0, 0, 0);
		upButton = new TouchArea(0, 0, 0, 0);
		downButton = new TouchArea(0, 0, 0, 0);
		centerButton = new TouchArea(0, 0, 0, 0);
		okButton = new TouchArea(0, 0, 0, 0);
		backButton = new TouchArea(0, 0, 0, 0);
		screenButton = new TouchArea(0, 0, 0, 0);
		actionButton = new TouchArea(0, 0, 0, 0);
		menuButton = new TouchArea(0, 0, 0, 0);
	}
}
