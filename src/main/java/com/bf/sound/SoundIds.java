/*
 * Integer sound constants: the named sounds alias AU indexes, so two names can point at one sound.
 */
package com.bf.sound;

/**
 * 音效编号：AU0..AU12 对应 res/raw/au0..au12
 */
public class SoundIds {
	public static final int STATE_IDLE = 0, STATE_READY = 1;
	public static final int AU0 = 0, AU1 = 1, AU2 = 2, AU3 = 3, AU4 = 4, AU5 = 5, AU6 = 6, AU7 = 7, AU8 = 8,
			AU9 = 9, AU10 = 10, AU11 = 11, AU12 = 12;
	/**
	 * CLICK and coin are both AU0, so they refer to the same sound.
	 */
	public static final int coin = AU0, clearSound = AU1, failSound = AU2, mainShot = AU3, heavyShot = AU4,
			sideShot = AU5, throwItem = AU6, reload = AU7, enemyDeath = AU8, enemyHurt = AU9, throwAttack = AU10,
			shootAttack = AU11, share = AU12, CLICK = AU0;
}
