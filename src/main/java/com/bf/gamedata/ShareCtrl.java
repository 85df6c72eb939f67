/*
 * Renders the shared game image into a screen-sized bitmap for sharing, and plays the share sound
 * once while sharing is enabled. drawShareImage reuses its bitmap, canvas and paint between calls.
 * checkShareReward is expected to be polled, with shareCount remembering whether the sound already
 * played.
 */
package com.bf.gamedata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.sound.SoundIds;
import com.bf.sound.SoundManager;

/******************************************************
* 分享功能控制类
* 用于生成分享图片
******************************************************/
public class ShareCtrl
{
	public final String tag="ShareCtrl";
	private boolean drawn=false;
	private int cooldown=40;
	private final int maxCooldown=40;
	private int cellWidth=32;
	private int cellHeight=32;
	private int[] offsets=new int[2];
	private int[] sizes=new int[2];
	private int padding=25;
	private int scaleX=1;
	private int scaleY=1;
	public static ShareCtrl instance=new ShareCtrl();
	
	private int score=0;

	private int bestScore=0;
	private int timeLimit=1500;
	private String message="";
	private int startX=0;
	private int startY=0;
	private int[][] rewardTable=new int[][]{{50,6},{30,4},{10,2},{0,0}};
	
	private int shareCount=0;
	
	//分享图片
	public static Bitmap shareBitmap;
	Canvas canvas;
	Paint paint;
	/**
	 * true开启分享，默认false
	 */
	public boolean enabled=false;
	
	public ShareCtrl()
	{
		// Each construction replaces the static instance, so the most recently built ShareCtrl is
		// the one reachable globally.
		ShareCtrl.instance=this;
	}
	/**
	 * 绘画分享图片
	 */
	public void drawShareImage()
	{
		// Recreates the bitmap, canvas and paint only when none exist yet or when both width and
		// height differ from the source image.
		if (shareBitmap==null || (Bitmaps.image.getWidth()!=shareBitmap.getWidth() && Bitmaps.image.getHeight()!=shareBitmap.getHeight()))
		{
			//初始化分享图片
			shareBitmap = Bitmap.createBitmap(GameSettings.screenWidth, GameSettings.screenHeight, Bitmap.Config.ARGB_4444);
			//生成画布，即在该图片上进行绘图操作
			canvas = new Canvas(shareBitmap);
			//生成画笔，绘图工具
			paint = new Paint();
		}
				
		//开始绘画
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.image, 0, 0, 5);
		
		drawn=true;
	    cooldown=maxCooldown;
    }
	
	public void checkShareReward()
	{
		if (enabled)
		{
			// The sound plays only on the first check after enabling; later checks see shareCount
			// at 1 and stay silent.
			if (shareCount==0)
			{
				SoundManager.instance.playSound(SoundIds.share);
				shareCount++;
			}
		}
		else 
		{
			// Resetting here lets the next enabled period play the sound again.
			shareCount=0;
		}
	}
}
