/*
 * Common base for the game's screens: it listens for screen off, screen on and unlock broadcasts,
 * builds each layout through the abstract initLayout with a low-memory retry, and restarts engine
 * music on resume. onCreate and onResume register the receiver while onPause and onDestroy
 * unregister it, and receiverRegistered ensures each registration is undone exactly once.
 * Subclasses build their views in initLayout, which runs inside onCreate. They may load images
 * through loadBitmap or loadDrawable, which decode at 16 bits per pixel and return null instead of
 * throwing when memory runs out.
 */
package com.android.facefighter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.engine.ActivityCallback;

import dalvik.system.VMRuntime;

public abstract class BaseActivity extends Activity {

	/**
	 * False once the layout could not be built.
	 */
	protected boolean contentReady = true;

	/**
	 * Read only after the retry has also failed, to decide whether the long toast is shown.
	 */
	protected boolean showLowMemoryToast = true;

	/**
	 * When false, a failing initLayout just sets contentReady to false and the screen is neither
	 * retried nor finished.
	 */
	protected boolean retryOnLowMemory = true;

	protected boolean suppressBack = false;

	/**
	 * Reset on every onResume; subclasses set it when the user leaves on purpose.
	 */
	protected boolean exiting = false;

	/** Set by the buttons of the sharing screens when tapped. */
	boolean clicked = false;

	private boolean receiverRegistered = false;

	protected FaceFighterApplication app = null;

	private IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	protected ActivityCallback engine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (FaceFighterApplication)getApplication();
		engine = ActivityCallback.getInstance(this);

		// Together with the SCREEN_OFF action given to the constructor, the filter covers screen
		// off, screen on and unlock events.
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);

		if ( !receiverRegistered ) {
			registerReceiver(screenReceiver, screenFilter);
			receiverRegistered = true;
		}

		System.gc();

		try {
			contentReady = true;
			initLayout();
		} catch (Throwable t) {
			if (!retryOnLowMemory) {
				contentReady = false;
			} else {
				// The retry runs finalizers and two collections with sleeps of 100 ms and 400 ms
				// between them, then calls initLayout a second time.
				try {
					System.runFinalization();

					try {
						// Delay
						Thread.sleep(100);
					} catch (InterruptedException ex) { }

					VMRuntime.getRuntime().runFinalizationSync();

					System.gc();

					try {
						// Delay again
						Thread.sleep(400);
					} catch (InterruptedException ex) { }

					System.gc();
					initLayout();
				} catch (Throwable tt) {
					// On a second failure the screen is replaced with an empty hidden view and
					// finished, and contentReady stays false so subclasses can tell the layout
					// never came up.
					System.gc();
					this.setContentView(new View(this.getBaseContext()));
					this.setVisible(false);
			
					this.finish();
					System.gc();

					if (showLowMemoryToast) {
						Toast.makeText(getBaseContext(),
								"打人专打脸需求内存很小! 如果您按钮不可用，请退出重启游戏。", Toast.LENGTH_LONG).show();
					}
					contentReady = false;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A screen that finished before its first onPause still holds the receiver from onCreate.
		if ( receiverRegistered ) {
			unregisterReceiver(screenReceiver);
			receiverRegistered = false;
		}
		app = null;
		engine = null;
		screenFilter = null;
		screenReceiver = null;

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		if ( receiverRegistered ) {
			unregisterReceiver(screenReceiver);
			receiverRegistered = false;
		}

		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		this.exiting = false;

		engine.setActive(true);

		if ( !receiverRegistered ) {
			registerReceiver(screenReceiver, screenFilter);
			receiverRegistered = true;
		}
		// Music restarts only when the engine is ready and not already playing, music is enabled
		// and the app is not paused.
		if (engine != null  && engine.isReady() && !engine.isPlaying() &&
            app.musicOn && !app.paused) {
			engine.setPlaying(true);
		}
		
		super.onResume();
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Returning true consumes every trackball event, so none reach default handling.
		return true;
	}


	protected abstract void initLayout();

	/**
	 * Returns a Bitmap or null.
	 */
	private Bitmap decodeBitmap(int resid) {
		Bitmap b = null;
		Bitmap target = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		// Decoding asks for ARGB_4444; if the decoder returns another config, a 4444 copy replaces
		// it and the original is recycled, leaving one bitmap.
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		try {
			b = BitmapFactory.decodeResource(this.getResources(), resid, options);
			
			if (b.getConfig() != Bitmap.Config.ARGB_4444) {
				target = b.copy(Bitmap.Config.ARGB_4444, false);
			} else {
				target = null;
			}
			
			if (target != null) {
				b.recycle();
				b = target;
			}
		} catch (java.lang.OutOfMemoryError e) {
			// Any partial bitmaps are recycled and b ends up null, so callers see null rather than
			// the error.
			System.gc();

			if (b != null) {
				b.recycle();
				b = null;
			}
			if (target != null) {
				target.recycle();
				target = null;
			}
			
			System.gc();
		}

		return b;
	}

	/**
	 * Will try a second time if OutOfMemoryError occurs.
	 * @return Bitmap or null.
	 */
	public Bitmap loadBitmap(int resid) {
		Bitmap b = decodeBitmap(resid);

		// A null from the first decode means memory ran out; one collection and a single retry
		// follow, and a second null goes back to the caller.
		if (b == null) {
			System.gc();
			b = decodeBitmap(resid);
		}

		return b;
	}

	/**
	 * Will try a second time if OutOfMemoryError occurs.
	 * @return Drawable or null.
	 */
	public Drawable loadDrawable(int resid) {
		Bitmap b = loadBitmap(resid);

		if (b != null) {
			return new BitmapDrawable(getResources(), b);
		} else {
			return null;
		}
	}
}
