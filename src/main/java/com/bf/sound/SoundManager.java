/*
 * Loads looping background music and thirteen short clips, then plays and stops them. The state
 * field gates everything. init works only in STATE_IDLE and moves to STATE_READY, every other
 * method does nothing unless the state is STATE_READY, and release returns the state to
 * STATE_IDLE. playSound scales each clip by the current media volume and records the stream it
 * starts, so that stopAllSounds can stop it.
 */
package com.bf.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.bf.billing.BFFAActivity;
import com.bf.billing.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SoundManager {

	public static SoundManager instance=new SoundManager();
	MediaPlayer musicPlayer;
	SoundPool soundPool;
	
	public SoundManager(){
		instance=this;
	}
	
	/**
	 * Maps each SoundIds key to the sample ID that SoundPool.load returned during init.
	 */
	HashMap soundIds;
	/**
	 * Keys are SoundIds constants; values are the stream IDs that SoundPool.play returned last.
	 */
	HashMap streamIds;
	private int state=SoundIds.STATE_IDLE;
	
	public final String tag = "MuAuPlayer";
	
	/**
	 * stopMusic pauses rather than stops, so calling start here resumes from the paused position.
	 */
	public void startMusic(){
		if(state==SoundIds.STATE_READY){
			if(musicPlayer!=null&&!musicPlayer.isPlaying()){
				musicPlayer.start();
			}
		}
	}
	
	public void stopMusic(){
		if(state==SoundIds.STATE_READY){
			if(musicPlayer!=null&&musicPlayer.isPlaying()){
				musicPlayer.pause();
			}
		}
	}
	
	/**
	 * streamIds keeps only the latest stream for each key, so earlier plays of the same key are
	 * not reached here.
	 */
	public void stopAllSounds(){
		if(state==SoundIds.STATE_READY){
			Iterator ite=streamIds.entrySet().iterator();
			while(ite.hasNext()){
				Map.Entry entry=(Map.Entry)ite.next();
				soundPool.stop((Integer)entry.getValue());
			}
		}
	}
	
	public void init(){	
		if(state==SoundIds.STATE_IDLE){
			//设置背景音乐
			musicPlayer=MediaPlayer.create(BFFAActivity.instance, R.raw.mu0);
			musicPlayer.setLooping(true);
		
		
			// At most six clips play at once, all on the music stream.
			soundPool=new SoundPool(6,AudioManager.STREAM_MUSIC,10);
			soundIds=new HashMap();
			streamIds=new HashMap();
			soundIds.put(SoundIds.AU0, soundPool.load(BFFAActivity.instance, R.raw.au0, 1));
			soundIds.put(SoundIds.AU1, soundPool.load(BFFAActivity.instance, R.raw.au1, 1));
			soundIds.put(SoundIds.AU2, soundPool.load(BFFAActivity.instance, R.raw.au2, 1));
			soundIds.put(SoundIds.AU3, soundPool.load(BFFAActivity.instance, R.raw.au3, 1));
			soundIds.put(SoundIds.AU4, soundPool.load(BFFAActivity.instance, R.raw.au4, 1));
			soundIds.put(SoundIds.AU5, soundPool.load(BFFAActivity.instance, R.raw.au5, 1));
			soundIds.put(SoundIds.AU6, soundPool.load(BFFAActivity.instance, R.raw.au6, 1));
			soundIds.put(SoundIds.AU7, soundPool.load(BFFAActivity.instance, R.raw.au7, 1));
			soundIds.put(SoundIds.AU8, soundPool.load(BFFAActivity.instance, R.raw.au8, 1));
			soundIds.put(SoundIds.AU9, soundPool.load(BFFAActivity.instance, R.raw.au9, 1));
			soundIds.put(SoundIds.AU10, soundPool.load(BFFAActivity.instance, R.raw.au10, 1));
			soundIds.put(SoundIds.AU11, soundPool.load(BFFAActivity.instance, R.raw.au11, 1));
			soundIds.put(SoundIds.AU12, soundPool.load(BFFAActivity.instance, R.raw.au12, 1));
			
			state=SoundIds.STATE_READY;
			
		}
		
	}
	

	public void playSound(int soundId){
		
		if(state==SoundIds.STATE_READY){			
			if(soundPool!=null){
				AudioManager am = (AudioManager) BFFAActivity.instance.getSystemService(Context.AUDIO_SERVICE);
				// 获取当前声音的样本值
			  float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			  // 获取系统最大音量
			  float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			  // 同样的可以计算出来数值（浮点型）
			  float mVolume = streamVolumeCurrent / streamVolumeMax;
			  // Both channels use the same volume ratio, for example 7/15≈0.47, with priority 1,
			  // no loop and normal rate. The key must be one loaded in init, since an unknown key
			  // yields null, which fails when unboxed.
			  streamIds.put(soundId, soundPool.play((Integer)soundIds.get(soundId), mVolume, mVolume, 1, 0, 1.0f));		 			
			}	
		}
	}
	
	
	//清理分配的空间
	public void release(){	
		// Playback is stopped and the player and pool are released before the references are
		// dropped; going back to STATE_IDLE lets init load everything again.
		if(state==SoundIds.STATE_READY){
			// Both calls check for STATE_READY, so they must run before the state is set to
			// STATE_IDLE.
			stopMusic();
			stopAllSounds();
			musicPlayer.release();
			soundPool.release();
			musicPlayer=null;
			soundPool=null;
			soundIds.clear();
			soundIds=null;
			
			state=SoundIds.STATE_IDLE;		
		}
	}
}
