/*
 * A plain holder for one player's choices, loaded and saved whole by PlayerIdResolver; the three
 * indexes start at 0.
 */
package com.game.model;

/**
 * The game choices of one player; -1 marks a value that was never set.
 */
public class GameSettings {
    public int weaponIndex;
    public int judgmentIndex;
    public int arenaIndex;
    public int knockoutMode = -1;
    public int difficulty = -1;
}
