/*
 * Runs the game in one full-screen activity. onCreate builds the shared canvas and the sensor
 * objects, and the first onStart installs the view, config, timer and screen controllers. Every
 * screen switch then follows one pattern: set busy, write a phase into LoadingCanvas.phase, show
 * the loading screen, and run runPendingTask on a new thread whose runnable clears busy when it
 * returns. Billing goes through iapClient and IapListener, and PromptHandler and its dialog
 * listeners share payType and dialogShowing with this class. onResume and onPause drive sound,
 * sensor and game pause, and onDestroy ends the process.
 */
package com.bf.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.core.timer.TimerUtil;
import com.jalnotia.bftool.res.Bitmaps;
import com.jalnotia.bftool.view.ViewState;
import com.jalnotia.bftool.plugin.CanvasView;
import com.bf.data.ImageIndex;
import com.bf.game.GameLogoCanvas;
import com.bf.game.GameMenuCanvas;
import com.bf.game.GameScreen;
import com.bf.game.LoadingCanvas;
import com.bf.sound.SoundManager;

import mm.purchasesdk.b_2;

public class BFFAActivity extends Activity{
	public final String tag = "BFFAActivity";
	// ====================================窗口处理==================================================// 
	public BFFAActivity() {
		// instance is set at construction, before onCreate, because initIapClient, IapListener and
		// the dialog code all reach this activity through it.
		instance = this;
		BfToolKit.log(tag, "构造函数");
	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		BfToolKit.running = true;
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //创建画布
        BfToolKit.canvas = new CanvasView(this);
        BfToolKit.canvas.setFocusable(true);
        BfToolKit.canvas.setFocusableInTouchMode(true);
        // The listener and sensor manager are created once here; onResume and onPause use both
        // without null checks.
        if(shakeListener==null){
        	shakeListener = new ShakeListener(this);
        	sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        BfToolKit.log(tag, "创建");
        // This runs after the constructor has set instance, which the toast handler, listener and
        // client calls all receive.
        initIapClient();
	}
	protected void onStart() {
		super.onStart();
        // viewCreated is set in initGameView, so the view, config, timer and controllers are built
        // on the first onStart only, not after each return from the background.
        if(!viewCreated) startInit();
        BfToolKit.log(tag, "开始");
	}
	protected void onResume() {
		super.onResume();
		// Registration here and removal in onPause mean the accelerometer listener gets events
		// only while the activity is in front.
		sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		// onPause released the sound manager, so init must run again before startMusic; music
		// plays only when both flags are on.
		if(ImageIndex.soundOn && ImageIndex.musicOn){
			SoundManager.instance.init();
			SoundManager.instance.startMusic();
		}
		BfToolKit.log(tag, "继续");
	}
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    }
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(shakeListener);
		// gameScreen stays null until initControllers runs on the first onStart, hence the check.
		if(gameScreen!=null) gameScreen.pauseGame();
		SoundManager.instance.stopMusic();
		SoundManager.instance.stopAllSounds();
		// Music and sounds are stopped before release; onResume calls init again before playing.
		SoundManager.instance.release();
		BfToolKit.log(tag, "暂停");
	}
	protected void onStop() {
		super.onStop();
		BfToolKit.log(tag, "停止");
	}
    protected void onDestroy() {
    	super.onDestroy();
    	// exitApp ends the whole process with System.exit, so no static state survives into the
    	// next launch.
    	exitApp();
    }
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
    	//按下返回键
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		// At count 0 the press shows a hint, bumps the count and starts ExitRunnable on its
    		// own thread; at count 1 the activity finishes and reaches onDestroy; any other count
    		// does nothing.
    		switch(exitPressCount){
    		case 0:
    			Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
    			exitPressCount++;
    			new Thread(new ExitRunnable(this)).start();
    			break;
    		case 1:
    			finish();
    			break;
    		}
    	}
    	return super.onKeyUp(keyCode, msg);
    }
    // ===========================割裂运行============================= //
    public Handler promptHandler = new PromptHandler(this);
    /**
     * Set by PromptHandler from the message code; the dialog listeners and IapListener read it,
     * with 0 and 1 routed to the game screen and 2 and 3 to the menu screen.
     */
    int payType;
    /**
     * True while the pay dialog is open; PromptHandler drops new messages until a listener clears
     * it.
     */
    boolean dialogShowing;
    int exitPressCount; //退出键的轮数
    /**
     * Runs on a worker thread: it tears down the state of all three screens, then sets up the one
     * for the phase (1 logo, 2 menu, 3 game), and any other phase gets teardown only.
     * initControllers must have run, since no screen is null-checked.
     */
    final void runPendingTask(){
		// The phase is read once up front, so the caller must write it before starting the thread.
		int task = LoadingCanvas.phase;
		BfToolKit.keyInput.clearInput();
		logoScreen.unloadResources();
		menuScreen.saveItems();
		gameScreen.releaseData();
		//执行指定任务
		switch(task){
		case 1:
			logoScreen.init();
			break;
		case 2:
			menuScreen.onEnter();
			break;
		case 3:
			gameScreen.prepareGame();
			break;
		}
	}
    // ===========================开始初始化============================//
    private void startInit(){
        initGameView();
	}
    private boolean viewCreated = false;
    private void initGameView(){
    	setContentView(BfToolKit.canvas);
    	viewCreated = true;
    	initGameConfig();
        TimerUtil.init();
        TimerUtil.start(30);
        initControllers();
        //初始化图片
        ImageIndex.init();
        //初始完成
        busy = true;
        LoadingCanvas.phase = 1;
        showLoading();
        new Thread(primaryTask).start();
    }
    private void initGameConfig(){
    	//获取全部的资源
        BfToolKit.setResources(getResources());
        //直屏还是横屏
        GameSettings.screenMode = 1;
        //宽
        GameSettings.screenWidth = 800;
        //高
        GameSettings.screenHeight = 480;
        //不开启调试模式
        BfToolKit.debug = false;
        //设置图片地址
        Bitmaps.stepValues = ImageIndex.stepValues;
        switch(0){
        case 1:
        case 2:
        	Bitmaps.load(0, ImageIndex.imageFiles);
        	break;
        }
        //屏幕每秒刷新的次数
        BfToolKit.frameRate = 25;
        //设置触屏方式
        BfToolKit.keyInput.touchMode = 1;
        BfToolKit.keyInput.keyMode = 1;
        BfToolKit.keyInput.longPressMode = 2;
        ViewState.instance.visible = false;//隐藏操作动画
        BfToolKit.soundOn = false;//关闭音效
        BfToolKit.vsync = true;//开启可视同步
        //整图缓存
        Bitmaps.image = Bitmap.createBitmap(
        	GameSettings.screenWidth,
        	GameSettings.screenHeight,
        	Bitmap.Config.RGB_565);
    }
    private void initControllers(){
    	// Each screen is created once and reused; the null checks keep existing screens if this
    	// runs again.
    	if(loadingScreen==null) loadingScreen = new LoadingCanvas();
    	if(logoScreen==null) logoScreen = new GameLogoCanvas();
    	if(menuScreen==null) menuScreen = new GameMenuCanvas();
    	if(gameScreen==null) gameScreen = new GameScreen();
    }
    // ===========================终止处理============================= //
    private void exitApp(){
    	//停止循环
    	BfToolKit.running = false;
    	releaseResources();
    	System.exit(0);
    }
    private void releaseResources(){
    	//停止播放声音
    	SoundManager.instance.release();
    	// After this BfToolKit.canvas is null, so nothing may draw through it before the process
    	// exits.
    	Bitmaps.image = null;
    	Bitmaps.release();
    	BfToolKit.canvas.destroyDrawingCache();
    	BfToolKit.canvas = null;
    	BfToolKit.log(tag,"释放");
    }
    public static BFFAActivity instance;
    //------------------------------------加速度传感器-----------------------------------//
    private SensorEventListener shakeListener = null;
    private SensorManager sensorManager = null;
    // ===========================无脑控制器============================= //
    public GameLogoCanvas logoScreen;
    public GameMenuCanvas menuScreen;
    public GameScreen gameScreen;
    public LoadingCanvas loadingScreen;
    // ===========================全版计费================================//
    private boolean openArmory = false;
    /**
     * Returns the Paycode saved in the "data" preferences, or the given default when none is
     * saved, so a stored code overrides the caller's.
     */
    private String loadPaycode(String defaultCode){
		SharedPreferences sp = getSharedPreferences("data", 0);
		return sp.getString("Paycode", defaultCode);
	}
    /**
     * Each iapClient call has its own try, so a failure in the first still lets the second run;
     * failures are only printed.
     */
    private void initIapClient(){
    	ToastHandler toastHandler = new ToastHandler(BFFAActivity.instance);
    	iapListener = new IapListener(BFFAActivity.instance, toastHandler);
		iapClient = b_2.a();
		//需要开发者自定义
		String appId = "YOUR_APP_ID";
		String appKey = "YOUR_APP_KEY";
		try {
			iapClient.a(appId, appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			iapClient.a(BFFAActivity.instance, iapListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    public void showLogo(){
    	logoScreen.reset();
    }
    // -------------------------------简单任务-----------------------------------//
	public Runnable primaryTask = new PrimaryTaskRunnable(this);
	public Runnable secondaryTask = new SecondaryTaskRunnable(this);
	public Runnable tertiaryTask = new TertiaryTaskRunnable(this);
    /**
     * True from the start of a load until its runnable finishes; the worker thread clears it.
     */
    public boolean busy = false;
    //点触模块
    public Runnable canvasTask = new CanvasTaskRunnable(this);
    public void vibrate(long time){
		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		v.vibrate(time);
	}
    
    public static b_2 iapClient;
    private IapListener iapListener;
    /**
     * The stored paycode replaces the argument if present; exceptions are only printed, so the
     * caller gets no failure signal.
     */
    public void queryPurchase(String paycode){
		try {
			paycode = loadPaycode(paycode);
			iapClient.a(BFFAActivity.instance, paycode, iapListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    public void setOpenArmory(boolean openArmory) {
		this.openArmory = openArmory;
	}
    
	
    
  	/**
  	 * Same pattern as startLevel, with phase 2 and secondaryTask; the phase must be written before
  	 * the thread starts.
  	 */
  	public void startMenu(){
  		this.busy = true;
  		LoadingCanvas.phase = 2;
  		this.showLoading();
  		new Thread(this.secondaryTask).start();
  	}
  	public void showMenu(){
  		this.menuScreen.reset();
  		// openArmory stays as last passed to setOpenArmory, so every later showMenu opens the
  		// armory until it is set to false.
  		if(openArmory) menuScreen.showArmory();
  	}
    public void startLevel(){
    	busy = true;
    	//设置状态
    	LoadingCanvas.phase = 3;
    	//绘制进度条
    	this.showLoading();
    	//启动线程
    	new Thread(this.tertiaryTask).start();
    }
    public void showGame(){
    	gameScreen.reset();
    }
    public void showLoading(){
    	loadingScreen.reset();
    }
}
