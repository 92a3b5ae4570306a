package com.bralerix.main.android.databean;

/**
 * A choice of a multi-test question: text and optional picture.
 */
public class MultiTestChoiceBean {

    private int id;
    private String choicecontent;
    private String picurl;

    public int getId() {
        return id;
    }

    public String getChoicecontent() {
        return choicecontent;
    }

    public String getPicurl() {
        return picurl;
    }
}
