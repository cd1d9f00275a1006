/*
 * Handles upload status messages on the thread whose Looper it was built on and turns them into
 * feedback on the screen. Each known msg.obj string either updates the activity's progress dialog
 * or closes it. Each failure status closes the dialog and then shows an alert with an OK button
 * and its own listener. Any status it does not recognise only closes the progress dialog.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.appy.facefighter.R;

class UploadStatusHandler extends Handler {
	final TwitterActivity activity;

	UploadStatusHandler(TwitterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Progress status: the dialog stays open and only its message changes.
		if (msg.obj == "正在上传") {
			activity.progressDialog.setMessage("正在上传请稍候 ... ");
		} else if (msg.obj == "成功") {
			// The success message is set just before cancel, so it may be shown only briefly.
			activity.progressDialog.setMessage("上传成功!");
			activity.progressDialog.cancel();
		} else if (msg.obj == "无效") {
			// Each failure branch cancels the progress dialog before showing its alert.
			activity.progressDialog.cancel();
			new AlertDialog.Builder(TwitterActivity.instance).setIcon(R.drawable.alert_dialog_icon).setTitle("用户名或密码无效").setPositiveButton(R.string.alert_dialog_ok, new InvalidCredentialsDialogListener(this)).show();
		} else if (msg.obj == "TwitterError") {
			activity.progressDialog.cancel();
			// When twitPicResponse has no error text, a generic retry alert is shown; otherwise
			// that text becomes the alert's title.
			if (activity.twitPicResponse.getErrorMessage() == null) {
				new AlertDialog.Builder(TwitterActivity.instance).setIcon(R.drawable.alert_dialog_icon).setTitle("无法上传至Twitter，请重试!").setPositiveButton(R.string.alert_dialog_ok, new TwitterRetryDialogListener(this)).show();
			} else {
				new AlertDialog.Builder(TwitterActivity.instance).setIcon(R.drawable.alert_dialog_icon).setTitle(activity.twitPicResponse.getErrorMessage()).setPositiveButton(R.string.alert_dialog_ok, new TwitterErrorDialogListener(this)).show();
			}
		} else if (msg.obj == "图片") {
			activity.progressDialog.cancel();
			new AlertDialog.Builder(TwitterActivity.instance).setIcon(R.drawable.alert_dialog_icon).setTitle("无法找到您上传的图片，请重试!").setPositiveButton(R.string.alert_dialog_ok, new ImageNotFoundDialogListener(this)).show();
		} else if (msg.obj == "空") {
			activity.progressDialog.cancel();
			new AlertDialog.Builder(TwitterActivity.instance).setIcon(R.drawable.alert_dialog_icon).setTitle("请输入用户名和密码.").setPositiveButton(R.string.alert_dialog_ok, new EmptyInputDialogListener(this)).show();
		} else {
			// A fallback for any other msg.obj, including null, which closes the dialog without
			// any alert.
			activity.progressDialog.cancel();
		}
	}
}
