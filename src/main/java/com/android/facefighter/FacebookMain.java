/*
 * Runs the share screen for a won match. It shows app.resultBitmap, centres it on a background
 * into a composite, uploads the composite through ImageShareHelper, and gives any resulting image
 * URL and both names to the Facebook object before building the post attachment. It lays out the
 * name texts as EndGameWinActivity does, then restores a saved session, registers the auth and
 * logout listeners, and wires the login, request, upload, publish and menu buttons.
 * releaseResources undoes the listener registration and recycles only the two bitmaps this screen
 * created.
 */
package com.android.facefighter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appy.facefighter.R;
import com.sharing.ImageShareHelper;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.LoginButton;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;

public class FacebookMain extends BaseActivity
{
  /**
   * The permission that loginButton.init requests when the user logs in.
   */
  private static final String[] PERMISSIONS = { "publish_stream" };
  /**
   * These view references are static. initLayout sets them and releaseResources clears them.
   */
  private static LoginButton loginButton = null;
  static TextView statusText = null;
  static Button requestButton = null;
  static Button postButton = null;
  static Button deletePostButton = null;
  static Button uploadButton = null;

  public static FacebookMain instance = null;
  
  AsyncFacebookRunner asyncRunner;
  Facebook facebook;
  
  private Bitmap backgroundBitmap = null;
  private Bitmap compositeBitmap = null;
  
  private ImageView logoView = null;
  
  private FacebookAuthListener authListener = null;
  private LogoutStatusListener logoutListener = null;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initLayout()
  {
    if ("YOUR_FACEBOOK_APP_ID" == null) {
      Util.showAlert(this, "Warning", "Facebook Applicaton ID must be specified before running this facebook feature.");
    }

    setContentView(R.layout.mainfacebook);

    loginButton = 
      (LoginButton)findViewById(R.id.login_facebook);

    statusText = 
      (TextView)findViewById(R.id.txt_facebook);

    requestButton = 
      (Button)findViewById(R.id.requestButton);

    postButton = 
      (Button)findViewById(R.id.postButton);

    deletePostButton = 
      (Button)findViewById(R.id.deletePostButton);

    uploadButton = (Button)findViewById(R.id.uploadButton);

    facebook = new Facebook();
    
    instance = this;
    facebook.SetWinnder(app.playerName);
    facebook.SetLoser(app.opponentName);
    
    logoView = (ImageView)findViewById(R.id.StoryIntroLogo);
    logoView.setImageBitmap(app.resultBitmap);
    
    backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.facebookbg);
    
    // The composite takes the background's size and config, with the result image centred on it.
    compositeBitmap = combineBitmaps(backgroundBitmap, app.resultBitmap);
    
    ImageShareHelper helper = new ImageShareHelper();
    helper.upload(compositeBitmap);
    
    // The image URL is passed on only when the upload produced one. The attachment is built either
    // way.
    if (helper.imageUrl != null)
    {
      
      facebook.SetImageURL(helper.imageUrl);
    }
    
    facebook.BuildAttachment(Facebook.BuildVersion.GOLD);
    
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    
    Typeface tf = FaceFighterApplication.getTypeface(0);
    
    TextView playerText = (TextView) findViewById(R.id.PlayerNameText);
    playerText.setTypeface(tf);
    playerText.setText(app.playerName.toUpperCase());
    // Same 480-pixel-only adjustments as EndGameWinActivity. Other widths keep the layout file
    // positions.
    if (dm.widthPixels == 480)
    {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(20, 10, 0, 0);
      playerText.setLayoutParams(params);
    }
    
    TextView middleText = (TextView) findViewById(R.id.DefeatedText);
    middleText.setTypeface(tf);
    middleText.setText("打败了");
    if (dm.widthPixels == 480)
    {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.BELOW, R.id.PlayerNameText);
      params.setMargins(20, -5, 0, 0);
      middleText.setLayoutParams(params);
    }
    
    TextView opponentText = (TextView) findViewById(R.id.OpponentNameText);
    opponentText.setTypeface(tf);
    opponentText.setText(app.opponentName.toUpperCase());
    if (dm.widthPixels == 480)
    {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ABOVE, R.id.EndGameComment);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.setMargins(0, 0, 10, 0);
      opponentText.setLayoutParams(params);
    }
    
    TextView resultText = (TextView) findViewById(R.id.EndGameComment);
    String comment = "I BOW BEFORE YOU, " + app.playerName.toUpperCase();
    resultText.setTypeface(tf);
    resultText.setText(comment);
    // The closing line always gets fresh params: centred at the bottom, 8 px up on
    // 480-wide screens and 12 px elsewhere.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    if (dm.widthPixels == 480)
    {
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      params.setMargins(0, 0, 0, 8);
    }
    else
    {
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      params.setMargins(0, 0, 0, 12);
    }
    

    
    resultText.setLayoutParams(params);


    this.asyncRunner = new AsyncFacebookRunner(this.facebook);
   

    // The saved session is restored before the login button is set up and before isSessionValid is
    // read below, so a past login is reflected in both.
    SessionStore.restore(this.facebook, this);
 
    authListener = new FacebookAuthListener(this);
    logoutListener = new LogoutStatusListener(this);
    // Both listeners are removed in releaseResources, which keeps the static event lists from
    // holding this activity after it is destroyed.
    SessionEvents.addAuthListener(authListener);
    SessionEvents.addLogoutListener(logoutListener);
    loginButton.setTypeface(tf);
    loginButton.init(this.facebook, PERMISSIONS, app);
    requestButton.setTypeface(tf);
    requestButton.setOnClickListener(new FacebookMeClickListener(this));


    uploadButton.setOnClickListener(new FacebookPhotoUploadListener(this));

    postButton.setTypeface(tf);
    postButton.setOnClickListener(new FacebookPublishClickListener(this));


    // Without a valid session the post button is hidden but keeps its space in the layout.
    postButton.setVisibility(this.facebook.isSessionValid() ? View.VISIBLE : View.INVISIBLE);
    
    
    Button mainMenuButton = (Button) findViewById(R.id.MainMenuButton);
    mainMenuButton.setTypeface(tf);
    mainMenuButton.setOnClickListener(new ShareOpenClickListener(this));


  }
  
  private void releaseResources()
  {
    Log.d("FacebookMain", "Successful Destroy!");
    instance = null;
    
    // Session events after this point must not reach the views nulled below.
    SessionEvents.removeAuthListener(authListener);
    SessionEvents.removeLogoutListener(logoutListener);
    
    loginButton = null;
    
    statusText = null;
    
    requestButton = null;
    
    postButton = null;
    
    deletePostButton = null;
    
    uploadButton = null;
    
    // The view shows app.resultBitmap, which is only detached here. EndGameWinActivity recycles
    // that bitmap, not this screen.
    logoView.setImageBitmap(null);
    logoView = null;
    if (backgroundBitmap != null)
    {
      backgroundBitmap.recycle();
      backgroundBitmap = null;
    }
    
    if (compositeBitmap != null)
    {
      compositeBitmap.recycle();
      compositeBitmap = null;
    }
  }
  
  @Override
  protected void onDestroy()
  {
    // Unlike EndGameWinActivity, there is no keepAlive flag here, so every destroy releases
    // resources.
    releaseResources();
    System.gc();
    
    super.onDestroy();
  }
  
  @Override
  protected void onStop()
  {
    if (app.finishIfLeaving(false, null, exiting)) {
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
    // This screen clears the engine's paused flag, where EndGameWinActivity calls
    // setActive(false). Both stop playing.
    engine.setPaused(false);
    engine.setPlaying(false);
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  /**
   * Copies bm1 into a new RGB_565 bitmap of the same size, with no alpha channel, and draws bm2
   * centred on it. It returns null only if the half-size retry also runs out of memory.
   */
  private Bitmap combineBitmaps(Bitmap bm1, Bitmap bm2)
  {
    int w = bm1.getWidth();
    int h = bm1.getHeight();
    Bitmap newBitmap = null;
    try
    {
      newBitmap = Bitmap.createBitmap(bm1.getWidth(), bm1.getHeight(), Bitmap.Config.RGB_565);
    }
    catch (OutOfMemoryError ex)
    {
      System.gc();
      try
      {
        // The fallback halves each side, and the canvas below scales the draws down to it.
        newBitmap = Bitmap.createBitmap(bm1.getWidth() / 2, bm1.getHeight() / 2, Bitmap.Config.RGB_565);
      }
      catch (OutOfMemoryError e) {
        return newBitmap;
      }
    }
    Canvas canvas = new Canvas(newBitmap);
    canvas.scale((float)newBitmap.getWidth() / w, (float)newBitmap.getHeight() / h);
    

    canvas.drawBitmap(bm1, new Matrix(), null);
    
    int w2 = bm2.getWidth();
    int h2 = bm2.getHeight();
    

    // center the overlay on the background
    canvas.drawBitmap(bm2, (w - w2) / 2, (h - h2) / 2, null);
    
    return newBitmap;
  }
}
