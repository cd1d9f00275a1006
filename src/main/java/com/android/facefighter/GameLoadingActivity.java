/*
 * Sets the progress bar once from app.loadingProgress, then posts OpenFaceFighterRunnable to run
 * after LOADING_TIME.
 */
package com.android.facefighter;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.appy.facefighter.R;

/**
 * Loading screen between the fight setup and the fight: shows app.loadingProgress, then opens the
 * fight.
 */
public class GameLoadingActivity extends BaseActivity {
	/**
	 * Delay in milliseconds before the fight opens; the bar is not updated during it.
	 */
	private static final long LOADING_TIME = 500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.gameloading);
		ProgressBar progressBar = (ProgressBar)findViewById(R.id.Progress);
		// The cast drops the fraction, so a loadingProgress of 72.9 shows as 72.
		progressBar.setProgress((int)app.loadingProgress);

		new Handler().postDelayed(new OpenFaceFighterRunnable(this), LOADING_TIME);
	}
}
