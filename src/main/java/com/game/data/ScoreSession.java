/*
 * An empty object passed to ScoreSubmitter and on to each ScoreRecord it builds.
 */
package com.game.data;

/**
 * One scoring session, handed to the submitter and each record.
 */
public class ScoreSession {
    public ScoreSession() {
    }
}
