package com.bralerix.main.android.databean;

/**
 * A personal tag of the word cloud and how many times it was given.
 */
public class TagBean {

    private String tag;
    private int tagNum;

    public String getTag() {
        return tag;
    }

    public int getTagNum() {
        return tagNum;
    }
}
