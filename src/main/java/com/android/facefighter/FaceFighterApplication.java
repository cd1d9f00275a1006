/*
 * Holds the process-wide state that the screens share: settings flags, this match's counters,
 * player and opponent names, the bitmaps passed from screen to screen, and the current opponent
 * profile, which falls back to a built-in default. Screens read and write its public fields
 * directly. EndGameWinActivity, for example, writes resultBitmap and lastScore, and FacebookMain
 * reads resultBitmap. Static helpers load and cache the two fonts, report network state, and dump
 * memory use to standard error. The constructor stores the instance that getTypeface needs, so
 * fonts are unavailable (null) until the application object exists.
 */
package com.android.facefighter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appy.facefighter.R;
import com.game.data.AchievementManager;
import com.game.data.OpponentProfile;
import com.engine.ActivityCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FaceFighterApplication extends Application
{
  private static Application instance = null;
  /**
   * One slot per font, so getTypeface accepts only 0 or 1.
   */
  private static Typeface[] typefaceCache = new Typeface[2];
  
  public int knockouts;
  public int difficulty;
  
  public int opponentIndex = 0;
  public int weaponCount = 0;
  public int judgmentCount = 0;
  public int arenaIndex;
  public int weaponIndex;
  public int judgmentIndex;
  public int arenaCount = 0;
  
  /**
   * The composite of the current opponent's image and a share template. EndGameWinActivity sets it
   * and recycles it, and FacebookMain shows it and draws it onto its background.
   */
  public Bitmap cachedBitmap = null;
  /** The photo picked for a new foe, read by the cutout screen. */
  public Bitmap selectedPhoto = null;
  public Bitmap resultBitmap = null;
  public Matrix drawMatrix = new Matrix();
  public byte[] imageBytes = null;
  
  public String playerName = null;
  public String opponentName = null;
  
  public boolean soundEnabled = true;
  /** Progress in percent shown by the loading screen. */
  public float loadingProgress = 0.0F;
  
  public int landedStrikes = 0;
  public int landedStrikesTotal = 0;
  public int successfulCombos = 0;
  public int successfulCombosTotal = 0;
  
  public int successfulBlocks = 0;
  public int successfulBlocksTotal = 0;
  public int legendaryStrikes = 0;
  public int legendaryStrikesTotal = 0;
  public int lastScore = 0;
  
  public boolean paused = false;
  public boolean musicEnabled = true;
  /** True until the first Play on the player screen syncs the achievements. */
  public boolean syncAchievements = true;
  public boolean tutorialShown = false;
  /** The music setting of the player shown or chosen on the player screen. */
  public boolean musicOn = true;
  public boolean sfxEnabled = true;
  public boolean adsEnabled = true;
  
  private OpponentProfile opponent = null;
  private boolean opponentLoaded = false;
  public float volume = 0.0F;
  
  private boolean initialized = false;
  private String token;
  
  /**
   * Creates each font from assets on first request and returns the cached one afterward. A which
   * of 0 loads the first font, and 1 loads the second.
   */
  public static Typeface getTypeface(int which)
  {
    if (instance == null) {
      return null;
    }
    if (typefaceCache[which] == null)
    {
      if (which == 0) {
        typefaceCache[which] = Typeface.createFromAsset(instance.getAssets(), "fonts/MarkerFelt.ttc");
      } else {
        typefaceCache[which] = Typeface.createFromAsset(instance.getAssets(), "fonts/SEVEMFBR.TTF");
      }
    }
    return typefaceCache[which];
  }
  
  /**
   * Android constructs the Application before any activity, so the static instance is set before
   * screens call getTypeface. Defaults are three knockouts and difficulty 1.
   */
  public FaceFighterApplication()
  {
    instance = this;
    this.knockouts = 3;
    this.difficulty = 1;
  }
  
  @Override
  public void onCreate()
  {
  }
  
  /**
   * Stores all eight match values; the end-game score sums only the landed strikes, successful
   * combos, successful blocks and legendary strikes.
   */
  public void setMatchValues(int landedStrikes, int landedStrikesTotal, int successfulCombos, int successfulCombosTotal, int successfulBlocks, int successfulBlocksTotal, int legendaryStrikes, int legendaryStrikesTotal)
  {
    this.landedStrikes = landedStrikes;
    this.landedStrikesTotal = landedStrikesTotal;
    this.successfulCombos = successfulCombos;
    this.successfulCombosTotal = successfulCombosTotal;
    
    this.successfulBlocks = successfulBlocks;
    this.successfulBlocksTotal = successfulBlocksTotal;
    this.legendaryStrikes = legendaryStrikes;
    this.legendaryStrikesTotal = legendaryStrikesTotal;
  }
  
  public void setToken(String token)
  {
    this.token = token;
  }
  
  public String getToken()
  {
    return token;
  }
  
  public void setOpponent(OpponentProfile opponent)
  {
    this.opponent = opponent;
  }
  
  /**
   * Creates and keeps a default profile on first call when none was set, so later calls return
   * that same object. Its imageResId is a drawable, never -1.
   */
  public OpponentProfile getOpponent()
  {
    if (opponent == null)
    {
      opponent = new OpponentProfile();
      opponent.imageResId = R.drawable.mumbles;
      opponent.name = " ";
      opponent.isCustom = false;
      opponent.alias = "alias:/AppyFuStyleOpponent";
    }
    return opponent;
  }
  
  /**
   * Returns -1 only while no profile exists. Once getOpponent has created the default, this
   * returns the default's id.
   */
  public int getOpponentId()
  {
    if (opponent == null) {
      return -1;
    }
    return opponent.id;
  }
  
  public boolean isOpponentReady()
  {
    return opponent.ready;
  }
  
  /**
   * Returns true when the caller should finish. With no splash instance, that is simply !exiting.
   * Otherwise it checks the first of at most 20 running tasks whose id matches the splash task. If
   * that task's top activity is one of the two named dashboard classes, the callback stops playing
   * and the result is false. If not exiting and no dashboard is on top, it stops the callback when
   * waitUntilFinish is set, turns music on, clears paused, and returns true.
   */
  public boolean finishIfLeaving(boolean waitUntilFinish, ActivityCallback callback, boolean exiting)
  {
    boolean isOpenFeintOpen = false;
    try
    {
      Activity curActivity = SplashScreenActivity.instance;
      if (curActivity == null) {
        return !exiting;
      }
      
      ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
      int myTaskId = curActivity.getTaskId();
      List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(20);
      int totalTask = runningTasks.size();
      for (int i = 0; i < totalTask; i++)
      {
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(i);
        if (myTaskId != runningTaskInfo.id) {
          continue;
        }
        String className = runningTaskInfo.topActivity.getClassName();
        if ((className.equalsIgnoreCase("com.openfeint.internal.ui.IntroFlow")) || (className.equalsIgnoreCase("com.openfeint.api.ui.Dashboard")))
        {
          isOpenFeintOpen = true;
          if (callback != null)
          {
            callback.setPlaying(false);
          }
        }
        break;
      }
      if ((!exiting) && (!isOpenFeintOpen))
      {
        if ((waitUntilFinish) && (callback != null)) {
          callback.setPlaying(false);
        }
        
        AchievementManager.getCurrent();
        
        musicEnabled = true;
        paused = false;
        return true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    // Reached when exiting, when a dashboard is on top, or after an exception. The flag keeps any
    // value set before the exception.
    return (!exiting) && (!isOpenFeintOpen);
  }
  
  /**
   * The state of the network of that type, such as ConnectivityManager.TYPE_MOBILE. A device
   * without that network, such as a Wi-Fi-only tablet, has it disconnected.
   */
  public static NetworkInfo.State getNetworkState(ConnectivityManager manager, int type)
  {
    NetworkInfo info = manager.getNetworkInfo(type);
    return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
  }
  
  public static void dumpMemInfo()
  {
    runCommandLogged("meminfo", "dumpsys meminfo com.android.facefighter");
  }
  
  /**
   * Runs command, copies its standard output line by line to standard error, then waits for the
   * process and prints its exit status. The reader is closed before waitFor. Any exception is
   * printed under the cap label instead of being thrown.
   */
  private static void runCommandLogged(String cap, String command)
  {
    Runtime rt = Runtime.getRuntime();
    try
    {
      Process p = rt.exec(command);
      
      InputStream in = p.getInputStream();
      InputStreamReader ins = new InputStreamReader(in);
      try (BufferedReader bins = new BufferedReader(ins))
      {
        for (;;)
        {
          String line = bins.readLine();
          if (line == null) {
            break;
          }
          System.err.println(line);
        }
      }
      int status = p.waitFor();
      
      System.err.println("// " + cap + " status was " + status);
    }
    catch (Exception e)
    {
      System.err.println("// Exception from " + cap + ":");
      System.err.println(e.toString());
    }
  }
}
