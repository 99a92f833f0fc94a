// Stand-in for the game SDK's splash base class: its own splash has nothing to show but the
// background colour, and stops at once.
package com.quicksdk;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

public abstract class QuickSdkSplashActivity extends Activity {

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	public abstract void startSplash();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
		onSplashStop();
		startSplash();
	}
}
