/*
 * Board names stored through name() in the leaderboard table's board column.
 */
package com.game.data;

/**
 * The leaderboards, one per difficulty.
 */
public enum LeaderboardId {
    LEADERBOARD_EASY,
    LEADERBOARD_MEDIUM,
    LEADERBOARD_HARD
}
