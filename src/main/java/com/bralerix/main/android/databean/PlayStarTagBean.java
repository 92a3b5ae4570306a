package com.bralerix.main.android.databean;

/**
 * A character tag of the user (character/getMyCharacterPersonaltag.do). type 1 is a personal tag;
 * index is its strength, 0 to 100.
 */
public class PlayStarTagBean {

    private String tag;
    private int type;
    private int index;

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
