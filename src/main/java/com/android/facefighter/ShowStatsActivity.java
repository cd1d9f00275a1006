/*
 * Shows the end-of-fight statistics screen. initLayout copies the per-fight counts, running
 * totals, last score and both fighter names from the shared application object into fields. It
 * then writes them into the views of the showstats layout using one typeface. When the screen is
 * exactly 480 pixels wide, it replaces each view's layout parameters with a hand-built chain of
 * rows. Two buttons lead to a new fight or back to the main menu. cleanup, called from onDestroy,
 * drops the static instance and the view and listener references.
 */
package com.android.facefighter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appy.facefighter.R;

public class ShowStatsActivity extends BaseActivity {
	/**
	 * Points at the live screen from initLayout until cleanup sets it back to null, so code
	 * holding the class can reach it without an instance reference.
	 */
	public static ShowStatsActivity currentInstance = null;
	/**
	 * Each count comes as a pair. The plain field is this fight's value, shown in the right column
	 * and added into the final score. The Total field appears only in parentheses inside the
	 * matching left-column label.
	 */
	public int   landedStrikes = 0;
	public int   landedStrikesTotal = 0;
	public int   successfulCombos = 0;
	public int   successfulCombosTotal = 0;
	public int   successfulBlocks = 0;
	public int   successfulBlocksTotal = 0;
	public int   legendaryStrikes = 0;
	public int   legendaryStrikesTotal = 0;
	/**
	 * Despite its name, this holds app.lastScore as copied in initLayout; no maximum is worked out
	 * in this class.
	 */
	public int   topAllTimeScore = 0;
	public String  playerName = null;
	public String  opponentName = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initLayout() {
        // The layout has to be set before any findViewById call below, because until then the
        // lookups find no views.
        setContentView(R.layout.showstats);          
		currentInstance = this;
		
		// get the score values from the app context		
		landedStrikes           = app.landedStrikes;           
		landedStrikesTotal      = app.landedStrikesTotal;    
		successfulCombos        = app.successfulCombos;            
		successfulCombosTotal   = app.successfulCombosTotal;          
		successfulBlocks        = app.successfulBlocks;           
		successfulBlocksTotal   = app.successfulBlocksTotal;
		legendaryStrikes        = app.legendaryStrikes;
		legendaryStrikesTotal   = app.legendaryStrikesTotal;
		// The "top all time" value shown on screen is whatever the application stored as its last
		// score.
		topAllTimeScore         = app.lastScore;
		// Both names are upper-cased once here, so app.playerName and app.opponentName must
		// already be set when this screen is built.
		playerName              = app.playerName.toUpperCase();
		opponentName            = app.opponentName.toUpperCase();

		// Typeface index 0 is applied to both buttons and to every text view on the screen.
		Typeface type = FaceFighterApplication.getTypeface(0);
		
		fightAgainButton = (Button) findViewById(R.id.FightAgainButton);		
		fightAgainButton.setTypeface(type);
		// add Events
		fightAgainButton.setOnClickListener(fightAgainListener);
		
		mainMenuButton = (Button) findViewById(R.id.MainMenuButton);		
		mainMenuButton.setTypeface(type);
		// add Events
		mainMenuButton.setOnClickListener(mainMenuListener);
		
		// The display metrics are read once, and their widthPixels value decides every layout
		// branch below.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
		TextView nameTxt = (TextView) findViewById(R.id.PlayerNameText);
		nameTxt.setTypeface(type);
		nameTxt.setText(playerName.toUpperCase());
		// The match is exact: a width of 480 swaps in code-built parameters, while 479 or 720
		// keeps the parameters from the layout resource untouched.
		if (metrics.widthPixels == 480)
		{
			// A fresh LayoutParams replaces the view's existing one entirely, so any rule or
			// margin from the layout resource is lost for this view.
			RelativeLayout.LayoutParams nameTxtMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			nameTxtMl.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// setMargins works in raw pixels, so this leaves a 10-pixel gap above the first row.
			nameTxtMl.setMargins(0, 10, 0, 0);
			nameTxt.setLayoutParams(nameTxtMl);			
		}
		
		TextView defeatTxt = (TextView) findViewById(R.id.DefeatedText);
		defeatTxt.setTypeface(type);
		// The fixed label text is upper-cased like the rest, which has no visible effect on
		// characters without case.
		defeatTxt.setText("打败了".toUpperCase());
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams defTxtMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			defTxtMl.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Each centred heading is placed BELOW the one before it, forming the chain player
			// name, fixed label, opponent name, points heading; changing an id in this chain moves
			// every view after it.
			defTxtMl.addRule(RelativeLayout.BELOW, R.id.PlayerNameText);
			defTxtMl.setMargins(0, 0, 0, 0);
			defeatTxt.setLayoutParams(defTxtMl);			
		}
		
		TextView opponentNameTxt = (TextView) findViewById(R.id.OpponentNameText);
		opponentNameTxt.setTypeface(type);
		opponentNameTxt.setText(opponentName.toUpperCase());
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams oppNameTxtMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			oppNameTxtMl.addRule(RelativeLayout.CENTER_HORIZONTAL);
			oppNameTxtMl.addRule(RelativeLayout.BELOW, R.id.DefeatedText);
			oppNameTxtMl.setMargins(0, 0, 0, 0);
			opponentNameTxt.setLayoutParams(oppNameTxtMl);			
		}
				
		TextView fuPointsLbl = (TextView) findViewById(R.id.FuPoints);
		fuPointsLbl.setTypeface(type);
		// This heading's wording comes from the layout resource; only its case is changed here.
		fuPointsLbl.setText(fuPointsLbl.getText().toString().toUpperCase());
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams fuPointsMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			fuPointsMl.addRule(RelativeLayout.CENTER_HORIZONTAL);
			fuPointsMl.addRule(RelativeLayout.BELOW, R.id.OpponentNameText);
			fuPointsMl.setMargins(0, 0, 0, 0);
			fuPointsLbl.setLayoutParams(fuPointsMl);			
		}
		
		TextView landedStrikesLbl = (TextView) findViewById(R.id.LandedStrikesText);
		landedStrikesLbl.setTypeface(type);
		// For a total of 12, this label reads LANDED STRIKES(12), with the count right beside the
		// opening bracket.
		landedStrikesLbl.setText(("Landed Strikes(" + Integer.toString(landedStrikesTotal) + ")").toUpperCase());
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams landedStrikesMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Labels sit in a left column 40 pixels from the parent's left edge, and values sit in
			// a right column 30 pixels from the right edge.
			landedStrikesMl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			landedStrikesMl.addRule(RelativeLayout.BELOW, R.id.FuPoints);
			landedStrikesMl.setMargins(40, 5, 0, 0);
			landedStrikesLbl.setLayoutParams(landedStrikesMl);			
		}
		
		TextView landedStrikesVal = (TextView) findViewById(R.id.LandedStrikesNumber);
		landedStrikesVal.setTypeface(type);
		landedStrikesVal.setText(Integer.toString(landedStrikes));
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams landedStrikesNumMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			landedStrikesNumMl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The label and the value are both BELOW FuPoints, so together they form the first row
			// of the table.
			landedStrikesNumMl.addRule(RelativeLayout.BELOW, R.id.FuPoints);
			landedStrikesNumMl.setMargins(0, 5, 30, 0);
			landedStrikesVal.setLayoutParams(landedStrikesNumMl);			
		}
		
		TextView successfulCombosLbl = (TextView) findViewById(R.id.SuccessfulCombosText);
		successfulCombosLbl.setTypeface(type);
		successfulCombosLbl.setText(("Successful Combos(" + Integer.toString(successfulCombosTotal) + ")").toUpperCase());
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams SuccessfulCombosMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			SuccessfulCombosMl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			SuccessfulCombosMl.addRule(RelativeLayout.BELOW, R.id.LandedStrikesText);
			// The top margin of -3 pulls each later row 3 pixels up toward the row above it.
			SuccessfulCombosMl.setMargins(40, -3, 0, 0);
			successfulCombosLbl.setLayoutParams(SuccessfulCombosMl);			
		}
		
		TextView successfulCombosVal = (TextView) findViewById(R.id.SuccessfulCombosNumber);
		successfulCombosVal.setTypeface(type);
		successfulCombosVal.setText(Integer.toString(successfulCombos));
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams successfulCombosNumMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			successfulCombosNumMl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Each value is placed below the previous value, not below the label, so each column
			// keeps its own chain of BELOW rules.
			successfulCombosNumMl.addRule(RelativeLayout.BELOW, R.id.LandedStrikesNumber);
			successfulCombosNumMl.setMargins(0, -3, 30, 0);
			successfulCombosVal.setLayoutParams(successfulCombosNumMl);			
		}
		
		TextView successfulBlocksLbl = (TextView) findViewById(R.id.SuccessfulBlocksText);
		successfulBlocksLbl.setTypeface(type);
		successfulBlocksLbl.setText(("Successful Blocks(" + Integer.toString(successfulBlocksTotal) + ")").toUpperCase());
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams SuccessfulBlocksMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			SuccessfulBlocksMl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			SuccessfulBlocksMl.addRule(RelativeLayout.BELOW, R.id.SuccessfulCombosText);
			SuccessfulBlocksMl.setMargins(40, -3, 0, 0);
			successfulBlocksLbl.setLayoutParams(SuccessfulBlocksMl);			
		}
		
		TextView successfulBlocksVal = (TextView) findViewById(R.id.SuccessfulBlocksNumber);
		successfulBlocksVal.setTypeface(type);
		successfulBlocksVal.setText(Integer.toString(successfulBlocks));
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams successfulBlocksNumMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			successfulBlocksNumMl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			successfulBlocksNumMl.addRule(RelativeLayout.BELOW, R.id.SuccessfulCombosNumber);
			successfulBlocksNumMl.setMargins(0, -3, 30, 0);
			successfulBlocksVal.setLayoutParams(successfulBlocksNumMl);			
		}
		
		TextView legendaryStrikesLbl = (TextView) findViewById(R.id.LegendaryStrikesText);
		legendaryStrikesLbl.setTypeface(type);
		legendaryStrikesLbl.setText(("Legendary Strikes(" + Integer.toString(legendaryStrikesTotal) + ")").toUpperCase());
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams LegendaryStrikesMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			LegendaryStrikesMl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			LegendaryStrikesMl.addRule(RelativeLayout.BELOW, R.id.SuccessfulBlocksText);
			LegendaryStrikesMl.setMargins(40, -3, 0, 0);
			legendaryStrikesLbl.setLayoutParams(LegendaryStrikesMl);			
		}
		
		TextView legendaryStrikesVal = (TextView) findViewById(R.id.LegendaryStrikesNumber);
		legendaryStrikesVal.setTypeface(type);
		legendaryStrikesVal.setText(Integer.toString(legendaryStrikes));
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams LegendaryStrikesNumMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			LegendaryStrikesNumMl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			LegendaryStrikesNumMl.addRule(RelativeLayout.BELOW, R.id.SuccessfulBlocksNumber);
			LegendaryStrikesNumMl.setMargins(0, -3, 30, 0);
			legendaryStrikesVal.setLayoutParams(LegendaryStrikesNumMl);			
		}
		
		TextView finalScoreLbl = (TextView) findViewById(R.id.FinalScoreText);
		finalScoreLbl.setTypeface(type);
		// The heading text is fixed here and does not come from the layout resource.
		finalScoreLbl.setText("Final Score".toUpperCase());
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams finalScoreMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			finalScoreMl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			finalScoreMl.addRule(RelativeLayout.BELOW, R.id.LegendaryStrikesText);
			finalScoreMl.setMargins(40, -3, 0, 0);
			finalScoreLbl.setLayoutParams(finalScoreMl);			
		}
		
		TextView finalScoreVal = (TextView) findViewById(R.id.FinalScoreNumber);
		finalScoreVal.setTypeface(type);
		// The final score is the sum of the four per-fight counts, not a stored value; for
		// example, 12 strikes, 3 combos, 5 blocks and 1 legendary strike show 21.
		finalScoreVal.setText(Integer.toString(landedStrikes + successfulCombos + successfulBlocks + legendaryStrikes));
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams finalScoreNumMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			finalScoreNumMl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			finalScoreNumMl.addRule(RelativeLayout.BELOW, R.id.LegendaryStrikesNumber);
			finalScoreNumMl.setMargins(0, -3, 30, 0);
			finalScoreVal.setLayoutParams(finalScoreNumMl);			
		}
		
		TextView bestScoreLbl = (TextView) findViewById(R.id.TopAllTimeScoreText);
		bestScoreLbl.setTypeface(type);
		// This fixed heading sits next to the value taken from app.lastScore.
		bestScoreLbl.setText("Top All Time Score".toUpperCase());
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams bestScoreMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bestScoreMl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bestScoreMl.addRule(RelativeLayout.BELOW, R.id.FinalScoreText);
			bestScoreMl.setMargins(40, -3, 0, 0);
			bestScoreLbl.setLayoutParams(bestScoreMl);			
		}
		
		TextView bestScoreVal = (TextView) findViewById(R.id.TopAllTimeScoreNumber);
		bestScoreVal.setTypeface(type);
		bestScoreVal.setText(Integer.toString(topAllTimeScore));
		if (metrics.widthPixels == 480)
		{
			RelativeLayout.LayoutParams bestScoreNumMl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bestScoreNumMl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bestScoreNumMl.addRule(RelativeLayout.BELOW, R.id.FinalScoreNumber);
			bestScoreNumMl.setMargins(0, -3, 30, 0);
			bestScoreVal.setLayoutParams(bestScoreNumMl);			
		}
		
		TextView endGameComment = (TextView) findViewById(R.id.EndGameComment);		
		// The closing line always addresses the player by name, with no change for the fight's
		// outcome.
		String commentTxt = "I BOW BEFORE YOU, " + playerName.toUpperCase();
		endGameComment.setTypeface(type);
		endGameComment.setText(commentTxt);
		
		// Unlike the other views, this one gets new parameters at every width. Both branches
		// center it at the bottom, and only the bottom margin differs: 8 pixels at width 480, 12
		// pixels otherwise.
		RelativeLayout.LayoutParams egcParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (metrics.widthPixels == 480)
		{
			egcParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			egcParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			egcParams.setMargins(0, 0, 0, 8);
		}
		else
		{
			egcParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			egcParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			egcParams.setMargins(0, 0, 0, 12);
		}
		
		endGameComment.setLayoutParams(egcParams);
    }   
    
    private Button  fightAgainButton = null;    
    
    /**
     * Built during construction, so it exists before initLayout attaches it; clicking it opens
     * FaceFighterActivity from this screen.
     */
    View.OnClickListener fightAgainListener = new OpenScreenClickListener(this, FaceFighterActivity.class);
    
    private Button  mainMenuButton = null;
    
    /**
     * Built during construction like the other listener; it takes this activity and returns to the
     * main menu.
     */
    View.OnClickListener mainMenuListener = new ReturnToMainMenuClickListener(this);
    
	/**
	 * Sets the static instance to null so the class no longer keeps the destroyed screen
	 * reachable, and drops its buttons and listeners.
	 */
	private void cleanup() 
	{
		Log.d("ShowStatsActivity", "cleanup");
		currentInstance = null;
		fightAgainButton = null;    
		fightAgainListener = null;    
		mainMenuButton = null;
		mainMenuListener = null;
	}  
	
	@Override
	protected void onDestroy() 
	{		
		cleanup();
		// A collection is requested after cleanup and before super.onDestroy.
		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	protected void onStop() 
	{
		// The application decides whether leaving this screen should end it. This screen passes
		// false and no engine, while the store screen passes true and the engine; a true result
		// calls finish before super.onStop.
		if (app.finishIfLeaving(false, null, exiting))
			finish();
		
		super.onStop();
	}		
	
	@Override
	protected void onPause() 
	{		
		super.onPause();
	}
	
	@Override
	protected void onStart() 
	{		
    	super.onStart();
	}
	
	@Override
    protected void onResume()
    {  
		super.onResume();
				
		// stop music
		engine.setMusicEnabled(false);
		engine.setSoundEnabled(false);
    }
}
