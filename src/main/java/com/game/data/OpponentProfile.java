/*
 * A plain holder filled by OpponentDatabase; -1 in id and imageResId marks unset values, so a
 * profile that was never read from the table has neither.
 */
package com.game.data;

/**
 * One opponent; built-in ones use a face drawable, made ones a photo stored as PNG bytes.
 */
public class OpponentProfile {
    public int id = -1;
    public String name;
    public boolean ready;
    public boolean enabled;
    public String extraInfo;
    public int imageResId = -1;
    public byte[] imageData;
    public boolean isCustom;
    public String alias;
}
