/*
 * A plain score holder whose fields start at Java defaults (score 0, isNew false) until the caller
 * or ScoreSubmitter fills them.
 */
package com.game.data;

/**
 * One score a player made against an opponent.
 */
public class ScoreRecord {
    public String playerName;
    public String opponentName;
    public int score;
    public int playerId;
    public boolean isNew;

    public ScoreRecord(ScoreSession session) {
    }
}
