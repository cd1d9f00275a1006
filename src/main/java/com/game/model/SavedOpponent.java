/*
 * Holds only the opponent id kept under one key in the state table.
 */
package com.game.model;

/**
 * The opponent that was last picked.
 */
public class SavedOpponent {
    public int opponentId;
}
