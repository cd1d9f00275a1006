/*
 * A plain holder for one player's row: music, sound and vibrate start on for a new profile, and
 * saved becomes true only when PlayerIdResolver reads the profile back. tutorialState can be
 * changed only from inside this package.
 */
package com.game.data;

import android.graphics.Bitmap;

/**
 * One player's profile; an id of -1 means it has not been saved yet.
 */
public class PlayerProfile {
    public int id = -1;
    public String name;
    public boolean music = true;
    public boolean sound = true;
    public boolean vibrate = true;
    public Bitmap image;
    public boolean saved;
    public int foesCreatedCount;
    public int twitterPostCount;
    public int facebookPostCount;
    private int tutorialState = 1;

    public int getTutorialState() {
        return tutorialState;
    }

    /** Set by {@link PlayerIdResolver} when the profile is loaded. */
    void setTutorialState(int tutorialState) {
        this.tutorialState = tutorialState;
    }
}
