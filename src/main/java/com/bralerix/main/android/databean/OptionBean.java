package com.bralerix.main.android.databean;

/**
 * One option (answer) of a ballot as the server lists it (allAnswer, App_getAllAnswerByBallot.do).
 * type: 3 text option, 0 picture option. majortag/title/result are the funny-test verdict shown
 * for the chosen option; isChoosed is local selection state.
 */
public class OptionBean {

    private String id;
    private String choicecontent;
    private String picurl;
    private int type;
    private int countNum;

    public String majortag;
    public String title;
    public String result;
    public boolean isChoosed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChoicecontent() {
        return choicecontent;
    }

    public void setChoicecontent(String choicecontent) {
        this.choicecontent = choicecontent;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }
}
