/*
 * On click, marks FacebookMain as clicked and plays the button sound when an engine exists and
 * sound effects are on. It then sends an asynchronous request for me, whose reply goes to a
 * GreetingRequestListener.
 */
package com.android.facefighter;

import android.view.View;

class FacebookMeClickListener implements View.OnClickListener {

    final FacebookMain facebookMain;

    FacebookMeClickListener (FacebookMain facebookMain) { this.facebookMain = facebookMain; }

    @Override
    public void onClick(View v) {
        facebookMain.clicked = true;
        if (facebookMain.engine != null && facebookMain.app.sfxEnabled) 
          facebookMain.engine.playSound ("audio:/UIButtonClick", FacebookMain.instance, false, 1);
        facebookMain.asyncRunner.request("me", new GreetingRequestListener (facebookMain));
    }
}
