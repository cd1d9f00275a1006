/*
 * Builds the victory screen. It picks one of ten share templates at random, decodes the opponent's
 * image from a drawable or from raw bytes, and draws the template over it into app.resultBitmap,
 * which the logo view shows. It then sets up four navigation buttons and the name texts, using
 * layout overrides for screens exactly 480 pixels wide, and submits the match score.
 * releaseResources recycles app.resultBitmap, which FacebookMain also shows and composites, so
 * that bitmap is usable only until this activity releases it in onDestroy with keepAlive false.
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
import com.game.data.AchievementManager;
import com.game.data.LeaderboardId;
import com.game.data.PlayerIdResolver;
import com.game.data.ScoreRecord;
import com.game.data.ScoreSession;
import com.game.data.ScoreSubmitter;

import java.util.ArrayList;
import java.util.Random;

public class EndGameWinActivity extends BaseActivity
{
  /**
   * Static handle on the live screen, set in initLayout and reset to null in releaseResources.
   */
  public static EndGameWinActivity instance = null;
  
  /**
   * When true, onDestroy skips releaseResources and the bitmaps stay allocated.
   */
  boolean keepAlive = false;
  
  public String playerName;
  public String opponentName;
  /**
   * Filled with ten drawable ids in initLayout, then cleared and dropped on release.
   */
  private ArrayList<Integer> templateIds = new ArrayList<>();
  private Bitmap opponentBitmap = null;
  private Bitmap templateBitmap = null;
  
  private ImageView logoView = null;
  private Button fightAgainButton = null;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  View.OnClickListener fightAgainListener = new OpenScreenClickListener(this, FaceFighterActivity.class);
  private Button shareButton = null;
  View.OnClickListener shareListener = new ShareListener(this);
  private Button statsButton = null;
  View.OnClickListener statsListener = new OpenScreenClickListener(this, ShowStatsActivity.class);
  private Button mainMenuButton = null;
  View.OnClickListener mainMenuListener = new ReturnToMainMenuClickListener(this);
  
  @Override
  protected void initLayout()
  {
    setContentView(R.layout.endgamewin);
    instance = this;
    
    playerName = app.playerName.toUpperCase();
    opponentName = app.opponentName.toUpperCase();
    
    templateIds.add(Integer.valueOf(R.drawable.sharingtemplate01));
    templateIds.add(Integer.valueOf(R.drawable.sharingtemplate02));
    templateIds.add(Integer.valueOf(R.drawable.sharingtemplate03));
    templateIds.add(Integer.valueOf(R.drawable.sharingtemplate04));
    templateIds.add(Integer.valueOf(R.drawable.sharingtemplate05));
    templateIds.add(Integer.valueOf(R.drawable.sharingtemplate06));
    templateIds.add(Integer.valueOf(R.drawable.sharingtemplate07));
    templateIds.add(Integer.valueOf(R.drawable.sharingtemplate08));
    templateIds.add(Integer.valueOf(R.drawable.sharingtemplate09));
    templateIds.add(Integer.valueOf(R.drawable.sharingtemplate10));
    
    Random templateGenerator = new Random();
    // nextInt(10) yields 0 to 9, so each template is equally likely.
    int index = templateGenerator.nextInt(templateIds.size());
    
    // An imageResId of -1 means the opponent has no built-in drawable, so its imageData bytes are
    // decoded whole. The default profile from getOpponent always has a drawable.
    if (app.getOpponent().imageResId != -1)
    {
      opponentBitmap = decodeBitmap(app.getOpponent().imageResId);
    }
    else
      opponentBitmap = decodeBytes(app.getOpponent().imageData, 0, app.getOpponent().imageData.length);
    
    templateBitmap = decodeBitmap(templateIds.get(index));
    
    // The result is null if both allocations in combineBitmaps fail, and then the logo view shows
    // nothing.
    app.resultBitmap = combineBitmaps(opponentBitmap, templateBitmap);
    
    logoView = ((ImageView)findViewById(R.id.StoryIntroLogo));
    logoView.setImageBitmap(app.resultBitmap);
    
    Typeface tf = FaceFighterApplication.getTypeface(0);
    
    fightAgainButton = ((Button)findViewById(R.id.FightAgainButton));
    fightAgainButton.setTypeface(tf);
    fightAgainButton.setOnClickListener(fightAgainListener);
    
    shareButton = ((Button)findViewById(R.id.ShareButton));
    shareButton.setTypeface(tf);
    shareButton.setOnClickListener(shareListener);
    
    statsButton = ((Button)findViewById(R.id.StatsButton));
    statsButton.setTypeface(tf);
    statsButton.setOnClickListener(statsListener);
    
    mainMenuButton = ((Button)findViewById(R.id.MainMenuButton));
    mainMenuButton.setTypeface(tf);
    mainMenuButton.setOnClickListener(mainMenuListener);
    
    // Only an exact width of 480 takes the override branches below. Widths such as 481 or 720 keep
    // the positions from the layout file.
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    
    TextView playerText = (TextView) findViewById(R.id.PlayerNameText);
    playerText.setTypeface(tf);
    playerText.setText(playerName);
    if (dm.widthPixels == 480)
    {
      // Fresh params replace every rule from the layout file, so each needed rule is added again.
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
      // The -5 top margin pulls the text 5 px up toward the player name above it.
      params.setMargins(20, -5, 0, 0);
      middleText.setLayoutParams(params);
    }
    
    TextView opponentText = (TextView) findViewById(R.id.OpponentNameText);
    opponentText.setTypeface(tf);
    opponentText.setText(opponentName);
    if (dm.widthPixels == 480)
    {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // Puts the opponent name just above the closing line, against the parent's right edge with a
      // 10 px gap.
      params.addRule(RelativeLayout.ABOVE, R.id.EndGameComment);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.setMargins(0, 0, 10, 0);
      opponentText.setLayoutParams(params);
    }
    
    TextView resultText = (TextView) findViewById(R.id.EndGameComment);
    String comment = "I BOW BEFORE YOU, " + playerName;
    resultText.setTypeface(tf);
    resultText.setText(comment);
    // Unlike the name texts, the closing line always gets new params: centred horizontally at the
    // parent's bottom, lifted 8 px on 480-wide screens and 12 px elsewhere.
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
    
    // Runs after the whole layout is set. It catches its own exceptions, so a failed submission
    // still leaves the screen usable.
    submitScore();
  }
  
  /**
   * Decodes a drawable. On OutOfMemoryError it runs a collection, logs memory use and retries
   * once, and a second OutOfMemoryError propagates. A null decode result is thrown as
   * OutOfMemoryError too, so callers never get null.
   */
  private Bitmap decodeBitmap(int resID)
  {
    Bitmap bmp = null;
    try
    {
      bmp = BitmapFactory.decodeResource(getResources(), resID);
    }
    catch (OutOfMemoryError ex)
    {
      System.gc();
      Log.d("EndGameWinActivity", "decodebitmap fail!");
      FaceFighterApplication.dumpMemInfo();
      bmp = BitmapFactory.decodeResource(getResources(), resID);
    }
    
    if (bmp == null) {
      throw new OutOfMemoryError();
    }
    
    return bmp;
  }
  
  /**
   * Same retry and null rule as decodeBitmap, for a range of bytes; initLayout passes offset 0 and
   * the full array length.
   */
  private Bitmap decodeBytes(byte[] data, int offset, int length)
  {
    Bitmap bmp = null;
    try
    {
      bmp = BitmapFactory.decodeByteArray(data, offset, length);
    }
    catch (OutOfMemoryError ex)
    {
      System.gc();
      Log.d("EndGameWinActivity", "decodebytearray fail!");
      FaceFighterApplication.dumpMemInfo();
      bmp = BitmapFactory.decodeByteArray(data, offset, length);
    }
    
    if (bmp == null) {
      throw new OutOfMemoryError();
    }
    
    return bmp;
  }
  
  /**
   * Drops the static handle, the template list and the listeners, then recycles the opponent,
   * template and combined bitmaps. Each recycled field is set to null so a second call skips it.
   */
  private void releaseResources()
  {
    Log.d("EndGameWinActivity", "Successful Destroy!");
    instance = null;
    
    if (templateIds != null)
    {
      templateIds.clear();
      templateIds = null;
    }
    
    fightAgainButton = null;
    fightAgainListener = null;
    
    shareButton = null;
    shareListener = null;
    
    statsButton = null;
    statsListener = null;
    
    mainMenuButton = null;
    mainMenuListener = null;
    
    if (opponentBitmap != null)
    {
      opponentBitmap.recycle();
      opponentBitmap = null;
    }
    
    if (templateBitmap != null)
    {
      templateBitmap.recycle();
      templateBitmap = null;
    }
    
    // app.resultBitmap is recycled here even though FacebookMain reads it, so this must run only
    // after the share screen is done with it.
    if ((app != null) && (app.resultBitmap != null))
    {
      app.resultBitmap.recycle();
      app.resultBitmap = null;
    }
  }
  
  /**
   * Records the match score through a fresh session and submitter. A leaderboard submission
   * follows only when the score is at least the best stored score. Any exception is printed and
   * swallowed.
   */
  private void submitScore()
  {
    try
    {
      ScoreSession session = new ScoreSession();
      ScoreSubmitter submitter = new ScoreSubmitter(session, this);
      
      ScoreRecord sub = new ScoreRecord(session);
      
      sub.playerName = app.playerName;
      sub.opponentName = app.opponentName;
      // Only four of the eight match values count: 10 landed strikes, 20 successful combos, 30
      // successful blocks and 40 legendary strikes give 100.
      sub.score = (app.landedStrikes + app.successfulCombos + app.successfulBlocks + app.legendaryStrikes);
      // Stored before the best-score lookup, so lastScore holds this match's score even if a later
      // step throws.
      app.lastScore = sub.score;
      
      sub.playerId = new PlayerIdResolver(this).getActivePlayerId();
      // isNew marks this record as one just created, before it is handed to the submitter.
      sub.isNew = true;
      
      submitter.addScore(sub);
      
      ScoreRecord record = submitter.getBestScore();
      // Because the test uses >=, a score equal to the stored best is also sent to the
      // leaderboard.
      if (sub.score >= record.score)
      {
        AchievementManager achievements = AchievementManager.getInstance(false, null);
        if (achievements != null)
          switch (app.difficulty)
          {
          case 1: 
            achievements.submitScore(sub.score, LeaderboardId.LEADERBOARD_EASY);
            
            break;
          case 2: 
            achievements.submitScore(sub.score, LeaderboardId.LEADERBOARD_MEDIUM);
            
            break;
          case 3: 
            achievements.submitScore(sub.score, LeaderboardId.LEADERBOARD_HARD);
            
            break;
          }
      }
      submitter.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  protected void onDestroy()
  {
    if (!keepAlive)
    {
      releaseResources();
      System.gc();
    }
    
    super.onDestroy();
  }
  
  @Override
  protected void onStop()
  {
    // When the application reports that the user is leaving, the screen finishes instead of
    // staying in the back stack.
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
    // The engine is made inactive and not playing on every resume, so no gameplay runs behind this
    // screen.
    engine.setActive(false);
    engine.setPlaying(false);
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  /**
   * Draws bm2 over bm1 in a new ARGB_4444 bitmap the size of bm1, which keeps transparency at 16
   * bits per pixel. It returns null only if the half-size retry also runs out of memory.
   */
  private Bitmap combineBitmaps(Bitmap bm1, Bitmap bm2)
  {
    Bitmap newBitmap = null;
    try
    {
      newBitmap = Bitmap.createBitmap(bm1.getWidth(), bm1.getHeight(), Bitmap.Config.ARGB_4444);
    }
    catch (OutOfMemoryError ex)
    {
      System.gc();
      try
      {
        // The fallback halves each side, and the canvas below scales the draws down to it.
        newBitmap = Bitmap.createBitmap(bm1.getWidth() / 2, bm1.getHeight() / 2, Bitmap.Config.ARGB_4444);
      }
      catch (OutOfMemoryError e) {
        return newBitmap;
      }
    }
    Canvas canvas = new Canvas(newBitmap);
    // The scale is 1.0 normally and 0.5 after the fallback. For an odd width such as 481, the
    // fallback is 240 wide and the x scale is 240/481, about 0.499.
    canvas.scale((float)newBitmap.getWidth() / bm1.getWidth(), (float)newBitmap.getHeight() / bm1.getHeight());
    
    // A drawable opponent gets the template at the origin. A custom photo gets it shifted right 18
    // px on 480-wide screens and 64 px elsewhere. These offsets are in bm1 coordinates, so with
    // the half-size fallback 64 px lands at 32 px.
    if (app.getOpponent().imageResId != -1)
    {
     
      canvas.drawBitmap(bm1, new Matrix(), null);
      
      canvas.drawBitmap(bm2, 0.0F, 0.0F, null);
    }
    else
    {
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      if (dm.widthPixels == 480)
      {
        Log.d("bm1.Width", Integer.toString(bm1.getWidth()));
        Log.d("bm1.Width", Integer.toString(bm1.getWidth()));
        canvas.drawBitmap(bm1, new Matrix(), null);
        
        canvas.drawBitmap(bm2, 18.0F, 0.0F, null);
      }
      else
      {
        Log.d("bm1.Width", Integer.toString(bm1.getWidth()));
        Log.d("bm1.Width", Integer.toString(bm1.getWidth()));
        canvas.drawBitmap(bm1, new Matrix(), null);
        
        canvas.drawBitmap(bm2, 64.0F, 0.0F, null);
      }
    }
    
    return newBitmap;
  }
}
