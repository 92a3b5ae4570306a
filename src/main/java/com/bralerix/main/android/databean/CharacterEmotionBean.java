package com.bralerix.main.android.databean;

/**
 * The emotion card of the character explanation: a lead line and up to two titled paragraphs.
 */
public class CharacterEmotionBean {

    private String lead;
    private String title;
    private String content;
    private String title2;
    private String content2;

    public String getLead() {
        return lead;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTitle2() {
        return title2;
    }

    public String getContent2() {
        return content2;
    }
}
