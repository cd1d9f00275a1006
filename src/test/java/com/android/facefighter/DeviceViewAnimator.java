/*
 * Shadow for ViewAnimator that replaces removeAllViews. It runs the framework removal through a
 * direct reflector call, then forces the displayed child to 0.
 */
package com.android.facefighter;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's ViewAnimator keeps its shown page after removeAllViews; a device's goes back to
 * page 0, which the player and opponent screens rely on when they rebuild their pages.
 */
@Implements(ViewAnimator.class)
public class DeviceViewAnimator extends ShadowViewAnimator {
	@RealObject ViewAnimator real;

	@Implementation
	protected void removeAllViews() {
		// The direct call reaches the real method; calling real.removeAllViews() would route back
		// into this shadow.
		reflector(Direct.class, real).removeAllViews();
		setDisplayedChild(0);
	}

	@ForType(ViewAnimator.class)
	interface Direct {
		@org.robolectric.util.reflector.Direct
		void removeAllViews();
	}
}
