package com.qk.plugin.js.shell;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown as the splash shows its frames, so the last one stays on screen.
		View view = new View(this);
		// A missing "id" extra gives 0, which leaves the view without any background.
		view.setBackgroundResource(getIntent().getIntExtra("id", 0));
		setContentView(view);
	}
}
