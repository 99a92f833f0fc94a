/*
 * Shows a full-screen splash that plays numbered drawable frames and then opens MainActivity.
 * onCreate fixes the orientation from the app config before the base class is created, then hides
 * the system bars. When startSplash runs, it fills the screen with one ImageView, collects frame
 * ids into ids, and starts a timer. On the UI thread, each timer tick shows the next frame. Once
 * the frames run out, the tick calls start(), which hands the last frame id to MainActivity and
 * closes the splash.
 */
package com.qk.plugin.js.shell;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.utility.AppConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends QuickSdkSplashActivity {

	private ImageView mSplashView;
	private static final String TAG = "jsShell.sa";
	private String name = "splash_img_";
	private ArrayList<Integer> ids = new ArrayList<Integer>();

	/**
	 * Landscape is chosen only for the exact values "landscape" or "sensorLandscape"; a missing,
	 * empty or any other value gives portrait.
	 */
	private void handleOrientation() {
		String configValue = AppConfig.getInstance().getConfigValue(
				"screenOrientation");
		boolean landScape = false;
		if (!TextUtils.isEmpty(configValue)) {
			landScape = "landscape".equals(configValue)
					|| "sensorLandscape".equals(configValue);
		}
		Log.d(TAG, "screenOrientation===" + configValue);
		Log.d(TAG, "landScape===" + landScape);
		int screenOrientation = landScape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		setRequestedOrientation(screenOrientation);
	}

	@Override
	public int getBackgroundColor() { // 默认设置为白色
		Log.d(TAG, "getBackgroundColor");
		return Color.WHITE;
	}

	/**
	 * getIdentifier returns 0 for a missing name, so the scan stops at the first gap: with
	 * splash_img_0, _1 and _3 present, only two frames load. The list is not cleared here, so a
	 * second call would append duplicates.
	 */
	public void loadFrameIds(){
		int identifier = getResources().getIdentifier(name+0, "drawable", this.getPackageName());
		int i=1;
		while(identifier>0){
			ids.add(identifier);
			identifier = getResources().getIdentifier(name+i, "drawable", this.getPackageName());
			i++;
		}
	}
	
	/**
	 * Left empty so the back key cannot leave the splash before it hands over.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation is set before super.onCreate runs, so the base class's creation work
		// starts in it.
		handleOrientation();
		super.onCreate(savedInstanceState);
		// 隐藏底部虚拟按键栏
		setHideVirtualKey(getWindow());
	}

	@Override
	public void onSplashStop() {
		Log.d(TAG, "onSplashStop");
	}

	/**
	 * 隐藏底部虚拟按键栏
	 */
	public void setHideVirtualKey(Window window) {

		// SYSTEM_UI_FLAG_LAYOUT_STABLE 与 SYSTEM_UI_FLAG_FULLSCREEN 一起使用，页面布局将占满虚拟键区域而不进行缩放

		int uiOptions;

		// From KitKat on, immersive sticky keeps the bars hidden after a swipe; older versions
		// fall back to low profile.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

		} else {

			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;

		}

		// Hide the nav bar and status bar

		window.getDecorView().setSystemUiVisibility(uiOptions);

	}

	/**
	 * The "id" extra is the last loaded frame and is sent only when at least one frame exists;
	 * finish() keeps the splash out of the back stack.
	 */
	public void start() {
		Intent intent = new Intent(this, MainActivity.class);// 跳转下一界面
		if(ids.size()>0){
			intent.putExtra("id", ids.get(ids.size()-1));
		}
		ids.clear();
		startActivity(intent);
		overridePendingTransition(0, 0); // 去除activity启动和关闭时的动画效果
		finish();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void startSplash() {
		mSplashView = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mSplashView.setLayoutParams(params);
		setContentView(mSplashView);
		loadFrameIds();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			// The first tick comes at 0 ms, then one every 500 ms: with 3 frames, ticks 0–2 show
			// them and the tick at 1500 ms starts MainActivity.
			int count = 0;
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The timer may fire again before start() finishes, since each tick posts
						// a separate runnable; a tick that runs once the splash is finishing does
						// nothing. With no frames, the first tick goes straight to MainActivity.
						if(isFinishing()){
							return;
						}
						if(count>=ids.size()){
							timer.cancel();
							count=0;
							start();
						}else{
							mSplashView.setBackground(getResources().getDrawable(ids.get(count++)));
							mSplashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					}
				});
			}
		}, 0,500);
	}
}
