package com.bralerix.main.android.databean;

/**
 * The choice picked for one question of a multi-test, sent as JSON with the answers. choiceId 0
 * and a null tid mean not answered yet.
 */
public class MultiTestSelectedBean {

    private String tid;
    private int choiceId;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }
}
