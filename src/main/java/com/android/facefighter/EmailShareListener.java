/*
 * Email share button of ShareActivity. It lays the email overlay onto the fight's result bitmap
 * and writes the picture as email.png in a folder on external storage. It then opens a chooser
 * with an ACTION_SEND intent that carries the file and a subject naming both fighters. The two
 * bitmaps are recycled after the attempt, whether it succeeded or not.
 */
package com.android.facefighter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.appy.facefighter.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Puts the result picture on the email overlay, saves it as a PNG and hands it to an email app
 * through a send chooser.
 */
class EmailShareListener implements View.OnClickListener {
	final ShareActivity activity;

	EmailShareListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", ShareActivity.instance, false, 1);
		Bitmap overlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.email);
		Bitmap picture = activity.composeBitmap(overlay, activity.app.resultBitmap);
		try {
			File saveFileDir = new File(Environment.getExternalStorageDirectory(), "facefigterdir");
			// The result of mkdirs is ignored. If the folder is missing, the FileOutputStream
			// constructor throws and the catch skips the share.
			saveFileDir.mkdirs();
			File file = new File(saveFileDir, "email.png");
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();

			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("image/png");
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.app.playerName + " 打败了 " + activity.app.opponentName);
			// The stream extra is a file URI, so the receiving app reads the saved PNG after this
			// method has returned.
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			// The share screen must survive while the chooser covers it.
			activity.skipFinish = true;
			activity.startActivity(Intent.createChooser(emailIntent, "发送邮件:"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the chooser has started. The email app reads the saved file, not these
		// bitmaps.
		overlay.recycle();
		picture.recycle();
	}
}
