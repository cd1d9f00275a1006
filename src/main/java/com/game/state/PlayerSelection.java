/*
 * Holds only the player id that setActivePlayer stores as the active player.
 */
package com.game.state;

/**
 * The player chosen to be the active one.
 */
public class PlayerSelection {
    public int playerId;
}
