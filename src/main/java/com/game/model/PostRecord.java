/*
 * Holds only the opponent id that OpponentDatabase.addRecord writes as one records row.
 */
package com.game.model;

/**
 * A post made about an opponent.
 */
public class PostRecord {
    public int opponentId;
}
