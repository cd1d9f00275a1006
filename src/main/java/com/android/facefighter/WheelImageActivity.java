/*
 * Runs a setup screen with three vertically scrolling picture wheels, knockout-count buttons and
 * difficulty radio buttons. initLayout loads saved GameSettings, sizes the wheel spacers for the
 * screen width, selects buttons from the settings and wires the listeners. It then fills each
 * wheel through its build method, which sets shared fields that addWheelItem reads to chain each
 * new item below the previous one. Wheel positions are item indexes, copied to the application
 * object and the saved settings on pause. On destroy the layout is dropped, the bitmaps are
 * recycled and the view and listener references are cleared.
 */
package com.android.facefighter;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appy.facefighter.R;
import com.game.data.PlayerIdResolver;
import com.game.model.GameSettings;

import java.util.ArrayList;
import java.util.Random;

public class WheelImageActivity extends BaseActivity {

    /* Before items are added to a wheel, `wheelLayout`, `wheelBackground`, `emptyId` and
     * `emptyBgId` must be assigned.  `wheelLayout` is the layout inside the wheel's ScrollView,
     * `wheelBackground` is the image used behind each item, and `emptyId` and `emptyBgId`
     * hold the view IDs of the last item in `wheelLayout`.
     */
    public static WheelImageActivity instance = null;

    private RelativeLayout wheelLayout;
    private Drawable wheelBackground;
    private int emptyId;
    private int emptyBgId;

    int swipeMinDistance = 5;
    int swipeThresholdVelocity = 300;
    /**
     * When true, onPause also calls recycleDrawables, which empties the three wheel layouts and
     * recycles their bitmaps.
     */
    boolean recycleOnPause = false;
    String logTag = "Profile";

    /**
     * These match the settings.difficulty values that initLayout maps to radio buttons: 0, 1, 2
     * and 3 select appySlappy, easy, medium and hard.
     */
    int difficultyAppySlappy = 0;
    int difficultyEasy = 1;
    int difficultyMedium = 2;
    int difficultyHard = 3;

    GameSettings settings = null;

    /**
     * Index of the item each wheel shows; the scroll offset is the index times itemHeight.
     * randomizeWheels sets these and onPause saves them.
     */
    int wheel1Position = 0;
    int wheel2Position = 0;
    int wheel3Position = 0;
    /**
     * Pixel height of one wheel step. initLayout sets 70 on 480-pixel-wide screens and 105 on all
     * others, so index 3 scrolls to 210 or 315 pixels.
     */
    int itemHeight = 105;
    
    /**
     * Each wheel is a ScrollView holding a RelativeLayout: items are added to the layout, and
     * scrolling is done on the ScrollView.
     */
    ScrollView scrollView1 = null;
    private RelativeLayout scrollLayout1 = null;
    ScrollView scrollView2 = null;
    private RelativeLayout scrollLayout2 = null;
    ScrollView scrollView3 = null;
    private RelativeLayout scrollLayout3 = null;

    /**
     * Every drawable placed in the wheels, the shared backgrounds included, so recycleDrawables
     * can detach and recycle them; it is set to null afterwards.
     */
    private ArrayList<Drawable> drawables = new ArrayList<>();

    private String label = null;

    private Button fightButton = null;
    /**
     * Each listener is built with this activity when the object is constructed, before initLayout
     * attaches it; releaseResources sets them back to null.
     */
    View.OnClickListener fightClickListener = new StartGameClickListener(this);
    private Button backButton = null;
    View.OnClickListener backClickListener = new BackToChooseEnemyClickListener(this);

    Button ko1Button = null;
    View.OnClickListener ko1ClickListener = new SelectOneKnockoutClickListener(this);
    Button ko2Button = null;
    View.OnClickListener ko2ClickListener = new SelectTwoKnockoutsClickListener(this);
    Button ko3Button = null;
    View.OnClickListener ko3ClickListener = new SelectThreeKnockoutsClickListener(this);

    RadioButton appySlappyRadio = null;
    View.OnClickListener appySlappyClickListener = new SelectAppySlappyClickListener(this);
    RadioButton easyRadio = null;
    View.OnClickListener easyClickListener = new SelectEasyClickListener(this);
    RadioButton mediumRadio = null;
    View.OnClickListener mediumClickListener = new SelectMediumClickListener(this);
    RadioButton hardRadio = null;
    View.OnClickListener hardClickListener = new SelectHardClickListener(this);

    GestureDetector gestureDetector1 = null;
    View.OnTouchListener touchListener1 = new FirstWheelTouchListener(this);
    GestureDetector gestureDetector2 = null;
    View.OnTouchListener touchListener2 = new SecondWheelTouchListener(this);
    GestureDetector gestureDetector3 = null;
    View.OnTouchListener touchListener3 = new ThirdWheelTouchListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        // Views can be looked up only after setContentView. instance points at this activity until
        // releaseResources clears it.
        setContentView(R.layout.wheelimagescreen);
        instance = this;
        scrollView1 = (ScrollView) findViewById(R.id.ItemScrollView1);
        scrollLayout1 = (RelativeLayout) findViewById(R.id.RelativeScrollLayout1);
        scrollView2 = (ScrollView) findViewById(R.id.ItemScrollView2);
        scrollLayout2 = (RelativeLayout) findViewById(R.id.RelativeScrollLayout2);
        scrollView3 = (ScrollView) findViewById(R.id.ItemScrollView3);
        scrollLayout3 = (RelativeLayout) findViewById(R.id.RelativeScrollLayout3);

        // Settings are read once and kept in settings; onPause writes them back through a new
        // resolver.
        PlayerIdResolver resolver = new PlayerIdResolver(this);
        settings = resolver.loadSettings();
        resolver.close();
	DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Smaller wheel items on 480-pixel-wide screens
        if(dm.widthPixels == 480 )
        itemHeight = 70;
    else itemHeight = 105;
 // On 480-pixel-wide screens the six spacer views that head the wheels shrink to 70 pixels,
 // matching itemHeight there.
 if(dm.widthPixels == 480 ){
   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            70);
   findViewById(R.id.Empty).setLayoutParams(params);
   findViewById(R.id.EmptyBG).setLayoutParams(params);
   findViewById(R.id.Empty1).setLayoutParams(params);
   findViewById(R.id.EmptyBG1).setLayoutParams(params);
   findViewById(R.id.Empty2).setLayoutParams(params);
   findViewById(R.id.EmptyBG2).setLayoutParams(params);
 
  // The first picker is placed left of the second and the third right of it, both with zero
  // margins, so the three sit side by side with no gaps.
  RelativeLayout.LayoutParams parampickerlayout1 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
            parampickerlayout1.addRule(RelativeLayout.LEFT_OF, R.id.PickerLayout2);
            parampickerlayout1.setMargins(0, 0, 0, 0);
    findViewById(R.id.PickerLayout1).setLayoutParams(parampickerlayout1);
    
     RelativeLayout.LayoutParams parampickerlayout2 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
            parampickerlayout2.addRule(RelativeLayout.RIGHT_OF, R.id.PickerLayout2);
            parampickerlayout2.setMargins(0, 0, 0, 0);
    findViewById(R.id.PickerLayout3).setLayoutParams(parampickerlayout2);
} else {
   // All other widths use 118-pixel spacers while itemHeight stays 105.
   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            118);
   findViewById(R.id.Empty).setLayoutParams(params);
   findViewById(R.id.EmptyBG).setLayoutParams(params);
   findViewById(R.id.Empty1).setLayoutParams(params);
   findViewById(R.id.EmptyBG1).setLayoutParams(params);
   findViewById(R.id.Empty2).setLayoutParams(params);
   findViewById(R.id.EmptyBG2).setLayoutParams(params);
}
        Typeface font = FaceFighterApplication.getTypeface (0);

        fightButton = (Button) findViewById(R.id.FightButton);
        fightButton.setTypeface(font);
        fightButton.setOnClickListener(fightClickListener);

        backButton = (Button) findViewById(R.id.BackButton);
        backButton.setTypeface(font);
        backButton.setOnClickListener(backClickListener);

        ko1Button = (Button) findViewById(R.id.Button1KOs);
        ko2Button = (Button) findViewById(R.id.Button2KOs);
        ko3Button = (Button) findViewById(R.id.Button3KOs);

        ko1Button.setTypeface(font);
        ko1Button.setOnClickListener(ko1ClickListener);
        ko2Button.setTypeface(font);
        ko2Button.setOnClickListener(ko2ClickListener);
        ko3Button.setTypeface(font);
        ko3Button.setOnClickListener(ko3ClickListener);


      // This selects the button from app.knockouts first. The saved knockoutMode below
      // overrides it; a mode outside 0 to 2 leaves this selection as it is.
      if (app.knockouts == 1) {

        ko1Button.setSelected(true);
      }
      else if (app.knockouts == 2) {

        ko2Button.setSelected(true);
      }
      else if (app.knockouts == 3) {

        ko3Button.setSelected(true);
      }
      // Saved mode maps to knockouts in reverse: mode 0 gives 3, mode 1 gives 2 and mode 2 gives
      // 1. app.knockouts is set to match.
      switch (settings.knockoutMode) {

        case 0:
        {
          ko1Button.setSelected(false);
          ko2Button.setSelected(false);
          ko3Button.setSelected(true);
          app.knockouts = 3;
          break;
        }
        case 1:
        {
          ko1Button.setSelected(false);
          ko2Button.setSelected(true);
          ko3Button.setSelected(false);
          app.knockouts = 2;
          break;
        }
        case 2:
        {
          ko1Button.setSelected(true);
          ko2Button.setSelected(false);
          ko3Button.setSelected(false);
          app.knockouts = 1;
          break;
        }
        default: break;
      }



        appySlappyRadio = (RadioButton) findViewById(R.id.AppySlappy);
        appySlappyRadio.setTypeface(font);
        appySlappyRadio.setOnClickListener(appySlappyClickListener);
        easyRadio = (RadioButton) findViewById(R.id.Easy);
        easyRadio.setTypeface(font);
        easyRadio.setOnClickListener(easyClickListener);
        mediumRadio = (RadioButton) findViewById(R.id.Medium);
        mediumRadio.setTypeface(font);
        mediumRadio.setOnClickListener(mediumClickListener);
        hardRadio = (RadioButton) findViewById(R.id.Hard);
        hardRadio.setTypeface(font);
        hardRadio.setOnClickListener(hardClickListener);

        // Difficulty -1 is shown as easy, like 1, and onPause and onDestroy rewrite -1 to 1. A
        // value outside -1 to 3 leaves the radios as the layout defines them.
        switch (settings.difficulty) {
          case -1: { 
            appySlappyRadio.setChecked(false);
            easyRadio.setChecked(true);
            mediumRadio.setChecked(false);
            hardRadio.setChecked(false);
            break; }
          case 0: { 
            appySlappyRadio.setChecked(true);
            easyRadio.setChecked(false);
            mediumRadio.setChecked(false);
            hardRadio.setChecked(false);
            break; }
          case 1: { 
            appySlappyRadio.setChecked(false);
            easyRadio.setChecked(true);
            mediumRadio.setChecked(false);
            hardRadio.setChecked(false);
            break; }
          case 2: { 
            appySlappyRadio.setChecked(false);
            easyRadio.setChecked(false);
            mediumRadio.setChecked(true);
            hardRadio.setChecked(false);
            break; }
          case 3: { 
            appySlappyRadio.setChecked(false);
            easyRadio.setChecked(false);
            mediumRadio.setChecked(false);
            hardRadio.setChecked(true);
            break; }
          default: break;
        }

        TextView weaponText = (TextView) findViewById(R.id.WeaponText);
        weaponText.setTypeface(font);
        TextView judgmentText = (TextView) findViewById(R.id.JudgmentText);
        judgmentText.setTypeface(font);
        TextView arenaText = (TextView) findViewById(R.id.ArenaText);
        arenaText.setTypeface(font);

        // Each wheel's scroll view gets its own touch listener, and a gesture detector built on
        // that wheel's fling listener is kept in the matching field.
        gestureDetector1 = new GestureDetector(new FirstWheelFlingListener(this));
        scrollView1.setOnTouchListener(touchListener1);

        gestureDetector2 = new GestureDetector(new SecondWheelFlingListener(this));
        scrollView2.setOnTouchListener(touchListener2);

        gestureDetector3 = new GestureDetector(new ThirdWheelFlingListener(this));
        scrollView3.setOnTouchListener(touchListener3);

        // Each build returns the number of items it added, which randomizeWheels uses as the upper
        // bound. With the items listed below that is 14, 14 and 4.
        app.weaponCount = buildWheel1();
        app.judgmentCount = buildWheel2();
        app.arenaCount = buildWheel3();

        // The Handler is bound to the calling thread's looper, so WheelImageLoadRunnable runs on
        // that thread about 100 ms later, after initLayout has returned.
        Handler handler = new Handler();
        handler.postDelayed(new WheelImageLoadRunnable(this), 100);
    }

    /**
     * Picks a random index from 0 to the item count minus 1 for each wheel and scrolls to index
     * times itemHeight; for example, index 5 with itemHeight 105 scrolls to 525 pixels. nextInt
     * throws on a count of 0, so the wheels must be built and counted first.
     */
    final void randomizeWheels() {
        // give the wheels some random values
        Random rand = new Random();

        wheel1Position = rand.nextInt(app.weaponCount);
        scrollView1.smoothScrollTo(0, wheel1Position * itemHeight);

        wheel2Position = rand.nextInt(app.judgmentCount);
        scrollView2.smoothScrollTo(0, wheel2Position * itemHeight);

        wheel3Position = rand.nextInt(app.arenaCount);
        scrollView3.smoothScrollTo(0, wheel3Position * itemHeight);
    }

    /**
     * Adds one item as two views, both centred horizontally. The background goes below the
     * previous background view and the image below the previous image view. The new IDs then
     * become the anchors for the next call, so calls must be made in display order.
     */
    private void addWheelItem (int id, int viewId, int viewId2) {
        ImageView bg = new ImageView (this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, emptyBgId);
        // Every background in one wheel shares this single Drawable.
        bg.setBackgroundDrawable(wheelBackground);
        bg.setId(viewId2);
        wheelLayout.addView(bg, params);
        ImageView weaponImage = new ImageView (this);
        Drawable drawable = loadDrawable (id);

   	    RelativeLayout.LayoutParams weaponParams = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT,
    	        RelativeLayout.LayoutParams.WRAP_CONTENT);
        weaponParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weaponParams.addRule(RelativeLayout.BELOW, emptyId);
        weaponImage.setBackgroundDrawable(drawable);
        weaponImage.setId(viewId);
        wheelLayout.addView(weaponImage, weaponParams);
        // The drawable is recorded before the null check, so a null from loadDrawable stops the
        // build with OutOfMemoryError after both views and a null entry were added.
        drawables.add(drawable);
        emptyId = viewId;
        emptyBgId = viewId2;
        if (null == drawable)
          throw new OutOfMemoryError ();
    }

    /**
     * Points the shared fields at the first wheel, starting from its Empty and EmptyBG spacers,
     * then adds the weapon items in order.
     */
    private int buildWheel1 () {
        Drawable drawable1 = getResources().getDrawable(R.drawable.wheelbuttonsbg);
        drawables.add(drawable1);
        wheelLayout = scrollLayout1;
        wheelBackground = drawable1;
        emptyId = R.id.Empty;
        emptyBgId = R.id.EmptyBG;

        // Counting from the current child count keeps the spacer views and any other existing
        // children out of the total.
        int p = wheelLayout.getChildCount();

        // Weapon choices
        addWheelItem (R.drawable.wrench, R.id.WeaponWrench, R.id.WrenchBG);
        addWheelItem (R.drawable.chicken, R.id.WeaponChicken, R.id.ChickenBG);
        addWheelItem (R.drawable.pan, R.id.WeaponFryingPan, R.id.FryingPanBG);
        addWheelItem (R.drawable.hammer, R.id.WeaponHammer, R.id.HammerBG);
        addWheelItem (R.drawable.spatula, R.id.WeaponFlySwatter, R.id.FlySwatterBG);
        addWheelItem (R.drawable.pingpong, R.id.WeaponPaddle, R.id.PaddleBG);
        addWheelItem (R.drawable.guitar, R.id.WeaponUkelali, R.id.UkelaliBG);
        addWheelItem (R.drawable.shoe, R.id.WeaponHighHeel, R.id.HighHeelBG);
        addWheelItem (R.drawable.dumbel, R.id.WeaponBarbell, R.id.BarbellBG);
        addWheelItem (R.drawable.lolipop, R.id.WeaponLollipop, R.id.LollipopBG);
        addWheelItem (R.drawable.rollingpin, R.id.WeaponRollingPin, R.id.RollingPinBG);
        addWheelItem (R.drawable.michrophone, R.id.WeaponMic, R.id.MicBG);
        addWheelItem (R.drawable.fish, R.id.WeaponFish, R.id.FishBG);
        addWheelItem (R.drawable.bottle, R.id.WeaponBottle, R.id.BottleBG);

        // With the 14 items above, 28 children are added, so 14 is returned.
        int n = wheelLayout.getChildCount() - p;

        // Clearing these means addWheelItem works only between a build method's setup and this
        // point.
        wheelBackground = null;
        wheelLayout = null;
        // each item adds two views: background and image
        return n / 2;
    }

    /**
     * Same steps as buildWheel1 for the second wheel, anchored at Empty1 and EmptyBG1; its 14
     * items give a return of 14.
     */
    private int buildWheel2 () {
        Drawable drawable2 = getResources().getDrawable(R.drawable.wheelbuttonsbg);
        drawables.add(drawable2);
        wheelLayout = scrollLayout2;
        wheelBackground = drawable2;
        emptyId = R.id.Empty1;
        emptyBgId = R.id.EmptyBG1;

        int p = wheelLayout.getChildCount();

        // Judgement choices
        addWheelItem (R.drawable.boulder, R.id.JudgementBoulder, R.id.BoulderBG);
        addWheelItem (R.drawable.tenkicks, R.id.JudgementTenKick, R.id.TenKickBG);
        addWheelItem (R.drawable.lightning, R.id.JudgementLightning, R.id.LightningBG);
        addWheelItem (R.drawable.wildebeast, R.id.JudgementWildebeast, R.id.WildebeastBG);
        addWheelItem (R.drawable.piranah, R.id.JudgementPiranhas, R.id.PiranhasBG);
        addWheelItem (R.drawable.ufo, R.id.JudgementUFOAbduction, R.id.UFOAbductionBG);
        addWheelItem (R.drawable.hand, R.id.JudgementDragToHell, R.id.DragToHellBG);
        addWheelItem (R.drawable.train, R.id.JudgementSpeedingTrain, R.id.SpeedingTrainBG);
        addWheelItem (R.drawable.dactil, R.id.JudgementPterodactyl, R.id.PterodactylBG);
        addWheelItem (R.drawable.press, R.id.JudgementTrashCompactor, R.id.TrashCompactorBG);
        addWheelItem (R.drawable.bomb, R.id.JudgementNuke, R.id.NukeBG);
        addWheelItem (R.drawable.gorillahand, R.id.JudgementGiantApe, R.id.GiantApeBG);
        addWheelItem (R.drawable.beehive, R.id.JudgementBeehiveHat, R.id.BeehiveHatBG);
        addWheelItem (R.drawable.mallet, R.id.JudgementMallet, R.id.MalletBG);

        int n = wheelLayout.getChildCount() - p;
        
        wheelBackground = null;
        wheelLayout = null;
        return n / 2;
    }

    /**
     * Same steps for the third wheel, anchored at Empty2 and EmptyBG2; its 4 items give a return
     * of 4.
     */
    private int buildWheel3 () {
        Drawable drawable3 = getResources().getDrawable(R.drawable.wheelbuttonsbg);
        drawables.add(drawable3);
        wheelLayout = scrollLayout3;
        wheelBackground = drawable3;
        emptyId = R.id.Empty2;
        emptyBgId = R.id.EmptyBG2;

        int p = wheelLayout.getChildCount();

        addWheelItem (R.drawable.dojolocation, R.id.LocationDojo, R.id.DojoBG);
        addWheelItem (R.drawable.templelocation, R.id.LocationTemple, R.id.TempleBG);
        addWheelItem (R.drawable.bamboolocation, R.id.LocationBamboo, R.id.BambooBG);
        addWheelItem (R.drawable.shanghailocation, R.id.LocationShanghai, R.id.ShanghaiBG);

        int n = wheelLayout.getChildCount() - p;

        wheelBackground = null;
        wheelLayout = null;
        return n / 2;
    }



    /**
     * Removes all wheel views first so that no view draws a bitmap after it is recycled. Callbacks
     * are detached so the drawables keep no reference to views. After one call drawables is null,
     * so a later call skips the loop but still empties the layouts.
     */
    private void recycleDrawables () {
        scrollLayout1.removeAllViews ();
        scrollLayout2.removeAllViews ();
        scrollLayout3.removeAllViews ();

        if (this.drawables != null) {
            for (int i = 0; i < this.drawables.size(); ++i) {
              Drawable drawable = this.drawables.get (i);
              if (null != drawable)
                drawable.setCallback (null);

              if (drawable instanceof BitmapDrawable) {
                  BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                  bitmapDrawable.getBitmap().recycle();
              }

            }
            this.drawables.clear();
            this.drawables = null;
            System.gc();
        }
    }

    /**
     * Replaces the content with an empty view so the screen no longer shows the wheel views. It
     * then recycles the bitmaps and clears instance and every view, detector and listener field,
     * so none of them keeps the old views reachable.
     */
    private void releaseResources () {
        setContentView (new View (getBaseContext ()));
        this.setVisible(false);

        instance = null;
        recycleDrawables ();
        this.gestureDetector1 = null;
        this.touchListener1 = null;
        this.gestureDetector2 = null;
        this.touchListener2 = null;
        this.gestureDetector3 = null;
        this.touchListener3 = null;
        this.scrollView1 = null;
        this.scrollLayout1 = null;
        this.scrollView2 = null;
        this.scrollLayout2 = null;
        this.scrollView3 = null;
        this.scrollLayout3 = null;
        this.fightButton = null;
        this.fightClickListener = null;
        this.backButton = null;
        this.backClickListener = null;
        this.ko1Button = null;
        this.ko1ClickListener = null;
        this.ko2Button = null;
        this.ko2ClickListener = null;
        this.ko3Button = null;
        this.ko3ClickListener = null;
        this.appySlappyRadio = null;
        this.appySlappyClickListener = null;
        this.easyRadio = null;
        this.easyClickListener = null;
        this.mediumRadio = null;
        this.mediumClickListener = null;
        this.hardRadio = null;
        this.hardClickListener = null;
        Log.d ("WheelImageActivity", "Success cleanup!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // -1 is stored as 1, the value initLayout already shows for it.
        if (-1 == settings.difficulty) {
          settings.difficulty = 1;
        }

        releaseResources ();
        System.gc ();
    }

    @Override
    protected void onStop() {
        try {
            // Finishes the activity when app.finishIfLeaving returns true. Any exception is
            // printed, and the superclass onStop still runs.
            if (app.finishIfLeaving(true, engine, exiting)) {
                finish ();
            }
        } catch (Exception e) { e.printStackTrace(); }
            super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The three wheel indexes go to both the application object and settings, so the chosen
        // items are kept in memory and saved.
        app.weaponIndex = wheel1Position;
        app.judgmentIndex = wheel2Position;
        app.arenaIndex = wheel3Position;
        settings.weaponIndex = wheel1Position;
        settings.judgmentIndex = wheel2Position;
        settings.arenaIndex = wheel3Position;

        // Difficulty -1 is normalized to 1 before it is copied to app and saved.
        if (-1 == settings.difficulty) {
          settings.difficulty = 1;
        }
        app.difficulty = settings.difficulty;

        // A fresh resolver is opened only for this save and closed right after.
        PlayerIdResolver resolver = new PlayerIdResolver(this);
        resolver.saveSettings(settings);
        resolver.close();

        if (this.recycleOnPause) {
            recycleDrawables ();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
