/*
 * Paired with the missing-name warning in ConfirmFoeClickListener. When the warning animation
 * ends, it detaches the animation and hides the warning view again, so the next failed confirm
 * starts from a hidden view. Start and repeat need no action.
 */
package com.android.facefighter;

import android.view.View;
import android.view.animation.Animation;

class HintAnimationListener implements Animation.AnimationListener {
	final ConfirmFoeClickListener parent;
	
	HintAnimationListener(ConfirmFoeClickListener parent) {
		this.parent = parent;
	}
	
	public void onAnimationEnd(Animation animation) {
    	parent.activity.warningView.clearAnimation();
    	parent.activity.warningView.setAnimation(null);
    	parent.activity.warningView.setVisibility(View.INVISIBLE);
    }

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
