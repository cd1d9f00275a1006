/*
 * Shares a match result on Twitter: initLayout wires the screen's buttons and credential fields to
 * listener classes, saveTwitterImage draws app.resultBitmap over an email background and writes it
 * as a PNG, and postTweet uploads that file through TwitPic. The username and password fields, set
 * outside this file, and fileOutputStream, used as a "saved" flag, carry state between these
 * steps, so saveTwitterImage has to run before postTweet. Upload progress and outcome go to
 * UploadStatusHandler as messages. A successful post raises the player's saved twitterPostCount
 * and unlocks Twitter achievements. cleanup, run from onDestroy, drops references and recycles
 * both bitmaps.
 */
package com.android.facefighter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appy.facefighter.R;
import com.game.data.AchievementManager;
import com.game.data.AchievementType;
import com.game.data.PlayerIdResolver;
import com.game.data.PlayerProfile;
import com.harrison.lee.twitpic4j.TwitPic;
import com.harrison.lee.twitpic4j.TwitPicResponse;
import com.harrison.lee.twitpic4j.exception.TwitPicException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TwitterActivity extends BaseActivity 
{
	private final String logTag = "Touch";
	
	/**
	 * Set in initLayout and cleared in cleanup, so it is non-null only while a created, not yet
	 * destroyed screen exists.
	 */
	public static TwitterActivity instance = null;

	private Button tweetButton = null;
	View.OnClickListener tweetClickListener = null;
	
	private Bitmap emailBitmap = null;
	private Bitmap composedBitmap = null;

	/**
	 * After saveTwitterImage the stream is already closed; only whether the field is null still
	 * carries meaning.
	 */
	private FileOutputStream fileOutputStream = null;
	
	ProgressDialog progressDialog = null;

	TwitPicResponse twitPicResponse = null;
	
	private Button backButton = null;
	View.OnClickListener backClickListener = new ShareOpenClickListener(this);
	
	EditText usernameEditText = null;
	EditText passwordEditText = null;

	InputMethodManager inputMethodManager;
	
	/**
	 * Null means not entered; initLayout then shows gray placeholder text, and postTweet refuses
	 * to upload if either is null.
	 */
	public String username = null;
	public String password = null;
	public String myName;
	public String opponentName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initLayout()
	{
		setContentView(R.layout.twitterscreen);
		instance = this;

		inputMethodManager =
		    (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		
		// Upper-cased once here and reused in the tweet text that postTweet builds.
		myName = app.playerName.toUpperCase();
		opponentName = app.opponentName.toUpperCase();
		
		tweetButton = (Button) findViewById(R.id.TweetButton);
		Typeface tf = FaceFighterApplication.getTypeface(0);
		tweetButton.setTypeface(tf);
		tweetClickListener = new TwitterConnectClickListener(this); 
		tweetButton.setOnClickListener(tweetClickListener);
		
		backButton = (Button) findViewById(R.id.BackButton);
		backButton.setTypeface(tf);
		backButton.setOnClickListener(backClickListener);
		
		usernameEditText = (EditText) findViewById(R.id.TwitterUsername);
		usernameEditText.setTypeface(tf);
		usernameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		passwordEditText = (EditText) findViewById(R.id.TwitterPassword);
		passwordEditText.setTypeface(tf);
		passwordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		usernameEditText.setCursorVisible(false);
		usernameEditText.setSingleLine(true);
		usernameEditText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		if (username != null) {
			usernameEditText.setText(username);
		} else {
			usernameEditText.setText("Username");
			usernameEditText.setTextColor(Color.GRAY);
		}
		
		usernameEditText.setOnClickListener(new UsernameFocusClickListener(this));
		usernameEditText.setOnEditorActionListener(new UsernameEditorActionListener(this));

		passwordEditText.setCursorVisible(false);
		passwordEditText.setSingleLine(true);
		passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
		passwordEditText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		if (password != null) {
			passwordEditText.setText(password);
		} else {
			passwordEditText.setText("Password");
			passwordEditText.setTextColor(Color.GRAY);
		}
		passwordEditText.setOnClickListener(new PasswordFocusClickListener(this));
		passwordEditText.setOnEditorActionListener(new PasswordEditorActionListener(this));
		
		DisplayMetrics metrics  = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		TextView commentText = (TextView)findViewById(R.id.TwitterComment);
		commentText.setTypeface(tf);
		
	    RelativeLayout.LayoutParams commentParams = 
	    	new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);		
		// Only the bottom margin depends on the screen: 8 px when the display is exactly 480
		// pixels wide, 12 px otherwise.
		if (metrics.widthPixels == 480) {
	    	commentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			commentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			commentParams.setMargins(0, 0, 0, 8);
		} else {
			commentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			commentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			commentParams.setMargins(0, 0, 0, 12);
		}
		commentText.setLayoutParams(commentParams);
		
	}

	/**
	 * Requires app.resultBitmap to be set. Writes the composed result to facefigterdir/twitter.png
	 * on external storage, and leaves fileOutputStream non-null only once it is written, which
	 * postTweet takes as proof an image was saved.
	 */
	final void saveTwitterImage() {

		// Each call releases the previous composition and decodes the background again, so
		// repeated saves keep only one copy of each bitmap.
		if (composedBitmap != null) {
			composedBitmap.recycle();
			composedBitmap = null;
		}				
		if (emailBitmap != null) {
			emailBitmap.recycle();
		}
		emailBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.email);
		
		// With an opponent image, the result is shrunk by 20 px per side, e.g. 300x400 to 280x380,
		// and composeImages draws it at (-10, 25). The scaled copy is recycled once its pixels
		// have been drawn into the composition.
		if (app.getOpponent().imageResId != -1) {

			Bitmap scaledOpponentBitmap = Bitmap.createScaledBitmap(app.resultBitmap,
					app.resultBitmap.getWidth() - 20,
					app.resultBitmap.getHeight() - 20,
			true);									

			composedBitmap = composeImages(emailBitmap, scaledOpponentBitmap);
			scaledOpponentBitmap.recycle();
		} else {
			composedBitmap = composeImages(emailBitmap, app.resultBitmap);
		}											
		
		File saveFileDir = new File(Environment.getExternalStorageDirectory(), "facefigterdir");

		if(!saveFileDir.exists()) {
			saveFileDir.mkdirs();
		}
		String filename = saveFileDir + "/twitter.png";
		
		try {
			fileOutputStream = new FileOutputStream(filename);
			if (fileOutputStream != null) 
			{
				// If composeImages returned null, the file is still created and closed empty, and
				// fileOutputStream stays set.
				if (composedBitmap != null)
				{
					// PNG is lossless, so Android ignores the quality argument of 60.
					composedBitmap.compress(Bitmap.CompressFormat.PNG, 60, fileOutputStream);
				}
				fileOutputStream.flush();
				fileOutputStream.close();
			}
		}catch(Exception e) { 
			Log.e("testSaveView","Exception: "+e.toString()); 
			// A failed write leaves no image for postTweet to upload.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException ex) { }
				fileOutputStream = null;
			}
		}
	}
	
	/**
	 * Built when the activity is constructed; postTweet sends either a message whose obj is a
	 * status string or an empty message with what 0.
	 */
	private Handler handler = new UploadStatusHandler(this);
	
	final void postTweet() {
		
		if (username != null && password != null) {
			System.gc();	
			
			if (fileOutputStream != null) {
				// Read from where saveTwitterImage wrote it, including the "facefigterdir" spelling.
				File picFile = new File(new File(Environment.getExternalStorageDirectory(), "facefigterdir"), "twitter.png");

				Log.d(logTag, "Username" + username);
				Log.d(logTag, "Password=<hidden>");

				TwitPic twitPic = new TwitPic(username, password);
				// Only this attempt's response may report success.
				twitPicResponse = null;
				try {
					// The handler receives these obj strings as status keys; "图片" is sent
					// both when no image was saved and when credentials are missing.
					Message msg = new Message();
					msg.obj = "正在上传";
					handler.sendMessage(msg);
					twitPicResponse = twitPic.uploadAndPost(picFile, myName + " 打败了 " + opponentName +
							" at #FaceFighter Gold for Android! http://bit.ly/fRHaHL");
				} catch (IOException e) {
					// A network failure and any TwitPic error other than bad credentials both
					// produce the empty what-0 message, which carries no obj string.
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				} catch (TwitPicException e) {
					e.printStackTrace();
					if (e.toString().contains("InvalidUsernameOrPasswordException")) {
						Message msg = new Message();
						msg.obj = "无效";
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(0);
					}
				}
				
				// The response is non-null only if uploadAndPost returned normally during this
				// call, because it was reset just before the attempt.
				if (null != twitPicResponse) {
					twitPicResponse.dumpVars();

					Message msg = new Message();
					msg.obj = "成功";
					handler.sendMessage(msg);
		
					// The count is saved before any achievement is checked, so it still rises when
					// the AchievementManager instance is null.
					PlayerIdResolver idResolver = new PlayerIdResolver(this);
					
					PlayerProfile profile = idResolver.getProfile(idResolver.getActivePlayerId());
					
					profile.twitterPostCount++;
					
					idResolver.saveProfile(profile, null);
					idResolver.close();
					
					// Every success unlocks BRAGGING_RIGHTS. Because the checks use >=, the 10th
					// post and every later one unlock LOUDMOUTH, and the 50th post and every later
					// one unlock MOUTH_FU.
					AchievementManager am = AchievementManager.getInstance(false, null);
					if (am != null) {
						am.unlock(AchievementType.BRAGGING_RIGHTS_TWITTER);
						if (10 <=	profile.twitterPostCount) {
							am.unlock(AchievementType.LOUDMOUTH_TWITTER);
						}
						if (50 <=	profile.twitterPostCount) {
							am.unlock(AchievementType.MOUTH_FU_TWITTER);
						}
					}
				}				
			} else {
				Message msg = new Message();
				msg.obj = "图片";
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = "图片";
			handler.sendMessage(msg);
		}
	}
	
    /**
     * Only drops references and recycles bitmaps; the output stream was already closed by
     * saveTwitterImage, so clearing the field is enough.
     */
    private void cleanup()
    {
		Log.d("TwitterActivity", "cleanup");
		
		instance = null;
		username = null;
		password = null;
		tweetButton = null;
		tweetClickListener = null;
		backButton = null;
		backClickListener = null;
		usernameEditText = null;
		passwordEditText = null;
		progressDialog = null;
		
		if (fileOutputStream != null) {
			try {				
				fileOutputStream = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}				
		}
		if (emailBitmap != null) {
			emailBitmap.recycle();
			emailBitmap = null;
		}
		if (composedBitmap != null) {
			composedBitmap.recycle();
			composedBitmap = null;
		}
    }
	@Override
	protected void onDestroy()
	{
		cleanup();
		System.gc();
	  	super.onDestroy();
	}
	
    /**
     * This activity cannot go in the background
     * so this just finishes it when that happens
     */
    @Override
    protected void onStop()
    {
    	// The exiting flag comes from BaseActivity; the application decides whether leaving the
    	// screen should end it.
    	if (app.finishIfLeaving(false, null, exiting))
    	{
    		finish();
    	}
    	super.onStop();
    }	

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Clears both the paused and the stopped state on the shared engine each time the screen
		// comes back.
		engine.setPaused(false);
		engine.setStopped(false);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Returns an RGB_565 bitmap (no alpha) the size of bkBmp, with fgBmp drawn over it. On
	 * OutOfMemoryError it runs a collection and retries at half size, and returns null if the
	 * retry also fails.
	 */
	private Bitmap composeImages(Bitmap bkBmp, Bitmap fgBmp) {

		Bitmap bmp = null;

		try {
			bmp = Bitmap.createBitmap(bkBmp.getWidth(), bkBmp.getHeight(),
					Bitmap.Config.RGB_565);
		} catch (java.lang.OutOfMemoryError e) {
			System.gc();
			try {
				// Fallback at half size, e.g. 480x800 becomes 240x400. The canvas below scales
				// the draws down to it.
				bmp = Bitmap.createBitmap(bkBmp.getWidth() / 2,
						bkBmp.getHeight() / 2, Bitmap.Config.RGB_565);
			} catch (java.lang.OutOfMemoryError e1) {
				// bmp was never assigned, so this returns null.
				return bmp;
			}

		}

		// The offsets below are chosen by the display width, not by the size of the bitmap.
		DisplayMetrics  metrics  = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		Canvas canvas = new Canvas(bmp);
		// Maps background coordinates onto bmp: 1.0 normally, 0.5 for the half-size fallback, so a
		// 480x800 background fits into 240x400.
		canvas.scale((float)bmp.getWidth() / bkBmp.getWidth(), (float)bmp.getHeight() / bkBmp.getHeight());

		canvas.drawBitmap(bkBmp, new Matrix(), null);
		// Negative offsets crop the foreground's left and top edges. The shrunk opponent image
		// sits at (-10, 25); otherwise the x offset is -65 on 480-wide displays and -105
		// elsewhere, with y at -40.
		if (app.getOpponent().imageResId != -1) {
			canvas.drawBitmap(fgBmp, -10, 25, null);
		} else {
			if (metrics.widthPixels == 480) {
		        canvas.drawBitmap(fgBmp, -65, -40, null);
			} else {
				canvas.drawBitmap(fgBmp, -105, -40, null);
			}
		}

		return bmp;
	}
}
