/*
 * On click, marks FacebookMain as clicked and plays the button sound when an engine exists and
 * sound effects are on. It then opens a stream.publish dialog, whose result goes to a
 * WallPostDialogListener.
 */
package com.android.facefighter;

import android.view.View;

class FacebookPublishClickListener implements View.OnClickListener {

    final FacebookMain facebookMain;

    FacebookPublishClickListener (FacebookMain facebookMain) { this.facebookMain = facebookMain; }

    @Override
    public void onClick(View v) {
        facebookMain.clicked = true;
        if (facebookMain.engine != null && facebookMain.app.sfxEnabled) 
          facebookMain.engine.playSound ("audio:/UIButtonClick", FacebookMain.instance, false, 1);
        facebookMain.facebook.dialog (facebookMain, "stream.publish",
            new WallPostDialogListener (facebookMain));
    }
}
