/*
 * Robolectric tests of a story level from the story screen to the result. They also cover weapon
 * switching and throwing, losing and the revive prompt, the ammo and health prompts with and
 * without payment, the pause menu and music, and shaking to reload. ModesTest reuses the static
 * helpers. stage reads the game screen's stage; in these assertions -1 is play, 0 paused, 1
 * cleared, 2 failed and 4 the story. promptShowing checks Robolectric's latest AlertDialog.
 */
package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.bf.game.GameScreen;
import com.bf.sound.SoundIds;
import com.bf.sound.SoundManager;
import com.jalnotia.bftool.core.GameSettings;

import mm.purchasesdk.b_2;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import com.bf.host.Host;
import com.bf.stage.Enemy;
import com.bf.storage.GameStore;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A story level, losing, the ammo prompt, pause, paid prompts and shaking. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	static int stage(Host host) {
		return Host.<Integer>get(host.activity.gameScreen, "stage");
	}

	static boolean promptShowing() {
		// Checks for null first, because no dialog may have been shown yet.
		return prompt() != null && prompt().isShowing();
	}

	/** Holds a finger on the first enemy that can be hit, until the round leaves play. */
	static void shootUntilOver(Host host, int maxFrames) {
		shootUntil(host, () -> stage(host) != -1, maxFrames);
	}

	/** Holds a finger on the first enemy that can be hit, until done. */
	static void shootUntil(Host host, BooleanSupplier done, int maxFrames) {
		GameScreen game = host.activity.gameScreen;
		// frame goes up by 4 on every pass, whether the pass holds or idles, so there are at most
		// maxFrames / 4 passes.
		for (int frame = 0; frame < maxFrames && !done.getAsBoolean(); frame += 4) {
			ArrayList enemies = Host.get(game.stageManager, "enemies");
			Enemy target = null;
			for (Object e : enemies) {
				// Only active enemies are aimed at, and the first one in list order is taken.
				if (((Enemy) e).isActive()) {
					target = (Enemy) e;
					break;
				}
			}
			if (target == null) {
				host.frames(4);
			} else {
				int[] b = Host.get(target, "bounds");
				// The hold's y is capped at 380.
				host.hold(b[0], Math.min(b[1], 380), 1);
			}
		}
	}

	@Test
	public void firstLevelShowsTheStoryThenPlaysToTheResultAndUnlocksTheNext() {
		Host host = new Host().firstLevel();
		// The level opens on the story at stage 4; one step moves scoreIndex to 1.
		assertEquals(4, stage(host));
		host.step("400,240");
		assertEquals(1, (int) Host.<Integer>get(host.activity.gameScreen, "scoreIndex"));
		host.play();
		shootUntilOver(host, 3000);
		// The round ends cleared with no enemies left, and rowGrid[0] becomes {2, 1}.
		assertEquals(1, stage(host));
		assertEquals(0, host.activity.gameScreen.stageManager.getCount());
		assertTrue(Host.<Integer>get(host.activity.gameScreen, "levelStars") >= 1);
		assertEquals(2, GameStore.instance.getRowGrid()[0][0]);
		assertEquals(1, GameStore.instance.getRowGrid()[0][1]);
		// The next input sets selection 1 to 1 and returns to play at stage -1.
		host.step("715,452");
		assertEquals(1, host.activity.gameScreen.getSelection(1));
		assertEquals(-1, stage(host));
	}

	static int player(Host host, String name) {
		return Host.<Integer>get(host.activity.gameScreen.player, name);
	}

	static AlertDialog prompt() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void switchWeaponAndThrowAGrenade() {
		Host host = new Host();
		// blockGrid[2][0] is set to 2 before the level loads.
		GameStore.instance.getBlockGrid()[2][0] = 2;
		host.firstLevel().play();
		// a second finger switches while the first fires on: the rifle then fires at its own rate
		host.down(400, 100);
		host.frames(5);
		host.secondFinger(true, 400, 100, 743, 421);
		host.frames(3);
		host.secondFinger(false, 400, 100, 743, 421);
		host.frames(15);
		host.up(400, 100);
		host.frames(3);
		// After the second finger's switch, tab is 1 and the clip shows 26.
		assertEquals(1, player(host, "tab"));
		assertEquals(26, player(host, "clip"));
		// One step switches back to tab 0, and the next sets mode 2, in which a hold on the screen
		// throws.
		host.step("743,421");
		assertEquals(0, player(host, "tab"));
		host.step("153,444");
		assertEquals(2, player(host, "mode"));
		host.hold(400, 200, 2);
		host.frames(12);
		assertEquals(1, host.activity.gameScreen.player.slots[1][2]);
	}

	@Test
	public void losingRaisesTheRevivePromptAndNoEndsTheRoundFailed() {
		Host host = new Host().firstLevel().play();
		// Plays without firing until the prompt shows, or for up to 20000.
		host.until(PlayTest::promptShowing, 20000);
		assertEquals(0, host.activity.gameScreen.player.health);
		// The loss vibrates for 100 ms.
		assertEquals(100, shadowOf((Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		host.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, stage(host));
		// A failed round leaves rowGrid[0][1] at 0, so nothing is unlocked.
		assertEquals(0, GameStore.instance.getRowGrid()[0][1]);
		host.step("85,452");
		assertSame(host.activity.menuScreen, GameSettings.current);
	}

	/** Plays with no rifle ammo, fires the rifle and answers the ammo prompt yes. */
	static Host emptyRifleAnsweredYes(boolean paid) {
		Host host = new Host();
		// Rifle ammo is set to 0 in GameStore, so firing the rifle raises the ammo prompt.
		GameStore.instance.getBlockGrid()[1][0] = 0;
		host.firstLevel().play();
		// Set after the level starts and before the prompt is answered.
		b_2.setPaid(paid);
		host.step("743,421");
		host.hold(400, 100, 3);
		host.answer(DialogInterface.BUTTON_POSITIVE);
		return host;
	}

	@Test
	public void emptySecondWeaponRaisesTheAmmoPromptThatLeavesAmmoUnpaid() {
		Host host = emptyRifleAnsweredYes(false);
		// Without payment the yes answer leaves rifle ammo at 0.
		assertEquals(0, host.activity.gameScreen.player.getAmmo(1, 1));
	}

	@Test
	public void paidPromptsGiveAmmoAndHealth() {
		Host host = emptyRifleAnsweredYes(true);
		// With payment the rifle gets 100, and the health prompt after takeDamage(100) restores
		// health to 100.
		assertEquals(100, host.activity.gameScreen.player.slots[1][1]);
		host.activity.gameScreen.player.takeDamage(100);
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(100, host.activity.gameScreen.player.health);
	}

	@Test
	public void pauseMenuResumesSetsSoundShowsHelpAndQuits() {
		Host host = new Host().firstLevel().play();
		// Stage 0 while paused; the next input resumes to -1.
		host.step("758,31");
		assertEquals(0, stage(host));
		host.step("400,164");
		assertEquals(-1, stage(host));
		// Pausing the activity controller also sets stage 0.
		host.controller.pause();
		assertEquals(0, stage(host));
		host.controller.resume();
		host.step("400,238");
		host.step("85,451");
		// After the sound option, the sound manager's state is STATE_READY.
		assertEquals(SoundIds.STATE_READY, (int) Host.<Integer>get(SoundManager.instance, "state"));
		host.step("400,312");
		// The help input sets subState 2.
		assertEquals(2, (int) Host.<Integer>get(host.activity.gameScreen, "subState"));
		host.step("716,451");
		host.step("400,386");
		host.step("85,451");
		assertSame(host.activity.menuScreen, GameSettings.current);
		// stopped music starts again, and leaving the app releases the player
		MediaPlayer music = Host.get(SoundManager.instance, "musicPlayer");
		// ASSERT makes the shadow fail on any call made in an invalid player state, so stop
		// followed by start must be legal.
		shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		SoundManager.instance.stopMusic();
		SoundManager.instance.startMusic();
		assertTrue(music.isPlaying());
		host.controller.pause();
		// END shows that the player was released on pause.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void shakingReloads() {
		Host host = new Host().firstLevel().play();
		host.hold(400, 60, 2);
		// Two frames of fire leave 14 in slots[1][0].
		assertEquals(14, host.activity.gameScreen.player.slots[1][0]);
		SensorManager sensors = (SensorManager) host.activity.getSystemService(Context.SENSOR_SERVICE);
		SensorEvent shake = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				new float[] { 30, 0, 9.8f }).build();
		shadowOf(sensors).sendSensorEventToListeners(shake);
		// Mode is 1 right after the shake, and after 55 frames slots[1][0] is back to 15.
		assertEquals(1, player(host, "mode"));
		host.frames(55);
		assertEquals(15, host.activity.gameScreen.player.slots[1][0]);
	}
}
