/*
 * Walks the make-foe flow. The menu opens the make-foe screen, and a photo comes back from the
 * system picker as a 400x400 PNG served for a content URI. Next opens the cutout screen, where
 * confirm or cancel decides whether a custom foe is stored. touch builds multi-pointer
 * MotionEvents, so the cutout's move, pinch and rotate gestures can be checked through the values
 * of cutoutMatrix.
 */
package com.android.facefighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.appy.facefighter.R;
import com.game.data.GameDatabase;
import com.game.data.OpponentDatabase;
import com.game.data.OpponentProfile;
import com.game.data.PlayerIdResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MakeFoeTest {
	private final AppRun run = new AppRun();

	/** From the start: the make-foe screen, with a photo picked through the system picker. */
	private MakeFoeFighterActivity makeFoeScreen(boolean pickPhoto) {
		run.menu("ann").findViewById(R.id.MakeFoeButton).performClick();
		MakeFoeFighterActivity screen = (MakeFoeFighterActivity)run.follow();
		if (pickPhoto) {
			screen.findViewById(R.id.PickPhotoButton).performClick();
			// The picker is an outside screen: taken off the started list, answered below
			Intent picker = shadowOf(run.app).getNextStartedActivity();
			assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			Uri uri = Uri.parse("content://media/photo/1");
			// The resolver shadow serves these PNG bytes for the URI. The picker's RESULT_OK
			// answer carries the URI, and the screen decodes it into app.selectedPhoto.
			shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
			run.answer(Activity.RESULT_OK, new Intent().setData(uri));
			assertEquals(400, screen.app.selectedPhoto.getWidth());
		}
		return screen;
	}

	private MakeFoeCutoutActivity cutout() {
		// The cutout screen opens only with a photo picked, as nextWithoutAPhotoOpensNothing
		// shows.
		makeFoeScreen(true).findViewById(R.id.NextButton).performClick();
		return (MakeFoeCutoutActivity)run.follow();
	}

	@Test
	public void aNamedFoeIsStoredAndListedWithItsFace() {
		MakeFoeCutoutActivity cutout = cutout();
		EditText name = (EditText)cutout.findViewById(R.id.FoeNameEditText);
		// Click, type, then the keyboard's done action, as a user would enter the name.
		name.performClick();
		name.setText("bob");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The frame width is taken before confirming, because the saved face must match it.
		int frameWidth = cutout.cutoutView.getWidth();
		cutout.findViewById(R.id.ConfirmButton).performClick();
		assertTrue(cutout.isFinishing());
		assertEquals(9999, shadowOf(cutout).getResultCode());
		// Confirming also clears the app's picked photo.
		assertNull(cutout.app.selectedPhoto);

		run.back();
		// After going back, the next screen followed is the chooser, now listing the new foe after
		// the built-in one.
		ChooseEnemyActivity choose = (ChooseEnemyActivity)run.follow();
		assertEquals(2, choose.enemyCount);
		OpponentProfile foe = (OpponentProfile)choose.enemies.get(1);
		// The typed "bob" is stored in capitals.
		assertEquals("BOB", foe.name);
		assertTrue(foe.isCustom);
		Bitmap face = BitmapFactory.decodeByteArray(foe.imageData, 0, foe.imageData.length);
		// The stored face is 384 px high and as wide as the cutout frame.
		assertEquals(384, face.getHeight());
		assertEquals(frameWidth, face.getWidth());

		// Making a foe records YOU_GO_FOE exactly once and raises the active player's
		// foesCreatedCount to 1.
		assertEquals(1, DatabaseUtils.queryNumEntries(new GameDatabase(choose).getReadableDatabase(),
				"achievements", "name = ?", new String[] { "YOU_GO_FOE" }));
		PlayerIdResolver players = new PlayerIdResolver(choose);
		assertEquals(1, players.getProfile(players.getActivePlayerId()).foesCreatedCount);
	}

	@Test
	public void confirmWithoutANameShowsTheHintAndStoresNothing() {
		MakeFoeCutoutActivity cutout = cutout();
		cutout.findViewById(R.id.ConfirmButton).performClick();
		assertEquals(View.VISIBLE, cutout.warningView.getVisibility());
		assertFalse(cutout.isFinishing());
		// A count of 1 is the built-in opponent alone.
		assertEquals(1, new OpponentDatabase(cutout).getOpponentCount());
	}

	@Test
	public void cancelStoresNothingAndStaysOnTheMakeFoeScreen() {
		MakeFoeCutoutActivity cutout = cutout();
		cutout.findViewById(R.id.CancelButton).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cutout).getResultCode());
		Activity back = run.back();
		assertTrue(back instanceof MakeFoeFighterActivity);
		assertFalse(back.isFinishing());
		// Cancel returns RESULT_CANCELED, and back leaves the make-foe screen open with nothing
		// further started.
		assertNull(shadowOf(run.app).getNextStartedActivity());
		assertEquals(1, new OpponentDatabase(back).getOpponentCount());
	}

	@Test
	public void nextWithoutAPhotoOpensNothing() {
		MakeFoeFighterActivity screen = makeFoeScreen(false);
		screen.findViewById(R.id.NextButton).performClick();
		assertNull(shadowOf(run.app).getNextStartedActivity());
	}

	@Test
	public void fingersMovePinchAndTurnThePhoto() {
		MakeFoeCutoutActivity cutout = cutout();
		// One finger moves by (30, 20)
		touch(cutout, MotionEvent.ACTION_DOWN, 100, 100);
		touch(cutout, MotionEvent.ACTION_MOVE, 130, 120);
		// One finger down at (100, 100) and moved to (130, 120) translates the photo by (30, 20).
		float[] v = values(cutout.cutoutMatrix);
		assertEquals(30, v[Matrix.MTRANS_X], 0.01);
		assertEquals(20, v[Matrix.MTRANS_Y], 0.01);

		// Two fingers spread from 100 to 200 apart and turn a quarter: scale 2, rotated 90 degrees
		cutout.cutoutMatrix.reset();
		touch(cutout, MotionEvent.ACTION_DOWN, 100, 100);
		// The second pointer's index 1 is packed into the action bits. Both pointers are passed:
		// (100, 100) and (200, 100), 100 px apart.
		touch(cutout, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		// The pair now lies vertical and 200 px apart, so scale 2 and a 90 degree turn give
		// MSCALE_X 2·cos 90 = 0 and MSKEW_Y 2·sin 90 = 2.
		touch(cutout, MotionEvent.ACTION_MOVE, 150, 50, 150, 250);
		float[] m = values(cutout.cutoutMatrix);
		assertEquals(0, m[Matrix.MSCALE_X], 0.01);
		assertEquals(2, m[Matrix.MSKEW_Y], 0.01);
		// Lifting the first finger: the one that stays moves the photo without a jump
		touch(cutout, MotionEvent.ACTION_POINTER_UP, 150, 50, 150, 250);
		// That finger moves to (160, 250), +10 in x and 0 in y, which the translation must follow
		// exactly.
		touch(cutout, MotionEvent.ACTION_MOVE, 160, 250);
		float[] after = values(cutout.cutoutMatrix);
		assertEquals(m[Matrix.MTRANS_X] + 10, after[Matrix.MTRANS_X], 0.01);
		assertEquals(m[Matrix.MTRANS_Y], after[Matrix.MTRANS_Y], 0.01);

		// Rotate mode: one finger turns instead of moving
		View rotate = cutout.findViewById(R.id.RotateButton);
		rotate.performClick();
		assertTrue(cutout.rotateMode);
		cutout.cutoutMatrix.reset();
		float cx = cutout.preCutoutView.getWidth() / 2f, cy = cutout.preCutoutView.getHeight() / 2f;
		// The finger goes from 100 px right of the view's centre to 100 px below it, a quarter
		// turn with no scaling, so sin 90 = 1 lands in MSKEW_Y.
		touch(cutout, MotionEvent.ACTION_DOWN, cx + 100, cy);
		touch(cutout, MotionEvent.ACTION_MOVE, cx, cy + 100);
		float[] r = values(cutout.cutoutMatrix);
		assertEquals(1, r[Matrix.MSKEW_Y], 0.01);
		rotate.performClick();
		assertFalse(cutout.rotateMode);
	}

	private static float[] values(Matrix matrix) {
		float[] v = new float[9];
		matrix.getValues(v);
		return v;
	}

	private static void touch(Activity activity, int action, float... xy) {
		// xy holds x, y pairs: pointer i gets id i at (xy[2i], xy[2i+1]).
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// After the pointers come meta state 0, button state 0, x and y precision 1, device 0,
		// edge flags 0, source 0 and flags 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
