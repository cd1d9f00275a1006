package com.android.facefighter;

import android.content.Intent;
import android.view.View;

/**
 * Opens ShareActivity and finishes this screen. CLEAR_TOP closes any activities above an existing
 * ShareActivity in the task. Errors are only logged.
 */
class ShareOpenClickListener implements View.OnClickListener {

    final FacebookMain facebookMain;

    ShareOpenClickListener(FacebookMain facebookMain) { this.facebookMain = facebookMain; }

    @Override
    public void onClick(View v) {
        try {
            facebookMain.clicked = true;
            if (facebookMain.soundManager != null && facebookMain.app.sfxEnabled)
              facebookMain.soundManager.playSound ("audio:/UIButtonClick", FacebookMain.instance, false, 1);
            Intent intent = new Intent (facebookMain.getBaseContext(), ShareActivity.class);
            intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
            facebookMain.startActivity(intent);
            facebookMain.finish ();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
