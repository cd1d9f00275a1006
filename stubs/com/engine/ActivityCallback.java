/* Stand-in for the game engine's activity bridge: keeps the state the screens set; plays and renders nothing. */
package com.engine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** Process-wide bridge between the screens and the engine; here it only records state. */
public class ActivityCallback {

    /** Receives the result of a fight. */
    public interface FightListener {
        /** Called once the fight is over, with the 8 result values. */
        void onFightEnd(boolean won, int[] values);
    }

    private static ActivityCallback instance;

    private Activity activity;
    private FightListener listener;

    /** Whether a screen is in the foreground. */
    public boolean active;
    /** Whether the engine loop is running. */
    public boolean playing;
    /** Whether background music is on. */
    public boolean musicEnabled = true;
    /** Whether sound effects are on. */
    public boolean effectsEnabled = true;
    /** Whether any sound is on. */
    public boolean soundEnabled = true;
    /** Whether the engine is paused. */
    public boolean paused;
    /** Whether the engine is stopped. */
    public boolean stopped;
    /** Name of the last sound asked for, or null. */
    public String lastSound;

    /** Face picture resource of the current fight. */
    public int faceResId;
    /** Face picture bytes of the current fight. */
    public byte[] faceData;
    /** Player alias of the current fight. */
    public String alias;
    /** Opponent name of the current fight. */
    public String opponentName;
    /** Weapon of the current fight. */
    public int weapon;
    /** Judgment of the current fight. */
    public int judgment;
    /** Arena of the current fight. */
    public int arena;
    /** Knockouts of the current fight. */
    public int knockouts;
    /** Difficulty of the current fight. */
    public int difficulty;

    private ActivityCallback() {
    }

    /** Returns the process-wide instance, making it if needed, and remembers the activity. */
    public static synchronized ActivityCallback getInstance(Activity activity) {
        if (instance == null) {
            instance = new ActivityCallback();
        }
        instance.activity = activity;
        return instance;
    }

    /** Returns the process-wide instance, or null when there is none. */
    public static synchronized ActivityCallback getCurrent() {
        return instance;
    }

    /** Drops the process-wide instance. */
    public void release() {
        synchronized (ActivityCallback.class) {
            instance = null;
        }
        activity = null;
        listener = null;
    }

    /** Sets whether a screen is in the foreground. */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** Sets whether the engine loop is running. */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** Returns whether the engine loop is running. */
    public boolean isPlaying() {
        return playing;
    }

    /** Returns true: the stand-in has nothing to load. */
    public boolean isReady() {
        return true;
    }

    /** Sets whether background music is on. */
    public void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }

    /** Sets whether sound effects are on. */
    public void setEffectsEnabled(boolean effectsEnabled) {
        this.effectsEnabled = effectsEnabled;
    }

    /** Sets whether any sound is on. */
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /** Sets whether the engine is paused. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Sets whether the engine is stopped. */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /** Plays nothing; records the sound name in lastSound. */
    public void playSound(String name, Activity activity, boolean loop, int volume) {
        lastSound = name;
    }

    /** Keeps the fight setup and returns a text view showing it. */
    public View startFight(Activity activity, FightListener listener, int faceResId, byte[] faceData,
            String alias, String opponentName, int weapon, int judgment, int arena, int knockouts,
            int difficulty) {
        this.activity = activity;
        this.listener = listener;
        this.faceResId = faceResId;
        this.faceData = faceData;
        this.alias = alias;
        this.opponentName = opponentName;
        this.weapon = weapon;
        this.judgment = judgment;
        this.arena = arena;
        this.knockouts = knockouts;
        this.difficulty = difficulty;
        TextView view = new TextView(activity);
        view.setText("VS " + opponentName + " (weapon " + weapon + ", judgment " + judgment
                + ", arena " + arena + ", " + knockouts + " KO, difficulty " + difficulty + ")");
        return view;
    }

    /** Reports the end of the fight (8 values) to the fight's listener on the caller's thread. */
    public void endFight(boolean won, int... values) {
        if (values == null || values.length != 8) {
            throw new IllegalArgumentException("endFight needs exactly 8 values, got "
                    + (values == null ? "null" : String.valueOf(values.length)));
        }
        if (listener == null) {
            throw new IllegalStateException("no fight was started");
        }
        listener.onFightEnd(won, values);
    }
}
