/*
 * Moves from any BaseActivity to ShareActivity on click: marks the activity clicked, plays the
 * button sound when possible, starts ShareActivity with FLAG_ACTIVITY_CLEAR_TOP, then finishes the
 * current activity.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class ShareOpenClickListener implements View.OnClickListener {

    final BaseActivity activity;

    ShareOpenClickListener(BaseActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // Any exception is printed and swallowed; if the start fails, finish is skipped and the
        // current screen stays open.
        try {
            activity.clicked = true;
            if (activity.engine != null && activity.app.sfxEnabled)
              activity.engine.playSound ("audio:/UIButtonClick", activity, false, 1);
            Intent intent = new Intent (activity.getBaseContext(), ShareActivity.class);
            intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish ();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
