package com.bralerix.main.android.databean;

/**
 * The plan (goal) card of the character explanation.
 */
public class CharacterPlanBean {

    private String content;

    public String getContent() {
        return content;
    }
}
