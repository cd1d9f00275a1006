/*
 * Toggles the cutout screen's rotateMode flag on each tap. The button label names the mode the
 * next tap switches to: rotate while in move mode, and move while in rotate mode. The hint line is
 * set to the same gesture text in both branches.
 */
package com.android.facefighter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class RotateModeToggleClickListener implements android.view.View.OnClickListener {
	final MakeFoeCutoutActivity activity;
	final Button toggleButton;
	final TextView hintView;
	
	RotateModeToggleClickListener(MakeFoeCutoutActivity activity, Button toggleButton, TextView hintView) {
		this.activity = activity;
		this.toggleButton = toggleButton;
		this.hintView = hintView;
	}
	
    public void onClick(View v) {
    	if (activity.rotateMode) {
    		toggleButton.setText("旋转");
    		activity.rotateMode = false;
    		hintView.setText("双指旋转，拉伸调整大小，单指移动。");
    		
    	} else {
    		toggleButton.setText("移动");
    		activity.rotateMode = true;
    		hintView.setText("双指旋转，拉伸调整大小，单指移动。");    		
    	}
    }
}
