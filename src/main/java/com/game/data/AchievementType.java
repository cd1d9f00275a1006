/*
 * Achievement constants whose name() strings are the keys stored in the achievements table, so
 * renaming a constant no longer matches rows already stored under the old name.
 */
package com.game.data;

/**
 * The achievements a player can unlock.
 */
public enum AchievementType {
    APPY_FRIEND,
    IT_IS_WRITTEN,
    YOU_GO_FOE,
    GOING_WITH_THE_FOE,
    FOE_OVERLOAD,
    BRAGGING_RIGHTS_FACEBOOK,
    BRAGGING_RIGHTS_TWITTER,
    LOUDMOUTH_FACEBOOK,
    LOUDMOUTH_TWITTER,
    MOUTH_FU_FACEBOOK,
    MOUTH_FU_TWITTER
}
