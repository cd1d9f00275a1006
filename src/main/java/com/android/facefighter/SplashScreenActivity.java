/*
 * Starts the app on a splash layout. While it runs, it records itself in a static field, marks the
 * shared application as paused if other music is already playing, turns app music off, and starts
 * a loader thread. releaseResources detaches the content view and recycles any bitmaps in the
 * drawables list; it runs on destroy, and on stop once returnToMenu is set. The static
 * exitWithMessage and forceExit shut the process down. Back, menu, focus, search and trackball
 * input are swallowed.
 */
package com.android.facefighter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appy.facefighter.R;
import com.engine.ActivityCallback;

import dalvik.system.VMRuntime;

import java.util.ArrayList;

public class SplashScreenActivity extends Activity 
{
	/**
	 * Set in onCreate so the static exit methods can reach the running splash screen; it is never
	 * reset to null in this class.
	 */
	public static SplashScreenActivity instance = null;
	FaceFighterApplication app = null;
	
	private boolean loaded = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		// Any Throwable thrown during setup is only printed, which leaves the activity with
		// whatever state was reached before the failure.
		try
		{
			super.onCreate(icicle);
			setContentView(R.layout.splashscreen);
			
			instance = this;
			app = (FaceFighterApplication)getApplication();
			drawables = new ArrayList<>();
			
			final AudioManager audioManager =
	            (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
	        // If another app's music is already playing, the shared application is marked paused;
	        // app music is turned off either way.
	        if(audioManager.isMusicActive())
	        {
	        	app.paused = true;
	        }
	        
	        app.musicEnabled = false;
	
			LinearLayout l = (LinearLayout) findViewById(R.id.SplashScreenView);
			// The loader thread gets this activity twice, once as the Activity and once as the
			// second argument, along with the splash layout's root view.
			splashThread = new SplashLoadThread(this, this, l);
			splashThread.start();
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
		}
	}
	
	Thread splashThread = null;
	ArrayList<Drawable> drawables = null;
	boolean returnToMenu = false;
	
	private void releaseResources()
	{
		setVisible(false);
		
		splashThread = null;
		
		if (drawables != null)
		{
			// An empty View replaces the content first, so no view still draws the bitmaps when
			// they are recycled below.
			setContentView(new View(getBaseContext()));
			
			int count = drawables.size();
			for (int index = 0; index < count; index++)
			{
				Drawable drawable = drawables.get(index);
				if (drawable != null)
				{
					drawable.setCallback(null);
					
					if (drawable instanceof BitmapDrawable)
					{
						BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
						Bitmap bitmap = bitmapDrawable.getBitmap();
						
						// A recycled bitmap cannot be drawn again, so this only runs once the
						// screen is being left or destroyed.
						bitmap.recycle();
					}
				}
			}
			
			drawables.clear();
			// Setting the list to null makes any later call skip the whole block; for example,
			// onStop releasing with returnToMenu set means the call from onDestroy does nothing
			// but hide the window and collect.
			drawables = null;
		}
		
		System.gc();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		try
		{	
			releaseResources();
									
			ActivityCallback activityCallback = ActivityCallback.getCurrent();
			if (activityCallback != null)
				activityCallback.release();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		
		// Resources are released on stop only when returnToMenu is true; otherwise they wait for
		// onDestroy.
		if (returnToMenu)
			releaseResources();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		if (returnToMenu)
		{
			Intent i = new Intent(getBaseContext(), MainMenuActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing main menu instance.
			// The 9988 request code is not handled anywhere in this class.
			startActivityForResult(i, 9988);
		}
	}
	
	/**
	 * Shows a long toast on the splash screen if it exists, then runs ExitDelayedTask 2000
	 * milliseconds later.
	 */
	public static void exitWithMessage()
	{
		if (instance != null)
		{		
			instance.setVisible(true);
			Toast.makeText(instance.getBaseContext(), "额! 正在退出! 不好意思。", Toast.LENGTH_LONG).show();
		}
		
		ExitDelayedTask task = new ExitDelayedTask();
		// A Handler built with no arguments uses the calling thread's Looper, so this must run on
		// a thread that has one, such as the main thread.
		final Handler h = new Handler();
		h.postDelayed(task, 2000);
	}
	
	/**
	 * Finishes the splash screen, runs collection and finalization twice with a 100-millisecond
	 * pause between rounds, and ends the process with status 0; an interruption during the pause
	 * is ignored.
	 */
	public static void forceExit()
	{
		if (instance != null)
			instance.finish();
		
		System.gc();
	    System.runFinalization();
	    try 
	    {
	        Thread.sleep(100);
	    }
	    catch (InterruptedException ex)
	    {
	      }
	    VMRuntime.getRuntime().runFinalizationSync();
	    System.gc();
		System.exit(0);
	}
	
	// Swallow the back, menu, focus and search keys
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {    
            if (keyCode == KeyEvent.KEYCODE_BACK)             
            {      
                return true;
            } 
            else if (keyCode == KeyEvent.KEYCODE_MENU)             
            {      
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_FOCUS)             
            {      
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_SEARCH)             
            {      
                return true;
            }
                      
            // Every key not listed above goes to the default handling.
            return super.onKeyDown(keyCode, event);
   } 
	@Override
    public boolean onTrackballEvent(MotionEvent event)
    {
		// Returning true consumes every trackball event, so none reaches the default handling.
		return true;
	}
	
}
