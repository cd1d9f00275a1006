/*
 * Photo step of making a foe. The pick button starts a content picker for any image under
 * PICK_PHOTO, and onActivityResult decodes the returned stream into app.selectedPhoto and shows
 * it. Next and Main Menu go through their own listeners. A result whose request and result codes
 * are both 9999 brings up ChooseEnemyActivity and finishes this screen.
 */
package com.android.facefighter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.appy.facefighter.R;

import java.io.InputStream;

/**
 * First step of making a foe: the user picks a photo, then Next opens the cutout screen. When the
 * cutout has stored the foe, the opponents screen opens with it listed.
 */
public class MakeFoeFighterActivity extends BaseActivity {
	/**
	 * Static handle, set in initLayout and cleared in onDestroy; it is null while no instance is
	 * live.
	 */
	public static MakeFoeFighterActivity instance = null;

	/**
	 * Request code for the photo picker; results with other codes skip the decode.
	 */
	static final int PICK_PHOTO = 1;

	private ImageView photoView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.makefoefighter);
		instance = this;

		Typeface font = FaceFighterApplication.getTypeface(0);
		photoView = (ImageView)findViewById(R.id.PhotoView);
		// app.selectedPhoto outlives this activity, so a photo picked earlier is shown again when
		// the screen is rebuilt; a null photo shows nothing.
		photoView.setImageBitmap(app.selectedPhoto);

		Button pickButton = (Button)findViewById(R.id.PickPhotoButton);
		pickButton.setTypeface(font);
		pickButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Staying in the app, so onStop must not finish this screen
				exiting = true;
				Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
				picker.setType("image/*");
				startActivityForResult(picker, PICK_PHOTO);
			}
		});

		Button nextButton = (Button)findViewById(R.id.NextButton);
		nextButton.setTypeface(font);
		nextButton.setOnClickListener(new OpenCutoutClickListener(this));

		Button mainMenuButton = (Button)findViewById(R.id.MainMenuButton);
		mainMenuButton.setTypeface(font);
		mainMenuButton.setOnClickListener(new ReturnToMainMenuClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or missing data leaves the previous photo in place.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
			try {
				// If openInputStream throws, selectedPhoto keeps its old value. If decodeStream
				// cannot decode the data, it returns null and the shown photo is cleared.
				InputStream in = getContentResolver().openInputStream(data.getData());
				app.selectedPhoto = BitmapFactory.decodeStream(in);
				in.close();
				photoView.setImageBitmap(app.selectedPhoto);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 9999 && resultCode == 9999) {
			// The foe is stored: on to the opponents, where it is listed.
			exiting = true;
			Intent intent = new Intent(getBaseContext(), ChooseEnemyActivity.class);
			// CLEAR_TOP brings back an existing ChooseEnemyActivity below this screen and closes
			// what lies above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		// The superclass still sees every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		// finishIfLeaving gets the engine and the exiting flag and reports whether this stop
		// should end the screen.
		if (app.finishIfLeaving(true, engine, exiting)) {
			finish();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
