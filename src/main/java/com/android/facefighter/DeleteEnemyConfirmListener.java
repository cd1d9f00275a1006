/*
 * Runs when the delete dialog is confirmed. It removes the selected opponent's record through
 * OpponentDatabase, shrinks enemyCount and enemies, clears the flipper and builds one page for the
 * adjusted selection.
 */
package com.android.facefighter;

import android.content.DialogInterface;

import com.game.data.OpponentDatabase;

/**
 * Deletes the selected record from the database, then from the in-memory list and the view.
 */
class DeleteEnemyConfirmListener implements DialogInterface.OnClickListener {
	final DeleteEnemyClickListener listener;

	DeleteEnemyConfirmListener(DeleteEnemyClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		try {
			OpponentDatabase db = new OpponentDatabase(listener.activity);
			// Deleted from the database first. An invalid index throws here, before anything
			// changes.
			db.deleteEnemy(listener.activity.enemies.get(listener.activity.selectedIndex).id);
			db.close();
			listener.activity.enemyCount--;
			// Count and list shrink together and must stay equal.
			listener.activity.enemies.remove(listener.activity.selectedIndex);
			// Every page is dropped because the flipper's children no longer line up with the
			// shorter list; showEnemy then adds the page to show.
			listener.activity.flipper.removeAllViews();
			System.gc();
			// Steps back one so the index stays inside the shorter list. Index 0 stays 0.
			if (listener.activity.selectedIndex != 0)
				listener.activity.selectedIndex -= 1;
			// Example: with three opponents and index 2 selected, record 2 is removed, enemyCount
			// becomes 2, and page 1 is built and shown.
			listener.activity.showEnemy(listener.activity.selectedIndex);
		} catch (Exception e) {
			// A database error or a bad index is only printed; the dialog still closes.
			e.printStackTrace();
		}
	}
}
