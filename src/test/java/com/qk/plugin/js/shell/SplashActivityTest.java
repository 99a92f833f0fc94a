/*
 * Robolectric tests that drive SplashActivity and check its window setup, orientation, frame
 * playback and hand-off to MainActivity. A new SplashActivity is built and set up for each test.
 * handOff advances the main looper in real time and records each new background frame until the
 * splash starts another activity. Orientation tests change the shared AppConfig singleton and
 * restore it afterwards.
 */
package com.qk.plugin.js.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quicksdk.utility.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * JUnit makes a new test-class instance for each test, so every test gets a freshly set-up
	 * splash and an empty frames list.
	 */
	private final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
	private final List<Integer> frames = new ArrayList<Integer>();

	private static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static int shown(Activity activity) {
		Drawable frame = content(activity).getBackground();
		// A view with no background yields 0, which handOff treats as no frame yet; otherwise the
		// drawable is mapped back to its resource id.
		return frame == null ? 0 : shadowOf(frame).getCreatedFromResId();
	}

	private int frame(int i) {
		return splash.getResources().getIdentifier("splash_img_" + i, "drawable", splash.getPackageName());
	}

	// Runs the splash's timer until it hands off, noting each new frame.
	private Intent handOff() throws InterruptedException {
		Intent next = null;
		// The loop gives up after 200 polls of 20ms, about 4 seconds, and then returns null.
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			int id = shown(splash);
			// Repeated polls see the same frame many times, so each id is added only once, in the
			// order it first appears.
			if (id != 0 && !frames.contains(id)) {
				frames.add(id);
			}
			// The intent is consumed here, so a later call returns only a start made after this
			// one.
			next = shadowOf(splash).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void launchTurnsHidesBarsAndShowsOnWhite() {
		assertEquals(0, splash.getRequestedOrientation()); // landscape
		int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		assertEquals(hidden, splash.getWindow().getDecorView().getSystemUiVisibility() & hidden);
		assertEquals(Color.WHITE, ((ColorDrawable) splash.getWindow().getDecorView().getBackground()).getColor());
	}

	@Test
	public void orientationFollowsTheSetting() {
		try {
			// Each entry is "setting=expected". "=1" splits into "" and "1", so an empty setting
			// must give 1, the same as portrait.
			for (String value : new String[] {"sensorLandscape=0", "portrait=1", "=1"}) {
				String[] c = value.split("=");
				AppConfig.getInstance().setProperty("screenOrientation", c[0]);
				assertEquals(value, Integer.parseInt(c[1]),
						Robolectric.buildActivity(SplashActivity.class).create().get().getRequestedOrientation());
			}
		} finally {
			// AppConfig is one instance for the whole process, so later tests would otherwise
			// inherit the last value set.
			AppConfig.getInstance().setProperty("screenOrientation", "landscape");
		}
	}

	@Test
	public void framesPlayInOrderEach500ms() throws InterruptedException {
		long start = System.currentTimeMillis();
		handOff();
		// Three frames at 500ms each take 1500ms; this bound allows 100ms of slack.
		assertTrue(System.currentTimeMillis() - start >= 1400);
		assertEquals(Arrays.asList(frame(0), frame(1), frame(2)), frames);
		assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) content(splash)).getScaleType());
	}

	@Test
	public void handOffOpensMainWithTheLastFrame() throws InterruptedException {
		Intent next = handOff();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(frame(2), next.getIntExtra("id", 0));
		assertEquals(0, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void busyUiThreadOpensMainOnce() throws InterruptedException {
		Thread.sleep(2500); // five ticks queue up before the UI thread runs one
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(splash).getNextStartedActivity());
		// A second start would be returned here, so null shows that the queued ticks opened
		// MainActivity exactly once.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backDoesNothing() {
		splash.onBackPressed();
		assertFalse(splash.isFinishing());
	}

	@Test
	public void mainShowsTheFrameItIsHanded() throws InterruptedException {
		assertEquals(frame(2), shown(Robolectric.buildActivity(MainActivity.class, handOff()).setup().get()));
	}

	@Test
	public void splashStopIsReached() {
		// Index 3 ties the test to the order of messages under this tag: the fourth must be
		// onSplashStop.
		assertEquals("onSplashStop", ShadowLog.getLogsForTag("jsShell.sa").get(3).msg);
	}
}
