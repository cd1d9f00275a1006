/*
 * Runs on the UI thread to show in FacebookMain's static status text that the photo was uploaded,
 * with its address on a new line.
 */
package com.android.facefighter;

class PhotoUploadStatusRunnable implements Runnable {
	final PhotoUploadRequestListener parent;
	final String imageUrl;
	
	PhotoUploadStatusRunnable(PhotoUploadRequestListener parent, final String imageUrl) {
		this.parent = parent;
		this.imageUrl = imageUrl;
	}
	
	public void run() {
		FacebookMain.statusText.setText("嗨，图片已上传至 \n" + imageUrl);
    }
}
