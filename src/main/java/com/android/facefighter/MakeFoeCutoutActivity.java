/*
 * Cutout step of making a foe. The chosen photo is drawn in preCutoutView through cutoutMatrix,
 * and onTouchEvent edits that matrix in place on each move. After every event, remember stores
 * where the fingers are. The next move is then applied as a change from that point: the shift of
 * the midpoint, the ratio of finger spreads and the change in finger angle. The name field, rotate
 * toggle, confirm and cancel buttons get their own listeners, which share this activity's fields,
 * and cleanUp drops the photo once the foe is stored.
 */
package com.android.facefighter;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appy.facefighter.R;

/**
 * Second step of making a foe: the user fits the photo under the face mask, names the foe and
 * confirms. One finger moves the photo (or turns it in rotate mode); two fingers turn it and pinch
 * it larger or smaller.
 */
public class MakeFoeCutoutActivity extends BaseActivity {
	ImageView preCutoutView = null;
	ImageView cutoutView = null;
	/** Places the photo under the mask. */
	Matrix cutoutMatrix = new Matrix();
	/**
	 * Read in onTouchEvent to decide whether a one-finger move turns the photo or drags it.
	 */
	boolean rotateMode = false;

	String foeName = null;
	InputMethodManager inputMethodManager;

	/**
	 * The warning view, fade-in and toast are built once in initLayout for the listeners that warn
	 * when no name has been given.
	 */
	View warningView = null;
	Animation warningAnimation = null;
	Toast warningToast = null;

	// The touch as last seen: one point, or the midpoint, spread and angle of two fingers
	private float lastX, lastY, lastSpread, lastAngle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.makefoecutout);
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

		preCutoutView = (ImageView)findViewById(R.id.PreCutoutView);
		preCutoutView.setImageBitmap(app.selectedPhoto);
		// The view gets cutoutMatrix now; after each move the edited matrix is set on it again.
		preCutoutView.setImageMatrix(cutoutMatrix);
		cutoutView = (ImageView)findViewById(R.id.CutoutView);

		EditText nameInput = (EditText)findViewById(R.id.FoeNameEditText);
		nameInput.setTypeface(FaceFighterApplication.getTypeface(0));
		nameInput.setOnClickListener(new NameFieldClickListener(this, nameInput));
		nameInput.setOnEditorActionListener(new NameEditorActionListener(this, nameInput));

		Button rotateButton = (Button)findViewById(R.id.RotateButton);
		rotateButton.setOnClickListener(new RotateModeToggleClickListener(this, rotateButton,
				(TextView)findViewById(R.id.HintText)));
		findViewById(R.id.ConfirmButton).setOnClickListener(new ConfirmFoeClickListener(this, nameInput));
		findViewById(R.id.CancelButton).setOnClickListener(new CancelFoeClickListener(this));

		warningView = findViewById(R.id.WarningView);
		warningAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		warningToast = Toast.makeText(this, "请先为对手命名!", Toast.LENGTH_SHORT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getActionMasked strips the pointer index, so ACTION_POINTER_UP matches whichever finger
		// is lifted.
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			// With two or more fingers only pointers 0 and 1 count, and the photo follows their
			// midpoint, spread and angle all at once.
			if (event.getPointerCount() >= 2) {
				float spread = spread(event, 0, 1);
				float angle = angle(event, 0, 1);
				float midX = (event.getX(0) + event.getX(1)) / 2;
				float midY = (event.getY(0) + event.getY(1)) / 2;
				// Each post step applies after the ones before it, so scaling and rotation pivot
				// on the new midpoint. Example: the midpoint moves from (100,100) to (110,100) and
				// the spread grows from 200 to 300, so the photo shifts 10 px right and then
				// scales by 1.5 around (110,100).
				cutoutMatrix.postTranslate(midX - lastX, midY - lastY);
				// lastSpread stays 0 until two fingers have been seen; skipping the scale then
				// avoids dividing by zero.
				if (lastSpread > 0) {
					cutoutMatrix.postScale(spread / lastSpread, spread / lastSpread, midX, midY);
				}
				cutoutMatrix.postRotate(angle - lastAngle, midX, midY);
			} else if (rotateMode) {
				// One finger turns the photo around the middle of the frame.
				float centerX = preCutoutView.getWidth() / 2f;
				float centerY = preCutoutView.getHeight() / 2f;
				// Turns by the change in the finger's direction as seen from the centre. For
				// example, moving from straight right (0°) to straight down (90°, with y growing
				// downward) turns the photo 90° clockwise on screen.
				cutoutMatrix.postRotate(degrees(event.getX() - centerX, event.getY() - centerY)
						- degrees(lastX - centerX, lastY - centerY), centerX, centerY);
			} else {
				// Plain drag: the photo moves by exactly the finger's shift since the last event.
				cutoutMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			}
			// The matrix was edited in place, so it is set again and the view is redrawn to apply
			// it.
			preCutoutView.setImageMatrix(cutoutMatrix);
			preCutoutView.invalidate();
		}
		// A lifted finger no longer counts, so the reference comes from those that stay.
		remember(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
		// Always consumes the event, so the activity keeps getting the rest of each gesture.
		return true;
	}

	/**
	 * Keeps the reference for the next move, taken from the fingers that stay down; liftedIndex is
	 * -1 when no finger is leaving. The lifted pointer is skipped: lifted 0 gives pointers 1 and
	 * 2, lifted 1 gives 0 and 2, and anything else gives 0 and 1.
	 */
	private void remember(MotionEvent event, int liftedIndex) {
		int first = liftedIndex == 0 ? 1 : 0;
		int second = (liftedIndex == 0 || liftedIndex == 1) ? 2 : 1;
		// Two fingers remain, so their midpoint, spread and angle are stored. Example: with three
		// down and finger 0 lifting, pointers 1 and 2 are used.
		if (second < event.getPointerCount()) {
			lastX = (event.getX(first) + event.getX(second)) / 2;
			lastY = (event.getY(first) + event.getY(second)) / 2;
			lastSpread = spread(event, first, second);
			lastAngle = angle(event, first, second);
		} else {
			// One finger remains, so only its position is stored. lastSpread and lastAngle keep
			// older values until the next pointer-down event refreshes them, before any two-finger
			// move uses them.
			lastX = event.getX(first);
			lastY = event.getY(first);
		}
	}

	/**
	 * Distance in pixels between two pointers; offsets of 3 and 4 give 5.
	 */
	private static float spread(MotionEvent event, int first, int second) {
		return (float)Math.hypot(event.getX(second) - event.getX(first), event.getY(second) - event.getY(first));
	}

	/**
	 * Direction from the first pointer to the second, in degrees from -180 to 180.
	 */
	private static float angle(MotionEvent event, int first, int second) {
		return degrees(event.getX(second) - event.getX(first), event.getY(second) - event.getY(first));
	}

	/**
	 * atan2 takes y first. Screen y grows downward, so positive angles turn clockwise on screen.
	 */
	private static float degrees(float dx, float dy) {
		return (float)Math.toDegrees(Math.atan2(dy, dx));
	}

	/**
	 * Releases the photo once the foe is stored.
	 */
	final void cleanUp() {
		// The view and app.selectedPhoto both let go of the bitmap; neither recycles it here.
		preCutoutView.setImageBitmap(null);
		app.selectedPhoto = null;
	}
}
